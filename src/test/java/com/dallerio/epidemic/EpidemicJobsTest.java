package com.dallerio.epidemic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.epidemic.activity.CopyOfEpidemicHomeActivity;
import com.dallerio.epidemic.activity.EpidemicFocusActivity;
import com.dallerio.epidemic.activity.EpidemicHomeActivity;
import com.dallerio.findepidemicdisease.activity.EpidemicDetaileFrameActivity;
import com.dallerio.findepidemicdisease.activity.EpidemicDiseaseHspListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Common-disease rankings and subscribing to them. */
@RunWith(RobolectricTestRunner.class)
public class EpidemicJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @Test
    public void epidemicNewsRowShowsThatQuartersOutpatientRanking() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("appConfig", Context.MODE_PRIVATE)
                .edit().putBoolean("guideShown", true).commit();
        MainActivity main = AppRun.launch(MainActivity.class, null);
        Screens.shows(main, "疫情分析");
        AppRun.settle();
        Screens.tap(main, "疫情分析");
        Screens.shows(main, "2017年第3季度常见疾病分析");
        Screens.tap(main, "2017年第3季度常见疾病分析");
        Activity ranking = AppRun.next(main);
        assertTrue(ranking instanceof CopyOfEpidemicHomeActivity);
        Screens.shows(ranking, "急性上呼吸道感染");
        assertTrue(Screens.texts(ranking.getWindow().getDecorView()).contains("1260"));
        assertTrue(Screens.texts(ranking.getWindow().getDecorView()).contains("2017年第3季度常见疾病分析"));
        assertFalse(Screens.texts(ranking.getWindow().getDecorView()).contains("急性胃肠炎")); // a whole-year figure
        Screens.tap(ranking, "流行性感冒");
        Activity detail = AppRun.next(ranking);
        assertTrue(detail instanceof EpidemicDetaileFrameActivity);
        Screens.shows(detail, "高热、头痛、全身酸痛、乏力。");
    }

    @Test
    public void menuOpensTheRankingAndABarListsItsHospitals() throws Exception {
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), EpidemicHomeActivity.class);
        menu.putExtra("menuid", "流行病");
        EpidemicHomeActivity home = AppRun.launch(EpidemicHomeActivity.class, menu);
        Screens.shows(home, "急性胃肠炎");
        assertFalse(Screens.texts(home.getWindow().getDecorView()).contains("肺炎")); // inpatient
        Screens.tap(home, "流行性感冒");
        Activity hsps = AppRun.next(home);
        assertTrue(hsps instanceof EpidemicDiseaseHspListActivity);
        Screens.shows(hsps, "新乡市中心医院");
    }

    @Test
    public void subscribingFromARemindIsStoredAndShownAsFollowed() throws Exception {
        AppRun.loginAs("13800001501", "abc123", "周一");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), EpidemicFocusActivity.class);
        in.putExtra("lifeCycleCode", "6");
        in.putExtra("yeatDateType", "2017");
        in.putExtra("dateSort", "3");
        in.putExtra("dateType", "2");
        in.putExtra("type", "1");
        in.putExtra("dictvalue", "青年期（21～45岁）");
        final EpidemicFocusActivity focus = AppRun.launch(EpidemicFocusActivity.class, in);
        Screens.shows(focus, "急性上呼吸道感染");
        Screens.shows(focus, "关注");
        AppRun.click(focus, R.id.dpidemic_focus_btn);
        Screens.shows(focus, "已关注");
        assertEquals("关注成功", Screens.toast());
        // again: the server answers that it is followed
        EpidemicFocusActivity again = AppRun.launch(EpidemicFocusActivity.class, in);
        Screens.shows(again, "已关注");
    }

    @Test
    public void theHomeScreensSubscribePopupNeedsALoginThenStoresTheChoice() throws Exception {
        AppRun.loginAs("13800001502", "abc123", "周二");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CopyOfEpidemicHomeActivity.class);
        in.putExtra("lifeCycleCode", "");
        in.putExtra("yeatDateType", "");
        in.putExtra("dateSort", "");
        in.putExtra("dateType", "");
        in.putExtra("type", "1");
        CopyOfEpidemicHomeActivity home = AppRun.launch(CopyOfEpidemicHomeActivity.class, in);
        Screens.shows(home, "急性上呼吸道感染");
        AppRun.click(home, R.id.dpidemic_focus_btn);
        View pop = Screens.popup();
        pop.findViewById(R.id.pop_sure_btn).performClick();
        assertEquals("请选择类型！", Screens.toast());
        pop.findViewById(R.id.outpatient_btn).performClick();
        pop.findViewById(R.id.jidu_btn).performClick();
        pop.findViewById(R.id.pop_sure_btn).performClick();
        assertEquals("请选择生命周期！", Screens.toast());
        Screens.tap(pop, "青年期（21～45岁）");
        pop.findViewById(R.id.pop_sure_btn).performClick();
        Screens.waitToast("关注成功");
        // my epidemic subscriptions (the focus tab's row) list it
        Activity mine = AppRun.launch(com.dallerio.focus.activity.FocusEpidemicActivity.class, null);
        Screens.shows(mine, "青年期（21～45岁）");
        Screens.shows(mine, "按季度推送门诊常见疾病分析");
    }

    /** The years the screen offers have their analyses: this year's, then one picked six years back. */
    @Test
    public void theYearsTheScreenOffersHaveTheirAnalyses() throws Exception {
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), EpidemicHomeActivity.class);
        menu.putExtra("menuid", "流行病");
        EpidemicHomeActivity home = AppRun.launch(EpidemicHomeActivity.class, menu);
        Screens.shows(home, "急性胃肠炎");
        AppRun.click(home, R.id.type_rl);
        View pop = Screens.popup();
        assertEquals(String.valueOf(year), ((TextView) pop.findViewById(R.id.year_txt)).getText().toString());
        pop.findViewById(R.id.pop_sure_btn).performClick();
        Screens.shows(home, "1860");
        assertFalse(Screens.texts(home.getWindow().getDecorView()).contains("急性胃肠炎")); // 2017's
        AppRun.click(home, R.id.type_rl);
        pop = Screens.popup();
        pop.findViewById(R.id.year_rl).performClick();
        Screens.tap(pop, String.valueOf(year - 6));
        pop.findViewById(R.id.pop_sure_btn).performClick();
        Screens.shows(home, "1200");
        assertFalse(Screens.texts(home.getWindow().getDecorView()).contains("1860"));
    }

    /** An epidemic push (H1) in the message list opens its analysis. */
    @Test
    public void anEpidemicMessageOpensItsAnalysis() throws Exception {
        AppRun.loginAs("13800001512", "abc123", "吴二"); // the pushes' account (data/epidemic.json)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.dallerio.basic.activity.MessageListActivity.class);
        open.putExtra("tag_text", "TYPE_EPIDEMIC"); // as the messages tab opens the type's list
        com.dallerio.basic.activity.MessageListActivity list = AppRun.launch(com.dallerio.basic.activity.MessageListActivity.class, open);
        final ListView rows = (ListView) list.findViewById(R.id.message_listView);
        AppRun.waitUntil("the epidemic message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount();
            }
        });
        int at = rows.getHeaderViewsCount();
        rows.performItemClick(null, at, at);
        Activity focus = AppRun.next(list);
        assertTrue(focus instanceof EpidemicFocusActivity);
        Screens.shows(focus, "急性上呼吸道感染");
        assertTrue(Screens.texts(focus.getWindow().getDecorView()).contains("2017年3季度青年期（21～45岁）门诊流行病分析"));
    }
}
