/*
 * LinearLayout that depends on the static SlidingMenu.isOpen flag. While that flag is false, it
 * intercepts each touch meant for its children. On a press, if a listener is set, it calls
 * onclose.
 */
package com.dallerio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class Linerlayout extends LinearLayout {
    private OnclosemenuListener mOnclosemenuListener;
	public Linerlayout(Context context) {
		super(context);
	}

	public Linerlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.i("TAG", "Linerlayout构造");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (mOnclosemenuListener != null && !SlidingMenu.isOpen) {
					mOnclosemenuListener.onclose();
					Log.e("TAG", "linerlayout隐藏菜单");
				}
				Log.e("TAG", "隐藏成功");
				// Every press is consumed whatever the flag's value, so the rest of that gesture
				// is delivered here and not to parents.
				return true;
			}
		} catch (Exception e) {
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		try {
			// Returning true sends the gesture to onTouchEvent instead of the children.
			return !SlidingMenu.isOpen ? true : super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			return super.onInterceptTouchEvent(ev);
		}
	}
	/**
	 * 
	 *监听隐藏菜单
	 */
	
    public interface OnclosemenuListener {
        void onclose();
    }
    public void setOncloseListener(OnclosemenuListener listener){
    	this.mOnclosemenuListener = listener;
    }
}
