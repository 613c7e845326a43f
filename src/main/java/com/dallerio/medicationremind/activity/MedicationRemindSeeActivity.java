/*
 * Shows one existing medication reminder and lets the user edit it and resubmit it. Intent extras
 * supply the starting values: name, cycle, time list, dose and route. Each choice is made in a
 * pop-up panel shown over a shared dimming layer. Wheel listeners write the scrolled item into a
 * String field, and that panel's confirm button copies the field into a label. The route and
 * dose-unit options come from two asynchronous server queries started in onCreate. On submit,
 * onClick joins the time entries with "-", checks each field and calls initApply, which posts the
 * update and closes the screen on success.
 */
package com.dallerio.medicationremind.activity;

import android.content.SharedPreferences;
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
import com.dallerio.medicationremind.adapter.MedicationRemindChanelAdapter;
import com.dallerio.medicationremind.adapter.UpdateMedicationTimeListAdapter;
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
 * 查看服药提醒
 */
public class MedicationRemindSeeActivity extends ActivitySupport implements AdapterView.OnItemClickListener, View.OnClickListener{
    /**
     * 返回btn
     */
    private ImageView backimg;
    /**
     * 关闭
     */
    private TextView close;
    /**
     * 标题
     */
    private TextView title;
    /**
     * 选择服药周期
     */
    private RelativeLayout zhouqi_rl;
    /**
     * 周期选择弹出层
     */
    private RelativeLayout zhouqi_modular;
    /**
     * 弹出层遮蔽层
     */
    private View pop_mengceng;

    /**
     * 确定服药周期
     */
    private Button zhouqi_sure;
    /**
     * 取消周期选择
     */
    private Button zhouqi_cancel;
    /**
     * 选择服药途径
     */
    private RelativeLayout tujing_rl;
    /**
     * 途径弹出层
     */
    private RelativeLayout tujing_modular;
    /**
     * 取消途径选择
     */
    private Button tujing_cancel;
    /**
     * 选择服药用量模块
     */
    private RelativeLayout yongliang_rl;
    /**
     * 选择用量弹出层
     */
    private RelativeLayout yongliang_modular;
    /**
     * 选择用量的确定按钮
     */
    private Button yongliang_sure;
    /**
     * 选择用量的取消按钮
     */
    private Button yongliang_cancel;
    /**
     * 添加服药时间按钮
     */
    private Button add_time_btn;
    /**
     * 时间选择弹出层
     */
    private RelativeLayout time_modular;
    /**
     * 确定时间
     */
    private Button time_sure;
    /**
     * 取消时间
     */
    private Button time_cancel;
    /**
     * 提交修改服药提醒
     */
    private Button apply_add_btn;
    /**
     * 选择周期滚轮
     */
    private WheelView wheelview;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 用户信息数据
     */
    private SharedPreferences userInfoShare;
    /**
     * 选择用量文本
     */
    private TextView yongliang_txt;
    /**
     * 服药周期添加
     */
    private TextView add_zhouqi_txt;
    /**
     * 服药周期数据
     */
    private List<String> zhouqilist = new ArrayList<String>();
    /**
     * 每次用量数据
     */
    private List<String> yongliangnumlist = new ArrayList<String>();
    /**
     * 每次单位数据
     */
    private List<String> yongliangdanweilist = new ArrayList<String>();
    /**
     * 服药时间小时列表
     */
    private List<String> timehourlist = new ArrayList<String>();
    /**
     * 时间分钟列表
     */
    private List<String> timeminutelist = new ArrayList<String>();
    /**
     * 服药时间小时滚轮
     */
    private WheelView time_hour_wheelview;
    /**
     * 服药时间分钟滚轮
     */
    private WheelView time_minute_wheelview;
    /**
     * 服药小时内容
     */
    private String hour = "";
    /**
     * 分钟内容
     */
    private String minute = "";
    //服药用量num
    private String yongliangnum = "";
    //每次用量单位
    private String yongliangdanwei = "";
    //服药周期
    private String zhouqi = "";

    //每次用量滚轮
    private WheelView yongliang_num_wheelview;
    //每次服药单位滚轮
    private WheelView yongliang_danwei_wheelview;

    private EditText yaoming_edt;
    /**
     * Filled only by the initchanelDatas response. onItemClick reads it by position, and the route
     * adapter is rebuilt from it each time the route panel opens.
     */
    private List<String> chanellist = new ArrayList<String>();

    //途径
    private TextView add_tujing;
    private MedicationRemindChanelAdapter chaneladapter;
    private ListView chanel_listview;

    private ListView timelist_view;
    /**
     * Replaced in onCreate by the "list" extra. The time_sure case then adds new entries to that
     * same list object.
     */
    private List<String> timelist = new ArrayList<String>();
    private UpdateMedicationTimeListAdapter timeadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicationremind_see_activity);
        // userId is null when no "userId" entry is stored. It is sent as phoneUserId in initApply
        // without any check.
        userInfoShare = getSharedPreferences("userInfo",MODE_PRIVATE);
        userId = userInfoShare.getString("userId",null);
        // initViews must run before setListner, because setListner dereferences the views that
        // initViews looks up.
        initViews();
        setListner();
        // The local option lists are filled here, before the init*Adapter calls at the end of
        // onCreate, so each wheel receives a populated list when setItems is called.
        initzhouqiData();
        inityongliangnumData();
        inittimehourData();
        inittimeminuteData();

        // Both requests return after onCreate has finished. Route items wait in chanellist until
        // the panel is opened, while the unit wheel is set up inside its own callback.
        initchanelDatas();
        inityongliangDatas();

        //传入的服药时间列表
        timelist = getIntent().getStringArrayListExtra("list");
        // This adapter shows the times passed in. time_sure later builds a new adapter each time
        // it adds an entry.
        timeadapter = new UpdateMedicationTimeListAdapter(this,timelist);
        timelist_view.setAdapter(timeadapter);

        initzhouqiAdapter();
        inityongliangnumAdapter();
        inithourAdapter();
        initminuteAdapter();
    }

    private void initViews() {
        // The dose number and unit start from the extras rather than from a wheel. This lets
        // submit pass the dose check without the dose panel ever being opened.
        yongliangnum = getIntent().getStringExtra("yongliangnum");
        yongliangdanwei = getIntent().getStringExtra("yongliangdanwei");
        //药名
        yaoming_edt = (EditText) findViewById(R.id.yaoming_edt);
        yaoming_edt.setText(getIntent().getStringExtra("itemname"));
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
        // The label joins number and unit with no space, so for example "2" and "mg" show as
        // "2mg", matching what yongliang_sure writes later.
        yongliang_txt.setText(getIntent().getStringExtra("yongliangnum") + getIntent().getStringExtra("yongliangdanwei"));
        yongliang_num_wheelview = (WheelView) findViewById(R.id.yongliang_num_wheelview);

        yongliang_danwei_wheelview = (WheelView) findViewById(R.id.yongliang_danwei_wheelview);

        //标题
        title = (TextView) findViewById(R.id.title);
        add_tujing = (TextView) findViewById(R.id.add_tujing);
        // Prefilled route text replaces the placeholder, so the route check in the submit case
        // passes unless the label still reads the placeholder text.
        add_tujing.setText(getIntent().getStringExtra("tujing"));
        chanel_listview = (ListView) findViewById(R.id.chanel_listview);

        add_zhouqi_txt = (TextView) findViewById(R.id.add_zhouqi_txt);
        // Prefilled cycle text works the same way against the cycle placeholder in the submit
        // case.
        add_zhouqi_txt.setText(getIntent().getStringExtra("zhouqi"));

        title.setText("查看服药提醒");
        //功能按钮
        close = (TextView) findViewById(R.id.function_textview);
        // The header's function text view is reused as a close action. onClick maps its id to
        // systemApplcation.backToMain rather than finish.
        close.setText("关闭");
        //返回
        backimg = (ImageView) findViewById(R.id.backImg);

        // One overlay is shared by all four panels. Every open case sets it VISIBLE, and every
        // cancel, confirm or route pick sets it GONE.
        pop_mengceng = (View) findViewById(R.id.pop_mengceng);
    }

    /**
     * 修改服药提醒
     */
    public void initApply(String itemname,String cycle,String time,String dosage,String dosageUnits,String administrationDict){
        // Builds the form for the update request. verbId selects the server operation, and type
        // and tenantId are sent as the fixed values written here.
        Map<String,String> map = new HashMap<String,String>();
        map.put("verbId","updatePhoneRemind");
        map.put("type","2");
        // id and isFlagRemind come straight from the extras, so the update targets the reminder
        // this screen was opened for and sends back its flag unchanged.
        map.put("id",getIntent().getStringExtra("id"));
        map.put("phoneUserId",userId);
        map.put("tenantId","009");
        //药物
        map.put("itemname",itemname);
        //周期
        map.put("cycle",cycle);
        //时间点
        map.put("time",time);
        //每次用量
        map.put("dosage",dosage);
        //对应的单位
        map.put("dosageUnits",dosageUnits);
        //对应的途径
        map.put("administrationDict",administrationDict);
        map.put("isFlagRemind",getIntent().getStringExtra("isFlagRemind"));
        // All three requests in this activity use the same endpoint and differ only in their
        // verbId and parameters.
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS +"/PhoneRemindAction.do";
        new HttpsGetDataTask(httpUrl,map,this){

            @Override
            protected void onPreExecute() {
                // The progress dialog opens before the request and is closed first in
                // onPostExecute, whatever the result.
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(final String result) {
                stopProgressDialog();
                // A null or blank response ends the callback with no message to the user.
                if (result != null && !"".equals(result.trim())) {

                    try {
                        JSONObject jo = new JSONObject(result);
                        // Flag "0" counts as success: a toast shows and finish returns to the
                        // previous screen. Any other flag shows the server's "err" text, and a
                        // malformed body or missing key ends in the empty catch with no feedback.
                        if (jo.getString("flag").equals("0")){
                            Toast.makeText(MedicationRemindSeeActivity.this,"修改成功",Toast.LENGTH_LONG).show();
                            finish();
                        }else{
                            Toast.makeText(MedicationRemindSeeActivity.this,jo.getString("err"),Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }.execute();
    }

    /**
     * 初始化服药途径
     */
    public void initchanelDatas(){
        // Queries the route dictionary. The response is parsed twice: once into ReJson to check
        // that data is present, then with JSONObject to read the array itself.
        Map<String,String> map = new HashMap<String,String>();
        map.put("verbId","queryAdministrationDict");

        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS +"/PhoneRemindAction.do";
        new HttpsGetDataTask(httpUrl,map,this) {

            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(final String result) {
                stopProgressDialog();
                if (result != null && !"".equals(result.trim())) {

                    ReJson reJson = JsonUtils
                            .fromJson(result, ReJson.class);
                    if (reJson != null && reJson.getData() != null) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            if (jo.getString("flag").equals("0")){

                                JSONArray ja = jo.getJSONArray("data");
                                // Each array element is appended as a string. For example, a data
                                // array of three names gives chanellist three entries in the same
                                // order. The list is not cleared first, and onCreate is its only
                                // caller here.
                                if (ja != null && ja.length()>0){
                                    for (int i=0;i<ja.length();i++){
                                        chanellist.add(ja.getString(i));
                                    }
                                }
                            }else{
                                // A non-"0" flag shows the server's "err" text, and nothing is
                                // appended.
                                Toast.makeText(MedicationRemindSeeActivity.this,jo.getString("err"),Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                        }
                    } else {
                        // This branch runs when ReJson parsing yields null or has no data; it
                        // shows a toast and writes a log line.
                        Toast.makeText(MedicationRemindSeeActivity.this,"数据为空！",Toast.LENGTH_LONG).show();
                        Log.i("TAG", "数据为空！");
                    }
                } else {
                    Log.i("TAG", "查询失败");
                }
            }
        }.execute();
    }


    /**
     * Queries dose units with the same request and parsing pattern as initchanelDatas. It fills
     * yongliangdanweilist instead, and sets up the unit wheel itself.
     */
    public void inityongliangDatas(){
        Map<String,String> map = new HashMap<String,String>();
        map.put("verbId","queryDosageUnitsDict");

        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS +"/PhoneRemindAction.do";
        new HttpsGetDataTask(httpUrl,map,this) {

            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(final String result) {
                stopProgressDialog();
                if (result != null && !"".equals(result.trim())) {

                    ReJson reJson = JsonUtils
                            .fromJson(result, ReJson.class);
                    if (reJson != null && reJson.getData() != null) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            if (jo.getString("flag").equals("0")){

                                JSONArray ja = jo.getJSONArray("data");
                                if (ja != null && ja.length()>0){
                                    for (int i=0;i<ja.length();i++){
                                        yongliangdanweilist.add(ja.getString(i));
                                    }
                                    // The unit wheel is set up only when at least one unit
                                    // arrives. With an empty array the wheel keeps no items, and
                                    // yongliang_sure keeps whatever unit is already held.
                                    inityongliangdanweiAdapter();
                                }
                            }else{
                                Toast.makeText(MedicationRemindSeeActivity.this,jo.getString("err"),Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                        }
                    } else {
                        Toast.makeText(MedicationRemindSeeActivity.this,"数据为空！",Toast.LENGTH_LONG).show();
                        Log.i("TAG", "数据为空！");
                    }
                } else {
                    Log.i("TAG", "查询失败");
                }
            }
        }.execute();
    }

    public void initzhouqiAdapter(){
        // The listener stores the scrolled item in zhouqi. Until the user scrolls, zhouqi stays
        // empty, and the zhouqi_sure case falls back to the first list entry.
        wheelview.setOffset(1);
        wheelview.setItems(zhouqilist);
        wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                zhouqi = item;
            }
        });
    }

    public void inityongliangnumAdapter(){
        // The number wheel writes into yongliangnum. Because that field is preset from the intent,
        // the value sent stays unchanged unless the user scrolls this wheel.
        yongliang_num_wheelview.setOffset(1);
        yongliang_num_wheelview.setItems(yongliangnumlist);
        yongliang_num_wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                yongliangnum = item;
            }
        });


    }
    public void inityongliangdanweiAdapter(){
        // Called only from the unit query callback, after yongliangdanweilist has been filled.
        yongliang_danwei_wheelview.setOffset(1);
        yongliang_danwei_wheelview.setItems(yongliangdanweilist);
        yongliang_danwei_wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                yongliangdanwei = item;
            }
        });
    }

    public void inithourAdapter(){
        // The selected hour string stays in hour across openings of the time panel, so the next
        // added time reuses it unless the wheel is scrolled again.
        time_hour_wheelview.setOffset(1);
        time_hour_wheelview.setItems(timehourlist);
        time_hour_wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                hour = item;
            }
        });
    }

    public void initminuteAdapter(){
        // Same pattern for minutes. The minute string stays in minute until the wheel is scrolled
        // again.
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
        // These texts are shown on the wheel, and the chosen one is also the exact cycle value
        // sent to the server through the cycle label.
        zhouqilist.add("每天");
        zhouqilist.add("仅一天");
        zhouqilist.add("隔一天");
        zhouqilist.add("隔两天");
    }

    private void inityongliangnumData(){
        // The loop stops before 10, so there are nine entries, "1" through "9".
        for (int i=1;i<10;i++){
            yongliangnumlist.add(i+"");
        }

    }

    private void inittimehourData(){
        // Hours are zero-padded to two digits: i=7 gives "07" and i=15 gives "15", so each of the
        // 24 entries has a fixed width.
        for (int i=0;i<24;i++){
            if (i<10){
                timehourlist.add("0"+ i);
            }else{
                timehourlist.add(i+"");
            }
        }
    }

    private void inittimeminuteData(){
        // Minutes use the same padding and give 60 entries, "00" through "59". Joined with an hour
        // this always forms a four-character time.
        for (int i=0;i<60;i++){
            if (i<10){
                timeminutelist.add("0"+ i);
            }else{
                timeminutelist.add(i+"");
            }
        }
    }

    protected void setListner() {
        // Every clickable view is routed to this activity's onClick, which picks an action by view
        // id. Route list rows go to onItemClick instead.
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
        // position indexes chanellist, the same list the adapter was built from when the route
        // panel opened, so rows and entries line up.
        add_tujing.setText(chanellist.get(position));
        tujing_modular.setVisibility(View.GONE);
        pop_mengceng.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each case that opens a panel shows it with the overlay and hides the other panels. The
        // cancel and confirm cases hide their own panel and the overlay.
        switch (v.getId()){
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
            case R.id.yongliang_rl:
                yongliang_modular.setVisibility(View.VISIBLE);
                pop_mengceng.setVisibility(View.VISIBLE);
                zhouqi_modular.setVisibility(View.GONE);
                tujing_modular.setVisibility(View.GONE);
                time_modular.setVisibility(View.GONE);
                break;
            case R.id.zhouqi_rl:
                zhouqi_modular.setVisibility(View.VISIBLE);
                pop_mengceng.setVisibility(View.VISIBLE);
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
                // The adapter is rebuilt on every opening, so route items that arrived after an
                // earlier opening are still shown.
                chaneladapter = new MedicationRemindChanelAdapter(this,chanellist);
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
                // The times are read from the adapter class's list field, accessed through the
                // class name, rather than from timelist. A list of "0800", "1230" and "1900"
                // becomes "0800-1230-1900", while a single "0800" is used alone with no dash.
                if (timeadapter != null && UpdateMedicationTimeListAdapter.list.size()>0){
                    for (int i=0;i<UpdateMedicationTimeListAdapter.list.size();i++){
                        if (UpdateMedicationTimeListAdapter.list.size()>1){
                            if (i==UpdateMedicationTimeListAdapter.list.size()-1){
                                applytime = applytime + UpdateMedicationTimeListAdapter.list.get(i);
                            }else{
                                applytime = applytime + UpdateMedicationTimeListAdapter.list.get(i) + "-";
                            }
                        }else{
                            applytime = UpdateMedicationTimeListAdapter.list.get(i);
                        }
                    }
                }

                // The checks run in order, and the first failure shows its toast and breaks out of
                // the switch without submitting. The cycle and route checks compare the labels
                // against their placeholder texts.
                if (yaoming_edt.getText().toString().equals("")){
                    Toast.makeText(MedicationRemindSeeActivity.this,"请填写药名",Toast.LENGTH_LONG).show();
                    break;
                }else if (add_zhouqi_txt.getText().toString().equals("请选择服用周期")){
                    Toast.makeText(MedicationRemindSeeActivity.this,"请选择服药周期",Toast.LENGTH_LONG).show();
                    break;
                }else if (applytime.equals("")){
                    Toast.makeText(MedicationRemindSeeActivity.this,"请选择服药时间",Toast.LENGTH_LONG).show();
                    break;
                }else if (yongliangnum.equals("") || yongliangdanwei.equals("")){
                    Toast.makeText(MedicationRemindSeeActivity.this,"请选择每次用量",Toast.LENGTH_LONG).show();
                    break;
                }else if(add_tujing.getText().toString().equals("请选择服用途径")){
                    Toast.makeText(MedicationRemindSeeActivity.this,"请选择服药途径",Toast.LENGTH_LONG).show();
                    break;
                }
                // Name, cycle and route are read from the on-screen texts, while the dose number
                // and unit come from the fields that the wheels and intent fill.
                initApply(yaoming_edt.getText().toString(),add_zhouqi_txt.getText().toString(),applytime,yongliangnum,yongliangdanwei,add_tujing.getText().toString());

                break;
            case R.id.zhouqi_cancel:
                zhouqi_modular.setVisibility(View.GONE);
                pop_mengceng.setVisibility(View.GONE);
                break;
            case R.id.zhouqi_sure:
                // If the wheel was never scrolled, the first cycle, "每天", is used. Otherwise the
                // last scrolled cycle is kept, even across cancelled openings.
                if (zhouqi.equals("") && zhouqilist.size()>0){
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
                // Each dose part falls back to the first entry of its list only when its field is
                // empty. Because both start from the intent extras, this mainly affects screens
                // opened without dose extras.
                if (yongliangnum.equals("") && yongliangnumlist.size()>0){
                    yongliangnum = yongliangnumlist.get(0);
                }
                if (yongliangdanwei.equals("") && yongliangdanweilist.size()>0){
                    yongliangdanwei = yongliangdanweilist.get(0);
                }
                yongliang_txt.setText(yongliangnum + yongliangdanwei);
                yongliang_modular.setVisibility(View.GONE);
                pop_mengceng.setVisibility(View.GONE);
                break;
            case R.id.yongliang_cancel:
                yongliang_modular.setVisibility(View.GONE);
                pop_mengceng.setVisibility(View.GONE);
                break;
            case R.id.time_sure:
                // With no scrolling, hour and minute fall back to "00", so the first confirm adds
                // "0000".
                if (hour.equals("") && timehourlist.size()>0){
                    hour = timehourlist.get(0);
                }
                if (minute.equals("") && timeminutelist.size()>0){
                    minute = timeminutelist.get(0);
                }
                // Hour and minute are joined with no separator, so "08" and "30" give "0830". A
                // time already in the list is added again as a second entry.
                timelist.add(hour + minute);
                // Setting a new adapter makes the list view show the entry just added.
                timeadapter = new UpdateMedicationTimeListAdapter(this,timelist);
                timelist_view.setAdapter(timeadapter);
                time_modular.setVisibility(View.GONE);
                pop_mengceng.setVisibility(View.GONE);
                break;
        }
    }
}
