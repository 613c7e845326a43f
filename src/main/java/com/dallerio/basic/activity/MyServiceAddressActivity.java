/*
 * Shows the current user's service addresses in a RecyclerView and lets the user delete or edit a
 * row or add a new one. loadData posts a findServiceAddressList request, then clears and refills
 * mDataList, the list given to the adapter, and notifies the adapter. Delete first asks for
 * confirmation in a dialog, then posts deleteServiceAddress for that row's id. Add and edit both
 * open AddEditMyServiceAddressActivity, told apart by the "tag_text" extra. The activity is
 * registered with EventBus from onCreate to onDestroy, and each SaveAddressSueecssEvent triggers a
 * fresh loadData.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.adapter.MyServiceAddressAdapter;
import com.dallerio.basic.bean.DeleteServiceAddressSuccessResult;
import com.dallerio.basic.bean.FindServiceAddressListResult;
import com.dallerio.basic.bean.MyServiceAddressBean;
import com.dallerio.basic.event.SaveAddressSueecssEvent;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Public01;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyServiceAddressActivity extends ActivitySupport {


    private MyServiceAddressActivity mActivity;

    private RecyclerView service_address_recyclerView;
    private Button add_service_address_bt;
    private Common_Dialog_Public01 common_dialog_public01;
    private MyServiceAddressAdapter mAdapter;
    /**
     * This instance is handed to the adapter once in initAdapter; loadData only clears and refills
     * it and never reassigns the field.
     */
    private List<MyServiceAddressBean> mDataList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so EventBus stops holding and calling this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myservice_address_activity_lay);
        EventBus.getDefault().register(this);
        mActivity = this;
        // The order matters: initListener uses the views found by initView, and loadData's
        // callback calls mAdapter, which initAdapter creates.
        initView();
        initListener();
        initAdapter();
        initData();
        loadData();
    }

    private void initView() {
        title = (TextView) this.findViewById(R.id.title);
        backImg = (ImageButton) this.findViewById(R.id.backImg);

        service_address_recyclerView = (RecyclerView) this.findViewById(R.id.service_address_recyclerView);
        add_service_address_bt = (Button) this.findViewById(R.id.add_service_address_bt);
    }

    private void initListener() {
        backImg.setOnClickListener(myOnClickListener);
        add_service_address_bt.setOnClickListener(myOnClickListener);
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.VERTICAL);
        service_address_recyclerView.setLayoutManager(manager);
        mAdapter = new MyServiceAddressAdapter(mActivity, mDataList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        // With isFirstOnly(true) the slide-in animation plays only the first time a row appears,
        // not on every rebind while scrolling.
        mAdapter.isFirstOnly(true);
        service_address_recyclerView.setAdapter(mAdapter);


        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // item and position are captured here and used later by the dialog callback, after
                // the user confirms.
                final MyServiceAddressBean item = (MyServiceAddressBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.delete_address_tv:
                        common_dialog_public01 = new Common_Dialog_Public01(mActivity, "提示", "您确定要删除所选地址吗？", "取消", "确定", new BaseDialogClickListener() {
                            public void onDialogItemClick(View view, Object tag) {
                                // Only the confirm button (summit_tv) sends the delete; any other
                                // click reported by the dialog does nothing here.
                                if (view.getId() == R.id.summit_tv) {
                                    doHttpDeleteServiceAddress(item.id, position);
                                }
                            }
                        });
                        common_dialog_public01.show();
                        break;
                    case R.id.edit_address_tv:
                        Intent intent = new Intent(mActivity, AddEditMyServiceAddressActivity.class);
                        intent.putExtra("tag_text","EDIT");
                        // The edit launch passes "EDIT" plus the whole bean under TAG_CLASS, while
                        // the add button passes "ADD" and no bean.
                        intent.putExtra("TAG_CLASS",item);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            int i = view.getId();
            if (R.id.backImg == i) {
                finish();
            } else if (R.id.add_service_address_bt == i) {
                Intent intent1 = new Intent(mActivity, AddEditMyServiceAddressActivity.class);
                intent1.putExtra("tag_text","ADD");
                startActivity(intent1);
            }
        }
    };
    /**
     * Sends deleteServiceAddress for one address id; position is the adapter row to drop once the
     * response arrives.
     */
    private void doHttpDeleteServiceAddress(String id, final int position) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id",id);
        map.put("verbId", "deleteServiceAddress");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/serviceAddress.do";
        new HttpsGetDataTask(httpUrl, map, mActivity) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                // A null or empty response leaves the list as it is; a response without a "flag"
                // key makes getString throw, which is caught and printed.
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String flag = jsonObject.getString("flag");

                        // Flag "1" only redraws; any other flag value removes the row at the
                        // position captured when delete was clicked.
                        if ("1".equals(flag)) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            DeleteServiceAddressSuccessResult result1 = JsonUtils.fromJson(result, DeleteServiceAddressSuccessResult.class);
                            mAdapter.remove(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    private void initData() {
        title.setText("服务地址");
    }

    /**
     * Fetches the address list for the user id from getUserInfo(), sent as securityId; runs at
     * startup and after each save event.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("securityId", getUserInfo().getUserId());
        map.put("pageSize", "");
        map.put("pageNo", "");
        map.put("verbId", "findServiceAddressList");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/serviceAddress.do";
        new HttpsGetDataTask(httpUrl, map, mActivity) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String flag = jsonObject.getString("flag");

                        // Clearing comes after flag is read, so a response that lacks "flag"
                        // throws first and the old rows stay on screen.
                        mDataList.clear();
                        // Flag "1" leaves the list empty; otherwise a null or empty data array
                        // also ends with an empty list, and both branches notify the adapter.
                        if ("1".equals(flag)) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            FindServiceAddressListResult findServiceAddressListResult = JsonUtils.fromJson(result, FindServiceAddressListResult.class);
                            if (!ListUtils.isEmpty(findServiceAddressListResult.data)) {
                                mDataList.addAll(findServiceAddressListResult.data);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * EventBus calls this on the main thread for each SaveAddressSueecssEvent posted while this
     * activity is registered, so the list reloads after an address is saved.
     */
    public void onEventMainThread(SaveAddressSueecssEvent event) {
        loadData();
    }
}
