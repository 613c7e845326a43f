package com.dallerio.healthjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.bluetooth.bluetooths.BluetoothCommService;
import com.dallerio.bluetooth.bluetooths.BluetoothEnvironment;
import com.dallerio.common.Constant;
import com.dallerio.healthjournal.activity.AddHealthJournalActivity;
import com.dallerio.healthjournal.activity.CasePicOperateActivity;
import com.dallerio.healthjournal.activity.HealthJournalAddbpActivity;
import com.dallerio.healthjournal.activity.HealthJournalDetailActivity;
import com.dallerio.healthjournal.activity.HealthJournalReportformBaseActivity;
import com.dallerio.healthjournal.activity.HealthJournallistActivity;
import com.dallerio.healthjournal.activity.JournalPicOperateActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Health journal: from the 健康日志 menu item through the journal's screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the photos shown back from the server are decoded pictures
public class HealthJournalJobsTest {

    static final String API = Constant.AREA_API_INTERFACE_ADDRESS + "/healthJournal.do";
    private static long phone = 13900000100L;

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
        AppRun.loginAs(String.valueOf(phone++), "abc123", "王五");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The screen a home-menu item opens, built as HomeFragment.setJumpData builds it from the server's menus. */
    public static Activity fromMenu(String menuDetail) throws Exception {
        JSONArray menus = AppRun.post(Constant.AREA_API_INTERFACE_ADDRESS + "/home.do",
                AppRun.form("verbId", "findAllMenuList")).getJSONArray("data");
        for (int i = 0; i < menus.length(); i++) {
            JSONObject m = menus.getJSONObject(i);
            if (menuDetail.equals(m.getString("menuDetail"))) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(m.getString("menuTarget")));
                intent.putExtra("menuid", menuDetail);
                return AppRun.follow(intent);
            }
        }
        throw new AssertionError("no menu " + menuDetail);
    }

    /** Taps the view and launches the screen it started for a result. */
    static Activity forResult(Activity parent, int id) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppRun.click(parent, id);
        request = shadowOf(parent).peekNextStartedActivityForResult();
        assertTrue("nothing started for a result", request != null);
        return AppRun.follow(request.intent);
    }

    /** What the parent started for a result last. */
    static ShadowActivity.IntentForResult request;

    /** Hands the finished child's result back to the parent, as Android does. */
    static void giveBack(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " did not finish", child.isFinishing());
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String userId(Activity a) {
        return ((com.dallerio.basic.activity.ActivitySupport) a).getUserInfo().getUserId();
    }

    static void waitFor(String what, Callable<Boolean> c) throws Exception {
        AppRun.waitUntil(what, c);
    }

    /** An entry as AddHealthJournalActivity sends it, with uploaded pictures (type 0 daily, 1 medical record). */
    static void entry(String userId, String id, String content, String blood, String sugar, String weiHei,
                      int daily, int medical) throws Exception {
        String json = "{\"userId\":\"" + userId + "\",\"journal\":{\"type\":\"0\",\"content\":\"" + content
                + "\",\"id\":\"" + id + "\"}" + (blood != null ? ",\"blood\":" + blood : "")
                + (sugar != null ? ",\"sugar\":" + sugar : "") + (weiHei != null ? ",\"weiHei\":" + weiHei : "") + "}";
        AppRun.post(API, AppRun.form("verbId", "addHealthDaily", "jsonStr", json));
        for (int type = 0; type < 2; type++) {
            for (int i = 0; i < (type == 0 ? daily : medical); i++) {
                AppRun.post(API + "?verbId=uploadHealthImgFiles&type=" + type + "&journalId=" + id,
                        AppRun.form("images[0]", "p" + i + ".jpg"));
            }
        }
    }

    static JSONArray entries(String userId) throws Exception {
        return AppRun.post(API, AppRun.form("verbId", "findHealthDailys", "userId", userId, "pageNo", "1",
                "pageSize", "20")).getJSONArray("data");
    }

    static HealthJournallistActivity list() throws Exception {
        Activity hub = fromMenu("健康日志");
        AppRun.click(hub, R.id.health_journal_rl);
        final HealthJournallistActivity list = (HealthJournallistActivity) AppRun.next(hub);
        waitFor("the journal list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) list.findViewById(R.id.journal_list)).getAdapter() != null;
            }
        });
        AppRun.settle();
        return list;
    }

    /** A picture taken by the camera stand-in: the test writes a red picture to the file the app asked for. */
    static void takePhoto(Activity add, int grid) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        GridView g = (GridView) add.findViewById(grid);
        int last = g.getChildCount() - 1;
        g.performItemClick(g.getChildAt(last), last, last);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.getContentView().findViewById(R.id.to_photo).performClick());
        ShadowActivity.IntentForResult r = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        File f = new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        FileOutputStream out = new FileOutputStream(f);
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(add).receiveResult(r.intent, Activity.RESULT_OK, null);
        AppRun.settle();
    }

    /** The media scanner a camera intent's file goes through (Intent.migrateExtraStreamToClipData): the same file. */
    public static class MediaScanner extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void hubOpensTheListAndTheReports() throws Exception {
        Activity hub = fromMenu("健康日志");
        assertTrue(AppRun.texts(hub).contains("健康日志"));
        AppRun.click(hub, R.id.health_journal_rl);
        assertEquals(HealthJournallistActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        AppRun.click(hub, R.id.reportform_rl);
        assertEquals(HealthJournalReportformBaseActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    // blood pressure, sugar, height/weight and both kinds of photos
    @Test
    public void addAnEntryWithBloodPressureSugarHeightWeightAndPhotos() throws Exception {
        HealthJournallistActivity list = list();
        AppRun.click(list, R.id.right_tv);
        final Activity add = AppRun.next(list);
        AppRun.type(add, R.id.contentET, "今天散步一小时");
        // 3a blood pressure by hand: the rulers start at 120/80
        FragmentActivity bp = (FragmentActivity) forResult(add, R.id.bp_rl);
        AppRun.click(bp, R.id.bp_save);
        giveBack(add, bp);
        // 3c blood sugar, time slot picked in the popup's pages
        Activity bs = forResult(add, R.id.bs_rl);
        AppRun.click(bs, R.id.choice_timeslot_rl);
        PopupWindow slots = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.support.v4.view.ViewPager) slots.getContentView().findViewById(R.id.viewPager)).setCurrentItem(2);
        AppRun.click(bs, R.id.bs_save);
        giveBack(add, bs);
        // 3d height and weight
        Activity hw = forResult(add, R.id.hw_rl);
        AppRun.click(hw, R.id.hw_save);
        giveBack(add, hw);
        assertEquals("20.76", ((TextView) add.findViewById(R.id.bmi_tv)).getText().toString());
        takePhoto(add, R.id.upimg_noscrollgridview);
        takePhoto(add, R.id.upimg_case);
        AppRun.click(add, R.id.save_tv);
        waitFor("the entry and its photos saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        JSONObject saved = entries(userId(add)).getJSONObject(0);
        assertEquals("今天散步一小时", saved.getJSONObject("journal").getString("content"));
        assertEquals("120", saved.getJSONObject("blood").getString("systolic"));
        assertEquals("80", saved.getJSONObject("blood").getString("diastolic"));
        assertEquals("5.0", saved.getJSONObject("sugar").getString("bloodSugar"));
        assertEquals("2", saved.getJSONObject("sugar").getString("timeQuantum"));
        assertEquals("170.0", saved.getJSONObject("weiHei").getString("height"));
        assertEquals(1, saved.getJSONArray("dailyPic").length());
        assertEquals(1, saved.getJSONArray("medicalPic").length());

        // the list again: the entry's picture, then the picture opened large, both fetched from the server
        final HealthJournallistActivity again = list();
        final ListView rows = (ListView) again.findViewById(R.id.journal_list);
        waitFor("the entry's row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(rows).contains("今天散步一小时");
            }
        });
        GridView pictures = (GridView) rowOf(rows, "今天散步一小时").findViewById(R.id.upimg_journal);
        ImageView small = (ImageView) pictures.getChildAt(0).findViewById(R.id.journalitem_image);
        AppRun.assertRed(small);
        small.performClick();
        Activity large = AppRun.next(again);
        assertTrue(large instanceof JournalPicOperateActivity);
        assertEquals("1/1", ((TextView) large.findViewById(R.id.title)).getText().toString());
        final android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) large.findViewById(R.id.guide_viewPager);
        waitFor("the picture's page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getChildCount() > 0;
            }
        });
        AppRun.assertRed((ImageView) pager.getChildAt(0).findViewById(R.id.imageView));
    }

    /** The network lost when saving: the picture's upload fails, the progress dialog closes and the user is told. */
    @Test
    public void aFailedPictureUploadClosesTheDialogAndSaysSo() throws Exception {
        HealthJournallistActivity list = list();
        AppRun.click(list, R.id.right_tv);
        Activity add = AppRun.next(list);
        AppRun.type(add, R.id.contentET, "今天散步一小时");
        takePhoto(add, R.id.upimg_noscrollgridview);
        AppRun.stopServer(); // no network from here on
        try {
            AppRun.click(add, R.id.save_tv);
            waitFor("图片上传失败", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "图片上传失败".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            assertTrue("the progress dialog still shows", !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            AppRun.startServer();
        }
    }

    /** A picture picked from the album as a file (a file manager's answer, no media row) is saved with the entry. */
    @Test
    public void aPictureFromTheAlbumIsSavedWithTheEntry() throws Exception {
        HealthJournallistActivity list = list();
        AppRun.click(list, R.id.right_tv);
        final Activity add = AppRun.next(list);
        AppRun.type(add, R.id.contentET, "今天散步一小时");
        GridView g = (GridView) add.findViewById(R.id.upimg_noscrollgridview);
        g.performItemClick(g.getChildAt(0), 0, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.getContentView().findViewById(R.id.to_choose).performClick());
        ShadowActivity.IntentForResult r = shadowOf(add).getNextStartedActivityForResult();
        File f = new File(add.getCacheDir(), "album.jpg");
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(add).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        AppRun.settle();
        AppRun.click(add, R.id.save_tv);
        waitFor("the entry and its picture saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals(1, entries(userId(add)).getJSONObject(0).getJSONArray("dailyPic").length());
    }

    // no content, nothing is sent
    @Test
    public void anEntryWithoutContentIsRefused() throws Exception {
        HealthJournallistActivity list = list();
        AppRun.click(list, R.id.right_tv);
        Activity add = AppRun.next(list);
        AppRun.click(add, R.id.save_tv);
        assertEquals("请输入日志内容", ShadowToast.getTextOfLatestToast());
        AppRun.settle();
        assertEquals(0, entries(userId(add)).length());
    }

    @Test
    public void bloodPressureByHandNeedsSystolicAboveDiastolic() throws Exception {
        HealthJournallistActivity list = list();
        AppRun.click(list, R.id.right_tv);
        Activity add = AppRun.next(list);
        FragmentActivity bp = (FragmentActivity) forResult(add, R.id.bp_rl);
        ((TextView) bp.findViewById(R.id.dia_tv)).setText("130");
        AppRun.click(bp, R.id.bp_save);
        assertEquals("收缩压应大于舒张压！", ShadowToast.getTextOfLatestToast());
        assertTrue(!bp.isFinishing());
    }

    // the Bluetooth meter (its stand-in hands back the reading the test gives)
    @Test
    public void bloodPressureFromTheBluetoothMeter() throws Exception {
        HealthJournallistActivity list = list();
        AppRun.click(list, R.id.right_tv);
        Activity add = AppRun.next(list);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice meter = bt.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(meter).setName("RBP-1705");
        shadowOf(bt).setBondedDevices(Collections.singleton(meter));
        BluetoothCommService.setReading(150, 95, 72);
        BluetoothEnvironment.service = null;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppRun.click(add, R.id.bp_rl);
        request = shadowOf(add).peekNextStartedActivityForResult();
        org.robolectric.android.controller.ActivityController<HealthJournalAddbpActivity> screen = Robolectric
                .buildActivity(HealthJournalAddbpActivity.class, request.intent).setup();
        final FragmentActivity bp = screen.get();
        AppRun.click(bp, R.id.articleTv);
        waitFor("the meter connected", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bp.findViewById(R.id.onoff_btn).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(AppRun.texts(bp).contains("已连接蓝牙"));
        AppRun.click(bp, R.id.onoff_btn);
        AppRun.settle();
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("150", ((TextView) dialog.getContentView().findViewById(R.id.systxt)).getText().toString());
        assertTrue(dialog.getContentView().findViewById(R.id.sure_btn).performClick());
        giveBack(add, bp);
        screen.pause().stop().destroy();
        assertEquals("150", ((TextView) add.findViewById(R.id.bp_sys_tv)).getText().toString());
        assertEquals("95", ((TextView) add.findViewById(R.id.bp_dia_tv)).getText().toString());
        assertEquals("72", ((TextView) add.findViewById(R.id.bp_pul_tv)).getText().toString());
    }

    // list, open a row's pictures, delete an entry
    @Test
    public void listShowsMyEntriesOpensTheirPicturesAndDeletes() throws Exception {
        String me = userId(fromMenu("健康日志"));
        entry(me, "j1", "早上量血压", "{\"systolic\":\"150\",\"diastolic\":\"95\",\"pulse\":\"70\"}", null, null, 2, 0);
        entry(me, "j2", "晚饭后测血糖", null, "{\"bloodSugar\":\"6.2\",\"timeQuantum\":\"6\"}", null, 1, 3);
        final HealthJournallistActivity list = list();
        List<String> shown = AppRun.texts(list);
        assertTrue(shown.toString(), shown.contains("早上量血压") && shown.contains("晚饭后测血糖"));
        assertTrue(shown.toString(), shown.contains("150") && shown.contains("6.2") && shown.contains("今天"));
        // the first row is the newest (j2): its medical-record pictures, then the second row's daily pictures
        ListView rows = (ListView) list.findViewById(R.id.journal_list);
        View second = rowOf(rows, "早上量血压");
        GridView daily = (GridView) second.findViewById(R.id.upimg_journal);
        daily.getChildAt(1).findViewById(R.id.journalitem_image).performClick();
        Activity pics = AppRun.next(list);
        assertTrue(pics instanceof JournalPicOperateActivity);
        assertEquals("2/2", ((TextView) pics.findViewById(R.id.title)).getText().toString());
        View first = rowOf(rows, "晚饭后测血糖");
        ((GridView) first.findViewById(R.id.upimg_case)).getChildAt(0).findViewById(R.id.caseitem_image).performClick();
        Activity cases = AppRun.next(list);
        assertTrue(cases instanceof CasePicOperateActivity);
        assertEquals("1/3", ((TextView) cases.findViewById(R.id.title)).getText().toString());
        // delete the first
        first.findViewById(R.id.delete_tv).performClick();
        waitFor("the row removed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppRun.texts(list).contains("晚饭后测血糖");
            }
        });
        assertEquals(1, entries(me).length());
    }

    /** Twenty-five entries: pulled up twice, the list shows each of them once. */
    @Test
    public void pullingUpShowsTheNextEntriesOnce() throws Exception {
        String me = userId(fromMenu("健康日志"));
        for (int i = 1; i <= 25; i++) {
            entry(me, "k" + i, "第" + i + "条", null, null, null, 0, 0);
        }
        HealthJournallistActivity list = list();
        final ListView rows = (ListView) list.findViewById(R.id.journal_list);
        for (int pull = 0; pull < 2; pull++) {
            pullUp(rows);
            waitFor("the next entries", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !AppRun.texts(rows).contains("正在加载...");
                }
            });
        }
        assertEquals(25, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    /** Drags the list up from its bottom to its top, until its end shows, and lets go. */
    static void pullUp(ListView rows) {
        boolean end;
        do {
            long t = SystemClock.uptimeMillis();
            int bottom = rows.getHeight() - 10;
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, bottom, 0));
            for (int i = 1; i <= 10; i++) {
                rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10, bottom - (bottom - 10) * i / 10, 0));
            }
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 10, 0)); // held still
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
            end = rows.getLastVisiblePosition() == rows.getCount() - 1;
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } while (!end);
    }

    static View rowOf(ListView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + AppRun.texts(rows));
    }

    // one entry, made private then public, shared
    @Test
    public void detailMakesAnEntryPrivateOrPublicAndShares() throws Exception {
        String me = userId(fromMenu("健康日志"));
        entry(me, "j3", "体重有点增加", null, null, "{\"height\":\"170\",\"weight\":\"75\"}", 0, 0);
        HealthJournallistActivity list = list();
        rowOf((ListView) list.findViewById(R.id.journal_list), "体重有点增加").findViewById(R.id.item_ll).performClick();
        final Activity detail = AppRun.next(list);
        assertTrue(detail instanceof HealthJournalDetailActivity);
        List<String> shown = AppRun.texts(detail);
        assertTrue(shown.toString(), shown.contains("体重有点增加") && shown.contains("25.95"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.share_btn).getVisibility());
        AppRun.click(detail, R.id.journaldetailtoggleButton);
        waitFor("设置成功", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "设置成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("1", entries(me).getJSONObject(0).getJSONObject("journal").getString("type"));
        assertEquals(View.GONE, detail.findViewById(R.id.share_btn).getVisibility());
        AppRun.click(detail, R.id.journaldetailtoggleButton);
        AppRun.settle();
        assertEquals("0", entries(me).getJSONObject(0).getJSONObject("journal").getString("type"));
        AppRun.click(detail, R.id.share_btn);
    }

    // reports as lists and as a trend chart
    @Test
    public void reportsListBloodPressureSugarAndHeightWeight() throws Exception {
        String me = userId(fromMenu("健康日志"));
        entry(me, "j4", "一", "{\"systolic\":\"135\",\"diastolic\":\"85\",\"pulse\":\"66\"}",
                "{\"bloodSugar\":\"7.1\",\"timeQuantum\":\"1\"}", "{\"height\":\"180\",\"weight\":\"81\"}", 0, 0);
        entry(me, "j5", "二", "{\"systolic\":\"128\",\"diastolic\":\"82\",\"pulse\":\"64\"}", null, null, 0, 0);
        Activity hub = fromMenu("健康日志");
        AppRun.click(hub, R.id.reportform_rl);
        final Activity reports = AppRun.next(hub);
        waitFor("the blood pressure report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(reports).contains("135");
            }
        });
        assertTrue(AppRun.texts(reports).contains("128"));
        AppRun.click(reports, R.id.bs_tv);
        waitFor("the sugar report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(reports).contains("7.1") && AppRun.texts(reports).contains("早餐前");
            }
        });
        AppRun.click(reports, R.id.hw_tv);
        waitFor("the height-weight report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(reports).contains("81");
            }
        });
        List<String> shown = AppRun.texts(reports);
        assertTrue(shown.toString(), !shown.contains("135"));
        ((RadioButton) reports.findViewById(R.id.healthy_rbtwo)).performClick();
    }
}
