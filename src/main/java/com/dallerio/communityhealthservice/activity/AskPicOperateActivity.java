/*
 * Shows the images in UpImgHelper's shared drr list, one per page, starting at the index passed in
 * the intent, and lets the user delete the current one. The pager adapter reads its count and
 * every page straight from that list, so a delete here changes the shared list itself. The
 * indicator's page-change listener keeps the title in sync as "current/total".
 */
package com.dallerio.communityhealthservice.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.FragmentActivitySupport;
import com.dallerio.util.Picasso.CropSquareTransformation;
import com.dallerio.util.Utils;
import com.dallerio.view.upimg.UpImgHelper;
import com.dallerio.viewpager.view.GuideFixedIndicatorView;
import com.dallerio.viewpager.view.IndicatorViewPager;

public class AskPicOperateActivity extends FragmentActivitySupport {
    /**
     * Intent extra key holding the zero-based page to open on.
     */
    public static final String PIC_INDEX_KEY = "PIC_INDEX_KEY";

    private AskPicOperateActivity mContext;
    private ImageButton pic_back_img;
    private TextView pic_title_tv, pic_right_tv;

    private ViewPager guide_viewPager;
    private GuideFixedIndicatorView guide_indicator;

    private IndicatorViewPager indicatorViewPager;

    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.askpic_operate_activity_lay);
        mContext = this;
        initView();
        initDate();
        initAdapter();
        initListener();
    }

    private void initView() {
        pic_back_img = (ImageButton) findViewById(R.id.pic_back_img);
        pic_title_tv = (TextView) findViewById(R.id.pic_title_tv);
        pic_right_tv = (TextView) findViewById(R.id.pic_right_tv);
        guide_viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        guide_indicator = (GuideFixedIndicatorView) findViewById(R.id.guide_indicator);

    }

    private void initDate() {
        // Defaults to 1, the second image, when the extra is missing. Index 0 with three images
        // gives the title "1/3".
        index = getIntent().getIntExtra(PIC_INDEX_KEY, 1);
        pic_title_tv.setText((index + 1) + "/" + UpImgHelper.getInstance().drr.size());
    }

    private void initAdapter() {
        indicatorViewPager = new IndicatorViewPager(guide_indicator, guide_viewPager);
        ImageViewPagerAdapter mAdapter = new ImageViewPagerAdapter();
        mAdapter.setRefreshOnChange(true);
        indicatorViewPager.setAdapter(mAdapter);
        // The dot indicator is hidden, and the title text shows the position instead.
        guide_indicator.setVisibility(View.GONE);
        indicatorViewPager.setCurrentItem(index, false);
    }

    private void initListener() {
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                pic_title_tv.setText((currentItem + 1) + "/" + UpImgHelper.getInstance().drr.size());
            }
        });
        pic_back_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pic_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the image on the page currently shown from the shared list.
                UpImgHelper.getInstance().drr.remove(indicatorViewPager.getCurrentItem());
                // When the last image is removed the screen closes. The adapter is still notified,
                // so it picks up the count of zero.
                if (UpImgHelper.getInstance().drr.size() == 0) {
                    finish();
                }
                indicatorViewPager.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds each page from the shared list at its position, so getCount and getViewForPage must
     * read the same list.
     */
    private class ImageViewPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

        @Override
        public int getCount() {
            return UpImgHelper.getInstance().drr.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // The indicator adapter requires a tab view, and because the indicator is hidden, the
            // same plain layout serves every tab.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_guide, container, false);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ask_pic_viewpager_item, container, false);
            }
            ImageView item = (ImageView) convertView.findViewById(R.id.imageView);

            // The stored entry is turned into a loadable address by Utils.getPicassoUrl, and the
            // placeholder shows until the image arrives.
            String imageUrl = Utils.getPicassoUrl(UpImgHelper.getInstance().drr.get(position));
            Picasso
                    .with(mContext)
                    .load(imageUrl)
                    .placeholder(R.drawable.home_info_img)
                    .transform(new CropSquareTransformation(600, 800, false))
                    .into(item);
            return convertView;
        }
    }
}
