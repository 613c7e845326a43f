/*
 * Adapter for the home header carousel on an IndicatorViewPager, giving one indicator tab and one
 * page per CarouselFigureInfo. Pages show only the image, and the title block is hidden. Picasso
 * loads each image either from a complete address or from a relative path prefixed with the file
 * server root. A local default image serves as placeholder, as error image and for addresses that
 * fail the check. A null list counts as zero pages.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.CarouselFigureInfo;
import com.dallerio.common.Constant;
import com.dallerio.util.Utils;
import com.dallerio.viewpager.view.IndicatorViewPager;

import java.util.List;

/**
 * 首页头部轮播图片适配器
 */
public class MainHeaderPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

    private final List<CarouselFigureInfo> piclist;
    private final Context mContext;
    private final LayoutInflater inflater;

    public MainHeaderPagerAdapter(Context context, List<CarouselFigureInfo> piclist) {
        this.mContext = context;
        this.piclist = piclist;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the pager shows no pages rather than failing.
        return piclist == null ? 0 : piclist.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.newsinfo_tab_guide, container, false);
        }
        // With a single picture its indicator tab is hidden because there is nothing to switch to;
        // with two or more pictures every tab is shown.
        if (getCount() == 1) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getViewForPage(int position, View convertView, ViewGroup container) {
        HolderView holderView = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.newsinfo_header_banner_item, container, false);
            holderView = new HolderView();
            holderView.lv_image_title = (ImageView) convertView.findViewById(R.id.lv_image_title);
            holderView.lv_text_title = (TextView) convertView.findViewById(R.id.lv_text_title);
            holderView.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        CarouselFigureInfo item = piclist.get(position);
        // The title container is hidden on every bind, and lv_text_title is looked up but never
        // filled.
        holderView.linearLayout.setVisibility(View.GONE);
        if (Utils.isAvailablePicassoUrl(item.imgUrl)) {
            // An address containing "http" anywhere is loaded as it stands, while any other value,
            // such as a relative path, is appended to Constant.ARE_APP_FILE; exceptions while
            // starting the load are ignored.
            try {
                //判断是否为完整的网络地址
                if (item.imgUrl.contains("http")) {
                    //直接按地址加载图片
                    Picasso.with(mContext).load(item.imgUrl).placeholder(R.drawable.home_info_img).error(R.drawable.home_info_img).into(holderView.lv_image_title);
                } else {
                    //拼接文件地址后加载图片
                    Picasso.with(mContext).load(Constant.ARE_APP_FILE+item.imgUrl).placeholder(R.drawable.home_info_img).error(R.drawable.home_info_img).into(holderView.lv_image_title);
                }

            } catch (Exception e) {

            }
        } else {
            // Loading the default explicitly replaces any picture left in a recycled page view.
            Picasso.with(mContext).load(R.drawable.home_info_img).into(holderView.lv_image_title);
        }
        return convertView;
    }


    class HolderView {
        ImageView lv_image_title;
        TextView lv_text_title;
        LinearLayout linearLayout;
    }

}
