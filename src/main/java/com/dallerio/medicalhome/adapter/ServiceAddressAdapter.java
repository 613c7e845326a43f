package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.MyServiceAddressBean;

import java.util.List;

/**
 * 购买服务-选择服务地址的adapter，当前选中的打勾
 */
public class ServiceAddressAdapter extends BaseQuickAdapter<MyServiceAddressBean, BaseViewHolder> {
    private Context mContext;
    private String code;// 当前选中地址的id

    public ServiceAddressAdapter(Context mContext, List<MyServiceAddressBean> mDatalist) {
        super(R.layout.medicalhome_service_address_item, mDatalist);
        this.mContext = mContext;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyServiceAddressBean item) {
        helper.setText(R.id.service_address_item_tv, item.cityName + " " + item.areaName + " " + item.townName + " " + item.address);
        View check = helper.getView(R.id.service_address_check_iv);
        check.setVisibility(code != null && code.equals(item.id) ? View.VISIBLE : View.INVISIBLE);
    }
}
