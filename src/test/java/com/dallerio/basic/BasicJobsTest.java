package com.dallerio.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.AddPasswordActivity;
import com.dallerio.basic.activity.ChangePwdActivity;
import com.dallerio.basic.activity.FindPasswordActivity;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.NewFeaturesActivity;
import com.dallerio.basic.activity.RegistrationActivity;
import com.dallerio.basic.activity.ResetPasswordActivity;
import com.dallerio.basic.js.InJavascript420;
import com.dallerio.common.Constant;
import com.dallerio.util.ImgCodeUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Accounts: register, forgotten and changed passwords, logging out, the web page's login request, the guide. */
@RunWith(RobolectricTestRunner.class)
public class BasicJobsTest {

    static final String ID_NO = "110101199003071233";

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** The main screen as the launcher shows it after the guide. */
    static MainActivity main() {
        RuntimeEnvironment.getApplication().getSharedPreferences("appConfig", Context.MODE_PRIVATE)
                .edit().putBoolean("guideShown", true).commit();
        return AppRun.launch(MainActivity.class, null);
    }

    static void waitToast(final String text) throws Exception {
        AppRun.waitUntil("the message " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** A value the screen got from the server that reaches the user by SMS (the code), read from the screen. */
    static String received(final Activity a, final String field) throws Exception {
        final Field f = a.getClass().getDeclaredField(field);
        f.setAccessible(true);
        AppRun.waitUntil("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return f.get(a) != null && !"".equals(f.get(a));
            }
        });
        return (String) f.get(a);
    }

    static boolean canLogIn(String phone, String password) throws Exception {
        JSONObject reply = AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/login.do",
                AppRun.form("verbId", "login", "userName", phone, "password", password));
        return "0".equals(reply.getString("flag"));
    }

    static void register(String phone, String password) throws Exception {
        AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/registerAction.do", AppRun.form("verbId", "regisgerApp",
                "mobileTel", phone, "password", password, "name", "王五", "idNo", ID_NO));
    }

    @Test
    public void registerFromTheLoginScreenThenLogInWithTheNewPassword() throws Exception {
        LoginActivity login = AppRun.launch(LoginActivity.class, null);
        AppRun.click(login, R.id.function_textview);
        RegistrationActivity reg = (RegistrationActivity) AppRun.next(login);
        AppRun.type(reg, R.id.imgre_ed_phone, ImgCodeUtils.getInstance().getCode());
        AppRun.type(reg, R.id.re_ed_phone, "13900000011");
        AppRun.click(reg, R.id.get_identifying_code1);
        AppRun.type(reg, R.id.verification_code, received(reg, "code"));
        AppRun.click(reg, R.id.re_submit);
        final AddPasswordActivity info = (AddPasswordActivity) AppRun.next(reg);
        AppRun.type(info, R.id.re_ed_name, "赵六");
        AppRun.type(info, R.id.re_ed_idNo, ID_NO);
        AppRun.type(info, R.id.re_ed_passwd, "abc123");
        AppRun.type(info, R.id.re_ed_sure_passwd, "abc123");
        AppRun.click(info, R.id.re_submit);
        waitToast("注册成功");
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertEquals("赵六", info.getUserInfo().getName());
        assertEquals("1", info.getUserInfo().getCommConfigSexId()); // from the ID number
        assertTrue(canLogIn("13900000011", "abc123"));
    }

    @Test
    public void aPhoneNumberInUseGetsNoSmsCode() throws Exception {
        register("13900000012", "abc123");
        RegistrationActivity reg = AppRun.launch(RegistrationActivity.class, null);
        AppRun.type(reg, R.id.imgre_ed_phone, ImgCodeUtils.getInstance().getCode());
        AppRun.type(reg, R.id.re_ed_phone, "13900000012");
        AppRun.click(reg, R.id.get_identifying_code1);
        waitToast("该手机号已被使用，请重新输入！");
    }

    @Test
    public void registrationNeedsMatchingPasswords() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AddPasswordActivity.class);
        in.putExtra("mobileTel", "13900000013");
        AddPasswordActivity info = AppRun.launch(AddPasswordActivity.class, in);
        AppRun.type(info, R.id.re_ed_name, "赵六");
        AppRun.type(info, R.id.re_ed_idNo, ID_NO);
        AppRun.type(info, R.id.re_ed_passwd, "abc123");
        AppRun.type(info, R.id.re_ed_sure_passwd, "abc124");
        AppRun.click(info, R.id.re_submit);
        assertEquals("设置密码与确认密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(!canLogIn("13900000013", "abc123"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        register("13900000014", "abc123");
        LoginActivity login = AppRun.launch(LoginActivity.class, null);
        AppRun.click(login, R.id.login_find_password_tv);
        FindPasswordActivity find = (FindPasswordActivity) AppRun.next(login);
        AppRun.type(find, R.id.img_code_et, ImgCodeUtils.getInstance().getCode());
        AppRun.type(find, R.id.cell_number, "13900000014");
        AppRun.click(find, R.id.get_identifying_code);
        AppRun.type(find, R.id.identify_code, received(find, "verifyCode"));
        AppRun.click(find, R.id.sure);
        ResetPasswordActivity reset = (ResetPasswordActivity) AppRun.next(find);
        AppRun.type(reset, R.id.new_password, "xyz789");
        AppRun.type(reset, R.id.confer_new_password, "xyz789");
        AppRun.click(reset, R.id.sure);
        waitToast("重置密码成功！");
        Intent back = shadowOf(reset).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("13900000014", back.getStringExtra("phone"));
        assertTrue(canLogIn("13900000014", "xyz789"));
        assertTrue(!canLogIn("13900000014", "abc123"));
    }

    @Test
    public void anUnregisteredPhoneCannotResetItsPassword() throws Exception {
        FindPasswordActivity find = AppRun.launch(FindPasswordActivity.class, null);
        AppRun.type(find, R.id.img_code_et, ImgCodeUtils.getInstance().getCode());
        AppRun.type(find, R.id.cell_number, "13900000099");
        AppRun.click(find, R.id.get_identifying_code);
        waitToast("该手机号未注册！");
    }

    @Test
    public void changePasswordFromThePersonalMenu() throws Exception {
        AppRun.loginAs("13900000015", "abc123", "孙七");
        assertFalse("the password is kept as typed", RuntimeEnvironment.getApplication()
                .getSharedPreferences("account", Context.MODE_PRIVATE).getAll().containsValue("abc123"));
        MainActivity main = main();
        AppRun.click(main, R.id.main_menu_change_pwd_tv);
        ChangePwdActivity change = (ChangePwdActivity) AppRun.next(main);
        AppRun.type(change, R.id.old_password, "abc123");
        AppRun.type(change, R.id.new_password, "def456");
        AppRun.type(change, R.id.confer_new_password, "def456");
        AppRun.click(change, R.id.sure);
        waitToast("修改密码成功！");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertTrue(canLogIn("13900000015", "def456"));
    }

    @Test
    public void aWrongOldPasswordChangesNothing() throws Exception {
        AppRun.loginAs("13900000016", "abc123", "孙七");
        ChangePwdActivity change = AppRun.launch(ChangePwdActivity.class, null);
        AppRun.type(change, R.id.old_password, "abc999");
        AppRun.type(change, R.id.new_password, "def456");
        AppRun.type(change, R.id.confer_new_password, "def456");
        AppRun.click(change, R.id.sure);
        assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());
        AppRun.settle();
        assertTrue(canLogIn("13900000016", "abc123"));
    }

    @Test
    public void logOutFromThePersonalMenu() throws Exception {
        AppRun.loginAs("13900000017", "abc123", "周八");
        MainActivity main = main();
        MainActivity.openRightMenu();
        assertEquals("周八", ((android.widget.TextView) main.findViewById(R.id.main_menu_name_tv)).getText().toString());
        AppRun.click(main, R.id.main_menu_logout_tv);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", main.getUserInfo().getUserId() == null ? "" : main.getUserInfo().getUserId());
    }

    @Test
    public void theWebPageAsksForALoginAndHearsTheResult() throws Exception {
        register("13900000018", "abc123");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), HttpsWebViewActivity.class);
        in.putExtra("urlAddress", Constant.AREA_API_SERVER_ROOT + "/focus/focus.html?deviceType=android");
        HttpsWebViewActivity web = AppRun.launch(HttpsWebViewActivity.class, in);
        WebView view = (WebView) web.findViewById(com.example.areaappsdk.R.id.webView);
        ((InJavascript420) shadowOf(view).getJavascriptInterface("android")).doLogin();
        Intent asked = shadowOf(web).getNextStartedActivityForResult().intent;
        final LoginActivity login = (LoginActivity) AppRun.follow(asked);
        AppRun.type(login, R.id.login_phone_et, "13900000018");
        AppRun.type(login, R.id.login_password_et, "abc123");
        AppRun.click(login, R.id.login_btn);
        AppRun.waitUntil("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("loginFlag", false));
        shadowOf(web).receiveResult(asked, Activity.RESULT_OK,
                shadowOf(login).getResultIntent());
        assertEquals("javascript:setFocusStatus(true)", shadowOf(view).getLastLoadedUrl());
        assertEquals("13900000018", ((ActivitySupport) web).getUserInfo().getMobileTel());
    }

    @Test
    public void theGuideLeadsToTheMainScreen() {
        NewFeaturesActivity guide = AppRun.launch(NewFeaturesActivity.class, null);
        AppRun.click(guide, R.id.goto_login_tv);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
