package com.dallerio.appointment;

import static com.dallerio.appointment.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.dallerio.appointment.activity.AppointDocIntroduction;
import com.dallerio.appointment.activity.DepartmentlListActivity;
import com.dallerio.appointment.activity.DoctorSchedulingActivity;
import com.dallerio.appointment.activity.HosiptalIntroductionActivity;
import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hospital's and the doctor's introduction, with following them. */
@RunWith(RobolectricTestRunner.class)
public class IntroductionJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    static String hospitalFollowed() throws Exception {
        return AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/searchHspAction.do",
                AppRun.form("verbId", "getHspDetail", "hspId", "9101", "userId", userId())).getJSONObject("data").getString("isFocus");
    }

    /** The hospital's departments -> introduction; follow, unfollow, call. */
    @Test
    public void hospitalIntroductionFollowUnfollowAndCall() throws Exception {
        AppRun.loginAs("13900000021", "abc123", "钱一");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DepartmentlListActivity.class)
                .putExtra("hspId", "9101").putExtra("flag", "search").putExtra("itemCode", "H4107001")
                .putExtra("hospname", "新乡市中心医院");
        DepartmentlListActivity depts = AppRun.launch(DepartmentlListActivity.class, i);
        AppRun.click(depts, R.id.gohospintroduction);
        HosiptalIntroductionActivity intro = (HosiptalIntroductionActivity) nextOf(depts, HosiptalIntroductionActivity.class);
        waitText(intro, R.id.addres_txt, "新乡市卫滨区金穗大道56号");
        assertTrue(AppRun.texts(intro).toString(), AppRun.texts(intro).contains("全国百佳医院"));

        AppRun.click(intro, R.id.hsp_focus_img);
        popup().findViewById(R.id.focushsp_sure_btn).performClick();
        assertEquals("1", hospitalFollowed());

        HosiptalIntroductionActivity again = AppRun.launch(HosiptalIntroductionActivity.class,
                new Intent().putExtra("hspId", "9101"));
        waitText(again, R.id.addres_txt, "新乡市卫滨区金穗大道56号");
        AppRun.click(again, R.id.hsp_focus_img);
        waitToast("取消关注成功！");
        assertEquals("0", hospitalFollowed());

        AppRun.click(again, R.id.phone_rl);
        Intent call = nextOf(again, "android.intent.action.CALL");
        assertEquals("tel:0373-2048000", call.getData().toString());
    }

    /** The schedule -> doctor's introduction; follow and unfollow. */
    @Test
    public void doctorIntroductionFollowAndUnfollow() throws Exception {
        AppRun.loginAs("13900000022", "abc123", "钱二");
        DoctorSchedulingActivity schedule = AppRun.launch(DoctorSchedulingActivity.class,
                AppointmentJobsTest.scheduleOf("D9201", "王建国").putExtra("skill", "冠心病、高血压").putExtra("doctor_post", "主任医师"));
        AppRun.click(schedule, R.id.doc_introduction);
        AppointDocIntroduction doc = (AppointDocIntroduction) nextOf(schedule, AppointDocIntroduction.class);
        assertEquals("冠心病、高血压", ((TextView) doc.findViewById(R.id.skill_txt)).getText().toString());
        waitText(doc, R.id.hsp_address_txt, "新乡市卫滨区金穗大道56号");
        AppRun.click(doc, R.id.follow_img);
        waitToast("关注成功！");
        AppRun.click(doc, R.id.follow_img);
        waitToast("取消关注成功！");
    }
}
