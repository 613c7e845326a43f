/*
 * Lets the user confirm an appointment by typing the SMS code that was sent to their phone, then
 * submits the booking and, when the server requires it, starts payment. onCreate reads the
 * expected code and the booking details from the launching Intent and starts a 60-second
 * countdown; when it runs out, the resend row replaces the countdown row. A matching code sends
 * the saveAppoint request, and the server's flag chooses the path. Flag "0" opens the image
 * screen, flag "2" starts payment through PayHelper, and any other flag shows the server's error.
 * Payment results come back through handleMessage (message 101) or onActivityResult (request 10),
 * and each ends by leaving this screen.
 */
package com.dallerio.appointment.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.bean.AlipayResult;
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
import com.dallerio.util.PayHelper;
import com.dallerio.util.VerifyIdCard;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 功能描述说明 验证手机
 */
public class AppointVerifyPhoneActivity extends ActivitySupport implements
        AdapterView.OnItemClickListener, View.OnClickListener, Handler.Callback {
    /**
     * Key/value store written only through setMap; keys and values are untyped.
     */
    private Map<Object, Object> map = new HashMap<Object, Object>();
    /**
     * Created in onCreate with this activity as its callback, so messages sent to it land in
     * handleMessage; it is the handler given to PayHelper.initAlipayConfig.
     */
    private Handler handler;

    /**
     * A repeated key overwrites the earlier value, as HashMap.put does.
     */
    public void setMap(Object key, Object value) {
        map.put(key, value);
    }

    private EditText apontment_verifyphone_edit;
    private Button appoint_verifyphone_btn;
    private TextView phoneremind, timetxt, txt, title, againtxt;
    private ImageView backimg;
    /**
     * One countdown instance, started in onCreate and restarted after each successful resend.
     */
    private TimeCount time;
    private LinearLayout ll1, againll;

    // 获取传递过来的值
    private String mobileTel;
    private String visitDate;
    private String clinicLabel;
    private String deptName;
    private String doctor;
    private String clinicType;
    private String visitTimeDesc;
    private String clinicFee;
    private String patientName;
    private String idNo;
    private String userId;
    /**
     * Overwritten by every saveAppoint response, before its flag is checked, and later read by the
     * success screens and modifyStatusToProcessing.
     */
    private String appointId;// 获取数据详情里面的appointId
    /**
     * The code the typed input must equal. It first comes from the "varificationCode" extra and is
     * replaced by the code in each successful resend response.
     */
    private String messageyanzheng;// 再次验证码
    /**
     * Holds the raw number only briefly; initViews replaces it with the masked form shown to the
     * user.
     */
    private String phone_num;
    private String hspBasinfoId;// 机构id
    private String hspname;// 机构名称
    private String deptCode;
    private String tenantId;
    private String docId;
    /**
     * 支付方式
     */
    private PayMethodConfig payMethod;

    /**
     * Passed into the payment parameters for both payment methods.
     */
    private String authorityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.appoint_verifyphone);
        SharedPreferences sp = getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        // Null when no "userId" was saved, and sent to the server as is.
        userId = sp.getString("userId", null);
        // Must exist before any payment starts, because initDatas passes it to PayHelper.
        handler = new Handler(this);
        messageyanzheng = getIntent().getStringExtra("varificationCode");// 再次验证码
        // initViews comes before setListner because listeners attach to the views it finds; it
        // reads the phone extra itself, so it does not depend on initParam.
        initViews();
        initParam();
        setListner();
        // Total 60000 ms with a tick every 1000 ms. Starting it here keeps the resend link hidden
        // for the first minute.
        time = new TimeCount(60000, 1000);
        time.start();
    }

    /**
     * Built only on the flag "2" path and set to null when no usable method is chosen;
     * onActivityResult checks it before trusting a payment result.
     */
    private CommPaymentParam param = null;

    private void initParam() {
        // The extra key is spelled "pnone", and every read of the phone number in this class uses
        // that key.
        mobileTel = getIntent().getStringExtra("pnone");
        visitDate = getIntent().getStringExtra("visitDate");
        clinicLabel = getIntent().getStringExtra("clinicLabel");
        deptName = getIntent().getStringExtra("doctor_deparment");
        doctor = getIntent().getStringExtra("doctorname");
        clinicType = getIntent().getStringExtra("clinicType");
        visitTimeDesc = getIntent().getStringExtra("visitTimeDesc");
        clinicFee = getIntent().getStringExtra("appointmoney");
        patientName = getIntent().getStringExtra("patientName");
        idNo = getIntent().getStringExtra("idNo");
        authorityId = getIntent().getStringExtra("authorityId");
        deptCode = getIntent().getStringExtra("deparmentId");
        // The hospital id from the "itemCode" extra is used for payment and status locking;
        // saveAppoint sends MainActivity.itemCode instead.
        hspBasinfoId = getIntent().getStringExtra("itemCode");

        tenantId = getIntent().getStringExtra("tenantId");
        // 名称
        hspname = getIntent().getStringExtra("hspname");
        Log.e("TAG", "医院名称==" + getIntent().getStringExtra("hspname"));
        docId = getIntent().getStringExtra("docid");
        // Null when the extra is missing, which initDatas handles by asking the user to choose a
        // payment method.
        payMethod = (PayMethodConfig) getIntent().getSerializableExtra(
                "payMethod");
    }

    private void initViews() {
        title = (TextView) this.findViewById(R.id.title);
        title.setText("验证手机");
        backimg = (ImageView) this.findViewById(R.id.backImg);
        apontment_verifyphone_edit = (EditText) findViewById(R.id.apontment_verifyphone_edit);
        timetxt = (TextView) this.findViewById(R.id.time_txt);
        txt = (TextView) this.findViewById(R.id.txt);
        againll = (LinearLayout) this.findViewById(R.id.againll);
        ll1 = (LinearLayout) this.findViewById(R.id.ll1);
        againtxt = (TextView) this.findViewById(R.id.againtxt);
        appoint_verifyphone_btn = (Button) findViewById(R.id.appoint_verifyphone_btn);
        phoneremind = (TextView) this.findViewById(R.id.phone_remind);
        // Needs an extra of at least 11 characters, or the substring calls below throw.
        phone_num = getIntent().getStringExtra("pnone").toString();

        String frist = phone_num.substring(0, 3);
        String modle = "****";
        String last = phone_num.substring(7, 11);
        // Keeps the first three and last four characters; for example, 12345678901 becomes
        // 123****8901.
        phone_num = frist + modle + last;
        phoneremind.setText("已经向" + phone_num + "发送了验证码");// xxx指接收方号码
    }

    /**
     * Runs only after onClick finds that the typed code matches. It submits the booking and
     * branches on the response flag.
     */
    public void initDatas() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "saveAppoint");
        map.put("deviceType", "android");
        map.put("mobileTel", mobileTel);// 手机号码
        map.put("visitDate", visitDate);// 预约挂号时间
        map.put("clinicLabel", clinicLabel);
        map.put("deptCode", deptCode);// 科室编码
        map.put("deptName", deptName);// 科室名称
        map.put("doctor", docId);// 医生的id
        // The hospital id comes from the static MainActivity.itemCode, not from the Intent.
        map.put("hspBasinfoId", MainActivity.itemCode);// 医院的id
        map.put("hspBaseInfoName", hspname);// 医院的名称

        map.put("clinicType", clinicType);
        map.put("visitTimeDesc", visitTimeDesc);
        map.put("clinicFee", clinicFee);
        // A null tenantId is sent as an empty string; the other fields go in unchanged even when
        // null.
        if (tenantId == null) {
            map.put("tenantId", "");
        } else {
            map.put("tenantId", tenantId);
        }

        map.put("patientName", patientName);
        map.put("userId", userId);
        map.put("idNo", idNo);
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/appoint.do";
        Log.e("TAG", "挂号URL==" + Constant.AREA_API_INTERFACE_ADDRESS +"/appoint.do?"
                + "verbId=saveAppoint&deviceType=android&mobileTel="
                + mobileTel + "&visitDate=" + visitDate + "&clinicLabel="
                + clinicLabel + "&deptCode=" + deptCode + "&deptName="
                + deptName + "&doctor=" + docId + "&hspBasinfoId="
                + hspBasinfoId + "&hspBaseInfoName=" + hspname
                + "&clinicType=" + clinicType + "&visitTimeDesc="
                + visitTimeDesc + "&clinicFee=" + clinicFee + "&tenantId="
                + tenantId + "&patientName=" + patientName + "&userId="
                + userId + "&idNo=" + idNo);
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("TAG", "验证码数据详情=====" + result);
                stopProgressDialog();
                // For an empty or blank response, the dialog closes and nothing is shown to the
                // user.
                if (result == null || "".equals(result.trim())) {
                    Log.i("TAG", "查询失败");
                    return;
                } else {

                    AppointResult reJson = JsonUtils.fromJson(result,
                            AppointResult.class);
                    appointId = reJson.getAppointId();

                    // "0" means booked with no payment due, "2" means payment is due, and anything
                    // else shows the server's err text.
                    if (reJson.getFlag().equals("0")) {

                        String sex = "";
                        // Sex comes from the second-to-last character of the ID number. For an ID
                        // ending "…1234", substring(length-2, length-1) yields "3", which is odd,
                        // so the result is male. A non-digit there makes Integer.valueOf throw.
                        if (idNo != null && idNo.trim().length() > 0) {
                            int sexFlag = Integer.valueOf(idNo.substring(
                                    idNo.length() - 2, idNo.length() - 1));
                            if (sexFlag % 2 == 0) {// 偶数
                                sex = "女";
                            } else {
                                sex = "男";
                            }
                        }

                        Intent intent = new Intent(AppointVerifyPhoneActivity.this, AppointImageAddActivity.class);
                        intent.putExtra("appointId", appointId);
                        intent.putExtra("sex", sex);
                        intent.putExtra("name", getIntent().getStringExtra("name"));
                        intent.putExtra("idNo", idNo);
                        // Age is worked out from the ID number by VerifyIdCard.
                        int age = VerifyIdCard.getAgeFromCard(idNo);
                        intent.putExtra("age", age);
                        intent.putExtra("flag", "verifyphone");
                        startActivity(intent);

                        // Runs after startActivity, so the next screen is launched first.
                        systemApplcation.exitByPackageName("com.dallerio.appointment");
                    } else if (reJson.getFlag().equals("2")) {

                        if (payMethod != null) {
                            // Method code "0" uses a full server notify URL, and its result
                            // arrives as message 101 on the handler passed below.
                            if ("0".equals(payMethod.getPayMethodCode())) {

                                param = new CommPaymentParam();
                                param.setAuthorityId(authorityId);
                                param.setBody(clinicLabel);
                                param.setFee(clinicFee);
                                param.setHspId(hspBasinfoId);
                                param.setTenantId(tenantId);
                                String notifyUrl = Constant.AREA_API_SERVER_ROOT
                                        + "/appointRegisterAlipaySynAction.do";
                                param.setNotifyUrl(notifyUrl);
                                param.setOutTradeNo(reJson.getPaymentBillNo());
                                param.setPayType("0");
                                param.setSubject("预约挂号");
                                PayHelper.getInstance().init(
                                        AppointVerifyPhoneActivity.this, param);
                                PayHelper.getInstance().initAlipayConfig(
                                        handler);

                            } else if ("2"
                                    .equals(payMethod.getPayMethodCode())) {

                                param = new CommPaymentParam();
                                param.setAuthorityId(authorityId);
                                param.setBody(clinicLabel);
                                param.setFee(clinicFee);
                                param.setHspId(hspBasinfoId);
                                param.setTenantId(tenantId);
                                param.setNotifyUrl("appointRegisterUnpaySynAction");
                                param.setOutTradeNo(reJson.getPaymentBillNo());
                                param.setPayType("0");
                                param.setSubject("预约挂号");
                                PayHelper.getInstance().init(
                                        AppointVerifyPhoneActivity.this, param);
                                PayHelper.getInstance().getUnpayTn();

                            } else {
                                // Clearing param sends any later request-10 result to backToMain.
                                param = null;
                                Toast.makeText(
                                        AppointVerifyPhoneActivity.this,
                                        "请选择支付方式！", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AppointVerifyPhoneActivity.this, "请选择支付方式！", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(AppointVerifyPhoneActivity.this,
                                reJson.getErr(), Toast.LENGTH_LONG).show();
                        Log.i("TAG", "没有数据");
                    }
                }
            }
        }.execute();

    }

    /**
     * 重新发送验证码
     */
    public void initagainDatas() {
        // Asks the server to send a new SMS code to the same phone number.
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "reSendRegisterMsg");
        map.put("deviceType", "android");
        map.put("mobileTel", getIntent().getStringExtra("pnone"));
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/appoint.do";
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (result == null || "".equals(result.trim())) {
                    Toast.makeText(AppointVerifyPhoneActivity.this, "短信发送失败！",
                            Toast.LENGTH_LONG).show();
                    Log.i("TAG", "查询失败");
                    return;
                } else {
                    ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
                    // This check only logs; parsing goes on with the raw JSON either way.
                    if (reJson == null || reJson.getData() == null) {
                        Log.i("TAG", "数据为空！");
                    }
                    try {
                        JSONObject jo = new JSONObject(result);
                        // Only a JSON string "0" matches here; a numeric 0 would not be equal to
                        // the String "0".
                        if ("0".equals(jo.get("flag"))) {

                            Toast.makeText(AppointVerifyPhoneActivity.this,
                                    "发送短信成功！", Toast.LENGTH_LONG).show();
                            // Swaps in the new expected code, shows the countdown row again and
                            // restarts the timer.
                            messageyanzheng = jo.getJSONObject("data")
                                    .getString("varificationCode");
                            ll1.setVisibility(View.VISIBLE);
                            againll.setVisibility(View.GONE);
                            time.start();
                        } else {
                            String err = jo.getString("err");
                            Toast.makeText(AppointVerifyPhoneActivity.this, err,
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // Also reached when "flag", "data" or "varificationCode" is missing.
                        Toast.makeText(AppointVerifyPhoneActivity.this,
                                "发送短信失败！", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.execute();

    }

    /**
     * 点击事件
     */
    protected void setListner() {
        againtxt.setOnClickListener(this);
        appoint_verifyphone_btn.setOnClickListener(this);
        backimg.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: back closes the screen, the resend text asks for a new code, and
        // the button checks the typed code.
        switch (v.getId()) {
            case R.id.backImg:
                this.finish();
                break;
            case R.id.againtxt:
                initagainDatas();
                break;
            case R.id.appoint_verifyphone_btn:
                String str = apontment_verifyphone_edit.getText().toString();
                // The match is exact and case-sensitive. If messageyanzheng is null, equals
                // returns false, so the booking is never sent.
                if (str.equals(messageyanzheng)) {
                    initDatas();
                } else {
                    Toast.makeText(AppointVerifyPhoneActivity.this,
                            "验证码错误，请重新输入！", Toast.LENGTH_LONG).show();
                    // After a wrong code the input is cleared, so the user must retype the whole
                    // code.
                    apontment_verifyphone_edit.setText("");
                }
                break;
        }
    }

    /**
     * A non-static inner class, so its callbacks can reach the activity's views directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // At the end, the countdown row (ll1) is hidden and the resend row becomes visible and
            // clickable.
            againtxt.setClickable(true);
            ll1.setVisibility(View.GONE);
            againll.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            againtxt.setClickable(false);
            // Integer division truncates the remaining time; 59500 ms shows as 59.
            timetxt.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message code 101, the payment result object, is handled.
        switch (msg.what) {
            case 101: {
                AlipayResult ar = (AlipayResult) msg.obj;
                // Parses the raw result string so that its resultStatus can be compared below.
                com.alipay.utils.Result resultObj = new com.alipay.utils.Result(
                        ar.getResult());
                String resultStatus = resultObj.resultStatus;
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 修改预约状态为正在支付中
                    modifyStatusToProcessing();

                    Toast.makeText(this, "支付成功！", Toast.LENGTH_SHORT).show();
                    // 释放参数
                    PayHelper.getInstance().desdroyParam();

                    Intent intent = new Intent(this,
                            AppointImageAddActivity.class);
                    intent.putExtra("appointId", appointId);
                    // On this path the sex extra is always "男", and the ID comes straight from the
                    // Intent.
                    intent.putExtra("sex", "男");
                    intent.putExtra("name", getIntent().getStringExtra("name"));
                    intent.putExtra("idNo", getIntent().getStringExtra("idNo"));
                    startActivity(intent);
                    systemApplcation
                            .exitByPackageName("com.dallerio.appointment");

                } else {
                    // 释放参数
                    PayHelper.getInstance().desdroyParam();

                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        this.finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                        this.finish();
                    }
                }
            }
            break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 is handled, and a null data Intent is ignored.
        switch (requestCode) {
            case 10:
                if (data != null) {
                    // A "pay_result" extra is required; if it is absent, str is null and the
                    // comparisons below throw.
                    String str = data.getExtras().getString("pay_result");

                    if (param != null && "0".equals(param.getPayType())) {

                        // Compared case-insensitively. "success" opens the image screen, "fail"
                        // opens the appointment list, and "cancel" or any other value returns to
                        // the main screen.
                        if (str.equalsIgnoreCase("success")) {
                            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT)
                                    .show();

                            Intent intent = new Intent(this,
                                    AppointImageAddActivity.class);
                            intent.putExtra("appointId", appointId);
                            intent.putExtra("sex", "男");
                            intent.putExtra("name",
                                    getIntent().getStringExtra("name"));
                            intent.putExtra("idNo",
                                    getIntent().getStringExtra("idNo"));
                            startActivity(intent);
                            systemApplcation
                                    .exitByPackageName("com.dallerio.appointment");

                        } else if (str.equalsIgnoreCase("fail")) {
                            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT)
                                    .show();
                            Intent intent = new Intent(this,
                                    AppointListdetailedActivity.class);
                            startActivity(intent);
                            systemApplcation
                                    .exitByPackageName("com.dallerio.appointment");
                        } else if (str.equalsIgnoreCase("cancel")) {
                            Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT)
                                    .show();
                            systemApplcation.backToMain();
                        } else {
                            systemApplcation.backToMain();
                        }
                    } else {
                        systemApplcation.backToMain();
                    }
                }
                break;
        }
    }

    /**
     * 修改预约状态为正在支付中,此状态不允许再支付
     */
    public void modifyStatusToProcessing() {
        // Marks the appointment as being paid, so it cannot be paid again. The lock parameters go
        // to the hospital side, and the response is only logged.
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "modifyRegisterStatusToProcessing");
        map.put("deviceType", "android");
        map.put("appointId", appointId);
        // 以下参数为医院加锁时用
        map.put("isLock", "true");
        map.put("lockMode", "UPGRADE_NOWAIT");
        map.put("hspId", hspBasinfoId);


        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/appoint.do";
        new HttpsGetDataTask(httpUrl, map, this) {
            // No progress dialog is shown because this request runs in the background during
            // navigation.
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(String result) {
                Log.i("修改预约状态为正在支付中", String.valueOf(result));
            }
        }.execute();
    }
}
