package com.dallerio.medicalhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.medicalhome.activity.MedicalHomeActivity;
import com.amap.api.location.LocationManagerProxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Home-care services (医护上门): browsing, ordering and paying, orders, services and their visits, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MedicalHomeJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
        LocationManagerProxy.setTestLocation(null, null, null);
        MainActivity.cityaddress = "";
        MainActivity.quaddress = "";
    }

    // ---- helpers ----

    /** The home-care home page as the home menu 医护上门 opens it (located in 焦作市), with its institutions and services. */
    static MedicalHomeActivity homeCareFromTheMenu() throws Exception {
        LocationManagerProxy.setTestLocation(35.22, 113.24, "焦作市");
        RuntimeEnvironment.getApplication().getSharedPreferences("appConfig", Context.MODE_PRIVATE)
                .edit().putBoolean("guideShown", true).commit();
        final MainActivity main = AppRun.launch(MainActivity.class, null);
        AppRun.waitUntil("the home menus", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager menus = (ViewPager) main.findViewById(R.id.menu_viewpager);
                return menus.getAdapter() != null && menus.getAdapter().getCount() > 0 && menus.getChildCount() > 0;
            }
        });
        GridView firstPage = (GridView) ((ViewPager) main.findViewById(R.id.menu_viewpager)).getChildAt(0);
        int at = -1;
        for (int i = 0; i < firstPage.getAdapter().getCount(); i++) {
            if (AppRun.texts(firstPage.getAdapter().getView(i, null, firstPage)).contains("医护上门")) {
                at = i;
            }
        }
        assertTrue("the menu 医护上门", at >= 0);
        firstPage.performItemClick(null, at, at);
        return shown((MedicalHomeActivity) AppRun.next(main));
    }

    /** The home-care home page started as the menu starts it, the app located in 焦作市 (the other tests' way in). */
    static MedicalHomeActivity homeCare() throws Exception {
        MainActivity.cityaddress = "焦作市";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalHomeActivity.class);
        intent.putExtra("menuid", "医护上门");
        return shown((MedicalHomeActivity) AppRun.follow(intent));
    }

    static MedicalHomeActivity shown(MedicalHomeActivity home) throws Exception {
        rows((ListView) home.findViewById(R.id.service_hsp_listview), 2);
        rows((ListView) home.findViewById(R.id.recommended_service_listview), 3);
        return home;
    }

    /** Waits until the list has at least n rows (header views not counted). */
    static ListView rows(final ListView lv, final int n) throws Exception {
        AppRun.waitUntil(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter a = lv.getAdapter();
                return a != null && a.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= n;
            }
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return lv;
    }

    /** The texts of the list's row (position counted with the header views) as its adapter draws it. */
    static List<String> row(ListView lv, int position) {
        return AppRun.texts(lv.getAdapter().getView(position, null, lv));
    }

    static List<String> rowTexts(ListView lv) {
        List<String> out = new ArrayList<String>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            out.addAll(row(lv, i));
        }
        return out;
    }

    static RecyclerView recycler(final Activity a, final int id, final int n) throws Exception {
        AppRun.waitUntil(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView rv = (RecyclerView) a.findViewById(id);
                return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() >= n;
            }
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        layout(rv);
        return rv;
    }

    static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    static List<String> recyclerTexts(RecyclerView rv) {
        layout(rv);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.addAll(AppRun.texts(rv.getChildAt(i)));
        }
        return out;
    }

    /** Taps the i-th row of a RecyclerView (its item-touch listener). */
    static void tapRow(RecyclerView rv, int i) {
        layout(rv);
        View row = rv.getChildAt(i);
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + 5;
        float y = row.getTop() + 5;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitText(final Activity a, final int id, final String text) throws Exception {
        AppRun.waitUntil("\"" + text + "\" on " + a.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(a, id));
            }
        });
    }

    static void waitToast(final String text) throws Exception {
        AppRun.waitUntil("the message " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The screen of the given kind that the activity started (skipping others), launched as Android would. */
    static Activity nextOf(final Activity from, final Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        AppRun.waitUntil(screen.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        });
        return AppRun.follow(found[0]);
    }

    // ---- jobs ----

    /** Menu 医护上门 -> the city's institutions and recommended services; shown again from the cache first. */
    @Test
    public void homePageShowsTheCitysInstitutionsAndRecommendedServices() throws Exception {
        MedicalHomeActivity home = homeCareFromTheMenu();
        assertEquals("医护到家", text(home, R.id.title));
        assertEquals("焦作市", text(home, R.id.function_textview));
        List<String> hsps = rowTexts((ListView) home.findViewById(R.id.service_hsp_listview));
        assertTrue(hsps.toString(), hsps.contains("解放区文化路社区卫生服务中心") && hsps.contains("中站区人民医院")
                && hsps.contains("焦作市解放区文化路80号"));
        List<String> services = rowTexts((ListView) home.findViewById(R.id.recommended_service_listview));
        assertTrue(services.toString(), services.contains("上门打针") && services.contains("压疮护理")
                && services.contains("康复理疗"));
    }

    /** The home tab, once located in 焦作市中站区, shows that district's recommended services; a row opens its service. */
    @Test
    public void homeTabShowsTheLocatedDistrictsRecommendedServices() throws Exception {
        try {
            LocationManagerProxy.setTestLocation(35.20, 113.20, "焦作市", "中站区");
            RuntimeEnvironment.getApplication().getSharedPreferences("appConfig", Context.MODE_PRIVATE)
                    .edit().putBoolean("guideShown", true).commit();
            MainActivity main = AppRun.launch(MainActivity.class, null);
            final RecyclerView grid = (RecyclerView) main.findViewById(R.id.service_recyclerview);
            AppRun.waitUntil("the recommended services", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return grid.getAdapter().getItemCount() > 0;
                }
            });
            List<String> shown = recyclerTexts(grid);
            assertTrue(shown.toString(), shown.contains("康复理疗") && !shown.contains("上门打针"));
            tapRow(grid, 0);
            Activity details = nextOf(main, com.dallerio.medicalhome.activity.MedicalHomeServiceDetailsActivity.class);
            assertTrue(AppRun.texts(details).toString(), AppRun.texts(details).contains("康复理疗"));
        } finally {
            MainActivity.quaddress = "";
        }
    }

    /** The list is shown from the cache first: with the server gone, a second visit still shows it. */
    @Test
    public void homePageIsShownFromTheCacheWhenTheServerIsGone() throws Exception {
        homeCare();
        AppRun.stopServer();
        try {
            MedicalHomeActivity again = AppRun.launch(MedicalHomeActivity.class, null);
            ListView services = rows((ListView) again.findViewById(R.id.recommended_service_listview), 3);
            assertTrue(rowTexts(services).contains("压疮护理"));
            assertTrue(rowTexts((ListView) again.findViewById(R.id.service_hsp_listview)).contains("中站区人民医院"));
        } finally {
            AppRun.startServer();
        }
    }

    /** The city label -> the city's districts; picking one reloads the page with that district's services and institutions. */
    @Test
    public void pickingADistrictShowsItsServices() throws Exception {
        MedicalHomeActivity home = homeCare();
        AppRun.click(home, R.id.function_textview);
        Activity districts = nextOf(home, com.dallerio.medicalhome.activity.LocationCityActivity.class);
        RecyclerView list = recycler(districts, R.id.recyclerview, 2);
        assertEquals("[解放区, 中站区]", recyclerTexts(list).toString());
        tapRow(list, 1);
        assertTrue(districts.isFinishing());
        final ListView services = (ListView) home.findViewById(R.id.recommended_service_listview);
        AppRun.waitUntil("the district's services", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowTexts(services).contains("康复理疗") && !rowTexts(services).contains("上门打针");
            }
        });
        final ListView hsps = (ListView) home.findViewById(R.id.service_hsp_listview);
        AppRun.waitUntil("the district's institutions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowTexts(hsps).contains("中站区人民医院") && !rowTexts(hsps).contains("解放区文化路社区卫生服务中心");
            }
        });

        AppRun.click(home, R.id.function_textview);
        districts = nextOf(home, com.dallerio.medicalhome.activity.LocationCityActivity.class);
        tapRow(recycler(districts, R.id.recyclerview, 2), 0);
        AppRun.waitUntil("解放区's institutions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowTexts(hsps).contains("解放区文化路社区卫生服务中心") && !rowTexts(hsps).contains("中站区人民医院");
            }
        });
    }

    /** An institution -> its services; a service opens its detail with the institution. */
    @Test
    public void anInstitutionShowsItsServices() throws Exception {
        MedicalHomeActivity home = homeCare();
        ListView hsps = (ListView) home.findViewById(R.id.service_hsp_listview);
        hsps.performItemClick(null, 0, 0);
        Activity hsp = nextOf(home, com.dallerio.medicalhome.activity.ServiceHspActivity.class);
        assertEquals("解放区文化路社区卫生服务中心", text(hsp, R.id.hsp_name_tv));
        ListView services = rows((ListView) hsp.findViewById(R.id.service_listview), 2);
        assertEquals("[上门打针, 压疮护理]", names(services).toString());
        services.performItemClick(null, 1, 1);
        Activity detail = nextOf(hsp, com.dallerio.medicalhome.activity.MedicalHomeServiceDetailsActivity.class);
        waitText(detail, R.id.applicable_people_tv, "长期卧床患者");
        assertEquals("压疮护理", text(detail, R.id.title));
        assertEquals("解放区文化路社区卫生服务中心", detail.getIntent().getStringExtra("hspName"));
    }

    static List<String> names(ListView lv) {
        List<String> out = new ArrayList<String>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            out.add(((com.dallerio.medicalhome.bean.MedicalServiceBean) lv.getAdapter().getItem(i)).serviceName);
        }
        return out;
    }

    /** 更多服务 -> department tabs (全部 first); each tab lists its services; a row opens the detail. */
    @Test
    public void allServicesByDepartmentTab() throws Exception {
        MedicalHomeActivity home = homeCare();
        ListView lv = (ListView) home.findViewById(R.id.recommended_service_listview);
        View header = lv.getAdapter().getView(1, null, lv);
        assertTrue(header.findViewById(R.id.more_service_iv).performClick());
        final com.dallerio.medicalhome.activity.MoreServiceListActivity more =
                (com.dallerio.medicalhome.activity.MoreServiceListActivity) nextOf(home,
                        com.dallerio.medicalhome.activity.MoreServiceListActivity.class);
        final ViewPager pager = (ViewPager) more.findViewById(R.id.service_viewPager);
        AppRun.waitUntil("the tabs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
            }
        });
        assertEquals("[全部, 护理, 康复]", AppRun.texts(more.findViewById(R.id.service_indicator)).toString());
        ListView all = rows(tabList(more, 0), 3);
        assertEquals("[上门打针, 压疮护理, 康复理疗]", names(all).toString());
        pager.setCurrentItem(2, false);
        AppRun.settle();
        ListView rehab = rows(tabList(more, 2), 1);
        assertEquals("[康复理疗]", names(rehab).toString());
        rehab.performItemClick(null, rehab.getHeaderViewsCount(), 0);
        Activity detail = nextOf(more, com.dallerio.medicalhome.activity.MedicalHomeServiceDetailsActivity.class);
        waitText(detail, R.id.applicable_people_tv, "中风恢复期患者");
    }

    /** The list of the page's fragment at the position (the fragments of the view pager, in order of their tab code). */
    static ListView tabList(final android.support.v4.app.FragmentActivity a, final int position) throws Exception {
        final ListView[] found = new ListView[1];
        AppRun.waitUntil("the tab's list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String code = new String[]{"", "D01", "D02"}[position];
                for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
                    if (f != null && f.getView() != null && code.equals(f.getArguments().getString("tag_text"))) {
                        found[0] = (ListView) f.getView().findViewById(R.id.more_service_XListView);
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** A recommended service -> its detail and packages (3 shown, the arrow shows all); pick one, tick, buy. */
    @Test
    public void aServicesDetailAndPackagesLeadToPayment() throws Exception {
        AppRun.loginAs("13900001001", "abc123", "周上门");
        MedicalHomeActivity home = homeCare();
        ListView lv = (ListView) home.findViewById(R.id.recommended_service_listview);
        lv.performItemClick(null, 2, 2);
        Activity detail = nextOf(home, com.dallerio.medicalhome.activity.MedicalHomeServiceDetailsActivity.class);
        waitText(detail, R.id.applicable_people_tv, "行动不便、需长期注射的患者");
        assertEquals("上门打针", text(detail, R.id.title));
        assertEquals("遵医嘱上门注射", text(detail, R.id.applicable_service_tv));
        ListView packages = (ListView) detail.findViewById(R.id.service_package_ListView);
        assertEquals(3, packages.getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.arrow_down_iv).getVisibility());
        AppRun.click(detail, R.id.arrow_down_iv);
        assertEquals(4, packages.getAdapter().getCount());
        assertTrue(AppRun.texts(packages.getAdapter().getView(3, null, packages)).contains("10次套餐"));
        packages.performItemClick(null, 2, 2);
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // the screens started so far
        }
        AppRun.click(detail, R.id.is_look_tv); // 已读 is ticked at first
        AppRun.click(detail, R.id.buy_lay);
        waitToast("请勾选已读");
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        AppRun.click(detail, R.id.is_look_tv);
        AppRun.click(detail, R.id.buy_lay);
        Activity pay = nextOf(detail, com.dallerio.medicalhome.activity.PayServiceAvtivity.class);
        waitText(pay, R.id.package_type_tv, "5次套餐");
        assertEquals("¥ 380", text(pay, R.id.price_tv));
        assertEquals("上门打针", text(pay, R.id.package_name_tv));
        assertEquals("解放区文化路社区卫生服务中心", text(pay, R.id.service_hsp_tv));
    }

    /** Buying without being logged in asks to log in first. */
    @Test
    public void buyingAskesToLogInFirst() throws Exception {
        MedicalHomeActivity home = homeCare();
        ((ListView) home.findViewById(R.id.recommended_service_listview)).performItemClick(null, 3, 3);
        Activity detail = nextOf(home, com.dallerio.medicalhome.activity.MedicalHomeServiceDetailsActivity.class);
        waitText(detail, R.id.applicable_people_tv, "长期卧床患者");
        AppRun.click(detail, R.id.buy_lay);
        nextOf(detail, com.dallerio.basic.activity.LoginActivity.class);
    }

    /** Taps the i-th row of the RecyclerView in the dialog that shows it. */
    static void tapDialogRow(final int recyclerId, int i) throws Exception {
        final RecyclerView[] rv = new RecyclerView[1];
        AppRun.waitUntil("the dialog's rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && d.findViewById(recyclerId) != null) {
                        rv[0] = (RecyclerView) d.findViewById(recyclerId);
                    }
                }
                return rv[0] != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() > 0;
            }
        });
        tapRow(rv[0], i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Confirms the Common_Dialog_Public that asks the question. */
    static void confirm(final String question) throws Exception {
        final View[] submit = new View[1];
        AppRun.waitUntil("the question " + question, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                    View title = d.findViewById(R.id.dialog_title);
                    if (d.isShowing() && title != null && question.equals(((TextView) title).getText().toString())) {
                        submit[0] = d.findViewById(R.id.dialog_submit);
                    }
                }
                return submit[0] != null;
            }
        });
        assertTrue(submit[0].performClick());
    }

    static org.json.JSONObject server(String page, String... form) throws Exception {
        return AppRun.post(com.dallerio.common.Constant.AREA_API_INTERFACE_ADDRESS + "/" + page, AppRun.form(form));
    }

    /** The pay screen of 上门打针 (package 单次) as 购买 on its detail opens it, logged in as 周上门. */
    static Activity payScreen() throws Exception {
        AppRun.loginAs("13900001001", "abc123", "周上门");
        MedicalHomeActivity home = homeCare();
        ((ListView) home.findViewById(R.id.recommended_service_listview)).performItemClick(null, 2, 2);
        Activity detail = nextOf(home, com.dallerio.medicalhome.activity.MedicalHomeServiceDetailsActivity.class);
        waitText(detail, R.id.applicable_people_tv, "行动不便、需长期注射的患者");
        AppRun.click(detail, R.id.buy_lay);
        Activity pay = nextOf(detail, com.dallerio.medicalhome.activity.PayServiceAvtivity.class);
        waitText(pay, R.id.package_type_tv, "单次");
        return pay;
    }

    /** Service object (本人), address, description, 支付宝: the order is saved; Alipay answers unpaid -> its detail. */
    @Test
    public void orderingAPackageSavesTheOrderAndAnUnpaidAlipayShowsIt() throws Exception {
        Activity pay = payScreen();
        assertEquals("¥ 80", text(pay, R.id.price_tv));
        assertEquals("解放区文化路社区卫生服务中心", text(pay, R.id.service_hsp_tv));
        AppRun.click(pay, R.id.service_object_tv);
        tapDialogRow(R.id.service_object_recy, 0);
        assertEquals("周上门", text(pay, R.id.service_object_tv));
        AppRun.click(pay, R.id.service_address_tv);
        tapDialogRow(R.id.service_address_recy, 0);
        assertEquals("焦作市 解放区 焦西街道 农业路10号", text(pay, R.id.service_address_tv));
        AppRun.type(pay, R.id.describe_et, "糖尿病，需每日注射胰岛素");
        assertEquals("12/", text(pay, R.id.text_number_tv));
        AppRun.click(pay, R.id.zhifubao_tv);
        Activity detail = nextOf(pay, com.dallerio.medicalhome.activity.MyOrderDetailsActivity.class);
        assertEquals("支付失败，请去我的订单进行支付", ShadowToast.getTextOfLatestToast());
        waitText(detail, R.id.order_state_tv, "订单状态：未支付");
        assertEquals("单次", text(detail, R.id.order_title_tv));
        assertEquals("周上门  13900001001", text(detail, R.id.service_object_tv));
        assertEquals("解放区文化路社区卫生服务中心", text(detail, R.id.service_hsp_tv));
        assertEquals("¥ 80", text(detail, R.id.pay_price_tv));
        org.json.JSONObject order = server("myOrder.do", "verbId", "findMyOrderRecordDetail",
                "id", detail.getIntent().getStringExtra("tag_text")).getJSONObject("data");
        assertEquals("糖尿病，需每日注射胰岛素", order.getString("illness"));
        assertEquals("0", order.getString("chargeType"));
        assertEquals("881021", order.getString("hspId"));
        assertEquals("P01", order.getString("packageId"));
        assertEquals("881001", order.getString("securityUserBaseinfoId"));
    }

    /** An empty description stops the order before anything is saved. */
    @Test
    public void anEmptyDescriptionIsRefused() throws Exception {
        Activity pay = payScreen();
        int orders = server("myOrder.do", "verbId", "findMyOrderRecordList", "securityId", "881001").getJSONArray("data").length();
        AppRun.click(pay, R.id.service_object_tv);
        tapDialogRow(R.id.service_object_recy, 0);
        AppRun.click(pay, R.id.service_address_tv);
        tapDialogRow(R.id.service_address_recy, 0);
        AppRun.click(pay, R.id.weixin_tv);
        assertEquals("疾病描述或身体状况不能为空", ShadowToast.getTextOfLatestToast());
        AppRun.settle();
        assertEquals(orders, server("myOrder.do", "verbId", "findMyOrderRecordList", "securityId", "881001")
                .getJSONArray("data").length());
    }

    static Activity myOrders() throws Exception {
        AppRun.loginAs("13900001001", "abc123", "周上门");
        MedicalHomeActivity home = homeCare();
        ListView lv = (ListView) home.findViewById(R.id.recommended_service_listview);
        assertTrue(lv.getAdapter().getView(1, null, lv).findViewById(R.id.my_order_lay).performClick());
        return nextOf(home, com.dallerio.medicalhome.activity.MyOrderActivity.class);
    }

    /** 我的订单 -> all orders with their state; the tabs by state; a row opens its detail. */
    @Test
    public void myOrdersByState() throws Exception {
        Activity orders = myOrders();
        RecyclerView all = recycler(orders, R.id.all_recyview, 3);
        List<String> shown = recyclerTexts(all);
        assertTrue(shown.toString(), shown.contains("压疮护理") && shown.contains("康复理疗") && shown.contains("上门打针")
                && shown.contains("2024-3-1") && shown.contains("解放区文化路社区卫生服务中心"));
        ((android.widget.RadioGroup) orders.findViewById(R.id.my_order_rg)).check(R.id.paymented_rb);
        RecyclerView paid = recycler(orders, R.id.paymented_recyview, 1);
        List<String> paidShown = recyclerTexts(paid);
        assertTrue(paidShown.toString(), paidShown.contains("压疮护理") && !paidShown.contains("上门打针"));
        ((android.widget.RadioGroup) orders.findViewById(R.id.my_order_rg)).check(R.id.payment_rb);
        RecyclerView unpaid = recycler(orders, R.id.payment_recyview, 2);
        List<String> unpaidShown = recyclerTexts(unpaid);
        assertTrue(unpaidShown.toString(), unpaidShown.contains("上门打针") && !unpaidShown.contains("压疮护理"));
        tapRow(paid, 0);
        Activity detail = nextOf(orders, com.dallerio.medicalhome.activity.MyOrderDetailsActivity.class);
        waitText(detail, R.id.order_state_tv, "订单状态：已支付");
    }

    /** 我的订单 without being logged in asks to log in. */
    @Test
    public void myOrdersAskToLogInFirst() throws Exception {
        MedicalHomeActivity home = homeCare();
        ListView lv = (ListView) home.findViewById(R.id.recommended_service_listview);
        assertTrue(lv.getAdapter().getView(1, null, lv).findViewById(R.id.my_order_lay).performClick());
        nextOf(home, com.dallerio.basic.activity.LoginActivity.class);
    }

    static Activity orderDetail(String id) throws Exception {
        AppRun.loginAs("13900001001", "abc123", "周上门");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                com.dallerio.medicalhome.activity.MyOrderDetailsActivity.class);
        intent.putExtra("tag_text", id);
        return AppRun.follow(intent);
    }

    /** A paid order's 退款申请: confirmed, the server takes it, the order waits for its refund. */
    @Test
    public void aPaidOrderAsksForItsRefund() throws Exception {
        Activity detail = orderDetail("881204");
        waitText(detail, R.id.order_state_tv, "订单状态：已支付");
        assertEquals("退款申请", text(detail, R.id.refund_bt));
        AppRun.click(detail, R.id.refund_bt);
        confirm("是否退款？");
        waitToast("退款申请成功");
        waitText(detail, R.id.order_state_tv, "订单状态：待退款");
        assertEquals(View.GONE, detail.findViewById(R.id.refund_bt).getVisibility());
    }

    /** An unpaid order: 去支付 with WeChat answers unpaid; 取消 cancels it; 删除 removes it. */
    @Test
    public void anUnpaidOrderIsPaidCancelledAndDeleted() throws Exception {
        Activity detail = orderDetail("881203");
        waitText(detail, R.id.order_state_tv, "订单状态：未支付");
        AppRun.click(detail, R.id.go_to_pay_bt);
        Activity pay = nextOf(detail, com.dallerio.medicalhome.activity.PayServiceAvtivity.class);
        assertEquals("需注射维生素B12", ((TextView) pay.findViewById(R.id.describe_et)).getText().toString());
        assertTrue(!pay.findViewById(R.id.service_object_tv).isEnabled());
        AppRun.click(pay, R.id.weixin_tv);
        waitToast("支付失败，请去我的订单进行支付");
        assertTrue(pay.isFinishing());

        AppRun.click(detail, R.id.cancel_order_bt);
        confirm("是否取消订单？");
        waitText(detail, R.id.order_state_tv, "订单状态：已取消");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.delete_order_bt).getVisibility());
        AppRun.click(detail, R.id.delete_order_bt);
        confirm("是否删除订单？");
        AppRun.waitUntil("the detail to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertEquals("1", server("myOrder.do", "verbId", "findMyOrderRecordDetail", "id", "881203").getString("flag"));
    }

    static Activity servicePlans() throws Exception {
        AppRun.loginAs("13900001001", "abc123", "周上门");
        MedicalHomeActivity home = homeCare();
        ListView lv = (ListView) home.findViewById(R.id.recommended_service_listview);
        assertTrue(lv.getAdapter().getView(1, null, lv).findViewById(R.id.my_medical_home_lay).performClick());
        Activity mine = nextOf(home, com.dallerio.medicalhome.activity.MyMedicalHomeServiceActivity.class);
        RecyclerView services = recycler(mine, R.id.medical_service_recyview, 2);
        tapRow(services, 0);
        Activity plans = nextOf(mine, com.dallerio.medicalhome.activity.MyServicePlanActivity.class);
        recycler(plans, R.id.service_plan_recyview, 2);
        return plans;
    }

    /** 我的医护到家 -> my services, filtered by the tabs; a service -> its visit plans and overall period. */
    @Test
    public void myServicesAndTheirVisitPlans() throws Exception {
        AppRun.loginAs("13900001001", "abc123", "周上门");
        MedicalHomeActivity home = homeCare();
        ListView lv = (ListView) home.findViewById(R.id.recommended_service_listview);
        assertTrue(lv.getAdapter().getView(1, null, lv).findViewById(R.id.my_medical_home_lay).performClick());
        final Activity mine = nextOf(home, com.dallerio.medicalhome.activity.MyMedicalHomeServiceActivity.class);
        final RecyclerView services = recycler(mine, R.id.medical_service_recyview, 2);
        List<String> shown = recyclerTexts(services);
        assertTrue(shown.toString(), shown.contains("上门打针") && shown.contains("康复理疗") && shown.contains("周上门  13900001001"));
        ((android.widget.RadioGroup) mine.findViewById(R.id.my_service_rg)).check(R.id.finish_rb);
        AppRun.waitUntil("the finished services", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return services.getAdapter().getItemCount() == 1;
            }
        });
        assertTrue(recyclerTexts(services).contains("康复理疗"));
        ((android.widget.RadioGroup) mine.findViewById(R.id.my_service_rg)).check(R.id.serviceing_rb);
        AppRun.waitUntil("the services in progress", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recyclerTexts(services).contains("上门打针") && services.getAdapter().getItemCount() == 1;
            }
        });
        tapRow(services, 0);
        Activity plans = nextOf(mine, com.dallerio.medicalhome.activity.MyServicePlanActivity.class);
        RecyclerView list = recycler(plans, R.id.service_plan_recyview, 2);
        assertEquals("周上门", text(plans, R.id.service_object_tv));
        assertEquals("解放区文化路社区卫生服务中心", text(plans, R.id.service_hsp_tv));
        waitText(plans, R.id.service_time_tv, "2024-03-05 09:00:00~2024-03-05 11:00:00");
        List<String> planTexts = recyclerTexts(list);
        assertTrue(planTexts.toString(), planTexts.contains("第1次上门打针")
                && planTexts.contains("第2次上门打针") && planTexts.contains("待服务 >") && planTexts.contains("刘静"));
    }

    /** A visit waiting for confirmation: its record and photos; confirming it finishes it; a photo opens full screen. */
    @Test
    public void confirmAFinishedVisitAndSeeItsPhotos() throws Exception {
        Activity plans = servicePlans();
        RecyclerView list = (RecyclerView) plans.findViewById(R.id.service_plan_recyview);
        layout(list);
        assertTrue(list.getChildAt(0).findViewById(R.id.plandetail_ll).performClick());
        Activity visit = nextOf(plans, com.dallerio.medicalhome.activity.ServicePlanDetailsActivity.class);
        waitText(visit, R.id.order_state_tv, "订单状态：待确认");
        assertEquals("臀部肌肉注射一次，无不良反应", text(visit, R.id.service_details_tv));
        assertEquals("2024-03-02 09:10:00 ~ 2024-03-02 09:40:00", text(visit, R.id.perform_time_tv));
        RecyclerView photos = recycler(visit, R.id.service_image_RecyclerView, 2);
        AppRun.click(visit, R.id.summit_bt);
        confirm("护士已完成上门服务，请确认");
        waitText(visit, R.id.order_state_tv, "订单状态：已完成");
        assertEquals(View.GONE, visit.findViewById(R.id.summit_bt).getVisibility());
        final RecyclerView planList = list;
        AppRun.waitUntil("the plan list to show it served", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recyclerTexts(planList).contains("已服务 >");
            }
        });
        tapRow(photos, 1);
        Activity photo = nextOf(visit, com.dallerio.medicalhome.activity.PictureShowActivity.class);
        assertEquals("/upload/plan/881401_2.jpg", photo.getIntent().getStringExtra("tag_text"));
        AppRun.click(photo, R.id.pic_iv);
        assertTrue(photo.isFinishing());
    }

    /** A visit's nurse -> her profile; the phone button calls her once calling is allowed. */
    @Test
    public void aNursesProfileAndTheCallButton() throws Exception {
        Activity plans = servicePlans();
        RecyclerView list = (RecyclerView) plans.findViewById(R.id.service_plan_recyview);
        layout(list);
        assertTrue(list.getChildAt(0).findViewById(R.id.docjianjie_ll).performClick());
        Activity nurse = nextOf(plans, com.dallerio.medicalhome.activity.NurseIntroductionActivity.class);
        waitText(nurse, R.id.docname_tv, "刘静");
        assertTrue(text(nurse, R.id.docage_tv), text(nurse, R.id.docage_tv).startsWith("女   ")
                && text(nurse, R.id.docage_tv).endsWith("岁   主管护师"));
        assertEquals("解放区文化路社区卫生服务中心", text(nurse, R.id.jigou_tv));
        assertEquals("从事社区护理工作十年，擅长注射与伤口护理", text(nurse, R.id.jianjie_tv));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        AppRun.click(nurse, R.id.phone_img);
        Intent call = shadowOf(nurse).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700001501", call.getData().toString());
    }

    /** The server's failure (no such nurse) is shown to the user. */
    @Test
    public void anUnknownNurseShowsTheServersError() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                com.dallerio.medicalhome.activity.NurseIntroductionActivity.class);
        intent.putExtra("docid", "0");
        Activity nurse = AppRun.follow(intent);
        waitToast("护士信息不存在");
        assertEquals("", text(nurse, R.id.docname_tv));
    }

    /** An address the user adds (in 焦作市) is in the institution's district: picking it asks nothing. */
    @Test
    public void anAddedAddressIsInTheInstitutionsDistrict() throws Exception {
        AppRun.loginAs("13900001001", "abc123", "周上门");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), com.dallerio.basic.activity.AddEditMyServiceAddressActivity.class);
        in.putExtra("tag_text", "ADD"); // as 我的服务地址's add button opens it
        Activity add = AppRun.launch(com.dallerio.basic.activity.AddEditMyServiceAddressActivity.class, in);
        AppRun.settle();
        AppRun.click(add, R.id.select_area_tv);
        android.view.ViewGroup content = (android.view.ViewGroup) add.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1).findViewById(R.id.summit_tv).performClick()); // 确定
        assertEquals("焦作市 解放区 焦西街道", text(add, R.id.select_area_tv));
        AppRun.type(add, R.id.address_et, "人民路1号");
        AppRun.click(add, R.id.save_bt);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.summit_tv).performClick());
        AppRun.waitUntil("the address saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "保存成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        Activity pay = payScreen();
        AppRun.click(pay, R.id.service_address_tv);
        tapDialogRow(R.id.service_address_recy, 1);
        assertEquals("焦作市 解放区 焦西街道 人民路1号", text(pay, R.id.service_address_tv));
    }
}
