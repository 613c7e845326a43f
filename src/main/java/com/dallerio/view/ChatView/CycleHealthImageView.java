/*
 * Lays out a list of image URLs as image views and loads each one with Picasso, hiding itself when
 * the list is empty. setDataResource stores the list position in this view's tag and rebuilds all
 * children. One image gets a single-image layout, and more get rows of three inflated cells sized
 * from the screen width. Each image view is then tagged with the index of the URL it shows, or -1
 * for a blank cell, and that tag decides its visibility and what is loaded into it.
 */
package com.dallerio.view.ChatView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.util.DisplayUtil;
import com.dallerio.util.ListUtils;

import java.util.ArrayList;

/**
 * 显示一组图片，多张时每排三张
 */
public class CycleHealthImageView extends LinearLayout {
    private Context mContext;
    private LayoutInflater mInflater;

    /** 一张图片默认高度 */
    private int imageHeight = 0;
    /** 选中的边距宽度 */
    private int borderSize = 0;

    private int imageNums = 0;
    private final ArrayList<ImageView> listImageView = new ArrayList<ImageView>();
    private ArrayList<String> imageSources;

    public CycleHealthImageView(Context context) {
        super(context);
        initConstructor(context);
    }

    public CycleHealthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConstructor(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CycleHealthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConstructor(context);
    }

    private void initConstructor(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        int displayWidth = DisplayUtil.getDispalyWidth(mContext);
        // Cell height is a third of what is left of the display width after subtracting
        // dipTopx(90); e.g. a width of 1080 with dipTopx returning 270 gives (1080 - 270) / 3 =
        // 270.
        imageHeight = (displayWidth - DisplayUtil.dipTopx(mContext, 90)) / 3;
        borderSize = DisplayUtil.dipTopx(mContext, 2.5f);
    }

    /**
     * 设置数据源
     * 
     * @param position
     *            列表中的位置
     * @param listImages
     */
    public void setDataResource(int position, ArrayList<String> listImages) {
        // The whole view's tag holds the row position, while each child image view's tag holds an
        // image index.
        setTag(Integer.valueOf(position));
        setImageDatas(listImages);
    }

    private void setImageDatas(ArrayList<String> listImages) {
        imageSources = listImages;
        imageNums = ListUtils.getSize(imageSources);

        // The view list and the children are rebuilt on each call, so a reused view never keeps
        // slots or tags from earlier data.
        listImageView.clear();
        if (imageNums == 0) {
            setVisibility(View.GONE);
            removeAllViews();
        } else {
            setVisibility(View.VISIBLE);
            removeAllViews();
            // 只有一排
            if (imageNums == 1) {
                // With one image, the first child of the inflated layout is the only slot, and it
                // keeps its inflated layout params.
                LinearLayout tempView = (LinearLayout) mInflater.inflate(R.layout.cyclehealth_image_one, null);
                addView(tempView);
                ImageView tempImage = (ImageView) tempView.getChildAt(0);
                listImageView.add(tempImage);
            } else {
                // 取模，注意跟除法区分
                int lineSize = imageNums % 3 == 0 ? imageNums / 3 : (imageNums / 3 + 1);
                // lineSize rounds imageNums / 3 up: 5 images give 5 / 3 + 1 = 2 rows, and 6 images
                // give 6 / 3 = 2 rows.
                for (int i = 0; i < lineSize; i++) {
                    View tempView = mInflater.inflate(R.layout.cyclehealth_image_3, null);
                    ImageView tempImageView = null;
                    // Each row adds exactly three slots, so listImageView can hold up to two more
                    // slots than there are images.
                    for (int j = 0; j < 3; j++) {
                        // 获取子view
                        tempImageView = (ImageView) ((LinearLayout) tempView).getChildAt(j);
                        // Width 0 with weight 1 splits the row equally among the three cells, and
                        // each cell gets the fixed imageHeight.
                        LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams(0, imageHeight, 1.0f);
                        // 中间项调整
                        if (j == 1) {
                            // The middle cell gets borderSize on all sides, and the outer cells
                            // below drop it on their outer edge.
                            tempLayoutParams.setMargins(borderSize, borderSize, borderSize, borderSize);
                        } else if (j == 0) {
                            tempLayoutParams.setMargins(0, borderSize, borderSize, borderSize);
                        } else {
                            tempLayoutParams.setMargins(borderSize, borderSize, 0, borderSize);
                        }
                        tempImageView.setLayoutParams(tempLayoutParams);
                        listImageView.add(tempImageView);
                    }
                    addView(tempView);
                }
            }
        }

        int imageViewSize = ListUtils.getSize(listImageView);
        int tempIndex = -1;
        // Usually slot i shows image i, and slots past imageNums get -1.
        if (imageNums != 4) {
            for (int i = 0; i < imageViewSize; i++) {
                if (i < imageNums) {
                    tempIndex = i;
                } else {
                    tempIndex = -1;// 空
                }
                listImageView.get(i).setTag(Integer.valueOf(tempIndex));
            }
        } else {
            // Four images are shown two per row: slots 0 and 1 show images 0 and 1, slot 2 is
            // blank, slots 3 and 4 show images 2 and 3, and slot 5 is blank.
            for (int i = 0; i < imageViewSize; i++) {
                if (i < 2) {
                    tempIndex = i;
                } else if (i == 3 || i == 4) {
                    tempIndex = i - 1;
                } else {
                    tempIndex = -1;// 空
                }
                listImageView.get(i).setTag(Integer.valueOf(tempIndex));
            }
        }

        // Each slot's tag was set above. Blank slots are INVISIBLE rather than GONE, so they still
        // take their share of the row width.
        for (ImageView imageView : listImageView) {
            int index = (Integer) imageView.getTag();
            if (index < 0) {
                imageView.setVisibility(View.INVISIBLE);
                Picasso.with(mContext).load(R.drawable.home_info_img).into(imageView);
            } else {
                imageView.setVisibility(View.VISIBLE);
                // The default drawable serves as both the placeholder and the error image.
                Picasso.with(mContext).load(listImages.get(index)).placeholder(R.drawable.home_info_img).error(R.drawable.home_info_img).into(imageView);
            }
        }
    }
}
