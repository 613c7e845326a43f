package com.dallerio.intelligencedoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dallerio.AppRun;
import com.dallerio.appointment.activity.DoctorSchedulingActivity;
import com.dallerio.areaAppClient.R;
import com.dallerio.epidemic.Screens;
import com.dallerio.intelligencedoctor.activity.HumanBodyActivity;
import com.dallerio.intelligencedoctor.activity.LookforDocListActivity;
import com.dallerio.intelligencedoctor.activity.MySymptomActivity;
import com.dallerio.intelligencedoctor.activity.MySymptomDocListActivity;
import com.dallerio.intelligencedoctor.activity.SymptomDeptActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Symptom triage: body part, symptoms, suggested departments, their doctors. */
@RunWith(RobolectricTestRunner.class)
public class TriageJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    static Activity body() throws Exception {
        LookforDocListActivity hub = AppRun.launch(LookforDocListActivity.class, null);
        AppRun.click(hub, R.id.intelligencedoc_rl);
        Activity body = AppRun.next(hub);
        assertTrue(body instanceof HumanBodyActivity);
        Screens.shows(body.findViewById(R.id.listview), "头部"); // the parts loaded: the figure's buttons need their ids
        return body;
    }

    static Activity symptoms() throws Exception {
        Activity body = body();
        Screens.tap(body, "头部");
        Activity sym = AppRun.next(body);
        assertTrue(sym instanceof MySymptomActivity);
        assertEquals("B01", sym.getIntent().getStringExtra("id"));
        Screens.shows(sym, "头痛");
        return sym;
    }

    @Test
    public void theFigureFlipsSexAndSide() throws Exception {
        Activity body = body();
        View male = body.findViewById(R.id.man), female = body.findViewById(R.id.female);
        boolean wasMale = male.getVisibility() == View.VISIBLE;
        AppRun.click(body, R.id.sex_btn);
        assertEquals(wasMale, female.getVisibility() == View.VISIBLE);
        AppRun.click(body, wasMale ? R.id.female_qian_head_btn : R.id.man_qian_tou_btn);
        Activity sym = AppRun.next(body);
        assertEquals("B01", sym.getIntent().getStringExtra("id"));
        assertEquals(wasMale ? "2" : "1", sym.getIntent().getStringExtra("sex"));
    }

    @Test
    public void submittingNoSymptomIsRefused() throws Exception {
        Activity sym = symptoms();
        AppRun.click(sym, R.id.subbmit_symptom);
        Screens.waitToast("请选择症状!");
    }

    /** 头痛 submitted, then 心血管内科 chosen: its doctors. */
    static Activity headacheCardiologyDoctors(Activity sym) throws Exception {
        Screens.tap(sym, "头痛");
        AppRun.click(sym, R.id.subbmit_symptom);
        Activity depts = AppRun.next(sym);
        assertTrue(depts instanceof SymptomDeptActivity);
        assertEquals("S101", depts.getIntent().getStringExtra("symIds"));
        Screens.shows(depts, "心血管内科");
        Screens.tap(depts, "心血管内科");
        Activity docs = AppRun.next(depts);
        assertTrue(docs instanceof MySymptomDocListActivity);
        Screens.shows(docs, "王建国");
        return docs;
    }

    @Test
    public void symptomsGiveDepartmentsThenDoctorsThenASchedule() throws Exception {
        Activity sym = symptoms();
        Activity docs = headacheCardiologyDoctors(sym);
        Screens.tap(docs, "王建国");
        Activity schedule = AppRun.next(docs);
        assertTrue(schedule instanceof DoctorSchedulingActivity);
        Screens.shows(schedule, "15元");
        AppRun.click(sym, R.id.backImg); // leaving the symptom screen drops the chosen symptoms
    }

    /** Symptoms taken back off the chosen bar are not sent: only the one left on it is. */
    @Test
    public void symptomsTakenOffTheBarAreNotSent() throws Exception {
        Activity sym = symptoms();
        Screens.tap(sym, "头痛");
        Screens.tap(sym, "头晕");
        Screens.tap(sym, "发热");
        View chosen = sym.findViewById(R.id.addmysymptom_listview);
        Screens.tap(chosen, "头痛");
        Screens.tap(chosen, "头晕");
        assertEquals("[发热]", Screens.texts(chosen).toString());
        AppRun.click(sym, R.id.subbmit_symptom);
        Activity depts = AppRun.next(sym);
        AppRun.click(sym, R.id.backImg); // leaving the symptom screen drops the chosen symptoms
        assertEquals("S103", depts.getIntent().getStringExtra("symIds"));
    }

    /** The departments follow the symptoms sent: chest tightness gives cardiology, not paediatrics. */
    @Test
    public void chestSymptomsGiveTheirDepartmentsOnly() throws Exception {
        Activity body = body();
        Screens.tap(body, "胸部");
        Activity sym = AppRun.next(body);
        Screens.shows(sym, "胸闷");
        Screens.tap(sym, "胸闷");
        AppRun.click(sym, R.id.subbmit_symptom);
        Activity depts = AppRun.next(sym);
        assertEquals("S301", depts.getIntent().getStringExtra("symIds"));
        Screens.shows(depts, "心血管内科");
        AppRun.settle();
        assertTrue(!Screens.texts(depts.getWindow().getDecorView()).contains("小儿内科"));
        AppRun.click(sym, R.id.backImg); // leaving the symptom screen drops the chosen symptoms
    }

    /** The filter set to women empties the department's doctors (its only one is a man): the list shows none. */
    @Test
    public void doctorsFilteredToWomenLeaveNoneShown() throws Exception {
        Activity sym = symptoms();
        Activity docs = headacheCardiologyDoctors(sym);
        AppRun.click(sym, R.id.backImg); // leaving the symptom screen drops the chosen symptoms
        AppRun.click(docs, R.id.symptom_screen);
        docs.findViewById(R.id.nv_rb).performClick();
        AppRun.click(docs, R.id.symptom_screen_sure);
        AppRun.waitUntil("the filtered list", () -> !ShadowDialog.getLatestDialog().isShowing());
        ListView rows = (ListView) docs.findViewById(R.id.symptomdoclistview);
        assertEquals(AppRun.texts(rows).toString(), 0, rows.getCount());
    }
}
