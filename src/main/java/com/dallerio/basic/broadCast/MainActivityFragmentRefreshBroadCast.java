/*
 * Broadcast receiver whose onReceive body is empty, so any intent delivered to it is accepted and
 * ignored.
 */
package com.dallerio.basic.broadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 刷新activity下的view广播
 */
public class MainActivityFragmentRefreshBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
