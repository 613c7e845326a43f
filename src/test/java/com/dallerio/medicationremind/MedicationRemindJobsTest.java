package com.dallerio.medicationremind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.healthRecord.activity.HealthListActivity;
import com.dallerio.medicationremind.activity.MedicationRemindAddActivity;
import com.dallerio.medicationremind.activity.MedicationRemindListActivity;
import com.dallerio.medicationremind.activity.MedicationRemindSeeActivity;
import com.dallerio.view.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** 服药提醒 (medication reminders): the list from the health hub, adding, viewing and editing a reminder. */
@RunWith(RobolectricTestRunner.class)
public class MedicationRemindJobsTest {

    static final String URL = Constant.AREA_API_INTERFACE_ADDRESS + "/PhoneRemindAction.do";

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
        AppRun.loginAs("13900001811", "abc123", "吴服药"); // registered by the first test, logged in again for each
    }

    // ---- helpers ----

    static String userId() {
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0)
                .getString("userId", null);
    }

    /** The user's reminders as the server keeps them. */
    static JSONArray stored() throws Exception {
        return AppRun.post(URL, AppRun.form("verbId", "queryPhoneRemind", "type", "A2", "phoneUserId", userId(),
                "tenantId", "009")).getJSONArray("data");
    }

    static JSONObject stored(String drug) throws Exception {
        JSONArray all = stored();
        for (int i = 0; i < all.length(); i++) {
            if (drug.equals(all.getJSONObject(i).getString("itemname"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** A reminder as the add screen sends it. */
    static void add(String drug, String times) throws Exception {
        AppRun.post(URL, AppRun.form("verbId", "addPhoneRemind", "type", "2", "phoneUserId", userId(), "tenantId", "009",
                "itemname", drug, "cycle", "每天", "time", times, "dosage", "2", "dosageUnits", "粒",
                "administrationDict", "口服"));
    }

    /** The health hub (home menu 健康档案) and its 服药提醒 row. */
    static ActivityController<MedicationRemindListActivity> listFromHub() {
        HealthListActivity hub = AppRun.launch(HealthListActivity.class, null);
        AppRun.click(hub, R.id.my_medicationremind_ll);
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(MedicationRemindListActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MedicationRemindListActivity.class, open).setup();
    }

    /** The list's row of the drug, drawn as the list draws it. */
    static View row(final Activity list, final String drug) throws Exception {
        final ListView lv = (ListView) list.findViewById(R.id.mdctionremind_homelistview);
        final View[] row = new View[1];
        AppRun.waitUntil("the row of " + drug, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter ad = lv.getAdapter();
                for (int i = 0; ad != null && i < ad.getCount(); i++) {
                    View v = ad.getView(i, null, lv);
                    if (drug.equals(((TextView) v.findViewById(R.id.drug_name)).getText().toString())) {
                        row[0] = v;
                        return true;
                    }
                }
                return false;
            }
        });
        return row[0];
    }

    /** The dose times of a row: each "time state". */
    static String times(View row) {
        ListView times = (ListView) row.findViewById(R.id.remind_time_listview);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < times.getAdapter().getCount(); i++) {
            List<String> t = AppRun.texts(times.getAdapter().getView(i, null, times));
            out.append(i > 0 ? "," : "").append(t.get(0)).append(" ").append(t.get(1));
        }
        return out.toString();
    }

    static void waitToast(final String text) throws Exception {
        AppRun.waitUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Turns a wheel to the item at index as a finger would (scroll, let go). */
    static void spin(WheelView wheel, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        int itemHeight = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getLayoutParams().height;
        wheel.scrollTo(0, index * itemHeight);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Waits until a wheel filled from the server holds n items. */
    static void waitItems(final WheelView wheel, final int n) throws Exception {
        AppRun.waitUntil(n + " items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) wheel.getChildAt(0)).getChildCount() == n + 2; // and the empty one each side
            }
        });
    }

    // ---- jobs ----

    /** The list's add button; drug, cycle, two times, dose and route; the new reminder is listed. */
    @Test
    public void addAReminderFromTheListAndSeeItListed() throws Exception {
        ActivityController<MedicationRemindListActivity> list = listFromHub();
        AppRun.click(list.get(), R.id.add_btn);
        MedicationRemindAddActivity add = (MedicationRemindAddActivity) AppRun.next(list.get());
        AppRun.type(add, R.id.yaoming_edt, "阿莫西林胶囊");
        AppRun.click(add, R.id.zhouqi_rl);
        spin((WheelView) add.findViewById(R.id.wheelView), 2);
        AppRun.click(add, R.id.zhouqi_sure);
        AppRun.click(add, R.id.add_time_btn);
        spin((WheelView) add.findViewById(R.id.time_hour_wheelview), 7);
        spin((WheelView) add.findViewById(R.id.time_minute_wheelview), 30);
        AppRun.click(add, R.id.time_sure);
        AppRun.click(add, R.id.add_time_btn);
        spin((WheelView) add.findViewById(R.id.time_hour_wheelview), 0);
        spin((WheelView) add.findViewById(R.id.time_minute_wheelview), 0);
        AppRun.click(add, R.id.time_sure);
        waitItems((WheelView) add.findViewById(R.id.yongliang_danwei_wheelview), 5);
        AppRun.click(add, R.id.yongliang_rl);
        spin((WheelView) add.findViewById(R.id.yongliang_num_wheelview), 1);
        spin((WheelView) add.findViewById(R.id.yongliang_danwei_wheelview), 1);
        AppRun.click(add, R.id.yongliang_sure);
        AppRun.click(add, R.id.tujing_rl);
        ListView routes = (ListView) add.findViewById(R.id.chanel_listview);
        routes.performItemClick(null, 0, 0);
        List<String> shown = AppRun.texts(add);
        assertTrue(shown.toString(), shown.contains("隔一天") && shown.contains("07:30") && shown.contains("00:00")
                && shown.contains("2粒") && shown.contains("口服"));
        AppRun.click(add, R.id.apply_add_btn);
        waitToast("添加成功");
        assertTrue(add.isFinishing());

        list.pause().resume(); // back on the list
        View row = row(list.get(), "阿莫西林胶囊");
        List<String> texts = AppRun.texts(row);
        assertTrue(texts.toString(), texts.contains("2粒") && texts.contains("口服") && texts.contains("隔一天"));
        assertTrue(times(row), times(row).startsWith("07:30 ") && times(row).endsWith(",00:00 未执行"));
        JSONObject kept = stored("阿莫西林胶囊");
        assertEquals("0730-0000", kept.getString("time"));
        assertEquals("2", kept.getString("dosage"));
        assertEquals("粒", kept.getString("dosageUnits"));
    }

    /** Switch a reminder, mark a dose taken, delete the reminder. */
    @Test
    public void switchTakeAndDeleteFromTheList() throws Exception {
        add("阿司匹林肠溶片", "0000");
        add("二甲双胍片", "0000-2359");
        ActivityController<MedicationRemindListActivity> list = listFromHub();
        View row = row(list.get(), "阿司匹林肠溶片");
        assertEquals("00:00 未执行", times(row));
        assertTrue(times(row(list.get(), "二甲双胍片")).startsWith("00:00 未执行,23:59 ")); // each row its own times

        // the switch slid over: the reminder is switched off on the server
        row.findViewById(R.id.closeopen).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1000, 1, 0));
        waitToast("关闭成功！");
        assertEquals("2", stored("阿司匹林肠溶片").getString("isFlagRemind"));

        // the state icon of a dose not taken: taken
        ListView times = (ListView) row.findViewById(R.id.remind_time_listview);
        times.getAdapter().getView(0, null, times).findViewById(R.id.state_img).performClick();
        AppRun.waitUntil("the dose taken", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "1".equals(stored("阿司匹林肠溶片").getJSONArray("message").getJSONObject(0).optString("isTake"));
            }
        });
        AppRun.settle();
        assertEquals("00:00 已执行", times(row));

        // delete: the row goes, on the server too
        final ListView lv = (ListView) list.get().findViewById(R.id.mdctionremind_homelistview);
        final int before = lv.getAdapter().getCount();
        row.findViewById(R.id.medication_item_delete_btn).performClick();
        AppRun.waitUntil("one row less", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter().getCount() == before - 1;
            }
        });
        assertEquals(null, stored("阿司匹林肠溶片"));
    }

    /** 查看 opens the reminder with its stored values; a changed route and an added time are saved. */
    @Test
    public void viewAndEditAReminder() throws Exception {
        add("硝苯地平片", "0800");
        ActivityController<MedicationRemindListActivity> list = listFromHub();
        row(list.get(), "硝苯地平片").findViewById(R.id.medication_item_find_btn).performClick();
        MedicationRemindSeeActivity see = (MedicationRemindSeeActivity) AppRun.next(list.get());
        assertEquals("硝苯地平片", ((TextView) see.findViewById(R.id.yaoming_edt)).getText().toString());
        List<String> shown = AppRun.texts(see);
        assertTrue(shown.toString(), shown.contains("每天") && shown.contains("2粒") && shown.contains("口服")
                && shown.contains("08:00"));

        AppRun.settle(); // the routes from the server
        AppRun.click(see, R.id.tujing_rl);
        ((ListView) see.findViewById(R.id.chanel_listview)).performItemClick(null, 1, 1);
        AppRun.click(see, R.id.add_time_btn);
        spin((WheelView) see.findViewById(R.id.time_hour_wheelview), 20);
        AppRun.click(see, R.id.time_sure);
        AppRun.click(see, R.id.apply_add_btn);
        waitToast("修改成功");
        JSONObject kept = stored("硝苯地平片");
        assertEquals("含服", kept.getString("administrationDict"));
        assertEquals("0800-2000", kept.getString("time"));
        assertEquals("1", kept.getString("isFlagRemind"));
    }

    /** A reminder switched off on the list stays off when it is then opened with 查看 and saved. */
    @Test
    public void aSwitchedOffReminderStaysOffWhenEdited() throws Exception {
        add("辛伐他汀片", "2100");
        ActivityController<MedicationRemindListActivity> list = listFromHub();
        row(list.get(), "辛伐他汀片").findViewById(R.id.closeopen)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1000, 1, 0));
        waitToast("关闭成功！");
        row(list.get(), "辛伐他汀片").findViewById(R.id.medication_item_find_btn).performClick();
        MedicationRemindSeeActivity see = (MedicationRemindSeeActivity) AppRun.next(list.get());
        AppRun.settle();
        AppRun.click(see, R.id.apply_add_btn);
        waitToast("修改成功");
        assertEquals("2", stored("辛伐他汀片").getString("isFlagRemind"));
    }

    // ---- rules ----

    /** The add screen asks for the fields in order and sends nothing until they are there. */
    @Test
    public void addingNeedsANameACycleAndATime() throws Exception {
        MedicationRemindAddActivity add = AppRun.launch(MedicationRemindAddActivity.class, null);
        AppRun.click(add, R.id.apply_add_btn);
        assertEquals("请填写药名", ShadowToast.getTextOfLatestToast());
        AppRun.type(add, R.id.yaoming_edt, "维生素C片");
        AppRun.click(add, R.id.apply_add_btn);
        assertEquals("请选择服药周期", ShadowToast.getTextOfLatestToast());
        AppRun.click(add, R.id.zhouqi_rl);
        AppRun.click(add, R.id.zhouqi_sure);
        AppRun.click(add, R.id.apply_add_btn);
        assertEquals("请选择服药时间", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
        assertEquals(null, stored("维生素C片"));
    }

    /** An edit of a reminder the server no longer has shows the server's error and keeps the screen. */
    @Test
    public void editingAReminderDeletedMeanwhileShowsTheServersError() throws Exception {
        add("氯雷他定片", "2100");
        String id = stored("氯雷他定片").getString("id");
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MedicationRemindSeeActivity.class);
        open.putExtra("itemname", "氯雷他定片");
        open.putExtra("yongliangnum", "2");
        open.putExtra("yongliangdanwei", "粒");
        open.putExtra("zhouqi", "每天");
        open.putExtra("tujing", "口服");
        open.putExtra("id", id);
        open.putExtra("isFlagRemind", "1");
        open.putStringArrayListExtra("list", new java.util.ArrayList<String>(java.util.Arrays.asList("2100")));
        MedicationRemindSeeActivity see = AppRun.launch(MedicationRemindSeeActivity.class, open);
        AppRun.post(URL, AppRun.form("verbId", "deletePhoneRemind", "id", id));
        AppRun.click(see, R.id.apply_add_btn);
        waitToast("没有找到该服药提醒");
        assertTrue(!see.isFinishing());
    }
}
