package com.dallerio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 对话框基类：用布局文件作为内容，给指定控件设置点击事件，点击时回调BaseDialogClickListener
 */
public class BaseDialogUserConfig extends Dialog implements View.OnClickListener {

	protected Context mContext;
	private View contentView;
	private BaseDialogClickListener mBaseDialogClickListener;
	private boolean autoDismiss = false;// 点击控件或点击内容以外区域时是否关闭

	public BaseDialogUserConfig(Context context, int layoutRes, int styleRes) {
		super(context, styleRes);
		this.mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView = LayoutInflater.from(context).inflate(layoutRes, null);
		setContentView(contentView);
		// 点击内容根布局（空白处）关闭
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (autoDismiss) {
					dismiss();
				}
			}
		});
	}

	public void setBaseDialogClick(BaseDialogClickListener listener) {
		this.mBaseDialogClickListener = listener;
	}

	/**
	 * 设置对话框宽高
	 */
	public void setDialogLayoutParams(int width, int height) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		lp.height = height;
		getWindow().setAttributes(lp);
	}

	/**
	 * 设置对话框位置
	 */
	public void setGravity(int gravity) {
		getWindow().setGravity(gravity);
	}

	/**
	 * 点击控件、点击外部时是否自动关闭
	 */
	public void setAutoDisMisss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
		setCanceledOnTouchOutside(autoDismiss);
	}

	/**
	 * 点击这个布局时不关闭（拦截点击，不传给根布局）
	 */
	public void setAutoDisMisss(int viewId) {
		View view = findViewById(viewId);
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}

	/**
	 * 点击时回调监听
	 */
	public void setListener(int viewId) {
		View view = findViewById(viewId);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	/**
	 * 点击时关闭对话框，不回调
	 */
	public void setListenerCancle(int viewId) {
		View view = findViewById(viewId);
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	public void setText(int viewId, String text) {
		TextView textView = (TextView) findViewById(viewId);
		if (textView != null) {
			textView.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
		if (autoDismiss) {
			dismiss();
		}
		if (mBaseDialogClickListener != null) {
			mBaseDialogClickListener.onDialogItemClick(v, v.getTag());
		}
	}
}
