/*
 * Binds a list of group chat messages to six row layouts: left or right aligned, each shown as
 * text, picture or voice. getItemViewType picks the layout from the sender type and from which
 * media URL the item holds. getView then inflates or reuses that layout, asks setPublishTimeIsShow
 * whether the row shows a timestamp, and fills in the avatar plus the text, picture or a voice
 * bubble whose width grows with clip length. The shared playUrl marks the clip being played, and
 * setPlayUrl updates it and redraws. Tapping a picture opens a full screen pager; tapping a voice
 * icon asks the hosting GroupChatDetailActivity to play the clip and, for left rows, reports the
 * first play to the server.
 */
package com.dallerio.communityhealthservice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.activity.GroupChatDetailActivity;
import com.dallerio.communityhealthservice.activity.PhotoViewViewPagerActivity;
import com.dallerio.communityhealthservice.bean.CommonResult;
import com.dallerio.communityhealthservice.bean.GetGroupAskInfoListResultInfo;
import com.dallerio.communityhealthservice.bean.GroupAskInfoItem;
import com.dallerio.util.DisplayUtil;
import com.dallerio.util.EncryptUtils;
import com.dallerio.util.FileUtils;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Picasso.CropSquareTransformation;
import com.dallerio.util.Picasso.PicassoUtil;
import com.dallerio.util.Picasso.RoundedTransformationBuilder;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.Utils;
import com.dallerio.basic.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GroupChatDetailListAdapter extends BaseAdapter_App {
	/**
	 * Side length in pixels that pictures are cropped to, 135dp converted in the constructor.
	 */
	private final int Picasso_Image_Size;
	/**
	 * Corner radius in pixels for the rounded picture transformation, 5dp converted in the
	 * constructor.
	 */
	private final int Picasso_Image_Corner;
	/**
	 * Set on left avatars in getView, which tag each avatar with its row position so the listener
	 * can find the item.
	 */
	private View.OnClickListener myOnClickListener;
	/**
	 * The six type values cover 0 to TYPE_MAX_COUNT - 1 with no gaps, which the list needs because
	 * it uses them to index its pools of recycled views.
	 */
	public static final int TYPE_LEFT_ASK_TEXT = 3;//居左的
	public static final int TYPE_LEFT_ASK_IMAGE = 4;//居左的
	public static final int TYPE_LEFT_ASK_SOUND = 5;//居左的
	private static final int TYPE_RIGHT_ASK_TEXT = 0;//居右的
	private static final int TYPE_RIGHT_ASK_IMAGE = 1;//居右的
	private static final int TYPE_RIGHT_ASK_SOUND = 2;//居右的
	private static final int TYPE_MAX_COUNT = 6;
	/**
	 * Audio URL of the clip being played; a voice row whose audioUrl equals it shows the progress
	 * bar instead of the play icon. The empty default matches no voice row, since those rows are
	 * only chosen when audioUrl is non-empty.
	 */
	private String playUrl = "";
	private GetGroupAskInfoListResultInfo getGroupAskInfoListResultInfo;
	private final ArrayList<GroupAskInfoItem> listDatas;
	/**
	 * Pixel margin put on the outer side of a voice bubble.
	 */
	private int marginHorizontal = 0;
	/**
	 * Pixel width of a zero second voice bubble; maxSoundWidth is the width at 60 seconds or more.
	 */
	private int miniSoundWidth = 0;
	private int maxSoundWidth = 0;
	/**
	 * Fixed to true in the constructor, so only the media checks in getItemViewType decide the row
	 * type.
	 */
	private final boolean showImg;//是否显示图片、声音
	/**
	 * Read from shared preferences in the constructor; empty when no user id has been saved.
	 */
	private String mUserId = "";

	/**
	 * Keeps the list by reference, so later changes to datas show after notifyDataSetChanged. All
	 * dp sizes are converted to pixels once here.
	 */
	public GroupChatDetailListAdapter(Context context, ArrayList<GroupAskInfoItem> datas, GetGroupAskInfoListResultInfo getGroupAskInfoListResultInfo, View.OnClickListener listener) {
		super(context);
		this.myOnClickListener = listener;
		this.getGroupAskInfoListResultInfo = getGroupAskInfoListResultInfo;
		listDatas = datas;
		this.showImg = true;
		mUserId = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId", "");
		marginHorizontal = DisplayUtil.dipTopx(context, 5);
		miniSoundWidth = DisplayUtil.dipTopx(context, 34);
		maxSoundWidth = DisplayUtil.dipTopx(context, 235);
		// Keeps maxSoundWidth above miniSoundWidth so the range used to size voice bubbles is
		// positive.
		if (maxSoundWidth <= miniSoundWidth) {
			maxSoundWidth = miniSoundWidth + DisplayUtil.dipTopx(context, 50);
		}
		Picasso_Image_Size = DisplayUtil.dipTopx(context, 135);
		Picasso_Image_Corner = DisplayUtil.dipTopx(context, 5);
	}

	/**
	 * Decides once per item whether its timestamp header shows, storing the answer in isShowTime.
	 * An item already marked true is left as is, and items 0 to 3 are always marked. Any other
	 * item walks back through earlier items. The first marked item less than TIME_SHOW_SKIP away
	 * hides it. The first unmarked item at least that far away is marked along with it. Example:
	 * item 4 at 10:05, unmarked item 3 at 10:04, marked item 2 at 10:03; item 3 is passed over and
	 * item 2 (2 minutes) hides item 4. Marks persist and getView calls this per bound row, so
	 * results depend on which rows were bound first.
	 */
	public void setPublishTimeIsShow(int curPosition) {
		int mySize = ListUtils.getSize(listDatas);
		// Out of range positions, including every position of an empty list, are ignored.
		if (curPosition >= 0 && curPosition <= mySize - 1) {
			if (!listDatas.get(curPosition).isShowTime) {
				if (curPosition == 0 || curPosition == 1 || curPosition == 2 || curPosition == 3) {
					listDatas.get(curPosition).isShowTime = true;
				} else {
					long timeCur = TimeUtils.parseTime(listDatas.get(curPosition).createTime);
					for (int i = curPosition - 1; i >= 0; i--) {
						long timeTmp = TimeUtils.parseTime(listDatas.get(i).createTime);
						// Absolute difference, so it does not matter which of the two items is
						// newer.
						long result = Math.abs(timeCur - timeTmp);
						if (listDatas.get(i).isShowTime) {
							if (result < TIME_SHOW_SKIP) {
								listDatas.get(curPosition).isShowTime = false;
								break;
							}
						} else {
							if (result >= TIME_SHOW_SKIP) {
								listDatas.get(i).isShowTime = true;
								listDatas.get(curPosition).isShowTime = true;
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Builds the title from name, a sex marker and community name. A blank name becomes three full
	 * width spaces. Sex "0" gives the female marker, and any other value, null included, gives the
	 * male one. A missing community gives a fixed "unknown community" text. A null item gives an
	 * empty string.
	 */
	private CharSequence getUserInfoTitle(GroupAskInfoItem GroupAskInfoItem) {
		if (GroupAskInfoItem == null) {
			return "";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (TextUtils.isEmpty(GroupAskInfoItem.name)) {
			builder.append("　　　");
		} else {
			builder.append(GroupAskInfoItem.name);
		}
		if ("0".equals(GroupAskInfoItem.sex)) {
			builder.append("（女） 　");
		} else {
			builder.append("（男） 　");
		}
		if (TextUtils.isEmpty(GroupAskInfoItem.communityName)) {
			builder.append("社区未知");
		} else {
			builder.append(GroupAskInfoItem.communityName);
		}
		return builder;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Redraws every row so both the previously playing row and the new one update their icon and
	 * progress bar.
	 */
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
		super.notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		GroupAskInfoItem askInfoItem = listDatas.get(position);
		if (askInfoItem == null) {
			return super.getItemViewType(position);
		}
		if (askInfoItem.userType.equals("0")) {
			if (PicassoUtil.isAvailablePicassoUrl(askInfoItem.picUrl1) && showImg) {
				return TYPE_LEFT_ASK_IMAGE;
			} else if (!TextUtils.isEmpty(askInfoItem.audioUrl) && showImg) {
				return TYPE_LEFT_ASK_SOUND;
			} else {
				return TYPE_LEFT_ASK_TEXT;
			}
		} else {
			if (PicassoUtil.isAvailablePicassoUrl(askInfoItem.picUrl1) && showImg) {
				return TYPE_RIGHT_ASK_IMAGE;
			} else if (!TextUtils.isEmpty(askInfoItem.audioUrl) && showImg) {
				return TYPE_RIGHT_ASK_SOUND;
			} else {
				return TYPE_RIGHT_ASK_TEXT;
			}
		}
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return (listDatas == null ? 0 : listDatas.size());
	}

	@Override
	public Object getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = this.getItemViewType(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			if (type == TYPE_RIGHT_ASK_TEXT) {
				convertView = this.mInflater.inflate(R.layout.groupchat_right_text, null);
				viewHolder = new ViewHolder();
				viewHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
				viewHolder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
				viewHolder.contentContainer = (LinearLayout) convertView.findViewById(R.id.contentContainer);
				viewHolder.askheadimg = (RoundImageView) convertView.findViewById(R.id.askheadimg);
				convertView.setTag(viewHolder);
			} else if (type == TYPE_RIGHT_ASK_IMAGE) {
				convertView = this.mInflater.inflate(R.layout.groupchat_right_image, null);
				viewHolder = new ViewHolder();
				viewHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
				viewHolder.picIv = (ImageView) convertView.findViewById(R.id.picIv);
				viewHolder.contentContainer = (LinearLayout) convertView.findViewById(R.id.contentContainer);
				viewHolder.askheadimg = (RoundImageView) convertView.findViewById(R.id.askheadimg);
				convertView.setTag(viewHolder);
			} else if (type == TYPE_RIGHT_ASK_SOUND) {
				convertView = this.mInflater.inflate(R.layout.groupchat_right_voice, null);
				viewHolder = new ViewHolder();
				viewHolder.contentContainer = (LinearLayout) convertView.findViewById(R.id.contentContainer);
				viewHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
				viewHolder.speechIsNewIv = (ImageView) convertView.findViewById(R.id.speechIsNewIv);
				viewHolder.speechTimeText = (TextView) convertView.findViewById(R.id.speechTimeText);
				viewHolder.speechIv = (ImageView) convertView.findViewById(R.id.speechIv);
				viewHolder.soundProgress = (ProgressBar) convertView.findViewById(R.id.soundProgress);
				viewHolder.askheadimg = (RoundImageView) convertView.findViewById(R.id.askheadimg);
				convertView.setTag(viewHolder);
			} else if (type == TYPE_LEFT_ASK_TEXT) {
				convertView = this.mInflater.inflate(R.layout.groupchat_left_text, null);
				viewHolder = new ViewHolder();
				viewHolder.contentContainer = (LinearLayout) convertView.findViewById(R.id.contentContainer);
				viewHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
				viewHolder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
				viewHolder.askheadimg = (RoundImageView) convertView.findViewById(R.id.askheadimg);
				convertView.setTag(viewHolder);
			} else if (type == TYPE_LEFT_ASK_IMAGE) {
				convertView = this.mInflater.inflate(R.layout.groupchat_left_image, null);
				viewHolder = new ViewHolder();
				viewHolder.contentContainer = (LinearLayout) convertView.findViewById(R.id.contentContainer);
				viewHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
				viewHolder.picIv = (ImageView) convertView.findViewById(R.id.picIv);
				viewHolder.askheadimg = (RoundImageView) convertView.findViewById(R.id.askheadimg);
				convertView.setTag(viewHolder);
			} else if (type == TYPE_LEFT_ASK_SOUND) {
				convertView = this.mInflater.inflate(R.layout.groupchat_left_voice, null);
				viewHolder = new ViewHolder();
				viewHolder.contentContainer = (LinearLayout) convertView.findViewById(R.id.contentContainer);
				viewHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
				viewHolder.speechIsNewIv = (ImageView) convertView.findViewById(R.id.speechIsNewIv);
				viewHolder.speechTimeText = (TextView) convertView.findViewById(R.id.speechTimeText);
				viewHolder.speechIv = (ImageView) convertView.findViewById(R.id.speechIv);
				viewHolder.soundProgress = (ProgressBar) convertView.findViewById(R.id.soundProgress);
				viewHolder.askheadimg = (RoundImageView) convertView.findViewById(R.id.askheadimg);
				convertView.setTag(viewHolder);
			}
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GroupAskInfoItem askInfoItem = listDatas.get(position);

		// Made fresh for each bind, so a picture tap opens only this row's URL.
		ImageHolder imageHolder = new ImageHolder();

		// Must run before isShowTime is read below. It may also mark earlier items, which only
		// show their time when they are bound again.
		this.setPublishTimeIsShow(position);
		if (askInfoItem.isShowTime) {
			viewHolder.timeTV.setVisibility(View.VISIBLE);
			viewHolder.timeTV.setText(Utils.parsePublishTime(TimeUtils.parseTime(askInfoItem.createTime)));
		} else {
			viewHolder.timeTV.setVisibility(View.GONE);
		}
		// Guarded because holder fields are filled per layout and may be null.
		if (viewHolder.nameTitle != null) {
			viewHolder.nameTitle.setText(getUserInfoTitle(askInfoItem));
		}
		if (viewHolder.doctorIcon != null) {
			if (askInfoItem.type.equals("0")) {
				viewHolder.doctorIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.doctorIcon.setVisibility(View.GONE);
			}
		}

		if (type == TYPE_RIGHT_ASK_TEXT || type == TYPE_RIGHT_ASK_IMAGE || type == TYPE_RIGHT_ASK_SOUND) {
			// Right rows show the item's own resident avatar loaded from the API address; all left
			// rows share the doctor avatar from the result info.
			if (PicassoUtil.isAvailablePicassoUrl(askInfoItem.residentHeadUrl)) {
				Picasso
						.with(mContext)
						.load(Constant.AREA_API_INTERFACE_ADDRESS + askInfoItem.residentHeadUrl)
						.error(R.drawable.loginman)
						.into(viewHolder.askheadimg);
			} else {
				Picasso.with(mContext).load(R.drawable.loginman).into(viewHolder.askheadimg);
			}
		} else if (type == TYPE_LEFT_ASK_TEXT || type == TYPE_LEFT_ASK_IMAGE || type == TYPE_LEFT_ASK_SOUND) {
			if (PicassoUtil.isAvailablePicassoUrl(getGroupAskInfoListResultInfo.doctorHeadUrl)) {
				Picasso
						.with(mContext)
						.load(Constant.AREA_API_INTERFACE_ADDRESS + getGroupAskInfoListResultInfo.doctorHeadUrl)
						.error(R.drawable.loginman)
						.into(viewHolder.askheadimg);
			} else {
				Picasso.with(mContext).load(R.drawable.loginman).into(viewHolder.askheadimg);
			}
			// The position tag lets myOnClickListener look up the tapped item.
			viewHolder.askheadimg.setTag(position);
			viewHolder.askheadimg.setOnClickListener(myOnClickListener);
		}

		if (type == TYPE_RIGHT_ASK_TEXT || type == TYPE_LEFT_ASK_TEXT) {
			// When the item still carries a picture URL or audio, a privacy notice replaces the
			// content text.
			if (Utils.isAvailablePicassoUrl(askInfoItem.picUrl1)) {//有图片，隐私不能看
				viewHolder.contentTv.setText("图片因隐私问题不能显示");
			} else {
				if (!TextUtils.isEmpty(askInfoItem.audioUrl)) {//有声音，隐私不能听
					viewHolder.contentTv.setText("声音因隐私问题不能显示");
				} else {
					viewHolder.contentTv.setText(askInfoItem.content);
				}
			}
		} else if (type == TYPE_RIGHT_ASK_IMAGE || type == TYPE_LEFT_ASK_IMAGE) {
			Picasso.with(mContext).load(askInfoItem.picUrl1)
					.placeholder(R.drawable.home_info_img)
					.error(R.drawable.home_info_img)
					.transform(new CropSquareTransformation(Picasso_Image_Size, false))
					.transform(new RoundedTransformationBuilder().cornerRadius(Picasso_Image_Corner).build())
					.into(viewHolder.picIv);
			// Rewrites each "/s." in the URL to "/l." for the full screen viewer, which receives a
			// one item list.
			imageHolder.urlList.add(askInfoItem.picUrl1.replace("/s.", "/l."));
			viewHolder.picIv.setTag(imageHolder);
			viewHolder.picIv.setOnClickListener(mClickListener);
		} else if (type == TYPE_RIGHT_ASK_SOUND || type == TYPE_LEFT_ASK_SOUND) {
			// Width grows with the square root of the clamped length, so short clips already get a
			// clearly wider bubble. Example at density 1: sub = 235 - 34 = 201. A 15 second clip
			// adds 201 * sqrt(15/60) = 100.5, cast to 100, for a total of 134. Sixty seconds or
			// more gives 235.
			int sub = maxSoundWidth - miniSoundWidth;
			// audioTime must be a whole number string, or this throws NumberFormatException.
			int length = Integer.valueOf(askInfoItem.audioTime);
			if (length < 0) {
				length = 0;
			} else if (length > 60) {
				length = 60;
			}
			int add = (int) (sub * Math.sqrt(length * 1.0 / 60));
			int totalWidth = miniSoundWidth + add;
			// The margin goes on the bubble's outer side: left for left rows, right for right
			// rows.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (type == TYPE_LEFT_ASK_SOUND) {
				params.setMargins(marginHorizontal, 0, 0, 0);
			} else {
				params.setMargins(0, 0, marginHorizontal, 0);
			}
			viewHolder.contentContainer.setLayoutParams(params);
			viewHolder.contentContainer.requestLayout();

			// Shows the clamped length, so a longer clip reads as 60".
			viewHolder.speechTimeText.setText(length + "\"");
			// Only left voice rows show the new clip marker, and it hides once playStatus is "1".
			if (type == TYPE_RIGHT_ASK_SOUND) {
				viewHolder.speechIsNewIv.setVisibility(View.GONE);
			} else {
				if (askInfoItem.playStatus.equals("1")) {
					viewHolder.speechIsNewIv.setVisibility(View.GONE);
				} else {
					viewHolder.speechIsNewIv.setVisibility(View.VISIBLE);
				}
			}
			if (askInfoItem.audioUrl.equals(playUrl)) {
				viewHolder.speechIv.setVisibility(View.GONE);
				viewHolder.soundProgress.setVisibility(View.VISIBLE);
			} else {
				viewHolder.speechIv.setVisibility(View.VISIBLE);
				viewHolder.soundProgress.setVisibility(View.GONE);
			}
			viewHolder.speechIv.setTag(position);
			viewHolder.speechIv.setOnClickListener(mClickListener);
		}

		return convertView;
	}

	/**
	 * Holds the views of all six layouts; each layout fills only its own fields.
	 */
	class ViewHolder {
		ImageView doctorIcon;//是否是医生身份标识
		TextView nameTitle;//最顶上标题
		TextView timeTV;// 时间
		TextView contentTv;// 提问的内容
		LinearLayout contentContainer;
		ImageView picIv;
		ImageView speechIv;// 声音播放图片
		ImageView speechIsNewIv;// 声音是否新的标志
		TextView speechTimeText;// 声音的播放时长
		RoundImageView askheadimg;// 头像
		ProgressBar soundProgress;// 声音播放时的进度条
	}

	/**
	 * Carries the URL list that a picture view hands to the full screen viewer when tapped.
	 */
	class ImageHolder {
		ArrayList<String> urlList = new ArrayList<String>();// 图片url,图片浏览器通过viewpager来放大从网络上获取到的图片
	}

	/**
	 * Threshold for setPublishTimeIsShow, compared against absolute millisecond differences
	 * (180000).
	 */
	private final static long TIME_SHOW_SKIP = (long) (3 * 60 * 1000);// 间隔时间3分钟

	/**
	 * Reports that a clip was played. Index 0 sends notifyId with type "2", and any other index
	 * sends receiveId with type "1". Callers pass the row position, so only the first row uses
	 * notifyId. Parse errors in the response are printed. The local playStatus change stays
	 * whatever the outcome.
	 */
	private void doHttpAskModifyPlayStatus(GroupAskInfoItem askInfoItem, final int index) {
		Map<String, String> params = new HashMap<String, String>();
		String verbId = "updateAudioStatus";
		params.put("verbId", verbId);
		if (index == 0) {
			params.put("id", askInfoItem.notifyId);
			params.put("type", "2");
		} else {
			params.put("id", askInfoItem.receiveId);
			params.put("type", "1");
		}
		params.put("deviceType", "android");

		String requestUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/homeDoctor.do";
		// The request runs through HttpsGetDataTask.execute, and onPostExecute receives the
		// response body.
		new HttpsGetDataTask(requestUrl, params, mContext) {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if (!Utils.isEmpty(result)) {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							CommonResult commonResult = JsonUtils.fromJson(result, CommonResult.class);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * Opens PhotoViewViewPagerActivity with the URL list and a starting index; mContext must be
	 * able to start activities.
	 */
	private void ShowBigImage(int position, ArrayList<String> urlList) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("IMAGE_PATH_LIST", urlList);
		intent.putExtra("IMAGE_PATH_INDEX", position);
		intent.setClass(mContext, PhotoViewViewPagerActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * Shared by picture views and voice icons. It dispatches on view id and reads the tag getView
	 * set: an ImageHolder for pictures, an Integer position for voice icons.
	 */
	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.firstImg || v.getId() == R.id.picIv) {
				ImageHolder imageHolder = (ImageHolder) v.getTag();
				ShowBigImage(0, imageHolder.urlList);
			} else if (v.getId() == R.id.secendImg) {
				ImageHolder imageHolder = (ImageHolder) v.getTag();
				ShowBigImage(1, imageHolder.urlList);
			} else if (v.getId() == R.id.thirdImg) {
				ImageHolder imageHolder = (ImageHolder) v.getTag();
				ShowBigImage(2, imageHolder.urlList);
			} else if (v.getId() == R.id.speechIv) {
				// Playback goes through the host activity, so mContext must be a
				// GroupChatDetailActivity or the cast throws ClassCastException.
				int position = (Integer) v.getTag();
				String url = listDatas.get(position).audioUrl;
				if (!TextUtils.isEmpty(url)) {
					GroupChatDetailActivity chatDetailActivity = (GroupChatDetailActivity) mContext;
					chatDetailActivity.playMp3(url);
				}
				int type = getItemViewType(position);
				// Marks an unplayed left clip as played before the server call so its new marker
				// disappears at once. Only a "0" status triggers the report, so repeat taps send
				// nothing.
				if (type == TYPE_LEFT_ASK_SOUND) {
					GroupAskInfoItem askInfoItem = listDatas.get(position);
					if (askInfoItem.playStatus.equals("0")) {
						askInfoItem.playStatus = "1";
						notifyDataSetChanged();
						doHttpAskModifyPlayStatus(askInfoItem, position);
					}
				}
			}
		}
	};

	/**
	 * "0" maps to the woman drawable and any other value to the man drawable.
	 */
	private int getSexImage(String sex) {
		return ("0".equals(sex) ? R.drawable.inquiry_woman : R.drawable.inquiry_man);
	}

	/**
	 * Names the file from the MD5 of the URL plus ".mp3", so the same URL always maps to the same
	 * file under "cache".
	 */
	private File getFileByURL(String httpURL) {
		String postfix = ".mp3";
		String fileName = EncryptUtils.EncodingMD5(httpURL) + postfix;
		File file = FileUtils.createFileInContext(mContext, "cache" + File.separator + fileName);
		return file;
	}
}
