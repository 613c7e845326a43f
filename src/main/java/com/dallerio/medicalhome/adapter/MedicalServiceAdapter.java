/*
 * Binds medical service entries to a service item layout through BaseQuickAdapter. Each row shows
 * the service name, a minimum price prefixed with a currency sign and followed by a per-visit
 * unit, and the department name. A vertical separator is shown only on the first row.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.areaAppClient.R;
import com.dallerio.medicalhome.bean.MedicalServiceBean;

import java.util.List;

public class MedicalServiceAdapter extends BaseQuickAdapter<MedicalServiceBean, BaseViewHolder> {
    private Context mContext;

    public MedicalServiceAdapter(Context mContext, List<MedicalServiceBean> mDatalist) {
        super(R.layout.medical_service_adapter_item, mDatalist);

        this.mContext = mContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, MedicalServiceBean item) {
        View verticalSeprators = helper.getView(R.id.verticalSeprators);
        // A null minimumPrice falls back to an empty string, so the price view shows just "￥"
        // instead of "￥null".
        String minimumPrice = "";
        if (item.minimumPrice==null){
            minimumPrice = "";
        }else {
            minimumPrice = item.minimumPrice;
        }
        helper.setText(R.id.medical_service_name_tv, item.serviceName)
                .setText(R.id.medical_service_price_tv, "￥" + minimumPrice)
                .setText(R.id.medical_hsp_name_tv, item.deptName)
                .setText(R.id.price_unit_tv, "/次");
        // Here the separator is VISIBLE only at position 0 and INVISIBLE elsewhere, so other rows
        // keep the separator's space.
        if (helper.getAdapterPosition() == 0) {

            verticalSeprators.setVisibility(View.VISIBLE);
        } else {
            verticalSeprators.setVisibility(View.INVISIBLE);
        }

    }
}
