package com.dallerio.communityhealthservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.activity.Common_AreaSelect_Activity;
import com.dallerio.communityhealthservice.activity.FamilyMemberManagerActivity;
import com.dallerio.communityhealthservice.activity.FamilyMemberOperateActivity;
import com.dallerio.communityhealthservice.activity.ManageEditLabelActivity;
import com.dallerio.communityhealthservice.activity.MyCommunityActivity;
import com.dallerio.communityhealthservice.activity.MyCommunityReadyActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Community service, family members: the list, adding and editing a member, the member's labels,
 * from the community's "me" tab, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    /** The resident 13900000811 (userId 880101) of the stand-in's data: a health record, the member 李晓燕. */
    static final String PHONE = "13900000811";
    /** A father with a health record in community HSP01 (odd 17th digit: male). */
    static final String FATHER_ID = "410802196503123011";
    /** A mother without a health record (even 17th digit: female). */
    static final String MOTHER_ID = "41080219680815402X";

    /** Each test on the stand-in's data as an administrator left it. */
    @Before
    public void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void stop() {
        AppRun.stopServer();
    }

    /** Logged in, the home menu's entry screen opened; it moves on to the community's tabs. */
    static MyCommunityActivity community(String phone, String name) throws Exception {
        AppRun.loginAs(phone, "abc123", name);
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), MyCommunityReadyActivity.class);
        menu.putExtra("menuid", "4");
        final Activity ready = AppRun.launch(MyCommunityReadyActivity.class, menu);
        AppRun.waitUntil("the health-record check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ready.isFinishing();
            }
        });
        return (MyCommunityActivity) AppRun.next(ready);
    }

    /** The "me" tab's "my family" row. */
    static FamilyMemberManagerActivity manager() throws Exception {
        MyCommunityActivity home = community(PHONE, "李家庭");
        ((ViewPager) home.findViewById(R.id.common_viewPager)).setCurrentItem(3);
        AppRun.settle();
        AppRun.click(home, R.id.myfamily_member);
        FamilyMemberManagerActivity manager = (FamilyMemberManagerActivity) AppRun.next(home);
        rows((ListView) manager.findViewById(R.id.listView), 1);
        return manager;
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

    static void waitShown(final Activity a, final String text) throws Exception {
        AppRun.waitUntil("\"" + text + "\" on " + a.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(a).contains(text);
            }
        });
    }

    static void waitToast(final String part) throws Exception {
        AppRun.waitUntil("the toast " + part, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(part);
            }
        });
    }

    /** Taps a view of the dialog shown last. */
    static void tapDialog(int id) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", d != null && d.isShowing());
        assertTrue(d.findViewById(id).performClick());
        AppRun.settle();
    }

    static View child(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no " + text + " in " + AppRun.texts(g));
    }

    /** The user's family members as the server keeps them. */
    static JSONArray members(String userId) throws Exception {
        return AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/familyMember.do",
                AppRun.form("verbId", "listFamilyMember", "userId", userId, "deviceType", "android")).getJSONArray("data");
    }

    static JSONObject member(String userId, String name) throws Exception {
        JSONArray all = members(userId);
        for (int i = 0; i < all.length(); i++) {
            if (name.equals(all.getJSONObject(i).optString("name"))) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("no member " + name + " in " + all);
    }

    /** The intent of the add screen opened last. */
    static Intent added;

    /** The add screen, opened with the manager's "add" button. */
    static FamilyMemberOperateActivity addScreen(FamilyMemberManagerActivity manager) {
        AppRun.click(manager, R.id.addBtn);
        ShadowActivity.IntentForResult started = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        added = started.intent;
        return (FamilyMemberOperateActivity) AppRun.follow(started.intent);
    }

    /** Picks a relation from the relation popup. */
    static void pickRelation(FamilyMemberOperateActivity operate, int position) throws Exception {
        AppRun.click(operate, R.id.relationTv);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the relation popup", popup != null && popup.isShowing());
        ListView lv = (ListView) popup.getContentView().findViewById(R.id.listView);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        AppRun.settle();
    }

    static void typeIdCard(FamilyMemberOperateActivity operate, String idCard) throws Exception {
        AppRun.type(operate, R.id.idCardEt, idCard);
        AppRun.settle();
    }

    /** The wait until the father's health record fills the screen and its community's labels have come. */
    static void record(final FamilyMemberOperateActivity operate) throws Exception {
        AppRun.waitUntil("the health record", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "李建国".equals(text(operate, R.id.trueNameTv));
            }
        });
        AppRun.settle();
    }

    /** The member's label screen, as its 编辑标签 starts it. */
    static ActivityController<ManageEditLabelActivity> labels(FamilyMemberOperateActivity operate) {
        AppRun.click(operate, R.id.editlabelTv);
        Intent edit = shadowOf(operate).getNextStartedActivity();
        return Robolectric.buildActivity(ManageEditLabelActivity.class, edit).setup();
    }

    /** 保存 on the member's screen, and the wait until the saved member closes it. */
    static void save(final FamilyMemberOperateActivity operate) throws Exception {
        AppRun.click(operate, R.id.saveBtn);
        AppRun.waitUntil("the member saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return operate.isFinishing();
            }
        });
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void membersAreListedAndOneIsDeleted() throws Exception {
        final FamilyMemberManagerActivity manager = manager();
        List<String> shown = AppRun.texts(manager);
        assertTrue(shown.toString(), shown.contains("李家庭") && shown.contains("（本人）"));
        assertTrue(shown.toString(), shown.contains("李晓燕") && shown.contains("（子女）"));

        final ListView list = (ListView) manager.findViewById(R.id.listView);
        assertEquals("李晓燕", ((TextView) list.getChildAt(0).findViewById(R.id.memberName)).getText().toString());
        assertTrue(list.getChildAt(0).findViewById(R.id.deleteBtn).performClick());
        tapDialog(R.id.dialog_submit);
        AppRun.waitUntil("the row removed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppRun.texts(manager).contains("李晓燕");
            }
        });
        assertTrue(!members("880101").toString().contains("李晓燕"));
    }

    @Test
    public void aMemberIsAddedWithRelationRecordLabelsAndAvatar() throws Exception {
        FamilyMemberManagerActivity manager = manager();
        final FamilyMemberOperateActivity operate = addScreen(manager);
        pickRelation(operate, 0);
        assertEquals("父亲", text(operate, R.id.relationTv));
        // a valid ID number brings the member's health record: name, community; no labels of the user's
        typeIdCard(operate, FATHER_ID);
        record(operate);
        assertEquals("[]", AppRun.texts((ViewGroup) operate.findViewById(R.id.id_flowlayout)).toString());
        assertEquals("李建国", text(operate, R.id.trueNameTv));
        assertEquals("解放社区卫生服务中心", text(operate, R.id.areaTv));
        AppRun.type(operate, R.id.phoneNumEt, "13900000821");

        // the avatar from the gallery (stand-in: a picked file), cropped, then uploaded on save
        AppRun.click(operate, R.id.userHeader);
        Dialog photo = ShadowDialog.getLatestDialog();
        Button gallery = null;
        ViewGroup buttons = (ViewGroup) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if ("从相册选择".equals(((Button) buttons.getChildAt(i)).getText().toString())) {
                gallery = (Button) buttons.getChildAt(i);
            }
        }
        gallery.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(operate).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = jpeg(new File(operate.getCacheDir(), "picked.jpg"));
        shadowOf(operate).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(operate).getNextStartedActivityForResult();
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(out.getPath()));
        shadowOf(operate).receiveResult(crop.intent, Activity.RESULT_OK, null);

        save(operate);
        JSONObject saved = member("880101", "李建国");
        assertEquals("父亲", saved.getString("relationName"));
        assertEquals(FATHER_ID, saved.getString("idCard"));
        assertEquals("HSP01", saved.getString("areaId"));
        assertEquals("", saved.optString("tagIds"));
        assertEquals("13900000821", saved.getString("linkPhone"));
        assertTrue(saved.toString(), saved.getString("headUrl").startsWith("/upload/"));
        // the uploaded avatar is kept on the file server under that path
        byte[] avatar = AppRun.get(Constant.ARE_APP_FILE + saved.getString("headUrl"));
        assertTrue("the avatar on the file server", avatar != null && avatar.length > 0);

        // back on the list, which reloads
        shadowOf(manager).receiveResult(added, Activity.RESULT_OK, null);
        waitShown(manager, "李建国");
        assertTrue(AppRun.texts(manager).contains("（父亲）"));
        assertTrue(AppRun.texts(manager).contains("1965-03-12"));
    }

    @Test
    public void labelsEditedShowOnTheMemberAndAreSaved() throws Exception {
        FamilyMemberManagerActivity manager = manager();
        final FamilyMemberOperateActivity operate = addScreen(manager);
        pickRelation(operate, 0);
        typeIdCard(operate, FATHER_ID);
        record(operate);
        AppRun.type(operate, R.id.phoneNumEt, "13900000821");

        ActivityController<ManageEditLabelActivity> labels = labels(operate);
        ViewGroup current = (ViewGroup) labels.get().findViewById(R.id.flowlayout_current);
        ViewGroup unsorted = (ViewGroup) labels.get().findViewById(R.id.flowlayout_noSort);
        assertEquals("[]", AppRun.texts(current).toString());
        assertEquals("[高血压, 糖尿病, 老年人]", AppRun.texts(unsorted).toString());
        child(unsorted, "高血压").performClick();
        child(unsorted, "糖尿病").performClick();
        assertEquals("[高血压, 糖尿病]", AppRun.texts(current).toString());
        assertEquals("[老年人]", AppRun.texts(unsorted).toString());
        AppRun.click(labels.get(), R.id.label_back);
        labels.pause().stop().destroy();
        AppRun.settle();

        ViewGroup shown = (ViewGroup) operate.findViewById(R.id.id_flowlayout);
        assertEquals("[高血压, 糖尿病]", AppRun.texts(shown).toString());
        save(operate);
        assertEquals("G01,G02", member("880101", "李建国").getString("tagIds"));
    }

    /** Save checks, in the code's order; a member without a health record; the community picked from the list. */
    @Test
    public void addingChecksRelationSexNameCommunityAndPhone() throws Exception {
        FamilyMemberManagerActivity manager = manager();
        final FamilyMemberOperateActivity operate = addScreen(manager);
        AppRun.click(operate, R.id.saveBtn);
        assertEquals("请输入家人关系", ShadowToast.getTextOfLatestToast());
        pickRelation(operate, 1);
        AppRun.click(operate, R.id.saveBtn);
        assertEquals("亲，家庭成员的身份证信息一定要填写哦！", ShadowToast.getTextOfLatestToast());

        typeIdCard(operate, MOTHER_ID);
        waitToast("您添加的家庭成员暂时没有建档");
        // no record to fill them from: the user types the name and picks the sex
        assertTrue("the name can be typed", operate.findViewById(R.id.trueNameTv).isFocusable()
                && operate.findViewById(R.id.trueNameTv).isFocusableInTouchMode());
        assertTrue("男 can be tapped", operate.findViewById(R.id.RBSexman).isClickable());
        assertTrue("女 can be tapped", operate.findViewById(R.id.RBSexwomen).isClickable());
        AppRun.click(operate, R.id.saveBtn);
        assertEquals("您的身份证号显示的性别与设置的性别不一致，请重新设置性别！", ShadowToast.getTextOfLatestToast());
        ((RadioButton) operate.findViewById(R.id.RBSexwomen)).performClick();
        AppRun.click(operate, R.id.saveBtn);
        assertEquals("请设置家庭成员姓名", ShadowToast.getTextOfLatestToast());
        AppRun.type(operate, R.id.trueNameTv, "王秀英");
        AppRun.click(operate, R.id.saveBtn);
        assertEquals("请输入家庭成员所在社区", ShadowToast.getTextOfLatestToast());

        AppRun.click(operate, R.id.areaView);
        ShadowActivity.IntentForResult select = shadowOf(operate).getNextStartedActivityForResult();
        Common_AreaSelect_Activity areas = (Common_AreaSelect_Activity) AppRun.follow(select.intent);
        ListView list = rows((ListView) areas.findViewById(R.id.commonListView), 2);
        assertTrue(AppRun.texts(areas).toString(), AppRun.texts(areas).contains("和平社区卫生服务中心"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        tapDialog(R.id.dialog_submit);
        assertTrue(areas.isFinishing());
        shadowOf(operate).receiveResult(select.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("和平社区卫生服务中心", text(operate, R.id.areaTv));

        AppRun.type(operate, R.id.phoneNumEt, "1390000");
        AppRun.click(operate, R.id.saveBtn);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        AppRun.type(operate, R.id.phoneNumEt, "13900000822");
        save(operate);
        JSONObject saved = member("880101", "王秀英");
        assertEquals("母亲", saved.getString("relationName"));
        assertEquals("和平社区卫生服务中心", saved.getString("areaName"));
    }

    /** Editing a member: the screen opens with the member's values; saving sends modifyFamilyMember. */
    @Test
    public void editingAMemberChangesItOnTheServer() throws Exception {
        FamilyMemberManagerActivity manager = manager();
        ListView list = (ListView) manager.findViewById(R.id.listView);
        assertTrue(list.getChildAt(0).findViewById(R.id.editBtn).performClick());
        ShadowActivity.IntentForResult started = shadowOf(manager).getNextStartedActivityForResult();
        final FamilyMemberOperateActivity operate = (FamilyMemberOperateActivity) AppRun.follow(started.intent);
        AppRun.settle();
        assertEquals("李晓燕", ((TextView) operate.findViewById(R.id.trueNameTv)).getText().toString());
        assertEquals("子女", text(operate, R.id.relationTv));
        assertEquals("13900000813", ((TextView) operate.findViewById(R.id.phoneNumEt)).getText().toString());
        assertTrue(((RadioButton) operate.findViewById(R.id.RBSexwomen)).isChecked());
        AppRun.type(operate, R.id.phoneNumEt, "13900000899");
        save(operate);
        JSONObject saved = member("880101", "李晓燕");
        assertEquals("13900000899", saved.getString("linkPhone"));
        assertEquals("M880111", saved.getString("memberId"));
    }

    private static File jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    /** The edit screen of the member shown in the manager's list (after it reloads). */
    static FamilyMemberOperateActivity editScreen(FamilyMemberManagerActivity manager, String name) throws Exception {
        shadowOf(manager).receiveResult(added, Activity.RESULT_OK, null);
        waitShown(manager, name);
        AppRun.settle();
        ListView list = (ListView) manager.findViewById(R.id.listView);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(name)) {
                row = list.getChildAt(i);
            }
        }
        assertTrue("the row of " + name, row != null && row.findViewById(R.id.editBtn).performClick());
        ShadowActivity.IntentForResult started = shadowOf(manager).getNextStartedActivityForResult();
        return (FamilyMemberOperateActivity) AppRun.follow(started.intent);
    }

    /**
     * A resident who registered sees itself on the community's pages; the labels it gives a member
     * are the member's when it is opened again.
     */
    @Test
    public void aRegisteredResidentSeesItselfAndItsMemberKeepsItsLabels() throws Exception {
        AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/registerAction.do", AppRun.form("verbId", "regisgerApp",
                "mobileTel", "13900000831", "password", "abc123", "name", "孙新户", "idNo", "410802199001014513"));
        MyCommunityActivity home = community("13900000831", "孙新户");
        ((ViewPager) home.findViewById(R.id.common_viewPager)).setCurrentItem(3);
        waitShown(home, "孙新户");
        assertTrue(AppRun.texts(home).contains("13900000831"));
        AppRun.click(home, R.id.myfamily_member);
        FamilyMemberManagerActivity manager = (FamilyMemberManagerActivity) AppRun.next(home);
        waitShown(manager, "孙新户");

        final FamilyMemberOperateActivity operate = addScreen(manager);
        pickRelation(operate, 0);
        typeIdCard(operate, FATHER_ID);
        record(operate);
        AppRun.type(operate, R.id.phoneNumEt, "13900000832");
        ActivityController<ManageEditLabelActivity> labels = labels(operate);
        ViewGroup current = (ViewGroup) labels.get().findViewById(R.id.flowlayout_current);
        ViewGroup unsorted = (ViewGroup) labels.get().findViewById(R.id.flowlayout_noSort);
        assertEquals("[]", AppRun.texts(current).toString()); // none of the community's labels is this resident's
        child(unsorted, "老年人").performClick();
        child(unsorted, "糖尿病").performClick();
        assertEquals("[老年人, 糖尿病]", AppRun.texts(current).toString());
        AppRun.click(labels.get(), R.id.label_back);
        labels.pause().stop().destroy();
        AppRun.settle();
        save(operate);
        String me = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("userId", null);
        assertEquals("G03,G02", member(me, "李建国").getString("tagIds"));

        FamilyMemberOperateActivity again = editScreen(manager, "李建国");
        final ViewGroup shown = (ViewGroup) again.findViewById(R.id.id_flowlayout);
        AppRun.waitUntil("the member's labels", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "[糖尿病, 老年人]".equals(AppRun.texts(shown).toString()); // in the community's order
            }
        });
        AppRun.settle();
        assertEquals("[糖尿病, 老年人]", AppRun.texts(shown).toString());
        // the label screen starts from the member's labels
        ViewGroup ticked = (ViewGroup) labels(again).get().findViewById(R.id.flowlayout_current);
        assertEquals("[糖尿病, 老年人]", AppRun.texts(ticked).toString());
    }

    /** A member's sex and birth date come from the ID number: a woman reopens as 女 and saves. */
    @Test
    public void aFemaleMemberOpensAgainAsFemaleAndSaves() throws Exception {
        FamilyMemberManagerActivity manager = manager();
        final FamilyMemberOperateActivity operate = addScreen(manager);
        pickRelation(operate, 1);
        typeIdCard(operate, MOTHER_ID);
        waitToast("您添加的家庭成员暂时没有建档");
        ((RadioButton) operate.findViewById(R.id.RBSexwomen)).performClick();
        AppRun.type(operate, R.id.trueNameTv, "王秀英");
        AppRun.click(operate, R.id.areaView);
        ShadowActivity.IntentForResult select = shadowOf(operate).getNextStartedActivityForResult();
        Common_AreaSelect_Activity areas = (Common_AreaSelect_Activity) AppRun.follow(select.intent);
        ListView list = rows((ListView) areas.findViewById(R.id.commonListView), 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        tapDialog(R.id.dialog_submit);
        shadowOf(operate).receiveResult(select.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        AppRun.type(operate, R.id.phoneNumEt, "13900000822");
        save(operate);

        final FamilyMemberOperateActivity again = editScreen(manager, "王秀英");
        assertTrue(AppRun.texts(manager).contains("1968-08-15"));
        waitToast("您添加的家庭成员暂时没有建档");
        assertTrue(((RadioButton) again.findViewById(R.id.RBSexwomen)).isChecked());
        save(again);
        assertEquals("女", member("880101", "王秀英").getString("sex"));
    }
}
