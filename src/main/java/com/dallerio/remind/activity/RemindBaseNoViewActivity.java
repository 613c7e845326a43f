/*
 * Reads a reminder message from the launching intent, splits its semicolon-separated contents to
 * find the template key, and tells the server the message was read when an id is present. onCreate
 * only runs initMsg, which in turn may start updateMessage; nothing is inflated or displayed here.
 * Two further helpers sit beside it: loadImage shows a server-relative image through the shared
 * ImageLoader, and initMessageTemplate fetches the template for keyWord and hands the parsed
 * TNewsInfo to the handler field with what set to LOADING_MSG_TEMPLATE_SUCCESS.
 */
package com.dallerio.remind.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息提醒-没有视图界面
 */
public class RemindBaseNoViewActivity extends ActivitySupport {
	
	protected ImageButton backImg;
	protected TextView title;
	protected TextView msgTitle;
	protected TextView msgTime;
	protected TextView msgContent;
	protected Handler handler;
	/**
	 * The what code initMessageTemplate puts on the message carrying the parsed template, so a
	 * receiving handler can tell this result apart from other messages.
	 */
	protected static final int LOADING_MSG_TEMPLATE_SUCCESS = 0;
	protected String mqcontents = "";	// 消息内容
	protected String messageTime = "";	// 发送时间
	protected String messageId = "";	// 消息提醒ID
	protected String keyWord = "";		// 关键词，消息模板的主键，区分是哪种消息
	/**
	 * Every field of contents in order; index 0 is also copied to keyWord, so contents "B1;x;y"
	 * gives ["B1","x","y"] and keyWord "B1".
	 */
	protected String[] msgContentArray;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMsg();
	}
	
	/**
	 * 初始化消息信息
	 */
	private void initMsg() {
		// The intent must carry a "contents" string extra: if the extras or that key are missing,
		// the split below throws. An empty contents splits to one empty element, so keyWord
		// becomes empty.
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
	 * 修改消息提醒状态
	 * @param messageId
	 */
	private void updateMessage(String messageId) {
		// Marks the message read on the server; the reply is only logged, and any non-empty body
		// is taken as success, so a failed update leaves no trace beyond the missing log line.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "updateMessage");//接口标识
		map.put("messageId", messageId);
		String httpUrl = PropertiesUtil.getProperty("HTTP_SERVER") + "/messageCenter.do";
		new HttpsGetDataTask(httpUrl, map, RemindBaseNoViewActivity.this) {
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
		// The ImageLoader singleton is initialised with a default configuration before use on each
		// call, because displayImage needs a configured loader.
		ImageLoader imageLoader = ImageLoader.getInstance();
		
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		
		/**	创建显示配置信息*/
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub)		//设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.ic_empty)	//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.ic_error)       //设置图片加载或解码过程中发生错误显示的图片	
		.cacheInMemory(true)						//设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)							//设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)					//是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// The given url is relative: "img/a.png" becomes AREA_API_SERVER_ROOT + "/img/a.png", so a
		// url with a leading slash yields a double slash.
		String s = Constant.AREA_API_SERVER_ROOT+"/"+url;
		/**启动图片下载线程*/
		imageLoader.displayImage(s, imageView, options);
	}
	
	/**
	 * 根据ID查询消息模板信息
	 */
	private void initMessageTemplate() {
		// Asks the server for the template keyed by keyWord; the progress dialog spans the
		// request, shown in onPreExecute and dismissed first in onPostExecute so it closes on
		// every reply.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getMsgType");
		map.put("msgTypeId", keyWord);
		String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
		new HttpsGetDataTask(httpUrl, map, RemindBaseNoViewActivity.this) {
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
						// Flag "0" means success and any other flag shows a retry toast. A success
						// whose data object is empty sends nothing, and JSON errors such as a
						// missing flag or data key are only printed.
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
							Toast.makeText(RemindBaseNoViewActivity.this,
									"获取消息内容失败，请重试！", Toast.LENGTH_LONG).show();
						}

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}.execute();
	}
	
}
