package com.dallerio.appointment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallerio.AppRun;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** Small helpers of the appointment tests: lists, rows, started screens, popups. */
final class Screens {

    private Screens() {
    }

    /** Waits until the list shows at least n rows (header views not counted). */
    static ListView rows(final ListView lv, final int n) throws Exception {
        AppRun.waitUntil(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter a = lv.getAdapter();
                return a != null && a.getCount() - lv.getHeaderViewsCount() >= n;
            }
        });
        AppRun.settle();
        return lv;
    }

    static ListView rows(final Activity a, final int id, int n) throws Exception {
        AppRun.waitUntil("the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(id) != null;
            }
        });
        View v = a.findViewById(id);
        return rows(v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v, n);
    }

    /** The texts of a list's row as its adapter draws it. */
    static List<String> row(ListView lv, int position) {
        return AppRun.texts(lv.getAdapter().getView(position, null, lv));
    }

    static void tapRow(ListView lv, int position) {
        lv.performItemClick(null, position, position);
    }

    static void waitText(final Activity a, final int id, final String text) throws Exception {
        AppRun.waitUntil("\"" + text + "\" on " + a.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) a.findViewById(id)).getText().toString());
            }
        });
    }

    static void waitToast(final String text) throws Exception {
        AppRun.waitUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static Intent started(Activity from) {
        return shadowOf(from).peekNextStartedActivity();
    }

    /** The screen of the given kind that the activity started, launched as Android would. */
    static Activity nextOf(final Activity from, final Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        AppRun.waitUntil(screen.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        });
        return AppRun.follow(found[0]);
    }

    /** The logged-in user's id as the app keeps it. */
    static String userId() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId", null);
    }

    /** The popup window shown last. */
    static View popup() throws Exception {
        AppRun.waitUntil("a popup", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return p != null && p.isShowing();
            }
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The intent of the given action that the activity started. */
    static Intent nextOf(final Activity from, final String action) throws Exception {
        final Intent[] found = new Intent[1];
        AppRun.waitUntil(action, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                    if (action.equals(i.getAction())) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }
}
