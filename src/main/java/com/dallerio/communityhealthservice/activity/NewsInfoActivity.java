/*
 * Shows one health-knowledge article in a WebView, loading the contentUrl of the NewsListBean
 * passed as "TAG_CLASS". On start it also asks healthKnowledgeAction.do whether the user has
 * collected the article, and keeps the answer in isCollection as "1" or "0". The top-right button
 * opens a drop-down menu whose collection icon follows that flag, with items for sharing through
 * UmengShare and for switching the page text size. Every call to finish posts a
 * NewListDataRefEvent on the default EventBus.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.bean.NewsListBean;
import com.dallerio.communityhealthservice.event.NewListDataRefEvent;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.sharesdktools.UmengShare;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.BasePopupWindowUserConfig;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsInfoActivity extends ActivitySupport {
    private NewsInfoActivity mContext;
    private RelativeLayout news_info_relay;
    private ImageButton news_info_back;
    private TextView news_info_title_tv;
    private ImageButton news_info_right;
    private ImageView MenuItem01_Image;
    private WebView common_webview;
    /**
     * Set from the intent in onCreate; its contentUrl, id, title, picUrl and source are read
     * directly wherever the bean is used.
     */
    private NewsListBean mNewsInfoBean;
    /**
     * Either "normal" or "big"; setFontType toggles it.
     */
    private String fontType;
    private String urlAddress;
    private String userId;
    /**
     * Null until the status request succeeds, then "1" when the article is collected and "0"
     * otherwise.
     */
    private String isCollection;
    private SharedPreferences share;

    /**
     * One listener is shared by the back and menu buttons and dispatches on the view id.
     */
    private View.OnClickListener myOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.news_info_back:
                    finish();
                    break;
                case R.id.news_info_right:
                    showDialogNews();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_info_activity_lay);
        mContext=NewsInfoActivity.this;
        fontType="normal";
        share = getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        userId = share.getString("userId", "");
        // The caller must supply this extra, because the next line dereferences the bean.
        mNewsInfoBean=(NewsListBean)getIntent().getSerializableExtra("TAG_CLASS");
        urlAddress=mNewsInfoBean.contentUrl;

        initView();

        initlistener();

        initWebViewSetting();

        // The status request runs alongside the page load started in initWebViewSetting, and both
        // show and hide the same progress dialog.
        getNewsCollectionStatus();
    }

    /**
     * Sends the user id and news id with the verb getNewsCollectionStatus. Flag "0" is read as
     * collected ("1"); any other flag is read as not collected ("0").
     */
    private void getNewsCollectionStatus() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "getNewsCollectionStatus");
        map.put("userId", userId);
        map.put("newsId", mNewsInfoBean.id+"");
        map.put("deviceType", "android");

        String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/healthKnowledgeAction.do";

        new HttpsGetDataTask(httpUrl, map,this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog("");
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();

                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        // getString throws when a key is absent, so a response without "data" or
                        // "err" skips the flag check and leaves isCollection unchanged.
                        String data = jo.getString("data");
                        String err = jo.getString("err");
                        if("0".equals(flag)){
                            isCollection="1";
                        }else{
                            isCollection="0";
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    private void initView() {
        news_info_relay=(RelativeLayout)findViewById(R.id.news_info_relay);
        news_info_back=(ImageButton)findViewById(R.id.news_info_back);
        news_info_title_tv=(TextView)findViewById(R.id.news_info_title_tv);
        news_info_title_tv.setText("健康知识");
        news_info_right=(ImageButton)findViewById(R.id.news_info_right);
        common_webview=(WebView)findViewById(R.id.common_webview);
    }

    private void initlistener() {
        news_info_back.setOnClickListener(myOnClickListener);
        news_info_right.setOnClickListener(myOnClickListener);
    }


    /**
     * A new popup is built on each tap, so its icon always reflects the current isCollection.
     */
    private void showDialogNews() {
        MenuOperatePopupWindows ppw = new MenuOperatePopupWindows(mContext, new BaseDialogClickListener(){

            @Override
            public void onDialogItemClick(View view, Object obj) {
                switch (view.getId()) {
                    case R.id.MenuItem01:
                        break;
                    case R.id.MenuItem02:
                        {
                            // Shares the article's title, picture, source and content URL.
                            UmengShare.openShareAction(NewsInfoActivity.this, mNewsInfoBean.title, mNewsInfoBean.picUrl, mNewsInfoBean.source, mNewsInfoBean.contentUrl);
                        }
                        break;
                    case R.id.MenuItem03:
                        mContext.setFontType();
                        break;
                }
            }
        });
        // The yellow icon means collected. The blue icon is used otherwise, including while the
        // status is still null.
        if("1".equals(isCollection)){
            ppw.setImageResource(R.id.MenuItem01_Image, R.drawable.news_collection_click_yellow);
        } else {
            ppw.setImageResource(R.id.MenuItem01_Image, R.drawable.news_collection_blue);
        }
        MenuItem01_Image = (ImageView) ppw.findViewById(R.id.MenuItem01_Image);
        // Drops down below the right-hand button with no offset.
        ppw.showAsDropDown(news_info_right, 0, 0);
    }

    /**
     * Toggles between the NORMAL and LARGER WebView text sizes. From "normal" a call switches to
     * LARGER and stores "big"; the next call goes back to NORMAL.
     */
    public void setFontType() {
        if ("big".equals(fontType)) {
            common_webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            fontType="normal";
        } else {
            common_webview.getSettings().setTextSize(WebSettings.TextSize.LARGER);
            fontType="big";
        }
    }

    /**
     * Picks the verb from isCollection: "1" sends cancelNewsCollection, "0" sends newsCollection
     * plus the title. When isCollection is null, no verbId is added.
     */
    private void doHttpSetCollects() {
        Map<String, String> map = new HashMap<String, String>();

        if ("1".equals(isCollection))
            map.put("verbId", "cancelNewsCollection");
        else if ("0".equals(isCollection)) {
            map.put("verbId", "newsCollection");
            map.put("newsTitle", mNewsInfoBean.title);
        }
        map.put("newsId",mNewsInfoBean.id+"");
        map.put("userId",userId);
        map.put("deviceType", "android");

        String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/healthKnowledgeAction.do";

        new HttpsGetDataTask(httpUrl, map,this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog("");
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();

                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        String data = jo.getString("data");
                        String err = jo.getString("err");

                        // On flag "0" the stored state flips (1 becomes 0, 0 becomes 1); on any
                        // other flag it stays the same. Both cases show the server's err text as a
                        // toast.
                        if("0".equals(flag)){
                            if ("1".equals(isCollection))
                                isCollection = "0";
                            else if ("0".equals(isCollection))
                                isCollection = "1";
                            ToastUtil.makeShortToast(mContext, err);
                        }else{
                            if ("1".equals(isCollection))
                                isCollection = "1";
                            else if ("0".equals(isCollection))
                                isCollection = "0";
                            ToastUtil.makeShortToast(mContext, err);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    private void initWebViewSetting() {
        // JavaScript is enabled for the loaded article page.
        common_webview.getSettings().setJavaScriptEnabled(true);
        common_webview.loadUrl(urlAddress);
        common_webview.setWebViewClient(new MyWebViewClient());
        common_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                // The progress dialog is started on each update below 100 and stopped when loading
                // reaches 100.
                if (progress == 100) {
                    stopProgressDialog();
                } else {
                    startProgressDialog();
                }

            }
        });
    }

    @Override
    public void finish() {
        // The event is posted after super.finish on every call, including the back button handled
        // above.
        super.finish();
        EventBus.getDefault().post(new NewListDataRefEvent());
    }

    /**
     * Popup built from operate_menu_lay and sized to wrap its content. The public constructor
     * calls setListener for MenuItem02 and MenuItem03.
     */
    class MenuOperatePopupWindows extends BasePopupWindowUserConfig {
        public MenuOperatePopupWindows(Context mContext, BaseDialogClickListener listener) {
            super(mContext, R.layout.operate_menu_lay, listener);
            this.popContext = mContext;
            setListener(R.id.MenuItem02);
            setListener(R.id.MenuItem03);
        }

        private MenuOperatePopupWindows(Context mContext, int layoutId, BaseDialogClickListener listener) {
            super(mContext, layoutId, listener);
        }

        @Override
        public int getLayoutParam_Width() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        @Override
        public int getLayoutParam_Height() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Cancels the load on any SSL error; URL loading and other errors use the default
     * WebViewClient behaviour.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() stops the load of the resource whose certificate failed, instead of
            // proceeding.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
