package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.areaAppClient.R;
import com.dallerio.medicalhome.bean.MyOrderBean;
import com.dallerio.util.TimeUtils;

import java.util.List;

public class PaymentedOrderFragmentAdapter extends BaseQuickAdapter<MyOrderBean, BaseViewHolder> {
    private Context mContext;

    public PaymentedOrderFragmentAdapter(Context mContext, List<MyOrderBean> menuList) {
        super(R.layout.my_order_item, menuList);

        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderBean item) {
        TextView order_state_tv = (TextView) helper.getView(R.id.order_state_tv);
        LinearLayout levelSeprator_lay = (LinearLayout) helper.getView(R.id.levelSeprator_lay);
        helper.setText(R.id.order_title_tv, item.serviceName)
                .setText(R.id.service_object_tv, item.servicePersonName)
                .setText(R.id.service_address_tv, item.servicePersonAddress)
                .setText(R.id.service_hsp_tv, item.hspName)
                .setText(R.id.service_time_tv, TimeUtils.formatymdN0(TimeUtils.parseTime(item.createDate)))
                .setText(R.id.service_price_tv, item.paymentAmount);
        order_state_tv.setText("已付款");
        order_state_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.paymented_order_shape));
        if (helper.getAdapterPosition() == 0) {

            levelSeprator_lay.setVisibility(View.GONE);
        } else {
            levelSeprator_lay.setVisibility(View.VISIBLE);
        }
    }
}
