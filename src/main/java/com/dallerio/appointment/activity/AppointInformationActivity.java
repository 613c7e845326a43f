/*
 * Shows the details of a chosen doctor's appointment slot, lets the user pick which saved patient
 * to book for and how to pay, checks the department against the patient's ID-card age and sex, and
 * then sends the booking. Slot details come in as Intent extras. The patient list starts with the
 * logged-in user read from the "userInfo" preferences, and the server's common-patient list is
 * appended to it. Each server call runs as an HttpsGetDataTask whose onPostExecute works on the UI
 * thread. The field pop holds whichever popup was built last: the patient picker or the "cannot
 * book" prompt.
 */
package com.dallerio.appointment.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.appointment.adapter.AppointOftenPplAdapter;
import com.dallerio.appointment.bean.AppointResult;
import com.dallerio.appointment.bean.CommonPatientBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.bean.AppParameters;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.payment.bean.PayMethodConfig;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.PayHelper;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.VerifyIdCard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约专家门诊页面
 */
public class AppointInformationActivity extends ActivitySupport implements AdapterView.OnItemClickListener, View.OnClickListener, PayHelper.SelectPayMethodListener {

    /**
     * Read from the "userInfo" preferences in onCreate and sent as phoneUserId or userId in the
     * requests; it is null when no user id is stored.
     */
    private String userId;
    private TextView title;
    private TextView close;
    private View view;
    private ImageView appoint_information_goback;
    /**
     * These patient fields are public static, so code outside this instance can read or write
     * them. They are reassigned each time initViews runs.
     */
    public static TextView patient_name;
    public static TextView ID_card;
    public static TextView phonenumber;
    private TextView doctorname_txt;
    private TextView hospname_txt;
    private TextView departmentname_txt;
    private TextView doctortime_txt;
    private TextView doctortype_txt;
    private TextView appointmoney_txt;
    private Button appoint;
    //不能预约
    private TextView find_rule;
    private Button sure;
    private Button cancel;
    /**
     * Shared by newPopup and noappointPopup, and each call replaces the other's window. The cancel
     * and sure handlers therefore act on the most recently built one.
     */
    private PopupWindow pop;
    private View rlseven;
    /**
     * Index 0 is always the logged-in user from preferences, added before the server list.
     * initAdapter fills the patient fields from that entry.
     */
    private List<CommonPatientBean> datas = new ArrayList<CommonPatientBean>();
    //常用预约人
    private ListView listview;
    private AppointOftenPplAdapter adapter;
    private RelativeLayout oftenpeople_rl;
    private View thisview;
    /**
     * Overlay view that is shown while the "cannot book" popup is open and hidden again when that
     * popup is dismissed.
     */
    public View pop_mengceng;
    /**
     * Set from the saveAppoint response and passed on to AppointImageAddActivity.
     */
    private String appointId;
    private SharedPreferences share;
    private SpannableString msp = null;
    //支付方式名称
    public static TextView paymethodName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appoit_information);
        LayoutInflater inflater2 = LayoutInflater.from(this);
        thisview = getWindow().getDecorView();
        userId = getSharedPreferences("userInfo", MODE_PRIVATE).getString("userId", null);
        share = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Order matters here. setListner needs the views that initViews finds, and the callback
        // started by initDatas writes into those same views.
        initViews();
        setListner();
        initDatas();
    }





    /**
     * Exposes the current popup, which is either the patient picker or the rule prompt, whichever
     * was built last.
     */
    public PopupWindow getPop() {
        return pop;
    }




    /**
     * Returns the live list itself, not a copy, so changes made through it show up in the adapter
     * and in initAdapter.
     */
    public List<CommonPatientBean> getList() {
        return datas;
    }

    /**
     * Builds and shows the common-patient picker centred on the decor view. It dims the activity
     * window while the picker is open and assigns listview, which initoftenAdapter needs next.
     */
    private void newPopup(View v) {
        View popUpView = LayoutInflater.from(this).inflate(R.layout.oftenpeople_popup, null);
        pop = new PopupWindow(popUpView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        listview = (ListView) popUpView.findViewById(R.id.oftenppl_popuplistview);
        pop.setContentView(popUpView);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Lowers the whole activity window's alpha to 0.7 while the popup is visible. The dismiss
        // listener below restores it to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = (float) 0.7;
        getWindow().setAttributes(lp);
        pop.showAtLocation(thisview, Gravity.CENTER, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1;
                getWindow().setAttributes(lp);
                pop.dismiss();
            }
        });
        // A touch outside the popup dismisses it and consumes the event. Every other touch returns
        // false, so the popup's own views still get it.
        pop.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    pop.dismiss();
                    return true;
                }
                return false;
            }

        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        title = (TextView) findViewById(R.id.title);
        title.setText("预约信息");
        close = (TextView) findViewById(R.id.function_textview);
        close.setText("关闭");
        appoint_information_goback = (ImageView) findViewById(R.id.backImg);

        doctorname_txt = (TextView) findViewById(R.id.doctorname_txt);
        hospname_txt = (TextView) findViewById(R.id.hospname_txt);
        departmentname_txt = (TextView) findViewById(R.id.departmentname_txt);
        doctortime_txt = (TextView) findViewById(R.id.doctortime_txt);
        doctortype_txt = (TextView) findViewById(R.id.doctortype_txt);
        appointmoney_txt = (TextView) findViewById(R.id.appointmoney_txt);
        patient_name = (TextView) findViewById(R.id.patient_name);
        ID_card = (TextView) findViewById(R.id.ID_card);
        phonenumber = (TextView) findViewById(R.id.phonenumber);
        appoint = (Button) findViewById(R.id.appoint);
        // The row that opens the common-patient picker; onClick handles its id rlfour.
        oftenpeople_rl = (RelativeLayout) findViewById(R.id.rlfour);
        pop_mengceng = findViewById(R.id.pop_mengceng);
        // The row that selects the payment method; a tap on it starts getAppParameters.
        rlseven = findViewById(R.id.rlseven);
        rlseven.setOnClickListener(this);
        paymethodName = (TextView) findViewById(R.id.paymethodName);
    }

    /**
     * 填充数据---常用预约人信息
     */
    public void initDatas() {
        // The logged-in user from preferences is added first, so datas.get(0) exists even if the
        // server call fails. Any preference key that is missing gives null here.
        CommonPatientBean bean = new CommonPatientBean();
        bean.setName(share.getString("name", null));
        bean.setIdNo(share.getString("idNo", null));
        bean.setMobelPhone(share.getString("mobileTel", null));
        datas.add(bean);
        Map<String, String> datamap = new HashMap<String, String>();
        datamap.put("verbId", "getCommonPatient");
        datamap.put("deviceType", "android");
        datamap.put("phoneUserId", userId);

        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do";


        // Runs the request off the UI thread. The overrides below show and hide the progress
        // dialog and parse the result on the UI thread.
        AsyncTask<Void, Void, String> myTask = new HttpsGetDataTask(httpUrl, datamap, AppointInformationActivity.this) {

            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();

                // A null or blank response is only logged. In that case initAdapter never runs, so
                // the slot and patient fields stay empty.
                if (result != null && !"".equals(result.trim())) {
                    ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
                    // ReJson is parsed only to check that a data value is present. The raw string
                    // is then parsed again with org.json to read flag and the array.
                    if (reJson != null && reJson.getData() != null) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            // flag must be the JSON string "0". A numeric 0 comes back as an
                            // Integer, which "0".equals does not match, so it goes to the error
                            // toast instead.
                            if ("0".equals(jo.get("flag"))) {
                                JSONArray ja = jo.getJSONArray("data");
                                if (ja != null && ja.length() > 0) {
                                    for (int i = 0; i < ja.length(); i++) {
                                        CommonPatientBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), CommonPatientBean.class);
                                        datas.add(selfBean);
                                    }
                                }
                                // Runs on success even when the array is empty, so the slot
                                // details and the preference user are still shown.
                                initAdapter();

                            } else {
                                Toast.makeText(AppointInformationActivity.this, jo.getString("err"), 1).show();
                            }
                        } catch (JSONException e) {
                        }
                    } else {
                        Toast.makeText(AppointInformationActivity.this, "数据为空！", 1).show();
                        Log.i("TAG", "数据为空！");
                    }
                } else {
                    Log.i("TAG", "查询失败");
                }
            }
        };
        myTask.execute();
    }

    /**
     * 填充数据---立即预约获取验证码数据
     */
    public void initappoindDatas() {
        // Requests an SMS verification code for the slot and the patient in the on-screen fields.
        // On flag "0" with a non-empty code, it opens AppointVerifyPhoneActivity carrying the
        // code, the slot extras and the payment method.
        Map<String, String> datamap = new HashMap<String, String>();
        datamap.put("verbId", "sendVerMsg");
        datamap.put("deviceType", "android");
        datamap.put("deptCode", getIntent().getStringExtra("deparmentId"));
        datamap.put("mobileTel", phonenumber.getText().toString());
        datamap.put("clinicLabel", getIntent().getStringExtra("clinicLabel"));
        datamap.put("visitDate", getIntent().getStringExtra("visitDate"));
        datamap.put("hspBasinfoId", getIntent().getStringExtra("hspId"));
        datamap.put("visitTimeDesc", getIntent().getStringExtra("visitTimeDesc"));
        datamap.put("userId", userId);
        datamap.put("tenantId", getIntent().getStringExtra("tenantId"));
        datamap.put("idNo", ID_card.getText().toString());


        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/appoint.do";
        AsyncTask<Void, Void, String> myTask = new HttpsGetDataTask(httpUrl, datamap, AppointInformationActivity.this) {

            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("TAG", "立即预约json==" + result);
                stopProgressDialog();

                if (result != null && !"".equals(result.trim())) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        if ("0".equals(jo.get("flag"))) {
                            JSONObject jo2 = jo.getJSONObject("data");
                            String varificationCode = jo2.getString("varificationCode");
                            String phone = phonenumber.getText().toString();
                            // A missing or empty code does nothing: no toast and no navigation.
                            if (varificationCode != null && !"".equals(varificationCode)) {
                                Intent intent = new Intent(AppointInformationActivity.this, AppointVerifyPhoneActivity.class);
                                intent.putExtra("pnone", phone);
                                intent.putExtra("varificationCode", varificationCode);
                                intent.putExtra("visitDate", getIntent().getStringExtra("visitDate"));
                                intent.putExtra("clinicLabel", getIntent().getStringExtra("clinicLabel"));
                                intent.putExtra("doctor_deparment", getIntent().getStringExtra("doctor_deparment"));
                                intent.putExtra("doctorname", getIntent().getStringExtra("doctorname"));
                                intent.putExtra("docid", getIntent().getStringExtra("docid"));
                                intent.putExtra("clinicType", getIntent().getStringExtra("clinicType"));
                                intent.putExtra("visitTimeDesc", getIntent().getStringExtra("visitTimeDesc"));
                                intent.putExtra("patientName", patient_name.getText().toString());
                                intent.putExtra("idNo", ID_card.getText().toString());
                                intent.putExtra("appointmoney", getIntent().getStringExtra("appointmoney"));
                                intent.putExtra("name", patient_name.getText().toString());
                                intent.putExtra("deparmentId", getIntent().getStringExtra("deparmentId"));
                                intent.putExtra("hspId", getIntent().getStringExtra("hspId"));
                                intent.putExtra("itemCode", getIntent().getStringExtra("itemCode"));
                                intent.putExtra("hspname", getIntent().getStringExtra("hspname"));
                                intent.putExtra("tenantId", getIntent().getStringExtra("tenantId"));
                                // payMethod stays null until selectPayMethod runs, or after
                                // getAppParameters finds online payment off. In those cases the
                                // extra is left out.
                                if (payMethod != null) {
                                    intent.putExtra("payMethod", payMethod);
                                }
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(AppointInformationActivity.this, jo.getString("err"), 1).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(AppointInformationActivity.this, "请求失败", 1).show();
                    }
                } else {
                    Toast.makeText(AppointInformationActivity.this, "获取验证码失败！", 1).show();
                    Log.i("TAG", "查询失败");
                }
            }
        };
        myTask.execute();
    }

    /**
     * 填充数据---保存预约信息
     */
    public void initsaveDatas() {
        // Sends saveAppoint with the slot extras and the on-screen patient. On flag "0" it opens
        // AppointImageAddActivity with the new appointId and with the sex and age derived from the
        // ID number.
        Map<String, String> datamap = new HashMap<String, String>();
        datamap.put("verbId", "saveAppoint");
        datamap.put("deviceType", "android");
        datamap.put("mobileTel", phonenumber.getText().toString());
        datamap.put("visitDate", getIntent().getStringExtra("visitDate"));
        datamap.put("clinicLabel", getIntent().getStringExtra("clinicLabel"));
        datamap.put("deptCode", getIntent().getStringExtra("deparmentId"));
        datamap.put("deptName", getIntent().getStringExtra("doctor_deparment"));
        datamap.put("doctor", getIntent().getStringExtra("docid"));
        // The hospital id comes from the static MainActivity.itemCode here, not from the hspId
        // extra.
        datamap.put("hspBasinfoId", MainActivity.itemCode);
        datamap.put("hspBaseInfoName", getIntent().getStringExtra("hspname"));
        datamap.put("clinicType", getIntent().getStringExtra("clinicType"));
        datamap.put("visitTimeDesc", getIntent().getStringExtra("visitTimeDesc"));
        datamap.put("clinicFee", getIntent().getStringExtra("appointmoney"));
        // A missing tenantId extra is sent as an empty string rather than null.
        if (getIntent().getStringExtra("tenantId") == null) {
            datamap.put("tenantId", "");
        } else {
            datamap.put("tenantId", getIntent().getStringExtra("tenantId"));
        }
        datamap.put("patientName", patient_name.getText().toString());
        datamap.put("userId", userId);
        datamap.put("idNo", ID_card.getText().toString());
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/appoint.do";
        Log.e("TAG", "挂号URL==" + Constant.AREA_API_INTERFACE_ADDRESS + "/appoint.do?verbId=saveAppoint&deviceType=android&mobileTel=" + phonenumber.getText().toString()
                + "&visitDate=" + getIntent().getStringExtra("visitDate") + "&clinicLabel=" + getIntent().getStringExtra("clinicLabel") + "&deptCode=" + getIntent().getStringExtra("deparmentId") + "&deptName="
                + getIntent().getStringExtra("doctor_deparment") + "&doctor=" + getIntent().getStringExtra("docid") + "&hspBasinfoId=" + MainActivity.itemCode + "&hspBaseInfoName="
                + getIntent().getStringExtra("hspname") + "&clinicType=" + getIntent().getStringExtra("clinicType") + "&visitTimeDesc=" + getIntent().getStringExtra("visitTimeDesc") + "&clinicFee="
                + getIntent().getStringExtra("appointmoney") + "&tenantId=" + getIntent().getStringExtra("tenantId") + "&patientName=" + patient_name.getText().toString() + "&userId=" + userId + "&idNo=" + ID_card.getText().toString());

        AsyncTask<Void, Void, String> myTask = new HttpsGetDataTask(httpUrl, datamap, AppointInformationActivity.this) {

            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("TAG", "验证码数据详情=====" + result);
                stopProgressDialog();
                if (result != null && !"".equals(result.trim())) {
                    // getAppointId is read before the flag check, so appointId is overwritten on
                    // failures as well.
                    AppointResult reJson = JsonUtils.fromJson(result, AppointResult.class);
                    appointId = reJson.getAppointId();
                    String idNo = ID_card.getText().toString();
                    if (reJson.getFlag().equals("0")) {
                        String sex = "";
                        //身份证不为空时按倒数第二位判断性别
                        if (idNo != null && idNo.trim().length() > 0) {
                            // Takes the second-to-last character of the ID number. For an
                            // 18-character ID ending in "31", it reads 3, which is odd, so the sex
                            // is "男"; an even digit gives "女". A blank ID leaves sex as "".
                            int sexFlag = Integer.valueOf(idNo.substring(idNo.length() - 2, idNo.length() - 1));
                            if (sexFlag % 2 == 0) {
                                sex = "女";
                            } else {
                                sex = "男";
                            }
                        }
                        Intent intent = new Intent(AppointInformationActivity.this, AppointImageAddActivity.class);
                        intent.putExtra("appointId", appointId);
                        intent.putExtra("sex", sex);
                        intent.putExtra("name", patient_name.getText().toString());
                        intent.putExtra("idNo", idNo);
                        // VerifyIdCard works out the age from the same ID string, separately from
                        // IdNOToAge.
                        int age = VerifyIdCard.getAgeFromCard(idNo);
                        intent.putExtra("age", age);
                        intent.putExtra("flag", "verifyphone");
                        startActivity(intent);
                        // After starting the next screen, it asks systemApplcation to exit by the
                        // appointment package name.
                        systemApplcation.exitByPackageName("com.dallerio.appointment");
                    } else {
                        Toast.makeText(AppointInformationActivity.this, reJson.getErr(), 1).show();
                        Log.i("TAG", "没有数据");
                    }
                } else {
                    Log.i("TAG", "查询失败");
                }
            }
        };
        myTask.execute();
    }

    /**
     * Copies the slot extras into the summary views, appending "元" to the fee, and fills the
     * patient fields from datas index 0.
     */
    public void initAdapter() {
        Intent i = getIntent();
        doctortime_txt.setText(i.getStringExtra("doctortime"));
        doctortype_txt.setText(i.getStringExtra("doctortype"));
        appointmoney_txt.setText(i.getStringExtra("appointmoney") + "元");
        doctorname_txt.setText(i.getStringExtra("doctorname"));
        hospname_txt.setText(i.getStringExtra("hospname"));
        departmentname_txt.setText(i.getStringExtra("doctor_deparment"));
        // Always the preferences user, because server entries are appended after it. Picking
        // another patient therefore has to overwrite the static fields directly.
        patient_name.setText(datas.get(0).getName());
        ID_card.setText(datas.get(0).getIdNo());
        phonenumber.setText(datas.get(0).getMobelPhone());
    }

    /**
     * 设置监听
     */
    protected void setListner() {
        appoint.setOnClickListener(this);
        oftenpeople_rl.setOnClickListener(this);
        appoint_information_goback.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    /**
     * 添加常用预约人ListView弹出框
     */
    private void initoftenAdapter() {
        // Must run after newPopup, which assigns listview. The adapter gets the same datas list
        // and this activity.
        adapter = new AppointOftenPplAdapter(AppointInformationActivity.this, datas, AppointInformationActivity.this);
        listview.setAdapter(adapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 不能预约弹出框(或跳转到预约规则界面)
     */
    private void noappointPopup() {
        // Builds the "cannot book" prompt into pop without showing it. sure opens the rules
        // screen, and cancel and find_rule get this activity as their click listener.
        View popUpView = LayoutInflater.from(this).inflate(R.layout.cancel_popup, null);
        pop = new PopupWindow(popUpView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        sure = (Button) popUpView.findViewById(R.id.sure);
        cancel = (Button) popUpView.findViewById(R.id.cancel);
        find_rule = (TextView) popUpView.findViewById(R.id.find_rule);
        find_rule.setOnClickListener(this);
        find_rule.setText("您不能预约此科室的号别，请查看预约规则！");
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);

        pop.setFocusable(true);
    }


    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id. Most cases navigate, open a popup or start a
        // request.
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;

            case R.id.function_textview:
                systemApplcation.backToMain();
                break;

            // This button exists only in the prompt from noappointPopup, which has just assigned
            // pop, so pop refers to that prompt here.
            case R.id.cancel:
                if (pop.isShowing()) {
                    pop.dismiss();
                    pop_mengceng.setVisibility(View.GONE);
                }
                break;
            // Opens AppointRuleActivity for the slot's hospital, then closes the prompt and its
            // overlay.
            case R.id.sure:
                Intent intent1 = new Intent(this, AppointRuleActivity.class);
                //查看预约规则
                intent1.putExtra("hspId", getIntent().getStringExtra("hspId"));
                startActivity(intent1);
                if (pop.isShowing()) {
                    pop.dismiss();
                    pop_mengceng.setVisibility(View.GONE);
                }
                break;

            // Builds a fresh picker window and adapter on every tap.
            case R.id.rlfour:
                newPopup(v);
                initoftenAdapter();
                break;
            //选择支付方式
            case R.id.rlseven:
                // The payment picker appears only if the server reports online payment enabled.
                // Otherwise the label is reset to pay at the hospital.
                getAppParameters();
                break;
            //立即预约时验证科室号别及年龄
            case R.id.appoint:
                // bigdeptname is matched by substring against "儿", "妇" and "产", and exactly
                // against codes such as "B09" and "A05".
                String big = getIntent().getStringExtra("bigdeptname");
                // Stays 1 for ID lengths other than 15 or 18. Since 1 is odd, such IDs, including
                // an empty one, are treated as male.
                int se = 1;
                // For 18-character IDs the sex digit is index 16, and for 15-character IDs it is
                // index 14. For example, '4' gives 4 % 2 == 0, so i is 1 (female).
                if (ID_card.getText().toString().length() == 18) {
                    se = Integer.parseInt(ID_card.getText().toString().substring(16).substring(0, 1));
                } else if (ID_card.getText().toString().length() == 15) {
                    se = Integer.parseInt(ID_card.getText().toString().substring(14, 15));
                }

                int i;
                if (se % 2 == 0) {
                    i = 1;  //女
                } else {
                    i = 2;  //男
                }

                Log.e("TAG", "年龄=" + IdNOToAge(ID_card.getText().toString()) + "科室==" + big);
                //大于14岁,科室名称中包含"儿",不能预约
                if (IdNOToAge(ID_card.getText().toString()) > 14 && big != null && big.indexOf("儿") != -1) {
                    // noappointPopup has just replaced pop with a new window, and the branch below
                    // toggles it against isShowing, displaying it and the overlay when it is not
                    // yet shown.
                    noappointPopup();
                    if (pop.isShowing()) {
                        pop.dismiss();
                        pop_mengceng.setVisibility(View.GONE);
                    } else {
                        pop.showAtLocation(thisview, Gravity.CENTER, 0, 0);
                        pop_mengceng.setVisibility(View.VISIBLE);
                    }
                    //性别为男,科室名称中包含"妇",不能预约
                } else if (i == 2 && big != null && big.indexOf("妇") != -1) {
                    noappointPopup();
                    if (pop.isShowing()) {
                        pop.dismiss();
                        pop_mengceng.setVisibility(View.GONE);
                    } else {
                        pop.showAtLocation(thisview, Gravity.CENTER, 0, 0);
                        pop_mengceng.setVisibility(View.VISIBLE);
                    }
                    //性别为男,科室名称中包含"产",不能预约
                } else if (i == 2 && big != null && big.indexOf("产") != -1) {
                    noappointPopup();
                    if (pop.isShowing()) {
                        pop.dismiss();
                        pop_mengceng.setVisibility(View.GONE);
                    } else {
                        pop.showAtLocation(thisview, Gravity.CENTER, 0, 0);
                        pop_mengceng.setVisibility(View.VISIBLE);
                    }
                    //科室编码为B09,男性且年龄大于14岁,不能预约
                } else if (big != null && big.equals("B09") && (i == 2) && IdNOToAge(ID_card.getText().toString()) > 14) {
                    noappointPopup();
                    if (pop.isShowing()) {
                        pop.dismiss();
                        pop_mengceng.setVisibility(View.GONE);
                    } else {
                        pop.showAtLocation(thisview, Gravity.CENTER, 0, 0);
                        pop_mengceng.setVisibility(View.VISIBLE);
                    }

                    //科室编码为A05或A06,男性不能预约
                } else if (i == 2 && big != null && (big.equals("A05") || big.equals("A06"))) {
                    noappointPopup();
                    if (pop.isShowing()) {
                        pop.dismiss();
                        pop_mengceng.setVisibility(View.GONE);
                    } else {
                        pop.showAtLocation(thisview, Gravity.CENTER, 0, 0);
                        pop_mengceng.setVisibility(View.VISIBLE);
                    }

                    //科室编码为A07、A08或A09,年龄大于14岁,不能预约
                } else if (IdNOToAge(ID_card.getText().toString()) > 14 && big != null && (big.equals("A07") || big.equals("A08") || big.equals("A09"))) {
                    noappointPopup();
                    if (pop.isShowing()) {
                        pop.dismiss();
                        pop_mengceng.setVisibility(View.GONE);
                    } else {
                        pop.showAtLocation(thisview, Gravity.CENTER, 0, 0);
                        pop_mengceng.setVisibility(View.VISIBLE);
                    }
                    //其余情况可以预约
                } else {
                    // Only this path sends the booking request.
                    initsaveDatas();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 传入身份证号,返回年龄
     */
    public static int IdNOToAge(String IdNO) {
        // Works only from the birth year, ignoring month and day, so a patient whose birthday is
        // later this year already counts one year older. Lengths other than 15 or 18 return 0.
        String dates = null;
        int i = 0;
        // In an 18-character ID, characters 6 to 9 are the four-digit birth year, and the age is
        // the current year minus that year.
        if (IdNO.length() == 18) {
            dates = IdNO.substring(6, 10);

            SimpleDateFormat df = new SimpleDateFormat("yyyy");
            String year = df.format(new Date());

            i = (Integer.parseInt(year) - Integer.parseInt(dates));
            return i;
        } else if (IdNO.length() == 15) {
            //15位身份证只有两位出生年份(19xx)
            i = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - (1900 + Integer.parseInt(IdNO.substring(6, 8)));
            return i;
        }
        return i;
    }

    /**
     * Null means no method is chosen. It is set by selectPayMethod, cleared when online payment is
     * off, and its code is sent to PayHelper as the current choice.
     */
    private PayMethodConfig payMethod;

    @Override
    public void selectPayMethod(PayMethodConfig payMethod) {
        // Called back by PayHelper once the user chooses a method. It stores the method and shows
        // its name.
        this.payMethod = payMethod;
        paymethodName.setText(payMethod.getPayMethodName());
        // Clears the listener on the shared PayHelper instance, so only this one choice reaches
        // the activity. The next tap on rlseven registers it again.
        PayHelper.getInstance().setSelectPayMethodListener(null);
    }

    /**
     * Asks the base interface for the tenant's APP_REGISTER_PAY parameter. A value of "1" opens
     * PayHelper's method list; any other value falls back to paying at the hospital.
     */
    private void getAppParameters() {
        Map<String, String> datamap = new HashMap<String, String>();
        datamap.put("verbId", "getAppParameters");
        datamap.put("tenantId", getIntent().getStringExtra("tenantId"));
        datamap.put("code", "APP_REGISTER_PAY");

        String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/baseFunctionAction.do";

        AsyncTask<Void, Void, String> myTask = new HttpsGetDataTask(httpUrl, datamap, AppointInformationActivity.this) {

            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();

                if(StringUtil.isEmpty(result)){
                    Log.e("获取app参数配置失败","result为空");
                }else{
                    try {
                        JSONObject jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        if("0".equals(flag)){
                            JSONArray array = jo.getJSONArray("data");
                            if(array!=null && array.length()>0){
                                // Only the first element of the data array is read.
                                AppParameters param = JsonUtils.fromJson(array.getString(0), AppParameters.class);
                                if(param!=null && "1".equals(param.getParamValue())){
                                    // PayHelper is set up with this activity and the listener is
                                    // registered before getPayMethods, because the chosen method
                                    // comes back through selectPayMethod.
                                    PayHelper.getInstance().init(AppointInformationActivity.this);
                                    PayHelper.getInstance().setSelectPayMethodListener(AppointInformationActivity.this);
                                    // An empty string is sent when nothing is chosen yet.
                                    // Otherwise the current method's code is sent.
                                    String currentPayMethod = "";
                                    if(payMethod!=null){
                                        currentPayMethod = payMethod.getPayMethodCode();
                                    }
                                    PayHelper.getInstance().getPayMethods(getIntent().getStringExtra("tenantId"),
                                            getIntent().getStringExtra("authorityId"),getIntent().getStringExtra("hspId"),currentPayMethod);
                                }else{
                                    // Clears any earlier online choice, so the verify-phone Intent
                                    // leaves out the payMethod extra.
                                    payMethod = null;
                                    paymethodName.setText("去医院支付");
                                    Utils.show(AppointInformationActivity.this,"请到医院支付！");
                                }
                            }else{
                                Log.e("获取app参数配置为空",result);
                            }
                        }else{
                            Log.e("获取app参数配置失败",result);
                        }
                    } catch (Exception e) {
                        Log.e("获取app参数配置失败",result+"--"+e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        };
        myTask.execute();
    }
}
