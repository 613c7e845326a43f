package com.dallerio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 网络图片加载（Picasso）
 */
public class ImageUtil {

    /**
     * 加载图片，地址无效或失败时显示默认图
     */
    public static void loadImage(String url, ImageView imageView, Context context, int defaultImage) {
        if (imageView == null) {
            return;
        }
        if (!Utils.isAvailablePicassoUrl(url)) {
            imageView.setImageResource(defaultImage);
            return;
        }
        Picasso.with(context).load(Utils.getPicassoUrl(url)).placeholder(defaultImage).error(defaultImage).into(imageView);
    }

    public static void loadImage(ImageView imageView, String url, Context context) {
        if (imageView == null || !Utils.isAvailablePicassoUrl(url)) {
            return;
        }
        Picasso.with(context).load(Utils.getPicassoUrl(url)).into(imageView);
    }

    public static Bitmap getBitmapFromByte(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
