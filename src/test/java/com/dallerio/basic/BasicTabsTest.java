package com.dallerio.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.MessageListActivity;
import com.dallerio.basic.activity.MyRelativeActivity;
import com.dallerio.basic.activity.NewsInformationActivity;
import com.dallerio.basic.activity.RelativeAddActivity;
import com.dallerio.basic.activity.ScanningLoginActivity;
import com.dallerio.basic.activity.SearchActivity;
import com.dallerio.basic.js.InJavascript420;
import com.dallerio.common.Constant;
import com.dallerio.zxing.camera.activity.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The main screen's tabs (home, all menus, focus, messages) and what they open: web pages, search, QR login. */
@RunWith(RobolectricTestRunner.class)
public class BasicTabsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** The home tab with the server's menus, carousel and news. */
    static MainActivity home() throws Exception {
        final MainActivity main = BasicJobsTest.main();
        AppRun.waitUntil("the home tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager menus = (ViewPager) main.findViewById(R.id.menu_viewpager);
                ListView news = (ListView) main.findViewById(R.id.information_listview);
                return menus.getAdapter() != null && menus.getAdapter().getCount() > 0
                        && news.getAdapter() != null && news.getAdapter().getCount() > 0;
            }
        });
        return main;
    }

    /** Screens that the server's data names (menus, banners); the app finds them by name. */
    static final Class<?>[] NAMED = {com.dallerio.appointment.activity.AppointActivity.class,
            com.dallerio.communityhealthservice.activity.MyCommunityReadyActivity.class};

    static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    static View layoutRow(RecyclerView rv, int i) {
        BasicSettingsTest.row(rv);
        return rv.getChildAt(i);
    }

    /** Taps the i-th row of a RecyclerView (its item-touch listener). */
    static void tapRow(RecyclerView rv, int i) {
        View row = layoutRow(rv, i);
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + 5;
        float y = row.getTop() + 5;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aBannerOpensItsScreenAndAMenuNeedingLoginAsksForItFirst() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.banner_viewpager));
        assertEquals("com.dallerio.appointment.activity.AppointActivity", started(main));

        GridView firstPage = (GridView) ((ViewPager) main.findViewById(R.id.menu_viewpager)).getChildAt(0);
        firstPage.performItemClick(null, 3, 3); // 社区健康, loginFlag 1
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("com.dallerio.communityhealthservice.activity.MyCommunityReadyActivity",
                login.getStringExtra("className"));
        AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/registerAction.do", AppRun.form("verbId", "regisgerApp",
                "mobileTel", "13600000001", "password", "abc123", "name", "刘一", "idNo", BasicJobsTest.ID_NO));
        final LoginActivity screen = (LoginActivity) AppRun.follow(login);
        AppRun.type(screen, R.id.login_phone_et, "13600000001");
        AppRun.type(screen, R.id.login_password_et, "abc123");
        AppRun.click(screen, R.id.login_btn);
        AppRun.waitUntil("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("com.dallerio.communityhealthservice.activity.MyCommunityReadyActivity", started(screen));
    }

    @Test
    public void healthNewsRowsOpenTheirPagesAndTheFullList() throws Exception {
        AppRun.loginAs("13600000002", "abc123", "陈二");
        MainActivity main = home();
        ListView news = (ListView) main.findViewById(R.id.information_listview);
        news.performItemClick(null, 1, 1);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(HttpsWebViewActivity.class.getName(), page.getComponent().getClassName());
        String address = Constant.AREA_API_INTERFACE_ADDRESS + "/healthInformation/jiankangzixun/jianKangZiXunMingXi.html?data=";
        assertTrue(page.getStringExtra("urlAddress"), page.getStringExtra("urlAddress").startsWith(address));
        String html = new String(AppRun.get(page.getStringExtra("urlAddress")), "UTF-8"); // the page the web view loads
        assertTrue(html, html.contains("高血压患者的饮食建议") && html.contains("少盐少油，多吃蔬菜水果。"));
        assertEquals(null, AppRun.get(address + "999")); // an id the server lacks

        AppRun.click(main, R.id.moreTextLayout);
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals("1", more.getStringExtra("flag"));
        NewsInformationActivity all = (NewsInformationActivity) AppRun.follow(more);
        AppRun.settle();
        List<String> shown = AppRun.texts(all);
        assertTrue(shown.toString(), shown.contains("冬季老人如何预防感冒") && shown.contains("儿童疫苗接种时间表"));
        assertTrue(shown.toString(), !shown.contains("市人民医院新门诊楼启用")); // another kind of news
    }

    @Test
    public void myMenusAreEditedSavedAndShownOnTheHomeTab() throws Exception {
        AppRun.loginAs("13600000003", "abc123", "张三");
        final MainActivity main = home();
        ((android.widget.RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_dict);
        AppRun.settle();
        final GridView all = (GridView) main.findViewById(R.id.mymenuGridView);
        final GridView mine = (GridView) main.findViewById(R.id.menuGridView);
        AppRun.waitUntil("all menus and mine", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return all.getAdapter() != null && all.getAdapter().getCount() > 0
                        && mine.getAdapter() != null && mine.getAdapter().getCount() == 10;
            }
        });
        AppRun.click(main, R.id.bianji_tv); // 管理
        View first = all.getAdapter().getView(0, null, all);
        String added = AppRun.texts(first).get(0);
        first.findViewById(R.id.mymenu_jiaobiao).performClick();
        AppRun.click(main, R.id.bianji_tv); // 完成: saved
        BasicJobsTest.waitToast("操作成功！");
        JSONObject reply = AppRun.post(Constant.BASE_INTERFACE_ADDRESS + "/home.do", AppRun.form("verbId",
                "findLoginHomeMenuList", "userId", main.getUserInfo().getUserId()));
        JSONArray saved = reply.getJSONObject("data").getJSONArray("homeMenu");
        assertEquals(11, saved.length());
        assertEquals(added, saved.getJSONObject(10).getString("menuDetail"));

        ((android.widget.RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_home);
        AppRun.waitUntil("the home tab with the added menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager menus = (ViewPager) main.findViewById(R.id.menu_viewpager);
                if (menus == null || menus.getAdapter() == null || menus.getChildCount() < 2) {
                    return false;
                }
                List<String> shown = new ArrayList<String>();
                for (int i = 0; i < menus.getChildCount(); i++) {
                    GridView g = (GridView) menus.getChildAt(i);
                    for (int j = 0; j < g.getAdapter().getCount(); j++) {
                        shown.addAll(AppRun.texts(g.getAdapter().getView(j, null, g)));
                    }
                }
                return shown.size() == 11;
            }
        });
    }

    @Test
    public void aWebMenuOpensThePageWhoseBridgeKnowsTheUser() throws Exception {
        AppRun.loginAs("13600000004", "abc123", "李四");
        MainActivity main = home();
        ((android.widget.RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_dict);
        AppRun.settle();
        final GridView all = (GridView) main.findViewById(R.id.mymenuGridView);
        AppRun.waitUntil("all menus", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return all.getAdapter() != null && all.getAdapter().getCount() > 10;
            }
        });
        int web = -1;
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            if (AppRun.texts(all.getAdapter().getView(i, null, all)).contains("健康评估")) {
                web = i;
            }
        }
        all.performItemClick(null, web, web);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(HttpsWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constant.AREA_API_SERVER_ROOT + "/healthAssess/pingGu.html?deviceType=android&tenantId=1000",
                page.getStringExtra("urlAddress"));
        HttpsWebViewActivity screen = (HttpsWebViewActivity) AppRun.follow(page);
        WebView view = (WebView) screen.findViewById(com.example.areaappsdk.R.id.webView);
        assertEquals(page.getStringExtra("urlAddress"), shadowOf(view).getLastLoadedUrl());
        InJavascript420 bridge = (InJavascript420) shadowOf(view).getJavascriptInterface("android");
        assertEquals("李四", bridge.getName());
        assertEquals(screen.getUserInfo().getUserId(), bridge.getUserId());
        assertEquals("13600000004", bridge.getMobileTel());
        // the page the web view loads is served: an HTML page whose script calls only the bridge's methods
        String html = new String(AppRun.get(shadowOf(view).getLastLoadedUrl()), "UTF-8");
        assertTrue(html, html.contains("<title>健康评估</title>"));
        List<String> called = bridgeCalls(html);
        assertTrue(called.toString(), called.contains("getName") && called.contains("setTitle"));
    }

    /** The bridge methods that a page's script calls (app.x(...)), each one the bridge offers to scripts. */
    static List<String> bridgeCalls(String html) throws Exception {
        java.util.regex.Matcher calls = java.util.regex.Pattern.compile("app\\.(\\w+)\\(").matcher(html);
        List<String> called = new ArrayList<String>();
        while (calls.find()) {
            called.add(calls.group(1));
            assertTrue(calls.group(1), InJavascript420.class.getMethod(calls.group(1), bridgeArgs(calls.group(1)))
                    .isAnnotationPresent(android.webkit.JavascriptInterface.class));
        }
        return called;
    }

    /** The parameter types of the bridge method of that name. */
    static Class<?>[] bridgeArgs(String name) {
        for (java.lang.reflect.Method m : InJavascript420.class.getMethods()) {
            if (m.getName().equals(name)) {
                return m.getParameterTypes();
            }
        }
        throw new AssertionError("the bridge has no method " + name);
    }

    @Test
    public void focusTilesOpenTheirScreens() throws Exception {
        MainActivity main = home();
        ((android.widget.RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_focus);
        AppRun.settle();
        int[] tiles = {R.id.relatives, R.id.hospital, R.id.doctor, R.id.epidemic, R.id.test, R.id.attainment_test,
                R.id.journal_rl};
        String[] screens = {MyRelativeActivity.class.getName(), "com.dallerio.focus.activity.FocusHspActivity",
                "com.dallerio.focus.activity.FocusDoctorActivity", "com.dallerio.focus.activity.FocusEpidemicActivity",
                "com.dallerio.selftest.activity.SelfTestSubjectActivity",
                "com.dallerio.healthattainmenttest.activity.HealthAttainmentTestListActivity",
                "com.dallerio.healthjournal.activity.HealthJournalActivity"};
        for (int i = 0; i < tiles.length; i++) {
            AppRun.click(main, tiles[i]);
            assertEquals(screens[i], started(main));
        }
    }

    @Test
    public void relativesApplyAcceptAndCancel() throws Exception {
        String herIdNo = "110101198505120029";
        AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/registerAction.do", AppRun.form("verbId", "regisgerApp",
                "mobileTel", "13600000005", "password", "abc123", "name", "韩梅梅", "idNo", herIdNo,
                "commConfigSexName", "女"));
        AppRun.loginAs("13600000006", "abc123", "李雷");
        MyRelativeActivity mine = AppRun.launch(MyRelativeActivity.class, null);
        AppRun.click(mine, R.id.function_textview); // 添加
        RelativeAddActivity add = (RelativeAddActivity) AppRun.next(mine);
        AppRun.type(add, R.id.re_ed_name, "韩梅梅");
        AppRun.type(add, R.id.re_ed_id_no, herIdNo);
        AppRun.type(add, R.id.re_ed_mobiletel, "13600000005");
        AppRun.click(add, R.id.submit_focus);
        assertEquals("请选择关系！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AppRun.click(add, R.id.re_ed_relation);
        AppRun.waitUntil("the relations", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.sure).performClick());
        AppRun.click(add, R.id.submit_focus);
        BasicJobsTest.waitToast("关注申请已提交，等待对方同意");
        assertTrue(add.isFinishing());

        AppRun.loginAs("13600000005", "abc123", "韩梅梅");
        MyRelativeActivity hers = AppRun.launch(MyRelativeActivity.class, null);
        ListView list = (ListView) hers.findViewById(R.id.relative_listView);
        AppRun.settle();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        List<String> shown = AppRun.texts(row);
        assertTrue(shown.toString(), shown.get(0).startsWith("李雷（") && shown.contains("接受关注")
                && shown.contains("13600000006"));
        row.findViewById(R.id.relative_btn).performClick();
        BasicJobsTest.waitToast("已接受关注");

        AppRun.loginAs("13600000006", "abc123", "李雷");
        MyRelativeActivity his = AppRun.launch(MyRelativeActivity.class, null);
        final ListView hisList = (ListView) his.findViewById(R.id.relative_listView);
        AppRun.settle();
        row = hisList.getAdapter().getView(0, null, hisList);
        shown = AppRun.texts(row);
        assertTrue(shown.toString(), shown.get(0).startsWith("韩梅梅（") && shown.contains("取消关注")
                && shown.contains("女") && shown.contains(herIdNo));
        row.findViewById(R.id.relative_btn).performClick();
        BasicJobsTest.waitToast("已取消关注");
        AppRun.waitUntil("an empty list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hisList.getAdapter().getCount() == 0;
            }
        });
    }

    /** The home's message tab, once it shows its message types (two of them). */
    static RecyclerView messageTypes(MainActivity main) throws Exception {
        return messageTypes(main, 2);
    }

    static RecyclerView messageTypes(MainActivity main, final int count) throws Exception {
        ((android.widget.RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_rem);
        AppRun.settle();
        final RecyclerView types = (RecyclerView) main.findViewById(R.id.message_recycler_view);
        AppRun.waitUntil("the message types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return types.getAdapter() != null && types.getAdapter().getItemCount() == count;
            }
        });
        return types;
    }

    /** A news (H2) and a notice (H3) message open the pages of their records. */
    @Test
    public void newsAndNoticeMessagesOpenTheirRecordsPages() throws Exception {
        AppRun.loginAs("13600000020", "abc123", "周十"); // the messages' account (data/basic.json)
        MainActivity main = home();
        tapRow(messageTypes(main, 1), 0);
        MessageListActivity list = (MessageListActivity) AppRun.follow(shadowOf(main).getNextStartedActivity());
        final ListView rows = (ListView) list.findViewById(R.id.message_listView);
        AppRun.waitUntil("the two messages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 2 + rows.getFooterViewsCount();
            }
        });
        List<String> pages = new ArrayList<String>();
        for (int i = rows.getHeaderViewsCount(); i < rows.getHeaderViewsCount() + 2; i++) {
            rows.performItemClick(null, i, i);
            String address = shadowOf(list).getNextStartedActivity().getStringExtra("urlAddress");
            pages.add(address.replaceAll("\\?.*", "") + " " + new String(AppRun.get(address), "UTF-8"));
        }
        java.util.Collections.sort(pages); // gongGao (the notice) before xinWen (the news)
        assertTrue(pages.toString(), pages.get(0).startsWith(Constant.AREA_API_INTERFACE_ADDRESS
                + "/healthInformation/gongGao/gongGaoMingXi.html ") && pages.get(0).contains("元旦期间门诊正常开放。"));
        assertTrue(pages.toString(), pages.get(1).startsWith(Constant.AREA_API_INTERFACE_ADDRESS
                + "/healthInformation/xinWen/xinWenMingXi.html ") && pages.get(1).contains("市人民医院新门诊楼启用"));
    }

    @Test
    public void messagesByTypeArePagedOpenedAndDeleted() throws Exception {
        AppRun.loginAs("13600000007", "abc123", "王五");
        final MainActivity main = home();
        RecyclerView types = messageTypes(main);
        List<String> shown = AppRun.texts(layoutRow(types, 0));
        assertTrue(shown.toString(), shown.contains("系统提示") && shown.contains("3")); // 3 unread
        tapRow(types, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("TYPE_SYSTEM", open.getStringExtra("tag_text"));
        MessageListActivity list = (MessageListActivity) AppRun.follow(open);
        final ListView rows = (ListView) list.findViewById(R.id.message_listView);
        AppRun.settle();
        final int page = rows.getAdapter().getCount();
        list.onLoadMore();
        AppRun.waitUntil("the second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() > page;
            }
        });
        int count = rows.getAdapter().getCount();
        assertEquals(page + 1, count);

        // the newest message (unread) opens its screen and becomes read
        int unread = -1;
        for (int i = 0; i < count; i++) {
            Object item = rows.getAdapter().getItem(i); // null for the list's header and footer
            if (item != null && "系统通知21".equals(((com.dallerio.basic.bean.ChildMessageDataBean) item).messageTitle)) {
                unread = i;
            }
        }
        rows.performItemClick(null, unread, unread);
        assertEquals("com.dallerio.remind.activity.RemindBaseViewActivity", started(list));
        AppRun.settle();
        assertEquals("1", ((com.dallerio.basic.bean.ChildMessageDataBean) rows.getAdapter().getItem(unread)).isRead);

        AppRun.click(list, R.id.right_textview); // 删除: pick messages
        rows.performItemClick(null, unread, unread);
        AppRun.click(list, R.id.right_textview);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick());
        JSONObject left = null;
        for (int i = 0; i < 50; i++) {
            AppRun.settle();
            left = AppRun.post(Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do", AppRun.form("verbId",
                    "getMessageByTaskType", "userId", main.getUserInfo().getUserId(), "taskType", "TYPE_SYSTEM"));
            if (left.getJSONArray("data").length() == 20) {
                break;
            }
        }
        assertEquals(20, left.getJSONArray("data").length());
    }

    @Test
    public void searchOpensAMenuKeepsItAndClearsTheHistory() throws Exception {
        AppRun.loginAs("13600000008", "abc123", "孙七");
        MainActivity main = BasicJobsTest.main();
        AppRun.click(main, R.id.main_menu_search_tv);
        SearchActivity search = (SearchActivity) AppRun.next(main);
        search.findViewById(R.id.search).requestFocus();
        AppRun.settle();
        AppRun.type(search, R.id.search, "预约");
        AppRun.settle();
        ListView hits = (ListView) search.findViewById(R.id.textchangeListview);
        assertEquals(View.VISIBLE, hits.getVisibility());
        assertEquals("预约挂号", AppRun.texts(hits.getAdapter().getView(0, null, hits)).get(0));
        hits.performItemClick(null, 0, 0);
        assertEquals("com.dallerio.appointment.activity.AppointActivity", started(search));
        final ListView history = (ListView) search.findViewById(R.id.search_listview);
        AppRun.waitUntil("the kept search", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.getAdapter() != null && history.getAdapter().getCount() == 1;
            }
        });
        AppRun.click(search, R.id.clear_search_list1);
        BasicJobsTest.waitToast("删除成功");
        AppRun.settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.norecord).getVisibility());
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void aPortalLoginIsConfirmedByScanningItsCode() throws Exception {
        AppRun.loginAs("13600000009", "abc123", "周八");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = home();
        AppRun.click(main, R.id.title_left_iv);
        CaptureActivity capture = (CaptureActivity) AppRun.next(main);
        AppRun.type(capture, R.id.capture_result_et, "QR-8F2A");
        AppRun.click(capture, R.id.capture_ok_btn);
        Intent confirm = shadowOf(capture).getNextStartedActivity();
        assertEquals("QR-8F2A", confirm.getStringExtra("code"));
        ScanningLoginActivity scanning = (ScanningLoginActivity) AppRun.follow(confirm);
        AppRun.click(scanning, R.id.yes_login);
        BasicJobsTest.waitToast("居民门户网站已登录！");
        assertTrue(scanning.isFinishing());
    }

    /** A system message opens with its template filled in and its time as the list shows it. */
    @Test
    public void aSystemMessageOpensWithItsTextAndTime() throws Exception {
        AppRun.loginAs("13600000007", "abc123", "王五"); // the messages' account (data/basic.json)
        final MainActivity main = home();
        RecyclerView types = messageTypes(main);
        tapRow(types, 0);
        MessageListActivity list = (MessageListActivity) AppRun.follow(shadowOf(main).getNextStartedActivity());
        final ListView rows = (ListView) list.findViewById(R.id.message_listView);
        final int[] at = {-1};
        AppRun.waitUntil("the message 系统通知1", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                    Object item = rows.getAdapter().getItem(i); // null for the list's header and footer
                    if (item != null && "系统通知1".equals(((com.dallerio.basic.bean.ChildMessageDataBean) item).messageTitle)) {
                        at[0] = i;
                    }
                }
                return at[0] >= 0;
            }
        });
        rows.performItemClick(null, at[0], at[0]);
        final Activity msg = AppRun.next(list);
        AppRun.waitUntil("the message text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) msg.findViewById(R.id.msgContent)).getText().length() > 0;
            }
        });
        assertEquals("系统维护通知第1条，给您带来不便，敬请谅解。", ((TextView) msg.findViewById(R.id.msgContent)).getText().toString());
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(1512090000000L)),
                ((TextView) msg.findViewById(R.id.msgTime)).getText().toString());
    }

    /** Messages are their user's: a new user has none of another user's. */
    @Test
    public void aNewUserHasNoneOfAnotherUsersMessages() throws Exception {
        AppRun.loginAs("13600000019", "abc123", "郑九");
        final MainActivity main = home();
        ((android.widget.RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_rem);
        AppRun.settle();
        AppRun.settle();
        RecyclerView types = (RecyclerView) main.findViewById(R.id.message_recycler_view);
        assertEquals(0, types.getAdapter() == null ? 0 : types.getAdapter().getItemCount());
    }
}
