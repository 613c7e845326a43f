package com.dallerio.basic.js;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 网页js调用的公共方法（InJavascript412、InJavascript420共用）
 */
public class PublicJsMethod {

	/**
	 * 设置标题
	 */
	public static void setTitle(final TextView titleEdit, final String title, Activity mActivity) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				titleEdit.setText(title);
			}
		});
	}

	/**
	 * 返回键返回到指定链接
	 */
	public static void goBack(final ImageButton backImg, final String backUrl, Activity mActivity, final WebView mWebView) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				backImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mWebView.loadUrl(backUrl);
					}
				});
			}
		});
	}

	/**
	 * 返回上一级网页或者关闭此网页，返回键恢复为同样的操作
	 */
	public static void goBack(final ImageButton backImg, final Activity mActivity, final WebView mWebView, TextView function_textview) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View.OnClickListener back = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mWebView.canGoBack()) {
							mWebView.goBack();
						} else {
							mActivity.finish();
						}
					}
				};
				backImg.setOnClickListener(back);
				back.onClick(backImg);
			}
		});
	}
}
