package com.dallerio.application;

import android.app.Activity;
import android.app.Application;

import com.dallerio.basic.activity.MainActivity;
import com.dallerio.util.NetWorkUtil;
import com.dallerio.util.sharesdktools.UmengShare;
import com.lei.lib.java.rxcache.RxCache;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序：管理打开的Activity、网络状态监听和数据缓存
 */
public class SystemApplcation extends Application {

	private static SystemApplcation instance;

	/** 打开过的Activity */
	private List<Activity> activityList = new LinkedList<Activity>();

	private NetWorkStatusListener netWorkStatusListener;

	private NetWorkConnectedFailed netWorkConnectedFailed;

	private CallBack callBack;

	private RxCache rxCache;

	/**
	 * 网络状态变化监听
	 */
	public interface NetWorkStatusListener {
		/** 没有网络 */
		void noNetWork();

		/**
		 * 网络恢复
		 *
		 * @param type 0 为GPRS网络 1为WiFi网络
		 */
		void netWorkRecovery(int type);
	}

	/**
	 * 网络连接失败
	 */
	public interface NetWorkConnectedFailed {
		void netWorkConnectedFailed();
	}

	/**
	 * 主界面回调：刷新未读消息、切换到指定的页签
	 */
	public interface CallBack {
		void refreshMsgCount();

		void checkFragment(int checkId);
	}

	public static SystemApplcation getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		rxCache = new RxCache.Builder().build();
		UmengShare.setPlatformConfigResident();
	}

	public RxCache getRxcacheInstance() {
		return rxCache;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Activity销毁时移出列表
	 */
	public void removeActivity(Activity activity) {
		activityList.removeAll(Collections.singleton(activity));
	}

	/**
	 * 关闭所有Activity
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	/**
	 * 关闭某个模块（包名）下的所有Activity
	 */
	public void exitByPackageName(String packageName) {
		Iterator<Activity> it = activityList.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.getClass().getName().startsWith(packageName)) {
				activity.finish();
				it.remove();
			}
		}
	}

	/**
	 * 回到首页：关闭除首页外的所有Activity
	 */
	public void backToMain() {
		Iterator<Activity> it = activityList.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (!(activity instanceof MainActivity)) {
				activity.finish();
				it.remove();
			}
		}
	}

	public void setNetWorkStatus(NetWorkStatusListener netWorkStatusListener) {
		this.netWorkStatusListener = netWorkStatusListener;
	}

	public NetWorkStatusListener getNetWorkStatus() {
		return netWorkStatusListener;
	}

	public void setNetWorkConnectedFailed(NetWorkConnectedFailed netWorkConnectedFailed) {
		this.netWorkConnectedFailed = netWorkConnectedFailed;
	}

	/**
	 * 网络状态变化（广播通知），告诉当前界面
	 */
	public void notifyNetWorkStatusChange() {
		if (netWorkStatusListener == null) {
			return;
		}
		int status = NetWorkUtil.netWorkStatus(this);
		if (status == -1) {
			netWorkStatusListener.noNetWork();
		} else {
			netWorkStatusListener.netWorkRecovery(status);
		}
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * 通知首页刷新未读消息
	 */
	public void notifyMainActivity() {
		if (callBack != null) {
			callBack.refreshMsgCount();
		}
	}

	/**
	 * 通知首页切换到指定页签
	 */
	public void notifyCheckMainActivityFragment(int checkId) {
		if (callBack != null) {
			callBack.checkFragment(checkId);
		}
	}
}
