/*
 * Lets a WebView chart ask the app for its data: loadChartData posts an empty message with the
 * what code Integer.MAX_VALUE to the handler, and does nothing when the two-argument constructor
 * was used.
 */
package com.dallerio.healthRecord.js;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

public class LoadHealthChartJs412 {

	private Activity mActivity;

	private WebView mWebView;

	private Handler handler;

	public LoadHealthChartJs412(Activity mActivity, WebView mWebView) {
		this.mActivity = mActivity;
		this.mWebView = mWebView;
	}

	public LoadHealthChartJs412(Activity mActivity, WebView mWebView,
			Handler handler) {
		this.mActivity = mActivity;
		this.mWebView = mWebView;
		this.handler = handler;
	}

	public void loadChartData() {
		if (handler != null)
			handler.sendEmptyMessage(Integer.MAX_VALUE);
	}
}
