/*
 * Forwards each broadcast it receives to the application object's notifyNetWorkStatusChange and
 * ignores the intent's contents.
 */
package com.dallerio.basic.broadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallerio.application.SystemApplcation;

public class NetStatusBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast holds only if the app's application class is SystemApplcation; otherwise it
        // throws ClassCastException.
        SystemApplcation application = (SystemApplcation) context.getApplicationContext();
        application.notifyNetWorkStatusChange();
    }
}
