/*
 * Lists the doctors of one hospital department and opens a scheduling screen for the doctor
 * tapped. onCreate binds the views, registers the listeners, then requests getHspDoctorList from
 * deptAction.do with hspId and deptCode taken from the launching intent. The response is parsed
 * twice: once into ReJson to reject an empty payload, then as a JSONArray whose elements become
 * AppointDoctorBean entries in datas. initAdapter binds an adapter over that same list, so a row
 * position is also an index into datas. onItemClick relies on this when it copies the doctor's
 * fields and the forwarded intent extras into a Bundle.
 */
package com.dallerio.findepidemicdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.appointment.activity.DoctorSchedulingActivity;
import com.dallerio.appointment.bean.AppointDoctorBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.findepidemicdisease.adapter.EpidemicDoctorAdapter;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EpidemicDoctorList extends ActivitySupport implements AdapterView.OnItemClickListener,View.OnClickListener{
    private TextView title;//标题
    private TextView close;//关闭
    private ImageView appoint_doctorlist_goback;//返回
    /**
     * Filled only by the request callback. The adapter and onItemClick both read this list by
     * position.
     */
    private List<AppointDoctorBean> datas=new ArrayList<AppointDoctorBean>();
    private ListView doctor_listview;
    private EpidemicDoctorAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appoint_doctor_list);
        initViews();
        setListner();
        initDatas();

    }
    private void initViews() {
        // The list view must be found here before setListner registers the item listener on it.
        doctor_listview= (ListView)findViewById(R.id.appoint_doctor_listview);
        title= (TextView) findViewById(R.id.title);
        // The department name extra serves as the screen title and is later passed on as
        // doctor_department.
        title.setText(getIntent().getStringExtra("platDeptName"));
        close= (TextView) findViewById(R.id.function_textview);
        close.setText("关闭");
        appoint_doctorlist_goback= (ImageView)findViewById(R.id.backImg);
    }
    public void initDatas() {
        Map<String, String> map = new HashMap<>();
        map.put("verbId", "getHspDoctorList");
        map.put("deviceType", "android");
        map.put("hspId", getIntent().getStringExtra("hspId"));
        // The request key is deptCode, but the value comes from the extra named deparmentId, which
        // item clicks also forward under that name.
        map.put("deptCode", getIntent().getStringExtra("deparmentId"));
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/deptAction.do";
        new HttpsGetDataTask(httpUrl, map, EpidemicDoctorList.this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (result != null && !"".equals(result.trim())) {
                    // The first parse only checks that the body maps to ReJson with non-null data.
                    // If it does not, a toast is shown and the method returns before the array
                    // parse.
                    ReJson reJson = (ReJson) JsonUtils.fromJson(result, ReJson.class);
                    if (reJson == null || reJson.getData() == null) {
                        Toast.makeText(EpidemicDoctorList.this, "数据为空！", Toast.LENGTH_LONG).show();
                        Log.i("TAG", "数据为空！");
                        return;
                    }
                    try {
                        JSONObject jo = new JSONObject(result);
                        // data must be a JSON array here, because getJSONArray throws for any
                        // other shape. The catch then leaves datas and the list unchanged.
                        JSONArray ja = jo.getJSONArray("data");
                        // json转对象数组
                        if ("0".equals(jo.get("flag"))) {
                            // An empty array leaves the adapter unset, so the list shows no rows.
                            if (ja != null && ja.length() > 0) {
                                for (int i = 0; i < ja.length(); i++) {
                                    AppointDoctorBean selfBean = (AppointDoctorBean) JsonUtils.fromJson(ja.get(i).toString(), AppointDoctorBean.class);
                                    datas.add(selfBean);
                                }
                                // Each time this branch runs, initAdapter creates a new adapter
                                // over datas, and notifyDataSetChanged then refreshes it.
                                initAdapter();
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(EpidemicDoctorList.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                    }
                } else {
                    // A null or blank body is only logged. Unlike the other failure paths, no
                    // toast is shown.
                    Log.i("TAG", "查询失败");
                }
            }
        }.execute();
    }
    public void initAdapter() {
        adapter = new EpidemicDoctorAdapter(this,datas);
        doctor_listview.setAdapter(adapter);
    }
    protected void setListner() {
        doctor_listview.setOnItemClickListener(this);
        close.setOnClickListener(this);
        appoint_doctorlist_goback.setOnClickListener(this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DoctorSchedulingActivity.class);
        Bundle b = new Bundle();
        // position indexes datas directly because the adapter was built over this list. docId and
        // docid are separate keys, filled from getId and getHspStaffBaseinfoId.
        b.putCharSequence("docId", datas.get(position).getId());// 医生id
        b.putCharSequence("deptCode", datas.get(position).getDeptCode());// 科室代码
        b.putCharSequence("doctor_name", datas.get(position).getDoctorName());// 医生姓名
        b.putCharSequence("docid", datas.get(position).getHspStaffBaseinfoId());// 医生id
        // Only the string "1" maps to male. Any other value, including null, is sent as female.
        if ("1".equals(datas.get(position).getDoctorSex())) {
            b.putCharSequence("doctor_gender", "男");// 医生性别
        } else {
            b.putCharSequence("doctor_gender", "女");// 医生性别
        }
        b.putCharSequence("doctor_post",datas.get(position).getPositiontitle());// 医生职称
        b.putCharSequence("doctor_hosp", datas.get(position).getHspName());// 就诊医院
        b.putCharSequence("hospname", datas.get(position).getHspName());// 医院名称
        b.putCharSequence("doctor_department", getIntent().getStringExtra("platDeptName"));// 就诊科室
        b.putCharSequence("deptname", datas.get(position).getDeptName());// 科室名称
        b.putCharSequence("hspaddress", datas.get(position).getHspAddress());// 医院地址
        b.putCharSequence("synopsis", datas.get(position).getSynopsis());// 简介
        // These values are forwarded unchanged from this screen's own intent rather than taken
        // from the tapped doctor.
        b.putCharSequence("deparmentId", getIntent().getStringExtra("deparmentId"));// 科室代码
        b.putCharSequence("hspId", getIntent().getStringExtra("hspId"));// 医院代码
        b.putCharSequence("itemCode", getIntent().getStringExtra("itemCode"));
        b.putCharSequence("tenantId", getIntent().getStringExtra("tenantId"));// 医院租户号
        b.putCharSequence("bigdeptname", getIntent().getStringExtra("bigdeptname"));// 大科名称
        b.putCharSequence("skill", datas.get(position).getSkill());// 医生专长
        intent.putExtras(b);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backImg://返回
                finish();
                break;
            case R.id.function_textview://关闭
                systemApplcation.backToMain();
                break;
        }
    }
}
