package com.dallerio.util.Picasso;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso 裁剪变换：从图片中间裁出 width:height 比例的区域；isScale 为 true 时再缩放到 width x height
 */
public class CropSquareTransformation implements Transformation {

    private final int width;
    private final int height;
    private final boolean isScale;

    public CropSquareTransformation(int width, int height, boolean isScale) {
        this.width = width;
        this.height = height;
        this.isScale = isScale;
    }

    /**
     * 正方形
     */
    public CropSquareTransformation(int size, boolean isScale) {
        this(size, size, isScale);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int srcW = source.getWidth();
        int srcH = source.getHeight();
        int cropW = srcW;
        int cropH = srcW * height / width;
        if (cropH > srcH) {
            cropH = srcH;
            cropW = srcH * width / height;
        }
        cropW = Math.max(1, cropW);
        cropH = Math.max(1, cropH);
        Bitmap result = Bitmap.createBitmap(source, (srcW - cropW) / 2, (srcH - cropH) / 2, cropW, cropH);
        if (isScale && (cropW != width || cropH != height)) {
            Bitmap scaled = Bitmap.createScaledBitmap(result, width, height, true);
            if (scaled != result) {
                result.recycle();
                result = scaled;
            }
        }
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "cropSquare(" + width + "x" + height + ", " + isScale + ")";
    }
}
