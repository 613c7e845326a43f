/*
 * Shows the detail of one area notification passed in through the "TAG_CLASS" intent extra.
 * onCreate binds the views, wires the back button, then asks the server for the detail using the
 * item's id. When the reply has flag "0" and non-empty content, that HTML is parsed on a worker
 * thread, with its images fetched over the network, and the result is posted to the handler, which
 * shows it in the text view. The WebView stays hidden. Any other non-empty reply toasts and
 * finishes; an empty reply leaves the screen as it is.
 */
package com.dallerio.communityhealthservice.activity;

import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.bean.AreaNotifyInfoBean;
import com.dallerio.communityhealthservice.bean.AreaNotifyInfoResult;
import com.dallerio.communityhealthservice.bean.NotifyListBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NotifiInfoActivity extends ActivitySupport{
	private NotifiInfoActivity mActivity;
	private NotifyListBean item;
	//头部
	private RelativeLayout news_info_relay;
	private ImageButton news_info_back;
	private TextView news_info_title_tv;
	private ImageButton news_info_right;
	
	private WebView common_webview;
	private TextView web_text_view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_info_activity_lay);
		mActivity=this;
		// item must not be null, because initView reads item.title and loadData reads item.id
		// straight away.
		item=(NotifyListBean) getIntent().getSerializableExtra("TAG_CLASS");
		initView();
		initlistener();
		loadData();
	}
	
	private void initView(){
		news_info_relay=(RelativeLayout) findViewById(R.id.news_info_relay);
		news_info_back=(ImageButton) findViewById(R.id.news_info_back);
		news_info_title_tv=(TextView) findViewById(R.id.news_info_title_tv);
		// Shows the list item's title first; it is replaced by the server's title once the detail
		// arrives.
		news_info_title_tv.setText(Utils.isBlankString(item.title));
		news_info_right=(ImageButton) findViewById(R.id.news_info_right);
		news_info_right.setVisibility(View.INVISIBLE);
		common_webview=(WebView) findViewById(R.id.common_webview);
		web_text_view=(TextView) findViewById(R.id.web_text_view);
		// Content is rendered as Spanned text in this TextView, so the WebView is hidden.
		web_text_view.setVisibility(View.VISIBLE);
		common_webview.setVisibility(View.GONE);
	}
	
	private void initlistener() {
		news_info_back.setOnClickListener(myOnClickListener);
	}
	
	private View.OnClickListener myOnClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
		   if(v.getId()==R.id.news_info_back){
			   finish();
		   }	
		}
	};
	
	private void loadData(){
		Map<String,String> map=new HashMap<String, String>();
		map.put("verbId", "getAreaNotifyDetail");
		map.put("areaNotifyId", item.id);
		map.put("deviceType", "android");
		String httpUrl=Constant.AREA_API_INTERFACE_ADDRESS+"/communityServerAction.do";
		// onPostExecute receives the raw response string from the task.
		new HttpsGetDataTask(httpUrl, map, mActivity){

			@Override
			protected void onPreExecute() {
				
			}

			@Override
			protected void onPostExecute(String result) {
				// An empty response does nothing: no toast, and the activity stays open.
				if(!StringUtil.isEmpty(result)){
					try {
						// A reply without a "flag" key throws here and falls into the catch below,
						// which toasts and finishes.
						JSONObject jo=new JSONObject(result);
						String flag=jo.getString("flag");
						if ("0".equals(flag)) {
							//有值
							AreaNotifyInfoResult areaNotifyInfoResult=JsonUtils.fromJson(result, AreaNotifyInfoResult.class);
							if(areaNotifyInfoResult.data==null){
								ToastUtil.makeShortToast(mActivity, "数据返回为空");
								finish();
							}else{
								news_info_title_tv.setText(Utils.isBlankString(areaNotifyInfoResult.data.title));
								if(!TextUtils.isEmpty(areaNotifyInfoResult.data.content)){
									initWebViewSetting(areaNotifyInfoResult.data);
								}else{
									ToastUtil.makeShortToast(mActivity, "访问的路径为空");
									finish();
								}
							}
						} else {
							ToastUtil.makeShortToast(mActivity, "数据返回异常");
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.makeShortToast(mActivity, "网络不稳定");
						finish();
					}
				}
			}
		}.execute();
	}

	private void initWebViewSetting(AreaNotifyInfoBean item) {
		// content is shared with myRunnable and the handler, so it must be set before the thread
		// starts.
		content=item.content.toString();
		if (TextUtils.isEmpty(content)) {
			web_text_view.setText("暂无内容信息");
		} else {
			// Html.fromHtml calls the image getter, which opens network streams, so the parsing
			// runs off the main thread.
			Thread t=new Thread(myRunnable);
			t.start();
		}
	}
	
	/**
	 * Created as a field of the activity, so handleMessage runs on the main thread, where the
	 * TextView may be touched. 0x101 matches the code set in myRunnable.
	 */
	private Handler handler = new Handler() { 
		@Override
		public void handleMessage(Message msg) { 
			if (msg.what == 0x101&& !TextUtils.isEmpty(content)) { 	
				CharSequence charSequence = (CharSequence)msg.obj; 
				web_text_view.setText(charSequence);
			}
		}
	};  
	private String content;//网页内容
	private Runnable myRunnable = new Runnable() {
		Message msg = Message.obtain();
		public void run() {
			CharSequence test;
			Html.ImageGetter imgGetter = new Html.ImageGetter() {
				// Called by Html.fromHtml once per image source. A malformed URL or failed read
				// returns null.
				public Drawable getDrawable(String source) {
					Drawable drawable = null;
					try {
						URL url = new URL(source);
						String url1= url.toString();
						Log.e("TAG", "图片路径==="+url1);
						drawable = Drawable.createFromStream(url.openStream(),null);
						if (drawable != null) {
							if (url1.contains(".gif")) {
								// Bounds must be set or the image draws at zero size. GIF sources
								// are drawn three times larger: a 20x10 image gets bounds
								// 0,0,60,30; other images keep their own size.
								drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3,drawable.getIntrinsicHeight() * 3);
							}else {
								drawable.setBounds(0, 0,
										drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
							}
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return drawable;
				}
			};
			// The null third argument means no custom tag handler; only the built-in tags are
			// rendered.
			test = Html.fromHtml(content, imgGetter, null);
			msg.what = 0x101;
			msg.obj = test;
			handler.sendMessage(msg);
		}
	};
	
	
	@SuppressWarnings("unused")
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
}
