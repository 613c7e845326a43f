package com.dallerio.rulerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.dallerio.areaAppClient.R;

/**
 * 类描述：水平刻度尺，左右滑动选值，中间的竖线指示当前值
 * 布局属性：rulerMinValue 最小值、rulerMaxValue 最大值、rulerPerValue 每格的值、rulerSelectorValue 初始值
 */
public class RulerView extends View {

    private float minValue;
    private float maxValue;
    private float perValue;
    /** 当前值 */
    private float currentValue;

    /** 两个刻度之间的距离(px) */
    private float tickSpace;
    /** 最小值到中线的滑动距离(px) */
    private float offset;
    private float maxOffset;
    private float lastX;

    private Paint linePaint;
    private Paint textPaint;
    private Paint indicatorPaint;
    private Scroller scroller;
    private VelocityTracker velocityTracker;

    private RulerChangerListener rulerChangerListener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RulerView);
        minValue = a.getFloat(R.styleable.RulerView_rulerMinValue, 0f);
        maxValue = a.getFloat(R.styleable.RulerView_rulerMaxValue, 300f);
        perValue = a.getFloat(R.styleable.RulerView_rulerPerValue, 1f);
        float selectorValue = a.getFloat(R.styleable.RulerView_rulerSelectorValue, minValue);
        a.recycle();

        float density = getResources().getDisplayMetrics().density;
        tickSpace = 8 * density;
        maxOffset = Math.round((maxValue - minValue) / perValue) * tickSpace;
        offset = Math.round((selectorValue - minValue) / perValue) * tickSpace;
        currentValue = valueAt(offset);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(Color.rgb(0x2f, 0xa8, 0xe1));
        indicatorPaint.setStrokeWidth(3 * density);
        scroller = new Scroller(context);
    }

    public void setRulerChangerListener(RulerChangerListener rulerChangerListener) {
        this.rulerChangerListener = rulerChangerListener;
    }

    public float getCurrentValue() {
        return currentValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (70 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        float height = getHeight();
        int count = Math.round((maxValue - minValue) / perValue);
        // 只画看得见的刻度
        int first = Math.max(0, (int) ((offset - center) / tickSpace) - 1);
        int last = Math.min(count, (int) ((offset + center) / tickSpace) + 1);
        for (int i = first; i <= last; i++) {
            float x = center + i * tickSpace - offset;
            float lineHeight;
            if (i % 10 == 0) {
                lineHeight = height * 0.45f;
                canvas.drawText(format(minValue + i * perValue), x, height * 0.45f + textPaint.getTextSize() * 1.3f, textPaint);
            } else if (i % 5 == 0) {
                lineHeight = height * 0.3f;
            } else {
                lineHeight = height * 0.2f;
            }
            canvas.drawLine(x, 0, x, lineHeight, linePaint);
        }
        canvas.drawLine(center, 0, center, height * 0.55f, indicatorPaint);
    }

    /** 刻度文字：每格小于1时保留一位小数 */
    private String format(float value) {
        if (perValue < 1) {
            return String.valueOf(Math.round(value * 10) / 10f);
        }
        return String.valueOf(Math.round(value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = x;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveTo(offset - (x - lastX));
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocityX) > 300) {
                    scroller.fling((int) offset, 0, -velocityX, 0, 0, (int) maxOffset, 0, 0);
                    invalidate();
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrX());
            if (scroller.isFinished()) {
                snap();
            } else {
                invalidate();
            }
        }
    }

    /** 滑到 newOffset，值变化时通知监听 */
    private void moveTo(float newOffset) {
        offset = Math.max(0, Math.min(maxOffset, newOffset));
        float value = valueAt(offset);
        if (value != currentValue) {
            float oldValue = currentValue;
            currentValue = value;
            if (rulerChangerListener != null) {
                rulerChangerListener.onRulerValueChanger(this, currentValue, oldValue);
            }
        }
        invalidate();
    }

    /** 停在最近的刻度上 */
    private void snap() {
        moveTo(Math.round(offset / tickSpace) * tickSpace);
    }

    private float valueAt(float offset) {
        return minValue + Math.round(offset / tickSpace) * perValue;
    }
}
