/*
 * Binds service plan records to a plan item layout through BaseQuickAdapter. It shows the plan's
 * name and date ranges, the doctor's details and a status label and shape. The doctor's photo is
 * loaded by Picasso with a sex-based default image. Two clickable sections share one listener
 * supplied by the caller and carry the row position as their tag, so the listener can tell which
 * row and section was tapped.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.medicalhome.bean.ServicePlanBean;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.Utils;

import java.util.List;

public class MyServicePlanAdapter extends BaseQuickAdapter<ServicePlanBean, BaseViewHolder> {
    private Context mContext;
    /**
     * This is one click handler for both the doctor section and the plan detail section of every
     * row. It must tell them apart by view id and find the row through the tag.
     */
    private View.OnClickListener listener;

    public MyServicePlanAdapter(Context mContext, List<ServicePlanBean> menuList, View.OnClickListener listener) {
        super(R.layout.my_service_plan_adapter_item, menuList);

        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServicePlanBean item) {
        TextView service_plan_state_tv = (TextView) helper.getView(R.id.service_plan_state_tv);
        ImageView arrow_right_iv = (ImageView) helper.getView(R.id.arrow_right_iv);
        LinearLayout docjianjie_ll = (LinearLayout) helper.getView(R.id.docjianjie_ll);
        LinearLayout plandetail_ll = (LinearLayout) helper.getView(R.id.plandetail_ll);
        ImageView doc_img = (ImageView) helper.getView(R.id.doc_img);
        // The listener is attached on every bind. Setting it again on a recycled row just replaces
        // it with the same handler.
        docjianjie_ll.setOnClickListener(listener);
        plandetail_ll.setOnClickListener(listener);
        // The row position is stored as an Integer tag on both sections. The listener can use it
        // to fetch the matching ServicePlanBean from the adapter's list.
        docjianjie_ll.setTag(helper.getPosition());
        plandetail_ll.setTag(helper.getPosition());
        // The detail line joins sex, an age that Utils computes from the doctor's ID number plus
        // the years suffix, and the job title. A null job title becomes empty rather than "null".
        String detail = item.commConfigSexName+"   "+Utils.IdNOToAge(item.doctorIdNo)+"岁   "+(item.jobTitle==null?"":item.jobTitle);
        // Each date is parsed and then formatted by TimeUtils, and the plan range is joined with "
        // ~ ".
        helper.setText(R.id.service_plan_title_tv, item.servicePlanName)
                .setText(R.id.service_plantime_tv, TimeUtils.formatTimeSound(TimeUtils.parseTime(item.servicePlanBeginDate)) + " ~ " + TimeUtils.formatTimeSound(TimeUtils.parseTime(item.servicePlanEndDate)))
                .setText(R.id.service_object_tv, item.doctorName+"    " + (item.jobTitle==null?"":item.jobTitle))
                .setText(R.id.out_time_tv, item.outOfDate==null||"".equals(item.outOfDate)?"":TimeUtils.formatTimeSound(TimeUtils.parseTime(item.outOfDate)))
                .setText(R.id.perform_time_tv, item.executionBeginDate==null||"".equals(item.executionBeginDate)?"":TimeUtils.formatTimeSound(TimeUtils.parseTime(item.executionBeginDate))+" ~ " +TimeUtils.formatTimeSound(TimeUtils.parseTime(item.executionEndDate)))
                .setText(R.id.docname_tv,item.doctorName)
                .setText(R.id.docage_tv,detail)
                .setText(R.id.doc_phone_tv,item.doctorTelephone)
                .setText(R.id.doc_jigou_tv,item.doctorHspName);
        // servicePlanStatus codes map as follows: "0" is awaiting service, "1" is departed, "2" is
        // awaiting confirmation and "3" is served. Codes "0" and "1" also hide the right arrow. A
        // null status throws from equals.
        if (item.servicePlanStatus.equals("3")) {
            service_plan_state_tv.setText("已服务" + " >");
            service_plan_state_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cancle_order_shape));
        } else if (item.servicePlanStatus.equals("0")) {
            arrow_right_iv.setVisibility(View.GONE);
            service_plan_state_tv.setText("待服务" + " >");
            service_plan_state_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.payment_order_shape));
        } else if (item.servicePlanStatus.equals("1")) {
            arrow_right_iv.setVisibility(View.GONE);
            service_plan_state_tv.setText("已出门" + " >");
            service_plan_state_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.paymented_order_shape));
        } else if (item.servicePlanStatus.equals("2")) {
            service_plan_state_tv.setText("待确认" + " >");
            service_plan_state_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.confirmed_service_shape));
        }

        // When the photo URL passes the Utils check, the sex-based default doubles as the
        // placeholder and the error image. Otherwise that default is loaded directly.
        if (Utils.isAvailablePicassoUrl(item.doctorPhotoUrl)){
            Picasso.with(mContext)
                    .load(item.doctorPhotoUrl)
                    .placeholder(getSeximg(item.commConfigSexName))
                    .error(getSeximg(item.commConfigSexName))
                    .into(doc_img);
        }else {
            Picasso.with(mContext)
                    .load(getSeximg(item.commConfigSexName))
                    .into(doc_img);
        }
    }
    /**
     * Returns the male doctor drawable for a null, empty or "男" value, and the female one for any
     * other value. For example, "女" gives docwoman.
     */
    private int getSeximg(String sex) {
        if (sex == null || "".equals(sex) || "男".equals(sex))
            return R.drawable.docman;
        else
            return R.drawable.docwoman;
    }
}
