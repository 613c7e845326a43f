/*
 * Shows the reply thread of one doctor notification and lets the user answer with text, a picture
 * or a recorded voice clip. onCreate takes the notification from the intent, builds the list and
 * input views, then fetches the thread from the homeDoctor endpoint. Every reply the server
 * accepts triggers a fresh fetch, so the list shows what the server holds. Picture and voice
 * replies are first uploaded with UpYunTool, and the returned URL is posted through
 * doHttpReceiveAskAll. Recording is driven by status codes from ChatInputView, and remote voice
 * clips are downloaded to a cache file keyed by the URL's MD5 before playing.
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
import android.widget.TextView;

import com.dallerio.PublicKeys;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.adapter.GroupChatDetailListAdapter;
import com.dallerio.communityhealthservice.bean.GetGroupAskInfoListResult;
import com.dallerio.communityhealthservice.bean.GroupAskInfoItem;
import com.dallerio.communityhealthservice.bean.GroupAskItem;
import com.dallerio.communityhealthservice.bean.IsExistHealthCardFlag;
import com.dallerio.util.DisplayUtil;
import com.dallerio.util.EncryptUtils;
import com.dallerio.util.FileUtils;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the XListView listener so that pulling up calls onLoadMore. Pull-to-refresh is
 * switched off in initAdapter, so onRefresh is never reached from the list.
 */
public class GroupChatDetailActivity extends ActivitySupport implements XListView.IXListViewListener {

	private GroupChatDetailActivity mContext;
	private ImageButton ask_back_img;
	private TextView ask_title_tv;
	private FrameLayout container_basechat;
	/**
	 * Preferences file "userInfo"; userId falls back to an empty string when none is stored and is
	 * sent to the server as it is.
	 */
	private SharedPreferences share;
	private XListView refreshListView;
	/**
	 * Notification passed in under "TAG_CLASS"; its notifyId keys both the thread fetch and every
	 * reply post.
	 */
	private GroupAskItem item;
	private GetGroupAskInfoListResult getGroupAskInfoListResult;

	private GroupChatDetailListAdapter mAdapter;
	private View mChatView;

	/**
	 * Pixel offsets set in onCreate from 60 dp (negated, so the indicator rises) and 10 dp;
	 * animStep1 moves to animTotalY and animStep2 moves from there to animEndY.
	 */
	private float animTotalY = 0;
	private float animEndY = 0;

	private PlayUtil mPlayUtil = new PlayUtil();

	private ImageView speechdel_indicator;
	private TakeAndGetPictureDialog takeAndGetPictureDialog;
	/**
	 * Final list shared with the adapter, which is built once with this same reference, so later
	 * clear and addAll calls show up after notifyDataSetChanged.
	 */
	private final ArrayList<GroupAskInfoItem> listDatas = new ArrayList<>();

	private String userId;
	/**
	 * Set to true only when the user releases to send (status 2); the recorder listener reads it
	 * after stop to decide whether the finished file is uploaded.
	 */
	private boolean isSendSpeecher = false;
	private ChatInputView mChatInputView;
	/**
	 * Non-null while a recording runs; a new recording is refused until it is stopped and cleared.
	 */
	private MP3Recorder mMp3Recorder;

	/**
	 * When true, the picture button shows isOnlyTextSendInfo as a toast instead of opening the
	 * picker.
	 */
	private boolean isOnlyTextSend = false;
	private String isOnlyTextSendInfo = "首条通知只能发送文字";
	private GroupAskItem mGroupAskItemInfo;

	/**
	 * Page marker read by the fetch callback: at 1 the response replaces listDatas, otherwise it
	 * is appended.
	 */
	private int currentNo = 1;
	private boolean enableLoadMore = true;

	/**
	 * MD5 keys of voice URLs whose download is in flight, so repeated taps on one clip start only
	 * one download.
	 */
	protected ArrayList<String> mp3DownLoadCache = new ArrayList<String>();
	/**
	 * When true, http voice URLs are streamed directly instead of being downloaded to the cache
	 * first.
	 */
	private boolean isPlayOnline = false;
	/**
	 * Scratch list that setGroupData clears and refills on each call.
	 */
	private List<GroupAskInfoItem> listDatasNew = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_detail_activity_lay);

		mContext = this;
		share = getSharedPreferences("userInfo", MODE_PRIVATE);	
        userId = share.getString("userId", "");
		item = (GroupAskItem) getIntent().getSerializableExtra("TAG_CLASS");
		// A missing extra or an empty notifyId ends the activity before any view is set up, since
		// every request needs notifyId.
		if (item == null) {
			ToastUtil.makeShortToast(mContext, "数据异常");
			finish();
			return;
		}
		if (TextUtils.isEmpty(item.notifyId)) {
			ToastUtil.makeShortToast(mContext, "数据异常");
			finish();
			return;
		}
		animTotalY = -DisplayUtil.dipTopx(mContext, 60);
		animEndY = DisplayUtil.dipTopx(mContext, 10);

		// Order matters: initView finds the container that addListView fills, addListView creates
		// the list that initAdapter configures, and the fetch runs last so its callback finds the
		// list ready.
		initView();
		addListView();
		initListener();
		initAdapter();
		doHttpGetGroupChatListInfo();
	}

	private void initView() {
		ask_back_img = (ImageButton) findViewById(R.id.ask_back_img);
		ask_title_tv = (TextView) findViewById(R.id.ask_title_tv);
		container_basechat = (FrameLayout) findViewById(R.id.container_basechat);
		mChatInputView = (ChatInputView) findViewById(R.id.chatinputview);
		speechdel_indicator = (ImageView) findViewById(R.id.speechdel_indicator);

	}

	private void initListener() {
		mChatInputView.setStatusListener(chatInputStatusListener);
		mChatInputView.setSendListener(chatInputSendListener);
		mPlayUtil.setMPlayListener(mp3MPlayListener);
		ask_back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void addListView() {
		// The list lives in a separately inflated layout added to container_basechat, so
		// refreshListView must be looked up on mChatView rather than on the activity.
		mChatView = (LayoutInflater.from(mContext)).inflate(R.layout.groupchat_detail_act_layout, null);
		refreshListView = (XListView) mChatView.findViewById(R.id.refreshListView);
		container_basechat.addView(mChatView);
	}

	private void initAdapter() {  
		// The adapter is not set here; the first successful fetch creates it and attaches it.
		refreshListView.setPullLoadEnable(true);
		refreshListView.setPullRefreshEnable(false);
		refreshListView.setXListViewListener(this);
		refreshListView.setShowComplete(false);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// UpImgHelper handles the result first so that drr holds the chosen paths; only request
		// codes 201 or 202 with RESULT_OK go on to send the first entry.
		UpImgHelper.getInstance().onUpImgActivityResult(mContext, requestCode, resultCode, data);
		if ((requestCode == 201 || requestCode == 202) && resultCode == RESULT_OK) {
			if (UpImgHelper.getInstance().getSize() > 0) {
				String imageUrl = UpImgHelper.getInstance().drr.get(0);
				String thumbUrl = UpImgHelper.getInstance().getImageCompressPath(imageUrl);
				sendMsgImage(imageUrl, thumbUrl);
			}
		}
	}

	/** 处理发送图片，上传又拍云，然后调用接口 */
	public void sendMsgImage(String imageUrl, String thumbUrl) {
		// Uploads the compressed copy to the "communitynotify" space and, on success, posts
		// result.thumbUrl as the reply picture; on failure nothing is posted and no message is
		// shown.
		new UpYunTool("communitynotify", mContext, thumbUrl, new UpyunFileListener() {
			@Override
			public void onUpyunFileBack(UpYunResult result) {
				if (result.isTrueUpYun) {
					doHttpReceiveAskImage(result.thumbUrl, result.picTip);
				}
			}
		}).doUpyunImage();
	}

	/**
	 * 获取群聊详情 接口
	 */
	private void doHttpGetGroupChatListInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findDoctorNotifyDetail");
		map.put("userId", userId);
		map.put("hspId", IsExistHealthCardFlag.getInstance().getIsExistFlag().hspConfigCode);
		// pageSize and currentNo go to the server as empty strings, so the request does not carry
		// the currentNo field.
		map.put("pageSize", "");
		map.put("currentNo", "");
		map.put("notifyId", item.notifyId);
		map.put("deviceType", "android");

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/homeDoctor.do";
		new HttpsGetDataTask(httpUrl, map, mContext) {
			@Override
			protected void onPreExecute() {
				// A progress dialog covers the request and is closed in onPostExecute before the
				// result is parsed.
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// An empty result or a flag other than "0" leaves the list untouched; parse
				// errors, including missing fields, are caught and only printed.
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);
						String flag = json.getString("flag");
						if ("0".equals(flag)) {
							getGroupAskInfoListResult = JsonUtils.fromJson(result, GetGroupAskInfoListResult.class);
							ask_title_tv.setText("(" + getGroupAskInfoListResult.data.doctorName.toString().trim()+ ")" +"通知");
							if (currentNo == 1) {
								listDatas.clear();
								listDatas.addAll(getGroupAskInfoListResult.data.receiveList);
							}else {
								listDatas.addAll(getGroupAskInfoListResult.data.receiveList);
							}
							// The adapter keeps the data object of the first response; later
							// responses only change listDatas.
							if (mAdapter == null) {
								mAdapter = new GroupChatDetailListAdapter(mContext, listDatas, getGroupAskInfoListResult.data, myOnClickListener);
								refreshListView.setAdapter(mAdapter);
							}
							// More pages are offered only when this response holds over 20 rows:
							// 21 rows enables loading, 20 disables it.
							if (getGroupAskInfoListResult.data.receiveList.size() > 20) {
								enableLoadMore = true;
							}else {
								enableLoadMore = false;
							}
							refreshListView.setCanLoading(enableLoadMore);
							refreshListView.stopRefreshAndLoading();
							mAdapter.notifyDataSetChanged();
							// Scrolls to the last row after each fetch, including after the user's
							// own reply.
							refreshListView.setSelection(mAdapter.getCount()-1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The adapter must tag each clickable view with its Integer position; the view type at
			// that position picks the action.
			int poision = (Integer) v.getTag();
			int type = mAdapter.getItemViewType(poision);
			// 点击对方发的消息，进入对方医生护士详情界面
			if (type == 3 || type == 4 || type == 5) {
				Intent intent = new Intent(GroupChatDetailActivity.this, DoctorDetailActivity.class);
				intent.putExtra("tag_text", getGroupAskInfoListResult.data.doctorId);
				intent.putExtra("TAG_BOOLEAN", false);
				startActivity(intent);
			}
		}
	};

	/**
	 * Splits the first row of recevList into one row per picture, followed by a text row when
	 * content is set, copying time, receiveId, userId and userType to each. Example: audioUrl
	 * empty, content "hi", picUrl1 and picUrl2 set, picUrl3 empty gives three rows: picUrl2's
	 * picture is moved to picUrl1 of the second row, and the third row holds "hi". A row with
	 * audio, a text row without picUrl1, or a row with neither content nor picUrl2 is left
	 * unchanged.
	 */
	private void setGroupData(List<GroupAskInfoItem> recevList) {
		listDatasNew.clear();
		// recevList must not be empty, as get(0) throws on an empty list.
		GroupAskInfoItem itemTop = recevList.get(0);
		if (TextUtils.isEmpty(itemTop.audioUrl)) {
			if (TextUtils.isEmpty(itemTop.content)) {
				if (!TextUtils.isEmpty(itemTop.picUrl2)) {
					if (!TextUtils.isEmpty(itemTop.picUrl3)) {
						for (int i = 0; i < 3; i++) {
							GroupAskInfoItem item = new GroupAskInfoItem();
							if (i == 0) {
								item.picUrl1 = itemTop.picUrl1;
								item.picUrl2 = "";
								item.picUrl3 = "";
							}else if (i == 1) {
								item.picUrl1 = itemTop.picUrl2;
								item.picUrl2 = "";
								item.picUrl3 = "";
							}else if (i == 2) {
								item.picUrl1 = itemTop.picUrl3;
								item.picUrl2 = "";
								item.picUrl3 = "";
							}
							item.createTime = itemTop.createTime;
							item.receiveId = itemTop.receiveId;
							item.userId = itemTop.userId;
							item.userType = itemTop.userType;
							listDatasNew.add(item);
						}
						// The original row is removed and the split rows are inserted at index 0,
						// so they take its place at the head of the list.
						recevList.remove(0);
						recevList.addAll(0, listDatasNew);
					}else {
						for (int i = 0; i < 2; i++) {
							GroupAskInfoItem item = new GroupAskInfoItem();
							if (i == 0) {
								item.picUrl1 = itemTop.picUrl1;
								item.picUrl2 = "";
								item.picUrl3 = "";
							}else if (i == 1) {
								item.picUrl1 = itemTop.picUrl2;
								item.picUrl2 = "";
								item.picUrl3 = "";
							}
							item.createTime = itemTop.createTime;
							item.receiveId = itemTop.receiveId;
							item.userId = itemTop.userId;
							item.userType = itemTop.userType;
							listDatasNew.add(item);
						}
						recevList.remove(0);
						recevList.addAll(0, listDatasNew);
					}
				}
			}else if (!TextUtils.isEmpty(itemTop.picUrl1)) {
				if (!TextUtils.isEmpty(itemTop.picUrl2)) {
					if (!TextUtils.isEmpty(itemTop.picUrl3)) {
						for (int i = 0; i < 4; i++) {
							GroupAskInfoItem item = new GroupAskInfoItem();
							if (i == 0) {
								item.content = "";
								item.picUrl1 = itemTop.picUrl1;
								item.picUrl2 = "";
								item.picUrl3 = "";
							}else if (i == 1) {
								item.content = "";
								item.picUrl1 = itemTop.picUrl2;
								item.picUrl2 = "";
								item.picUrl3 = "";
							}else if (i == 2) {
								item.content = "";
								item.picUrl1 = itemTop.picUrl3;
								item.picUrl2 = "";
								item.picUrl3 = "";
							}else if (i == 3) {
								item.content = itemTop.content;
								item.picUrl1 = "";
								item.picUrl2 = "";
								item.picUrl3 = "";
							}
							item.createTime = itemTop.createTime;
							item.receiveId = itemTop.receiveId;
							item.userId = itemTop.userId;
							item.userType = itemTop.userType;
							listDatasNew.add(item);
						}
						recevList.remove(0);
						recevList.addAll(0, listDatasNew);
					}else {
						for (int i = 0; i < 3; i++) {
							GroupAskInfoItem item = new GroupAskInfoItem();
							if (i == 0) {
								item.content = "";
								item.picUrl1 = itemTop.picUrl1;
								item.picUrl2 = "";
								item.picUrl3 = "";
							}else if (i == 1) {
								item.content = "";
								item.picUrl1 = itemTop.picUrl2;
								item.picUrl2 = "";
								item.picUrl3 = "";
							}else if (i == 2) {
								item.content = itemTop.content;
								item.picUrl1 = "";
								item.picUrl2 = "";
								item.picUrl3 = "";
							}
							item.createTime = itemTop.createTime;
							item.receiveId = itemTop.receiveId;
							item.userId = itemTop.userId;
							item.userType = itemTop.userType;
							listDatasNew.add(item);
						}
						recevList.remove(0);
						recevList.addAll(0, listDatasNew);
					}
				}else {
					for (int i = 0; i < 2; i++) {
						GroupAskInfoItem item = new GroupAskInfoItem();
						if (i == 0) {
							item.content = "";
							item.picUrl1 = itemTop.picUrl1;
							item.picUrl2 = "";
							item.picUrl3 = "";
						}else if (i == 1) {
							item.content = itemTop.content;
							item.picUrl1 = "";
							item.picUrl2 = "";
							item.picUrl3 = "";
						}
						item.createTime = itemTop.createTime;
						item.receiveId = itemTop.receiveId;
						item.userId = itemTop.userId;
						item.userType = itemTop.userType;
						listDatasNew.add(item);
					}
					recevList.remove(0);
					recevList.addAll(0, listDatasNew);
				}
			}
		}
	}

	/**
	 * Both normal stop and a failed start clear the adapter's playing URL, so no row stays marked
	 * as playing.
	 */
	private final MPlayListener mp3MPlayListener = new MPlayListener() {
		public void onMediaPlayStop(String mPlayingPath) {
			onMp3PlayStop();
		};

		public void onMediaPlayStartError(String mPlayingPath) {
			onMp3PlayStop();
		};
	};

	public void onMp3PlayStop() {
		// mAdapter is null until the first fetch succeeds.
		mAdapter.setPlayUrl("");
	}

	private final ChatInputSendListener chatInputSendListener = new ChatInputSendListener() {
		@Override
		public void onChatSendVoice(View v, int sendStatus) {
			// 开始录音
			if (sendStatus == 0) {
				isSendSpeecher = false;
				if (mMp3Recorder != null) {
					ToastUtil.makeShortToast(mContext, "上次录音还没有完成，请稍后操作");
					mChatInputView.stopSpeecher(false);
					return;
				}
				String fileName = FileUtils.getFilenameByTime("voice_", ".mp3");
				File fileRecorder = FileUtils.createFileInContext(mContext, PublicKeys.StoreContext_XMPP_Sound + File.separator + fileName);
				// A null file means no file could be created; the input view is told to stop so it
				// does not stay in recording mode.
				if (fileRecorder == null) {
					ToastUtil.makeShortToast(mContext, "没有存储卡，无法进行录音");
					mChatInputView.stopSpeecher(false);
					return;
				}
				mMp3Recorder = new MP3Recorder(fileRecorder);
				mMp3Recorder.setRecorderListener(mp3RecorderListener);
				mMp3Recorder.start();
			}
			// 停止录音，不发送
			if (sendStatus == 3) {
				isSendSpeecher = false;
				if (mMp3Recorder != null) {
					// Stopping and clearing without setting isSendSpeecher lets the listener
					// discard the file and allows a new recording.
					mMp3Recorder.stop();
					mMp3Recorder = null;
				}
			}
			// 停止录音并发送
			if (sendStatus == 2) {
				// The flag is set before stop so the recorder listener already sees it when the
				// stop callback fires.
				isSendSpeecher = true;
				if (mMp3Recorder != null) {
					mMp3Recorder.stop();
					mMp3Recorder = null;
				}
			}

		}

		@Override
		public void onChatSendText(View v, String msgString) {
			sendMsgText(msgString);
		}

		@Override
		public void onChatSendImage(View v) {
			if (isOnlyTextSend) {
				ToastUtil.makeShortToast(mContext, isOnlyTextSendInfo);
			} else {
				UpImgHelper.getInstance().initalize(mContext, 1, 800);
				takeAndGetPictureDialog = new TakeAndGetPictureDialog(mContext);
				takeAndGetPictureDialog.show();
			}
		}
	};

	private final MP3RecorderListener mp3RecorderListener = new MP3RecorderListener() {

		@Override
		public void onMp3RecoderStart(boolean isTrueRecorder) {
		}

		@Override
		public void onMp3RecoderSotp(String mp3FilePath, long length, boolean isTrueRecorder) {
			if (isSendSpeecher && !TextUtils.isEmpty(mp3FilePath) && isTrueRecorder) {
				// Clips under 1000 (the unit sendMsgVoice divides by 1000) are rejected: 800 shows
				// the failure toast, 2500 is sent.
				if (length >= 1000) {
					sendMsgVoice(mp3FilePath, length);
				} else {
					ToastUtil.makeShortToast(mContext, "录音失败");
				}
			}
		}
	};

	private final ChatInputStatusListener chatInputStatusListener = new ChatInputStatusListener() {

		@Override
		public void onDeleteViewStart(long totalTimeValue) {
			// The indicator is made visible here and hidden again when animStep2 ends.
			speechdel_indicator.setVisibility(View.VISIBLE);
			animStep1();
		}

		@Override
		public void onDeleteViewFinish() {
		}
	};

	/** 发消息，文字 */
	public void sendMsgText(String text) {
		// Whitespace-only text is rejected, while the 500 limit counts the untrimmed text, so 501
		// characters including spaces is refused.
		if (text.toString().trim().length() == 0) {
			ToastUtil.makeShortToast(mContext, "内容不能为空");
			return;
		}
		if (text.length() > 500) {
			ToastUtil.makeShortToast(mContext, "超过500限制字符");
			return;
		}
		doHttpReceiveAskText(text);
	}

	/** 发消息，语音 */
	public void sendMsgVoice(String mp3FilePath, long length) {
		// Integer division drops the remainder: a length of 2500 becomes "2".
		final String audioTime = (length / 1000) + "";
		// Uploads the mp3 file and, on success, posts result.fileUrl with the rounded duration; an
		// upload failure sends nothing.
		new UpYunTool("communitynotify", mContext, mp3FilePath, new UpyunFileListener() {
			@Override
			public void onUpyunFileBack(UpYunResult result) {
				if (result.isTrueUpYun) {
					doHttpReceiveAskSound(result.fileUrl, audioTime);
				}
			}
		}).doUpyunSound();
	}

	private void animStep1() {
		// Fades in over 500 ms while turning once around its centre and rising to animTotalY over
		// 1000 ms; the translate's end starts animStep2.
		AnimationSet animSet = new AnimationSet(true);
		AlphaAnimation animAlpha = new AlphaAnimation(0, 1);
		animAlpha.setDuration(500);
		animSet.addAnimation(animAlpha);
		RotateAnimation animRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animRotate.setDuration(1000);
		animSet.addAnimation(animRotate);
		TranslateAnimation animTranslate = new TranslateAnimation(0.1f, 0.1f, 0.1f, animTotalY);
		animTranslate.setAnimationListener(new Animation.AnimationListener() {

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
		animTranslate.setDuration(1000);
		animSet.addAnimation(animTranslate);
		speechdel_indicator.startAnimation(animSet);
	}

	private void animStep2() {
		AnimationSet animSet = new AnimationSet(true);
		// Moves from animTotalY down to animEndY over 1000 ms, then hides the indicator, giving
		// about two seconds in all.
		TranslateAnimation animTranslate = new TranslateAnimation(0.1f, 0.1f, animTotalY, animEndY);
		animTranslate.setDuration(1000);
		animSet.addAnimation(animTranslate);
		animTranslate.setAnimationListener(new Animation.AnimationListener() {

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
		speechdel_indicator.startAnimation(animSet);
	}

	/** 发消息，文字 */
	private void doHttpReceiveAskText(String content) {
		doHttpReceiveAskAll(content, "", "", "", "");
	}

	/** 发消息，图片 */
	private void doHttpReceiveAskImage(String imageurl, String imageTip) {
		doHttpReceiveAskAll("", imageurl, imageTip, "", "");
	}

	/** 发消息，语音 */
	private void doHttpReceiveAskSound(String audiourl, String audioTime) {
		doHttpReceiveAskAll("", "", "", audiourl, audioTime);
	}

	/**
	 * Shared by text, picture and voice replies, each passing empty strings for the fields it does
	 * not use; userType is fixed at "1" and no progress dialog is shown.
	 */
	private void doHttpReceiveAskAll(String content, String imageurl, String imageTip, String audiourl, String audioTime) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "addDoctorNotifyReceive");
		map.put("userId", userId);
		map.put("notifyId", item.notifyId);
		map.put("content", content);
		map.put("picUrl1", imageurl);
		map.put("audioUrl", audiourl);
		map.put("audioTime", audioTime);
		map.put("userType", "1");
		map.put("deviceType", "android");

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/homeDoctor.do";
		new HttpsGetDataTask(httpUrl, map, mContext) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);
						String flag = json.getString("flag");
						if ("0".equals(flag)) {
							// The whole thread is fetched again so the new reply appears from
							// server data.
							doHttpGetGroupChatListInfo();
							// drr is cleared after any accepted reply, so the next picture pick
							// starts from an empty list.
							UpImgHelper.getInstance().drr.clear();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	public void playMp3(final String mp3Url) {
		if (!Utils.isBlank(mp3Url)) {
			if (mp3Url.toLowerCase().startsWith("http")) {
				if (!isPlayOnline) {
					final File fileMp3 = getFileByURL(mp3Url);
					if (fileMp3.exists()) {
						onMp3PalyStart(mp3Url);
						mPlayUtil.startPlaying("file://" + fileMp3.getPath());
					} else {
						final String cacheKey = EncryptUtils.EncodingMD5(mp3Url);
						// If the same clip is already downloading, the tap does nothing; playback
						// starts when that download finishes.
						if (!mp3DownLoadCache.contains(cacheKey)) {
							mp3DownLoadCache.add(cacheKey);
							new FileAsyncHttp().setUrl(mp3Url).doHttp(fileMp3, new FileHttpListener() {

								@Override
								public void httpCallBackProgress(long bytesWritten, long totalSize, double valueProgress) {
								}

								@Override
								public void httpCallBackFile(File file, int status) {
									// The key is removed whatever the status, so a failed download
									// can be retried with the next tap.
									mp3DownLoadCache.remove(cacheKey);
									// Only an HTTP 200 with an existing file starts playback;
									// other outcomes end silently.
									if (status == 200) {
										if (file != null && file.exists()) {
											onMp3PalyStart(mp3Url);
											mPlayUtil.startPlaying("file://" + file.getPath());
										}
									}
								}
							});
						}
					}
				} else {
					onMp3PalyStart(mp3Url);
					mPlayUtil.startPlaying(mp3Url);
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

	public void onMp3PalyStart(String mp3Url) {
		mAdapter.setPlayUrl(mp3Url);
	}

	/**
	 * 作用:根据语音url得到语音文件
	 */
	private File getFileByURL(String httpUrl) {
		// The MD5 of the URL names the file under "cache", so one URL always maps to the same file
		// and a second tap finds it.
		final String fileName = EncryptUtils.EncodingMD5(httpUrl) + ".mp3";
		File file = FileUtils.createFileInContext(mContext, "cache" + File.separator + fileName);
		return file;
	}  

	@Override
	public void onRefresh() { 
		
	}

	@Override
	public void onLoadMore() { 
		// Reruns the same detail request; currentNo is not changed anywhere in this class, so at 1
		// the response replaces listDatas.
		doHttpGetGroupChatListInfo();
	}

}
