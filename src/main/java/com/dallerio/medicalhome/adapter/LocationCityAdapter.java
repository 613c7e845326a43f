/*
 * Shows each city entry's item name in a single text view of the city item layout, using
 * BaseQuickAdapter.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.areaAppClient.R;
import com.dallerio.medicalhome.bean.LocationCityDataBean;

import java.util.List;

public class LocationCityAdapter extends BaseQuickAdapter<LocationCityDataBean, BaseViewHolder> {
    private Context mContext;

    public LocationCityAdapter(Context mContext, List<LocationCityDataBean> mDatalist) {
        super(R.layout.locationcity_item_layout, mDatalist);

        // The stored context is not read anywhere in this adapter; binding needs only the holder.
        this.mContext = mContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, LocationCityDataBean item) {
        // Only getItemName is displayed; no other field of the bean reaches the row.
        helper.setText(R.id.name_tv,item.getItemName());
    }
}
