/*
 * Shows a hospital's departments for booking an appointment. On creation it binds the layout
 * views, sets the title from the intent's "hospname" extra and wires the click handlers. It then
 * asks the server, in an HTTPS background task, for the department list of the intent's "hspId".
 * When the reply has flag "0" and a non-empty data array, each element becomes a DepartmentBean in
 * the shared datas list. The top-level list is built from datas, and the sub-department list is
 * filled from the first entry. Other replies show a toast or are only logged.
 */
package com.dallerio.appointment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.appointment.adapter.AppointDepartmentAdapter;
import com.dallerio.appointment.adapter.AppointDepartmentChildAdapter;
import com.dallerio.appointment.bean.DepartmentBean;
import com.dallerio.appointment.bean.DepartmentChildBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能描述 ： 预约挂号：科室列表
 */
public class DepartmentlListActivity extends ActivitySupport implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView close;
    private RelativeLayout gohospintroduction;
    private ListView department_list;
    private ImageView backimg;
    private TextView hospname;
    private ListView department_child_list;
    private AppointDepartmentAdapter adapter;
    private AppointDepartmentChildAdapter childadapter;
    /**
     * Filled only by the response handler and read by both list adapters; it is never cleared, so
     * each further call to initDatas appends to the entries already held.
     */
    private List<DepartmentBean> datas = new ArrayList<DepartmentBean>();
    /**
     * Stays empty until data loads, then holds the big-department name of the first department
     * only.
     */
    public String bigdeptname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.department_listing);
        initViews();
        // Runs before initDatas, so the title and click handlers are set before the request
        // starts.
        setListner();
        initDatas();
    }

    private void initViews() {
        close = (TextView) findViewById(R.id.function_textview);
        close.setText("关闭");
        gohospintroduction = (RelativeLayout) findViewById(R.id.gohospintroduction);
        department_list = (ListView) findViewById(R.id.department_list);
        backimg = (ImageView) findViewById(R.id.backImg);
        hospname = (TextView) findViewById(R.id.title);
        department_child_list =(ListView)findViewById(R.id.department_child_list);
    }

    public void initDatas() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "getHspDeptList");
        map.put("deviceType", "android");
        map.put("hspId", getIntent().getStringExtra("hspId"));
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/appointRegisterAction.do";

        // The request sends verbId, deviceType and the intent's hspId as parameters to the
        // appointment action URL.
        new HttpsGetDataTask(httpUrl, map, DepartmentlListActivity.this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                // The progress dialog opened in onPreExecute is closed first, whatever the reply
                // turns out to be.
                stopProgressDialog();
                if (result != null && !"".equals(result.trim())) {
                    // The reply is parsed twice: ReJson only checks that a data field is present,
                    // and the raw JSONObject is then read for flag and the data array.
                    ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
                    if (reJson != null && reJson.getData() != null) {
                        JSONObject jo;
                        try {
                            jo = new JSONObject(result);
                            // equals with the string "0" matches only a string flag; a numeric 0
                            // comes back as a number and goes to the err branch.
                            if ("0".equals(jo.get("flag"))) {
                                JSONArray ja;
                                ja = jo.getJSONArray("data");
                                if (ja != null && ja.length() > 0) {
                                    for (int i = 0; i < ja.length(); i++) {
                                        // Each array element is turned back into JSON text and
                                        // mapped by JsonUtils into a DepartmentBean.
                                        DepartmentBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),
                                                DepartmentBean.class);
                                        datas.add(selfBean);
                                    }
                                    // Reached only with at least one department, which
                                    // initchildAdapter(0) inside initAdapter depends on.
                                    initAdapter();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(DepartmentlListActivity.this,
                                            "科室数据为空", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(DepartmentlListActivity.this,jo.getString("err"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A missing flag, data or err key, or data that is not an array, is
                            // only logged, with no toast to the user.
                            Log.i("TAG", "查询失败3");
                        }
                    } else {
                        Toast.makeText(DepartmentlListActivity.this, "未找到科室信息！", Toast.LENGTH_LONG).show();
                        Log.i("TAG", "查询失败2");
                    }
                } else {
                    // A null or blank reply is only logged and the lists stay empty.
                    Log.i("TAG", "查询失败1");
                }
            }
        }.execute();
    }
    public void initAdapter() {
        if(datas.size()>0){
            bigdeptname=datas.get(0).getBigDeptName();
        }
        adapter = new AppointDepartmentAdapter(this,datas,this);
        department_list.setAdapter(adapter);
        // Fills the right-hand list with the sub-departments of the first department, for example
        // the first one returned by the server.
        initchildAdapter(0);
    }

    public void initchildAdapter(int positon) {
        // positon must be a valid index into datas; with an empty list this get throws.
        List<DepartmentChildBean> list = datas.get(positon).getSmallDepts();
        childadapter = new AppointDepartmentChildAdapter(this,this,list);
        department_child_list.setAdapter(childadapter);
    }

    protected void setListner() {
        hospname.setText(getIntent().getStringExtra("hospname"));
        backimg.setOnClickListener(this);
        close.setOnClickListener(this);
        gohospintroduction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.function_textview: //关闭
                // The "关闭" text closes this screen by going back to the main screen through
                // systemApplcation.
                systemApplcation.backToMain();
                break;
            case R.id.gohospintroduction:
                Intent intent = new Intent(this, HosiptalIntroductionActivity.class);
                // Passes on the same hspId this screen was opened with, so the introduction
                // matches the listed hospital.
                intent.putExtra("hspId",getIntent().getStringExtra("hspId"));
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
