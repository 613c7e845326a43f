package com.dallerio.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.epidemic.Screens;
import com.dallerio.epidemic.activity.CopyOfEpidemicHomeActivity;
import com.dallerio.focus.activity.FocusDoctorActivity;
import com.dallerio.focus.activity.FocusDoctorIntroductionActivity;
import com.dallerio.focus.activity.FocusEpidemicActivity;
import com.dallerio.focus.activity.FocusEpidemicPushListActivity;
import com.dallerio.focus.activity.FocusFriendsActivity;
import com.dallerio.focus.activity.FocusHspActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What I follow: epidemic subscriptions and their pushes, doctors, hospitals, relatives. */
@RunWith(RobolectricTestRunner.class)
public class FocusJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    static String userId() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("userId", null);
    }

    static JSONObject focusAction(String... fields) throws Exception {
        return AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/focusAction.do", AppRun.form(fields));
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void mySubscriptionsListAndCancelOne() throws Exception {
        AppRun.loginAs("13800001511", "abc123", "吴一");
        focusAction("verbId", "saveAttentionInfo", "userId", userId(), "itemCode", "9_100_01",
                "itemName", "按年份推送住院常见疾病分析", "attentionType", "1");
        FocusEpidemicActivity mine = AppRun.launch(FocusEpidemicActivity.class, null);
        Screens.shows(mine, "老年期（60岁以上）");
        Screens.shows(mine, "按年份推送住院常见疾病分析");
        Screens.tapInRow(root(mine), "老年期（60岁以上）", R.id.cancel_focus);
        Screens.waitToast("取消关注成功！");
        assertFalse(Screens.texts(root(mine)).contains("老年期（60岁以上）"));
        assertEquals(0, focusAction("verbId", "getEpidemicFocusInfo", "userId", userId()).getJSONArray("data").length());
    }

    @Test
    public void pushedAnalysesShowTheirQuarterAndOpenThatRanking() throws Exception {
        AppRun.loginAs("13800001512", "abc123", "吴二");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FocusEpidemicPushListActivity.class);
        in.putExtra("lifeCycleCode", "6");
        in.putExtra("title", "青年期（21～45岁）");
        FocusEpidemicPushListActivity pushes = AppRun.launch(FocusEpidemicPushListActivity.class, in);
        Screens.shows(pushes, "2017年3季度青年期（21～45岁）门诊常见疾病分析");
        Screens.shows(pushes, "2017年9月青年期（21～45岁）住院常见疾病分析");
        Screens.tap(pushes, "2017年3季度青年期（21～45岁）门诊常见疾病分析");
        Activity ranking = AppRun.next(pushes);
        assertTrue(ranking instanceof CopyOfEpidemicHomeActivity);
        Screens.shows(ranking, "急性上呼吸道感染");
    }

    @Test
    public void followedDoctorShowsScheduleAndCanBeUnfollowed() throws Exception {
        AppRun.loginAs("13800001513", "abc123", "吴三");
        AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/deptAction.do",
                AppRun.form("verbId", "focusDoc", "docId", "D9201", "userId", userId(), "docName", "王建国"));
        FocusDoctorActivity docs = AppRun.launch(FocusDoctorActivity.class, null);
        Screens.shows(docs, "王建国");
        Screens.shows(docs, "擅长：冠心病、高血压");
        Screens.tap(docs, "王建国");
        FocusDoctorIntroductionActivity doc = (FocusDoctorIntroductionActivity) AppRun.next(docs);
        Screens.shows(doc, "心血管内科");
        Screens.shows(doc, "15元");
        Screens.tap(doc, "15元");
        Activity book = AppRun.next(doc);
        assertTrue(book instanceof com.dallerio.appointment.activity.AppointInformationActivity);
        assertEquals("新乡市中心医院", book.getIntent().getStringExtra("hspname"));
        AppRun.click(doc, R.id.follow_img); // unfollow
        AppRun.settle();
        assertEquals(0, focusAction("verbId", "getFocusDocs", "userId", userId()).getJSONArray("data").length());
    }

    @Test
    public void followedHospitalsListed() throws Exception {
        AppRun.loginAs("13800001514", "abc123", "吴四");
        AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/searchHspAction.do",
                AppRun.form("verbId", "focusHsp", "hspId", "9101", "userId", userId(), "hspName", "新乡市中心医院"));
        FocusHspActivity hsps = AppRun.launch(FocusHspActivity.class, null);
        Screens.shows(hsps, "新乡市中心医院");
        assertTrue(Screens.texts(root(hsps)).contains("门诊量：1200/天"));
        Screens.tap(hsps, "新乡市中心医院");
        Activity depts = AppRun.next(hsps);
        Screens.shows(depts, "内科");
    }

    @Test
    public void relativesListed() throws Exception {
        AppRun.loginAs("13800001515", "abc123", "吴五");
        JSONObject applied = AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/relativeAction.do",
                AppRun.form("verbId", "focusApply", "userId", userId(), "name", "吴老五", "relationName", "父亲",
                        "idNo", "410802195001011234", "mobileTel", "13900001515"));
        AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/relativeAction.do",
                AppRun.form("verbId", "acceptApply", "id", applied.getJSONObject("data").getString("id")));
        FocusFriendsActivity friends = AppRun.launch(FocusFriendsActivity.class, null);
        Screens.shows(friends, "吴老五（父亲）");
    }

    /** The pushed analyses are their user's: another user has none. */
    @Test
    public void anotherUserHasNoneOfThePushes() throws Exception {
        AppRun.loginAs("13800001519", "abc123", "吴九");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FocusEpidemicPushListActivity.class);
        in.putExtra("lifeCycleCode", "6");
        in.putExtra("title", "青年期（21～45岁）");
        FocusEpidemicPushListActivity pushes = AppRun.launch(FocusEpidemicPushListActivity.class, in);
        AppRun.settle();
        AppRun.settle();
        assertFalse(Screens.texts(root(pushes)).toString(),
                Screens.texts(root(pushes)).contains("2017年3季度青年期（21～45岁）门诊常见疾病分析"));
    }
}
