/*
 * Binds the user's home medical service records to their item layout through BaseQuickAdapter.
 * Each row shows the service name, the person's name and phone, the address and the institution. A
 * label and background shape come from the service status code, and the divider is hidden on the
 * first row.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.areaAppClient.R;
import com.dallerio.medicalhome.bean.MyMedicalHomeServiceBean;

import java.util.List;

public class MyMedicalHomeServiceAdapter extends BaseQuickAdapter<MyMedicalHomeServiceBean, BaseViewHolder> {
    private Context mContext;

    public MyMedicalHomeServiceAdapter(Context mContext, List<MyMedicalHomeServiceBean> menuList) {
        super(R.layout.my_medical_home_service_adapter_item, menuList);

        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyMedicalHomeServiceBean item) {
        TextView order_state_tv = (TextView) helper.getView(R.id.order_state_tv);
        LinearLayout levelSeprator_lay = (LinearLayout) helper.getView(R.id.levelSeprator_lay);
        helper.setText(R.id.order_title_tv, item.serviceName)
                .setText(R.id.service_object_tv, item.servicePersonName+"  "+item.servicePersonPhone)
                .setText(R.id.service_address_tv, item.servicePersonAddress)
                .setText(R.id.service_hsp_tv, item.hspName);

        // serviceStatus codes map as follows: "0" is awaiting service, "1" is in service and "2"
        // is completed. Completed reuses the cancelled shape. Any other code leaves the recycled
        // row's previous label, and a null status throws.
        if (item.serviceStatus.equals("2")){
            order_state_tv.setText("已完成");
            order_state_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cancle_order_shape));
        }else if (item.serviceStatus.equals("0")){
            order_state_tv.setText("待服务");
            order_state_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.payment_order_shape));
        }else if (item.serviceStatus.equals("1")){
            order_state_tv.setText("服务中");
            order_state_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.paymented_order_shape));
        }
        // The first adapter position hides the divider layout. All others show it, and both states
        // are set because views are recycled.
        if (helper.getAdapterPosition() == 0) {

            levelSeprator_lay.setVisibility(View.GONE);
        } else {
            levelSeprator_lay.setVisibility(View.VISIBLE);
        }
    }
}
