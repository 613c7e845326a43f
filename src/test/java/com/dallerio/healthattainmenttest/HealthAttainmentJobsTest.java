package com.dallerio.healthattainmenttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.healthattainmenttest.activity.HealthAttainmentAnswerRecordActivity;
import com.dallerio.healthattainmenttest.activity.HealthAttainmentAnswerSubjectActivity;
import com.dallerio.healthattainmenttest.activity.HealthAttainmentCollectionAnswerSubjectActivity;
import com.dallerio.healthattainmenttest.activity.HealthAttainmentRecordResultActivity;
import com.dallerio.healthattainmenttest.activity.HealthAttainmentResultActivity;
import com.dallerio.healthattainmenttest.activity.HealthAttainmentSubjectCollectionActivity;
import com.dallerio.healthattainmenttest.activity.HealthAttainmentTestListActivity;
import com.dallerio.healthjournal.HealthJournalJobsTest;

import org.json.JSONArray;
import org.json.JSONObject;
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

/** Health-literacy and first-aid tests: from the 素养测试 / 急救知识 menu items. */
@RunWith(RobolectricTestRunner.class)
public class HealthAttainmentJobsTest {

    static final String API = Constant.AREA_API_INTERFACE_ADDRESS + "/QuestionAction.do";
    private static long phone = 13900000300L;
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
        AppRun.loginAs(String.valueOf(phone++), "abc123", "孙七");
        me = ((com.dallerio.basic.activity.ActivitySupport) AppRun.launch(HealthAttainmentTestListActivity.class, null))
                .getUserInfo().getUserId();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    static void waitFor(String what, Callable<Boolean> c) throws Exception {
        AppRun.waitUntil(what, c);
    }

    static Activity shows(final Activity a, final String text) throws Exception {
        AppRun.settle();
        waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(a).contains(text);
            }
        });
        return a;
    }

    /** The row of a list whose texts hold the text. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + AppRun.texts(list));
    }

    static void option(Activity a, String content) {
        ListView options = (ListView) a.findViewById(R.id.attainment_option_listview);
        assertTrue(row(options, content).findViewById(R.id.option_rl).performClick());
    }

    static void button(final Activity a, String text) throws Exception {
        shows(a, text);
        assertEquals(text, ((Button) a.findViewById(R.id.ansersubject_btn)).getText().toString());
        AppRun.click(a, R.id.ansersubject_btn);
    }

    /** Answers type t11 (two questions): the first right or wrong, the multiple choice right. */
    static Activity takeTest(boolean firstRight) throws Exception {
        Activity list = shows(HealthJournalJobsTest.fromMenu("素养测试"), "健康基本知识");
        row((ListView) list.findViewById(R.id.attainmenttestList), "健康基本知识")
                .findViewById(R.id.attainmenttest_rl).performClick();
        Activity answer = shows(AppRun.next(list), "1.成年人正常血压的收缩压应低于多少？");
        option(answer, firstRight ? "140mmHg" : "160mmHg");
        assertTrue(AppRun.texts(answer).contains("正确答案:B"));
        button(answer, "下一题");
        shows(answer, "多选");
        option(answer, "空气");
        option(answer, "接触");
        button(answer, "提交");
        button(answer, "查看测评结果");
        waitFor("the result screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return shows(AppRun.next(answer), "准确率：" + (firstRight ? 100 : 50) + "%");
    }

    JSONArray attempts() throws Exception {
        return AppRun.post(API, AppRun.form("verbId", "testAnswerList", "phoneUserId", me, "testType", "1"))
                .getJSONArray("data");
    }

    // the two test families, from their menu items and from the focus tab
    @Test
    public void menuItemsPickTheTestFamily() throws Exception {
        Activity literacy = shows(HealthJournalJobsTest.fromMenu("素养测试"), "健康基本知识");
        List<String> shown = AppRun.texts(literacy);
        assertTrue(shown.toString(), shown.contains("健康素养测试") && shown.contains("健康生活方式")
                && shown.contains("已测试0次") && !shown.contains("心肺复苏"));
        Activity firstAid = shows(HealthJournalJobsTest.fromMenu("急救知识"), "心肺复苏");
        assertTrue(AppRun.texts(firstAid).contains("急救知识"));
        assertTrue(!AppRun.texts(firstAid).contains("健康基本知识"));
    }

    // take a test, the score as the code counts it, my result
    @Test
    public void takeATestAndSeeTheResult() throws Exception {
        Activity result = takeTest(false);
        assertTrue(result instanceof HealthAttainmentResultActivity);
        List<String> shown = AppRun.texts(result);
        assertTrue(shown.toString(), shown.contains("答对1题") && shown.contains("答错1题"));
        JSONObject saved = attempts().getJSONObject(0).getJSONArray("answerList").getJSONObject(0);
        assertEquals("1", saved.getString("correctNum"));
        assertEquals("50", saved.getString("accuracy"));
        // a second, better attempt ranks above the first
        Activity again = takeTest(true);
        assertTrue(AppRun.texts(again).toString(), AppRun.texts(again).contains("答对2题"));
        assertTrue(AppRun.texts(again).contains("100%"));
        assertTrue(AppRun.texts(shows(HealthJournalJobsTest.fromMenu("素养测试"), "健康基本知识")).contains("已测试2次"));
    }

    // a multiple choice needs an answer before it is submitted
    @Test
    public void multipleChoiceNeedsAnAnswer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthAttainmentAnswerSubjectActivity.class)
                .putExtra("typeid", "t11").putExtra("typename", "健康基本知识");
        Activity answer = shows(AppRun.follow(intent), "1.成年人正常血压的收缩压应低于多少？");
        option(answer, "120mmHg");
        button(answer, "下一题");
        button(answer, "提交");
        assertEquals("请选择答案后提交！", ShadowToast.getTextOfLatestToast());
    }

    /** The popup of the test list's top-right button. */
    static Activity fromListMenu(int item) throws Exception {
        Activity list = shows(HealthJournalJobsTest.fromMenu("素养测试"), "健康基本知识");
        AppRun.click(list, R.id.share_btn);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.getContentView().findViewById(item).performClick());
        return AppRun.next(list);
    }

    // answer history, one attempt, clear all
    @Test
    public void answerHistoryOpensAnAttemptAndClears() throws Exception {
        takeTest(false);
        takeTest(true);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        final Activity records = shows(fromListMenu(R.id.record), "健康基本知识");
        assertTrue(records instanceof HealthAttainmentAnswerRecordActivity);
        assertTrue(AppRun.texts(records).contains("准确率：50%"));
        // the older attempt (the second row)
        ListView list = (ListView) records.findViewById(R.id.attainmenttestList);
        row(list, "准确率：50%");
        View older = null;
        for (View v : all(list)) {
            if (v.getId() == R.id.subject_rl && AppRun.texts(v).contains("准确率：50%")) {
                older = v;
            }
        }
        assertTrue(older.performClick());
        Activity one = AppRun.next(records);
        assertTrue(one instanceof HealthAttainmentRecordResultActivity);
        shows(one, "答错1题");
        AppRun.click(records, R.id.clear_tv);
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(confirm.getContentView().findViewById(R.id.sure).performClick());
        waitFor("清除成功", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "清除成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, attempts().length());
        // 更多测试 from the attempt goes back to the same test family
        AppRun.click(one, R.id.more_test_btn);
        Activity testsAgain = shows(AppRun.next(one), "健康基本知识");
        assertTrue(AppRun.texts(testsAgain).contains("健康素养测试"));
    }

    static List<View> all(View v) {
        List<View> out = new java.util.ArrayList<View>();
        out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    JSONArray collects() throws Exception {
        return AppRun.post(API, AppRun.form("verbId", "questionCollectsList", "userId", me, "testType", "1"))
                .getJSONArray("data");
    }

    // collect, uncollect, answer the collected questions again
    @Test
    public void collectUncollectAndAnswerCollectedQuestions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthAttainmentAnswerSubjectActivity.class)
                .putExtra("typeid", "t11").putExtra("typename", "健康基本知识");
        final Activity answer = shows(AppRun.follow(intent), "收藏");
        AppRun.click(answer, R.id.collection_ll);
        shows(answer, "已收藏");
        AppRun.click(answer, R.id.collection_ll);
        shows(answer, "收藏");
        assertEquals(0, collects().length());
        AppRun.click(answer, R.id.collection_ll);
        shows(answer, "已收藏");
        option(answer, "140mmHg");
        button(answer, "下一题");
        AppRun.click(answer, R.id.collection_ll);
        waitFor("two collected", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return collects().length() == 2;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        final Activity collection = shows(fromListMenu(R.id.collection), "成年人正常血压");
        assertTrue(collection instanceof HealthAttainmentSubjectCollectionActivity);
        assertTrue(AppRun.texts(collection).toString(), AppRun.texts(collection).contains("2题"));
        // answer one collected question again
        ListView list = (ListView) collection.findViewById(R.id.subjectcollection_listview);
        View first = row(list, "成年人正常血压");
        list.performItemClick(first, list.getPositionForView(first), 0);
        Activity one = shows(AppRun.next(collection), "1.成年人正常血压的收缩压应低于多少？");
        option(one, "140mmHg");
        button(one, "返回收藏列表");
        assertTrue(one.isFinishing());
        // all of them in turn
        AppRun.click(collection, R.id.collection_rl);
        Activity each = AppRun.next(collection);
        assertTrue(each instanceof HealthAttainmentCollectionAnswerSubjectActivity);
        shows(each, "1.成年人正常血压的收缩压应低于多少？");
        // uncollect by the row's delete
        row(list, "传染病的传播途径").findViewById(R.id.lv_tv_dele).performClick();
        waitFor("one left", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return collects().length() == 1;
            }
        });
        assertEquals("q111", collects().getJSONObject(0).getString("questionId"));
    }

    // a literacy type of the community has its questions
    @Test
    public void theCommunitysLiteracyTypeOpensItsQuestions() throws Exception {
        Activity list = shows(HealthJournalJobsTest.fromMenu("素养测试"), "慢病防治素养");
        row((ListView) list.findViewById(R.id.attainmenttestList), "慢病防治素养")
                .findViewById(R.id.attainmenttest_rl).performClick();
        Activity answer = shows(AppRun.next(list), "1.成年人血压达到多少可诊断为高血压？");
        option(answer, "140/90mmHg");
        assertTrue(AppRun.texts(answer).contains("正确答案:A"));
        button(answer, "下一题");
        shows(answer, "2.糖尿病的典型症状“三多一少”中的“一少”是指？");
    }
}
