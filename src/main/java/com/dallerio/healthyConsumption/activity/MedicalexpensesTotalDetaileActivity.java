/*
 * Lists the itemised charges inside one outpatient bill class and lets the user open an
 * instruction sheet for a chosen item. onCreate finds the views, attaches listeners, then calls
 * initDatas, which sends the Intent's identifiers to healthConsumptionAction.do through
 * HttpsGetDataTask. The response's "data" array is turned into beans and appended to the shared
 * list field, which the adapter displays. onItemClick reads that same list by row position and,
 * for classCode "01", "02" or "03", starts the matching instruction activity with the classcode
 * and the row's itemCode.
 */
package com.dallerio.healthyConsumption.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.healthyConsumption.adapter.MedicalexpensesTotalDetailAdapter;
import com.dallerio.healthyConsumption.bean.MedicalexpensesTotalDetaileBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：门诊费用-细项费用列表
 * <p/>
 */
public class MedicalexpensesTotalDetaileActivity extends ActivitySupport implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView backimg;
    private TextView title;
    private TextView close;
    private ListView detail_listview;
    private MedicalexpensesTotalDetailAdapter adapter;
    /**
     * Filled by the response callback and read by onItemClick. A ListView position indexes
     * straight into this list, so it must keep the order the adapter was given; entries are
     * appended and never removed here.
     */
    private List<MedicalexpensesTotalDetaileBean> list = new ArrayList<MedicalexpensesTotalDetaileBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before listeners are attached, since initListener would hit null
        // fields otherwise, and the request starts last so the ListView exists when the response
        // arrives.
        setContentView(R.layout.medicalexpenses_totaldetail);
        initView();
        initListener();
        initDatas();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        // The "classname" extra becomes the title suffix; if the extra is absent, Java string
        // concatenation appends the text "null".
        title.setText("门诊费用-" + getIntent().getStringExtra("classname"));
        backimg = (ImageView) findViewById(R.id.backImg);
        close = (TextView) findViewById(R.id.function_textview);
        close.setText("关闭");
        detail_listview = (ListView) findViewById(R.id.detail_listview);
    }

    private void initDatas() {
        // Every request parameter except verbId and deviceType is copied from the launching
        // Intent, so the caller must supply pid, type, hspId, classCode, clinicId and receiptNum.
        Map<String, String> map = new HashMap<>();
        map.put("verbId", "findBillItem");
        map.put("deviceType", "android");
        map.put("pid", getIntent().getStringExtra("pid"));
        map.put("type", getIntent().getStringExtra("type"));
        map.put("hspId", getIntent().getStringExtra("hspId"));
        map.put("classCode", getIntent().getStringExtra("classCode"));
        map.put("clinicId", getIntent().getStringExtra("clinicId"));
        map.put("receiptNum", getIntent().getStringExtra("receiptNum"));

        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/healthConsumptionAction.do";
        HttpsGetDataTask hgdt = new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                // The progress dialog opened here is closed first thing in onPostExecute, before
                // any branch, so it is dismissed on every response path.
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String jsonstr) {
                Log.e("TAG", "单项消费具体明细json====" + jsonstr);
                stopProgressDialog();
                // A null or empty response shows a failure toast and leaves the list and adapter
                // untouched.
                if (StringUtil.isEmpty(jsonstr)) {
                    Toast.makeText(MedicalexpensesTotalDetaileActivity.this, "获取明细失败！", Toast.LENGTH_LONG).show();
                } else {
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(jsonstr);
                        // "data" is read before "flag" is checked, so a response without a data
                        // array goes to the JSONException handler instead of showing the server's
                        // err message.
                        JSONArray ja = jo.getJSONArray("data");
                        // jo.get returns the raw JSON value, so this matches only a string "0"; a
                        // numeric 0 would be an Integer and fall through to the error toast.
                        if ("0".equals(jo.get("flag"))) {
                            // 遍历json
                            if (ja != null && ja.length() > 0) {
                                for (int i = 0; i < ja.length(); i++) {
                                    // Each array element is converted back to text and parsed by
                                    // JsonUtils into a bean, one bean per charge row.
                                    MedicalexpensesTotalDetaileBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), MedicalexpensesTotalDetaileBean.class);
                                    list.add(selfBean);
                                }
                                // The adapter is created on the first non-empty response; later
                                // responses hand it the list and refresh it instead of replacing
                                // it.
                                if (adapter == null) {
                                    adapter = new MedicalexpensesTotalDetailAdapter(MedicalexpensesTotalDetaileActivity.this, list, MedicalexpensesTotalDetaileActivity.this);
                                    detail_listview.setAdapter(adapter);
                                } else {
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // 提示后台出错信息
                            Toast.makeText(MedicalexpensesTotalDetaileActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        };

        hgdt.execute();
    }

    private void initListener() {
        backimg.setOnClickListener(this);
        close.setOnClickListener(this);
        detail_listview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back image closes only this screen, while the "close" text calls
        // systemApplcation.backToMain().
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.function_textview:
                systemApplcation.backToMain();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same classCode extra that was sent as a request parameter decides which instruction
        // screen to open.
        String str = getIntent().getStringExtra("classCode");
        if ("01".equals(str) || "03".equals(str) || "02".equals(str)) {
            // A row with a null or empty itemCode cannot be looked up, so a toast is shown and no
            // screen opens.
            if (list.get(position).itemCode == null || list.get(position).itemCode.equals("")) {
                Utils.show(MedicalexpensesTotalDetaileActivity.this, "暂不支持查询此项目!");
                return;
            }
            Intent intent = null;
            if (str.equals("01")) {
                intent = new Intent(this, DrugInstructionActivity.class);
            } else if (str.equals("02")) {
                intent = new Intent(this, ZCYDrugInstructionActivity.class);
            } else if (str.equals("03")) {
                intent = new Intent(this, ZCaoYDrugInstructionActivity.class);
            }else{
                intent = new Intent(this, DrugInstructionActivity.class);
            }
            // The key is lowercase "classcode", which is what both instruction activities read;
            // the list's own Intent uses "classCode".
            intent.putExtra("classcode", str);
            intent.putExtra("itemCode", list.get(position).itemCode);
            startActivity(intent);
        } else {
            Utils.show(MedicalexpensesTotalDetaileActivity.this, "暂不支持查询此类型!");
        }
    }
}
