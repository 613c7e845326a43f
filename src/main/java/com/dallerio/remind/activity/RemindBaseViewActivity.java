/*
 * Base screen for a reminder message: it inflates the shared detail layout, reads the message from
 * the intent, marks it read on the server and fills in title, time and body. onCreate runs
 * initView, initMsg and initData in that order, so the views and the handler exist before initData
 * starts the template request. The template reply travels from the network callback in
 * initMessageTemplate to handleMessage through handler, which is built with this activity as its
 * callback; handleMessage fills the template placeholders with the contents fields and reveals the
 * scroll view. Subclasses can append their own layout through addContent.
 */
package com.dallerio.remind.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.TNewsInfo;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.PropertiesUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.TimeUtils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息提醒-有视图界面
 */
public class RemindBaseViewActivity extends ActivitySupport implements Handler.Callback {
	
	protected ScrollView scrollView;
	protected ImageButton backImg;
	protected TextView title;
	protected TextView msgTitle;
	protected TextView msgTime;
	protected TextView msgContent;
	/**
	 * Built in initView with this activity as its Handler.Callback, so messages sent to it reach
	 * handleMessage.
	 */
	protected Handler handler;
	protected static final int LOADING_MSG_TEMPLATE_SUCCESS = 0;
	protected String mqcontents = "";	// 消息内容
	protected String messageTime = "";	// 发送时间
	protected String messageId = "";	// 消息提醒ID
	protected String keyWord = "";		// 关键词，消息模板的主键，区分是哪种消息
	/**
	 * Contents split on ';'; element 0 is keyWord, and the whole array supplies the template
	 * arguments, so {0} is keyWord itself.
	 */
	protected String[] msgContentArray;
	private TextView close;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, whose findViewById calls would otherwise find
		// nothing.
		setContentView(R.layout.remind_detail_base);
		initView();
		initMsg();
		initData();
	}
	/**
	 * Container for views added by addContent; it is assigned in initView, so addContent only
	 * works once onCreate has run.
	 */
	private LinearLayout content;
	/**
	 * 向主对象添加数据内容
	 * @param layoutId
	 */
	public void addContent(int layoutId){
		// Inflating with no parent means the root layout params of the inflated file are not
		// applied; each new view is appended after any earlier ones.
		LayoutInflater inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(layoutId, null);
		content.addView(v);
	}
	/**
	 * 初始化界面控件
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		backImg = (ImageButton) findViewById(R.id.backImg);
		close = (TextView) findViewById(R.id.function_textview);
		// Close returns to the main screen through the inherited systemApplcation, whereas back
		// only finishes this activity.
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				systemApplcation.backToMain();
			}
		});
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		msgTitle = (TextView) findViewById(R.id.msgTitle);
		msgTime = (TextView) findViewById(R.id.msgTime);
		msgContent = (TextView) findViewById(R.id.msgContent);
		handler = new Handler(this);
		content = (LinearLayout) findViewById(R.id.content);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
	}
	
	/**
	 * 初始化消息信息
	 */
	private void initMsg() {
		// Requires a "contents" extra; an empty one leaves keyWord empty, and the read update is
		// sent only when a message id is present.
		mqcontents = getIntent().getExtras().getString("contents");
		messageTime = getIntent().getStringExtra("messageTime");
		messageId = getIntent().getStringExtra("messageId");
		msgContentArray = mqcontents.split(";");
		if(msgContentArray != null && msgContentArray.length > 0)
			keyWord = msgContentArray[0];
		// 处理未读消息
		if(NaNN.isNotNull(messageId))
			updateMessage(messageId);
	}
	
	/**
	 * 信息初始化显示
	 */
	private void initData() {
		title.setText("提醒消息");
		// Title and time come from intent data right away; the body is filled later, when the
		// template request answers.
		setMsgTitle(msgTitle, keyWord);
		// An all-digit time such as "1700000000000" is parsed as a long and formatted by
		// TimeUtils; any other text is shown unchanged. A digit run too long for a long makes
		// parseLong throw.
		msgTime.setText(NaNN.isNotNull(messageTime) && messageTime.matches("\\d+") ? TimeUtils.formatTimeNoSound(Long.parseLong(messageTime)) : messageTime);
		initMessageTemplate();
	}
	
	/**
	 * 修改消息提醒状态
	 * @param messageId
	 */
	private void updateMessage(String messageId) {
		// Same read-status update as the other reminder screens: the reply is only logged when
		// non-empty, and failures are silent.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "updateMessage");//接口标识
		map.put("messageId", messageId);
		String httpUrl = PropertiesUtil.getProperty("HTTP_SERVER") + "/messageCenter.do";
		new HttpsGetDataTask(httpUrl, map, RemindBaseViewActivity.this) {
			@Override
			protected void onPreExecute() {
			}
			
			@Override
			protected void onPostExecute(String result) {
				if (!StringUtil.isEmpty(result)) {
					Log.e("消息已读", "消息已读");
				}
			}
		}.execute();
	}
	
	/**
	 * 加载图片
	 * @param url
	 * @param imageView
	 */
	private void loadImage(String url, ImageView imageView) {
		// Initialises the ImageLoader singleton with the default configuration before each
		// display; the url is taken as relative to AREA_API_SERVER_ROOT and joined with a single
		// slash.
		ImageLoader imageLoader = ImageLoader.getInstance();
		
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		
		/**创建显示配置信息*/
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub)		//设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.ic_empty)	//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.ic_error)       //设置图片加载或解码过程中发生错误显示的图片	
		.cacheInMemory(true)						//设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)							//设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)					//是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		String s = Constant.AREA_API_SERVER_ROOT+"/"+url;
		/**启动图片下载线程*/
		imageLoader.displayImage(s, imageView, options);
	}
	
	/**
	 * 根据ID查询消息模板信息
	 */
	private void initMessageTemplate() {
		// Fetches the template for keyWord with a progress dialog spanning the request; on flag
		// "0" with a non-empty data object, the parsed TNewsInfo is posted to handler with what
		// LOADING_MSG_TEMPLATE_SUCCESS.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getMsgType");
		map.put("msgTypeId", keyWord);
		String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
		new HttpsGetDataTask(httpUrl, map, RemindBaseViewActivity.this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}
			
			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("信息内容：", result);
				if (StringUtil.notEmpty(result)) {
					try {
						JSONObject jr = new JSONObject(result);
						String flag = jr.getString("flag");
						// Any flag other than "0" shows a retry toast. An empty data object sends
						// nothing, so the scroll view stays as the layout left it, and JSON errors
						// are only printed.
						if ("0".equals(flag)) {
							JSONObject jo = jr.getJSONObject("data");
							if (null != jo && jo.length() > 0) {
								TNewsInfo msgType = JsonUtils.fromJson(jo.toString(), TNewsInfo.class);
								Message msg = new Message();
								msg.what = LOADING_MSG_TEMPLATE_SUCCESS;
								msg.obj = msgType;
								handler.sendMessage(msg);
							}
						} else {
							Toast.makeText(RemindBaseViewActivity.this,
									"获取消息内容失败，请重试！", Toast.LENGTH_LONG).show();
						}

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}.execute();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only LOADING_MSG_TEMPLATE_SUCCESS is handled; returning false also lets the Handler's
		// own handleMessage run, which does nothing for a plain Handler.
		switch (msg.what) {
		case LOADING_MSG_TEMPLATE_SUCCESS:
			TNewsInfo template = (TNewsInfo) msg.obj;
			if(null != template){
				// The description is a MessageFormat pattern filled from the contents fields:
				// description "Dear {1}, see you at {2}" with contents "B1;Li;9:00" becomes "Dear
				// Li, see you at 9:00". A placeholder past the end of the array stays as a literal
				// {n}, and single quotes in the pattern act as escapes.
				String msgString = MessageFormat.format(template.getDescription(), (Object[]) msgContentArray);
				// The formatted text is read as HTML, so the template may carry markup such as
				// <br>.
				msgContent.setText(Html.fromHtml(msgString));
				// The body area is revealed only here, once a template has been applied.
				scrollView.setVisibility(View.VISIBLE);
			}
			break;
		}
		return false;
	}
	
	/**
	 * 设置消息标题
	 * @param title
	 * @param msgTypeId
	 */
	private void setMsgTitle(TextView title, String msgTypeId) {
		// Maps the template key to a fixed title, and unknown keys get the generic title. For "A3"
		// the title is the second contents field, so such contents must hold at least two fields
		// or the indexing throws.
		if("B1".equals(msgTypeId)) {
			title.setText("门诊就诊提醒");
		} else if("B2".equals(msgTypeId)) {
			title.setText("住院就诊提醒");
		} else if("A1".equals(msgTypeId)) {	// 停诊提醒
			title.setText("停诊提醒");
		} else if("H1".equals(msgTypeId)) {	// 流行病提醒
			title.setText("流行病提醒");
		} else if("H2".equals(msgTypeId)) {	// 新闻提醒
			title.setText("新闻提醒");
		} else if("H3".equals(msgTypeId)) {	// 公告提醒
			title.setText("公告提醒");
		} else if("A3".equals(msgTypeId)) {
			title.setText(msgContentArray[1]);
		} else {
			title.setText("消息提醒");
		}
	}
	
}
