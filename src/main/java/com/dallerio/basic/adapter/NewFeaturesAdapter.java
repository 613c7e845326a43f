/*
 * Feeds an IndicatorViewPager with guide pages built from an array of drawable resource ids, one
 * page and one indicator tab per id. Pages reuse a holder kept in the view tag and load their
 * image with Picasso, while the tab views act as the indicator dots.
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
import com.dallerio.viewpager.view.IndicatorViewPager;

/**
 * <p/>
 * ViewPager加载引导页的适配器
 */
public class NewFeaturesAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

    private final Context mContext;
    /**
     * Drawable resource ids, one per page; the array is final, so its length and the one-page
     * check below never change.
     */
    private final int[] piclist;
    private final LayoutInflater inflater;


    /**
     * 构建基本适配器
     */
    public NewFeaturesAdapter(Context context, int[] piclist) {
        this.mContext = context;
        this.piclist = piclist;
        inflater = LayoutInflater.from(context);

    }

    /**
     * 返回ViewPager总数
     */
    @Override
    public int getCount() {

        // A null array counts as zero pages.
        return piclist == null ? 0 : piclist.length;
    }

    /**
     * 设置引导页的点点点，只有一页时隐藏
     */
    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.newsinfo_tab_guide, container, false);
        }
        // With a single page the dot is hidden; the view is never set back to VISIBLE, which works
        // because the length is fixed.
        if (piclist.length == 1) {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 在getViewForPage中设置好界面视图，外层建立自定义holder，加载每一个图片
     */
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
        // The caption block is hidden on every bind and lv_text_title is never filled, so a page
        // shows only its image.
        holderView.linearLayout.setVisibility(View.GONE);
        final int itemPosition = position;

        int item = piclist[itemPosition];
        // Picasso decodes the resource off the main thread and, for a recycled ImageView, replaces
        // any earlier pending request.
        Picasso.with(mContext).load(item).into(holderView.lv_image_title);

        return convertView;
    }


    class HolderView {

        ImageView lv_image_title;
        TextView lv_text_title;
        LinearLayout linearLayout;

    }
}
