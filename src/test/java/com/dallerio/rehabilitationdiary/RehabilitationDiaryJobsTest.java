package com.dallerio.rehabilitationdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.rehabilitationdiary.activity.RehabilitationDiaryAddActivity;
import com.dallerio.rehabilitationdiary.activity.RehabilitationDiaryDelActivity;
import com.dallerio.rehabilitationdiary.activity.RehabilitationDiaryEditActivity;
import com.dallerio.rehabilitationdiary.activity.RehabilitationDiaryListActivity;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** Rehabilitation diary: from the 康复日记 menu item. */
@RunWith(RobolectricTestRunner.class)
public class RehabilitationDiaryJobsTest {

    static final String API = Constant.AREA_API_INTERFACE_ADDRESS + "/RehabilitationDiaryAction.do";
    private static long phone = 13900000200L;
    private String me;

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @Before
    public void user() throws Exception {
        AppRun.loginAs(String.valueOf(phone++), "abc123", "赵六");
        me = ((com.dallerio.basic.activity.ActivitySupport) AppRun.launch(RehabilitationDiaryAddActivity.class,
                new Intent().putExtra("flag", "1"))).getUserInfo().getUserId();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** A diary as the Add screen saves it. */
    void diary(String title, String content) throws Exception {
        AppRun.post(API, AppRun.form("verbId", "save", "phoneUserId", me, "tenantId", "009", "title", title,
                "content", content));
    }

    JSONArray stored() throws Exception {
        return AppRun.post(API, AppRun.form("verbId", "query", "phoneUserId", me, "tenantId", "009", "title", "",
                "pageNo", "1", "pageSize", "100", "id", "")).getJSONArray("data");
    }

    /** The list, opened from the home menu item as HomeFragment opens it. */
    static RehabilitationDiaryListActivity list(final String expect) throws Exception {
        final RehabilitationDiaryListActivity list = (RehabilitationDiaryListActivity)
                com.dallerio.healthjournal.HealthJournalJobsTest.fromMenu("康复日记");
        AppRun.waitUntil("the diaries", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(list).contains(expect);
            }
        });
        return list;
    }

    static void menu(Activity a, int item) {
        AppRun.click(a, R.id.function_textview);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.getContentView().findViewById(item).performClick());
    }

    static void waitFinished(final Activity a) throws Exception {
        AppRun.waitUntil(a.getClass().getSimpleName() + " finished", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    // list and search, add from the list's menu
    @Test
    public void listSearchAndAddADiary() throws Exception {
        diary("第一周", "每天练习行走十分钟");
        diary("第二周", "可以自己上下楼梯了");
        RehabilitationDiaryListActivity list = list("第二周");
        assertTrue(AppRun.texts(list).contains("第一周"));
        AppRun.type(list, R.id.diary_edit, "二");
        AppRun.click(list, R.id.search_txt);
        AppRun.settle();
        List<String> shown = AppRun.texts(list);
        assertTrue(shown.toString(), shown.contains("第二周") && !shown.contains("第一周"));
        menu(list, R.id.modify);
        Activity add = AppRun.next(list);
        assertTrue(add instanceof RehabilitationDiaryAddActivity);
        AppRun.type(add, R.id.edit_title, "第三周");
        AppRun.type(add, R.id.edit_content, "拐杖可以放下了");
        AppRun.click(add, R.id.adddiary_btn);
        waitFinished(add);
        assertEquals("第三周", stored().getJSONObject(2).getString("title"));
        assertEquals("拐杖可以放下了", stored().getJSONObject(2).getString("content"));
    }

    // empty title or content is refused; a server error is shown
    @Test
    public void emptyTitleOrContentIsRefusedAndServerErrorsAreShown() throws Exception {
        Activity add = AppRun.launch(RehabilitationDiaryAddActivity.class, new Intent().putExtra("flag", "1"));
        AppRun.type(add, R.id.edit_content, "内容");
        AppRun.click(add, R.id.adddiary_btn);
        assertEquals("标题为空", ShadowToast.getTextOfLatestToast());
        AppRun.type(add, R.id.edit_title, "标题");
        AppRun.type(add, R.id.edit_content, "");
        AppRun.click(add, R.id.adddiary_btn);
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        AppRun.settle();
        assertEquals(0, stored().length());
        // modifying a diary that is gone
        Activity modify = AppRun.launch(RehabilitationDiaryAddActivity.class, new Intent().putExtra("flag", "2")
                .putExtra("id", "404").putExtra("title", "旧").putExtra("content", "旧"));
        AppRun.click(modify, R.id.adddiary_btn);
        AppRun.waitUntil("the error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "日记不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(!modify.isFinishing());
    }

    // read one, modify it, delete it
    @Test
    public void readOneThenModifyAndDeleteIt() throws Exception {
        diary("术后第一天", "伤口有点疼");
        RehabilitationDiaryListActivity list = list("术后第一天");
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.listview))
                .getRefreshableView();
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        Activity read = AppRun.next(list);
        assertTrue(read instanceof RehabilitationDiaryEditActivity);
        List<String> shown = AppRun.texts(read);
        assertTrue(shown.toString(), shown.contains("术后第一天") && shown.contains("伤口有点疼"));
        menu(read, R.id.modify);
        Activity modify = AppRun.next(read);
        assertTrue(AppRun.texts(modify).contains("修改日记"));
        AppRun.type(modify, R.id.edit_content, "伤口不疼了");
        AppRun.click(modify, R.id.adddiary_btn);
        waitFinished(modify);
        assertEquals("伤口不疼了", stored().getJSONObject(0).getString("content"));
        menu(read, R.id.delete);
        waitFinished(read);
        assertEquals(0, stored().length());
    }

    // exactly the chosen ones go
    @Test
    public void deleteSeveralRemovesExactlyTheChosenOnes() throws Exception {
        diary("一", "a");
        diary("二", "b");
        diary("三", "c");
        RehabilitationDiaryListActivity list = list("三");
        menu(list, R.id.delete);
        final Activity del = AppRun.next(list);
        assertTrue(del instanceof RehabilitationDiaryDelActivity);
        final ListView rows = (ListView) del.findViewById(R.id.del_listview);
        AppRun.settle();
        rows.getChildAt(0).findViewById(R.id.del_img).performClick();
        AppRun.settle();
        rows.getChildAt(2).findViewById(R.id.del_img).performClick();
        AppRun.click(del, R.id.del_btn);
        AppRun.waitUntil("the rows removed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        AppRun.settle();
        List<String> shown = AppRun.texts(del);
        assertTrue(shown.toString(), shown.contains("二:") && !shown.contains("一:") && !shown.contains("三:"));
        JSONArray left = stored();
        assertEquals(1, left.length());
        assertEquals("二", left.getJSONObject(0).getString("title"));
        // nothing is left chosen on the remaining rows
        assertTrue(!((com.dallerio.rehabilitationdiary.adapter.RehabilitationDiaryDelListAdapter) rows.getAdapter())
                .getMap().containsValue(true));
    }
}
