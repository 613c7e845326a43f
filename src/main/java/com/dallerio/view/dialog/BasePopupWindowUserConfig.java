package com.dallerio.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * 弹出窗口基类：用布局文件作为内容，给指定控件设置点击事件，点击后关闭并回调BaseDialogClickListener
 */
public class BasePopupWindowUserConfig extends PopupWindow implements View.OnClickListener {

	protected Context popContext;
	private BaseDialogClickListener mBaseDialogClickListener;

	public BasePopupWindowUserConfig(Context context, int layoutRes, BaseDialogClickListener listener) {
		super(context);
		this.popContext = context;
		this.mBaseDialogClickListener = listener;
		setContentView(LayoutInflater.from(context).inflate(layoutRes, null));
		setWidth(getLayoutParam_Width());
		setHeight(getLayoutParam_Height());
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 窗口宽度，子类可覆盖
	 */
	public int getLayoutParam_Width() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * 窗口高度，子类可覆盖
	 */
	public int getLayoutParam_Height() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	public View findViewById(int viewId) {
		return getContentView().findViewById(viewId);
	}

	/**
	 * 点击时关闭并回调监听
	 */
	public void setListener(int viewId) {
		View view = findViewById(viewId);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	public void setImageResource(int viewId, int resId) {
		ImageView imageView = (ImageView) findViewById(viewId);
		if (imageView != null) {
			imageView.setImageResource(resId);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (mBaseDialogClickListener != null) {
			mBaseDialogClickListener.onDialogItemClick(v, v.getTag());
		}
	}
}
