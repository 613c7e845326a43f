/*
 * Draws an on/off switch from three bitmaps: an on background, an off background and a sliding
 * knob. onDraw picks the background by comparing the knob's x position with half the width of the
 * on image, then keeps the knob within the background's width. The view handles touches through
 * its own OnTouchListener. A press outside the off bitmap's bounds is declined. On release, the
 * side of the lift point sets the state, moves the knob to that end and notifies the listener.
 */
package com.dallerio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dallerio.areaAppClient.R;

public class OnOffWiperSwitch extends View implements View.OnTouchListener {
	private boolean onSlip = false;	/*是否被触摸*/	
	private float downX, nowX;		/*触摸的x坐标,滑块现在的x坐标*/
	private boolean nowStatus = true;/*滑块现在的状态（开、关）*/	
	private Bitmap bg_on, bg_off, slipper_btn;/*开、关原图*/
	private OnChangedListener listener;/*监听*/
	
	public OnOffWiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OnOffWiperSwitch(Context context) {
		super(context);
		init();
	}
	/*开关初始化*/
	public void init() {
		/*获取bitmap原始图片*/
        bg_on = BitmapFactory.decodeResource(getResources(), R.drawable.humanbody_on);
        bg_off = BitmapFactory.decodeResource(getResources(), R.drawable.humanbody_off);
        slipper_btn = BitmapFactory.decodeResource(getResources(), R.drawable.humanbody_yuan);
		setOnTouchListener(this);	
 }

	/**
	 * 根据滑块当前的 x 坐标画出开或关的背景，再画出滑块，滑块不会超出背景的范围。
	 * 
	 * @param canvas
	 *            画布
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x = 0;
		// A nowX below half the on width shows the off image; e.g. with a width of 100, nowX 49 is
		// off and nowX 50 is on.
		if (nowX < (bg_on.getWidth() / 2)) {
			/*画上OFF图片*/
			canvas.drawBitmap(bg_off, matrix, paint);
		} else {
			/*画上ON图片*/
			canvas.drawBitmap(bg_on, matrix, paint);
		}
	
		if (onSlip) {  /*是否是拖动*/
			if (nowX >= bg_on.getWidth())/*是否划出指定范围,不能让滑块跑到需要的范围外*/
				x = bg_on.getWidth() + 1 - slipper_btn.getWidth() / 2;/*减去滑块1/2的长度*/
			else
				x = nowX - slipper_btn.getWidth() / 2;
		} else {
			/*静止*/
			if (nowStatus) {/*根据当前的状态设置滑块的位置*/
				// At rest and on, the knob sits at the right end: background width + 1 - knob
				// width.
				x = bg_on.getWidth() + 1 - slipper_btn.getWidth();
			} else {						
				x = 0;
			}
		}
		// The final clamp keeps x between 0 and width + 1 - knob width; e.g. a background of 100
		// and a knob of 40 give x from 0 to 61.
		if(x < 0){
			x = 0;
		}else if ( x > bg_on.getWidth() - slipper_btn.getWidth() ){
			x = bg_on.getWidth() + 1 - slipper_btn.getWidth();
		}
		/*画上滑块*/
		canvas.drawBitmap(slipper_btn, x, 0, paint);
	}
/*	 触屏监听
	 * MotionEvent 对象封装了用户的动作，如按下、移动、抬起等
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_DOWN:
			/*判断是否在开关上按下*/
			if (event.getX() > bg_off.getWidth() || event.getY() > bg_off.getHeight()) {
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			onSlip = false;
			// The new state depends only on where the finger lifts, not on where it went down.
			if (event.getX() >= (bg_on.getWidth() / 2)) {
				nowStatus = true;
				nowX = bg_on.getWidth() + 1 - slipper_btn.getWidth();
			} else {
				nowStatus = false;
				nowX = 0;
			}
			if (listener != null) {
				/*实例OnOffWiperSwitch的OnOffWiperSwitch.OnChangedListener内部接口*/
				listener.OnChanged(this, nowStatus);
			}

			break;
		default:
			break;
		}
		/*刷新*/
		invalidate();
		return true;
	}

    public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}
	/*外部接口*/
    public void setChecked(boolean checked) {
		if (checked) {
			// Neither redraws nor notifies the listener, so a caller wanting the change on screen
			// has to invalidate the view.
			nowX = bg_off.getWidth();			
		} else {
			nowX = 0;
		}
		nowStatus = checked;
	}
	/*外部接口*/
    public interface OnChangedListener {
		public void OnChanged(OnOffWiperSwitch wiperSwitch, boolean checkState);
	}

}
