package com.dallerio.basic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** The program's start: the launcher, its home tab drawn from the server, and logging in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    static MainActivity home() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("appConfig", Context.MODE_PRIVATE)
                .edit().putBoolean("guideShown", true).commit();
        final MainActivity main = AppRun.launch(MainActivity.class, null);
        AppRun.waitUntil("the home tab's menus, carousel and news", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager menus = (ViewPager) main.findViewById(R.id.menu_viewpager);
                ViewPager banner = (ViewPager) main.findViewById(R.id.banner_viewpager);
                ListView news = (ListView) main.findViewById(R.id.information_listview);
                return menus.getAdapter() != null && menus.getAdapter().getCount() > 0
                        && banner.getAdapter() != null && banner.getAdapter().getCount() > 0
                        && news.getAdapter() != null && news.getAdapter().getCount() > 0;
            }
        });
        AppRun.settle();
        return main;
    }

    @Test
    public void firstStartShowsTheGuide() {
        MainActivity main = AppRun.launch(MainActivity.class, null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewFeaturesActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeTabShowsTheServersMenusCarouselAndNews() throws Exception {
        MainActivity main = home();
        List<String> shown = AppRun.texts(main);
        assertTrue(shown.toString(), shown.contains("预约挂号"));
        assertTrue(shown.toString(), shown.contains("冬季老人如何预防感冒"));
        // the server's menus name no icon: each shows the default one, a picture the image loader decodes
        final ImageView icon = (ImageView) ((GridView) ((ViewPager) main.findViewById(R.id.menu_viewpager))
                .getChildAt(0)).getChildAt(0).findViewById(R.id.headimage);
        AppRun.waitUntil("the menu's default icon", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return icon.getDrawable() != null;
            }
        });
    }

    @Test
    public void loginWithTheRegisteredPasswordReachesHomeAsThatUser() throws Exception {
        AppRun.loginAs("13800000001", "abc123", "张三");
        assertEquals("张三", ((com.dallerio.basic.activity.ActivitySupport) AppRun.launch(LoginActivity.class, null))
                .getUserInfo().getName());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        AppRun.post(com.dallerio.common.Constant.AREA_API_INTERFACE_ADDRESS + "/registerAction.do",
                AppRun.form("verbId", "regisgerApp", "mobileTel", "13800000002", "password", "abc123", "name", "李四"));
        final LoginActivity login = AppRun.launch(LoginActivity.class, null);
        AppRun.type(login, R.id.login_phone_et, "13800000002");
        AppRun.type(login, R.id.login_password_et, "wrong1");
        AppRun.click(login, R.id.login_btn);
        AppRun.waitUntil("the error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("密码"));
        assertTrue(!login.isFinishing());
    }
}
