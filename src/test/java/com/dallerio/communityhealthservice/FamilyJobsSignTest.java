package com.dallerio.communityhealthservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.MessageListActivity;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.activity.CommunityInfoActivity;
import com.dallerio.communityhealthservice.activity.CommunityOfficeContentActivity;
import com.dallerio.communityhealthservice.activity.DoctorDetailActivity;
import com.dallerio.communityhealthservice.activity.GotoSignDoctorActivity;
import com.dallerio.communityhealthservice.activity.MyCommunityActivity;
import com.dallerio.communityhealthservice.activity.MySignServiceListActivity;
import com.dallerio.communityhealthservice.activity.SignCommitInfoActivity;
import com.dallerio.communityhealthservice.activity.SignCommitInfoNewActivity;
import com.dallerio.communityhealthservice.activity.SignDoctorIndexActivity;
import com.dallerio.communityhealthservice.activity.SignDoctorInfoActivity;
import com.dallerio.communityhealthservice.activity.SignServiceApplyActivity;
import com.dallerio.communityhealthservice.activity.SignServiceListActivity;
import com.dallerio.communityhealthservice.bean.IsExistHealthCardFlag;
import com.dallerio.communityhealthservice.fragment.CommunityHomeFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Community service, family doctors: finding a team and applying to sign, the signed services,
 * confirming a finished service from its push message, the community's introduction and departments, and the
 * screens they open, from the community's home tab, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsSignTest {

    /** Signed with team TM01 (signPsnId SP880101). */
    static final String SIGNED = "13900000811";
    /** Not signed; an older application to team TM03. */
    static final String UNSIGNED = "13900000812";
    /** Not signed; an application to team TM01 that the team confirmed. */
    static final String CONFIRMED = "13900000815";

    @Before
    public void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    /** The community home tab, once its sign block and community are loaded. */
    static MyCommunityActivity home(String phone, String name) throws Exception {
        final MyCommunityActivity home = FamilyJobsTest.community(phone, name);
        AppRun.waitUntil("the community home", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return field(homeFragment(home), "myCommunityInfo") != null;
            }
        });
        AppRun.settle();
        return home;
    }

    static Fragment homeFragment(MyCommunityActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityHomeFragment) {
                return f;
            }
        }
        return null;
    }

    static Object field(Object o, String name) throws Exception {
        if (o == null) {
            return null;
        }
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static Activity tap(Activity a, int id) throws Exception {
        AppRun.click(a, id);
        return AppRun.next(a);
    }

    static ListView rows(Activity a, int id, int n) throws Exception {
        return FamilyJobsTest.rows((ListView) a.findViewById(id), n);
    }

    static void tapRow(ListView list, int position) throws Exception {
        int p = position + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
        AppRun.settle();
    }

    static JSONObject signApply(String teamId, String userId) throws Exception {
        return AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/commuSignAction.do",
                AppRun.form("verbId", "getSignApply", "teamId", teamId, "userId", userId, "deviceType", "android"));
    }

    /** The team TM01's application screen, reached from the home's "sign now" as the unsigned resident. */
    static SignServiceApplyActivity applyScreen(int team, String leader) throws Exception {
        return applyScreen(UNSIGNED, "赵签约", team, leader);
    }

    /** The same, as the given resident. */
    static SignServiceApplyActivity applyScreen(String phone, String name, int team, String leader) throws Exception {
        MyCommunityActivity home = home(phone, name);
        assertEquals(View.VISIBLE, home.findViewById(R.id.goto_sign_index_lay).getVisibility());
        GotoSignDoctorActivity teams = (GotoSignDoctorActivity) tap(home, R.id.goto_sign_index_tv);
        tapRow(rows(teams, R.id.xListView, 3), team);
        SignDoctorIndexActivity index = (SignDoctorIndexActivity) AppRun.next(teams);
        FamilyJobsTest.waitShown(index, leader);
        SignServiceListActivity services = (SignServiceListActivity) tap(index, R.id.more_service_bt);
        AppRun.settle();
        if (team == 0) {
            assertTrue(AppRun.texts(services).toString(), AppRun.texts(services).contains("基本公共卫生服务"));
        }
        SignServiceApplyActivity apply = (SignServiceApplyActivity) tap(services, R.id.sign_service_bt);
        AppRun.settle();
        return apply;
    }

    /** Picks a day in the date dialog (days from today). */
    static void pickDay(SignServiceApplyActivity apply, int days) throws Exception {
        AppRun.click(apply, R.id.sign_time_tv);
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup box = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) box.getChildAt(0)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        box.getChildAt(1).performClick();
    }

    @Test
    public void findATeamAndApplyToSign() throws Exception {
        SignServiceApplyActivity apply = applyScreen(0, "李仁心");
        List<String> shown = AppRun.texts(apply);
        assertTrue(shown.toString(), shown.contains("解放社区家庭医生一队") && shown.contains("团长：李仁心"));
        pickDay(apply, 2);
        AppRun.click(apply, R.id.sign_mode_tv);
        FamilyJobsTest.tapDialog(R.id.sign_mode_rb02);
        assertEquals("签约方式二", FamilyJobsTest.text(apply, R.id.sign_mode_tv));
        AppRun.type(apply, R.id.sign_address_tv, "解放路8号");
        AppRun.click(apply, R.id.commit_bt);
        FamilyJobsTest.tapDialog(R.id.dialog_submit);
        FamilyJobsTest.waitToast("提交预约签约服务申请成功");
        AppRun.settle();
        assertTrue(AppRun.texts(apply).contains("已申请"));
        assertEquals(View.VISIBLE, apply.findViewById(R.id.cancel_bt).getVisibility());

        JSONObject kept = signApply("TM01", "880102").getJSONObject("data");
        assertEquals("解放路8号", kept.getString("address"));
        assertEquals("1", kept.getString("signWay"));
        assertEquals("13900000812", kept.getString("phone"));
        assertEquals("赵签约", kept.getString("userName"));
        assertEquals("0", kept.getString("status"));
    }

    /** A team that was cancelled is refused. */
    @Test
    public void theTeamListRefusesACancelledTeam() throws Exception {
        MyCommunityActivity home = home(UNSIGNED, "赵签约");
        GotoSignDoctorActivity teams = (GotoSignDoctorActivity) tap(home, R.id.goto_sign_index_tv);
        ListView list = rows(teams, R.id.xListView, 3);
        while (shadowOf(teams).getNextStartedActivity() != null) {
            continue;
        }
        tapRow(list, 2);
        assertEquals("该团队已经注销，请选择其他医生团队O(∩_∩)O~", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(teams).getNextStartedActivity() == null);
    }

    @Test
    public void applicationChecksDatePhoneAndCancelDay() throws Exception {
        SignServiceApplyActivity apply = applyScreen(0, "李仁心");
        pickDay(apply, 0);
        assertEquals("亲，预约时间不能选择今天（包括）之前的日期！", ShadowToast.getTextOfLatestToast());
        assertEquals("", FamilyJobsTest.text(apply, R.id.sign_time_tv));
        pickDay(apply, 1);
        AppRun.click(apply, R.id.sign_mode_tv);
        FamilyJobsTest.tapDialog(R.id.sign_mode_rb01);
        AppRun.click(apply, R.id.commit_bt);
        FamilyJobsTest.tapDialog(R.id.dialog_submit);
        assertEquals("提交的信息不能为空", ShadowToast.getTextOfLatestToast());
        AppRun.type(apply, R.id.sign_address_tv, "解放路8号");
        AppRun.type(apply, R.id.sign_phone_tv, "1390000081");
        AppRun.click(apply, R.id.commit_bt);
        FamilyJobsTest.tapDialog(R.id.dialog_submit);
        assertEquals("手机号必须是11位", ShadowToast.getTextOfLatestToast());
        AppRun.type(apply, R.id.sign_phone_tv, "13900000812");
        AppRun.click(apply, R.id.commit_bt);
        FamilyJobsTest.tapDialog(R.id.dialog_submit);
        FamilyJobsTest.waitToast("提交预约签约服务申请成功");
        // made today: it can be cancelled from tomorrow on
        AppRun.click(apply, R.id.cancel_bt);
        FamilyJobsTest.tapDialog(R.id.dialog_submit);
        assertEquals("该预约明天才能取消咯", ShadowToast.getTextOfLatestToast());
        assertEquals("0", signApply("TM01", "880102").getJSONObject("data").getString("status"));
    }

    @Test
    public void anOlderApplicationIsShownAndCancelled() throws Exception {
        final SignServiceApplyActivity apply = applyScreen(1, "钱医生");
        FamilyJobsTest.waitShown(apply, "已申请");
        List<String> shown = AppRun.texts(apply);
        assertTrue(shown.toString(), shown.contains("2017-12-10") && shown.contains("签约方式一"));
        AppRun.click(apply, R.id.cancel_bt);
        FamilyJobsTest.tapDialog(R.id.dialog_submit);
        FamilyJobsTest.waitToast("取消预约成功");
        assertTrue(signApply("TM03", "880102").isNull("data"));
        assertEquals(View.VISIBLE, apply.findViewById(R.id.commit_bt).getVisibility());
    }

    /** An application the team confirmed is shown as such and can no longer be cancelled. */
    @Test
    public void aConfirmedApplicationCannotBeCancelled() throws Exception {
        SignServiceApplyActivity apply = applyScreen(CONFIRMED, "吴确认", 0, "李仁心");
        FamilyJobsTest.waitShown(apply, "已确认");
        assertTrue(AppRun.texts(apply).toString(), AppRun.texts(apply).contains("2017-12-12"));
        assertEquals(View.GONE, apply.findViewById(R.id.cancel_bt).getVisibility());
        assertEquals(View.GONE, apply.findViewById(R.id.commit_bt).getVisibility());
    }

    @Test
    public void signedServicesFromTheHomesMoreLink() throws Exception {
        MyCommunityActivity home = home(SIGNED, "李家庭");
        assertEquals(View.VISIBLE, home.findViewById(R.id.sign_index_lay).getVisibility());
        MySignServiceListActivity services = (MySignServiceListActivity) tap(home, R.id.more_sign_service_lay);
        FamilyJobsTest.waitShown(services, "高血压患者随访");
        List<String> shown = AppRun.texts(services);
        assertTrue(shown.toString(), shown.contains("健康档案管理") && shown.contains("2017-12-01"));
        assertTrue(shown.toString(), shown.contains("1") && shown.contains("0"));
    }

    @Test
    public void aFinishedServiceIsConfirmedFromItsPushMessage() throws Exception {
        AppRun.loginAs(SIGNED, "abc123", "李家庭");
        IsExistHealthCardFlag.getInstance().setIsExistFlag(null);
        Intent messages = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MessageListActivity.class);
        messages.putExtra("tag_text", "TYPE_SIGN");
        MessageListActivity list = AppRun.launch(MessageListActivity.class, messages);
        tapRow(rows(list, R.id.message_listView, 1), 0);
        final SignCommitInfoActivity confirm = (SignCommitInfoActivity) AppRun.next(list);
        AppRun.waitUntil("the health record", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return IsExistHealthCardFlag.getInstance().getIsExistFlag() != null;
            }
        });
        List<String> shown = AppRun.texts(confirm);
        assertTrue(shown.toString(), shown.contains("高血压患者随访") && shown.contains("血压135/85，已完成本次随访"));
        AppRun.click(confirm, R.id.commit_bt);
        FamilyJobsTest.tapDialog(R.id.dialog_submit);
        FamilyJobsTest.waitToast("确认完成");
    }

    @Test
    public void communityIntroductionAndDepartments() throws Exception {
        MyCommunityActivity home = home(SIGNED, "李家庭");
        CommunityInfoActivity info = (CommunityInfoActivity) tap(home, R.id.photo_image);
        ListView departs = rows(info, R.id.community_office_gridview, 2);
        List<String> shown = AppRun.texts(info);
        assertTrue(shown.toString(), shown.contains("解放社区卫生服务中心为辖区居民提供基本医疗和公共卫生服务。"));
        assertTrue(shown.toString(), shown.contains("全科") && shown.contains("中医科"));
        tapRow(departs, 0);
        CommunityOfficeContentActivity depart = (CommunityOfficeContentActivity) AppRun.next(info);
        FamilyJobsTest.waitShown(depart, "全科诊室提供常见病、慢性病的诊疗。");
        ListView doctors = rows(depart, R.id.doctorListView, 1);
        assertTrue(AppRun.texts(depart).contains("李仁心"));
        tapRow(doctors, 0);
        Intent doctor = shadowOf(depart).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("D1", doctor.getStringExtra("tag_text"));
    }

    /** The team's doctor and a service's follow-up detail, which need no server call. */
    @Test
    public void teamDoctorAndServiceDetailScreens() throws Exception {
        MyCommunityActivity home = home(SIGNED, "李家庭");
        SignDoctorIndexActivity index = (SignDoctorIndexActivity) tap(home, R.id.photo_img);
        ListView members = rows(index, R.id.listView, 1);
        assertTrue(AppRun.texts(index).contains("负责解放社区居民的签约服务。"));
        tapRow(members, 0);
        SignDoctorInfoActivity doctor = (SignDoctorInfoActivity) AppRun.next(index);
        List<String> shown = AppRun.texts(doctor);
        assertTrue(shown.toString(), shown.contains("周护士") && shown.contains("慢病随访") && shown.contains("社区护理工作八年。"));

        AppRun.click(index, R.id.team_header_lay);
        assertTrue(AppRun.texts(AppRun.next(index)).contains("高血压、糖尿病的社区管理"));

        assertEquals("我的签约服务", FamilyJobsTest.text(index, R.id.more_service_bt));
        MySignServiceListActivity services = (MySignServiceListActivity) tap(index, R.id.more_service_bt);
        ListView groups = rows(services, R.id.listView, 2);
        ListView records = (ListView) groups.getChildAt(0).findViewById(R.id.listview);
        records.performItemClick(records.getChildAt(0), 0, 0);
        SignCommitInfoNewActivity detail = (SignCommitInfoNewActivity) AppRun.next(services);
        shown = AppRun.texts(detail);
        assertTrue(shown.toString(), shown.contains("高血压患者随访") && shown.contains("门诊") && shown.contains("控制满意")
                && shown.contains("李仁心") && shown.contains("2018-03-01"));
    }
}
