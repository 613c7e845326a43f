package com.dallerio.medicationremind.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.medicationremind.adapter.AddMedicationTimeListAdapter;
import com.dallerio.medicationremind.adapter.MedicationRemindChanelAdapter;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.view.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for adding a medication reminder: name, cycle, one or more times, dosage and route. It is
 * submitted to addPhoneRemind.
 */
public class MedicationRemindAddActivity extends ActivitySupport implements AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView add_tujing, add_zhouqi_txt, yongliang_txt, close, title;
    private RelativeLayout zhouqi_rl, time_modular, tujing_rl, yongliang_rl, tujing_modular, zhouqi_modular, yongliang_modular;
    private Button zhouqi_cancel, apply_add_btn, time_cancel, add_time_btn, tujing_cancel, yongliang_sure, time_sure, zhouqi_sure, yongliang_cancel;
    private SharedPreferences userInfoShare;
    private String userId;
    private List<String> zhouqilist = new ArrayList<String>();//周期
    private List<String> chanellist = new ArrayList<String>();//服用途径
    private List<String> yongliangnumlist = new ArrayList<String>();//用量每次
    private List<String> yongliangdanweilist = new ArrayList<String>();//用量单位
    private List<String> timehourlist = new ArrayList<String>();//时间小时
    private List<String> timeminutelist = new ArrayList<String>();//时间分钟
    private ImageView backimg;
    private WheelView wheelview, yongliang_num_wheelview, yongliang_danwei_wheelview, time_hour_wheelview, time_minute_wheelview;
    private ListView chanel_listview, timelist_view;
    private MedicationRemindChanelAdapter chaneladapter;
    private String hour = "", minute = "", yongliangnum = "", yongliangdanwei = "", zhouqi = "";
    private EditText yaoming_edt;
    private AddMedicationTimeListAdapter timeadapter;
    private View pop_mengceng;
    private List<String> timelist = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicationremind_add_activity);
        userInfoShare = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // userId is null if no user has been stored. It is still sent as phoneUserId.
        userId = userInfoShare.getString("userId", null);
        initViews();
        setListner();
        // The data lists must be filled before the adapters below hand them to the wheels.
        initzhouqiData();
        inityongliangnumData();
        inittimehourData();
        inittimeminuteData();
        // Both dictionary queries run asynchronously. Their results arrive after onCreate returns.
        initchanelDatas();
        //查询用量单位数据
        inityongliangDatas();
        initzhouqiAdapter();
        inityongliangnumAdapter();
        inithourAdapter();
        initminuteAdapter();
    }

    private void initViews() {
        yaoming_edt = (EditText) findViewById(R.id.yaoming_edt);
        time_hour_wheelview = (WheelView) findViewById(R.id.time_hour_wheelview);
        time_minute_wheelview = (WheelView) findViewById(R.id.time_minute_wheelview);
        timelist_view = (ListView) findViewById(R.id.time_listview);
        zhouqi_cancel = (Button) findViewById(R.id.zhouqi_cancel);
        apply_add_btn = (Button) findViewById(R.id.apply_add_btn);
        time_cancel = (Button) findViewById(R.id.time_cancel);
        tujing_cancel = (Button) findViewById(R.id.tujing_cancel);
        yongliang_sure = (Button) findViewById(R.id.yongliang_sure);
        time_sure = (Button) findViewById(R.id.time_sure);
        zhouqi_sure = (Button) findViewById(R.id.zhouqi_sure);
        yongliang_cancel = (Button) findViewById(R.id.yongliang_cancel);
        add_time_btn = (Button) findViewById(R.id.add_time_btn);

        zhouqi_rl = (RelativeLayout) findViewById(R.id.zhouqi_rl);
        tujing_rl = (RelativeLayout) findViewById(R.id.tujing_rl);
        yongliang_rl = (RelativeLayout) findViewById(R.id.yongliang_rl);
        time_modular = (RelativeLayout) findViewById(R.id.time_modular);
        tujing_modular = (RelativeLayout) findViewById(R.id.tujing_modular);
        zhouqi_modular = (RelativeLayout) findViewById(R.id.zhouqi_modular);
        yongliang_modular = (RelativeLayout) findViewById(R.id.yongliang_modular);
        wheelview = (WheelView) findViewById(R.id.wheelView);
        yongliang_txt = (TextView) findViewById(R.id.yongliang_txt);
        yongliang_num_wheelview = (WheelView) findViewById(R.id.yongliang_num_wheelview);
        yongliang_danwei_wheelview = (WheelView) findViewById(R.id.yongliang_danwei_wheelview);
        title = (TextView) findViewById(R.id.title);
        add_tujing = (TextView) findViewById(R.id.add_tujing);
        chanel_listview = (ListView) findViewById(R.id.chanel_listview);
        add_zhouqi_txt = (TextView) findViewById(R.id.add_zhouqi_txt);
        title.setText("添加服药提醒");
        close = (TextView) findViewById(R.id.function_textview);
        close.setText("关闭");
        backimg = (ImageView) findViewById(R.id.backImg);
        pop_mengceng = (View) findViewById(R.id.pop_mengceng);

    }

    public void initApply(String itemname, String cycle, String time, String dosage, String dosageUnits, String administrationDict) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "addPhoneRemind");
        map.put("type", "2");
        map.put("phoneUserId", userId);
        map.put("tenantId", "009");
        map.put("itemname", itemname);
        map.put("cycle", cycle);
        map.put("time", time);
        map.put("dosage", dosage);
        map.put("dosageUnits", dosageUnits);
        map.put("administrationDict", administrationDict);
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/PhoneRemindAction.do";
        AsyncTask<Void, Void, String> urlTask = new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                // A null or blank response is ignored silently after the dialog is stopped. The
                // activity stays open.
                if (result != null && !"".equals(result.trim())) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        // The screen is closed only when flag is "0". Any other flag shows the
                        // server's err text and keeps the form.
                        if (jo.getString("flag").equals("0")) {//返回0说明添加成功
                            Toast.makeText(MedicationRemindAddActivity.this, "添加成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(MedicationRemindAddActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        };
        urlTask.execute();
    }

    public void initchanelDatas() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "queryAdministrationDict");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/PhoneRemindAction.do";
        AsyncTask<Void, Void, String> urlTask = new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (result != null && !"".equals(result.trim())) {
                    // The ReJson parse only gates on a non-null data field. The actual items are
                    // then read again with org.json.
                    ReJson reJson = (ReJson) JsonUtils.fromJson(result, ReJson.class);
                    if (reJson != null && reJson.getData() != null) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            if (jo.getString("flag").equals("0")) {//返回0说明查询成功
                                JSONArray ja = jo.getJSONArray("data");
                                if (ja != null && ja.length() > 0) {
                                    for (int i = 0; i < ja.length(); i++) {
                                        // Routes arrive asynchronously. The list adapter is only
                                        // built when tujing_rl is clicked, so it shows whatever
                                        // has arrived by then.
                                        chanellist.add(ja.getString(i));
                                    }
                                }
                            } else {
                                Toast.makeText(MedicationRemindAddActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                        }
                    } else {
                        Toast.makeText(MedicationRemindAddActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
                        Log.i("TAG", "数据为空！");
                    }
                } else {
                    Log.i("TAG", "查询失败");
                }
            }
        };
        urlTask.execute();
    }

    public void inityongliangDatas() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "queryDosageUnitsDict");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/PhoneRemindAction.do";
        AsyncTask<Void, Void, String> urlTask = new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (result != null && !"".equals(result.trim())) {
                    ReJson reJson = (ReJson) JsonUtils.fromJson(result, ReJson.class);
                    if (reJson != null && reJson.getData() != null) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            if (jo.getString("flag").equals("0")) {//返回0说明查询成功
                                JSONArray ja = jo.getJSONArray("data");
                                if (ja != null && ja.length() > 0) {
                                    for (int i = 0; i < ja.length(); i++) {
                                        yongliangdanweilist.add(ja.getString(i));
                                    }
                                    // The unit wheel gets its items only after this query returns
                                    // a non-empty array, unlike the other wheels, which are filled
                                    // in onCreate. If the query fails or comes back empty,
                                    // yongliangdanwei stays "" and submitting stops at "请选择每次用量".
                                    inityongliangdanweiAdapter();
                                }
                            } else {
                                Toast.makeText(MedicationRemindAddActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                        }
                    } else {
                        Toast.makeText(MedicationRemindAddActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
                        Log.i("TAG", "数据为空！");
                    }
                } else {
                    Log.i("TAG", "查询失败");
                }
            }
        };
        urlTask.execute();
    }

    public void initzhouqiAdapter() {
        wheelview.setOffset(1);
        wheelview.setItems(zhouqilist);
        wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                zhouqi = item;
            }
        });
    }

    public void inityongliangnumAdapter() {
        yongliang_num_wheelview.setOffset(1);
        yongliang_num_wheelview.setItems(yongliangnumlist);
        yongliang_num_wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                yongliangnum = item;
            }
        });
    }

    public void inityongliangdanweiAdapter() {
        yongliang_danwei_wheelview.setOffset(1);
        yongliang_danwei_wheelview.setItems(yongliangdanweilist);
        yongliang_danwei_wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                yongliangdanwei = item;
            }
        });
    }

    public void inithourAdapter() {
        time_hour_wheelview.setOffset(1);
        time_hour_wheelview.setItems(timehourlist);
        time_hour_wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                hour = item;
            }
        });
    }

    public void initminuteAdapter() {
        time_minute_wheelview.setOffset(1);
        time_minute_wheelview.setItems(timeminutelist);
        time_minute_wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                minute = item;
            }
        });
    }

    private void initzhouqiData() {
        zhouqilist.add("每天");
        zhouqilist.add("仅一天");
        zhouqilist.add("隔一天");
        zhouqilist.add("隔两天");
    }

    private void inityongliangnumData() {
        // Gives dose counts "1" to "9". 0 is not offered.
        for (int i = 1; i < 10; i++) {
            yongliangnumlist.add(i + "");
        }
    }

    private void inittimehourData() {
        // Gives "00" to "23", zero-padded so every hour is two characters.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                timehourlist.add("0" + i);
            } else {
                timehourlist.add(i + "");
            }

        }
    }

    private void inittimeminuteData() {
        // Gives "00" to "59", padded the same way as the hours.
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                timeminutelist.add("0" + i);
            } else {
                timeminutelist.add(i + "");
            }
        }
    }

    protected void setListner() {
        close.setOnClickListener(this);
        backimg.setOnClickListener(this);
        zhouqi_rl.setOnClickListener(this);
        zhouqi_cancel.setOnClickListener(this);
        tujing_rl.setOnClickListener(this);
        yongliang_rl.setOnClickListener(this);
        yongliang_cancel.setOnClickListener(this);
        add_time_btn.setOnClickListener(this);
        time_sure.setOnClickListener(this);
        yongliang_sure.setOnClickListener(this);
        zhouqi_sure.setOnClickListener(this);
        tujing_cancel.setOnClickListener(this);
        time_cancel.setOnClickListener(this);
        apply_add_btn.setOnClickListener(this);
        chanel_listview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes chanellist directly, which holds because the list view's adapter was
        // built from that same list.
        add_tujing.setText(chanellist.get(position));
        tujing_modular.setVisibility(View.GONE);
        pop_mengceng.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.function_textview:
                systemApplcation.backToMain();
                break;
            case R.id.time_cancel:
                time_modular.setVisibility(View.GONE);
                pop_mengceng.setVisibility(View.GONE);
                break;
            // Opening one panel shows the dim overlay and hides the other panels.
            case R.id.yongliang_rl:
                yongliang_modular.setVisibility(View.VISIBLE);
                pop_mengceng.setVisibility(View.VISIBLE);
                zhouqi_modular.setVisibility(View.GONE);
                tujing_modular.setVisibility(View.GONE);
                time_modular.setVisibility(View.GONE);
                break;
            case R.id.zhouqi_rl://服药周期
                zhouqi_modular.setVisibility(View.VISIBLE);
                pop_mengceng.setVisibility(View.VISIBLE);
                tujing_modular.setVisibility(View.GONE);
                yongliang_modular.setVisibility(View.GONE);
                break;
            case R.id.tujing_rl:
                tujing_modular.setVisibility(View.VISIBLE);
                pop_mengceng.setVisibility(View.VISIBLE);
                zhouqi_modular.setVisibility(View.GONE);
                yongliang_modular.setVisibility(View.GONE);
                time_modular.setVisibility(View.GONE);
                // A fresh adapter over chanellist is built on each open. This keeps the click
                // position in onItemClick aligned with chanellist indexes.
                chaneladapter = new MedicationRemindChanelAdapter(MedicationRemindAddActivity.this, chanellist);
                chanel_listview.setAdapter(chaneladapter);
                break;
            case R.id.add_time_btn:
                time_modular.setVisibility(View.VISIBLE);
                pop_mengceng.setVisibility(View.VISIBLE);
                yongliang_modular.setVisibility(View.GONE);
                zhouqi_modular.setVisibility(View.GONE);
                tujing_modular.setVisibility(View.GONE);
                break;
            case R.id.apply_add_btn:
                String applytime = "";
                // Times are read from the list held by the AddMedicationTimeListAdapter class, not
                // from this activity's timelist. The timeadapter null check means that until a
                // time has been confirmed, applytime stays "" and submitting is refused.
                if (timeadapter != null && AddMedicationTimeListAdapter.list.size() > 0) {
                    // The entries are joined with "-", with no dash after the last one. For
                    // example, "0800" and "1930" become "0800-1930", and a single "0800" is sent
                    // as it is.
                    for (int i = 0; i < AddMedicationTimeListAdapter.list.size(); i++) {
                        if (AddMedicationTimeListAdapter.list.size() > 1) {//多个服药时间
                            if (i == AddMedicationTimeListAdapter.list.size() - 1) {//最后一个没有“-”
                                applytime += AddMedicationTimeListAdapter.list.get(i);
                            } else {
                                applytime = applytime + AddMedicationTimeListAdapter.list.get(i) + "-";
                            }
                        } else {//一个服药时间
                            applytime = AddMedicationTimeListAdapter.list.get(i);
                        }
                    }
                }
                // Checks run in this order: name, cycle, time, dosage, route. Only the first
                // failure is reported. Only exactly empty text counts as a missing name.
                if (yaoming_edt.getText().toString().equals("")) {
                    Toast.makeText(MedicationRemindAddActivity.this, "请填写药名", Toast.LENGTH_LONG).show();
                } else {
                    // These checks compare the shown text with the layout's initial placeholder.
                    // The string here must match that placeholder exactly, or an unchosen cycle
                    // passes the check.
                    if (add_zhouqi_txt.getText().toString().equals("请选择服用周期")) {
                        Toast.makeText(MedicationRemindAddActivity.this, "请选择服药周期", Toast.LENGTH_LONG).show();
                    } else {
                        if (applytime.equals("")) {
                            Toast.makeText(MedicationRemindAddActivity.this, "请选择服药时间", Toast.LENGTH_LONG).show();
                        } else {
                            // Dosage is checked through the fields set by the wheels and by
                            // yongliang_sure, not through yongliang_txt.
                            if (yongliangnum.equals("") || yongliangdanwei.equals("")) {
                                Toast.makeText(MedicationRemindAddActivity.this, "请选择每次用量", Toast.LENGTH_LONG).show();
                            } else {
                                // The route check also relies on an exact match with the
                                // placeholder text.
                                if (add_tujing.getText().toString().equals("请选择服用途径")) {
                                    Toast.makeText(MedicationRemindAddActivity.this, "请选择服药途径", Toast.LENGTH_LONG).show();
                                } else {
                                    // cycle and route are sent as the displayed text. Dosage is
                                    // sent as separate number and unit strings.
                                    initApply(yaoming_edt.getText().toString(), add_zhouqi_txt.getText().toString(), applytime,
                                            yongliangnum, yongliangdanwei, add_tujing.getText().toString());
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.zhouqi_cancel:
                zhouqi_modular.setVisibility(View.GONE);
                pop_mengceng.setVisibility(View.GONE);
                break;
            case R.id.zhouqi_sure:
                // Confirming without scrolling falls back to the first cycle, "每天".
                if (zhouqi.equals("") && zhouqilist.size() > 0) {
                    zhouqi = zhouqilist.get(0);
                }
                add_zhouqi_txt.setText(zhouqi);
                zhouqi_modular.setVisibility(View.GONE);
                pop_mengceng.setVisibility(View.GONE);
                break;
            case R.id.tujing_cancel:
                tujing_modular.setVisibility(View.GONE);
                pop_mengceng.setVisibility(View.GONE);
                break;
            case R.id.yongliang_sure:
                // Each part falls back to the first item of its wheel. The unit can only fall back
                // once the unit query has filled its list.
                if (yongliangnum.equals("") && yongliangnumlist.size() > 0) {
                    yongliangnum = yongliangnumlist.get(0);
                }
                if (yongliangdanwei.equals("") && yongliangdanweilist.size() > 0) {
                    yongliangdanwei = yongliangdanweilist.get(0);
                }
                // The number and unit are shown joined with no space. For example, "2" followed by
                // the unit.
                yongliang_txt.setText(yongliangnum + yongliangdanwei);
                yongliang_modular.setVisibility(View.GONE);
                pop_mengceng.setVisibility(View.GONE);
                break;
            case R.id.yongliang_cancel:
                yongliang_modular.setVisibility(View.GONE);
                pop_mengceng.setVisibility(View.GONE);
                break;
            case R.id.time_sure:
                // hour stays "" until the wheel listener sets it. Confirming without scrolling
                // therefore falls back to the first entry, "00". The minute falls back the same
                // way.
                if (hour.equals("") && timehourlist.size() > 0) {
                    hour = timehourlist.get(0);
                }
                if (minute.equals("") && timeminutelist.size() > 0) {
                    minute = timeminutelist.get(0);
                }
                // Hour and minute are joined with no separator. For example, "07" and "30" become
                // "0730". The same time can be added more than once. hour and minute are not reset
                // afterwards, so the next add reuses the last wheel values.
                timelist.add(hour + minute);
                // A new adapter is built over the whole timelist on every add. This is what makes
                // timeadapter non-null for the submit check.
                timeadapter = new AddMedicationTimeListAdapter(MedicationRemindAddActivity.this, timelist);
                timelist_view.setAdapter(timeadapter);
                time_modular.setVisibility(View.GONE);
                pop_mengceng.setVisibility(View.GONE);
                break;
        }
    }
}
