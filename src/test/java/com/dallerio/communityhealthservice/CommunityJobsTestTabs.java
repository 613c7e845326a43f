package com.dallerio.communityhealthservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.activity.DoctorDetailActivity;
import com.dallerio.communityhealthservice.activity.DoctorPushActivity;
import com.dallerio.communityhealthservice.activity.MyCommunityActivity;
import com.dallerio.healthattainmenttest.activity.HealthAttainmentAnswerSubjectActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.dallerio.communityhealthservice.CommunityJobsTest.community;
import static com.dallerio.communityhealthservice.CommunityJobsTest.login;
import static com.dallerio.communityhealthservice.CommunityJobsTest.myDoctorRow;
import static com.dallerio.communityhealthservice.CommunityJobsTest.rows;
import static com.dallerio.communityhealthservice.CommunityJobsTest.waitText;

/** Community service: a doctor's profile and pushes, the tests tab and the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTestTabs {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @Test
    public void myDoctorsProfileAndTheirRecommendationsAndNotices() throws Exception {
        MyCommunityActivity home = community();
        myDoctorRow(home, R.id.content_lay).performClick();
        Activity doctor = AppRun.next(home);
        assertTrue(doctor instanceof DoctorDetailActivity);
        waitText(doctor, "高血压、糖尿病的社区管理");
        List<String> shown = AppRun.texts(doctor);
        assertTrue(shown.toString(), shown.contains("全科  主治医师"));
        assertTrue(shown.toString(), shown.contains("0391-1234567"));
        assertEquals(View.VISIBLE, doctor.findViewById(R.id.DoctorPush).getVisibility());
        AppRun.click(doctor, R.id.DoctorPush);
        Activity push = AppRun.next(doctor);
        assertTrue(push instanceof DoctorPushActivity);
        waitText(push, "冬季如何科学锻炼");
        waitText(push, "请高血压患者本月到社区复查。");
    }

    @Test
    public void fromAConsultationTheDoctorsProfileHasNoButtons() throws Exception {
        login("13900000801", "王社区");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class);
        intent.putExtra("tag_text", "D1");
        intent.putExtra("TAG_BOOLEAN", false);
        Activity doctor = AppRun.launch(DoctorDetailActivity.class, intent);
        waitText(doctor, "李仁心");
        assertEquals(View.GONE, doctor.findViewById(R.id.inqure_push_lay).getVisibility());
    }

    @Test
    public void testsTabListsTheTestsAndOpensOne() throws Exception {
        MyCommunityActivity home = community();
        ListView tests = rows((ListView) home.findViewById(R.id.attainmenttestList), 2);
        assertTrue(AppRun.texts(tests.getAdapter().getView(1, null, tests)).contains("慢病防治素养"));
        tests.getAdapter().getView(1, null, tests).findViewById(R.id.attainmenttest_rl).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(HealthAttainmentAnswerSubjectActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Q2", open.getStringExtra("typeid"));
        assertEquals("慢病防治素养", open.getStringExtra("typename"));
    }

    @Test
    public void mePageShowsTheResidentAndItsLinks() throws Exception {
        MyCommunityActivity home = community();
        List<String> shown = AppRun.texts(home);
        assertTrue(shown.toString(), shown.contains("王社区") && shown.contains("男"));
        int[] rows = {R.id.my_family_info_rlay, R.id.myfamily_member, R.id.my_consult, R.id.my_health_knowledge,
                R.id.my_doctor_notification};
        String[] screens = {"PersonalCenterActivity", "FamilyMemberManagerActivity", "MyConsultActivity",
                "NewsRecommendActivity", "MyDoctorMessageActivity"};
        for (int i = 0; i < rows.length; i++) {
            AppRun.click(home, rows[i]);
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals("com.dallerio.communityhealthservice.activity." + screens[i], open.getComponent().getClassName());
        }
    }
}
