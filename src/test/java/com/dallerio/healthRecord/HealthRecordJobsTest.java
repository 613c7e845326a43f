package com.dallerio.healthRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.SeePDFActivity;
import com.dallerio.common.Constant;
import com.dallerio.healthRecord.activity.HealthListActivity;
import com.dallerio.healthRecord.activity.HealthRecordFileList;
import com.dallerio.healthRecord.activity.HealthRecordMaintenanceBGActivity;
import com.dallerio.healthRecord.activity.HealthRecordMaintenanceBPActivity;
import com.dallerio.healthRecord.activity.HealthRecordMaintenanceBPAddActivity;
import com.dallerio.healthRecord.activity.HealthRecordMaintenanceHeightAndWeightActivity;
import com.dallerio.healthRecord.activity.HealthRecordMaintenanceHeightAndWeightAddActivity;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/** The health archive (健康档案) and the self-measurements behind it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordJobsTest {

    private static int users = 0;

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @Before
    public void login() throws Exception {
        AppRun.loginAs("136000001" + (10 + users++), "abc123", "孙七"); // a user of its own for each test
    }

    // ---- small helpers ----

    static ListView rows(final ListView lv, final int n) throws Exception {
        AppRun.waitUntil(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter a = lv.getAdapter();
                return a != null && a.getCount() >= n;
            }
        });
        AppRun.settle();
        return lv;
    }

    static List<String> row(ListView lv, int position) {
        return AppRun.texts(lv.getAdapter().getView(position, null, lv));
    }

    static void waitToast(final String text) throws Exception {
        AppRun.waitUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static void clickInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.getContentView().findViewById(id).performClick());
    }

    interface Act {
        void on(Activity screen) throws Exception;
    }

    /** A for-result screen: started as Android would, acted on, its result handed back. */
    static void forResult(Activity from, Act action) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertTrue("no screen started for a result", started != null);
        final Activity screen = AppRun.follow(started.intent);
        action.on(screen);
        AppRun.waitUntil(screen.getClass().getSimpleName() + " done", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The user's readings of two indicator types on the server, today included. */
    static JSONArray readings(String type1, String type2) throws Exception {
        String userId = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("userId", "");
        return AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/phoneSelfTestAction.do",
                AppRun.form("verbId", "query", "userId", userId, "indicatorsType1", type1, "indicatorsType2", type2,
                        "start", "2000-01-01", "end", today())).getJSONArray("data");
    }

    /**
     * One measurement's four parts: "更多→添加" the two values, the data tab lists the reading, the trend tab's page
     * asks its JS object for the data and gets it, "更多→删除" the reading chosen in the list.
     */
    static void fourParts(Class<? extends Activity> screen, final int field1, final String value1, final int field2,
                          final String value2, String shown, String type1, String type2) throws Exception {
        Activity main = AppRun.launch(screen, null);
        waitToast("查询信息为空！");
        assertEquals(today(), text(main, R.id.endDateTextView));

        AppRun.click(main, R.id.function_textview);
        clickInPopup(R.id.add);
        forResult(main, new Act() {
            @Override
            public void on(Activity add) throws Exception {
                AppRun.type(add, field1, value1);
                AppRun.type(add, field2, value2);
                AppRun.click(add, R.id.save);
                waitToast("保存成功！");
            }
        });
        Activity again = AppRun.next(main); // the screen reloads itself with the same range and tab
        assertTrue(main.isFinishing());
        ListView data = rows((ListView) again.findViewById(R.id.listView), 1);
        assertTrue(row(data, 0).toString(), row(data, 0).get(0).replace("\n", "").contains(shown));

        AppRun.click(again, R.id.tendTextView);
        AppRun.settle();
        ViewPager pager = (ViewPager) again.findViewById(R.id.fragmentLayoutViewPager);
        assertEquals(1, pager.getCurrentItem());
        final WebView chart = (WebView) again.findViewById(R.id.chartView);
        assertTrue(shadowOf(chart).getLastLoadedUrl().endsWith(".html"));
        Object js = shadowOf(chart).getJavascriptInterface("android");
        js.getClass().getMethod("loadChartData").invoke(js); // what the page does when it has loaded
        AppRun.waitUntil("the chart's data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(chart).getLastLoadedUrl().startsWith("javascript:loadChart(");
            }
        });
        String chartData = shadowOf(chart).getLastLoadedUrl();
        assertTrue(chartData, chartData.contains(value1) && chartData.contains(value2));

        AppRun.click(again, R.id.function_textview);
        clickInPopup(R.id.delete);
        forResult(again, new Act() {
            @Override
            public void on(Activity del) throws Exception {
                ListView list = rows((ListView) del.findViewById(R.id.listView), 1);
                list.measure(0, 0);
                list.layout(0, 0, 1000, 1000);
                list.performItemClick(null, 0, 0);
                AppRun.click(del, R.id.save);
                clickInPopup(R.id.sure);
                waitToast("删除成功！");
            }
        });
        assertEquals(0, readings(type1, type2).length());
    }

    // ---- the jobs ----

    /** Home menu 健康档案 -> the hub, whose tiles open the archive and the three measurements. */
    @Test
    public void hubFromTheHomeMenu() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("appConfig", Context.MODE_PRIVATE)
                .edit().putBoolean("guideShown", true).commit();
        final MainActivity main = AppRun.launch(MainActivity.class, null);
        AppRun.waitUntil("the home menus", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager menus = (ViewPager) main.findViewById(R.id.menu_viewpager);
                return menus.getAdapter() != null && menus.getAdapter().getCount() > 0;
            }
        });
        AppRun.settle();
        GridView grid = (GridView) ((ViewPager) main.findViewById(R.id.menu_viewpager)).getChildAt(0);
        int at = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (AppRun.texts(grid.getAdapter().getView(i, null, grid)).contains("健康档案")) {
                at = i;
            }
        }
        assertTrue("menu 健康档案 on the home tab", at >= 0);
        grid.performItemClick(null, at, grid.getAdapter().getItemId(at));
        Activity hub = AppRun.next(main);
        assertEquals(HealthListActivity.class, hub.getClass());
        assertTrue(AppRun.texts(hub).toString(), AppRun.texts(hub).containsAll(Arrays.asList("健康档案", "我的健康档案", "我的血压", "我的血糖", "我的身高体重")));
        int[] tiles = {R.id.my_health_record_li, R.id.my_blood_pressure_li, R.id.my_blood_sugar_li, R.id.my_height_and_weight_li};
        Class<?>[] opens = {HealthRecordFileList.class, HealthRecordMaintenanceBPActivity.class,
                HealthRecordMaintenanceBGActivity.class, HealthRecordMaintenanceHeightAndWeightActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            AppRun.click(hub, tiles[i]);
            assertEquals(opens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** My health archive by category; a category opens with its documents, a document in the PDF viewer. */
    @Test
    public void archiveByCategoryAndAPdf() throws Exception {
        AppRun.loginAs("13900002301", "abc123", "孙档案"); // the archive's resident (data/healthrecord.json)
        HealthRecordFileList archive = AppRun.launch(HealthRecordFileList.class, null);
        assertEquals("我的健康档案", text(archive, R.id.title));
        final ListView types = rows((ListView) archive.findViewById(R.id.listView), 3);
        assertEquals("健康体检", AppRun.texts(types.getAdapter().getView(1, null, types)).get(0));
        types.performItemClick(null, 1, 1);
        AppRun.waitUntil("the category's documents", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(types.getAdapter().getView(1, null, types)).contains("2020年健康体检表");
            }
        });
        View open = types.getAdapter().getView(1, null, types);
        assertTrue(AppRun.texts(open).toString(), AppRun.texts(open).containsAll(Arrays.asList("2019年健康体检表", "2019-04-12")));
        LinearLayout files = (LinearLayout) open.findViewById(R.id.health_record_type_files);
        assertEquals(2, files.getChildCount());
        assertEquals(1, AppRun.texts(types.getAdapter().getView(0, null, types)).size()); // the others stay closed
        files.getChildAt(1).performClick();
        Intent pdf = shadowOf(archive).getNextStartedActivity();
        assertEquals(SeePDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("2020年健康体检表", pdf.getStringExtra("title"));
        assertTrue(pdf.getStringExtra("path").endsWith("/AreaAppFile/archive/A02-2020.pdf"));
        Activity viewer = AppRun.follow(pdf);
        assertEquals("2020年健康体检表", text(viewer, R.id.title));
        assertEquals(1, AppRun.pdfPages(viewer)); // the server's file, a PDF with its page
    }

    /** Blood pressure (收缩压/舒张压, indicators 3 and 4). */
    @Test
    public void bloodPressure() throws Exception {
        fourParts(HealthRecordMaintenanceBPActivity.class, R.id.health_record_add_sbp_text, "135",
                R.id.health_record_add_dbp_text, "85", "135/85mmHg", "3", "4");
    }

    /** Blood glucose (餐后/空腹, indicators 5 and 6). */
    @Test
    public void bloodGlucose() throws Exception {
        fourParts(HealthRecordMaintenanceBGActivity.class, R.id.health_record_add_pbg_text, "8.25",
                R.id.health_record_add_fbgt_text, "5.6", "8.25/5.6", "5", "6");
    }

    /** Height and weight (indicators 1 and 2). */
    @Test
    public void heightAndWeight() throws Exception {
        fourParts(HealthRecordMaintenanceHeightAndWeightActivity.class, R.id.health_record_add_height_text, "172.5",
                R.id.health_record_add_weight_text, "66", "172.5", "1", "2");
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void bloodPressureValuesAreChecked() throws Exception {
        HealthRecordMaintenanceBPAddActivity add = AppRun.launch(HealthRecordMaintenanceBPAddActivity.class, null);
        AppRun.click(add, R.id.save);
        assertEquals("收缩压不能为空！", ShadowToast.getTextOfLatestToast());
        AppRun.type(add, R.id.health_record_add_sbp_text, "250");
        AppRun.click(add, R.id.save);
        assertEquals("请输入有效的收缩压值（数值）！", ShadowToast.getTextOfLatestToast());
        AppRun.type(add, R.id.health_record_add_sbp_text, "120.55");
        AppRun.click(add, R.id.save);
        assertEquals("请输入有效的收缩压值（数值）！", ShadowToast.getTextOfLatestToast());
        AppRun.type(add, R.id.health_record_add_sbp_text, "120");
        AppRun.type(add, R.id.health_record_add_dbp_text, "130");
        AppRun.click(add, R.id.save);
        assertEquals("舒张压需小于收缩压!", ShadowToast.getTextOfLatestToast());
        AppRun.settle();
        assertEquals(0, readings("3", "4").length());
    }

    @Test
    public void heightOverThreeHundredIsRefused() throws Exception {
        HealthRecordMaintenanceHeightAndWeightAddActivity add = AppRun.launch(HealthRecordMaintenanceHeightAndWeightAddActivity.class, null);
        AppRun.type(add, R.id.health_record_add_height_text, "301");
        AppRun.type(add, R.id.health_record_add_weight_text, "60");
        AppRun.click(add, R.id.save);
        assertEquals("请输入有效的身高值（数值）！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStartAfterTheEndIsRefused() throws Exception {
        Activity bp = AppRun.launch(HealthRecordMaintenanceBPActivity.class, null);
        waitToast("查询信息为空！");
        String start = text(bp, R.id.startDateTextView);
        AppRun.click(bp, R.id.startDateLayout);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2099, 0, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开始时间不能大于结束时间！", ShadowToast.getTextOfLatestToast());
        assertEquals(start, text(bp, R.id.startDateTextView));
    }

    @Test
    public void deletingNothingCheckedSaysSo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                com.dallerio.healthRecord.activity.HealthRecordMaintenanceBPDelActivity.class);
        intent.putExtra("startDate", "2000-01-01");
        intent.putExtra("endDate", today());
        Activity del = AppRun.launch(com.dallerio.healthRecord.activity.HealthRecordMaintenanceBPDelActivity.class, intent);
        waitToast("查询信息为空！");
        AppRun.click(del, R.id.save);
        assertEquals("请选中要删除的记录！", ShadowToast.getTextOfLatestToast());
    }

    /** The health archive is its resident's: another resident (a new user) has none of it. */
    @Test
    public void anotherResidentHasNoneOfThisArchive() throws Exception {
        HealthRecordFileList archive = AppRun.launch(HealthRecordFileList.class, null);
        AppRun.settle();
        AppRun.settle();
        ListView types = (ListView) archive.findViewById(R.id.listView);
        assertEquals(0, types.getAdapter() == null ? 0 : types.getAdapter().getCount());
    }
}
