package com.dallerio.appointment;

import static com.dallerio.appointment.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.dallerio.appointment.activity.AppointImageAddActivity;
import com.dallerio.appointment.activity.AppointImageModifyActivity;
import com.dallerio.appointment.activity.AppointImagezhusuAddActivity;
import com.dallerio.appointment.activity.AppointListdetailedActivity;
import com.dallerio.appointment.activity.AppointSendMsgActivity;
import com.dallerio.appointment.activity.MyreservationActivity;
import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.unionpay.UPPayActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My appointments (list, detail, complaint, cancel, pay again) and the SMS-confirmed booking of the web page. */
@RunWith(RobolectricTestRunner.class)
public class MyAppointmentsJobsTest {

    private static final String API = Constant.AREA_API_INTERFACE_ADDRESS;

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** A booking as AppointInformationActivity posts it. */
    static String book(String name) throws Exception {
        return AppRun.post(API + "/appoint.do", AppRun.form("verbId", "saveAppoint", "mobileTel", "13900000011",
                "visitDate", "2030-03-04", "clinicLabel", "心内科专家号", "deptCode", "", "deptName", "心血管内科",
                "doctor", "D9201", "hspBasinfoId", "H4107001", "hspBaseInfoName", "新乡市中心医院", "clinicType", "专家门诊",
                "visitTimeDesc", "上午", "clinicFee", "15", "tenantId", "", "patientName", name, "userId", userId(),
                "idNo", "110101199003071234")).getString("appointId");
    }

    static JSONObject detail(String appointId) throws Exception {
        return AppRun.post(API + "/appointRegisterAction.do", AppRun.form("verbId", "getAppointDetail", "appointId", appointId))
                .getJSONObject("data");
    }

    /** Menu 我的预约单 -> the booking -> detail; add the complaint, change it, cancel the booking. */
    @Test
    public void myAppointmentsDetailComplaintAndCancel() throws Exception {
        AppRun.loginAs("13900000011", "abc123", "孙七");
        String id = book("孙七");
        MyreservationActivity mine = AppRun.launch(MyreservationActivity.class, null);
        ListView all = rows(mine, R.id.all_listview, 1);
        assertTrue(row(all, 0).toString(), row(all, 0).contains("已预约") && row(all, 0).contains("孙七"));
        tapRow(all, 0);

        AppointListdetailedActivity detail = (AppointListdetailedActivity) nextOf(mine, AppointListdetailedActivity.class);
        waitText(detail, R.id.hosp_name, "新乡市中心医院");
        assertEquals("王建国", ((TextView) detail.findViewById(R.id.doctor_name)).getText().toString());
        assertEquals("预约状态:已预约", ((TextView) detail.findViewById(R.id.status_txt)).getText().toString());
        AppRun.click(detail, R.id.illness_btn);
        AppointImageAddActivity add = (AppointImageAddActivity) nextOf(detail, AppointImagezhusuAddActivity.class);
        AppRun.type(add, R.id.complaint_edit, "头痛两天");
        AppRun.click(add, R.id.complaint_submit);
        nextOf(add, MyreservationActivity.class);
        assertEquals("头痛两天", detail(id).getString("complaint"));

        detail = AppRun.launch(AppointListdetailedActivity.class, detailOf(id, "0"));
        waitText(detail, R.id.describe, "头痛两天");
        AppRun.click(detail, R.id.modify_rl);
        Activity modify = nextOf(detail, AppointImageModifyActivity.class);
        AppRun.type(modify, R.id.complaint_edit, "头痛三天");
        AppRun.click(modify, R.id.complaint_submit);
        nextOf(modify, MyreservationActivity.class);
        assertEquals("头痛三天", detail(id).getString("complaint"));

        final AppointListdetailedActivity cancelling = AppRun.launch(AppointListdetailedActivity.class, detailOf(id, "0"));
        waitText(cancelling, R.id.hosp_name, "新乡市中心医院");
        AppRun.click(cancelling, R.id.cancel_btn);
        popup().findViewById(R.id.sure).performClick();
        AppRun.waitUntil("the cancel", () -> cancelling.isFinishing());
        assertEquals("2", detail(id).getString("status"));

        MyreservationActivity again = AppRun.launch(MyreservationActivity.class, null);
        again.findViewById(R.id.myreservation_cancel).performClick();
        ListView cancelled = rows(again, R.id.cancel_listview, 1);
        assertTrue(row(cancelled, 0).toString(), row(cancelled, 0).contains("已取消"));
    }

    /** 已预约: a booking cancelled from its detail is gone from the tab when the user is back on it. */
    @Test
    public void aCancelledBookingLeavesTheBookedTab() throws Exception {
        AppRun.loginAs("13900000019", "abc123", "赵十二");
        book("赵十二");
        ActivityController<MyreservationActivity> screen = Robolectric.buildActivity(MyreservationActivity.class).setup();
        MyreservationActivity mine = screen.get();
        mine.findViewById(R.id.myreservation_appointyes).performClick();
        final ListView booked = rows(mine, R.id.success_listview, 1);
        assertTrue(row(booked, 0).toString(), row(booked, 0).contains("赵十二"));
        tapRow(booked, 0);
        final AppointListdetailedActivity detail = (AppointListdetailedActivity) nextOf(mine, AppointListdetailedActivity.class);
        screen.pause().stop();
        waitText(detail, R.id.hosp_name, "新乡市中心医院");
        AppRun.click(detail, R.id.cancel_btn);
        popup().findViewById(R.id.sure).performClick();
        AppRun.waitUntil("the cancel", () -> detail.isFinishing());

        screen.restart().resume();
        AppRun.waitUntil("the tab reloaded", () -> booked.getAdapter().getCount() == 0);
        AppRun.settle();
        assertEquals("[]", AppRun.texts(booked).toString());
    }

    /** A relative's booking waiting for payment: choose the patient, the pay method, pay; Alipay's stand-in answers unpaid. */
    @Test
    public void payAgainAnswersUnpaid() throws Exception {
        AppointListdetailedActivity detail = toPay("13900000012", "吴九", 0);
        assertEquals("支付宝", ((TextView) detail.findViewById(R.id.pay_type)).getText().toString());
        AppRun.click(detail, R.id.topay_btn);
        waitToast("支付失败");
        assertEquals("0", detail("9301").getString("chargeType"));
        assertEquals("5", detail("9301").getString("status"));
    }

    /** Paying with 银联 gets the trade number from the server and opens UnionPay's control, whose stand-in answers unpaid. */
    @Test
    public void payWithUnionPayAnswersUnpaid() throws Exception {
        AppointListdetailedActivity detail = toPay("13900000014", "王十一", 1);
        assertEquals("银联支付", ((TextView) detail.findViewById(R.id.pay_type)).getText().toString());
        AppRun.click(detail, R.id.topay_btn);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppRun.waitUntil("UnionPay's control", () -> {
            ShadowActivity.IntentForResult next;
            while (started[0] == null && (next = shadowOf(detail).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent().getClassName().equals(UPPayActivity.class.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        ShadowActivity.IntentForResult control = started[0];
        assertEquals(10, control.requestCode);
        assertTrue(control.intent.getStringExtra("tn").length() > 0);
        Activity pay = AppRun.follow(control.intent);
        shadowOf(detail).receiveResult(control.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        waitToast("支付失败");
        assertEquals("2", detail("9301").getString("chargeType"));
        assertEquals("5", detail("9301").getString("status"));
    }

    /** 我的预约单 -> 待缴费 -> the booking at the counter, for a relative, with the pay method at index method chosen. */
    static AppointListdetailedActivity toPay(String phone, String name, int method) throws Exception {
        AppRun.loginAs(phone, "abc123", name);
        AppRun.post(API + "/commonPatient.do", AppRun.form("verbId", "saveCommonPatient", "phoneUserId", userId(),
                "name", "周八", "idNO", "410702198501010022", "mobelPhone", "13700000008", "relationShip", "1",
                "securityId", userId(), "commConfigSexId", "2"));
        MyreservationActivity mine = AppRun.launch(MyreservationActivity.class, null);
        AppRun.settle();
        AppRun.click(mine, R.id.people_rl);
        ListView people = rows((ListView) popup().findViewById(R.id.people_listview), 2);
        tapRow(people, 1);
        assertEquals("周八", ((TextView) mine.findViewById(R.id.people_txt)).getText().toString());
        mine.findViewById(R.id.myreservation_topay).performClick();
        ListView topay = rows(mine, R.id.topay_listview, 1);
        assertTrue(row(topay, 0).toString(), row(topay, 0).contains("待缴费"));
        tapRow(topay, 0);

        AppointListdetailedActivity detail = (AppointListdetailedActivity) nextOf(mine, AppointListdetailedActivity.class);
        waitText(detail, R.id.status_txt, "预约状态:待缴费");
        AppRun.click(detail, R.id.topay_btn);
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
        AppRun.click(detail, R.id.payMethodLayout);
        AppRun.waitUntil("the pay methods", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog methods = ShadowAlertDialog.getLatestAlertDialog();
        methods.getListView().performItemClick(null, method, method);
        return detail;
    }

    /** The web page's bridge goSendMsg -> SMS code -> the booking is saved -> complaint screen. */
    @Test
    public void confirmABookingBySmsCode() throws Exception {
        AppRun.loginAs("13900000013", "abc123", "郑十");
        Bundle b = new Bundle();
        String[] kv = {"mobileTel", "13900000013", "visitDate", "2030-03-06", "clinicLabel", "儿科普通号", "deptCode", "A07.01",
                "deptName", "小儿内科", "doctor", "D9202", "hspBasinfoId", "H4107001", "hspBaseInfoName", "新乡市中心医院",
                "clinicType", "普通门诊", "visitTimeDesc", "上午", "clinicFee", "5", "patientName", "郑十", "verficeCode", "123456",
                "userId", userId(), "idNo", "110101199003071234", "basePath", "", "tenantId", ""};
        for (int i = 0; i < kv.length; i += 2) {
            b.putString(kv[i], kv[i + 1]);
        }
        Intent web = new Intent(RuntimeEnvironment.getApplication(), AppointSendMsgActivity.class).putExtras(b);
        AppointSendMsgActivity sms = AppRun.launch(AppointSendMsgActivity.class, web);
        assertEquals("已经向139****0013发送了短信验证码", ((TextView) sms.findViewById(R.id.appoint_send_msg_text)).getText().toString());
        AppRun.type(sms, R.id.appoint_send_message_edit, "654321");
        AppRun.click(sms, R.id.appoint_send_message_btn);
        assertEquals("输入的验证码不正确", ShadowToast.getTextOfLatestToast());
        AppRun.type(sms, R.id.appoint_send_message_edit, "123456");
        AppRun.click(sms, R.id.appoint_send_message_btn);
        Activity complaint = nextOf(sms, AppointImageAddActivity.class);
        String id = complaint.getIntent().getStringExtra("appointId");
        assertEquals("郑十", detail(id).getString("name"));
        assertEquals("李秀兰", detail(id).getString("docName"));
    }

    static Intent detailOf(String appointId, String status) {
        return new Intent(RuntimeEnvironment.getApplication(), AppointListdetailedActivity.class)
                .putExtra("appointId", appointId).putExtra("status", status);
    }
}
