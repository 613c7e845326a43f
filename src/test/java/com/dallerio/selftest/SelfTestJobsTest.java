package com.dallerio.selftest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.healthjournal.HealthJournalJobsTest;
import com.dallerio.selftest.activity.SelfTestCoverActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/** Self-tests: from the 自评自测 menu item, a topic, its questions, the scored result. */
@RunWith(RobolectricTestRunner.class)
public class SelfTestJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @org.junit.Before
    public void user() throws Exception {
        AppRun.loginAs("13900000400", "abc123", "周八");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    static Activity shows(final Activity a, final String text) throws Exception {
        AppRun.settle();
        AppRun.waitUntil("\"" + text + "\" in " + AppRun.texts(a), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(a).contains(text);
            }
        });
        return a;
    }

    static void pick(Activity cover, String content) {
        ListView options = (ListView) cover.findViewById(R.id.option_listview);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (AppRun.texts(options.getChildAt(i)).contains(content)) {
                assertTrue(options.getChildAt(i).findViewById(R.id.optionitem_rl).performClick());
                return;
            }
        }
        throw new AssertionError("no option " + content);
    }

    @Test
    public void pickATopicAnswerAndSeeTheScoredResultThenRetest() throws Exception {
        Activity topics = shows(HealthJournalJobsTest.fromMenu("自评自测"), "睡眠质量自评");
        assertTrue(!AppRun.texts(topics).contains("健康基本知识"));
        ListView list = (ListView) topics.findViewById(R.id.subjectlist);
        assertTrue(list.getChildAt(0).findViewById(R.id.selftest_rl).performClick());
        final Activity cover = AppRun.next(topics);
        cover.onWindowFocusChanged(true); // the window gets the focus, as on a device
        shows(cover, "测一测你最近一个月的睡眠质量");
        assertTrue(cover instanceof SelfTestCoverActivity);
        AppRun.click(cover, R.id.start_test_btn);
        shows(cover, "1.你通常多久能入睡？");
        pick(cover, "半小时以上");   // 2
        shows(cover, "2.夜里会醒几次？");
        AppRun.settle();
        pick(cover, "两次以上");     // 3
        shows(cover, "睡眠较差");
        List<String> shown = AppRun.texts(cover);
        assertTrue(shown.toString(), shown.contains("建议睡前少看手机，必要时就医。") && !shown.contains("2.夜里会醒几次？"));
        // again: the result goes, the questions start over, a low score gives the other result
        AppRun.click(cover, R.id.again_test_btn);
        assertEquals(View.GONE, cover.findViewById(R.id.result_rl).getVisibility());
        shows(cover, "1.你通常多久能入睡？");
        pick(cover, "15分钟内");
        shows(cover, "2.夜里会醒几次？");
        AppRun.settle();
        pick(cover, "不醒");
        shows(cover, "睡眠良好");
    }
}
