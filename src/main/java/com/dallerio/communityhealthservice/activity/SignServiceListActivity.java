/*
 * Lists the services a doctor team offers and leads to the signing application screen. onCreate
 * takes the user id from the "userInfo" preferences and the team bean and name from the intent. It
 * then binds the list adapter to mDataList and requests the list with verb
 * queryCommuSignSevicedictXc. The reply clears and refills mDataList and then notifies the
 * adapter. The apply button forwards the same team bean and name, under the same extra keys, to
 * SignServiceApplyActivity.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.adapter.SignServiceListAdapter;
import com.dallerio.communityhealthservice.bean.SignDoctorInfoBean;
import com.dallerio.communityhealthservice.bean.SignServiceListResult;
import com.dallerio.communityhealthservice.bean.SignServiceListTabBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *  签约服务列表界面
 */

public class SignServiceListActivity extends ActivitySupport {
    /**   context  */
    private SignServiceListActivity mActivity;
    /**   缓存  */
    private SharedPreferences share;
    /**   adapter  */
    private SignServiceListAdapter mAdapter;
    /**   数据实体类  */
    private List<SignServiceListTabBean> mDataList = new ArrayList<>();
    /**
     * This default instance is replaced by the intent extra in onCreate, which can leave it null;
     * onCreate checks for that.
     */
    private SignDoctorInfoBean teamHeader = new SignDoctorInfoBean();
    private String userId ;
    private String teamName;

    /**   ListView  */
    private ListView listView;
    /**   返回  */
    private ImageButton sign_service_back_ibt;
    /**   标题  */
    private TextView sign_service_title;
    /**   签约服务申请  */
    private Button sign_service_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_service_list_activity_lay);

        mActivity = this;
        share = mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userId = share.getString("userId", "");
        // Both extras are required; if either is missing, a toast is shown and no views are wired
        // and no request is sent.
        teamHeader = (SignDoctorInfoBean) getIntent().getSerializableExtra("TAG_CLASS");
        teamName = getIntent().getStringExtra("tag_text");
        if (teamHeader == null) {
            ToastUtil.makeShortToast(mActivity,"数据异常");
            return;
        }
        if (TextUtils.isEmpty(teamName)) {
            ToastUtil.makeShortToast(mActivity,"数据异常");
            return;
        }
        // initAdapter needs listView from initView, and loadData runs last because its reply
        // notifies mAdapter.
        initView();
        initListener();
        initAdapter();
        loadData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        sign_service_back_ibt = (ImageButton) findViewById(R.id.sign_service_back_ibt);
        sign_service_title = (TextView) findViewById(R.id.sign_service_title);
        sign_service_title.setText("服务列表");
        listView = (ListView) findViewById(R.id.listView);
        sign_service_bt = (Button) findViewById(R.id.sign_service_bt);
    }

    /**
     * 初始化时候监听
     */
    private void initListener() {
        //返回
        sign_service_back_ibt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //签约服务申请
        sign_service_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the team on under the same extra keys this screen read, which the apply
                // screen reads in its own onCreate.
                Intent intent = new Intent(mActivity, SignServiceApplyActivity.class);
                intent.putExtra("TAG_CLASS", teamHeader);
                intent.putExtra("tag_text", teamName);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // loadData changes mDataList in place and then calls notifyDataSetChanged on this adapter
        // to show the new rows.
        mAdapter = new SignServiceListAdapter(mActivity, mDataList);
        listView.setAdapter(mAdapter);
    }

    /**
     * 请求数据
     */
    private void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("teamId", teamHeader.teamId);
        map.put("verbId", "queryCommuSignSevicedictXc");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/commuSignAction.do";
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
                        // A flag of "1" means a server error and leaves the list unchanged; any
                        // other flag goes on to parse the reply.
                        if ("1".equals(flag)) {
                            ToastUtil.makeShortToast(mActivity, "服务器返回数据出错");
                        } else {
                            // The list is cleared before parsing, so an empty result shows no rows
                            // once the adapter is notified.
                            mDataList.clear();
                            SignServiceListResult signServiceListResult = JsonUtils.fromJson(result, SignServiceListResult.class);
                            if (ListUtils.isEmpty(signServiceListResult.data.list)) {
                                ToastUtil.makeShortToast(mActivity, "返回数据为空");
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mDataList.addAll(signServiceListResult.data.list);
                                mAdapter.notifyDataSetChanged();
                                // When the list is not empty and status is "2", the server's
                                // reason text is shown and the screen closes after the rows have
                                // been set.
                                if (!TextUtils.isEmpty(signServiceListResult.data.status) && signServiceListResult.data.status.equals("2")) {
                                    ToastUtil.makeShortToast(mActivity, signServiceListResult.data.reason);
                                    finish();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }
}
