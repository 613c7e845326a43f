package com.dallerio.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.AddEditMyServiceAddressActivity;
import com.dallerio.basic.activity.BindingListActivity;
import com.dallerio.basic.activity.BindingPidActivity;
import com.dallerio.basic.activity.FeedbackActivity;
import com.dallerio.basic.activity.HealthCardActivity;
import com.dallerio.basic.activity.HealthCardReplacementActivity;
import com.dallerio.basic.activity.HealthCardReportLossActivity;
import com.dallerio.basic.activity.HelpCenterActivity;
import com.dallerio.basic.activity.HelpItemDetailActivity;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.MyServiceAddressActivity;
import com.dallerio.basic.activity.PushListSttingActivity;
import com.dallerio.basic.js.InJavascript420;
import com.dallerio.common.Constant;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The personal menu's screens: visit numbers, service addresses, health card, feedback and help, push settings. */
@RunWith(RobolectricTestRunner.class)
public class BasicSettingsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** A screen opened for a result, and the result handed back as Android would. */
    static final class ForResult {
        final Intent request;
        final Activity screen;

        ForResult(Activity from) {
            request = shadowOf(from).getNextStartedActivityForResult().intent;
            screen = AppRun.follow(request);
        }

        void answer(Activity from) {
            assertTrue(screen.isFinishing());
            shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
    }

    static void waitList(final ListView list, final int count) throws Exception {
        AppRun.waitUntil("the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    static void waitToast(final String text) throws Exception {
        BasicJobsTest.waitToast(text);
    }

    static void waitFinish(final Activity a) throws Exception {
        AppRun.waitUntil(a.getClass().getSimpleName() + " to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    @Test
    public void bindAVisitNumberScannedAtAHospital() throws Exception {
        AppRun.loginAs("13700000001", "abc123", "刘一");
        MainActivity main = BasicJobsTest.main();
        AppRun.click(main, R.id.main_menu_binding_tv);
        BindingListActivity bindings = (BindingListActivity) AppRun.next(main);
        AppRun.settle();
        AppRun.click(bindings, R.id.binding_btn);
        ForResult bind = new ForResult(bindings);
        BindingPidActivity pidScreen = (BindingPidActivity) bind.screen;

        AppRun.click(pidScreen, R.id.re_ed_hsp_name);
        ForResult hsp = new ForResult(pidScreen);
        ListView hsps = (ListView) hsp.screen.findViewById(R.id.hsp_listview);
        waitList(hsps, 2);
        hsps.performItemClick(null, 0, 0);
        hsp.answer(pidScreen);
        AppRun.settle();
        assertEquals("市第一人民医院", ((TextView) pidScreen.findViewById(R.id.re_ed_hsp_name)).getText().toString());

        AppRun.click(pidScreen, R.id.binding_scan);
        ForResult scan = new ForResult(pidScreen);
        AppRun.type(scan.screen, R.id.capture_result_et, "P20170001");
        AppRun.click(scan.screen, R.id.capture_ok_btn);
        scan.answer(pidScreen);

        AppRun.click(pidScreen, R.id.submit_binding);
        waitFinish(pidScreen);
        bind.answer(bindings);
        AppRun.settle();
        ListView list = (ListView) bindings.findViewById(R.id.binding_pid_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("[市第一人民医院, 就诊号：P20170001]", AppRun.texts(list.getAdapter().getView(0, null, list)).toString());
        assertEquals("已绑定的就诊号", ((TextView) bindings.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void aVisitNumberNeedsAHospital() throws Exception {
        AppRun.loginAs("13700000002", "abc123", "陈二");
        BindingPidActivity pidScreen = AppRun.launch(BindingPidActivity.class, null);
        AppRun.type(pidScreen, R.id.re_ed_pid, "P20170002");
        AppRun.click(pidScreen, R.id.submit_binding);
        assertEquals("请选择医院！", ShadowToast.getTextOfLatestToast());
        assertTrue(!pidScreen.isFinishing());
    }

    @Test
    public void serviceAddressesAreAddedEditedAndDeleted() throws Exception {
        AppRun.loginAs("13700000003", "abc123", "张三");
        MainActivity main = BasicJobsTest.main();
        AppRun.click(main, R.id.main_menu_address_tv);
        MyServiceAddressActivity list = (MyServiceAddressActivity) AppRun.next(main);
        AppRun.settle();
        AppRun.click(list, R.id.add_service_address_bt);
        AddEditMyServiceAddressActivity add = (AddEditMyServiceAddressActivity) AppRun.next(list);
        AppRun.settle();
        AppRun.click(add, R.id.select_area_tv);
        android.view.ViewGroup content = (android.view.ViewGroup) add.findViewById(android.R.id.content);
        View picker = content.getChildAt(content.getChildCount() - 1); // shown over the screen
        assertTrue(picker.findViewById(R.id.summit_tv).performClick()); // the picker's 确定
        assertEquals("焦作市 解放区 焦西街道", ((TextView) add.findViewById(R.id.select_area_tv)).getText().toString());
        AppRun.type(add, R.id.address_et, "人民路1号");
        AppRun.click(add, R.id.save_bt);
        confirm();
        waitToast("保存成功");
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.service_address_recyclerView);
        AppRun.waitUntil("the new address in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("焦作市 解放区 焦西街道 人民路1号", rowText(rv, R.id.service_address_tv));

        row(rv).findViewById(R.id.edit_address_tv).performClick();
        AddEditMyServiceAddressActivity edit = (AddEditMyServiceAddressActivity) AppRun.next(list);
        AppRun.type(edit, R.id.address_et, "人民路2号");
        AppRun.click(edit, R.id.save_bt);
        confirm();
        waitToast("保存成功");
        AppRun.waitUntil("the changed address", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "焦作市 解放区 焦西街道 人民路2号".equals(rowText(rv, R.id.service_address_tv));
            }
        });

        row(rv).findViewById(R.id.delete_address_tv).performClick();
        confirm();
        AppRun.waitUntil("the address removed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 0;
            }
        });
        JSONObject stored = AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/serviceAddress.do",
                AppRun.form("verbId", "findServiceAddressList", "securityId", list.getUserInfo().getUserId()));
        assertEquals(0, stored.getJSONArray("data").length());
    }

    @Test
    public void anAddressNeedsItsArea() throws Exception {
        AppRun.loginAs("13700000004", "abc123", "李四");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AddEditMyServiceAddressActivity.class);
        in.putExtra("tag_text", "ADD");
        AddEditMyServiceAddressActivity add = AppRun.launch(AddEditMyServiceAddressActivity.class, in);
        AppRun.type(add, R.id.address_et, "人民路1号");
        AppRun.click(add, R.id.save_bt);
        assertEquals("所在社区不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** The 确定 of the dialog shown last. */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        View ok = d.findViewById(R.id.summit_tv);
        assertTrue(ok.performClick());
    }

    static View row(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(0);
    }

    static String rowText(RecyclerView rv, int id) {
        View row = row(rv);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void healthCardLossAndReplacementAreApplied() throws Exception {
        AppRun.loginAs("13700000005", "abc123", "王五");
        HealthCardActivity card = AppRun.launch(HealthCardActivity.class, null);
        AppRun.click(card, R.id.health_card_loss);
        HealthCardReportLossActivity loss = (HealthCardReportLossActivity) AppRun.next(card);
        AppRun.settle();
        assertEquals("4108000000012345",
                ((TextView) loss.findViewById(R.id.health_card_report_loss_health_card_text)).getText().toString());
        AppRun.click(loss, R.id.applyBtn);
        assertEquals("挂失理由不能为空！", ShadowToast.getTextOfLatestToast());
        AppRun.type(loss, R.id.health_card_apply_reason_text, "钱包丢失");
        AppRun.click(loss, R.id.applyBtn);
        waitToast("挂失申请已提交");
        waitFinish(loss);

        AppRun.click(card, R.id.health_card_making_up);
        HealthCardReplacementActivity replace = (HealthCardReplacementActivity) AppRun.next(card);
        AppRun.settle();
        AppRun.type(replace, R.id.health_card_apply_reason_text, "卡片损坏");
        AppRun.click(replace, R.id.applyBtn);
        waitToast("补换申请已提交");
        waitFinish(replace);

        // 申请冻结: the server's page, whose form (the user from the app's bridge) is posted as its script posts it
        AppRun.click(card, R.id.health_card_freeze);
        HttpsWebViewActivity web = (HttpsWebViewActivity) AppRun.next(card);
        WebView view = (WebView) web.findViewById(com.example.areaappsdk.R.id.webView);
        assertEquals(Constant.AREA_API_SERVER_ROOT + "/healthCard/shenQingDongJie.html?deviceType=android",
                shadowOf(view).getLastLoadedUrl());
        String html = new String(AppRun.get(shadowOf(view).getLastLoadedUrl()), "UTF-8");
        assertTrue(html, html.contains("action=\"../healthCardNoAction.do\"") && html.contains("value=\"freezeCard\"")
                && html.contains("name=\"freezeCause\""));
        assertTrue(BasicTabsTest.bridgeCalls(html).contains("getSecurityUserbaseInfoId"));
        InJavascript420 bridge = (InJavascript420) shadowOf(view).getJavascriptInterface("android");
        String cardApplies = Constant.AREA_API_SERVER_ROOT + "/healthCardNoAction.do";
        assertEquals("冻结申请已提交", AppRun.post(cardApplies, AppRun.form("verbId", "freezeCard", "securityId",
                bridge.getSecurityUserbaseInfoId(), "name", bridge.getName(), "applyForData", "2026-12-11",
                "freezeCause", "暂停使用")).getString("err"));
        // the page's list of the card's applications: the loss, the replacement and the freeze
        JSONArray applies = AppRun.post(cardApplies, AppRun.form("verbId", "findCardApplyList", "securityId",
                bridge.getSecurityUserbaseInfoId())).getJSONArray("data");
        assertEquals(3, applies.length());
        assertEquals("freeze", applies.getJSONObject(2).getString("applyType"));
        assertEquals("暂停使用", applies.getJSONObject(2).getString("freezeCause"));
    }

    @Test
    public void withoutAHealthCardTheScreenCloses() throws Exception {
        AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/registerAction.do", AppRun.form("verbId", "regisgerApp",
                "mobileTel", "13700000006", "password", "abc123", "name", "赵六", "idNo", BasicJobsTest.ID_NO));
        AppRun.loginAs("13700000006", "abc123", "赵六");
        HealthCardReportLossActivity loss = AppRun.launch(HealthCardReportLossActivity.class, null);
        waitToast("未找到居民健康卡！");
        assertTrue(loss.isFinishing());
    }

    @Test
    public void feedbackOfAChosenKindIsSent() throws Exception {
        AppRun.loginAs("13700000007", "abc123", "孙七");
        MainActivity main = BasicJobsTest.main();
        AppRun.click(main, R.id.main_menu_feedback_tv);
        final FeedbackActivity feedback = (FeedbackActivity) AppRun.next(main);
        AppRun.click(feedback, R.id.commit);
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
        AppRun.click(feedback, R.id.feedback_kinds);
        AppRun.waitUntil("the kinds", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView kinds = (ListView) popup.getContentView().findViewById(R.id.popup_listview);
        kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
        assertTrue(popup.getContentView().findViewById(R.id.btComitType).performClick());
        assertEquals("程序错误", ((TextView) feedback.findViewById(R.id.feedback_kinds)).getText().toString());
        AppRun.type(feedback, R.id.feedbackcontent, "挂号页面打不开");
        AppRun.click(feedback, R.id.commit);
        waitToast("反馈意见提交成功");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void helpCentreShowsAQuestionsAnswer() throws Exception {
        MainActivity main = BasicJobsTest.main();
        AppRun.click(main, R.id.main_menu_help_tv);
        HelpCenterActivity help = (HelpCenterActivity) AppRun.next(main);
        ListView list = (ListView) help.findViewById(R.id.listview);
        waitList(list, 2);
        list.performItemClick(null, 1, 1);
        HelpItemDetailActivity item = (HelpItemDetailActivity) AppRun.next(help);
        assertEquals("忘记密码怎么办", ((TextView) item.findViewById(R.id.title)).getText().toString());
        assertEquals("在登录页点忘记密码，用手机验证码重设密码。",
                ((TextView) item.findViewById(R.id.textview)).getText().toString());
    }

    @Test
    public void pushSettingsAreReadAndSwitched() throws Exception {
        AppRun.loginAs("13700000008", "abc123", "周八");
        MainActivity main = BasicJobsTest.main();
        AppRun.click(main, R.id.main_menu_push_tv);
        PushListSttingActivity push = (PushListSttingActivity) AppRun.next(main);
        AppRun.settle();
        ToggleButton illness = (ToggleButton) push.findViewById(R.id.illness_toggle);
        assertTrue(!illness.isChecked());
        illness.performClick();
        waitToast("设置成功");
        PushListSttingActivity again = AppRun.launch(PushListSttingActivity.class, null);
        AppRun.settle();
        assertTrue(((ToggleButton) again.findViewById(R.id.illness_toggle)).isChecked());
        assertTrue(!((ToggleButton) again.findViewById(R.id.sys_toggle)).isChecked());
    }
}
