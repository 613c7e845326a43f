/*
 * Shows one department's introduction and its doctors, using a department bean passed as a
 * serializable extra. onCreate closes the screen at once when the bean is absent. Otherwise it
 * binds the views, an adapter over an empty doctor list and the listeners, then requests the
 * department details with the bean's departCode and areaId. A successful reply refills the doctor
 * list and sets the introduction text. Tapping a doctor opens DoctorDetailActivity with its
 * inquiry and push row hidden.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.adapter.DepartDoctorListAdapter;
import com.dallerio.communityhealthservice.bean.DeptInfoResult;
import com.dallerio.communityhealthservice.bean.DoctorListBean;
import com.dallerio.communityhealthservice.bean.HospitalDepartListBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.view.InScrollViewListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommunityOfficeContentActivity extends ActivitySupport {
    private TextView community_office_title;
    private ImageButton back_ibt;

    private InScrollViewListView doctorListView;
    private TextView depart_info_tv;
    private DepartDoctorListAdapter mAdapter;
    private List<DoctorListBean> doctorList = new ArrayList<>();
    /**
     * Filled from the TAG_CLASS extra; CommunityInfoActivity sets areaId on it before sending, and
     * both departCode and areaId feed the request.
     */
    private HospitalDepartListBean hospitalDepartListBean;
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_office_content_activity_lay);
       hospitalDepartListBean = (HospitalDepartListBean) getIntent().getSerializableExtra("TAG_CLASS");
        if (hospitalDepartListBean==null){
            ToastUtil.makeShortToast(this,"数据异常");
            // finish() does not return from onCreate, so the else branch is what keeps setup and
            // the request from running on a null bean.
            finish();
        }else{
            // initView must come before initAdapter and initListener, which use doctorListView and
            // back_ibt. The adapter must also exist before setData calls notifyDataSetChanged.
            initView();
            initAdapter();
            initListener();
            getDeptInfo();
        }

    }

    //获取科室详情
    private void getDeptInfo(){
        Map<String, String> param = new HashMap<String, String>();
        param.put("verbId", "getDeptInfo");
        param.put("departCode",hospitalDepartListBean.departCode);
        param.put("areaId",hospitalDepartListBean.areaId);
        param.put("deviceType","android");

        String url = Constant.AREA_API_INTERFACE_ADDRESS+"/communityServerAction.do";

        new HttpsGetDataTask(url, param, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                // An empty response or a flag other than "0" leaves the list and the introduction
                // untouched. JSON errors, including a missing flag key, are only printed.
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject Js = new JSONObject(result);
                        String flag = Js.getString("flag");
                        if ("0".equals(flag)) {
                            DeptInfoResult deptInfoResult =JsonUtils.fromJson(result, DeptInfoResult.class);
                            setData(deptInfoResult);
                        }else {
                            ToastUtil.makeShortToast(CommunityOfficeContentActivity.this, "获取科室详情失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    private void setData(DeptInfoResult deptInfoResult) {
        doctorList.clear();
        // A null or empty docs list leaves doctorList cleared, so the screen shows no doctors
        // rather than old ones.
        if (!ListUtils.isEmpty(deptInfoResult.data.docs))
        doctorList.addAll(deptInfoResult.data.docs);
        mAdapter.notifyDataSetChanged();
        depart_info_tv.setText(deptInfoResult.data.introduce);
    }

    private void initView() {
        doctorListView = (InScrollViewListView) findViewById(R.id.doctorListView);
        depart_info_tv = (TextView) findViewById(R.id.depart_info_tv);
        back_ibt = (ImageButton) findViewById(R.id.back_ibt);
        community_office_title = (TextView) findViewById(R.id.community_office_title);
        community_office_title.setText("科室详情");
    }

    private void initAdapter() {
        mAdapter = new DepartDoctorListAdapter(this,doctorList);
        doctorListView.setAdapter(mAdapter);
    }

    private void initListener() {
        back_ibt.setOnClickListener(MyOnClickListener);
        doctorListView.setOnItemClickListener(MyOnItemClickListener);
    }

    private AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DoctorListBean item = (DoctorListBean) doctorListView.getItemAtPosition(position);
            if (item != null) {
                Intent intent = new Intent(CommunityOfficeContentActivity.this,DoctorDetailActivity.class);
                intent.putExtra("tag_text",item.doctorId);
                // false makes DoctorDetailActivity hide its inqure_push_lay row; that screen
                // defaults to true when the extra is absent.
                intent.putExtra("TAG_BOOLEAN",false);
                startActivity(intent);
            }
        }
    };

    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only back_ibt is registered with this listener, so just that one case acts.
            switch (v.getId()) {
                case R.id.back_ibt:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


}
