package com.dallerio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆弧进度条：中间显示进度数值和标题
 */
public class XCArcProgressBar extends View {

	private static final float START_ANGLE = 135;
	private static final float SWEEP_ANGLE = 270;

	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	private int max = 100;
	private int progress = 0;
	private String title = "";

	public XCArcProgressBar(Context context) {
		this(context, null);
	}

	public XCArcProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(8 * density);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setTitle(String title) {
		this.title = title;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress > max ? max : progress;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int defaultSize = (int) (160 * getResources().getDisplayMetrics().density);
		int width = resolveSize(defaultSize, widthMeasureSpec);
		int height = resolveSize(defaultSize, heightMeasureSpec);
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = arcPaint.getStrokeWidth() / 2;
		oval.set(half, half, getWidth() - half, getHeight() - half);
		// 背景圆弧
		arcPaint.setColor(0x33FFFFFF);
		canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
		// 进度圆弧
		arcPaint.setColor(Color.WHITE);
		float sweep = max > 0 ? SWEEP_ANGLE * progress / max : 0;
		canvas.drawArc(oval, START_ANGLE, sweep, false, arcPaint);
		// 数值和标题
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		textPaint.setTextSize(getHeight() / 5f);
		canvas.drawText(String.valueOf(progress), cx, cy, textPaint);
		textPaint.setTextSize(getHeight() / 10f);
		canvas.drawText(title, cx, cy + getHeight() / 6f, textPaint);
	}
}
