package com.dallerio.basic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.MessageTypeDataBean;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.Utils;

import java.util.List;

/**
 * Message-type list built on BaseQuickAdapter, which calls convert once per bound row.
 */
public class RemindTypeListViewAdapter extends BaseQuickAdapter<MessageTypeDataBean, BaseViewHolder> {
    private Context mContext;

    /**
     * The row layout is handed to the base class, which inflates it and supplies BaseViewHolder.
     */
    public RemindTypeListViewAdapter(Context context, List<MessageTypeDataBean> data) {
        super(R.layout.basic_remindtype_listview_item, data);

        this.mContext = context;
    }

    /**
     * The task type picks the icon drawable, two of them sharing news_img. An unmatched type
     * leaves the view's background unchanged.
     */
    @Override
    protected void convert(BaseViewHolder helper, MessageTypeDataBean item) {
        if ("TYPE_FOCUS_ON_EPIDEMIC".equals(item.taskType)) {
            helper.getView(R.id.roundImageView).setBackgroundResource(R.drawable.focusilness_img);
        } else if ("TYPE_CLINIC".equals(item.taskType)) { // 门诊就诊
            helper.getView(R.id.roundImageView).setBackgroundResource(R.drawable.news_img);
        } else if ("TYPE_NEW_FRIEND".equals(item.taskType)) {
            helper.getView(R.id.roundImageView).setBackgroundResource(R.drawable.newfriend_img);
        } else if ("TYPE_STOP_CLINIC".equals(item.taskType)) { // 停诊
            helper.getView(R.id.roundImageView).setBackgroundResource(R.drawable.stopnews_img);
        } else if ("TYPE_NOTIFICATION".equals(item.taskType)) {
            helper.getView(R.id.roundImageView).setBackgroundResource(R.drawable.notice_img);
        } else if ("TYPE_SYSTEM".equals(item.taskType)) {
            helper.getView(R.id.roundImageView).setBackgroundResource(R.drawable.sysnews_img);
        } else if ("TYPE_COMMUNITY_SERVER".equals(item.taskType)) {
            helper.getView(R.id.roundImageView).setBackgroundResource(R.drawable.community_new_bg);
        } else if ("TYPE_PHS_CONFIRM".equals(item.taskType)) {
            helper.getView(R.id.roundImageView).setBackgroundResource(R.drawable.service_commit_message_bg);
        } else if ("TYPE_SIGN_APPLY".equals(item.taskType)) {
            helper.getView(R.id.roundImageView).setBackgroundResource(R.drawable.sign_apply_message_bg);
        } else if ("TYPE_DRUG_SEND".equals(item.taskType)) {
            helper.getView(R.id.roundImageView).setBackgroundResource(R.drawable.medicine_summit_bg);
        } else if ("TYPE_PUBLIC_SERVER".equals(item.taskType)) {
            helper.getView(R.id.roundImageView).setBackgroundResource(R.drawable.public_service_bg);
        } else if ("TYPE_DOC_ASK".equals(item.taskType)) {
            helper.getView(R.id.roundImageView).setBackgroundResource(R.drawable.news_img);
        } else if ("TYPE_MEDICAL_HOME".equals(item.taskType)) { // 家庭病床
            helper.getView(R.id.roundImageView).setBackgroundResource(R.drawable.news_medical_home);
        }

        // The name and last content are shown through Utils.isBlankString. lastCreateTime is
        // parsed with Long.valueOf when non-empty, so a non-numeric value throws
        // NumberFormatException. Null or empty shows "".
        helper.setText(R.id.taskName, Utils.isBlankString(item.taskName))
                .setText(R.id.lastContent, Utils.isBlankString(item.lastContent))
                .setText(R.id.lastCreateTime, item.lastCreateTime != null && !"".equals(item.lastCreateTime)
                        ? TimeUtils.formatymd(Long.valueOf(item.lastCreateTime)) : "");

        // A count of zero hides the badge.
        if (item.unReadNum == 0 || TextUtils.isEmpty(item.unReadNum + "")) {
            helper.getView(R.id.unReadNum).setVisibility(View.GONE);
        } else {
            // The badge is capped in text: 150 shows "99+", 7 shows "7".
            if (item.unReadNum >= 100) {
                helper.setText(R.id.unReadNum, "99+");
            } else {
                helper.setText(R.id.unReadNum, item.unReadNum + "");
            }
            helper.getView(R.id.unReadNum).setVisibility(View.VISIBLE);
        }
    }
}
