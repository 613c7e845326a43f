package com.dallerio.appointment;

import static com.dallerio.appointment.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.commonpatient.activity.CommonPatientAddActivity;
import com.dallerio.commonpatient.activity.CommonPatientListActivty;
import com.dallerio.commonpatient.activity.CommonPatientModifyActivity;
import com.dallerio.common.Constant;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Common patients (常用就诊人): list, add, change phone, delete. */
@RunWith(RobolectricTestRunner.class)
public class CommonPatientJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** The code the SMS brought (the screen keeps what the server sent). */
    static String sms(final Activity a) throws Exception {
        final Field f = a.getClass().getDeclaredField("messageyanzheng");
        f.setAccessible(true);
        AppRun.waitUntil("the SMS code", () -> f.get(a) != null);
        return (String) f.get(a);
    }

    static JSONArray patients() throws Exception {
        return AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do",
                AppRun.form("verbId", "getCommonPatient", "phoneUserId", userId())).getJSONArray("data");
    }

    /** Menu 常用就诊人 -> add a relative (SMS code, relation) -> change the phone -> delete. */
    @Test
    public void addChangePhoneAndDeleteACommonPatient() throws Exception {
        AppRun.loginAs("13900000031", "abc123", "冯一");
        CommonPatientListActivty list = AppRun.launch(CommonPatientListActivty.class, null);
        ListView rows = rows(list, R.id.common_patient_list, 1);
        assertTrue(row(rows, 0).toString(), row(rows, 0).contains("冯一（本人）"));

        AppRun.click(list, R.id.function_textview);
        CommonPatientAddActivity add = (CommonPatientAddActivity) nextOf(list, CommonPatientAddActivity.class);
        AppRun.type(add, R.id.common_add_patient_name_edit, "周八");
        AppRun.type(add, R.id.common_add_patient_idNo_edit, "410702198501010025");
        AppRun.type(add, R.id.common_add_patient_phone_edit, "13700000008");
        AppRun.click(add, R.id.get_identifying_code1);
        AppRun.type(add, R.id.verification_code, sms(add));
        AppRun.click(add, R.id.common_add_patient_relationship_edit);
        popup().findViewById(R.id.sure).performClick();
        AppRun.click(add, R.id.complete_common_patient_add_btn);
        list = (CommonPatientListActivty) nextOf(add, CommonPatientListActivty.class);
        rows = rows(list, R.id.common_patient_list, 2);
        assertTrue(row(rows, 1).toString(), row(rows, 1).contains("周八（父母）") && row(rows, 1).contains("女")
                && row(rows, 1).contains("13700000008"));

        tapRow(rows, 1);
        CommonPatientModifyActivity modify = (CommonPatientModifyActivity) nextOf(list, CommonPatientModifyActivity.class);
        AppRun.type(modify, R.id.common_modify_patient_phone_edit, "13700000009");
        AppRun.click(modify, R.id.get_identifying_code1);
        AppRun.type(modify, R.id.verification_code, sms(modify));
        AppRun.click(modify, R.id.function_textview);
        list = (CommonPatientListActivty) nextOf(modify, CommonPatientListActivty.class);
        assertEquals("13700000009", patients().getJSONObject(0).getString("mobelPhone"));

        rows = rows(list, R.id.common_patient_list, 2);
        tapRow(rows, 1);
        modify = (CommonPatientModifyActivity) nextOf(list, CommonPatientModifyActivity.class);
        AppRun.click(modify, R.id.delete_comm_patient);
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("删除常用就诊人成功！");
        assertEquals(0, patients().length());
    }

    /** The add screen checks its fields before anything is sent. */
    @Test
    public void addChecksNameIdNumberAndCode() throws Exception {
        AppRun.loginAs("13900000032", "abc123", "冯二");
        CommonPatientAddActivity add = AppRun.launch(CommonPatientAddActivity.class, null);
        AppRun.click(add, R.id.complete_common_patient_add_btn);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        AppRun.type(add, R.id.common_add_patient_name_edit, "周八");
        AppRun.type(add, R.id.common_add_patient_idNo_edit, "410702198501010022");
        AppRun.click(add, R.id.complete_common_patient_add_btn);
        assertEquals("身份证号码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        AppRun.type(add, R.id.common_add_patient_idNo_edit, "410702198501010025");
        AppRun.type(add, R.id.common_add_patient_phone_edit, "13700000008");
        AppRun.type(add, R.id.verification_code, "0000");
        AppRun.click(add, R.id.complete_common_patient_add_btn);
        assertEquals("验证码不正确,请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(0, patients().length());
    }
}
