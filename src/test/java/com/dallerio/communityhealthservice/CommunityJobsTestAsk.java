package com.dallerio.communityhealthservice;

import static com.dallerio.communityhealthservice.CommunityJobsTest.community;
import static com.dallerio.communityhealthservice.CommunityJobsTest.login;
import static com.dallerio.communityhealthservice.CommunityJobsTest.myDoctorRow;
import static com.dallerio.communityhealthservice.CommunityJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.activity.AskCreateActivity;
import com.dallerio.communityhealthservice.activity.AskDetailActivity;
import com.dallerio.communityhealthservice.activity.AskEvaluateActivity;
import com.dallerio.communityhealthservice.activity.MyCommunityActivity;
import com.dallerio.communityhealthservice.activity.MyConsultActivity;
import com.dallerio.view.upimg.TakeAndGetPictureDialog;
import com.dallerio.view.upimg.UpImgHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.List;

/** Community service: asking a doctor, the question's thread, rating the doctor, my consultations. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTestAsk {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** The resident's questions to a doctor as the server keeps them. */
    static JSONArray asks(String doctorId) throws Exception {
        return AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/homeDoctor.do",
                AppRun.form("verbId", "findAskList", "userId", "880001", "doctorId", doctorId)).getJSONArray("data");
    }

    static Activity askDetail(String askId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskDetailActivity.class);
        intent.putExtra("tag_text", askId);
        return AppRun.launch(AskDetailActivity.class, intent);
    }

    /** Waits until a message of the thread shows the text (every row as the list's adapter draws it). */
    static void waitThread(Activity thread, final String text) throws Exception {
        final ListView list = (ListView) thread.findViewById(R.id.refreshListView);
        AppRun.waitUntil("\"" + text + "\" in the thread", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    View row = list.getAdapter().getView(i, null, list);
                    if (row != null && AppRun.texts(row).contains(text)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** 拍照 in the picture dialog: the camera (a device) saves its picture where the app asks and answers OK. */
    static void takePhoto(Activity screen) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GridView pictures = (GridView) screen.findViewById(R.id.upimg_noscrollgridview);
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.upimg_image).performClick();
        Dialog choose = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            choose = d instanceof TakeAndGetPictureDialog ? d : choose;
        }
        Button take = (Button) ((ViewGroup) ((ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("拍照", take.getText().toString());
        take.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        OutputStream out = screen.getContentResolver().openOutputStream(photo);
        b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void askMyDoctorANewQuestionForAFamilyMemberWithAPhoto() throws Exception {
        MyCommunityActivity home = community();
        myDoctorRow(home, R.id.consult_doctor).performClick();
        final Activity ask = AppRun.next(home);
        assertTrue(ask instanceof AskCreateActivity);
        // who the question is for: the family member from listFamilyMember
        final ListView members = (ListView) ask.findViewById(R.id.listview);
        rows(members, 2);
        members.performItemClick(null, 1, 1);
        assertTrue(AppRun.texts(ask).contains("王小明"));
        ((EditText) ask.findViewById(R.id.contentET)).setText("孩子咳嗽一周了需要来社区看吗？");
        takePhoto(ask);
        assertEquals(1, UpImgHelper.getInstance().getSize());
        AppRun.click(ask, R.id.ask_tv);
        AppRun.waitUntil("the question's thread", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ask.isFinishing();
            }
        });
        Activity thread = AppRun.next(ask);
        assertTrue(thread instanceof AskDetailActivity);
        waitThread(thread, "孩子咳嗽一周了需要来社区看吗？");
        JSONObject stored = asks("D1").getJSONObject(asks("D1").length() - 1);
        assertEquals("王小明", stored.getString("residentName"));
        assertEquals("M880002", stored.getString("residentId"));
        assertTrue(stored.toString(), stored.getString("picUrl1").endsWith("/l.jpg"));
    }

    @Test
    public void anEmptyQuestionIsNotSent() throws Exception {
        login("13900000801", "王社区");
        CommunityJobsTest.enterHealthCard();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskCreateActivity.class);
        intent.putExtra("tag_text", "D1");
        intent.putExtra("TAG_TEXT_ONE", "李仁心");
        Activity ask = AppRun.launch(AskCreateActivity.class, intent);
        AppRun.settle();
        AppRun.click(ask, R.id.ask_tv);
        assertEquals("请输入咨询内容", ShadowToast.getTextOfLatestToast());
        assertEquals(2, asks("D1").length());
    }

    @Test
    public void followTheThreadWithTextAndVoice() throws Exception {
        login("13900000801", "王社区");
        CommunityJobsTest.enterHealthCard();
        Activity thread = askDetail("K1");
        waitThread(thread, "少盐饮食，每天测量血压并记录。");
        ViewGroup input = (ViewGroup) thread.findViewById(R.id.chatinputview);
        ((EditText) input.getChildAt(1)).setText("好的，谢谢医生");
        input.getChildAt(4).performClick();
        waitThread(thread, "好的，谢谢医生");
        // voice: hold the talk button (the recorder stand-in) for more than a second
        input.getChildAt(0).performClick();
        View talk = input.getChildAt(2);
        long down = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(1100);
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        AppRun.waitUntil("the voice reply on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                JSONArray list = AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/homeDoctor.do",
                        AppRun.form("verbId", "findAskDetail", "askId", "K1")).getJSONObject("data").getJSONArray("receiveList");
                return list.getJSONObject(list.length() - 1).optString("audioUrl").length() > 0;
            }
        });
    }

    @Test
    public void rateTheDoctorAfterTheReply() throws Exception {
        login("13900000801", "王社区");
        CommunityJobsTest.enterHealthCard();
        final Activity thread = askDetail("K1");
        waitThread(thread, "少盐饮食，每天测量血压并记录。");
        assertTrue(thread.findViewById(R.id.communitBtn).isEnabled());
        AppRun.click(thread, R.id.communitBtn);
        final Activity rate = AppRun.next(thread);
        assertTrue(rate instanceof AskEvaluateActivity);
        assertTrue(AppRun.texts(rate).contains("李仁心"));
        ((RatingBar) rate.findViewById(R.id.all_attitude)).setRating(4);
        ((android.widget.TextView) rate.findViewById(R.id.contentET)).setText("很耐心");
        AppRun.click(rate, R.id.confirmBtn);
        AppRun.waitUntil("the rating", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rate.isFinishing();
            }
        });
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myConsultationsListAndDeleteAClosedOne() throws Exception {
        MyCommunityActivity home = community();
        AppRun.click(home, R.id.my_consult);
        Activity mine = AppRun.next(home);
        assertTrue(mine instanceof MyConsultActivity);
        final ListView list = rows((ListView) mine.findViewById(R.id.converList), 2);
        int first = list.getHeaderViewsCount();
        assertTrue(AppRun.texts(list.getAdapter().getView(first, null, list)).contains("已答复"));
        View closed = list.getAdapter().getView(first + 1, null, list);
        assertTrue(AppRun.texts(closed).contains("已评价"));
        closed.findViewById(R.id.deleteBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_submit).performClick();
        AppRun.waitUntil("the row to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
        assertEquals(1, asks("").length());
        list.performItemClick(null, first, 0);
        assertEquals(AskDetailActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    /** Once rated, a consultation reads 已评价 in my consultations and can't be rated again. */
    @Test
    public void aRatedConsultationIsClosedForRating() throws Exception {
        AppRun.stopServer(); // from the data's consultations, whatever the other tests did
        AppRun.startServer();
        try {
            MyCommunityActivity home = community();
            AppRun.click(home, R.id.my_consult);
            Activity mine = AppRun.next(home);
            ListView list = rows((ListView) mine.findViewById(R.id.converList), 2);
            int first = list.getHeaderViewsCount();
            assertTrue(AppRun.texts(list.getAdapter().getView(first, null, list)).contains("已答复"));
            list.performItemClick(null, first, 0);
            Activity thread = AppRun.follow(shadowOf(mine).getNextStartedActivity());
            waitThread(thread, "少盐饮食，每天测量血压并记录。");
            AppRun.click(thread, R.id.communitBtn);
            final Activity rate = AppRun.next(thread);
            ((RatingBar) rate.findViewById(R.id.all_attitude)).setRating(5);
            ((android.widget.TextView) rate.findViewById(R.id.contentET)).setText("解答清楚");
            AppRun.click(rate, R.id.confirmBtn);
            AppRun.waitUntil("the rating", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return rate.isFinishing();
                }
            });

            AppRun.click(home, R.id.my_consult);
            Activity again = AppRun.next(home);
            ListView after = rows((ListView) again.findViewById(R.id.converList), 2);
            List<String> shown = AppRun.texts(after.getAdapter().getView(after.getHeaderViewsCount(), null, after));
            assertTrue(shown.toString(), shown.contains("已评价") && !shown.contains("已答复"));
            Activity reopened = askDetail("K1");
            waitThread(reopened, "少盐饮食，每天测量血压并记录。");
            AppRun.settle();
            assertTrue(!reopened.findViewById(R.id.communitBtn).isEnabled());
        } finally {
            AppRun.stopServer(); // the other tests start from the data's consultations
            AppRun.startServer();
        }
    }
}
