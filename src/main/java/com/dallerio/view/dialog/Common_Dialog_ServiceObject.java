/*
 * Bottom-anchored, full-width dialog that lists patients in a vertical RecyclerView and scrolls to
 * the one whose getIdNo() equals code. The constructor configures the base dialog and registers
 * add_bt through setListener. It then stores the list, the code and the row listener before
 * initAdapter reads them. Row taps are delivered to the OnItemClickListener attached as an
 * item-touch listener.
 */
package com.dallerio.view.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.areaAppClient.R;
import com.dallerio.commonpatient.bean.CommonPatientBean;
import com.dallerio.medicalhome.adapter.ServiceObjectAdapter;

import java.util.ArrayList;
import java.util.List;

public class Common_Dialog_ServiceObject extends BaseDialogUserConfig {
    private RecyclerView service_object_recy;
    private int position;
    private List<CommonPatientBean> mDataList = new ArrayList<>();
    private final String code;
    private ServiceObjectAdapter mAdapter;
    private LinearLayout dialog_service_object_main;
    private OnItemClickListener onItemClickListener;

    public ServiceObjectAdapter getmAdapter() {
        return mAdapter;
    }

    public void setmAdapter(ServiceObjectAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    private void initAdapter() {
        service_object_recy = (RecyclerView) findViewById(R.id.service_object_recy);
        LinearLayoutManager countymanager = new LinearLayoutManager(mContext);
        countymanager.setOrientation(LinearLayoutManager.VERTICAL);//列表样式
        service_object_recy.setLayoutManager(countymanager);
        // There is no empty-code check here. Each entry's getIdNo() is compared with equals(code),
        // so a null code matches nothing and position stays 0.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getIdNo().equals(code)) {

                // The loop keeps scanning, so for id numbers [x, y, x] and code x the list scrolls
                // to index 2.
                position = i;
            }
        }
        mAdapter = new ServiceObjectAdapter(mContext, mDataList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        // Passes the same code to the adapter so it can compare rows against it.
        mAdapter.setCode(code);
        service_object_recy.setAdapter(mAdapter);
        service_object_recy.scrollToPosition(position);
        service_object_recy.addOnItemTouchListener(onItemClickListener);

    }

    /**
     * The field assignments must stay ahead of initAdapter, which reads the list, the code and the
     * row listener.
     */
    public Common_Dialog_ServiceObject(Context mContext, String code, List<CommonPatientBean> mDataList,
                                     BaseDialogClickListener mItemClickListener, OnItemClickListener onItemClickListener) {
        super(mContext, R.layout.common__dialog_service_object_lay, R.style.dialogStyle_floating_bgdark);
        setBaseDialogClick(mItemClickListener);
        setDialogLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
        setAutoDisMisss(true);
        setAutoDisMisss(R.id.dialog_service_object_main);
        setListener(R.id.add_bt);
        this.mDataList = mDataList;
        this.code = code;
        this.onItemClickListener = onItemClickListener;
        initAdapter();

    }
}
