/*
 * Polls a server for unpushed messages every 15 seconds and posts one system notification per
 * message. On each start it records the start time, reads userId from the "userInfo" preferences
 * and asks queryPushSettings whether pushing is on. Only a "200" reply with status "on" and a
 * stored userId starts a Handler loop that reschedules itself, checks connectivity and calls
 * initVisitTemplateNum. That call sends userId, loginDate and getMessageDate to
 * getUnPushedMessage, moves getMessageDate forward, and hands any msgInfo array to
 * initNoticeInfor. onDestroy removes the pending Runnable, which ends the loop.
 */
package com.dallerio.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.example.areaappsdk.R;
import com.dallerio.remind.activity.RemindDetailActivity;
import com.dallerio.util.GetDataTask;
import com.dallerio.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FumService extends Service {

	/**
	 * 消息推送类
	 */

	private NotificationManager nManager;
	/**
	 * Serves as both the PendingIntent request code and the notification id. It grows by one per
	 * notification, so each message gets its own notification and its own PendingIntent extras
	 * instead of replacing the last one.
	 */
	private int ID = 0;

	public Handler handler;
	public PendingIntent pendingIntent;
	public String userId = "";
	public Runnable task = null;
	/**
	 * Hours, minutes and seconds are not zero-padded, so 9:05:03 formats as "9:5:3"; the default
	 * locale and time zone apply.
	 */
	public SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:m:s");
	public String getMessageDate = ""; // 前一次获取消息的时间
	public String loginDate = ""; // 用户登录时间

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * 启动服务
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {
		// onStart runs for every start request, so a repeated start resets both timestamps and
		// queries the push settings again.
		super.onStart(intent, startId);

		// 获取登录时间与获取服务的时间 作为对比
		loginDate = format.format(new Date());
		// Set to the same instant as loginDate, so the first poll's nowTime equals the login time.
		getMessageDate = format.format(new Date());
		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Null when no userId has been stored.
		userId = preferences.getString("userId", null);
		JSONObject jo = new JSONObject();
		try {
			jo.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GetDataTask settingsTask = new GetDataTask(jo.toString(),
				"queryPushSettings", "attr") {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("消息提醒开关", result);
				if (StringUtil.notEmpty(result)) {
					try {
						JSONObject jo = new JSONObject(result);
						String ret = jo.getString("ret");
						// Missing "ret" or "status" keys throw JSONException, which is caught
						// below and leaves polling off.
						if ("200".equals(ret)) {
							String status = jo.getString("status");
							if ("on".equals(status)) {
								if (!"".equals(userId) && userId != null) {
									// Removes a loop left by an earlier start so that repeated
									// starts do not run two polls in parallel.
									if (handler != null && task != null) {
										handler.removeCallbacks(task);
									}
									// new Handler() binds to the looper of the thread running this
									// callback, and every later run of task happens on that
									// thread.
									handler = new Handler();
									task = new Runnable() {
										@Override
										public void run() {
											// The next run is queued before any work is done, so
											// polling goes on every 15000 ms even when there is no
											// network or the request fails.
											handler.postDelayed(this, 15000);
											ConnectionDetector cd = new ConnectionDetector(
													getApplicationContext());
											Boolean isInternetPresent = cd
													.isConnectingToInternet();
											if (!isInternetPresent) {
												Log.e("轮询网络状态提示：", "未连接网络！");
											} else {
												initVisitTemplateNum();
											}
										}
									};
									// post runs the first poll at once rather than after 15
									// seconds.
									handler.post(task);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		settingsTask.execute();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public class ConnectionDetector {

		private Context _context;

		public ConnectionDetector(Context context) {
			this._context = context;
		}

		/**
		 * Returns true as soon as any network reports CONNECTED; it returns false when the service
		 * or the network array is null, or when none is connected.
		 */
		public boolean isConnectingToInternet() {
			ConnectivityManager connectivity = (ConnectivityManager) _context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}

				}
			}
			return false;
		}
	}

	/**
	 * 生成通知栏
	 */
	@SuppressWarnings("deprecation")
	private void initNoticeInfor(JSONArray data) {
		for (int i = 0; i < data.length(); i++) {
			nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			String tickerText = "示例医疗机构";
			String notificationTitle = "提醒消息";
			String mTtype = "";
			String contents = "";
			String messageId = "";
			// A missing key throws at that lookup and leaves the later fields at their empty
			// defaults; for example, if msgTypeId is absent, messageId and contents both stay "".
			try {
				mTtype = data.getJSONObject(i).getString("msgTypeId");
				messageId = data.getJSONObject(i).getString("messgaeId");
				contents = data.getJSONObject(i).getString("messageContent");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A type not listed here, such as "2" or an empty type, keeps the default title
			// "提醒消息".
			if ("1".equals(mTtype)) { // 候诊提醒
				notificationTitle = "候诊排队提醒";
			} else if ("4".equals(mTtype)) { // 检查报告单生成提醒
				notificationTitle = "检查报告单生成提醒";
			} else if ("5".equals(mTtype)) { // 检验报告单生成提醒
				notificationTitle = "检验报告单生成提醒";
			} else if ("6".equals(mTtype)) { // 取药窗口提醒
				notificationTitle = "取药窗口提醒";
			} else if ("7".equals(mTtype)) { // 门诊缴费提醒
				notificationTitle = "门诊缴费提醒";
			} else if ("8".equals(mTtype)) { // 取检验报告单提醒
				notificationTitle = "取检验报告单提醒";
			} else if ("9".equals(mTtype)) { // 预约检查提醒
				notificationTitle = "预约检查提醒";
			} else if ("10".equals(mTtype)) { // 检验导诊提醒
				notificationTitle = "检验导诊提醒";
			} else if ("11".equals(mTtype)) { // 检查导诊提醒
				notificationTitle = "检查导诊提醒";
			} else if ("12".equals(mTtype)) { // 住院缴费提醒
				notificationTitle = "住院缴费提醒";
			}
			Intent intent = new Intent(this, RemindDetailActivity.class);
			intent.putExtra("contents", contents);
			intent.putExtra("messageId", messageId);
			// FLAG_UPDATE_CURRENT would overwrite the extras of an earlier intent with the same
			// request code; using ID keeps each message's contents and messageId separate.
			pendingIntent = PendingIntent.getActivity(this, ID, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Log.e("消息提醒内容", contents);

			Notification.Builder builder = new Notification.Builder(FumService.this)
					.setContentTitle(notificationTitle).setContentText("点击查看>>")
					.setContentIntent(pendingIntent);
			Notification notification = builder.build();
			long when = System.currentTimeMillis();
			// These fields are set on the built Notification and override what the builder
			// produced.
			notification.icon = R.drawable.ic_launcher;
			notification.tickerText = tickerText;
			notification.when = when;
			notification.sound = Uri.parse("android.resource://com.sun.alex/raw/dida");
			// FLAG_NO_CLEAR stops swipe-dismissal, while the added FLAG_AUTO_CANCEL removes the
			// notification when it is tapped.
			notification.flags = Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// 声音提示
			notification.defaults = Notification.DEFAULT_SOUND;
			// 振动提示
			notification.defaults = Notification.DEFAULT_VIBRATE;
			// 全部默认提示
			notification.defaults = Notification.DEFAULT_ALL;

			nManager.notify(ID, notification);

			// ID is a field, so numbering carries on across polls; the second message of a later
			// poll never reuses an id from an earlier one.
			ID++;
		}

	}

	@SuppressLint("SimpleDateFormat")
	private void initVisitTemplateNum() {
		JSONObject jo = new JSONObject();
		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// userId is read again on every poll, so a userId stored after the service started is used
		// on the next request.
		userId = preferences.getString("userId", null);
		try {
			jo.put("userId", userId);
			jo.put("loginTime", loginDate); // 登录时间
			jo.put("nowTime", getMessageDate); // 获取服务所用时间
			// The old value is sent first and then replaced, so each request's nowTime is the send
			// time of the previous request. Polls sent at 10:0:0 and 10:0:15 mean the second one
			// sends nowTime "10:0:0" in its time part.
			getMessageDate = format.format(new Date());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		GetDataTask task = new GetDataTask(jo.toString(),
				"getUnPushedMessage", "jsonString") {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if (StringUtil.notEmpty(result)) {
					try {
						JSONObject jo = new JSONObject(result);
						String ret = jo.getString("ret");
						if ("200".equals(ret)) {

							// getJSONArray throws if msgInfo is absent, and the catch below skips
							// the notifications.
							JSONArray dnja = jo.getJSONArray("msgInfo");

							initNoticeInfor(dnja);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		task.execute();
	}

	/**
	 * 停止服务
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// handler is never null here, because task is only assigned right after a new Handler is
		// created.
		if (task != null) {
			handler.removeCallbacks(task);
		}
	}

}
