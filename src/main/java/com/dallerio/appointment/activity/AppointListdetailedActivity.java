/*
 * Screen that shows one appointment's details and lets the patient cancel it, edit or add the
 * medical record, or pay for it. initDatas fetches the appointment by the "appointId" intent
 * extra, fills the views and caches the reply's fields. It then chooses which buttons show from
 * the status code and, through contrastTime, from how close the visit date is. cancelAppoint and
 * toPay send requests built from those cached fields. Payment results come back either as a
 * Handler message (handleMessage) or as an activity result (onActivityResult), and both read the
 * shared param field.
 */
package com.dallerio.appointment.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.bean.AlipayResult;
import com.alipay.utils.Result;
import com.dallerio.appointment.bean.AppointResult;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.payment.bean.CommPaymentParam;
import com.dallerio.payment.bean.PayMethodConfig;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.PayHelper;
import com.dallerio.util.PropertiesUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.VerifyIdCard;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, pay-method listener for PayHelper and Handler callback, so every
 * callback in the screen lands in this one object and reads the same cached reply fields.
 */
public class AppointListdetailedActivity extends ActivitySupport implements View.OnClickListener, AdapterView.OnItemClickListener, PayHelper.SelectPayMethodListener, Handler.Callback {
    private Button cancel;
    private Button sure;
    private TextView title;
    private TextView closetxt;
    private Button cancel_btn;// 取消预约
    private Button illness_btn;// 完善病历/修改病历
    private RelativeLayout modify_rl;// 修改
    public View pop_mengceng;
    private TextView hosp_name;
    private TextView doctor_department;// 科室名称
    private TextView doctor_name;// 医生名称
    private TextView doctor_type;// 医生号类型
    private TextView doctor_money;// 挂号费用
    private TextView doctor_time_nian;// 就诊时间-年月日
    private TextView doctor_time_AM;// 就诊时间-上下午
    private TextView takeno_place;// 出票地点
    private TextView patient_name;// 患者信息-名称
    private TextView phone_num;// 患者信息-手机号
    private TextView id_card;// 患者信息-身份证号
    private TextView status_txt;// 当前预约状态
    private TextView diagnosis;//病历信息----初步诊断
    private TextView describe;//病历信息----主诉
    private ImageView appointdetailed_back;
    private RelativeLayout cancelbg;
    private RelativeLayout statusbg;
    /**
     * Today's date as "yyyy-MM-dd", set in onCreate and compared against the visit date in
     * contrastTime.
     */
    private String time;
    /**
     * The day before the visit, as "yyyy-MM-dd", written by contrastTime just before it is
     * compared with time.
     */
    private String dateStrs;
    private TextView find_rule;// 预约规则
    /**
     * Decor view of the window, used only as the anchor when the cancel popup is shown centred.
     */
    private View view;
    /**
     * Rebuilt by newPopup on every cancel tap; cancelAppoint and the popup's own buttons dismiss
     * whichever instance is current.
     */
    private PopupWindow pop;
    private SpannableString msp = null;
    private ImageView arrow;
    private TextView pay_type;
    /**
     * Null until the user picks a method through PayHelper; topay_btn refuses to pay while it is
     * null.
     */
    private PayMethodConfig payMethod;
    private ImageView payMethodArrow;
    private RelativeLayout payMethodLayout;
    private LinearLayout complainedLayOut;
    private String hspName;
    private String hspId;
    private String authorityId;
    private String tenantId;
    private String idNo;
    private String clinicLabel;
    private String clinicFee;
    /**
     * When "1", an appointment in status 0 or 6 that already has a diagnosis or complaint shows
     * them instead of the illness button.
     */
    private String chiefFlag;
    private String appointId;
    private String phone;
    private String deptName;
    private String complaint;//主诉
    private String diag;
    private String complaintId;
    private String visitDate;// 就诊日期
    private String chargeType;
    private String name;// 姓名
    private String sex;// 性别
    private String patientAge;//年龄
    /**
     * Status code from the detail reply; the branches in initDatas read "0" booked, "2" cancelled,
     * "5" awaiting payment, "6" paid, "7" refunded and "8" payment timed out.
     */
    private String status;//当前预约状态
    /**
     * Bound to this activity as its Callback, so messages passed in by PayHelper.initAlipayConfig
     * reach handleMessage.
     */
    private Handler handler;
    private Button topay_btn;
    public AppointListdetailedActivity() {
    }

    /**
     * Reused by each contrastTime call; setTime resets it before the one-day shift, so earlier
     * calls leave nothing behind.
     */
    private Calendar calendar = new GregorianCalendar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before listeners are attached and before the request starts, because the
        // request's callback writes straight into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appoint_list_detailed);
        view = getWindow().getDecorView();
        initViews();// 组件的实例化方法
        setListner(); // 组件的监听
        initDatas();
        // The detail request has only just been started, so the date view still holds its layout
        // text; an empty date hides the cancel button until the reply decides its visibility.
        if ("".equals(doctor_time_nian.getText())) {
            cancel_btn.setVisibility(View.GONE);
        }
        // Set after initDatas starts, yet still before contrastTime reads it, because contrastTime
        // runs only from the request's completion callback.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // 获取当前系统时间
        Date curDate = new Date(System.currentTimeMillis());
        time = formatter.format(curDate);
    }

    /**
     * Decides whether a paid or booked appointment can still be cancelled or edited, using the
     * visit date "yyyy-MM-dd". It shifts the visit date back one day and compares that with today.
     * If the visit is tomorrow, cancelling stays open only until 15:00:00 today. If the visit is
     * today or already past, cancel, record edit and the illness button are hidden. A visit two or
     * more days away keeps cancel visible. The grey button bar is shown afterwards only if at
     * least one of its buttons remains visible.
     */
    private void contrastTime(String myString) {
        Date nowdate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date d = null;
        try {
            d = sdf.parse(myString);// 接收传过来的就诊时间
            calendar.setTime(d);
            // Shifts to the eve of the visit; for a visit three days away, d ends up two days from
            // today.
            calendar.add(Calendar.DATE, -1); // 前一天
            d = calendar.getTime();
            dateStrs = new SimpleDateFormat("yyyy-MM-dd").format(d);// 前一天时间
            // Parsing today's string, not using the clock directly, drops the time of day, so both
            // dates sit at midnight and compare by day only.
            nowdate = sdf.parse(time);// 转换成Date,做比较
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // True when the eve of the visit is before today, which means the visit is today or
        // earlier; a visit today gives yesterday, so flag is true.
        boolean flag = d.before(nowdate);// 就诊时间是否早于今天
        // Equal strings mean the visit is tomorrow, so the 15:00 cutoff on the current time
        // decides.
        if (dateStrs.equals(time)) {// 用接收到的就诊时间和今天做比较
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            // 获取当前系统时间
            Date curDate = new Date(System.currentTimeMillis());
            String shijian = formatter.format(curDate);
            Log.e("TAG", "系统时分===" + shijian);
            String s1 = shijian;
            String s2 = "15:00:00";
            // 创建一个SimpleDateFormat的对象
            DateFormat df = new SimpleDateFormat("HH:mm:ss");
            // 创建Calendar对象
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            try {
                // 调用setTime设置Calendar对象的日期
                c1.setTime(df.parse(s1));
                c2.setTime(df.parse(s2));
            } catch (java.text.ParseException e) {
                System.err.println("格式不正确");
            }
            // For example, 14:30:00 against 15:00:00 gives a negative result and keeps cancel
            // visible, while 15:00:01 gives a positive one and locks the appointment.
            int result = c1.compareTo(c2);
            if (result == 0) {
                System.out.println("c1相等c2");
                cancel_btn.setVisibility(View.VISIBLE);
            } else if (result < 0) {
                Log.e("TAG", "早于15点==" + myString);
                cancel_btn.setVisibility(View.VISIBLE);
                System.out.println("c1小于c2");
            } else {
                System.out.println("c1大于c2");
                Log.e("TAG", "晚于15点==" + myString);
                cancel_btn.setVisibility(View.GONE);
                modify_rl.setEnabled(false);
                arrow.setVisibility(View.GONE);
                cancelbg.setVisibility(View.GONE);
                illness_btn.setVisibility(View.GONE);
            }
        } else if (flag) {
            Log.e("TAG", "早于今天==" + myString);
            cancel_btn.setVisibility(View.GONE);
            modify_rl.setEnabled(false);
            arrow.setVisibility(View.GONE);
            cancelbg.setVisibility(View.GONE);//变灰框
            illness_btn.setVisibility(View.GONE);
        } else {
            Log.e("TAG", "晚于今天==" + myString);
            cancel_btn.setVisibility(View.VISIBLE);
        }
        // Runs last so it overrides any cancelbg change made above: the bar shows exactly when one
        // of its three buttons is visible.
        if (cancel_btn.getVisibility() == View.GONE && topay_btn.getVisibility() == View.GONE && illness_btn.getVisibility() == View.GONE) {
            cancelbg.setVisibility(View.GONE);
        } else {
            cancelbg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建取消预约确认弹窗
     */
    @SuppressWarnings("deprecation")
    private void newPopup() {

        // Inflated fresh on each call, so listeners and text are set up again every time the popup
        // opens.
        View view = LayoutInflater.from(AppointListdetailedActivity.this).inflate(R.layout.cancel_popup, null);
        // Built non-focusable and switched to focusable at the end of setup, so it is focusable
        // once it is shown.
        pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        sure = (Button) view.findViewById(R.id.sure);
        cancel = (Button) view.findViewById(R.id.cancel);
        find_rule = (TextView) view.findViewById(R.id.find_rule);
        find_rule.setOnClickListener(this);
        // The 26-character warning is sized in two ranges: characters 0 to 20 run up to the
        // character before the bracket, and 20 to 26 cover the bracketed rule link.
        msp = new SpannableString("过多的取消可能导致您无法预约挂号，请查看【预约规则】");
        // Indices 0 to 20 get 35px text.
        msp.setSpan(new AbsoluteSizeSpan(35), 0, 20,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Indices 20 to 26, the bracketed rule text, get 40px and blue, so the link stands out;
        // taps on the whole TextView go to onClick via find_rule.
        msp.setSpan(new AbsoluteSizeSpan(40), 20,
                26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.BLUE), 20,
                26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        find_rule.setText(msp);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        pop.setFocusable(true);
    }

    /**
     * 绑定控件
     */
    private void initViews() {
        // Handler created on the calling thread's looper, here the main thread, so Alipay result
        // messages are handled on the UI thread.
        handler = new Handler(this);
        payMethodLayout = (RelativeLayout) findViewById(R.id.payMethodLayout);

        arrow = (ImageView) findViewById(R.id.arrow);
        // Always clickable, but onClick only opens the method list while payMethodArrow is
        // visible, which happens only for status "5" with a bill number.
        payMethodLayout.setOnClickListener(this);
        payMethodArrow = (ImageView) findViewById(R.id.payMethodArrow);


        complainedLayOut = (LinearLayout) findViewById(R.id.complainedLayOut);
        title = (TextView) findViewById(R.id.title);
        title.setText("预约单明细");
        closetxt = (TextView) findViewById(R.id.function_textview);
        closetxt.setText("关闭");
        appointdetailed_back = (ImageView) findViewById(R.id.backImg);
        modify_rl = (RelativeLayout) findViewById(R.id.modify_rl);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        illness_btn = (Button) findViewById(R.id.illness_btn);

        statusbg = (RelativeLayout) findViewById(R.id.statusbg);// 当前预约状态
        cancelbg = (RelativeLayout) findViewById(R.id.cancelbg);
        hosp_name = (TextView) findViewById(R.id.hosp_name);
        doctor_department = (TextView) findViewById(R.id.doctor_department);
        doctor_name = (TextView) findViewById(R.id.doctor_name);
        doctor_type = (TextView) findViewById(R.id.doctor_type);
        doctor_money = (TextView) findViewById(R.id.doctor_money);
        takeno_place = (TextView) findViewById(R.id.takeno_place);
        patient_name = (TextView) findViewById(R.id.patient_name);
        phone_num = (TextView) findViewById(R.id.phone_num);
        id_card = (TextView) findViewById(R.id.id_card);
        diagnosis = (TextView) findViewById(R.id.diagnosis);
        describe = (TextView) findViewById(R.id.describe);
        status_txt = (TextView) findViewById(R.id.status_txt);// 当前预约状态

        doctor_time_AM = (TextView) findViewById(R.id.doctor_time_AM);
        doctor_time_nian = (TextView) findViewById(R.id.doctor_time_nian);
        pop_mengceng = (View) findViewById(R.id.pop_mengceng);


        topay_btn = (Button) findViewById(R.id.topay_btn);
        // topay_btn is wired here instead of in setListner; it only becomes visible for status
        // "5".
        topay_btn.setOnClickListener(this);
        pay_type = (TextView) findViewById(R.id.pay_type);
    }

    /**
     * Requests the appointment detail by appointId and, on a "0" flag, fills the views, caches the
     * fields the other requests reuse, and sets button and background visibility by status.
     */
    public void initDatas() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "getAppointDetail");
        map.put("deviceType", "android");
        // A missing extra puts null into the request map; the same extra is read again in
        // cancelAppoint, toPay and onClick instead of being cached.
        String appointId = this.getIntent().getStringExtra("appointId");
        map.put("appointId", appointId);
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/appointRegisterAction.do";
        // HttpsGetDataTask runs the request and delivers the raw response string to onPostExecute,
        // which shows and hides the progress dialog around it.
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }
            @SuppressWarnings("deprecation")
            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                Log.e("TAG", "信息详情=====");
                // A null or blank response just logs; a response that does not parse to a ReJson
                // with data shows the "data empty" toast.
                if (result != null && !"".equals(result.trim())) {
                    ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
                    if (reJson != null && reJson.getData() != null) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            // jo.get returns the raw JSON value, so this matches only when flag is
                            // the string "0", not the number 0.
                            if ("0".equals(jo.get("flag"))) {
                                JSONObject jos = jo.getJSONObject("data");
                                hspName = jos.getString("hspName");
                                // An empty hospital name skips the whole fill, leaving every view
                                // and cached field untouched.
                                if(!"".equals(hspName)) {
                                    hspId = jos.getString("hspId");
                                    hosp_name.setText(hspName);
                                    doctor_department.setText(jos.getString("deptName"));// 科室名称
                                    deptName = jos.getString("deptName");
                                    doctor_name.setText(jos.getString("docName"));// 医生名称
                                    clinicLabel = jos.getString("clinicLabel");
                                    doctor_type.setText(jos.getString("clinicLabel"));// 医生号类型
                                    clinicFee = jos.getString("fee");
                                    doctor_money.setText(jos.getString("fee") + "元");// 挂号费用
                                    doctor_time_nian.setText(jos.getString("visitDate"));// 就诊时间-年月日
                                    visitDate = jos.getString("visitDate");
                                    doctor_time_AM.setText(jos.getString("timeDesc"));// 就诊时间-上下午
                                    patient_name.setText(jos.getString("name"));// 患者信息-名称
                                    name = jos.getString("name");
                                    sex = jos.getString("patientSex");
                                    patientAge = jos.getString("patientAge");
                                    phone_num.setText(jos.getString("phone"));// 患者信息-手机号
                                    phone = jos.getString("phone");
                                    id_card.setText(jos.getString("idNo"));// 患者信息-身份证号
                                    idNo = jos.getString("idNo");
                                    diag = jos.getString("diag");
                                    complaint = jos.getString("complaint");
                                    complaintId = jos.getString("complaintId");
                                    authorityId = jos.getString("authorityId");
                                    tenantId = jos.getString("tenantId");
                                    chiefFlag = jos.getString("chiefFlag");
                                    status = jos.getString("status");
                                    // Each status sets the label and background colour; only "0",
                                    // "5" and "6" keep the bar visible at this point, and the
                                    // blocks below refine it.
                                    if (status.equals("2")) {//已取消
                                        status_txt.setText("预约状态:已取消");// 当前预约状态
                                        statusbg.setBackgroundResource(R.drawable.huistaus);
                                        cancelbg.setVisibility(View.GONE);
                                        if (!jos.getString("diag").equals("") || !jos.getString("complaint").equals("")) {
                                            diagnosis.setText(jos.getString("diag"));//病历信息----初步诊断
                                            describe.setText(jos.getString("complaint"));//病历信息----主诉
                                            complainedLayOut.setVisibility(View.VISIBLE);
                                            modify_rl.setEnabled(false);
                                            arrow.setVisibility(View.GONE);
                                        }
                                    } else if (status.equals("0")) {//已预约
                                        status_txt.setText("预约状态:已预约");// 当前预约状态
                                        statusbg.setBackgroundResource(R.drawable.lanstatus);
                                        cancelbg.setVisibility(View.VISIBLE);
                                    } else if (status.equals("5")) {//待缴费
                                        status_txt.setText("预约状态:待缴费");
                                        statusbg.setBackgroundResource(R.drawable.orange_status);
                                        cancelbg.setVisibility(View.VISIBLE);
                                    } else if (status.equals("6")) {//已缴费
                                        status_txt.setText("预约状态:已缴费");
                                        cancelbg.setVisibility(View.VISIBLE);
                                        statusbg.setBackgroundResource(R.drawable.green_status);
                                        // A paid appointment gets its first date check here; the
                                        // "0" or "6" block below runs it again after the illness
                                        // button is set.
                                        contrastTime(doctor_time_nian.getText().toString());
                                    } else if (status.equals("7")) {//已退费
                                        status_txt.setText("预约状态:已退费");
                                        statusbg.setBackgroundResource(R.drawable.huistaus);
                                        cancelbg.setVisibility(View.GONE);
                                    } else if (status.equals("8")) {//支付超时
                                        status_txt.setText("支付超时");
                                        statusbg.setBackgroundResource(R.drawable.huistaus);
                                        cancelbg.setVisibility(View.GONE);
                                    }

                                    chargeType = jos.getString("chargeType");
                                    String paymentBillNo = jos.getString("paymentBillNo");

                                    // Booked and paid appointments share the record and cancel
                                    // logic below.
                                    if ("0".equals(status) || "6".equals(status)) {
                                        // With chiefFlag "1", an empty diagnosis and complaint
                                        // offer the add-record button; otherwise the existing
                                        // record is shown. Any other chiefFlag always offers the
                                        // button.
                                        if ("1".equals(chiefFlag)) {
                                            if (jos.getString("diag").equals("") && jos.getString("complaint").equals("")) {
                                                illness_btn.setVisibility(View.VISIBLE);
                                            } else {
                                                diagnosis.setText(jos.getString("diag"));// 病历信息----初步诊断
                                                describe.setText(jos.getString("complaint"));// 病历信息----主诉
                                                complainedLayOut.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            illness_btn.setVisibility(View.VISIBLE);
                                        }

                                        // chargeType maps to a label only when a bill number
                                        // exists: "0" shows the Alipay label and "2" and "1" show
                                        // the other two names; any other code leaves the label
                                        // alone.
                                        if (NaNN.isNotNull(paymentBillNo)) {
                                            if ("0".equals(chargeType)) {
                                                pay_type.setText("支付宝");
                                            } else if ("2".equals(chargeType)) {
                                                pay_type.setText("银联支付");
                                            } else if ("1".equals(chargeType)) {
                                                pay_type.setText("微信支付");
                                            }
                                        }

                                        // Cancel is made visible first so that contrastTime below
                                        // can hide it again when the visit is too close.
                                        cancel_btn.setVisibility(View.VISIBLE);
                                        cancelbg.setVisibility(View.VISIBLE);// 变灰整体背景是否显示

                                        // Runs after the illness button is settled, so the closing
                                        // bar check in contrastTime sees the final state of all
                                        // three buttons.
                                        contrastTime(doctor_time_nian.getText().toString());

                                    } else if ("5".equals(status)) {
                                        topay_btn.setVisibility(View.VISIBLE);
                                        cancel_btn.setVisibility(View.VISIBLE);
                                        cancelbg.setVisibility(View.VISIBLE);// 变灰整体背景是否显示
                                        // The arrow also unlocks the pay-method list in onClick,
                                        // so without a bill number no method can be chosen.
                                        if (NaNN.isNotNull(paymentBillNo)) {
                                            pay_type.setText("请选择支付方式");
                                            payMethodArrow.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                // 1 is Toast.LENGTH_LONG; the server's "err" text is shown when
                                // flag is not "0".
                                Toast.makeText(AppointListdetailedActivity.this, jo.getString("err"), 1).show();
                            }

                        } catch (JSONException e) {
                        }

                    } else {
                        Toast.makeText(AppointListdetailedActivity.this, "数据为空！", 1).show();
                        Log.i("TAG", "数据为空！");
                    }

                } else {
                    Log.i("TAG", "查询失败");
                }
            }
        }.execute();
    }

    /**
     * 组件的监听方法
     */
    protected void setListner() {
        // Only the main-screen controls are wired here; the popup buttons are wired in newPopup
        // and the pay controls in initViews.
        cancel_btn.setOnClickListener(this);
        illness_btn.setOnClickListener(this);
        appointdetailed_back.setOnClickListener(this);
        appointdetailed_back.setOnClickListener(this);
        closetxt.setOnClickListener(this);
        modify_rl.setOnClickListener(this);
    }

    /**
     * Sends the cancel request using fields cached by initDatas; it is reached only from the
     * popup's confirm button, so pop is already set when the failure branch dismisses it.
     */
    public void cancelAppoint() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "cancelAppoint");
        map.put("deviceType", "android");
        // Read from the intent again rather than the appointId field, which initDatas never fills.
        String appointId = this.getIntent().getStringExtra("appointId");
        map.put("appointId", appointId);
        map.put("mobile", phone);
        map.put("name", name);
        map.put("hspName", hspName);
        map.put("deptName", deptName);
        map.put("visitDate", visitDate);

        // The tenant, authority and payment-method fields are added only when NaNN.isNotNull
        // accepts chargeType.
        if (NaNN.isNotNull(chargeType)) {
            map.put("tenantId", tenantId);
            map.put("authorityId", authorityId);
            map.put("payMethod", chargeType);
        }
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/appointRegisterAction.do";
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                // A null response ends silently, leaving the popup and overlay open.
                if (result == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // On success the screen closes; on failure the server's message is shown and
                    // the popup and dimming overlay are removed.
                    if (json.getString("flag").equals("0")) {
                        finish();
                    } else {
                        Toast.makeText(AppointListdetailedActivity.this, json.getString("err"), 1).show();
                        pop.dismiss();
                        pop_mengceng.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }.execute();
    }

    @Override
    public void onClick(View v) {
        // Routes every click by view id; several branches start another screen and then call
        // finish, so this detail screen is not returned to.
        switch (v.getId()) {
            case R.id.backImg:
                this.finish();
                break;
            case R.id.function_textview:
                Intent mainIntent = new Intent(AppointListdetailedActivity.this, MainActivity.class);
                startActivity(mainIntent);
                this.finish();
                break;
            case R.id.cancel:
                pop.dismiss();
                pop_mengceng.setVisibility(View.GONE);
                break;
            case R.id.sure:
                cancelAppoint();
                break;
            case R.id.payMethodLayout:
                // The arrow doubles as the enabled flag for choosing a payment method.
                if (payMethodArrow.getVisibility() == View.VISIBLE) {
                    loadPayMethod(tenantId, authorityId);
                }
                break;
            case R.id.modify_rl:

                Intent intents = new Intent(AppointListdetailedActivity.this, AppointImageModifyActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString("name", name);
                // Sex code "1" is sent as 男 and "2" as 女; any other value sends no "sex" key at
                // all.
                if ("1".equals(sex)) {
                    bundle.putString("sex", "男");
                } else if ("2".equals(sex)) {
                    bundle.putString("sex", "女");
                }
                bundle.putString("age", patientAge);
                bundle.putString("diagnosis", diag);
                bundle.putString("complaint", complaint);
                bundle.putString("complaintId", complaintId);

                // These three keys are always sent as empty strings from this screen.
                bundle.putString("deviceId", "");
                bundle.putString("authorityId", "");
                bundle.putString("topath", "");

                String appointId = this.getIntent().getStringExtra("appointId");
                bundle.putString("appointId", appointId);
                intents.putExtras(bundle);
                startActivity(intents);
                // Finishing here means the edited record is not reloaded into this screen.
                this.finish();
                break;
            case R.id.cancel_btn:
                // Builds a new popup, then shows it centred over the decor view together with the
                // dimming overlay pop_mengceng.
                newPopup();
                if (pop.isShowing()) {
                    pop.dismiss();
                    pop_mengceng.setVisibility(View.GONE);
                } else {
                    pop.showAtLocation(view, Gravity.CENTER, 0, 0);
                    pop_mengceng.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.topay_btn:
                // payMethod is set only by selectPayMethod, so the user must pick a method before
                // toPay runs.
                if (payMethod == null) {
                    Utils.show(this, "请选择支付方式！");
                } else {
                    toPay();
                }
                break;
            case R.id.illness_btn:
                Intent intent = new Intent(AppointListdetailedActivity.this, AppointImagezhusuAddActivity.class);
                intent.putExtra("idNo", idNo);
                intent.putExtra("name", name);
                String sex = "";
                // Sex comes from the second-to-last character of the ID number: odd means 男 and
                // even means 女.
                if (idNo != null && idNo.trim().length() > 0) {
                    // For an 18-character number, substring(16, 17) takes the 17th character; a
                    // "3" there is odd and gives 男.
                    int sexFlag = Integer.valueOf(idNo.substring(idNo.length() - 2, idNo.length() - 1));
                    if (sexFlag % 2 == 0) {
                        sex = "女";
                    } else {
                        sex = "男";
                    }
                }
                intent.putExtra("sex", sex);
                intent.putExtra("appointId", this.getIntent().getStringExtra("appointId"));
                // Age is computed from the ID number by VerifyIdCard and sent as an int extra.
                int age = VerifyIdCard.getAgeFromCard(idNo);
                intent.putExtra("age", age);
                intent.putExtra("flag", "detailed");
                startActivity(intent);
                this.finish();
                break;
            case R.id.find_rule:
                Intent intent_rule = new Intent(AppointListdetailedActivity.this, AppointRuleActivity.class);
                intent_rule.putExtra("hspId", hspId);
                startActivity(intent_rule);
                // The popup and overlay are closed as the rule screen opens.
                pop.dismiss();
                pop_mengceng.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 加载支付方式
     */
    private void loadPayMethod(String tenantId, String authorityId) {
        // PayHelper is a shared instance: it is re-initialised with this activity and takes this
        // as the listener before it fetches methods for the cached tenant, authority and hospital.
        PayHelper.getInstance().init(this);
        PayHelper.getInstance().setSelectPayMethodListener(this);
        // An empty code is sent when nothing has been chosen yet; otherwise the current choice is
        // passed along.
        String currentPayMethod = "";
        if (payMethod != null) {
            currentPayMethod = payMethod.getPayMethodCode();
        }
        PayHelper.getInstance().getPayMethods(tenantId, authorityId, hspId, currentPayMethod);
    }

    @Override
    public void selectPayMethod(PayMethodConfig payMethod) {
        // Stores the choice for toPay and shows its name in place of the prompt text.
        this.payMethod = payMethod;
        pay_type.setText(payMethod.getPayMethodName());
        // The listener is cleared after one pick, so every tap on the method row registers again
        // through loadPayMethod.
        PayHelper.getInstance().setSelectPayMethodListener(null);
    }

    public void toPay() {
        // Sends the repay request to a different endpoint than the detail and cancel calls. On a
        // "0" flag it prepares CommPaymentParam for the chosen method and hands it to PayHelper to
        // start the payment.
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "repay");
        map.put("deviceType", "android");
        String appointId = this.getIntent().getStringExtra("appointId");
        map.put("appointId", appointId);
        // Every value here comes from the cached detail reply, so toPay depends on initDatas
        // having completed.
        map.put("mobileTel", phone);
        map.put("visitDate", visitDate);
        map.put("clinicFee", clinicFee);
        map.put("authorityId", authorityId);
        map.put("tenantId", tenantId);
        // payMethod is always set by this point, because the button handler checks it before
        // calling toPay.
        if (payMethod != null) {
            map.put("payMethod", payMethod.getPayMethodCode());
        }
        map.put("hspId", hspId);
        map.put("userId", getUserInfo().getUserId());

        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/appoint.do";
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (result != null && !"".equals(result.trim())) {
                    // The reply's paymentBillNo becomes the out-trade number of the payment.
                    AppointResult reJson = JsonUtils.fromJson(result, AppointResult.class);
                    String appointId = reJson.getAppointId();
                    if (reJson.getFlag().equals("0")) {
                        if (payMethod != null) {
                            // Code "0" takes the Alipay flow; code "2" takes the flow that fetches
                            // a transaction number; any other code clears param and asks for a
                            // method.
                            if ("0".equals(payMethod.getPayMethodCode())) {
                                param = new CommPaymentParam();
                                param.setAuthorityId(authorityId);
                                param.setBody(clinicLabel);
                                param.setFee(clinicFee);
                                param.setHspId(hspId);
                                param.setTenantId(tenantId);
                                // Notify URL is the configured SERVER_ROOT property plus the
                                // Alipay sync action path.
                                String notifyUrl = PropertiesUtil.getProperty("SERVER_ROOT") + "/appointRegisterAlipaySynAction.do";
                                param.setNotifyUrl(notifyUrl);
                                param.setOutTradeNo(reJson.getPaymentBillNo());
                                param.setPayType("0");
                                param.setSubject("预约挂号");
                                PayHelper.getInstance().init(AppointListdetailedActivity.this, param);
                                // Passing handler routes the Alipay outcome back as message 101 to
                                // handleMessage.
                                PayHelper.getInstance().initAlipayConfig(handler);
                            } else if ("2".equals(payMethod.getPayMethodCode())) {
                                param = new CommPaymentParam();
                                param.setAuthorityId(authorityId);
                                param.setBody(clinicLabel);
                                param.setFee(clinicFee);
                                param.setHspId(hspId);
                                param.setTenantId(tenantId);
                                // This flow is given only an action name as its notify value, not
                                // a full URL.
                                param.setNotifyUrl("appointRegisterUnpaySynAction");
                                param.setOutTradeNo(reJson.getPaymentBillNo());
                                param.setPayType("0");
                                param.setSubject("预约挂号");
                                PayHelper.getInstance().init(AppointListdetailedActivity.this, param);
                                // Both flows set payType "0", which onActivityResult checks before
                                // it acts on a result.
                                PayHelper.getInstance().getUnpayTn();
                            } else {
                                // Clearing param makes a later onActivityResult for request 10
                                // just close the screen.
                                param = null;
                                Toast.makeText(AppointListdetailedActivity.this, "请选择支付方式！", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AppointListdetailedActivity.this, "请选择支付方式！", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(AppointListdetailedActivity.this, reJson.getErr(), 1).show();
                        Log.i("TAG", "没有数据");
                    }
                } else {
                    Log.i("TAG", "查询失败");
                }
            }
        }.execute();
    }

    /**
     * Shared between toPay, which sets it, and onActivityResult, which reads its payType.
     */
    private CommPaymentParam param = null;

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 101, which carries an AlipayResult in obj, is handled; other codes are
        // ignored.
        switch (msg.what) {
            case 101: {
                AlipayResult ar = (AlipayResult) msg.obj;
                Result resultObj = new Result(ar.getResult());
                String resultStatus = resultObj.resultStatus;
                // Status "9000" is treated as success and the screen refreshes; "8000" means the
                // result is still being confirmed, so the screen closes; anything else shows a
                // failure toast and refreshes.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(this, "支付成功！", Toast.LENGTH_SHORT).show();
                    // PayHelper's stored parameters are cleared on every outcome of message 101.
                    PayHelper.getInstance().desdroyParam();
                    refresh();
                } else {
                    PayHelper.getInstance().desdroyParam();
                    // For the pending case the screen closes instead of refreshing.
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                        refresh();
                    }
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10 carries the payment result string in the "pay_result" extra.
        switch (requestCode) {
            case 10:

                // A null data intent is ignored entirely, so the screen stays as it was.
                if (data != null) {
                    /*
                     * 处理结果 success - 支付成功 fail - 支付失败 cancel - 取消支付
					 */
                    String str = data.getExtras().getString("pay_result");
                    PayHelper.getInstance().desdroyParam();
                    // Only a payment that toPay set up with payType "0" is interpreted; without
                    // param the screen just closes.
                    if (param != null && "0".equals(param.getPayType())) {
                        if (str.equalsIgnoreCase("success")) {
                            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                            refresh();
                        } else if (str.equalsIgnoreCase("fail")) {
                            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                            refresh();
                        } else if (str.equalsIgnoreCase("cancel")) {
                            Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // An unrecognised result string closes the screen without a toast.
                            finish();
                        }

                    } else {
                        // Reached when param is null, for example after an unsupported method code
                        // cleared it.
                        finish();
                    }

                }

                break;

            default:
                break;
        }

    }

}
