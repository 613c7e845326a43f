package com.dallerio.healthKnowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.activity.NewsSearchResultActivity;
import com.dallerio.epidemic.Screens;
import com.dallerio.healthKnowledge.activity.HealthKnowledgeActivity;
import com.dallerio.healthKnowledge.activity.NewsTypesSetActivity;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** 健康知识 (health knowledge): news by channel, searching it, choosing the channels shown. */
@RunWith(RobolectricTestRunner.class)
public class HealthKnowledgeJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** The screen as the home menu item 健康知识 starts it, with its channels and the first channel's news. */
    static HealthKnowledgeActivity knowledge() throws Exception {
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), HealthKnowledgeActivity.class);
        menu.putExtra("menuid", "17");
        final HealthKnowledgeActivity screen = AppRun.launch(HealthKnowledgeActivity.class, menu);
        AppRun.waitUntil("the channels and the news", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(screen).contains("慢病") && AppRun.texts(screen).contains("高血压患者的饮食建议");
            }
        });
        return screen;
    }

    /** Channels 推荐 and 慢病 with their news; a search; 养生 added in the channel settings, kept by the server. */
    @Test
    public void newsByChannelSearchAndChoosingChannels() throws Exception {
        AppRun.loginAs("13900001821", "abc123", "郑知识");
        final HealthKnowledgeActivity screen = knowledge();
        assertTrue(AppRun.texts(screen).contains("推荐"));
        assertTrue(!AppRun.texts(screen).contains("养生"));

        ((EditText) screen.findViewById(R.id.searchEt)).setText("饮食");
        AppRun.click(screen, R.id.searchTv);
        Activity found = AppRun.next(screen);
        assertTrue(found instanceof NewsSearchResultActivity);
        final ListView results = (ListView) found.findViewById(R.id.news_listView);
        AppRun.waitUntil("the search's result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getAdapter() != null && AppRun.texts(results.getAdapter().getView(
                        results.getHeaderViewsCount(), null, results)).contains("高血压患者的饮食建议");
            }
        });

        AppRun.click(screen, R.id.newstab_setting_lay);
        Activity set = AppRun.next(screen);
        assertTrue(set instanceof NewsTypesSetActivity);
        GridView grid = (GridView) set.findViewById(R.id.inScrollViewGridView);
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.new_type_name).performClick(); // 养生
        AppRun.click(set, R.id.MenuItem02);
        assertTrue(set.isFinishing());
        AppRun.waitUntil("the 养生 tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(screen).contains("养生");
            }
        });
        String userId = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("userId", "");
        JSONArray kept = AppRun.post(Constant.BASE_INTERFACE_ADDRESS + "/healthKnowledgeAction.do",
                AppRun.form("verbId", "getNewsTypes", "userId", userId)).getJSONArray("data");
        assertEquals("T2", kept.getJSONObject(2).getString("id"));
        assertEquals(1, kept.getJSONObject(2).getInt("display"));

        // 慢病's page, 养生's page, then 推荐's page again with its news
        Screens.tap(screen.findViewById(R.id.newstab_indicator), "慢病");
        AppRun.settle();
        Screens.tap(screen.findViewById(R.id.newstab_indicator), "养生");
        AppRun.settle();
        Screens.tap(screen.findViewById(R.id.newstab_indicator), "推荐");
        final Fragment recommended = screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.newstab_viewPager + ":0");
        AppRun.waitUntil("推荐's news again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recommended.getView() != null && AppRun.texts(recommended.getView()).contains("高血压患者的饮食建议");
            }
        });
    }

    /** An empty search opens nothing and says so. */
    @Test
    public void anEmptySearchIsRefused() throws Exception {
        HealthKnowledgeActivity screen = knowledge();
        AppRun.click(screen, R.id.searchTv);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
