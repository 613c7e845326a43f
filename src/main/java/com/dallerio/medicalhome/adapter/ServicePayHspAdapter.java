package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.areaAppClient.R;
import com.dallerio.medicalhome.bean.HspListBean;

import java.util.List;

/**
 * 购买服务-选择服务机构的adapter，当前选中的打勾
 */
public class ServicePayHspAdapter extends BaseQuickAdapter<HspListBean, BaseViewHolder> {
    private Context mContext;
    private String code;// 当前选中机构的hspConfigBaseinfoId

    public ServicePayHspAdapter(Context mContext, List<HspListBean> mDatalist) {
        super(R.layout.medicalhome_service_pay_hsp_item, mDatalist);
        this.mContext = mContext;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    protected void convert(BaseViewHolder helper, HspListBean item) {
        helper.setText(R.id.service_pay_hsp_name_tv, item.hspConfigBaseinfoName == null ? "" : item.hspConfigBaseinfoName);
        View check = helper.getView(R.id.service_pay_hsp_check_iv);
        check.setVisibility(code != null && code.equals(item.hspConfigBaseinfoId) ? View.VISIBLE : View.INVISIBLE);
    }
}
