package com.dallerio.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dallerio.appointment.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.dallerio.appointment.activity.AppointActivity;
import com.dallerio.appointment.activity.AppointRuleActivity;
import com.dallerio.appointment.activity.AppointSearch;
import com.dallerio.appointment.activity.ToHospActivity;
import com.dallerio.common.Constant;
import com.dallerio.webview.activity.WebViewUtilsActivity;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import com.dallerio.appointment.activity.AppointDoctorList;
import com.dallerio.appointment.activity.AppointImageAddActivity;
import com.dallerio.appointment.activity.AppointInformationActivity;
import com.dallerio.appointment.activity.DepartmentlListActivity;
import com.dallerio.appointment.activity.DoctorSchedulingActivity;
import com.dallerio.appointment.activity.MyreservationActivity;
import com.dallerio.areaAppClient.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** Booking a registration and the screens around it, from the home menu's entry screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** Menu 预约挂号 -> hospital -> department -> doctor -> time slot -> confirm -> complaint -> my appointments. */
    @Test
    public void bookARegistrationFromTheMenu() throws Exception {
        AppRun.loginAs("13900000001", "abc123", "张三");
        AppointActivity appoint = AppRun.launch(AppointActivity.class, null);
        ListView hospitals = rows(appoint, R.id.hospitl_listview, 2);
        assertTrue(row(hospitals, 1).toString(), row(hospitals, 1).contains("三级甲等"));

        tapRow(hospitals, 1);
        DepartmentlListActivity depts = (DepartmentlListActivity) AppRun.next(appoint);
        ListView small = rows(depts, R.id.department_child_list, 2);
        assertEquals("新乡市中心医院", ((TextView) depts.findViewById(R.id.title)).getText().toString());
        View cardiology = small.getAdapter().getView(0, null, small);
        assertTrue(AppRun.texts(cardiology).contains("心血管内科"));
        cardiology.findViewById(R.id.child_ll).performClick();

        AppointDoctorList doctors = (AppointDoctorList) AppRun.next(depts);
        ListView docs = rows(doctors, R.id.appoint_doctor_listview, 1);
        assertTrue(row(docs, 0).toString(), row(docs, 0).contains("王建国"));
        tapRow(docs, 0);

        final DoctorSchedulingActivity schedule = (DoctorSchedulingActivity) AppRun.next(doctors);
        waitText(schedule, R.id.doctor_name, "王建国");
        assertEquals("男", ((TextView) schedule.findViewById(R.id.doctor_gender)).getText().toString());
        final View monday = schedule.findViewById(R.id.rowtwo_txtone);
        AppRun.waitUntil("the time slots", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "15元".equals(((TextView) monday.findViewById(R.id.rowtwo_txtone)).getText().toString());
            }
        });
        assertEquals("挂满", ((TextView) schedule.findViewById(R.id.rowthree_txttwo)).getText().toString());
        assertTrue(monday.performClick());

        AppointInformationActivity info = (AppointInformationActivity) AppRun.next(schedule);
        waitText(info, R.id.patient_name, "张三");
        assertEquals("15元", ((TextView) info.findViewById(R.id.appointmoney_txt)).getText().toString());
        AppRun.click(info, R.id.appoint);
        AppointImageAddActivity complaint = (AppointImageAddActivity) nextOf(info, AppointImageAddActivity.class);
        AppRun.type(complaint, R.id.complaint_edit, "胸闷三天");
        AppRun.click(complaint, R.id.complaint_submit);
        MyreservationActivity mine = (MyreservationActivity) nextOf(complaint, MyreservationActivity.class);
        ListView booked = rows(mine, R.id.all_listview, 1);
        List<String> shown = row(booked, 0);
        assertTrue(shown.toString(), shown.contains("新乡市中心医院") && shown.contains("心内科专家号")
                && shown.contains("2030-03-04") && shown.contains("张三") && shown.contains("15元") && shown.contains("已预约"));
    }

    /** 预约挂号 -> search box -> hot searches and suggestions; a keyword finds hospital, department, doctor; history kept. */
    @Test
    public void searchHospitalsDepartmentsAndDoctorsByKeyword() throws Exception {
        AppRun.loginAs("13900000002", "abc123", "李四");
        AppointActivity appoint = AppRun.launch(AppointActivity.class, null);
        AppRun.click(appoint, R.id.apontment_edit);
        final AppointSearch search = (AppointSearch) nextOf(appoint, AppointSearch.class);
        AppRun.waitUntil("hot searches", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(search.findViewById(R.id.xcflowlayout)).contains("王建国");
            }
        });
        AppRun.type(search, R.id.apontment_search_edit, "中心");
        AppRun.click(search, R.id.search_txt);
        ListView hsp = rows(search, R.id.search_hsp_listview, 1);
        assertTrue(row(hsp, 0).toString(), row(hsp, 0).contains("新乡市中心医院"));
        hsp.getAdapter().getView(0, null, hsp).findViewById(R.id.hsp_rl).performClick();
        assertEquals("9101", nextOf(search, DepartmentlListActivity.class).getIntent().getStringExtra("hspId"));

        AppRun.type(search, R.id.apontment_search_edit, "王建");
        AppRun.click(search, R.id.search_txt);
        ListView doc = rows(search, R.id.search_doc_listview, 1);
        assertTrue(row(doc, 0).toString(), row(doc, 0).contains("王建国"));

        AppointSearch again = AppRun.launch(AppointSearch.class, null);
        ListView history = rows(again, R.id.searchhsitory_listview, 2);
        assertTrue(row(history, 0).toString() + row(history, 1), row(history, 0).contains("中心") || row(history, 1).contains("中心"));
    }

    /** A keyword nothing matches says so. */
    @Test
    public void searchWithoutResultsSaysSo() throws Exception {
        AppointSearch search = AppRun.launch(AppointSearch.class, null);
        AppRun.type(search, R.id.apontment_search_edit, "不存在的医院");
        AppRun.click(search, R.id.search_txt);
        waitToast("未搜索到相关数据！");
    }

    /** The doctor's schedule -> appointment rules. */
    @Test
    public void appointmentRulesFromTheSchedule() throws Exception {
        DoctorSchedulingActivity schedule = AppRun.launch(DoctorSchedulingActivity.class, scheduleOf("D9201", "王建国"));
        AppRun.click(schedule, R.id.go_rule);
        Activity rules = nextOf(schedule, AppointRuleActivity.class);
        assertEquals("预约规则", ((TextView) rules.findViewById(R.id.title)).getText().toString());
        assertTrue(AppRun.texts(rules).toString(), AppRun.texts(rules).toString().contains("15:00"));
    }

    /** A time slot needs a logged-in user. */
    @Test
    public void timeSlotNeedsLogin() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().clear().commit();
        final DoctorSchedulingActivity schedule = AppRun.launch(DoctorSchedulingActivity.class, scheduleOf("D9201", "王建国"));
        waitSlot(schedule, R.id.rowtwo_txtone, "15元");
        schedule.findViewById(R.id.rowtwo_txtone).performClick();
        assertEquals("请登录后再操作！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(schedule));
    }

    /** The server's error for a doctor without schedules is shown. */
    @Test
    public void doctorWithoutScheduleShowsTheServersError() throws Exception {
        AppRun.launch(DoctorSchedulingActivity.class, scheduleOf("D0000", "无名"));
        waitToast("无排班信息！");
    }

    /** An adult can't book a children's department; the rules are offered, nothing is booked. */
    @Test
    public void adultCannotBookAChildrensDepartment() throws Exception {
        AppRun.loginAs("13900000003", "abc123", "王五");
        DoctorSchedulingActivity schedule = AppRun.launch(DoctorSchedulingActivity.class, scheduleOf("D9202", "李秀兰"));
        waitSlot(schedule, R.id.rowtwo_txtthree, "5元");
        schedule.findViewById(R.id.rowtwo_txtthree).performClick();
        AppointInformationActivity info = (AppointInformationActivity) nextOf(schedule, AppointInformationActivity.class);
        waitText(info, R.id.patient_name, "王五");
        AppRun.click(info, R.id.appoint);
        View pop = popup();
        assertTrue(AppRun.texts(pop).contains("您不能预约此科室的号别，请查看预约规则！"));
        pop.findViewById(R.id.sure).performClick();
        assertEquals(AppointRuleActivity.class.getName(), started(info).getComponent().getClassName());
        JSONObject list = AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/appointRegisterAction.do",
                AppRun.form("verbId", "getAppointDataList", "userId", userId(), "status", "99", "idNo", "110101199003071234"));
        assertEquals(0, list.getJSONArray("data").length());
    }

    /** Menu 去医院 lists the hospitals with an app page; a tap opens the page. */
    @Test
    public void goToHospitalOpensTheHospitalsPage() throws Exception {
        AppRun.loginAs("13900000004", "abc123", "赵六");
        ToHospActivity tohosp = AppRun.launch(ToHospActivity.class, null);
        ListView hospitals = rows(tohosp, R.id.hospitl_listview, 1);
        assertEquals(1, hospitals.getAdapter().getCount() - hospitals.getHeaderViewsCount());
        assertTrue(row(hospitals, 1).toString(), row(hospitals, 1).contains("新乡市中心医院"));
        tapRow(hospitals, 1);
        Activity page = nextOf(tohosp, WebViewUtilsActivity.class);
        assertTrue(page.getIntent().getStringExtra("url"), page.getIntent().getStringExtra("url").endsWith("hospitalId=9101"));
    }

    /** Sorting by distance (far to near) keeps each row's hospital: the tapped row opens that hospital. */
    @Test
    public void sortingByDistanceKeepsEachRowsHospital() throws Exception {
        AppointActivity appoint = AppRun.launch(AppointActivity.class, null);
        ListView hospitals = rows(appoint, R.id.hospitl_listview, 2);
        AppRun.click(appoint, R.id.hsp_distance);
        AppRun.click(appoint, R.id.hsp_distance);
        assertTrue(row(hospitals, 1).toString(), row(hospitals, 1).contains("新乡市妇幼保健院"));
        tapRow(hospitals, 1);
        Activity depts = nextOf(appoint, DepartmentlListActivity.class);
        assertEquals("9102", depts.getIntent().getStringExtra("hspId"));
        assertEquals("TH4107002", depts.getIntent().getStringExtra("tenantId"));
    }

    /** The schedule screen as AppointDoctorList opens it for a doctor of 新乡市中心医院. */
    static Intent scheduleOf(String docid, String name) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DoctorSchedulingActivity.class);
        i.putExtra("docid", docid);
        i.putExtra("docId", docid);
        i.putExtra("doctor_name", name);
        i.putExtra("hspId", "9101");
        i.putExtra("itemCode", "H4107001");
        i.putExtra("doctor_hosp", "新乡市中心医院");
        i.putExtra("bigdeptname", "D9202".equals(docid) ? "儿科" : "内科");
        return i;
    }

    static void waitSlot(final Activity a, final int id, final String text) throws Exception {
        AppRun.waitUntil("slot " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View v = a.findViewById(id);
                return v != null && text.equals(((TextView) v).getText().toString());
            }
        });
    }
}
