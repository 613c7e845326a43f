package com.dallerio.healthjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.healthjournal.activity.HealthJournallistActivity;
import com.dallerio.healthjournal.activity.JournalPicOperateActivity;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** A journal entry's photo, taken with the camera and saved with the entry, is shown back from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JournalFilesJobsTest {

    private static long phone = 13900000300L;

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

    @Test
    public void aPhotoSavedWithAnEntryIsShownBackFromTheServer() throws Exception {
        HealthJournallistActivity list = HealthJournalJobsTest.list();
        AppRun.click(list, R.id.right_tv);
        final Activity add = AppRun.next(list);
        AppRun.type(add, R.id.contentET, "午饭后的照片");
        redPhoto(add, R.id.upimg_noscrollgridview);
        AppRun.click(add, R.id.save_tv);
        AppRun.waitUntil("the entry and its photo saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });

        // the list again: the entry's picture, then the picture opened large
        final HealthJournallistActivity again = HealthJournalJobsTest.list();
        final ListView rows = (ListView) again.findViewById(R.id.journal_list);
        AppRun.waitUntil("the entry's row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(rows).contains("午饭后的照片");
            }
        });
        GridView pictures = (GridView) HealthJournalJobsTest.rowOf(rows, "午饭后的照片").findViewById(R.id.upimg_journal);
        ImageView small = (ImageView) pictures.getChildAt(0).findViewById(R.id.journalitem_image);
        assertRed(small);
        small.performClick();
        Activity large = AppRun.next(again);
        assertTrue(large instanceof JournalPicOperateActivity);
        assertEquals("1/1", ((TextView) large.findViewById(R.id.title)).getText().toString());
        final ViewPager pager = (ViewPager) large.findViewById(R.id.guide_viewPager);
        AppRun.waitUntil("the picture's page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getChildCount() > 0;
            }
        });
        View page = pager.getChildAt(0);
        assertRed((ImageView) page.findViewById(R.id.imageView));
    }

    static void assertRed(ImageView image) throws Exception {
        int c = AppRun.pictureColour(image);
        assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.green(c) < 50 && Color.blue(c) < 50);
    }

    /** The camera stand-in's picture: the test writes a red picture to the file the app asked for. */
    static void redPhoto(Activity add, int grid) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(HealthJournalJobsTest.MediaScanner.class, MediaStore.AUTHORITY);
        GridView g = (GridView) add.findViewById(grid);
        int last = g.getChildCount() - 1;
        g.performItemClick(g.getChildAt(last), last, last);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.getContentView().findViewById(R.id.to_photo).performClick());
        ShadowActivity.IntentForResult r = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        File f = new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(f);
        red.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        shadowOf(add).receiveResult(r.intent, Activity.RESULT_OK, (Intent) null);
        AppRun.settle();
    }
}
