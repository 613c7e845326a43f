/*
 * Displays one help entry passed in by HelpCenterActivity: the title extra goes into both the
 * header and showAppInfo, and the content extra is shown as HTML.
 */
package com.dallerio.basic.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;

@SuppressLint("NewApi") 
public class HelpItemDetailActivity extends ActivitySupport {

	private TextView textView;
	private TextView showAppInfo;
	private String messageId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_helpitemdetail_activity);
		// The extras must hold title and content, which HelpCenterActivity puts before starting
		// this screen.
		Bundle bundle = this.getIntent().getExtras();
		textView = (TextView)findViewById(R.id.textview);
		TextView title = (TextView)findViewById(R.id.title);
		title.setText(bundle.getString("title"));
		showAppInfo = (TextView) findViewById(R.id.showAppInfo);
		showAppInfo.setText(bundle.getString("title"));
		ImageButton back = (ImageButton)findViewById(R.id.backImg);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpItemDetailActivity.this.finish();
			}
		});
		back.setVisibility(View.VISIBLE);
		// Html.fromHtml turns the markup into styled text, so tags in the content appear as
		// formatting rather than as raw text.
		textView.setText(Html.fromHtml(getIntent().getExtras().getString("content")));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
