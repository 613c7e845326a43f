/*
 * Bottom-anchored, full-width dialog that lists service addresses in a vertical RecyclerView and
 * pre-scrolls to the entry whose id matches itemCode. The constructor configures the base dialog,
 * stores the list, the code and the item-touch listener, then calls initAdapter, which reads all
 * three. Taps on list rows go to the OnItemClickListener added as an item-touch listener. The
 * add_address_bt click goes through setListener to the BaseDialogClickListener.
 */
package com.dallerio.view.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.MyServiceAddressBean;
import com.dallerio.medicalhome.adapter.ServiceAddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class Common_Dialog_ServiceAddress extends BaseDialogUserConfig {
    private RecyclerView service_address_recy;
    private int position;
    private List<MyServiceAddressBean> mDataList = new ArrayList<>();
    private final String itemCode;
    private ServiceAddressAdapter mAdapter;
    private LinearLayout dialog_service_object_main;
    private OnItemClickListener onItemClickListener;

    public ServiceAddressAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * Only replaces the field that getmAdapter returns; the RecyclerView keeps the adapter
     * attached in initAdapter.
     */
    public void setmAdapter(ServiceAddressAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    /**
     * Must run after mDataList, itemCode and onItemClickListener are assigned, because it reads
     * all three.
     */
    private void initAdapter() {
        service_address_recy = (RecyclerView) findViewById(R.id.service_address_recy);
        LinearLayoutManager countymanager = new LinearLayoutManager(mContext);
        countymanager.setOrientation(LinearLayoutManager.VERTICAL);//列表样式
        service_address_recy.setLayoutManager(countymanager);
        // With an empty or null itemCode the search is skipped and position stays 0, so the list
        // opens at the top.
        if(!TextUtils.isEmpty(itemCode)){
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).id.equals(itemCode)) {
                    // No break, so the last match wins; for ids [a, b, a] and itemCode a, position
                    // ends at 2.
                    position = i;
                }
            }
        }
        mAdapter = new ServiceAddressAdapter(mContext, mDataList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        // The adapter also receives the code, presumably so it can mark the selected row itself.
        mAdapter.setCode(itemCode);
        service_address_recy.setAdapter(mAdapter);
        service_address_recy.scrollToPosition(position);
        service_address_recy.addOnItemTouchListener(onItemClickListener);
    }

    public Common_Dialog_ServiceAddress(Context mContext, String itemCode, List<MyServiceAddressBean> mDataList,
                                     BaseDialogClickListener mItemClickListener, OnItemClickListener onItemClickListener) {
        super(mContext, R.layout.common__dialog_service_address_lay, R.style.dialogStyle_floating_bgdark);
        setBaseDialogClick(mItemClickListener);
        setDialogLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
        setAutoDisMisss(true);
        setAutoDisMisss(R.id.dialog_address_main);
        setListener(R.id.add_address_bt);
        // Replaces the empty list from the field initializer with the caller's list, so later
        // changes to that list show in the adapter.
        this.mDataList = mDataList;
        this.itemCode = itemCode;
        this.onItemClickListener = onItemClickListener;
        initAdapter();

    }
}
