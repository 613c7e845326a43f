package com.dallerio.basic.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 关注页"亲友"入口上显示新提醒数量的小窗口
 */
public class MsgFocusRelativePopup extends PopupWindow {

	private static MsgFocusRelativePopup instance;
	private static Activity instanceActivity;

	private final TextView numberTv;

	private MsgFocusRelativePopup(Activity activity, int width, int height) {
		super(width, height);
		numberTv = new TextView(activity);
		numberTv.setGravity(Gravity.CENTER);
		numberTv.setTextColor(Color.WHITE);
		numberTv.setBackgroundColor(Color.RED);
		setContentView(numberTv);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 每个Activity一个窗口
	 */
	public static MsgFocusRelativePopup getInstance(Activity activity, int width, int height) {
		if (instance == null || instanceActivity != activity) {
			instance = new MsgFocusRelativePopup(activity, width, height);
			instanceActivity = activity;
		}
		return instance;
	}

	/**
	 * 设置新提醒数量
	 */
	public void setTextNumber(String number) {
		numberTv.setText(number);
	}
}
