package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.areaAppClient.R;
import com.dallerio.commonpatient.bean.CommonPatientBean;

import java.util.List;

/**
 * 购买服务-选择服务对象（常用就诊人）的adapter，当前选中的打勾
 */
public class ServiceObjectAdapter extends BaseQuickAdapter<CommonPatientBean, BaseViewHolder> {
    private Context mContext;
    private String code;// 当前选中的身份证号

    public ServiceObjectAdapter(Context mContext, List<CommonPatientBean> mDatalist) {
        super(R.layout.medicalhome_service_object_item, mDatalist);
        this.mContext = mContext;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonPatientBean item) {
        String name = item.getName() == null ? "" : item.getName();
        if (!TextUtils.isEmpty(item.getRelationshipName())) {
            name = name + "（" + item.getRelationshipName() + "）";
        }
        helper.setText(R.id.service_object_name_tv, name);
        helper.setText(R.id.service_object_idno_tv, item.getIdNo() == null ? "" : item.getIdNo());
        View check = helper.getView(R.id.service_object_check_iv);
        check.setVisibility(code != null && code.equals(item.getIdNo()) ? View.VISIBLE : View.INVISIBLE);
    }
}
