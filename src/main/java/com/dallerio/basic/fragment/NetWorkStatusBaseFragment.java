/*
 * Base fragment that shows a no-network overlay and reacts to connectivity changes reported by the
 * application object. onCreate samples the current status once. onStart shows the overlay if that
 * sample was -1, then registers this fragment as both the application's status listener and its
 * connection-failure listener. onStop and onDestroy unregister it again. The callbacks toggle the
 * settings bar, update netWorkStatus and show toasts, but only while the activity is in the
 * foreground. Subclasses must call initNoNetworkView to bind the overlay views; until then
 * showNoNet and the settings-bar updates do nothing.
 */
package com.dallerio.basic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dallerio.application.SystemApplcation;
import com.dallerio.areaAppClient.R;
import com.dallerio.util.NetWorkUtil;
import com.dallerio.util.Utils;

public class NetWorkStatusBaseFragment extends BaseFragment implements
		SystemApplcation.NetWorkStatusListener,
		SystemApplcation.NetWorkConnectedFailed {
	protected Bundle bundler;

	protected int fragmentViewId;


	/**
	 * Starts at -1 and is set in onCreate from NetWorkUtil; -1 is the value that makes onStart
	 * show the no-network overlay. The callbacks set it to 0 or 1.
	 */
	protected int netWorkStatus = -1;

	protected SystemApplcation systemApplcation = null;

	protected View noNetworkView;
	protected Button noNetRefreshBtn;
	protected RelativeLayout networkSetting;
	/**
	 * Passed to the application by refresh(); it is not assigned in this class.
	 */
	protected int checkId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.bundler = savedInstanceState;
		systemApplcation = (SystemApplcation) getActivity().getApplication();
		netWorkStatus = NetWorkUtil.netWorkStatus(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears the listeners only if this instance is still the registered one. Another fragment
		// that registered in its own onStart keeps its registration.
		if (systemApplcation.getNetWorkStatus() == this) {
			systemApplcation.setNetWorkStatus(null);
			systemApplcation.setNetWorkConnectedFailed(null);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (netWorkStatus == -1) {
			showNoNet();
		}
		// Registration happens on every start, so the most recently started fragment receives the
		// callbacks.
		systemApplcation.setNetWorkStatus(this);
		systemApplcation.setNetWorkConnectedFailed(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (systemApplcation.getNetWorkStatus() == this) {
			systemApplcation.setNetWorkStatus(null);
			systemApplcation.setNetWorkConnectedFailed(null);
		}
	}

	@Override
	public void noNetWork() {
		if (Utils.isForeground(getActivity())) {
			// The "no network" path also stores 0 here, the same value that netWorkRecovery uses
			// for netType 0.
			netWorkStatus = 0;
			if (networkSetting != null) {
				networkSetting.setVisibility(View.VISIBLE);
			}
			Toast.makeText(getActivity(), "手机没有任何的网络！", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void netWorkRecovery(int netType) {
		if (Utils.isForeground(getActivity())) {

			if (networkSetting != null) {
				networkSetting.setVisibility(View.GONE);
			}
			// netType 0 shows the mobile-network toast and netType 1 the wireless toast. Any other
			// value only hides the settings bar and leaves netWorkStatus unchanged.
			if (0 == netType) {
				netWorkStatus = 0;
				Toast.makeText(getActivity(), "手机网络连接成功 ！", Toast.LENGTH_LONG)
						.show();
			} else if (1 == netType) {
				netWorkStatus = 1;
				Toast.makeText(getActivity(), "无线网络连接成功  ！", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	public void netWorkConnectedFailed() {
		if (Utils.isForeground(getActivity())) {
			showNoNet();
		}
	}

	/**
	 * 无网络提示页面
	 */
	public void showNoNet() {
		if (noNetworkView != null) {
			// Goes through runOnUiThread so the visibility change is made on the UI thread
			// whichever thread calls this.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					noNetworkView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void refresh() {
		systemApplcation.notifyCheckMainActivityFragment(checkId);
	}

	public void initNoNetworkView() {
		// The views are looked up in the activity's decor view, so they must belong to the
		// activity's layout, not this fragment's layout.
		noNetworkView = getActivity().getWindow().getDecorView()
				.findViewById(R.id.no_network_acrivity);
		noNetRefreshBtn = (Button) getActivity().getWindow().getDecorView()
				.findViewById(R.id.noNetRefresh);
		noNetRefreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		networkSetting = (RelativeLayout) getActivity().getWindow()
				.getDecorView().findViewById(R.id.network_setting);
		networkSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the system settings screen so the user can turn on a network.
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(intent);
			}
		});
		// Reads the status again instead of using netWorkStatus, so the bar reflects connectivity
		// at the time the views are bound.
		if(NetWorkUtil.netWorkStatus(mActivity) == -1){
			networkSetting.setVisibility(View.VISIBLE);
		}else{
			networkSetting.setVisibility(View.GONE);
		}
	};

}
