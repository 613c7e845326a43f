package com.dallerio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.util.HttpsGetDataTask;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.AreaServer;

/**
 * The program as a user runs it, for the tests: the server stand-in, screens started as the app starts them,
 * waiting for the server's answers, reading and typing on the screen.
 */
public final class AppRun {

    private AppRun() {
    }

    public static void startServer() throws Exception {
        AreaServer.start();
    }

    public static void stopServer() {
        AreaServer.stop();
    }

    /** Runs the main looper until the condition holds (the app's background calls answer on it). */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    /** Lets pending background calls answer. */
    public static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, launched as Android would. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started from " + from.getClass().getSimpleName(), intent != null);
        return follow(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Every text shown under a view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && !(v instanceof EditText)) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        assertTrue("no view to click", a.findViewById(id).performClick());
    }

    /** The pages of the file that the PDF viewer (SeePDFActivity) got from the server, once it has loaded one. */
    public static int pdfPages(Activity viewer) throws Exception {
        final com.github.barteksc.pdfviewer.PDFView pdf = (com.github.barteksc.pdfviewer.PDFView)
                viewer.findViewById(com.dallerio.areaAppClient.R.id.pdfview);
        waitUntil("the PDF viewer's pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pdf.getPageCount() > 0;
            }
        });
        return pdf.getPageCount();
    }

    /**
     * Waits until the image view shows the red picture a test gave the app, come back from the server (the placeholder
     * picture shows until then), and fails with the centre's colour if none comes. The clock runs meanwhile: the image
     * loader hands its results over in timed batches.
     */
    public static void assertRed(android.widget.ImageView image) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        int c = 0;
        while (!(android.graphics.Color.red(c) > 200 && android.graphics.Color.green(c) < 50
                && android.graphics.Color.blue(c) < 50)) {
            assertTrue("timed out waiting for the picture, shown: " + Integer.toHexString(c),
                    System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            if (image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
                android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
                c = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            }
        }
    }

    /** The bytes that a GET of the address answers (null for a 404), read as the app's downloads read them. */
    public static byte[] get(String address) throws Exception {
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(address).openConnection();
        try {
            if (conn.getResponseCode() == java.net.HttpURLConnection.HTTP_NOT_FOUND) {
                return null;
            }
            java.io.InputStream in = conn.getInputStream();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /** Posts a form to the server stand-in through the app's own HttpsGetDataTask and answers the reply. */
    public static JSONObject post(String url, Map<String, String> form) throws Exception {
        final String[] body = new String[1];
        new HttpsGetDataTask(url, form, RuntimeEnvironment.getApplication()) {
            @Override
            protected void onPostExecute(String result) {
                body[0] = result;
            }
        }.execute();
        waitUntil("the server's reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return body[0] != null;
            }
        });
        return new JSONObject(body[0]);
    }

    public static Map<String, String> form(String... keysAndValues) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** An account that exists on the server (as registration leaves it), then logged in through LoginActivity. */
    public static void loginAs(String phone, String password, String name) throws Exception {
        post(com.dallerio.common.Constant.AREA_API_INTERFACE_ADDRESS + "/registerAction.do",
                form("verbId", "regisgerApp", "mobileTel", phone, "password", password, "name", name,
                        "idNo", "110101199003071234"));
        final LoginActivity login = launch(LoginActivity.class, null);
        type(login, com.dallerio.areaAppClient.R.id.login_phone_et, phone);
        type(login, com.dallerio.areaAppClient.R.id.login_password_et, password);
        click(login, com.dallerio.areaAppClient.R.id.login_btn);
        waitUntil("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }
}
