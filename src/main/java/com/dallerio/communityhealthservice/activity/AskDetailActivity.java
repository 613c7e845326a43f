/*
 * Shows one consultation thread and lets the user send follow-up messages in it. The ask id comes
 * from the launching Intent, and the thread is fetched from homeDoctor.do and shown in an
 * XListView, with a doctor header and a footer whose text and evaluation button depend on the
 * thread's status. A message can be text, an uploaded image or a recorded MP3; images and audio
 * are first uploaded through UpYunTool and then posted with addAskReceive. Every successful post,
 * pull-up load or AskItemStatusChangeEvent re-fetches the whole thread. Voice playback maps each
 * remote URL to an MD5-named cache file and downloads it once before playing.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.PublicKeys;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.adapter.AskDetailListAdapter;
import com.dallerio.communityhealthservice.bean.AskInfoListResult;
import com.dallerio.communityhealthservice.bean.AskItemStatusChangeEvent;
import com.dallerio.communityhealthservice.bean.AskReceiveListItemBean;
import com.dallerio.communityhealthservice.bean.DoctorEvaluateModel;
import com.dallerio.communityhealthservice.bean.IsExistHealthCardFlag;
import com.dallerio.util.DisplayUtil;
import com.dallerio.util.DownloadFileUtils;
import com.dallerio.util.EncryptUtils;
import com.dallerio.util.FileUtils;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Picasso.PicassoUtil;
import com.dallerio.util.Picasso.RoundedTransformationBuilder;
import com.dallerio.util.PlayUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.https.FileAsyncHttp;
import com.dallerio.util.https.FileHttpListener;
import com.dallerio.util.mp3.MP3Recorder;
import com.dallerio.util.mp3.MP3RecorderListener;
import com.dallerio.util.upyuntools.UpYunResult;
import com.dallerio.util.upyuntools.UpYunTool;
import com.dallerio.util.upyuntools.UpyunFileListener;
import com.dallerio.view.ChatView.ChatInputSendListener;
import com.dallerio.view.ChatView.ChatInputStatusListener;
import com.dallerio.view.ChatView.ChatInputView;
import com.dallerio.view.ChatView.MPlayListener;
import com.dallerio.view.upimg.TakeAndGetPictureDialog;
import com.dallerio.view.upimg.UpImgHelper;
import com.dallerio.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @类说明：我的咨询-咨询详情
 *
 */
public class AskDetailActivity extends ActivitySupport implements XListView.IXListViewListener {
	private FrameLayout container_basechat;
	private ChatInputView mChatInputView;
	private ImageView speechdel_indicator;
	private ImageButton ask_back_img;

	/**
	 * Y offsets in pixels for the delete-voice indicator animation; onCreate derives them from 60
	 * dp (negative, so the first step moves upward) and 10 dp.
	 */
	private float animTotalY = 0;
	private float animEndY = 0;

	private SharedPreferences share;
	private String userId;
	/**
	 * Required Intent extra "tag_text"; every request sends it, and onCreate closes the screen
	 * when it is empty.
	 */
	private String askId;

	// 语音播放
	private PlayUtil mPlayUtil = new PlayUtil();

	// 录音
	private boolean isSendSpeecher = false;// 是否发送语音
	/**
	 * Non-null only while a recording is running; onChatSendVoice uses it as a busy flag and
	 * refuses to start a second recording.
	 */
	private MP3Recorder mMp3Recorder;// 录音对象

	/**
	 * When false, remote audio is first downloaded to the cache file from getFileByURL and played
	 * from disk.
	 */
	private boolean isPlayOnline = false;// 是否直接在线播放，true，不缓存
	/**
	 * Only onChatSendImage checks this flag; when it is true, that method shows isOnlyTextSendInfo
	 * instead of opening the picture dialog.
	 */
	private boolean isOnlyTextSend = false;// true 时只能发送文字
	private String isOnlyTextSendInfo = "首条通知只能发送文字";
	/**
	 * Rebuilt on every successful load and passed to AskEvaluateActivity when the evaluation
	 * button is tapped.
	 */
	private DoctorEvaluateModel mDoctorEvaluateModel;

	private View mChatView;

	private LinearLayout doctorInfoView;
	private ImageView doctor_logo;
	private TextView doctorName;
	private TextView doctorArea;
	private TextView doctorDepart;
	private TextView doctorTitle;

	private XListView refreshListView;
	private View askFooterLay = null;
	private TextView footerTextView;

	private ImageView communitBtn;// 评价

	/**
	 * Keeps initDoctorInfo to the first load, so the repeated re-fetches do not reload the header
	 * image and texts.
	 */
	private boolean IsDoctorInfoInit = false;// 医生信息初始化标识

	private AskDetailListAdapter mAdapter;
	/**
	 * Latest parsed response; both click listeners read doctorId from it, so they rely on at least
	 * one load having succeeded.
	 */
	private AskInfoListResult askInfoListResult;
	private AskDetailActivity mContext;

	private TakeAndGetPictureDialog takeAndGetPictureDialog;
	private String doctorId;
	/**
	 * The adapter gets this same list instance, so setListViewData refills it in place rather than
	 * replacing it, and notifyDataSetChanged shows the new rows.
	 */
	private final ArrayList<AskReceiveListItemBean> reciverDataList = new ArrayList<AskReceiveListItemBean>();

	private boolean isShowImg = true;
	private DownloadFileUtils downloadFileUtils;
	private TextView ask_title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_detail_activity_lay);
		// Registers onEventMainThread; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);

		share = getSharedPreferences("userInfo", MODE_PRIVATE);
		userId = share.getString("userId", "");
		askId = getIntent().getStringExtra("tag_text");
		
		mContext = this; 
		animTotalY = -DisplayUtil.dipTopx(mContext, 60);// 删除语音指示动画 起始点
		animEndY = DisplayUtil.dipTopx(mContext, 10);// 删除语音指示动画 结束点

		// 初始化布局，监听器
		if (TextUtils.isEmpty(askId)) {
			// With no ask id, no views or listeners are set up, and the screen closes after the
			// toast.
			ToastUtil.makeShortToast(mContext, "数据异常");
			finish();
		} else {
			// Order matters: initView finds container_basechat and the input view, addChatView
			// adds the chat layout to that container, initListener uses the views from initView,
			// and the fetch goes last because its callback fills refreshListView and the header.
			initView();
			addChatView();
			initListener();
			doHttpAskGetAskInfoList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Without this, EventBus keeps a reference to the finished activity and keeps calling its
		// handler.
		EventBus.getDefault().unregister(this);
	}

	private void initView() {
		container_basechat = (FrameLayout) findViewById(R.id.container_basechat);
		mChatInputView = (ChatInputView) findViewById(R.id.chatinputview);
		speechdel_indicator = (ImageView) findViewById(R.id.speechdel_indicator);

		ask_back_img = (ImageButton) findViewById(R.id.ask_back_img);
		ask_title_tv = (TextView) findViewById(R.id.ask_title_tv);
		// 初始化界面
		ask_title_tv.setText("咨询");
	}

	private void initListener() {
		mChatInputView.setStatusListener(chatInputStatusListener);
		mChatInputView.setSendListener(chatInputSendListener); // 监听聊天输入框，发送事件，更新聊天列表
		mPlayUtil.setMPlayListener(mp3MPlayListener); // 监听音频播放
		ask_back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 添加对话界面 **/
	private void addChatView() {
		// Inflated without a parent; the next lines read its child views, and the layout is then
		// added to container_basechat.
		mChatView = LayoutInflater.from(mContext).inflate(R.layout.chat_view_lay, null);
		doctorInfoView = (LinearLayout) mChatView.findViewById(R.id.doctorInfoView);// 医生信息
		doctor_logo = (ImageView) mChatView.findViewById(R.id.doctor_logo);
		doctorName = (TextView) mChatView.findViewById(R.id.doctorName);
		doctorArea = (TextView) mChatView.findViewById(R.id.doctorArea);
		doctorDepart = (TextView) mChatView.findViewById(R.id.doctorDepart);
		doctorTitle = (TextView) mChatView.findViewById(R.id.doctorTitle);

		refreshListView = (XListView) mChatView.findViewById(R.id.refreshListView);
		communitBtn = (ImageView) mChatView.findViewById(R.id.communitBtn);

		container_basechat.addView(mChatView);
		addFootView(); // 增加FootView
	}

	private void addFootView() {
		// The footer is inflated once and kept in a field, because reflashFooterViewLay changes
		// its text and visibility later.
		if (askFooterLay == null) {
			askFooterLay = LayoutInflater.from(mContext).inflate(R.layout.ask_list_item_footer_lay, null);
			footerTextView = (TextView) askFooterLay.findViewById(R.id.footerTv);
		}
		refreshListView.addFooterView(askFooterLay);
		// Pull-to-refresh is off and pull-to-load is on, so the only gesture is pulling up, which
		// calls onLoadMore and reloads the thread; the "complete" state stays hidden until
		// setListViewData runs.
		refreshListView.setPullLoadEnable(true);
		refreshListView.setPullRefreshEnable(false);
		refreshListView.setXListViewListener(this);
		refreshListView.setShowComplete(false);

		doctorInfoView.setOnClickListener(mClickListener);
		communitBtn.setOnClickListener(mClickListener);
	}

	/**
	 * 
	 * @方法说明：http获取咨询详情
	 */
	private void doHttpAskGetAskInfoList() {
		// Request for the whole thread; pageSize and pageNo go out as empty strings.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findAskDetail");
		map.put("askId", askId);
		// The hospital code comes from the app-wide IsExistHealthCardFlag singleton.
		map.put("hspId", IsExistHealthCardFlag.getInstance().getIsExistFlag().hspConfigCode);
		map.put("pageSize", "");
        map.put("pageNo", "");
        map.put("deviceType", "android");
		final String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/homeDoctor.do";

		new HttpsGetDataTask(httpUrl, map, AskDetailActivity.this) { // 網絡請求
			@Override
			protected void onPreExecute() {
				AskDetailActivity.this.startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				// The progress dialog shown in onPreExecute is closed before the result is
				// checked, so it also goes away on failure.
				AskDetailActivity.this.stopProgressDialog();
				if (!(StringUtil.isEmpty(result))) {
					try {
						JSONObject resultObject = new JSONObject(result);
						String flag = resultObject.getString("flag");
						// Only flag "0" is parsed and shown; other flags, an empty result or a
						// parse exception leave the screen unchanged.
						if ("0".equals(flag)) {
							askInfoListResult = JsonUtils.fromJson(result, AskInfoListResult.class);

							setListViewData(askInfoListResult, result); // 設置listview的数据

							refreshListView.stopRefreshAndLoading();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * 
	 * @方法说明：设置列表数据
	 */
	private void setListViewData(AskInfoListResult item, String resultString) {
		// With no data or an empty receive list, the evaluation model, doctor header and message
		// list keep their previous values.
		if (item == null || ListUtils.getSize(item.data.receiveList) <= 0) {
		} else {
			/** 评价模块 */
			mDoctorEvaluateModel = new DoctorEvaluateModel();
			mDoctorEvaluateModel.doctorId = item.data.doctorId;
			mDoctorEvaluateModel.doctorName = item.data.doctorName;
			mDoctorEvaluateModel.doctorHeadUrl = item.data.doctorHeadUrl;
			mDoctorEvaluateModel.doctorTitle = item.data.doctorPostTittle;
			mDoctorEvaluateModel.doctorAreaName = item.data.doctorHspConfigName;
			mDoctorEvaluateModel.doctorDepartName = item.data.doctorDeptName;
			mDoctorEvaluateModel.askId = askId;
			if (mDoctorEvaluateModel != null) {
				mDoctorEvaluateModel.askId = askId;
				// 取第一个非空的居民id和居民姓名
				if (ListUtils.getSize(item.data.receiveList) > 0) {
					// The first non-empty residentId and the first non-empty residentName are
					// searched separately, so they may come from different messages. Example: [{id
					// "", name "A"}, {id "7", name ""}] gives residentId "7" and residentName "A".
					for (int i = 0; i < item.data.receiveList.size(); i++) {
						if (!TextUtils.isEmpty(item.data.receiveList.get(i).residentId)) {
							mDoctorEvaluateModel.residentId = item.data.receiveList.get(i).residentId;
							break;
						}
					}
					for (int i = 0; i < item.data.receiveList.size(); i++) {
						if (!TextUtils.isEmpty(item.data.receiveList.get(i).residentName)) {
							mDoctorEvaluateModel.residentName = item.data.receiveList.get(i).residentName;
							break;
						}
					}
				}
			}

			// Kept for doHttpAskAddAskedAll, which sends it with every new message.
			doctorId = item.data.doctorId;
			doctorInfoView.setVisibility(View.VISIBLE);
			if (!IsDoctorInfoInit) {
				initDoctorInfo(item);
				IsDoctorInfoInit = true;
			}

			// Refilled in place, because the adapter holds this same list.
			reciverDataList.clear();
			reciverDataList.addAll(item.data.receiveList);
		}

		refreshListView.setShowComplete(true);
		// The adapter is created once, with the response data from the first load; later loads
		// only update the reminder text and notify the adapter.
		if (mAdapter == null) {

			mAdapter = new AskDetailListAdapter(mContext, reciverDataList, isShowImg,false, item.data,
					myOnClickListener);
			mAdapter.initAskRemindTV(item.data.askRemind);
			refreshListView.setAdapter(mAdapter);
		} else {
			if (item != null) {
				mAdapter.initAskRemindTV(item.data.askRemind);
				mAdapter.notifyDataSetChanged();
			}
		}
		// 最后刷新底部提示和评价按钮
		if (item != null) {
			reflashFooterViewLay(item);

			refreshListView.setSelection(refreshListView.getBottom());

		}
	}

	/**
	 * 
	 * @方法说明：点击列表中的消息条目查看医生信息
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Expects the adapter to have tagged the clicked view with its Integer row position.
			int poision = (Integer) v.getTag();
			int type = mAdapter.getItemViewType(poision);
			switch (type) {
			// Text, image and voice rows (view types 4, 5 and 6) open the doctor's profile; clicks
			// on any other row type are ignored.
			case 4:// 文字
			case 5:// 图片
			case 6:// 语音
				Intent intent = new Intent(mContext, DoctorDetailActivity.class);
				intent.putExtra("tag_text", askInfoListResult.data.doctorId);
				intent.putExtra("TAG_BOOLEAN", false);
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	};

	private void reflashFooterViewLay(AskInfoListResult dData) {
		if (dData != null) {
			// With shutSign "0", status "3" hides the footer and input and shows the finished
			// evaluation icon, "2" shows the replied reminder with an active evaluate button, and
			// any other status shows the no-reply reminder with the button disabled. With any
			// other shutSign, the footer and input are always hidden, and the icon depends on
			// status alone. This class never makes the footer or the input visible again once
			// hidden.
			if (dData.data.shutSign.equals("0")) {// 是否结束：0 医生可点击发起结束
													// 1 医生不可点击结束
				if (dData.data.status.equals("3")) {// 回复状态：1 暂无回复 2 已回复 3
													// 已结束
					askFooterLay.setVisibility(View.GONE);
					mChatInputView.setVisibility(View.GONE);
					communitBtn.setImageResource(R.drawable.inquiry_evaluation_ok);
					communitBtn.setEnabled(false);
				} else if (dData.data.status.equals("2")) {
					footerTextView.setText(dData.data.replyedRemind);
					communitBtn.setImageResource(R.drawable.inquiry_evaluation);
					communitBtn.setEnabled(true);
				} else {
					footerTextView.setText(dData.data.noReplyRemind);
					communitBtn.setImageResource(R.drawable.inquiry_waitingforreply);
					communitBtn.setEnabled(false);
				}
			} else {
				askFooterLay.setVisibility(View.GONE);
				mChatInputView.setVisibility(View.GONE);
				if (dData.data.status.equals("3")) {
					communitBtn.setImageResource(R.drawable.inquiry_evaluation_ok);
					communitBtn.setEnabled(false);
				} else if (dData.data.status.equals("2")) {
					communitBtn.setImageResource(R.drawable.inquiry_closed);
					communitBtn.setEnabled(true);
				} else {
					communitBtn.setImageResource(R.drawable.inquiry_close_ok);
					communitBtn.setEnabled(false);
				}
			}
		}

	}

	/**
	 * 
	 * @方法说明：初始化医生信息(头像、姓名等)
	 */
	private void initDoctorInfo(AskInfoListResult item) {
		// A valid URL is drawn as an oval with a placeholder; otherwise the default drawable is
		// shown without the transform.
		if (PicassoUtil.isAvailablePicassoUrl(item.data.doctorHeadUrl)) {
			Picasso.with(mContext).load(item.data.doctorHeadUrl).placeholder(R.drawable.loginman)
					.transform(new RoundedTransformationBuilder().oval(true).build()).into(doctor_logo);
		} else {
			Picasso.with(mContext).load(R.drawable.loginman).into(doctor_logo);
		}

		// Each header text is hidden when its value is empty, so missing fields take up no space.
		if (TextUtils.isEmpty(item.data.doctorName)) {
			doctorName.setVisibility(View.GONE);
		} else {
			doctorName.setVisibility(View.VISIBLE);
			doctorName.setText(item.data.doctorName);
		}

		if (TextUtils.isEmpty(item.data.doctorHspConfigName)) {
			doctorArea.setVisibility(View.GONE);
		} else {
			doctorArea.setVisibility(View.VISIBLE);
			doctorArea.setText(item.data.doctorHspConfigName);
		}

		if (TextUtils.isEmpty(item.data.doctorDeptName)) {
			doctorDepart.setVisibility(View.GONE);
		} else {
			doctorDepart.setVisibility(View.VISIBLE);
			doctorDepart.setText(item.data.doctorDeptName);
		}

		if (TextUtils.isEmpty(item.data.doctorPostTittle)) {
			doctorTitle.setVisibility(View.GONE);
		} else {
			doctorTitle.setVisibility(View.VISIBLE);
			doctorTitle.setText(item.data.doctorPostTittle);
		}
	}

	// 播放音频
	public void playMp3(final String mp3Url) {
		if (!Utils.isBlank(mp3Url)) {
			if (mp3Url.toLowerCase().startsWith("http")) {
				if (isPlayOnline) { // 直接播放
					onMp3PalyStart(mp3Url);
					mPlayUtil.startPlaying(mp3Url);
				} else {
					File fileMp3 = getFileByURL(mp3Url);
					if (fileMp3.exists()) {// 文件存在，直接播放
						onMp3PalyStart(mp3Url);
						mPlayUtil.startPlaying("file://" + fileMp3.getPath());
					} else {
						// The key is the same MD5 hash used for the cache file name, and the
						// in-flight list blocks a second download of the same URL while one is
						// running, so a repeat tap during a download does nothing.
						final String cacheKey = EncryptUtils.EncodingMD5(mp3Url);
						if (!mp3DownLoadCache.contains(cacheKey)) {
							mp3DownLoadCache.add(cacheKey);
							new FileAsyncHttp().setUrl(mp3Url).doHttp(fileMp3, new FileHttpListener() {

								@Override
								public void httpCallBackProgress(long bytesWritten, long totalSize,
										double valueProgress) {
								}

								@Override
								public void httpCallBackFile(File file, int status) {
									// The key is removed before the status check, so a failed
									// download can be tried again on the next tap.
									mp3DownLoadCache.remove(cacheKey);
									// Playback starts only on HTTP 200 with an existing file;
									// other results do nothing.
									if (status == 200 && file != null && file.exists()) {
										onMp3PalyStart(mp3Url);
										mPlayUtil.startPlaying("file://" + file.getPath());
									}
								}
							});
						}
					}
				}
			} else if (mp3Url.toLowerCase().startsWith("file://")) {
				onMp3PalyStart(mp3Url);
				mPlayUtil.startPlaying(mp3Url);
			} else if (mp3Url.startsWith(File.separator)) {
				onMp3PalyStart(mp3Url);
				mPlayUtil.startPlaying("file://" + mp3Url);
			}
		}
	}

	/**
	 * MD5 keys of the downloads still running, filled and emptied by playMp3.
	 */
	protected ArrayList<String> mp3DownLoadCache = new ArrayList<String>();

	/**
	 * 开始播放音频
	 * 
	 * @param mp3Url
	 */
	public void onMp3PalyStart(String mp3Url) {
		// Tells the adapter which row is playing; onMp3PlayStop clears it by passing an empty
		// string.
		mAdapter.setPlayUrl(mp3Url);
	}

	/**
	 * 根据音频地址生成 File
	 * 
	 * @param httpUrl
	 * @return
	 */
	private File getFileByURL(String httpUrl) {
		// The same URL always gives the same "cache/<md5>.mp3" path, so the exists() check in
		// playMp3 finds earlier downloads.
		String fileName = EncryptUtils.EncodingMD5(httpUrl) + ".mp3";
		File file = FileUtils.createFileInContext(mContext, "cache" + File.separator + fileName);
		return file;
	}

	/**
	 * 结束播放音频
	 */
	public void onMp3PlayStop() {
		mAdapter.setPlayUrl("");
	}

	/**
	 * 音频播放事件监听器
	 */
	private final MPlayListener mp3MPlayListener = new MPlayListener() {

		@Override
		public void onMediaPlayStop(String mPlayingPath) {
			onMp3PlayStop();
		}

		@Override
		public void onMediaPlayStartError(String mPlayingPath) {
			onMp3PlayStop();
		}

	};

	/**
	 * 医生信息栏与评价按钮点击事件
	 */
	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			if (view.getId() == R.id.doctorInfoView) {
				Intent intent = new Intent(mContext, DoctorDetailActivity.class);
				intent.putExtra("tag_text", askInfoListResult.data.doctorId);
				intent.putExtra("TAG_BOOLEAN", false);
				startActivity(intent);

			} else if (view.getId() == R.id.communitBtn) {
				Intent intent = new Intent(mContext, AskEvaluateActivity.class);
				intent.putExtra("TAG_CLASS", mDoctorEvaluateModel);
				// Request code 121 gets no branch of its own in onActivityResult, which only
				// forwards it to UpImgHelper.
				startActivityForResult(intent, 121);
			}

		}
	};
	/**
	 * 聊天界面，点击发送事件
	 */
	private final ChatInputSendListener chatInputSendListener = new ChatInputSendListener() {
		@Override
		public void onChatSendVoice(View view, int type) {

			// 0 开始录音
			if (type == 0) {
				// Type 0 starts a recording, 3 cancels it and 2 stops it and sends; other values
				// do nothing.
				isSendSpeecher = false;
				// A recorder is still set, so the earlier recording is not finished yet; the input
				// view is reset and no new recorder is started.
				if (mMp3Recorder != null) {
					ToastUtil.makeShortToast(mContext, "上次录音还没有完成，请稍后操作");
					mChatInputView.stopSpeecher(false);
					return;
				}

				String fileName = FileUtils.getFilenameByTime("voice_", ".mp3");
				File fileRecorder = FileUtils
						.createFileInContext(mContext, PublicKeys.StoreContext_XMPP_Sound + File.separator + fileName);
				// A null file means no storage is available for the recording.
				if (fileRecorder == null) {
					ToastUtil.makeShortToast(mContext, "没有存储卡，无法进行录音");
					mChatInputView.stopSpeecher(false);
					return;
				}

				mMp3Recorder = new MP3Recorder(fileRecorder);
				mMp3Recorder.setRecorderListener(mp3RecorderListener);
				mMp3Recorder.start();
			}

			// 3 取消录音
			if (type == 3) {
				// The flag is cleared, so the stop callback throws the recording away instead of
				// sending it.
				isSendSpeecher = false;
				if (mMp3Recorder != null) {
					mMp3Recorder.stop();
					mMp3Recorder = null;
				}
			}

			// 2 结束录音并发送
			if (type == 2) {
				// Set before stop(), because mp3RecorderListener reads it when the recorder
				// reports the stop.
				isSendSpeecher = true;
				if (mMp3Recorder != null) {
					mMp3Recorder.stop();
					mMp3Recorder = null;
				}
			}
		}

		@Override
		public void onChatSendText(View view, String msgString) {
			doHttpAskAddAskedText(msgString);
		}

		@Override
		public void onChatSendImage(View view) {
			if (isOnlyTextSend) {
				ToastUtil.makeShortToast(mContext, isOnlyTextSendInfo);
			} else {
				UpImgHelper.getInstance().initalize(mContext, 1, 800);
				takeAndGetPictureDialog = new TakeAndGetPictureDialog(mContext);
				takeAndGetPictureDialog.show();
			}
		}
	};

	/**
	 * 录音完成， 事件监听器
	 */
	private final MP3RecorderListener mp3RecorderListener = new MP3RecorderListener() {

		@Override
		public void onMp3RecoderSotp(String mp3FilePath, long length, boolean isTrueRecorder) {
			// Recordings shorter than 1000 are rejected; sendMsgVoice divides the length by 1000
			// for audioTime. Example: 999 shows "录音失败", and 2500 is sent with audioTime "2".
			if (isSendSpeecher && !TextUtils.isEmpty(mp3FilePath) && isTrueRecorder) {
				if (length >= 1000) {
					sendMsgVoice(mp3FilePath, length);// 发送语音信息
				} else {
					ToastUtil.makeShortToast(mContext, "录音失败");
				}
			}
		}

		@Override
		public void onMp3RecoderStart(boolean isTrueRecorder) {
		}
	};

	private final ChatInputStatusListener chatInputStatusListener = new ChatInputStatusListener() {
		@Override
		public void onDeleteViewStart(long totalTimeValue) {// 需要删除语音会响应
			// Shows the indicator and starts the two-step animation; animStep2 hides it again at
			// the end.
			speechdel_indicator.setVisibility(View.VISIBLE);
			animStep1();
		}

		@Override
		public void onDeleteViewFinish() {
		}
	};

	// image-------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UpImgHelper.getInstance().onUpImgActivityResult(mContext, requestCode, resultCode, data);
		// Handles only request codes 201 and 202 with RESULT_OK (-1), and only when the helper
		// holds at least one picture; it takes the first picture.
		if ((requestCode == 201 || requestCode == 202) && resultCode == -1 && UpImgHelper.getInstance().getSize() > 0) {
			String imageUrl = UpImgHelper.getInstance().drr.get(0);
			// Only the compressed thumbUrl is passed on to the upload in sendMsgImage.
			String thumbUrl = UpImgHelper.getInstance().getImageCompressPath(imageUrl); // 上传压缩后的图片
			sendMsgImage(imageUrl, thumbUrl);
		}
	}

	public void sendMsgImage(String imageUrl, String thumbUrl) {
		UpYunTool upYunTool = new UpYunTool("communityconsult", mContext, thumbUrl, new UpyunFileListener() {
			@Override
			public void onUpyunFileBack(UpYunResult upYunResult) {
				// A failed upload is dropped with no message to the user.
				if (upYunResult.isTrueUpYun) {
					doHttpAskAddAskedImage(upYunResult.thumbUrl, upYunResult.picTip);
				}
			}
		});
		upYunTool.doUpyunImage();
	}

	private void doHttpAskAddAskedText(String content) {
		// The empty check uses trimmed text, but the 500 limit counts the untrimmed length.
		// Example: "   " is rejected as empty, and 501 characters are rejected as too long.
		if (content.toString().trim().length() == 0) {
			ToastUtil.makeShortToast(mContext, "内容不能为空");
		} else if (content.length() > 500) {
			ToastUtil.makeShortToast(mContext, "超过500限制字符");
		} else {
			doHttpAskAddAskedAll(content, "", "", "", "");
		}
	}

	private void doHttpAskAddAskedImage(String imageurl, String imageTip) {
		doHttpAskAddAskedAll("", imageurl, imageTip, "", "");
	}

	private void doHttpAskAddAskedSound(String audiourl, String audioTime) {
		doHttpAskAddAskedAll("", "", "", audiourl, audioTime);
	}

	/**
	 * 
	 * @方法说明：添加追问
	 * @param content
	 * @param imageurl
	 * @param imageTip
	 * @param audiourl
	 * @param audioTime
	 */
	private void doHttpAskAddAskedAll(String content, String imageurl, String imageTip, String audiourl,
			String audioTime) {
		// Text, image and voice all use this one request; the fields a message type does not use
		// go out as empty strings.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "addAskReceive");
		map.put("askId", askId);
		map.put("doctorId", doctorId);
		map.put("content", content);
		map.put("picUrl1", imageurl);
		map.put("audioUrl", audiourl);
		map.put("audioTime", audioTime);
		map.put("deviceType", "android");
		final String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/homeDoctor.do";

		new HttpsGetDataTask(httpUrl, map, AskDetailActivity.this) { // 網絡請求
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if (!(StringUtil.isEmpty(result))) {
					try {
						JSONObject resultObject = new JSONObject(result);
						String flag = resultObject.getString("flag");
						if ("0".equals(flag)) {
							// The thread is reloaded so the new message appears, and the helper's
							// picture list is cleared so the next picker starts empty.
							doHttpAskGetAskInfoList();
							UpImgHelper.getInstance().drr.clear();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	// 发送（添加）语音文件
	public void sendMsgVoice(String mp3FilePath, long length) {
		// Integer division, so the seconds are truncated: 1999 becomes "1".
		final String audioTime = length / 1000 + "";
		UpYunTool upYunTool = new UpYunTool("communityconsult", mContext, mp3FilePath, new UpyunFileListener() {
			@Override
			public void onUpyunFileBack(UpYunResult upYunResult) {
				if (upYunResult.isTrueUpYun) {
					doHttpAskAddAskedSound(upYunResult.fileUrl, audioTime);
				}
			}
		});
		upYunTool.doUpyunSound();
	}

	/**
	 * greenrobot EventBus calls this method on the main thread because of its onEventMainThread
	 * name; it reloads the thread.
	 */
	public void onEventMainThread(AskItemStatusChangeEvent event) {
		doHttpAskGetAskInfoList(); // 重新刷新页面
	}

	private void animStep1() {
		// Step one runs three animations together: a 500 ms fade-in, a 1000 ms full turn about the
		// view's center, and a 1000 ms move from near zero to animTotalY. The end of the move
		// starts step two.
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(500);
		animationSet.addAnimation(alphaAnimation);
		RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1000);
		animationSet.addAnimation(rotateAnimation);

		// TranslateAnimation takes absolute pixel deltas in the order fromX, toX, fromY, toY.
		TranslateAnimation translateAnimation = new TranslateAnimation(0.1f, 0.1f, 0.1f, animTotalY);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animStep2();
			}
		});
		translateAnimation.setDuration(1000);
		animationSet.addAnimation(translateAnimation);
		speechdel_indicator.startAnimation(animationSet);
	}

	private void animStep2() {
		AnimationSet animationSet = new AnimationSet(true);
		// Moves from animTotalY down to animEndY over 1000 ms, then hides the indicator with
		// INVISIBLE so it keeps its layout space.
		TranslateAnimation translateAnimation = new TranslateAnimation(0.1f, 0.1f, animTotalY, animEndY);
		translateAnimation.setDuration(1000);
		animationSet.addAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				speechdel_indicator.setVisibility(View.INVISIBLE);
			}
		});
		speechdel_indicator.startAnimation(animationSet);
	}

	/*---------------------------------------------xlistview刷新回调方法---------------------------------------------------*/
	@Override
	public void onRefresh() {
	}

	/**
	 * Pull-up reloads the whole thread through the same request as the first load, and a
	 * successful load calls stopRefreshAndLoading to end the loading state.
	 */
	@Override
	public void onLoadMore() {
		doHttpAskGetAskInfoList();
	}

}
