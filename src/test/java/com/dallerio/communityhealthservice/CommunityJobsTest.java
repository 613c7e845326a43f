package com.dallerio.communityhealthservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.activity.MyCommunityActivity;
import com.dallerio.communityhealthservice.activity.MyCommunityReadyActivity;
import com.dallerio.communityhealthservice.activity.NoticeMoreActivity;
import com.dallerio.communityhealthservice.activity.NotifiInfoActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Community service from the home menu's entry screen (MyCommunityReadyActivity): the health-record check, the
 * community home and its notices, as the resident with a health record in the stand-in's data (13900000801), against
 * the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** Logged in as the resident with a health record; the home menu's entry screen passes to the community home. */
    static MyCommunityActivity community() throws Exception {
        login("13900000801", "王社区");
        final Activity ready = enter();
        AppRun.waitUntil("the health-record check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ready.isFinishing();
            }
        });
        final MyCommunityActivity home = (MyCommunityActivity) AppRun.next(ready);
        AppRun.waitUntil("the home's chained calls, down to the news", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(home).contains("2017-12-03 08:00:00");
            }
        });
        AppRun.settle();
        return home;
    }

    /** Logged in through LoginActivity; the screens it started are left behind. */
    static void login(String phone, String name) throws Exception {
        AppRun.loginAs(phone, "abc123", name);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home screen the login returns to
        }
    }

    /** The health-record check of the entry screen done (the screens opened from pushes rely on it). */
    static void enterHealthCard() throws Exception {
        final Activity ready = enter();
        AppRun.waitUntil("the health-record check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ready.isFinishing();
            }
        });
        shadowOf(ready).getNextStartedActivity();
    }

    /** The entry screen as the home menu item "社区健康" starts it. */
    static Activity enter() {
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), MyCommunityReadyActivity.class);
        menu.putExtra("menuid", "4");
        return AppRun.launch(MyCommunityReadyActivity.class, menu);
    }

    static ListView rows(final ListView lv, final int n) throws Exception {
        AppRun.waitUntil(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter a = lv.getAdapter();
                return a != null && a.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= n;
            }
        });
        AppRun.settle();
        return lv;
    }

    static void waitText(final Activity a, final String text) throws Exception {
        AppRun.waitUntil("\"" + text + "\" on " + a.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(a).contains(text);
            }
        });
    }

    /** A row's view of the home's "my doctors" list, as its adapter draws it (with the fragment's listeners). */
    static View myDoctorRow(Activity home, int id) {
        ListView doctors = (ListView) home.findViewById(R.id.myCommunityDoctorListView);
        return doctors.getAdapter().getView(0, null, doctors).findViewById(id);
    }

    @Test
    public void entryChecksTheHealthRecordAndShowsTheCommunityHome() throws Exception {
        MyCommunityActivity home = community();
        List<String> shown = AppRun.texts(home);
        // title (health card's community), notices, my doctors, the tests strip, the news, and the "me" tab
        assertEquals("解放社区卫生服务中心", shown.get(0));
        assertTrue(shown.toString(), shown.contains("本周六社区免费义诊"));
        assertTrue(shown.toString(), shown.contains("李仁心"));
        assertTrue(shown.toString(), shown.contains("健康素养基本知识"));
        assertTrue(shown.toString(), shown.contains("高血压患者的饮食建议"));
        assertTrue(shown.toString(), shown.contains("13900000801"));
    }

    @Test
    public void aUserWithoutAHealthRecordIsToldToRegisterAtTheCommunity() throws Exception {
        login("13900000899", "张无档");
        final Activity ready = enter();
        AppRun.waitUntil("the health-record check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ready.isFinishing();
            }
        });
        assertEquals("您暂时没有建档，请联系社区进行建档！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(ready).getNextStartedActivity());
    }

    @Test
    public void noticesListAndOneNotice() throws Exception {
        MyCommunityActivity home = community();
        AppRun.click(home, R.id.notifi_more_lay);
        Activity more = AppRun.next(home);
        assertTrue(more instanceof NoticeMoreActivity);
        ListView list = rows((ListView) more.findViewById(R.id.noticeListview), 2);
        List<String> row = AppRun.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        assertTrue(row.toString(), row.contains("本周六社区免费义诊"));
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Activity notice = AppRun.next(more);
        assertTrue(notice instanceof NotifiInfoActivity);
        waitText(notice, "60岁以上老人可免费接种流感疫苗。");
        assertTrue(AppRun.texts(notice).contains("流感疫苗开始接种"));
    }

    @Test
    public void theScrollingNoticeOnTheHomeOpensThatNotice() throws Exception {
        MyCommunityActivity home = community();
        ((ViewGroup) home.findViewById(R.id.noticeView)).getChildAt(0).performClick();
        Activity notice = AppRun.next(home);
        waitText(notice, "本周六上午8点至11点，在社区广场免费测血压、血糖。");
    }
}
