package com.dallerio.findepidemicdisease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.dallerio.AppRun;
import com.dallerio.appointment.activity.DoctorSchedulingActivity;
import com.dallerio.areaAppClient.R;
import com.dallerio.epidemic.Screens;
import com.dallerio.findepidemicdisease.activity.EpidemicDepartmentlListActivity;
import com.dallerio.findepidemicdisease.activity.EpidemicDetaileFrameActivity;
import com.dallerio.findepidemicdisease.activity.EpidemicDiseaseActivity;
import com.dallerio.findepidemicdisease.activity.EpidemicDiseaseHspListActivity;
import com.dallerio.findepidemicdisease.activity.EpidemicDiseaseNewActivity;
import com.dallerio.findepidemicdisease.activity.EpidemicDoctorList;
import com.dallerio.findepidemicdisease.activity.EpidemicHealthInstructionActivity;
import com.dallerio.findepidemicdisease.activity.EpidemicHspListActivity;
import com.dallerio.intelligencedoctor.activity.LookforDocListActivity;
import com.dallerio.lookhsp.activity.LookHspRegionActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Looking up a disease, its information and guidance, and the hospitals that treat it. */
@RunWith(RobolectricTestRunner.class)
public class DiseaseJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    static Activity disease() throws Exception {
        LookforDocListActivity hub = AppRun.launch(LookforDocListActivity.class, null);
        AppRun.click(hub, R.id.anjibing);
        Activity find = AppRun.next(hub);
        assertTrue(find instanceof EpidemicDiseaseActivity);
        Screens.shows(find, "急性上呼吸道感染"); // the top-10 tags
        return find;
    }

    /** The disease searched by its name, its information screen opened. */
    static Activity searched(String name) throws Exception {
        Activity find = disease();
        AppRun.type(find, R.id.edittext, name);
        AppRun.click(find, R.id.search_txt);
        AppRun.waitUntil("the disease screen", () -> org.robolectric.Shadows.shadowOf(find).peekNextStartedActivity() != null);
        return AppRun.next(find);
    }

    @Test
    public void searchingADiseaseOpensItsInformationAndGuidance() throws Exception {
        Activity detail = searched("高血压");
        assertTrue(detail instanceof EpidemicDetaileFrameActivity);
        Screens.shows(detail, "头晕、头痛、心悸。");
        ((RadioButton) detail.findViewById(R.id.epidemic_detaile_zhidao_rb)).setChecked(true);
        Screens.shows(detail, "低盐低脂饮食，多吃蔬菜水果。");
        AppRun.click(detail, R.id.gohsp_btn);
        Activity hsps = AppRun.next(detail);
        assertTrue(hsps instanceof EpidemicHspListActivity);
        Screens.shows(hsps, "新乡市中心医院");
    }

    /** A region's hospitals stay that region's when the list is sorted after a hospital was opened. */
    @Test
    public void theChosenRegionHoldsAfterAHospitalIsOpened() throws Exception {
        Activity detail = searched("流行性感冒");
        Screens.shows(detail, "高热、头痛、全身酸痛、乏力。");
        AppRun.click(detail, R.id.gohsp_btn);
        ActivityController<EpidemicHspListActivity> c = Robolectric.buildActivity(EpidemicHspListActivity.class,
                org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity()).setup();
        EpidemicHspListActivity hsps = c.get();
        Screens.shows(hsps, "新乡市妇幼保健院");
        AppRun.click(hsps, R.id.screen_all);
        c.pause().stop();
        Activity region = AppRun.next(hsps);
        Screens.shows(region, "卫滨区");
        Screens.tap(region, "卫滨区");
        c.restart().resume();
        AppRun.waitUntil("the region's hospitals", () -> !Screens.texts(hsps.getWindow().getDecorView()).contains("新乡市妇幼保健院"));
        Screens.tap(hsps, "新乡市中心医院");
        c.pause().stop();
        Activity depts = AppRun.next(hsps);
        AppRun.click(depts, R.id.backImg);
        c.restart().resume();
        AppRun.click(hsps, R.id.hsp_distance);
        AppRun.waitUntil("the sorted list", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("卫滨区", ((android.widget.TextView) hsps.findViewById(R.id.screen_all)).getText().toString());
        java.util.List<String> shown = Screens.texts(hsps.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("新乡市中心医院") && !shown.contains("新乡市妇幼保健院"));
    }

    @Test
    public void anUnknownDiseaseIsNotFound() throws Exception {
        Activity find = disease();
        AppRun.type(find, R.id.edittext, "不存在的病");
        AppRun.click(find, R.id.search_txt);
        Screens.waitToast("查无此病！");
    }

    @Test
    public void diseaseHospitalsByRegionThenDepartmentDoctorAndSchedule() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), EpidemicDiseaseHspListActivity.class);
        in.putExtra("diseaseName", "流行性感冒");
        in.putExtra("yeatDate", "2017");
        ActivityController<EpidemicDiseaseHspListActivity> c = Robolectric.buildActivity(EpidemicDiseaseHspListActivity.class, in).setup();
        EpidemicDiseaseHspListActivity hsps = c.get();
        Screens.shows(hsps, "新乡市妇幼保健院");
        // information and guidance buttons
        AppRun.click(hsps, R.id.diseasenew_btn);
        Activity info = AppRun.next(hsps);
        assertTrue(info instanceof EpidemicDiseaseNewActivity);
        Screens.shows(info, "流行性感冒是由流感病毒引起的急性呼吸道传染病。");
        ((RadioButton) info.findViewById(R.id.symptom_rbtn)).setChecked(true);
        Screens.shows(info, "高热、头痛、全身酸痛、乏力。");
        AppRun.click(hsps, R.id.healthguidance_btn);
        Activity guide = AppRun.next(hsps);
        assertTrue(guide instanceof EpidemicHealthInstructionActivity);
        Screens.shows(guide, "多饮温开水，清淡饮食。");
        // the region picker's choice reaches the list
        AppRun.click(hsps, R.id.screen_all);
        Activity region = AppRun.next(hsps);
        assertTrue(region instanceof LookHspRegionActivity);
        Screens.shows(region, "卫滨区");
        Screens.tap(region, "卫滨区");
        assertTrue(region.isFinishing());
        c.pause().resume();
        AppRun.waitUntil("the region's hospitals", () -> !Screens.texts(hsps.getWindow().getDecorView()).contains("新乡市妇幼保健院"));
        assertTrue(Screens.texts(hsps.getWindow().getDecorView()).contains("新乡市中心医院"));
        assertEquals("卫滨区", ((android.widget.TextView) hsps.findViewById(R.id.screen_all)).getText().toString());
        // hospital -> departments -> doctors -> schedule
        Screens.tap(hsps, "新乡市中心医院");
        Activity depts = AppRun.next(hsps);
        assertTrue(depts instanceof EpidemicDepartmentlListActivity);
        Screens.shows(depts, "心血管内科");
        Screens.tap(depts, "心血管内科");
        Activity docs = AppRun.next(depts);
        assertTrue(docs instanceof EpidemicDoctorList);
        Screens.shows(docs, "王建国");
        Screens.tap(docs, "王建国");
        Activity schedule = AppRun.next(docs);
        assertTrue(schedule instanceof DoctorSchedulingActivity);
        Screens.shows(schedule, "15元");
    }

    /** A disease's hospital has its introduction, can be followed, and its obstetrics has a doctor. */
    @Test
    public void aDiseasesHospitalHasItsIntroductionAndDoctorsAndIsFollowed() throws Exception {
        AppRun.loginAs("13800001521", "abc123", "吴六");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), EpidemicDiseaseHspListActivity.class);
        in.putExtra("diseaseName", "流行性感冒");
        in.putExtra("yeatDate", "2017");
        EpidemicDiseaseHspListActivity hsps = AppRun.launch(EpidemicDiseaseHspListActivity.class, in);
        Screens.shows(hsps, "新乡市妇幼保健院");
        Screens.tap(hsps, "新乡市妇幼保健院");
        Activity depts = AppRun.next(hsps);
        Screens.shows(depts, "产科门诊");
        Screens.tap(depts, "产科门诊");
        Activity docs = AppRun.next(depts);
        assertTrue(docs instanceof EpidemicDoctorList);
        Screens.shows(docs, "陈淑芬");
        AppRun.click(depts, R.id.gohospintroduction);
        Activity intro = AppRun.next(depts);
        Screens.shows(intro, "妇女儿童专科医院。");
        AppRun.click(intro, R.id.hsp_focus_img);
        AppRun.waitUntil("the followed popup", () -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        Screens.popup().findViewById(R.id.focushsp_sure_btn).performClick();
        Activity followed = AppRun.launch(com.dallerio.focus.activity.FocusHspActivity.class, null); // 关注 -> 医院
        Screens.shows(followed, "新乡市妇幼保健院");
        assertTrue(Screens.texts(followed.getWindow().getDecorView()).contains("门诊量：300/天"));
    }
}
