/*
 * Renders a consultation thread as a list with seven row layouts: one header row for the original
 * question, then the asker's messages on the right and replies on the left. Each of those message
 * rows shows an image, a voice clip or text. getItemViewType picks the layout from receiveId,
 * type, picUrl1, audioUrl and the showImg flag, and getView inflates or reuses the matching holder
 * and binds it. Publish-time labels are kept in listTimeDatas, which runs parallel to askData by
 * index and is rebuilt on every notifyDataSetChanged. Taps on images open a full-screen pager. A
 * tap on a voice icon asks the hosting AskDetailActivity to play the clip and marks an unheard
 * reply as played, both locally and on the server.
 */
package com.dallerio.communityhealthservice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.json.UserInfo;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.activity.AskDetailActivity;
import com.dallerio.communityhealthservice.activity.PhotoViewViewPagerActivity;
import com.dallerio.communityhealthservice.bean.AskInfoListResultBean;
import com.dallerio.communityhealthservice.bean.AskReceiveListItemBean;
import com.dallerio.communityhealthservice.bean.CommonResult;
import com.dallerio.communityhealthservice.bean.PublishTimeModel;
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
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Relies on the base class for mInflater and mContext, which this adapter uses for inflating rows,
 * loading images, reading preferences and starting activities.
 */
public class AskDetailListAdapter extends BaseAdapter_App {

    /**
     * View types must stay contiguous from 0 to 6, because ListView requires every value from
     * getItemViewType to be below getViewTypeCount. The left-side types are public so that code
     * outside the adapter can compare against them.
     */
    public static final int TYPE_LEFT_ASK_TEXT = 4;
    public static final int TYPE_LEFT_ASK_IMAGE = 5;
    public static final int TYPE_LEFT_ASK_SOUND = 6;

    private static final int TYPE_FIRST_ITEM = 0;
    private static final int TYPE_RIGHT_ASK_TEXT = 1;
    private static final int TYPE_RIGHT_ASK_IMAGE = 2;
    private static final int TYPE_RIGHT_ASK_SOUND = 3;
    /**
     * Derived from the highest type, so 6 + 1 = 7. Any new type above TYPE_LEFT_ASK_SOUND must
     * move this base.
     */
    private static final int TYPE_MAX_COUNT = TYPE_LEFT_ASK_SOUND + 1;

    /**
     * Acts as a privacy switch. When false, image and voice messages fall back to text rows,
     * header thumbnails and the reminder are hidden, and the name and area are replaced by
     * noShowImgView.
     */
    private final boolean showImg;
    /**
     * When true, the header hides name, area and reminder whatever showImg says, and it uses a
     * different rule for the sex icon.
     */
    private final boolean isThirdAsk;
    /**
     * Caller-supplied listener attached to reply avatars. Each avatar is tagged with its Integer
     * list position so the listener can find the row.
     */
    private View.OnClickListener myOnClickListener;
    private final ArrayList<AskReceiveListItemBean> askData;
    /**
     * Audio URL currently being loaded; a voice row whose audioUrl equals it shows the progress
     * bar instead of the play icon.
     */
    private String playUrl = "";
    /**
     * One PublishTimeModel per askData entry at the same index; getView reads it with the row
     * position, so it must be rebuilt whenever askData changes size.
     */
    private final ArrayList<PublishTimeModel> listTimeDatas = new ArrayList<>();
    /**
     * Supplies doctorHeadUrl for every left-side avatar, so it has to be non-null before any reply
     * row is bound.
     */
    private AskInfoListResultBean askInfoListResultBean;
    /**
     * Header reminder text, shown only when non-empty and showImg is true.
     */
    private String askRemind = "";
    // Picasso圆角画显示
    private final int Picasso_Image_Size;
    /**
     * Corner radius in pixels for rounded message images; 5dp becomes 10px on a 2.0-density
     * screen.
     */
    private final int Picasso_Image_Corner;
    // 语音最小显示长度
    private int miniSoundWidth = 0;
    /**
     * Voice bubbles are sized between miniSoundWidth and maxSoundWidth in pixels; both start at 0
     * and are set in the constructor.
     */
    private int maxSoundWidth = 0;

    /**
     * Keeps the caller's list object itself rather than a copy, so the caller can change the list
     * and then call notifyDataSetChanged.
     */
    public AskDetailListAdapter(Context context,
                                ArrayList<AskReceiveListItemBean> askList,
                                boolean showImg,
                                boolean isThirdAsk,
                                AskInfoListResultBean askInfoList,
                                View.OnClickListener paramOnClickListener) {
        super(context);
        askInfoListResultBean = askInfoList;
        myOnClickListener = paramOnClickListener;
        askData = askList;
        this.showImg = showImg;
        this.isThirdAsk = isThirdAsk;
        // On a 2.0-density screen these give 68px and 470px, a 402px range for scaling voice
        // bubbles.
        miniSoundWidth = DisplayUtil.dipTopx(context, 34);
        maxSoundWidth = DisplayUtil.dipTopx(context, 235);
        // Keeps the range between minimum and maximum positive so bubble widths always grow with
        // clip length.
        if (maxSoundWidth <= miniSoundWidth) {
            maxSoundWidth = miniSoundWidth + DisplayUtil.dipTopx(context, 50);
        }
        // Message images are cropped square to this size; 135dp is 270px at density 2.0.
        Picasso_Image_Size = DisplayUtil.dipTopx(context, 135);
        Picasso_Image_Corner = DisplayUtil.dipTopx(context, 5);
        // 初始化 发布时间
        setPublishTime();
    }

    /**
     * Parses each item's createTime into a new PublishTimeModel, forces the first entry to show,
     * then passes the whole list to Utils.parsePublishTime. getView only reads timeString from
     * these models and hides the time label when it is empty.
     */
    public void setPublishTime() {
        // Clearing first makes repeated calls rebuild the list instead of appending to it. With a
        // null or empty askData the list simply stays empty.
        listTimeDatas.clear();
        if (!ListUtils.isEmpty(askData)) {
            for (AskReceiveListItemBean bean : askData) {
                PublishTimeModel timeModel = new PublishTimeModel();
                long publishTime = TimeUtils.parseTime(bean.createTime);
                timeModel.timeValue = publishTime;
                listTimeDatas.add(timeModel);
            }
            // The first message always gets a time label, so the thread opens with a timestamp.
            if (listTimeDatas.size() > 0) {
                listTimeDatas.get(0).isForceShow = true;
            }
            // 解析时间
            Utils.parsePublishTime(listTimeDatas);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        setPublishTime();
        super.notifyDataSetChanged();
    }

    /**
     * Calls the base refresh directly and skips rebuilding the time labels, since only the
     * playback indicator changes.
     */
    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
        super.notifyDataSetChanged();
    }

    /**
     * Only stores the text. It appears on the next bind of the header row, so the caller must
     * refresh if the list is already on screen.
     */
    public void initAskRemindTV(String askRemindStr) {
        askRemind = askRemindStr;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * Worked cases: receiveId "0" gives TYPE_FIRST_ITEM. With type "1", a valid picUrl1 and
     * showImg true the result is TYPE_RIGHT_ASK_IMAGE. The same item with showImg false becomes
     * TYPE_RIGHT_ASK_TEXT, even if it also has audio. Any type other than "1" maps to the matching
     * left-side type.
     */
    @Override
    public int getItemViewType(int position) {
        AskReceiveListItemBean askItem = askData.get(position);
        if (askItem == null) {
            return super.getItemViewType(position);
        } else {
            // The header is detected by receiveId alone, before type is examined.
            if ("0".equals(askItem.receiveId)) {
                return TYPE_FIRST_ITEM;
            } else {
                // 自己的问题(问诊人)
                if (askItem.type.equals("1")) {
                    // An image outranks audio: an item with both a valid picUrl1 and an audioUrl
                    // is shown as an image row.
                    if (PicassoUtil.isAvailablePicassoUrl(askItem.picUrl1) && showImg) {
                        return TYPE_RIGHT_ASK_IMAGE;
                    } else if (!TextUtils.isEmpty(askItem.audioUrl) && showImg) {
                        return TYPE_RIGHT_ASK_SOUND;
                    } else {
                        // 自己的问题(问诊人)文字
                        return TYPE_RIGHT_ASK_TEXT;
                    }
                } else {
                    // 取得回复
                    if (PicassoUtil.isAvailablePicassoUrl(askItem.picUrl1) && showImg) {
                        // 服务(医生)的图片
                        return TYPE_LEFT_ASK_IMAGE;
                    } else if (!TextUtils.isEmpty(askItem.audioUrl) && showImg) {
                        // 服务(医生)的语音
                        return TYPE_LEFT_ASK_SOUND;
                    } else {
                        // 服务(医生)的文字
                        return TYPE_LEFT_ASK_TEXT;
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never asks for positions in it.
        return askData == null ? 0 : askData.size();
    }

    @Override
    public Object getItem(int index) {
        return askData.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0, so the adapter offers no per-item identity to the ListView.
        return 0L;
    }

    private int flag;
    private String txt;// html文本
    private CharSequence text;// 图片文本Spanned
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0x101 && !TextUtils.isEmpty(txt)) {
                text = (CharSequence) msg.obj;
            }
        }
    };

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int childViewType = getItemViewType(position);
        ViewHolderFirstAsk firstAskHolder = null;
        ViewHolder viewHolder = null;
        // A new view is inflated only when there is nothing to recycle. Each branch records only
        // the widgets its layout contains, and the rest of the ViewHolder stays null.
        if (null == convertView) {
            if (childViewType == TYPE_FIRST_ITEM) {
                // Inflated with a null parent, so layout params come from the layout's root
                // attributes as interpreted by the ListView.
                convertView = mInflater.inflate(R.layout.first_ask_item_lay, null);
                firstAskHolder = new ViewHolderFirstAsk();
                firstAskHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
                firstAskHolder.NameTv = (TextView) convertView.findViewById(R.id.NameTv);
                firstAskHolder.sexIv = (ImageView) convertView.findViewById(R.id.sexIv);
                firstAskHolder.AgeTv = (TextView) convertView.findViewById(R.id.AgeTv);
                firstAskHolder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
                firstAskHolder.firstImg = (ImageView) convertView.findViewById(R.id.firstImg);
                firstAskHolder.secendImg = (ImageView) convertView.findViewById(R.id.secendImg);
                firstAskHolder.thirdImg = (ImageView) convertView.findViewById(R.id.thirdImg);
                firstAskHolder.noShowImgView = (LinearLayout) convertView.findViewById(R.id.noShowImgView);
                firstAskHolder.askRemindView = (LinearLayout) convertView.findViewById(R.id.askRemindView);
                firstAskHolder.tipTv = (TextView) convertView.findViewById(R.id.tipTv);
                firstAskHolder.AreaTv = (TextView) convertView.findViewById(R.id.AreaTv);
                firstAskHolder.askheadimg = (RoundImageView) convertView.findViewById(R.id.askheadimg);
                convertView.setTag(firstAskHolder);
            } else if (childViewType == TYPE_RIGHT_ASK_TEXT) {
                convertView = mInflater.inflate(R.layout.askdetail_right_text, null);
                viewHolder = new ViewHolder();
                viewHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
                viewHolder.contentTv = (TextView) convertView
                        .findViewById(R.id.contentTv);
                viewHolder.contentContainer = (LinearLayout) convertView
                        .findViewById(R.id.contentContainer);
                viewHolder.askheadimg = (RoundImageView) convertView.findViewById(R.id.askheadimg);
                convertView.setTag(viewHolder);
            } else if (childViewType == TYPE_RIGHT_ASK_IMAGE) {
                convertView = mInflater.inflate(R.layout.askdetail_right_image, null);
                viewHolder = new ViewHolder();
                viewHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
                viewHolder.picIv = (ImageView) convertView.findViewById(R.id.picIv);
                viewHolder.contentContainer = (LinearLayout) convertView.findViewById(R.id.contentContainer);
                viewHolder.askheadimg = (RoundImageView) convertView.findViewById(R.id.askheadimg);
                convertView.setTag(viewHolder);
            } else if (childViewType == TYPE_RIGHT_ASK_SOUND) {
                convertView = mInflater.inflate(R.layout.askdetail_right_voice, null);
                viewHolder = new ViewHolder();
                viewHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
                viewHolder.speechIsNewIv = (ImageView) convertView.findViewById(R.id.speechIsNewIv);
                viewHolder.speechTimeText = (TextView) convertView.findViewById(R.id.speechTimeText);
                viewHolder.speechIv = (ImageView) convertView.findViewById(R.id.speechIv);
                viewHolder.soundProgress = (ProgressBar) convertView.findViewById(R.id.soundProgress);
                viewHolder.contentContainer = (LinearLayout) convertView.findViewById(R.id.contentContainer);
                viewHolder.askheadimg = (RoundImageView) convertView.findViewById(R.id.askheadimg);
                convertView.setTag(viewHolder);
            } else if (childViewType == TYPE_LEFT_ASK_TEXT) {
                convertView = mInflater.inflate(R.layout.askdetail_left_text, null);
                viewHolder = new ViewHolder();
                viewHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
                viewHolder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
                viewHolder.contentContainer = (LinearLayout) convertView.findViewById(R.id.contentContainer);
                viewHolder.askheadimg = (RoundImageView) convertView.findViewById(R.id.askheadimg);
                convertView.setTag(viewHolder);
            } else if (childViewType == TYPE_LEFT_ASK_IMAGE) {
                convertView = mInflater.inflate(R.layout.askdetail_left_image, null);
                viewHolder = new ViewHolder();
                viewHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
                viewHolder.picIv = (ImageView) convertView.findViewById(R.id.picIv);
                viewHolder.contentContainer = (LinearLayout) convertView.findViewById(R.id.contentContainer);
                viewHolder.askheadimg = (RoundImageView) convertView.findViewById(R.id.askheadimg);
                convertView.setTag(viewHolder);
            } else if (childViewType == TYPE_LEFT_ASK_SOUND) {
                convertView = mInflater.inflate(R.layout.askdetail_left_voice, null);
                viewHolder = new ViewHolder();
                // 当前时间
                viewHolder.timeTV = (TextView) convertView
                        .findViewById(R.id.timeTV);
                // 语音内容
                viewHolder.contentContainer = (LinearLayout) convertView
                        .findViewById(R.id.contentContainer);
                // 语音播放进度
                viewHolder.soundProgress = (ProgressBar) convertView
                        .findViewById(R.id.soundProgress);
                // 语音播放
                viewHolder.speechIv = (ImageView) convertView
                        .findViewById(R.id.speechIv);
                // 语音播放是否未收听
                viewHolder.speechIsNewIv = (ImageView) convertView
                        .findViewById(R.id.speechIsNewIv);
                // 语音文件长度
                viewHolder.speechTimeText = (TextView) convertView
                        .findViewById(R.id.speechTimeText);
                viewHolder.askheadimg = (RoundImageView) convertView.findViewById(R.id.askheadimg);
                // 设置控件的tag对象
                convertView.setTag(viewHolder);
            }
        } else {
            // The holder class is chosen by the row type; a header view always carries a
            // ViewHolderFirstAsk and every other view carries a ViewHolder.
            if (childViewType == TYPE_FIRST_ITEM) {
                firstAskHolder = (ViewHolderFirstAsk) convertView.getTag();
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
        }

        final AskReceiveListItemBean askDataItem = askData.get(position);
        // A new holder on every bind collects the large-image URLs for this row. Its list is what
        // the image click listener hands to the pager.
        ImageHolder showImgHolder = new ImageHolder();
        // Same index as askData; relies on setPublishTime having run since the list last changed.
        final PublishTimeModel timeModel = listTimeDatas.get(position);
        if (childViewType == TYPE_FIRST_ITEM && firstAskHolder != null) {
            if (TextUtils.isEmpty(timeModel.timeString)) {
                firstAskHolder.timeTV.setVisibility(View.GONE);
            } else {
                firstAskHolder.timeTV.setVisibility(View.VISIBLE);
                firstAskHolder.timeTV.setText(timeModel.timeString);
            }
            firstAskHolder.contentTv.setText(askDataItem.content);
            // Each header thumbnail is shown only when its URL passes PicassoUtil's check and
            // showImg is true; otherwise it is hidden.
            if (PicassoUtil.isAvailablePicassoUrl(askDataItem.picUrl1) && showImg) {
                firstAskHolder.firstImg.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(askDataItem.picUrl1)
                        .error(R.drawable.home_info_img)
                        .into(firstAskHolder.firstImg);
                Log.e("TAG", "图片路径===" + askDataItem.picUrl1);
                // The stored URL swaps the first "/s." for "/l.", so a path ending in "/s.jpg" is
                // opened in the pager as "/l.jpg", while the thumbnail keeps the original.
                showImgHolder.urlList.add(askDataItem.picUrl1.replace("/s.", "/l."));
            } else {
                firstAskHolder.firstImg.setVisibility(View.GONE);
            }
            if (PicassoUtil.isAvailablePicassoUrl(askDataItem.picUrl2) && showImg) {
                firstAskHolder.secendImg.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(askDataItem.picUrl2)
                        .error(R.drawable.home_info_img)
                        .into(firstAskHolder.secendImg);
                showImgHolder.urlList.add(askDataItem.picUrl2.replace("/s.", "/l."));
            } else {
                firstAskHolder.secendImg.setVisibility(View.GONE);
            }
            if (PicassoUtil.isAvailablePicassoUrl(askDataItem.picUrl3) && showImg) {
                firstAskHolder.thirdImg.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(askDataItem.picUrl3)
                        .error(R.drawable.home_info_img)
                        .into(firstAskHolder.thirdImg);
                showImgHolder.urlList.add(askDataItem.picUrl3.replace("/s.", "/l."));
            } else {
                firstAskHolder.thirdImg.setVisibility(View.GONE);
            }
            // The reminder block needs both a non-empty text and showImg.
            if (!TextUtils.isEmpty(askRemind) && showImg) {
                firstAskHolder.askRemindView.setVisibility(View.VISIBLE);
                firstAskHolder.tipTv.setText(askRemind);
            } else {
                firstAskHolder.askRemindView.setVisibility(View.GONE);
            }
            // Name and area are filled only when showImg is true. Null values become empty strings
            // through Utils.nullStrToEmpty.
            if (showImg) {
                // 非隐私模式下
                firstAskHolder.NameTv.setVisibility(View.VISIBLE);
                firstAskHolder.NameTv.setText(Utils
                        .nullStrToEmpty(askDataItem.residentName));
                firstAskHolder.noShowImgView.setVisibility(View.GONE);
                firstAskHolder.AreaTv.setVisibility(View.VISIBLE);
                firstAskHolder.AreaTv.setText(Utils
                        .nullStrToEmpty(askDataItem.residentAreaName));
            } else {
                firstAskHolder.NameTv.setVisibility(View.GONE);
                firstAskHolder.AreaTv.setVisibility(View.GONE);
                firstAskHolder.noShowImgView.setVisibility(View.VISIBLE);
            }
            // Runs after the showImg branch so that isThirdAsk overrides it and always hides name,
            // area and reminder.
            if (isThirdAsk) {
                firstAskHolder.NameTv.setVisibility(View.GONE);
                firstAskHolder.AreaTv.setVisibility(View.GONE);
                firstAskHolder.askRemindView.setVisibility(View.GONE);
            }

            // 根据性别显示图片
            if (isThirdAsk) {
                // The two rules differ on unknown values. Here only "男" gives the man icon and
                // anything else, including null, gives the woman icon. getSexImage does the
                // reverse and defaults to the man icon.
                if ("男".equals(askDataItem.residentSex)) {
                    firstAskHolder.sexIv.setImageResource(R.drawable.inquiry_man);
                } else {
                    firstAskHolder.sexIv.setImageResource(R.drawable.inquiry_woman);
                }
            } else {
                firstAskHolder.sexIv.setImageResource(getSexImage(askDataItem.residentSex));
            }
            // Age is shown with the "岁" suffix, or cleared when empty; clearing matters because
            // recycled views keep old text.
            if (TextUtils.isEmpty(askDataItem.residentAge)) {
                firstAskHolder.AgeTv.setText("");
            } else {
                firstAskHolder.AgeTv.setText(askDataItem.residentAge + "岁");
            }
            // 加载头像
            String url = Constant.AREA_API_SERVER_ROOT
                    + "/login.do?verbId=getUserPhoto" + "&userId="
                    + getUserInfo().getUserId() + "&contentType=image/png";
            // The header avatar always shows the logged-in user's photo, built from the userId
            // stored in preferences, with the loginman drawable as the error fallback.
            if (PicassoUtil.isAvailablePicassoUrl(url)) {
                Picasso.with(mContext).load(url).error(R.drawable.loginman)
                        .into(firstAskHolder.askheadimg);
            } else {
                Picasso.with(mContext).load(R.drawable.loginman)
                        .into(firstAskHolder.askheadimg);
            }

            // All three thumbnails share one holder. The click listener chooses the starting index
            // from the view id, 0, 1 or 2.
            firstAskHolder.firstImg.setTag(showImgHolder);
            firstAskHolder.firstImg.setOnClickListener(mClickListener);
            firstAskHolder.secendImg.setTag(showImgHolder);
            firstAskHolder.secendImg.setOnClickListener(mClickListener);
            firstAskHolder.thirdImg.setTag(showImgHolder);
            firstAskHolder.thirdImg.setOnClickListener(mClickListener);

        } else if (childViewType == TYPE_RIGHT_ASK_TEXT) {
            // 当前时间
            if (TextUtils.isEmpty(timeModel.timeString)) {
                // Each row type hides its time label when the parsed timeString is empty; it must
                // also show the label explicitly, because recycled views may have it hidden.
                viewHolder.timeTV.setVisibility(View.GONE);
            } else {
                viewHolder.timeTV.setVisibility(View.VISIBLE);
                viewHolder.timeTV.setText(timeModel.timeString);
            }
            // This text row is reached with an image or audio only when showImg is false, so a
            // privacy notice replaces the media. Note that this check uses Utils rather than
            // PicassoUtil.
            if (Utils.isAvailablePicassoUrl(askDataItem.picUrl1)) {
                // 图片
                viewHolder.contentTv.setText("图片因隐私问题不能显示");
            } else if (!TextUtils.isEmpty(askDataItem.audioUrl)) {
                // 语音
                viewHolder.contentTv.setText("声音因隐私问题不能显示");
            } else {
                // 文字
                viewHolder.contentTv.setText(askDataItem.content);
            }
            // Right-side rows belong to the current user, so their avatar comes from the same
            // stored userId as the header.
            String url = Constant.AREA_API_SERVER_ROOT + "/login.do?verbId=getUserPhoto" + "&userId=" + getUserInfo().getUserId() + "&contentType=image/png";
            if (PicassoUtil.isAvailablePicassoUrl(url)) {
                Picasso.with(mContext).load(url).error(R.drawable.loginman).into(viewHolder.askheadimg);
            } else {
                Picasso.with(mContext).load(R.drawable.loginman).into(viewHolder.askheadimg);
            }
        } else if (childViewType == TYPE_LEFT_ASK_TEXT) {
            // 当前时间
            if (TextUtils.isEmpty(timeModel.timeString)) {
                viewHolder.timeTV.setVisibility(View.GONE);
            } else {
                viewHolder.timeTV.setVisibility(View.VISIBLE);
                viewHolder.timeTV.setText(timeModel.timeString);
            }
            // Same privacy fallback as the right-side text, except that reply content is parsed
            // with Html.fromHtml so markup in replies is rendered.
            if (Utils.isAvailablePicassoUrl(askDataItem.picUrl1)) {
                // 图片
                viewHolder.contentTv.setText("图片因隐私问题不能显示");
            } else if (!TextUtils.isEmpty(askDataItem.audioUrl)) {
                // 语音
                viewHolder.contentTv.setText("声音因隐私问题不能显示");
            } else {
                // 文字
                viewHolder.contentTv.setText(Html.fromHtml(askDataItem.content));
            }
            // 加载头像
            if (PicassoUtil.isAvailablePicassoUrl(askInfoListResultBean.doctorHeadUrl)) {
                // Reply avatars use doctorHeadUrl from the result bean and fall back to loginman
                // when it is not a usable URL.
                Picasso.with(mContext).load(askInfoListResultBean.doctorHeadUrl)
                        .error(R.drawable.loginman).into(viewHolder.askheadimg);
            } else {
                Picasso.with(mContext).load(R.drawable.loginman)
                        .into(viewHolder.askheadimg);
            }
            // Only reply avatars get the external listener, and the Integer tag gives it the row
            // position.
            viewHolder.askheadimg.setTag(Integer.valueOf(position));
            viewHolder.askheadimg.setOnClickListener(myOnClickListener);


        } else if (childViewType == TYPE_RIGHT_ASK_IMAGE
                || childViewType == TYPE_LEFT_ASK_IMAGE) {
            // 当前时间
            if (TextUtils.isEmpty(timeModel.timeString)) {
                viewHolder.timeTV.setVisibility(View.GONE);
            } else {
                viewHolder.timeTV.setVisibility(View.VISIBLE);
                viewHolder.timeTV.setText(timeModel.timeString);
            }
            // Image rows for both sides load picUrl1, with home_info_img shown while loading and
            // on error. The image is cropped square to Picasso_Image_Size and then rounded, so the
            // corners apply to the final square.
            Picasso.with(mContext)
                    .load(askDataItem.picUrl1)
                    .placeholder(R.drawable.home_info_img)
                    .error(R.drawable.home_info_img)
                    .transform(new CropSquareTransformation(Picasso_Image_Size, false))
                    .transform(new RoundedTransformationBuilder().cornerRadius(
                            Picasso_Image_Corner).build()).into(viewHolder.picIv);
            // A single-image row carries one large URL, so the pager always opens it at index 0.
            showImgHolder.urlList.add(askDataItem.picUrl1.replace("/s.", "/l."));
            viewHolder.picIv.setTag(showImgHolder);
            viewHolder.picIv.setOnClickListener(mClickListener);

            // The shared image branch differs only in the avatar: replies use the doctor image
            // with a click listener, while the user's own images use the stored user photo.
            if (childViewType == TYPE_LEFT_ASK_IMAGE) {
                // 图片（服务）-加载头像

                if (PicassoUtil.isAvailablePicassoUrl(askInfoListResultBean.doctorHeadUrl)) {
                    Picasso.with(mContext).load(askInfoListResultBean.doctorHeadUrl).error(R.drawable.loginman).into(viewHolder.askheadimg);
                } else {
                    Picasso.with(mContext).load(R.drawable.loginman).into(viewHolder.askheadimg);
                }

                viewHolder.askheadimg.setTag(Integer.valueOf(position));
                viewHolder.askheadimg.setOnClickListener(myOnClickListener);
            } else if (childViewType == TYPE_RIGHT_ASK_IMAGE) {
                // 自己的问题(问诊人) 图片 -加载头像
                String url = Constant.AREA_API_SERVER_ROOT + "/login.do?verbId=getUserPhoto" + "&userId=" + getUserInfo().getUserId() + "&contentType=image/png";
                if (PicassoUtil.isAvailablePicassoUrl(url)) {
                    Picasso.with(mContext).load(url).error(R.drawable.loginman).into(viewHolder.askheadimg);
                } else {
                    Picasso.with(mContext).load(R.drawable.loginman).into(viewHolder.askheadimg);
                }
            }

        } else if (childViewType == TYPE_RIGHT_ASK_SOUND
                || childViewType == TYPE_LEFT_ASK_SOUND) {
            // 当前时间
            if (TextUtils.isEmpty(timeModel.timeString)) {
                // Voice rows reuse the text and image rule for the time label before sizing the
                // bubble.
                viewHolder.timeTV.setVisibility(View.GONE);
            } else {
                viewHolder.timeTV.setVisibility(View.VISIBLE);
                viewHolder.timeTV.setText(timeModel.timeString);
            }
            // 改变内容显示宽度
            int widthOffset = maxSoundWidth - miniSoundWidth;
            // 获取声音大小--最小：0秒；最大：60秒
            int soundLength = Integer.valueOf(askDataItem.audioTime);
            // Clip length in seconds is clamped to the 0–60 range, so longer clips never widen the
            // bubble past maxSoundWidth.
            if (soundLength < 0) {
                soundLength = 0;
            } else if (soundLength > 60) {
                soundLength = 60;
            }
            // Width grows with the square root of length, so short clips differ more visibly. With
            // a 402px range, a 15-second clip gives 402 × sqrt(0.25) = 201, a bubble of 68 + 201 =
            // 269px, and 60 seconds gives the full 470px.
            int widthSize = (int) (widthOffset * Math.sqrt(soundLength * 1.0 / 60));
            if (soundLength == 0) {
                // A zero-length clip is sized as if it lasted one second, since sqrt of 1/60 is
                // about 0.129, giving 51px extra. This keeps it visibly wider than the bare
                // minimum.
                widthSize = (int) (widthOffset * Math.sqrt(0.016666666666666666));
            }
            // The params are replaced on every bind because recycled views carry the previous
            // row's width; the height stays WRAP_CONTENT.
            viewHolder.contentContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    widthSize + miniSoundWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            viewHolder.contentContainer.requestLayout();
            // 语音文件长度
            viewHolder.speechTimeText.setText(soundLength + "\"");
            // INVISIBLE rather than GONE keeps the space of the seconds label, so bubble layout
            // does not shift for zero-length clips.
            if (soundLength > 0) {
                viewHolder.speechTimeText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.speechTimeText.setVisibility(View.INVISIBLE);
            }
            // 是否未收听
            if (childViewType == TYPE_RIGHT_ASK_SOUND) {
                // The user's own clips never show the unheard dot. Replies show it until
                // playStatus is "1".
                viewHolder.speechIsNewIv.setVisibility(View.GONE);
            } else if (askDataItem.playStatus.equals("1")) {
                viewHolder.speechIsNewIv.setVisibility(View.GONE);
            } else {
                viewHolder.speechIsNewIv.setVisibility(View.VISIBLE);
            }
            // 播放控件显示
            if (askDataItem.audioUrl.equals(playUrl)) {
                // 加载进度显示
                viewHolder.speechIv.setVisibility(View.GONE);
                // The row whose audio matches playUrl swaps its play icon for the progress bar;
                // all other rows show the icon again, which resets recycled views.
                viewHolder.soundProgress.setVisibility(View.VISIBLE);
            } else {
                viewHolder.speechIv.setVisibility(View.VISIBLE);
                viewHolder.soundProgress.setVisibility(View.GONE);
            }
            // 点击事件
            viewHolder.speechIv.setTag(Integer.valueOf(position));
            // The play icon carries its position, which mClickListener uses to look up the audio
            // URL and play state.
            viewHolder.speechIv.setOnClickListener(mClickListener);

            // As with images, a voice row's side decides both its avatar source and whether the
            // avatar is clickable.
            if (childViewType == TYPE_RIGHT_ASK_SOUND) {
                // 自己的问题(问诊人) 音频 -加载头像
                String url = Constant.AREA_API_SERVER_ROOT + "/login.do?verbId=getUserPhoto" + "&userId=" + getUserInfo().getUserId() + "&contentType=image/png";
                if (PicassoUtil.isAvailablePicassoUrl(url)) {
                    Picasso.with(mContext).load(url).error(R.drawable.loginman).into(viewHolder.askheadimg);
                } else {
                    Picasso.with(mContext).load(R.drawable.loginman).into(viewHolder.askheadimg);
                }
            } else if (childViewType == TYPE_LEFT_ASK_SOUND) {
                // 音频（服务）-加载头像
                if (PicassoUtil.isAvailablePicassoUrl(askInfoListResultBean.doctorHeadUrl)) {
                    Picasso.with(mContext).load(askInfoListResultBean.doctorHeadUrl).error(R.drawable.loginman).into(viewHolder.askheadimg);
                } else {
                    Picasso.with(mContext).load(R.drawable.loginman).into(viewHolder.askheadimg);
                }
                viewHolder.askheadimg.setTag(Integer.valueOf(position));
                viewHolder.askheadimg.setOnClickListener(myOnClickListener);
            }

        }
        // Rows whose type matches no binding branch are returned with only their inflated or
        // recycled content.
        return convertView;
    }

    private void setTextView(String str) {
        txt = str;
        Thread t = new Thread(new Runnable() {
            Message msg = Message.obtain();

            public void run() {
                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    public Drawable getDrawable(String source) {
                        Drawable d = null;
                        try {
                            URL url = new URL(source);
                            d = Drawable.createFromStream(url.openStream(), null);
                            d.setBounds(0, 0, d.getIntrinsicWidth() * 2, d.getIntrinsicHeight() * 2);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return d;
                    }
                };
                CharSequence test = Html.fromHtml(txt, imgGetter, null);
                msg.what = 0x101;
                msg.obj = test;
                handler.sendMessage(msg);
            }

        });
        t.start();

    }

    /**
     * 根据Http地址获取本地存储地址
     *
     * @param httpUrl 网络Http地址
     */
    private File getFileByURL(String httpUrl) {
        String fileName = EncryptUtils.EncodingMD5(httpUrl) + ".mp3";
        File file = FileUtils.createFileInContext(mContext, "cache" + File.separator + fileName);
        return file;
    }

    class TimeValue {
        // 获取时间值
        boolean isShowTime = false;
        long timeValue = 0;
    }

    class ViewHolderFirstAsk {
        TextView timeTV;
        TextView NameTv;
        ImageView sexIv;
        TextView AgeTv;
        TextView contentTv;
        ImageView firstImg;
        ImageView secendImg;
        ImageView thirdImg;
        LinearLayout noShowImgView;
        LinearLayout askRemindView;
        TextView tipTv;
        TextView AreaTv;
        RoundImageView askheadimg;
    }

    class ViewHolder {
        TextView timeTV;
        // 语音播放
        ImageView speechIv;
        // 语音播放是否未收听
        ImageView speechIsNewIv;
        // 语音文件长度
        TextView speechTimeText;
        LinearLayout contentContainer;
        // 语音播放进度
        ProgressBar soundProgress;
        // 问题文字
        TextView contentTv;
        // 图片问题
        ImageView picIv;
        RoundImageView askheadimg;

    }

    class ImageHolder {
        // 图片地址列表
        ArrayList<String> urlList = new ArrayList<String>();
    }

    /**
     * Sends a GET to homeDoctor.do with verbId updateAudioStatus, the given id and type "0",
     * through HttpsGetDataTask. The local playStatus has already changed by then, so the request
     * result does not alter the list.
     */
    private void doHttpAskModifyPlayStatus(String audioId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "updateAudioStatus");
        map.put("id", audioId);
        map.put("type", "0");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
                + "/homeDoctor.do";
        new HttpsGetDataTask(httpUrl, map, mContext) {
            // Left empty so the request runs without any progress UI.
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(String phoneResponse) {
                // Only a non-empty response is parsed, and its "flag" field is read. Malformed
                // JSON or a missing field is caught and printed, so a failed update is not
                // retried.
                if (!Utils.isEmpty(phoneResponse)) {
                    try {
                        JSONObject phoneResponseJson = new JSONObject(
                                phoneResponse);
                        String code = null;
                        code = phoneResponseJson.getString("flag");
                        if ("0".equals(code)) {
                            CommonResult publishResult = JsonUtils.fromJson(
                                    phoneResponse, CommonResult.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * 显示大图片
     *
     * @param indexCode 点击图片索引号
     */
    private void ShowBigImage(int indexCode, ArrayList<String> imgUrlList) {
        // Opens PhotoViewViewPagerActivity with the URL list and the index to start from; mContext
        // must be able to start activities.
        Intent localIntent = new Intent();
        localIntent.putStringArrayListExtra("IMAGE_PATH_LIST", imgUrlList);
        localIntent.putExtra("IMAGE_PATH_INDEX", indexCode);
        localIntent.setClass(mContext, PhotoViewViewPagerActivity.class);
        mContext.startActivity(localIntent);

    }

    // 图片点击事件
    private final View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Dispatches on the id of the tapped view. firstImg and the single picIv open at index
            // 0, secendImg at 1 and thirdImg at 2, all from the ImageHolder stored as the view's
            // tag.
            if (view.getId() == R.id.firstImg || view.getId() == R.id.picIv) {
                ImageHolder holder = (ImageHolder) view.getTag();
                ShowBigImage(0, holder.urlList);
            } else if (view.getId() == R.id.secendImg) {
                ImageHolder holder = (ImageHolder) view.getTag();
                ShowBigImage(1, holder.urlList);
            } else if (view.getId() == R.id.thirdImg) {
                ImageHolder holder = (ImageHolder) view.getTag();
                ShowBigImage(2, holder.urlList);
            } else if (view.getId() == R.id.speechIv) {
                // The speech icon's tag is the Integer position set during binding.
                int position = (Integer) view.getTag();
                String mp3Url = askData.get(position).audioUrl;
                // 播放录音
                if (!TextUtils.isEmpty(mp3Url)) {
                    // Playback is delegated to the host screen, so this adapter must be created
                    // with an AskDetailActivity as its context whenever voice rows can be tapped.
                    AskDetailActivity chatActivity = (AskDetailActivity) mContext;
                    chatActivity.playMp3(mp3Url);
                }
                // Only an unheard reply clip, with playStatus "0", is marked. The flag is set to
                // "1" and the list refreshed first, so the dot disappears at once, and then the
                // server is told using the item's receiveId.
                if (getItemViewType(position) == TYPE_LEFT_ASK_SOUND
                        && askData.get(position).playStatus.equals("0")) {
                    // 显示为已播放
                    askData.get(position).playStatus = "1";
                    // adapter刷新
                    notifyDataSetChanged();
                    // 修改服务状态
                    doHttpAskModifyPlayStatus(askData.get(position).receiveId);
                }

            }
        }
    };

    /**
     * Maps only "女" to the woman icon; every other value, including null, gives the man icon.
     */
    private int getSexImage(String sex) {
        if ("女".equals(sex)) {
            return R.drawable.inquiry_woman;
        } else {
            return R.drawable.inquiry_man;
        }
    }

    /**
     * 获取存在本地用户信息
     */
    public UserInfo getUserInfo() {
        // Reads the "userInfo" preferences in private mode on each call and copies eleven keys
        // into a new UserInfo; any missing key comes back as null. getView calls this for every
        // user-side row it binds.
        SharedPreferences share = mContext.getSharedPreferences("userInfo", 0);
        String name = share.getString("name", null);
        String commConfigSexId = share.getString("commConfigSexId", null);
        String connConfigSexName = share.getString("connConfigSexName", null);
        String idNo = share.getString("idNo", null);
        String email = share.getString("email", null);
        String mobileTel = share.getString("mobileTel", null);
        String photo = share.getString("photo", null);
        String userId = share.getString("userId", null);
        String birthday = share.getString("birthday", null);
        String photoFlag = share.getString("photoFlag", null);
        String securityUserBaseinfoId = share.getString("securityUserBaseinfoId", null);

        UserInfo userInfo = new UserInfo();
        userInfo.setName(name);
        userInfo.setCommConfigSexId(commConfigSexId);
        userInfo.setCommConfigSexName(connConfigSexName);
        userInfo.setIdNo(idNo);
        userInfo.setEmail(email);
        userInfo.setMobileTel(mobileTel);
        userInfo.setPhoto(photo);
        userInfo.setUserId(userId);
        userInfo.setBirthday(birthday);
        userInfo.setPhotoFlag(photoFlag);
        userInfo.setSecurityUserBaseinfoId(securityUserBaseinfoId);
        return userInfo;
    }

}
