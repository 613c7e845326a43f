/*
 * Fragment-activity base that tracks network changes from SystemApplcation. onStart makes this
 * instance the application's status and connection-failure listener, and onStop or onDestroy clear
 * it only when this instance is still the one registered. Callbacks act only while
 * Utils.isForeground(this) is true, updating netWorkStatus, the settings banner, the no-network
 * view and a toast. After setting its layout a subclass calls initNetworkView, whose retry button
 * restarts the screen through refresh.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dallerio.application.SystemApplcation;
import com.dallerio.areaAppClient.R;
import com.dallerio.util.NetWorkUtil;
import com.dallerio.util.Utils;

/**
 * 统一网络处理
 */
public class NetWorkStatusBaseFragmentActivity extends FragmentActivitySupport
        implements SystemApplcation.NetWorkStatusListener,
        SystemApplcation.NetWorkConnectedFailed {
    /**
     * -1 until onCreate reads NetWorkUtil; onStart treats -1 as no network, and the callbacks set
     * 0 or 1.
     */
    protected int netWorkStatus=-1;
    protected View noNetworkView;
    protected Button noNetRefreshBtn;
    protected RelativeLayout networkSetting;
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        netWorkStatus = NetWorkUtil.netWorkStatus(this.getApplicationContext());

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Compared by identity because an activity started from this one registers in its own
        // onStart before this onStop runs, and must not be unregistered here.
        if (systemApplcation.getNetWorkStatus() == this) {
            systemApplcation.setNetWorkStatus(null);
            systemApplcation.setNetWorkConnectedFailed(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Does nothing until initNetworkView has set noNetworkView.
        if(netWorkStatus ==-1){showNoNet();}
        systemApplcation.setNetWorkStatus(this);
        systemApplcation.setNetWorkConnectedFailed(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (systemApplcation.getNetWorkStatus() == this) {
            systemApplcation.setNetWorkStatus(null);
            systemApplcation.setNetWorkConnectedFailed(null);
        }
    }

    /**
     * 无网络
     */
    @Override
    public void noNetWork() {
        if (Utils.isForeground(this)) {
            netWorkStatus = 0;
            if (networkSetting != null) {
                networkSetting.setVisibility(View.VISIBLE);
            }

            // Duration 1 is the value of Toast.LENGTH_LONG.
            Toast.makeText(getApplicationContext(), "手机没有任何的网络！", 1).show();
        }
    }

    /**
     * 网络恢复
     *
     * @param type 0 为GPRS网络  1为WiFi网络
     */
    @Override
    public void netWorkRecovery(int type) {
        if (Utils.isForeground(this)) {

            if (networkSetting != null) {
                networkSetting.setVisibility(View.GONE);
            }

            if (type == 0) {
                netWorkStatus = 0;
                Toast.makeText(getApplicationContext(), "手机网络连接成功 ！", 1).show();

            } else if (1 == type) {
                netWorkStatus = 1;
                Toast.makeText(getApplicationContext(), "无线网络连接成功  ！", 1).show();
            }
        }
    }

    /**
     * 网络连接失败
     */
    @Override
    public void netWorkConnectedFailed() {
        if (Utils.isForeground(this)) {
            showNoNet();
        }

    }

    public void showNoNet() {
        if (noNetworkView != null) {
            // runOnUiThread lets this be called from any thread while the visibility change still
            // runs on the UI thread.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noNetworkView.setVisibility(View.VISIBLE);

                }
            });

        }
    }

    /**
     * 刷新当前Activity
     */
    public void refresh() {
        // Relaunches this screen with its own intent and finishes the current instance; the
        // no-animation flag and overridePendingTransition(0, 0) after both startActivity and
        // finish keep the swap from animating.
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);

        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);

    }


    /**
     * Call after setContentView: all three views come from the decor view, and the button and
     * banner are used without null checks, so the layout must include them.
     */
    public void initNetworkView(){

        noNetworkView = getWindow().getDecorView().findViewById(R.id.no_network_acrivity);
        noNetRefreshBtn = (Button) getWindow().getDecorView().findViewById(
                R.id.noNetRefresh);
        noNetRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });
        networkSetting = (RelativeLayout) this.getWindow().getDecorView()
                .findViewById(R.id.network_setting);
        networkSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 进入系统设置
                Intent intent = new Intent("android.settings.SETTINGS");
                // "android.settings.SETTINGS" is the value of Settings.ACTION_SETTINGS, the main
                // system settings screen.
                startActivity(intent);
            }
        });
        // Initial banner visibility comes from a fresh NetWorkUtil check, not from netWorkStatus.
        if (NetWorkUtil.netWorkStatus(this) == -1) {
            networkSetting.setVisibility(View.VISIBLE);
        } else {
            networkSetting.setVisibility(View.GONE);
        }
    }
}
