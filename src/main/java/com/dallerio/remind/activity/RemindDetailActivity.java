/*
 * Shows the full details of a reminder: it takes the message from the intent, marks it read on the
 * server, sets a title from the type code and asks the server for that type's template. All setup
 * happens inside onCreate. The template request's callback stores the description, title and
 * picture url in fields and then signals handler with what 1, and the handler formats the
 * description with the semicolon fields into the dept_site text. loadImage displays a
 * server-relative image through the shared ImageLoader, keeping its display options in a field.
 */
package com.dallerio.remind.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提醒信息更多详情页面
 */
public class RemindDetailActivity extends ActivitySupport implements View.OnClickListener {
	
	private TextView title;
	private TextView time;
	private TextView deptSite;
	private String messageId = "";
	private String msgTypeId = "";
	private String tittle;
	private String messageTime = "";
	private String mqcontents = "";
	private String typeContent = "";
	private String picture = "";
	/**
	 * Contents split on ';' and used as MessageFormat arguments; it stays null when NaNN.isNotNull
	 * rejects contents, and the handler then reports it with a toast.
	 */
	private String[] array;
	private DisplayImageOptions options;
	/**
	 * Singleton reference; loadImage initialises it and stores its display options in options.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat SDF2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_details);
		mqcontents = getIntent().getExtras().getString("contents");
		Log.e("提醒消息内容", mqcontents);
		// The time comes from the "time" extra here, unlike the "messageTime" extra read by the
		// base reminder screens.
		messageTime = getIntent().getStringExtra("time");
		messageId = getIntent().getStringExtra("messageId");
		// 没有messageId时，内容格式为：内容^消息ID^时间
		if(NaNN.isNull(messageId)) {
			// The ^ is escaped because split takes a regex. With "B1;Li^42^9:00", contents becomes
			// "B1;Li", the id "42" and the time "9:00"; with fewer than three parts everything is
			// left as read.
			String[] appends = mqcontents.split("\\^");
			if(appends != null && appends.length > 2) {
				mqcontents = appends[0];
				messageId = appends[1];
				messageTime = appends[2];
				
			}
		}
		
		// The type code is the first ';' field, so "B1;Li" gives "B1"; the title chosen below is
		// replaced by the server's template title when one arrives.
		msgTypeId = mqcontents.split(";")[0];
		if(NaNN.isNotNull(mqcontents))
			array = mqcontents.split(";");
		// 处理未读消息
		if(NaNN.isNotNull(messageId))
			updateMessage(messageId);
		
		// 显示时间
		time = (TextView) findViewById(R.id.time);
		if(NaNN.isNotNull(messageTime))
			time.setText(messageTime);
		// 显示标题
		title = (TextView) findViewById(R.id.title);
		if("B1".equals(msgTypeId)) {
			title.setText("门诊就诊提醒");
		} else if("B2".equals(msgTypeId)) {
			title.setText("住院就诊提醒");
		} else if("A1".equals(msgTypeId)) {
			title.setText("停诊提醒");
		} else if("H1".equals(msgTypeId)) {
			title.setText("流行病提醒");
		} else if("H2".equals(msgTypeId)) {
			title.setText("新闻提醒");
		} else if("H3".equals(msgTypeId)) {
			title.setText("公告提醒");
		}
		deptSite = (TextView) findViewById(R.id.dept_site);
		// The template is requested only when a type code was found; without one, the detail text
		// stays as the layout defines it.
		if(NaNN.isNotNull(msgTypeId)) {
			initMessage();
		}
		ImageButton back = (ImageButton) findViewById(R.id.back_parent);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 修改消息提醒状态
	 * @param messageId
	 */
	private void updateMessage(String messageId) {
		// Read-status update sent to BASE_INTERFACE_ADDRESS; the reply is only logged when
		// non-empty.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "updateMessage");//接口标识
		map.put("messageId", messageId);
		String httpUrl = Constant.BASE_INTERFACE_ADDRESS+"/messageCenter.do";
		new HttpsGetDataTask(httpUrl, map, RemindDetailActivity.this) {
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

	@Override
	public void onClick(View v) {
		// No view ids are handled, so every click reaches default and does nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}
	/**
	 * 加载图片
	 * @param url
	 * @param imageView
	 */
	private void loadImage(String url, ImageView imageView) {//加载并显示图片
		/**初始化，用默认配置初始化*/
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

		/**创建显示配置信息*/
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub)		//设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.ic_empty)	//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.ic_error)       //设置图片加载或解码过程中发生错误显示的图片	
		.cacheInMemory(true)						//设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)							//设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)					//是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		// The relative url is joined to AREA_API_SERVER_ROOT with one slash; the placeholders set
		// above cover loading, an empty uri and failure.
		String s = Constant.AREA_API_SERVER_ROOT+"/"+url;
		/**启动图片下载线程*/
		imageLoader.displayImage(s, imageView, options);
	}
	
	private void initMessage() {
		// Requests the template for msgTypeId; the progress dialog is dismissed first in
		// onPostExecute so it closes on any reply.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getMsgType");
		map.put("msgTypeId", msgTypeId);
		String httpUrl = Constant.BASE_INTERFACE_ADDRESS+"/messageCenter.do";
		new HttpsGetDataTask(httpUrl, map, RemindDetailActivity.this) {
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
						// On flag "0" the handler is signalled even when data is empty;
						// typeContent then keeps its earlier value, "" at first, and formats to
						// empty text. getString throws for a missing description, title or picurl,
						// which the catch only logs, so no signal is sent in that case.
						if ("0".equals(flag)) {
							JSONObject ja = jr.getJSONObject("data");
							if (null != ja && ja.length() > 0) {
								typeContent = ja.getString("description");
								tittle = ja.getString("title");
								picture = ja.getString("picurl");
								title.setText(tittle);
							}
							handler.sendEmptyMessage(1);
						} else {
							Toast.makeText(RemindDetailActivity.this,
									"获取消息内容失败，请重试！", Toast.LENGTH_LONG).show();
						}

					} catch (Exception e1) {
						Log.e("解析消息类型异常", e1.getMessage());
						e1.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * 消息提醒信息handler
	 */
	public Handler handler = new Handler() {

		// The no-argument Handler binds to the looper of the thread that constructs the activity,
		// so this runs on the main thread, where views may be updated.
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is used: it fills dept_site by formatting typeContent with the contents
			// fields, {0} being the type code; a null or empty array shows a toast instead.
			switch (msg.what) {
			case 1:
				if(array != null && array.length > 0) {
					deptSite.setText(MessageFormat.format(typeContent, (Object[]) array));
				} else {
					Toast.makeText(RemindDetailActivity.this, "消息内容为空！！", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	};
}
