/*
 * Lists service addresses with BaseQuickAdapter, one line of text per MyServiceAddressBean, plus
 * edit and delete controls whose clicks go to the adapter's item-child click listener.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.MyServiceAddressBean;

import java.util.List;

/**
 * <p>Description: 我的服务地址adapter<p>
 */

public class MyServiceAddressAdapter extends BaseQuickAdapter<MyServiceAddressBean,BaseViewHolder> {
    private Context mContext;
    public MyServiceAddressAdapter(Context mContext, List<MyServiceAddressBean> mDatalist) {
        super(R.layout.my_service_address_adapter_item,mDatalist);
        this.mContext=mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyServiceAddressBean item) {
        View levelSepratorNew = helper.getView(R.id.levelSepratorNew);
        // Hiding the separator on the first row keeps dividers between entries only.
        if(helper.getAdapterPosition()==0){
            levelSepratorNew.setVisibility(View.GONE);
        }else {
            levelSepratorNew.setVisibility(View.VISIBLE);
        }
        // The parts are joined with single spaces, so city, area, town and street become "cityName
        // areaName townName address"; a null field prints as "null".
        helper.setText(R.id.service_address_tv,item.cityName+" "+item.areaName+" "+item.townName +" "+item.address);
        helper.addOnClickListener(R.id.edit_address_tv);
        helper.addOnClickListener(R.id.delete_address_tv);
    }
}
