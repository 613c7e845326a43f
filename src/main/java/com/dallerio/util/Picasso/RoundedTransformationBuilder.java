package com.dallerio.util.Picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso 圆角/圆形图片变换（同 makeramen RoundedTransformationBuilder 的用法）
 */
public class RoundedTransformationBuilder {

    private float cornerRadius = 0;
    private float borderWidth = 0;
    private int borderColor = 0xFF000000;
    private boolean oval = false;

    public RoundedTransformationBuilder cornerRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    public RoundedTransformationBuilder borderWidth(float width) {
        this.borderWidth = width;
        return this;
    }

    public RoundedTransformationBuilder borderColor(int color) {
        this.borderColor = color;
        return this;
    }

    public RoundedTransformationBuilder oval(boolean oval) {
        this.oval = oval;
        return this;
    }

    public Transformation build() {
        final float radius = cornerRadius;
        final float border = borderWidth;
        final int color = borderColor;
        final boolean isOval = oval;
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int size = Math.min(source.getWidth(), source.getHeight());
                Bitmap src = source;
                if (isOval) {
                    // 圆形：取中间的正方形
                    src = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                            (source.getHeight() - size) / 2, size, size);
                    if (src != source) {
                        source.recycle();
                    }
                }
                Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                RectF rect = new RectF(border / 2, border / 2, src.getWidth() - border / 2, src.getHeight() - border / 2);
                if (isOval) {
                    canvas.drawOval(rect, paint);
                } else {
                    canvas.drawRoundRect(rect, radius, radius, paint);
                }
                if (border > 0) {
                    Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setStrokeWidth(border);
                    borderPaint.setColor(color);
                    if (isOval) {
                        canvas.drawOval(rect, borderPaint);
                    } else {
                        canvas.drawRoundRect(rect, radius, radius, borderPaint);
                    }
                }
                src.recycle();
                return output;
            }

            @Override
            public String key() {
                return "rounded(r=" + radius + ", b=" + border + ", c=" + color + ", o=" + isOval + ")";
            }
        };
    }
}
