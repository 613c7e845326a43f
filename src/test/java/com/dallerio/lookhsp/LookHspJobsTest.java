package com.dallerio.lookhsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.amap.api.location.LocationManagerProxy;
import com.dallerio.AppRun;
import com.dallerio.appointment.activity.DoctorSchedulingActivity;
import com.dallerio.areaAppClient.R;
import com.dallerio.epidemic.Screens;
import com.dallerio.findepidemicdisease.activity.EpidemicDiseaseActivity;
import com.dallerio.intelligencedoctor.activity.HumanBodyActivity;
import com.dallerio.intelligencedoctor.activity.LookforDocListActivity;
import com.dallerio.lookhsp.activity.DeptDocListActivity;
import com.dallerio.lookhsp.activity.DeptListActivity;
import com.dallerio.lookhsp.activity.LookHspDeptListActivity;
import com.dallerio.lookhsp.activity.LookHspDoctorList;
import com.dallerio.lookhsp.activity.LookHspHspListActivity;
import com.dallerio.lookhsp.activity.LookHspRegionActivity;
import com.dallerio.lookphysical.activity.LookPhysicalHspListActivity;
import com.dallerio.lookphysical.activity.LookPhysicalPackageDetaileActivity;
import com.dallerio.lookphysical.activity.LookPhysicalPackagelistActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Find a doctor, hospital, department or exam centre. */
@RunWith(RobolectricTestRunner.class)
public class LookHspJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    static List<String> shown(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    @Test
    public void theHubsFourRowsOpenTheirScreens() {
        LookforDocListActivity hub = AppRun.launch(LookforDocListActivity.class, null);
        int[] rows = {R.id.intelligencedoc_rl, R.id.zhaoyiyuan_rl, R.id.zhaokeshi, R.id.anjibing};
        Class<?>[] screens = {HumanBodyActivity.class, LookHspHspListActivity.class, DeptListActivity.class,
                EpidemicDiseaseActivity.class};
        for (int i = 0; i < rows.length; i++) {
            AppRun.click(hub, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void findAHospitalSortedByClinicCountThenItsDepartmentDoctorAndSchedule() throws Exception {
        LookHspHspListActivity hsps = AppRun.launch(LookHspHspListActivity.class, null);
        Screens.shows(hsps, "新乡市妇幼保健院");
        AppRun.click(hsps, R.id.doctor_num); // fewest visits first
        AppRun.waitUntil("ascending", () -> {
            List<String> t = shown(hsps);
            return t.indexOf("新乡市妇幼保健院") >= 0 && t.indexOf("新乡市妇幼保健院") < t.indexOf("新乡市中心医院");
        });
        AppRun.click(hsps, R.id.doctor_num); // most first
        AppRun.waitUntil("descending", () -> {
            List<String> t = shown(hsps);
            return t.indexOf("新乡市中心医院") >= 0 && t.indexOf("新乡市中心医院") < t.indexOf("新乡市妇幼保健院");
        });
        Screens.tap(hsps, "新乡市中心医院");
        Activity depts = AppRun.next(hsps);
        assertTrue(depts instanceof LookHspDeptListActivity);
        Screens.shows(depts, "心血管内科");
        Screens.tap(depts, "心血管内科");
        Activity docs = AppRun.next(depts);
        assertTrue(docs instanceof LookHspDoctorList);
        Screens.shows(docs, "王建国");
        Screens.tap(docs, "王建国");
        Activity schedule = AppRun.next(docs);
        assertTrue(schedule instanceof DoctorSchedulingActivity);
        Screens.shows(schedule, "15元");
    }

    @Test
    public void hospitalsOfAPickedRegion() throws Exception {
        ActivityController<LookHspHspListActivity> c = Robolectric.buildActivity(LookHspHspListActivity.class).setup();
        LookHspHspListActivity hsps = c.get();
        Screens.shows(hsps, "新乡市妇幼保健院");
        AppRun.click(hsps, R.id.screen_all);
        Activity region = AppRun.next(hsps);
        assertTrue(region instanceof LookHspRegionActivity);
        Screens.shows(region, "红旗区");
        Screens.tap(region, "红旗区");
        c.pause().resume();
        AppRun.waitUntil("the region's hospitals", () -> !shown(hsps).contains("新乡市中心医院"));
        assertTrue(shown(hsps).contains("新乡市妇幼保健院"));
    }

    @Test
    public void findADepartmentThenItsDoctorsNearMe() throws Exception {
        LocationManagerProxy.setTestLocation(35.30, 113.90, "新乡市");
        try {
            DeptListActivity depts = AppRun.launch(DeptListActivity.class, null);
            Screens.shows(depts, "心血管内科");
            Screens.tap(depts, "心血管内科");
            Activity docs = AppRun.next(depts);
            assertTrue(docs instanceof DeptDocListActivity);
            Screens.shows(docs, "王建国");
            assertTrue(shown(docs).toString(), shown(docs).contains("新乡市中心医院"));
            Screens.tap(docs, "王建国");
            Activity schedule = AppRun.next(docs);
            assertTrue(schedule instanceof DoctorSchedulingActivity);
            assertEquals("H4107001", schedule.getIntent().getExtras().getCharSequence("hspId").toString());
            Screens.shows(schedule, "15元");
        } finally {
            LocationManagerProxy.setTestLocation(null, null, null);
        }
    }

    /** The doctor filter set to women empties the department's list: its only doctor is a man. */
    @Test
    public void aDepartmentsDoctorsFilteredToWomenLeaveNone() throws Exception {
        DeptListActivity depts = AppRun.launch(DeptListActivity.class, null);
        Screens.shows(depts, "心血管内科");
        Screens.tap(depts, "心血管内科");
        Activity docs = AppRun.next(depts);
        Screens.shows(docs, "王建国");
        AppRun.click(docs, R.id.filterLayout);
        View pop = Screens.popup();
        pop.findViewById(R.id.docSexFemale).performClick();
        pop.findViewById(R.id.sure).performClick();
        Screens.waitToast("查询医生信息为空！");
        AppRun.settle();
        assertTrue(shown(docs).toString(), !shown(docs).contains("王建国"));
    }

    @Test
    public void findAnExamCentreAndBrowseAPackageWithoutDuplicatesAfterTheRegionPicker() throws Exception {
        ActivityController<LookPhysicalHspListActivity> c = Robolectric.buildActivity(LookPhysicalHspListActivity.class).setup();
        LookPhysicalHspListActivity centres = c.get();
        Screens.shows(centres, "新乡市中心医院体检中心");
        Screens.shows(centres, "红旗区健康体检中心");
        AppRun.click(centres, R.id.screen_all);
        Activity region = AppRun.next(centres);
        Screens.shows(region, "全部");
        Screens.tap(region, "全部");
        c.pause().resume();
        AppRun.settle();
        List<String> t = shown(centres);
        assertEquals(t.toString(), t.indexOf("新乡市中心医院体检中心"), t.lastIndexOf("新乡市中心医院体检中心"));
        Screens.tap(centres, "新乡市中心医院体检中心");
        Activity packages = AppRun.next(centres);
        assertTrue(packages instanceof LookPhysicalPackagelistActivity);
        Screens.shows(packages, "入职体检套餐");
        Screens.tap(packages, "入职体检套餐");
        Activity detail = AppRun.next(packages);
        assertTrue(detail instanceof LookPhysicalPackageDetaileActivity);
        Screens.shows(detail, "血常规");
        Screens.shows(detail, "化验检查");
        // the centre's other package opens with its own items
        Screens.tap(packages, "中老年体检套餐");
        Activity older = AppRun.next(packages);
        Screens.shows(older, "胸部CT");
        assertTrue(!Screens.texts(older.getWindow().getDecorView()).contains("血常规"));
    }
}
