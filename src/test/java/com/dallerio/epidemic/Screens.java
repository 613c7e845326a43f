package com.dallerio.epidemic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallerio.AppRun;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Small helpers for the epidemic/focus/lookhsp job tests: wait for a text, tap a shown text, the popup. */
public final class Screens {

    private Screens() {
    }

    /** Waits until the screen shows the text. */
    public static void shows(Activity a, String text) throws Exception {
        shows(a.getWindow().getDecorView(), text);
    }

    /** The texts shown under a view; a list shows every row of its adapter. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), out);
            }
            return;
        }
        if (v instanceof TextView && !(v instanceof android.widget.EditText)) {
            String t = ((TextView) v).getText().toString().trim();
            if (t.length() > 0) {
                out.add(t);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the text: a list row holding it (performItemClick), else the view's own or nearest parent's listener. */
    static boolean tapIn(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (texts(row).contains(text)) {
                    View shown = i - list.getFirstVisiblePosition() < list.getChildCount() && i >= list.getFirstVisiblePosition()
                            ? list.getChildAt(i - list.getFirstVisiblePosition()) : row;
                    for (View inner = find(row, text); inner != null && inner != row;
                         inner = inner.getParent() instanceof View ? (View) inner.getParent() : null) {
                        if (inner.hasOnClickListeners()) {
                            inner.performClick(); // a part of the row with its own listener
                            return true;
                        }
                    }
                    list.performItemClick(shown, i, list.getItemIdAtPosition(i));
                    return true;
                }
            }
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            click(v);
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapIn(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the view id in the list row that shows the text. */
    public static void tapInRow(View root, String text, int id) {
        assertTrue("no row " + text, rowClick(root, text, id));
    }

    private static boolean rowClick(View v, String text, int id) {
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (texts(row).contains(text)) {
                    return row.findViewById(id).performClick();
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (rowClick(((ViewGroup) v).getChildAt(i), text, id)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the shown text: its own listener, the list row it is in, or the nearest clickable parent. */
    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast. */
    public static void waitToast(final String text) throws Exception {
        AppRun.waitUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the view tree shows the text. */
    public static void shows(final View root, final String text) throws Exception {
        AppRun.waitUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root).contains(text);
            }
        });
    }

    /** Taps the shown text in a view tree (a popup's). */
    public static void tap(View root, String text) {
        assertTrue("no " + text + " in " + texts(root), tapIn(root, text));
    }

    static void click(View v) {
        while (v != null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        throw new AssertionError("nothing to tap");
    }

    /** The content of the popup shown last. */
    public static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup", p != null);
        return p.getContentView();
    }
}
