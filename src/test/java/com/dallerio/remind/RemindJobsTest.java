package com.dallerio.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.MessageListActivity;
import com.dallerio.basic.activity.SearchActivity;
import com.dallerio.basic.bean.ChildMessageDataBean;
import com.dallerio.common.Constant;
import com.dallerio.medicationremind.activity.MedicationRemindListActivity;
import com.dallerio.remind.activity.RemindBaseViewActivity;
import com.dallerio.remind.activity.RemindDetailActivity;
import com.dallerio.service.DownloadFileService;
import com.dallerio.service.FumService;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 消息提醒 (reminder messages) and the background services: a message read from the message list, the
 * notifications of the polling service started at login and the screen they open, and the voice-search download.
 * The resident 13900001801 has a clinic-visit reminder and a medication reminder (data/remind.json).
 */
@RunWith(RobolectricTestRunner.class)
public class RemindJobsTest {

    @Before
    public void freshServer() throws Exception {
        AppRun.stopServer(); // each test from the data file's records: what was pushed or read is kept by the server
        AppRun.startServer();
        AppRun.loginAs("13900001801", "abc123", "周提醒");
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    // ---- helpers ----

    /** The message list of a type, as the messages tab opens it, and the message's row tapped. */
    static Activity tapMessage(String taskType, final String messageId) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class);
        open.putExtra("tag_text", taskType);
        MessageListActivity list = AppRun.launch(MessageListActivity.class, open);
        final ListView rows = (ListView) list.findViewById(R.id.message_listView);
        final int[] at = {-1};
        AppRun.waitUntil("the message " + messageId, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                    Object item = rows.getAdapter().getItem(i); // null for the list's header and footer
                    if (item != null && messageId.equals(((ChildMessageDataBean) item).messageId)) {
                        at[0] = i;
                    }
                }
                return at[0] >= 0;
            }
        });
        rows.performItemClick(null, at[0], at[0]);
        return AppRun.next(list);
    }

    static String isRead(String taskType, String messageId) throws Exception {
        JSONArray all = AppRun.post(Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do", AppRun.form("verbId",
                "getMessageByTaskType", "userId", "881801", "taskType", taskType)).getJSONArray("data");
        for (int i = 0; i < all.length(); i++) {
            if (messageId.equals(all.getJSONObject(i).getString("messageId"))) {
                return all.getJSONObject(i).getString("isRead");
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The polling service as the login started it, running until its first poll has answered. */
    static ServiceController<FumService> pollingService(final int notified) throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FumService.class.getName(), started.getComponent().getClassName());
        ServiceController<FumService> service = Robolectric.buildService(FumService.class, started).create()
                .startCommand(0, 1);
        AppRun.waitUntil(notified + " notifications", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(notifications()).getAllNotifications().size() == notified;
            }
        });
        return service;
    }

    static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    // ---- jobs ----

    /** A clinic-visit reminder in the message list opens with its template filled in, and is read. */
    @Test
    public void aReminderMessageOpensFilledInAndBecomesRead() throws Exception {
        final RemindBaseViewActivity msg = (RemindBaseViewActivity) tapMessage("TYPE_CLINIC", "R01");
        AppRun.waitUntil("the message text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(msg, R.id.msgContent).length() > 0;
            }
        });
        assertEquals("提醒消息", text(msg, R.id.title));
        assertEquals("门诊就诊提醒", text(msg, R.id.msgTitle));
        assertEquals("尊敬的周提醒：您预约的心内科门诊将于2017-12-20 上午就诊，您的就诊序号为3号，请按时到院。",
                text(msg, R.id.msgContent));
        AppRun.settle();
        assertEquals("1", isRead("TYPE_CLINIC", "R01"));
    }

    /** The reminders list's other way in: a medication-reminder message (A2) opens the reminders list. */
    @Test
    public void aMedicationMessageOpensTheRemindersList() throws Exception {
        Activity list = tapMessage("TYPE_MEDICATION", "R02");
        assertTrue(list instanceof MedicationRemindListActivity);
        assertEquals("服药提醒列表", text(list, R.id.title));
    }

    /** Logging in starts the polling service; each message not pushed yet becomes one notification. */
    @Test
    public void loginStartsPollingThatNotifiesEachNewMessage() throws Exception {
        ServiceController<FumService> service = pollingService(2);
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        assertEquals("候诊排队提醒", title(shown.get(0))); // pushed as type 1
        assertEquals("提醒消息", title(shown.get(1)));
        // a second poll finds nothing new
        service.get().task.run();
        AppRun.settle();
        assertEquals(2, shadowOf(notifications()).getAllNotifications().size());
        service.destroy();
    }

    /** A notification opens the message's detail, filled in from its template; the message is read. */
    @Test
    public void aNotificationOpensTheMessageDetail() throws Exception {
        ServiceController<FumService> service = pollingService(2);
        Notification first = shadowOf(notifications()).getAllNotifications().get(0);
        final Activity detail = AppRun.follow(shadowOf(first.contentIntent).getSavedIntent());
        assertTrue(detail instanceof RemindDetailActivity);
        AppRun.waitUntil("the message text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.dept_site).length() > 0;
            }
        });
        assertEquals("门诊就诊提醒", text(detail, R.id.title));
        assertEquals("尊敬的周提醒：您预约的心内科门诊将于2017-12-20 上午就诊，您的就诊序号为3号，请按时到院。",
                text(detail, R.id.dept_site));
        AppRun.settle();
        assertEquals("1", isRead("TYPE_CLINIC", "R01"));
        service.destroy();
    }

    /** The search screen's voice button offers the voice-search download; it comes from the server. */
    @Test
    public void voiceSearchDownloadsItsInstallerInTheBackground() throws Exception {
        SearchActivity search = AppRun.launch(SearchActivity.class, null);
        while (shadowOf(search).getNextStartedService() != null) { // forget the login's (polling, home screen)
        }
        while (shadowOf(search).getNextStartedActivity() != null) {
        }
        AppRun.click(search, R.id.voice);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        Intent started = shadowOf(search).getNextStartedService();
        assertEquals(DownloadFileService.class.getName(), started.getComponent().getClassName());
        final ServiceController<DownloadFileService> service = Robolectric.buildService(DownloadFileService.class,
                started).create().startCommand(0, 1);
        AppRun.waitUntil("the installer opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(service.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "google语音.apk");
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).contains("语音搜索安装包"));
        // the installer the administrator put on the server (an APK is a zip), byte for byte
        byte[] served = Files.readAllBytes(new File("stubs/stub/server/files/rbreszy/data/upload/2014/05_19/16/"
                + "com.tencent.game.SSGame_164218.apk").toPath());
        assertTrue(java.util.Arrays.equals(served, Files.readAllBytes(apk.toPath())));
        assertEquals("PK", new String(served, 0, 2, StandardCharsets.ISO_8859_1));
    }

    // ---- rules ----

    /** With the user's pushes switched off the service does not poll: no notification, nothing marked pushed. */
    @Test
    public void noPollingWhenPushesAreSwitchedOff() throws Exception {
        AppRun.post(Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do", AppRun.form("verbId", "updatePushSettings",
                "userId", "881801", "taskType", "TYPE_CLINIC", "status", "off"));
        ServiceController<FumService> service = pollingService(0);
        AppRun.waitUntil("the push settings' answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowLog.getLogsForTag("消息提醒开关").isEmpty();
            }
        });
        AppRun.settle();
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
        assertEquals(null, service.get().task);
        service.destroy();
    }
}
