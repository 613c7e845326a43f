/*
 * Bottom-anchored, full-width dialog that lists hospitals in a vertical RecyclerView and scrolls
 * to the one whose hspConfigBaseinfoId equals itemCode. Unlike the address dialog, it takes no
 * BaseDialogClickListener and registers no button. All interaction comes through the
 * OnItemClickListener attached to the RecyclerView. The constructor assigns the fields before
 * initAdapter, which depends on them.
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
import com.dallerio.medicalhome.adapter.ServicePayHspAdapter;
import com.dallerio.medicalhome.bean.HspListBean;

import java.util.ArrayList;
import java.util.List;

public class Common_Dialog_ServiceHsp extends BaseDialogUserConfig {
    private RecyclerView service_hsp_recy;
    private int position;
    private List<HspListBean> mDataList = new ArrayList<>();
    private final String itemCode;
    private ServicePayHspAdapter mAdapter;
    private LinearLayout dialog_service_object_main;
    private OnItemClickListener onItemClickListener;

    public ServicePayHspAdapter getmAdapter() {
        return mAdapter;
    }

    public void setmAdapter(ServicePayHspAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    /**
     * Builds the list from the stored fields, so it is only called once those are set in the
     * constructor.
     */
    private void initAdapter() {
        service_hsp_recy = (RecyclerView) findViewById(R.id.service_hsp_recy);
        LinearLayoutManager countymanager = new LinearLayoutManager(mContext);
        countymanager.setOrientation(LinearLayoutManager.VERTICAL);//列表样式
        service_hsp_recy.setLayoutManager(countymanager);
        // When itemCode is empty the loop is skipped and position stays 0.
        if(!TextUtils.isEmpty(itemCode)){
            for (int i = 0; i < mDataList.size(); i++) {
                // Entries whose hspConfigBaseinfoId is null are passed over instead of compared.
                // Without a break, the last matching index is kept.
                if (mDataList!=null&&mDataList.get(i).hspConfigBaseinfoId!=null&&mDataList.get(i).hspConfigBaseinfoId.equals(itemCode)) {
                    position = i;
                }
            }
        }
        mAdapter = new ServicePayHspAdapter(mContext, mDataList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mAdapter.setCode(itemCode);
        service_hsp_recy.setAdapter(mAdapter);
        // Scrolls so the selected hospital is in view; with no match this is index 0.
        service_hsp_recy.scrollToPosition(position);
        service_hsp_recy.addOnItemTouchListener(onItemClickListener);
    }

    public Common_Dialog_ServiceHsp(Context mContext, String itemCode, List<HspListBean> mDataList,
                                     OnItemClickListener onItemClickListener) {
        // Full width, wrapped height and Gravity.BOTTOM make the dialog sit along the bottom edge
        // of the screen.
        super(mContext, R.layout.common__dialog_service_hsp_lay, R.style.dialogStyle_floating_bgdark);
        setDialogLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
        setAutoDisMisss(true);
        setAutoDisMisss(R.id.dialog_hsp_main);
        this.mDataList = mDataList;
        this.itemCode = itemCode;
        this.onItemClickListener = onItemClickListener;
        initAdapter();

    }
}
