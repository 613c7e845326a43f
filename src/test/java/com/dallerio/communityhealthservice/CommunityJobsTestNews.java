package com.dallerio.communityhealthservice;

import static com.dallerio.communityhealthservice.CommunityJobsTest.community;
import static com.dallerio.communityhealthservice.CommunityJobsTest.login;
import static com.dallerio.communityhealthservice.CommunityJobsTest.rows;
import static com.dallerio.communityhealthservice.CommunityJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.activity.GroupChatDetailActivity;
import com.dallerio.communityhealthservice.activity.MyCommunityActivity;
import com.dallerio.communityhealthservice.activity.MyDoctorMessageActivity;
import com.dallerio.communityhealthservice.activity.NewsInfoActivity;
import com.dallerio.communityhealthservice.activity.NewsRecommendActivity;
import com.dallerio.communityhealthservice.activity.NewsSearchResultActivity;
import com.dallerio.communityhealthservice.activity.NewsTypesSetActivity;
import com.dallerio.communityhealthservice.bean.GroupAskItem;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

/** Community service: doctor notices and replies, recommended articles, reading one, health knowledge. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTestNews {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @Test
    public void doctorNoticesAndAReply() throws Exception {
        MyCommunityActivity home = community();
        AppRun.click(home, R.id.my_doctor_notification);
        Activity notices = AppRun.next(home);
        assertTrue(notices instanceof MyDoctorMessageActivity);
        ListView list = rows((ListView) notices.findViewById(R.id.converList), 1);
        assertTrue(AppRun.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list))
                .contains("请高血压患者本月到社区复查。"));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        final Activity chat = AppRun.next(notices);
        assertTrue(chat instanceof GroupChatDetailActivity);
        waitText(chat, "(李仁心)通知");
        ViewGroup input = (ViewGroup) chat.findViewById(R.id.chatinputview);
        ((EditText) input.getChildAt(1)).setText("收到，下周去复查");
        input.getChildAt(4).performClick();
        AppRun.waitUntil("the reply on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                JSONArray replies = AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/homeDoctor.do",
                        AppRun.form("verbId", "findDoctorNotifyDetail", "notifyId", "G1")).getJSONObject("data")
                        .getJSONArray("receiveList");
                return replies.toString().contains("收到，下周去复查") && replies.toString().contains("\"userType\":\"1\"");
            }
        });
    }

    @Test
    public void aPushedDoctorNoticeOpensItsThread() throws Exception {
        login("13900000801", "王社区");
        CommunityJobsTest.enterHealthCard();
        // as MessageListActivity opens an E1 push (the notice's id last in the content)
        GroupAskItem pushed = new GroupAskItem();
        pushed.notifyId = "G1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatDetailActivity.class);
        intent.putExtra("TAG_CLASS", pushed);
        Activity chat = AppRun.follow(intent);
        waitText(chat, "(李仁心)通知");
    }

    @Test
    public void recommendedArticleReadSharedAndEnlarged() throws Exception {
        MyCommunityActivity home = community();
        AppRun.click(home, R.id.my_health_knowledge);
        Activity recommended = AppRun.next(home);
        assertTrue(recommended instanceof NewsRecommendActivity);
        ListView list = rows((ListView) recommended.findViewById(R.id.converList), 1);
        assertTrue(AppRun.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list))
                .contains("高血压患者的饮食建议"));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity article = AppRun.next(recommended);
        assertTrue(article instanceof NewsInfoActivity);
        AppRun.settle();
        // the article's page, as the web view loads it, is served
        String page = shadowOf((WebView) article.findViewById(R.id.common_webview)).getLastLoadedUrl();
        assertTrue(page, new String(AppRun.get(page), "UTF-8").contains("<h3>高血压患者的饮食建议</h3>"));
        AppRun.click(article, R.id.news_info_right);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.MenuItem02).performClick();
        boolean shared = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            shared |= item.msg.contains("share http://127.0.0.1:18153/news/W1.html");
        }
        assertTrue("the share board (stand-in) got the article", shared);
        menu.getContentView().findViewById(R.id.MenuItem03).performClick();
        WebView web = (WebView) article.findViewById(R.id.common_webview);
        assertEquals(WebSettings.TextSize.LARGER, web.getSettings().getTextSize());
    }

    @Test
    public void healthKnowledgeChannelsSearchAndChoosingChannels() throws Exception {
        final MyCommunityActivity home = community();
        assertTrue(AppRun.texts(home).contains("慢病"));
        assertTrue(!AppRun.texts(home).contains("养生"));
        ((EditText) home.findViewById(R.id.searchEt)).setText("饮食");
        AppRun.click(home, R.id.searchTv);
        Activity found = AppRun.next(home);
        assertTrue(found instanceof NewsSearchResultActivity);
        ListView results = rows((ListView) found.findViewById(R.id.news_listView), 1);
        assertEquals(1, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
        // channel settings: show 养生 too
        AppRun.click(home, R.id.newstab_setting_lay);
        Activity set = AppRun.next(home);
        assertTrue(set instanceof NewsTypesSetActivity);
        GridView grid = (GridView) set.findViewById(R.id.inScrollViewGridView);
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.new_type_name).performClick();
        AppRun.click(set, R.id.MenuItem02);
        AppRun.waitUntil("the 养生 tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(home).contains("养生");
            }
        });
        JSONArray kept = AppRun.post(Constant.BASE_INTERFACE_ADDRESS + "/healthKnowledgeAction.do",
                AppRun.form("verbId", "getNewsTypes", "userId", "880001")).getJSONArray("data");
        assertEquals(1, kept.getJSONObject(2).getInt("display"));
    }
}
