/*
 * Shows a web page, taken from the "urlAddress" intent extra, in a WebView with a title bar, a
 * back button, a red progress bar and a function button. A JavaScript bridge, chosen by API level,
 * is exposed to the page as "android" and receives this activity's handler. A GET_LOCATION message
 * on that handler starts AMap network location, and the location callback writes coordinates, city
 * data or an error into the bridge class's static fields. When the title is one of three
 * health-record titles, the function button reads "更多" and opens a popup that loads an add or
 * delete page for that record through loadUrl.
 */
package com.dallerio.basic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.CommConfigLocation;
import com.dallerio.basic.js.InJavascript412;
import com.dallerio.basic.js.InJavascript420;
import com.dallerio.common.Constant;
import com.dallerio.util.db.SqLitDBUtil;

/**
 * 认证Web应用控件
 *
 */
@SuppressLint("JavascriptInterface") 
public class HttpsWebViewActivity extends ActivitySupport implements AMapLocationListener, Handler.Callback{

	private WebView webview;
	private ProgressBar progressBar;
	private TextView titleTv;
	private TextView function_textview;
	private ImageButton backImg;
	private String urlAddress;
	private String titleStr;  //标题名称
	private String functionStr; //功能按钮
	//定位相关信息
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Holds the last successful AMap fix and is copied into the bridge class's static fields in
	 * onLocationChanged.
	 */
	private double lat;
	private double lung;
	//是否登录的标记
	private static final int LOGIN_REQUEST=R.dimen.dpx_044;
	/**
	 * The message code matched in handleMessage, so location starts only when something sends this
	 * what value to handler.
	 */
	private static final int GET_LOCATION=R.layout.appoit_information;
	
	/**
	 * Created in onCreate with this activity as its Callback, so messages the bridges post end up
	 * in handleMessage.
	 */
	private Handler handler;
	
	private SharedPreferences share;
	
	@SuppressLint("ClickableViewAccessibility")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.https_webview);
		// The handler must exist before the bridge objects are built further down, since each
		// bridge receives it through setWebViewHandler.
		this.handler  = new Handler(this);
		webview = (WebView) findViewById(com.example.areaappsdk.R.id.webView);
		titleTv = (TextView) findViewById(R.id.title);
		// The watcher is registered before any page can change the title, so later titles from
		// callbacks or bridges can still switch the function button to "更多".
		textWatch();
		// Starts as the layout's own title text and is replaced by each page title that arrives
		// later.
		titleStr = (String) titleTv.getText();
		urlAddress = getIntent().getStringExtra("urlAddress");
		function_textview = (TextView) findViewById(R.id.function_textview);
		// Only these three titles turn the button into "更多"; with any other label, a click closes
		// the activity.
		if(titleStr!=null&&(titleStr.equals("血压自我维护")||titleStr.equals("血糖自我维护")||titleStr.equals("身高体重维护"))){
			function_textview.setText("更多");
		}
		//功能按钮监听事件
		function_textview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label is read at click time, so whatever the watcher or callbacks last set
				// decides between the popup and finish().
				functionStr = (String) function_textview.getText();
				if(functionStr.equals("更多")){
					morePopuWin(v);
				}else{
					finish();
				}
			}
		});
		//返回键监听事件
		backImg = (ImageButton) findViewById(R.id.backImg);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// A ClipDrawable clipped horizontally from the left shows only part of the red fill, and
		// ProgressBar sets that part from the progress value. For example, progress 40 out of 100
		// reveals the left 40 percent.
		Drawable d = new ClipDrawable(new ColorDrawable(Color.RED),Gravity.LEFT, ClipDrawable.HORIZONTAL);
		progressBar.setProgressDrawable(d);
		
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides; any later value below 100 shows it again, so each new
				// navigation gets a visible bar.
				if (newProgress == 100) {
					// 网页加载完成
					progressBar.setVisibility(View.GONE);// 加载完网页进度条消失
				} else {
					// 加载中
					if (progressBar.getVisibility() == View.GONE) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress); // 设置进度值
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The page title replaces both the header and titleStr, and the popup later reads
				// titleStr to choose its URL.
				titleTv.setText(title);
				titleStr = title;
				Log.e("地址",webview.getUrl());
				if(title!=null&&(title.equals("血压自我维护")||title.equals("血糖自我维护")||title.equals("身高体重维护"))){
					function_textview.setText("更多");
				}
				// Any non-null "flag" extra forces the fixed header text over the page title,
				// while titleStr keeps the page title.
				boolean flag =  (getIntent().getStringExtra("flag")==null);
				if(flag==false){
					titleTv.setText("医院地图");
				}
			}
			
			 @Override
			    public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
			    {
			      
				      // Replaces the page's alert with a dialog that can't be cancelled. Only the
				      // OK button calls result.confirm(), which the waiting script needs before it
				      // can continue. Returning true tells WebView the dialog is handled.
				      AlertDialog.Builder b2 = new AlertDialog.Builder(HttpsWebViewActivity.this).setTitle("提示").setMessage(message)
						.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener()
						{ 
	
						public void onClick(DialogInterface dialog, int which)
						{
							result.confirm();
							}
						});
						b2.setCancelable(false);
						b2.create();
						b2.show();
						return true;
			     
			    }
	
			    // 覆盖WebChromeClient的onJsConfirm()方法
			    @Override
			    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
			    {
			     
			      // OK maps to result.confirm() and Cancel to result.cancel(), so the page's
			      // confirm() gets true or false.
			      AlertDialog.Builder b2 = new AlertDialog.Builder(HttpsWebViewActivity.this).setTitle("提示").setMessage(message)
			      .setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener()
			      {
	
			        public void onClick(DialogInterface dialog, int which)
			        {
			          result.confirm();
			        }
			        })
			        .setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener()
			        { 
			          public void onClick(DialogInterface dialog, int which)
			          {
			            result.cancel();
			          }
			        });
			          b2.setCancelable(false);
			          b2.create();
			          b2.show();
			          return true;
			}
	
			// 覆盖WebChromeClient的onConsoleMessage()方法
			public void onConsoleMessage(String message, int lineNumber, String sourceID)
			{
					Log.e("HttpsWebViewActivity", message+" -- From line " + lineNumber+" of "+sourceID);
			}
		});
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		String deviceType = Build.VERSION.RELEASE;
		Log.e("android版本", deviceType);
		// res is 0 on API 16 (Jelly Bean) or lower and 1 above it. For example, API 17 gives 1 and
		// selects InJavascript420.
		int res = Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN ? 0 : 1;
		if(res<=0){ //4.1.2以下
			// Both bridge classes get the same four views plus the handler, so page scripts reach
			// the header, back button, web view and function button through either one.
			InJavascript412 injavascript =  new InJavascript412(this,titleTv,backImg,webview,function_textview);
			injavascript.setWebViewHandler(handler);
			// Registered before loadUrl() so the first page can already call "android".
			webview.addJavascriptInterface(injavascript, "android");
		}else if(res>0){ //4.1.2之上
			InJavascript420 injavascript =  new InJavascript420(this,titleTv,backImg,webview,function_textview);
			injavascript.setWebViewHandler(handler);
			webview.addJavascriptInterface(injavascript, "android");
		}
		loadUrl();
	}
	
	private void textWatch() {
		titleTv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged can only set "更多"; nothing here changes the label back for
				// other titles.
				if(s==null){
					return;
				}
				if(s.toString().equals("血压自我维护")||s.toString().equals("血糖自我维护")||s.toString().equals("身高体重维护")){
					function_textview.setText("更多");
				}
			}
		});
	}
	
	/**
	 * 加載網頁
	 */
	private void loadUrl() {
		// Also called by the popup after it changes urlAddress. Each call installs a fresh client
		// and download listener and reapplies the view and settings flags.
		webview.setWebViewClient(new MyWebViewClient());
		Log.e("urlAddress", urlAddress);
		webview.loadUrl(urlAddress);
		//滚动条有无
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); 
        webview.setFocusable(true);
        webview.setClickable(true);
        webview.setHapticFeedbackEnabled(true);
        webview.setFocusableInTouchMode(true);
		webview.getSettings().setGeolocationEnabled(true);
   		webview.getSettings().setDomStorageEnabled(true);
		webview.setDownloadListener(new MyWebViewDownloadListener());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history and finishes the activity only when there is none
		// left. Every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& webview.canGoBack()) {
			webview.goBack();
				return false;
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			//返回键监听事件
			finish();
			return false;
		}
		return false;
	}
	/**
	 * These android.location callbacks stay empty; only the AMapLocation overload acts on updates.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	@Override
	//实现定位回调
	public void onLocationChanged(AMapLocation location) {
		//定位
		String err="";
		// A fix counts only when it is non-null with error code 0. It is written into static
		// fields of the bridge class chosen by API level, and locationFlag marks that a fix
		// exists. If the city name has no row in SqLitDBUtil, cityId and levelFlag become "".
		if(location!=null&&location.getAMapException().getErrorCode()==0){
			this.lat  = location.getLatitude();
			this.lung = location.getLongitude();
			String cityName = location.getCity();
			CommConfigLocation configLocation = SqLitDBUtil.getLocation(cityName, this);
			int res = Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN ? 0 : 1;
			if(res<=0){ //4.1.2以下
				InJavascript412.lat=lat;
				InJavascript412.lung =lung;
				InJavascript412.locationFlag = true;
				InJavascript412.cityId = (configLocation==null)?"":configLocation.getItemCode();
				InJavascript412.levelFlag = (configLocation==null)?"":configLocation.getLevelFlag();
				InJavascript412.cityName = cityName;
			}else if(res>0){ //4.1.2之上
				InJavascript420.lat=lat;
				InJavascript420.lung =lung;
				InJavascript420.locationFlag = true;
				InJavascript420.cityId = (configLocation==null)?"":configLocation.getItemCode();
				InJavascript420.levelFlag = (configLocation==null)?"":configLocation.getLevelFlag();
				InJavascript420.cityName = cityName;
			}
		}else{
			// A null location changes nothing. Otherwise the error message goes to err, which a
			// later successful fix does not reset here.
			if(location!=null){
				err=location.getAMapException().getErrorMessage();
				int res = Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN ? 0 : 1;
				if(res<=0){ //4.1.2以下
					InJavascript412.err = err;
				}else if(res>0){ //4.1.2之上
					InJavascript420.err = err;
				}
			}
		}
	}
	
	private void init(){
		//定位
		mLocationManagerProxy = LocationManagerProxy.getInstance(HttpsWebViewActivity.this);
		 // Requests updates from the "lbs" provider with these arguments passed to AMap unchanged,
		 // then turns GPS off for this proxy.
		 mLocationManagerProxy.requestLocationData(
					"lbs", -1, 10, HttpsWebViewActivity.this);
				mLocationManagerProxy.setGpsEnable(false);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only GET_LOCATION is handled. Returning false lets Handler's own handleMessage run as
		// well.
		switch (msg.what) {
		case GET_LOCATION:
			init();
			break;
		default:
			break;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// On RESULT_OK, "loginFlag" (false if missing) is passed to the page's setFocusStatus
		// before a reload; for example, true gives "javascript:setFocusStatus(true)". Any
		// exception, such as one from a null data intent, is caught and logged.
		case LOGIN_REQUEST: //判断是否登录了
			try{
				if(resultCode == Activity.RESULT_OK && webview!=null){ //判断结果
					Bundle bundle = data.getExtras(); 
					boolean loginFlag = data.getBooleanExtra("loginFlag", false);
					webview.loadUrl("javascript:setFocusStatus("+loginFlag+")");
					webview.reload();
				}
			}catch(Exception e){
				Log.e("绑定返回异常", "");
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
			
	}

	/**
	 * The page reloads on every resume, including the first resume right after onCreate has
	 * already started loading it.
	 */
	protected void onResume(){
		super.onResume();
		if(webview!=null){
			webview.reload();
		}
	}
	
	
	/**
	 * WebView视图控制
	 * 
	 */
	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
	        // Returning false keeps every key event with the WebView.
	        return false;                 
	    }

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean isTop = false;
			// Schemes other than http and https go to the system through ACTION_VIEW and return
			// true, so the WebView does not open them. http and https links load in this same
			// view.
			if (!url.startsWith("http:") && !url.startsWith("https:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				isTop = true;
			} else {
				view.loadUrl(url);
			}
			return isTop;
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			    //证书校验失败时取消加载
			    handler.cancel();
		}

		public void onPageFinished(WebView view, String url) {
			String title = view.getTitle();
			// After each load, the header and titleStr take the page's final title. The "flag"
			// extra then overrides the header, as in onReceivedTitle.
			if(titleTv!=null){
				titleTv.setText(title);
				titleStr = title;
			}
			boolean flag =  (getIntent().getStringExtra("flag")==null);
			if(flag==false){
				titleTv.setText("医院地图");
			}
			super.onPageFinished(view, url);
		}
	}

	/*
	 * 实现下载监听接口  
	 * 
	 */
	class MyWebViewDownloadListener implements DownloadListener {  
	       
	    @Override  
	    public void onDownloadStart(String url, String userAgent,  
	            String contentDisposition, String mimetype, long contentLength) {  
	        // Downloads are handed to the system through ACTION_VIEW on the URL; the WebView
	        // itself saves nothing.
	        Uri uri = Uri.parse(url);  
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
	        startActivity(intent);  
	    }  
	}

	    
	
		/**
		 * 
		 * @param v 更多按钮
		 */
		private void morePopuWin(View v) {
			// 获取自定义布局文件的视图
			View inflate = LayoutInflater.from(HttpsWebViewActivity.this).inflate(
					R.layout.health_record_more_popupwindow, null);
			// The radio group's selection picks the page to load; the popup itself only hosts it.
			RadioGroup radioGroup = (RadioGroup) inflate.findViewById(R.id.healthRecordMoreRadioGroup);
			// 获取屏幕的宽
			int winth = getWindowManager().getDefaultDisplay().getWidth();
			// 创建PopupWindow实例,宽度为屏幕的三分之一,高度自适应
			final PopupWindow orderPopupwindow = new PopupWindow(inflate, winth/3,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// The window is focusable and touchable outside, with a background drawable set, so a
			// touch outside can close it. Its width is one third of the screen, for example 360 px
			// on a 1080 px display.
			orderPopupwindow.setOutsideTouchable(true);
			orderPopupwindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
			// 在v下面显示orderPopupwindow
			orderPopupwindow.showAsDropDown(v);
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// The popup closes first, then the choice is made from titleStr. For example,
					// the title "血糖自我维护" with add checked loads AREA_API_SERVER_ROOT plus
					// "/jianKangDangAn/xueTangZiWoWeiHu/zengJia.html". Any other title loads
					// nothing.
					orderPopupwindow.dismiss();
					if(checkedId==R.id.add){
						if(titleStr!=null&&titleStr.equals("血压自我维护")){
							urlAddress = Constant.AREA_API_SERVER_ROOT +"/jianKangDangAn/xueYaZiWoWeiHu/zengJia.html?&deviceType=android";
							loadUrl();
						}else if(titleStr!=null&&titleStr.equals("血糖自我维护")){
							urlAddress = Constant.AREA_API_SERVER_ROOT +"/jianKangDangAn/xueTangZiWoWeiHu/zengJia.html?&deviceType=android";
							loadUrl();
						}else if(titleStr!=null&&titleStr.equals("身高体重维护")){
							urlAddress = Constant.AREA_API_SERVER_ROOT +"/jianKangDangAn/shenGaoTiZhongWeiHu/zengJia.html?&deviceType=android";
							loadUrl();
						}
					}else if(checkedId==R.id.delete){
						// The delete choice follows the same title mapping as add but loads the
						// shanChu.html page of each record.
						if(titleStr!=null&&titleStr.equals("血压自我维护")){
							urlAddress = Constant.AREA_API_SERVER_ROOT +"/jianKangDangAn/xueYaZiWoWeiHu/shanChu.html?&deviceType=android";
							loadUrl();
						}else if(titleStr!=null&&titleStr.equals("血糖自我维护")){
							urlAddress = Constant.AREA_API_SERVER_ROOT +"/jianKangDangAn/xueTangZiWoWeiHu/shanChu.html?&deviceType=android";
							loadUrl();
						}else if(titleStr!=null&&titleStr.equals("身高体重维护")){
							urlAddress = Constant.AREA_API_SERVER_ROOT +"/jianKangDangAn/shenGaoTiZhongWeiHu/shanChu.html?&deviceType=android";
							loadUrl();
						}
					}
				}
			});
		}
}
