/*
 * Lets a signed-in user view and change six push-notification switches, each tied to one message
 * task type. On creation it looks up the user's settings with queryPushSettings on
 * messageCenter.do and sets each toggle from the reply. Each later tap sends updatePushSettings
 * for just that toggle's type. A failed update puts the toggle back, and a failed lookup or a
 * missing user hides the settings container ll.
 */
package com.dallerio.basic.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.QueryPushSettingsBean;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class PushListSttingActivity extends ActivitySupport implements View.OnClickListener {
	public TextView title;
	public ImageView backImg;
	private LinearLayout ll;

	/**
	 * Each of the six toggles maps to one task type in both setListener and setPushStatus; the
	 * type strings must match in both places.
	 */
	private ToggleButton illness_toggle;// 关注疾病的状态
	private ToggleButton doctornews_toggle;
	private ToggleButton newfriend_toggle;
	private ToggleButton stopnews_toggle;
	private ToggleButton notice_toggle;
	private ToggleButton sys_toggle;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushliststtingactivity);
		// Views are looked up first because setListener and setPushStatus use the toggle fields
		// straight away.
		initViews();
		setListener();
		setPushStatus();
	}

	private void setListener() {
		backImg.setOnClickListener(this);
		// These are click listeners, not checked-change listeners, so setChecked calls made while
		// loading or reverting never send an update; only a user tap does. The tap has already
		// flipped the toggle, so isChecked gives the new state to send.
		illness_toggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (illness_toggle.isChecked()) {
					subPushStatus("on","TYPE_FOCUS_ON_EPIDEMIC",illness_toggle);
				}else{
					subPushStatus("off","TYPE_FOCUS_ON_EPIDEMIC",illness_toggle);
				}
			}
		});
		doctornews_toggle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (doctornews_toggle.isChecked()) {
							subPushStatus("on","TYPE_CLINIC",doctornews_toggle);
						}else{
							subPushStatus("off","TYPE_CLINIC",doctornews_toggle);
						}
					}
		});
		newfriend_toggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (newfriend_toggle.isChecked()) {
					subPushStatus("on","TYPE_NEW_FRIEND",newfriend_toggle);
				}else {
					subPushStatus("off","TYPE_NEW_FRIEND",newfriend_toggle);
				}
			}
		});
		stopnews_toggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (stopnews_toggle.isChecked()) {
					subPushStatus("on","TYPE_STOP_CLINIC",stopnews_toggle);
				}else{
					subPushStatus("off","TYPE_STOP_CLINIC",stopnews_toggle);
				}
				
			}
		});
		notice_toggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (notice_toggle.isChecked()) {
					subPushStatus("on","TYPE_NOTIFICATION",notice_toggle);
				}else{
					subPushStatus("off","TYPE_NOTIFICATION",notice_toggle);
				}
			}
		});
		sys_toggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (sys_toggle.isChecked()) {
					subPushStatus("on","TYPE_SYSTEM",sys_toggle);
				}else{
					subPushStatus("off","TYPE_SYSTEM",sys_toggle);
				}
			}
		});
	}

	/**
	 * 设置推送状态
	 * @param status 是否开启推送 on/off
	 * @param taskType  TYPE_FOCUS_ON_EPIDEMIC 关注传染病
	 *              TYPE_NEW_FRIEND新好友提示（好友添加请求）
	 *              TYPE_STOP_CLINIC门诊停诊资讯
	 *              TYPE_CLINIC门诊就诊资讯
	 *              TYPE_NOTIFICATION 资讯-公告提示
	 *              TYPE_SYSTEM 系统提示 
	 * @param toogle 失败时恢复状态的开关
	 */
	private void subPushStatus(final String status, String taskType,final ToggleButton toogle) {
		// getUserId() must be non-null here, since it is turned into a string for both the log and
		// the request.
		Log.e("TAG", "111="+status+"222="+taskType+"333="+getUserInfo().getUserId().toString());
		String url = Constant.BASE_INTERFACE_ADDRESS;
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("verbId","updatePushSettings");
		postParams.put("userId", getUserInfo().getUserId().toString());
		postParams.put("status", status);
		postParams.put("taskType", taskType);
		new HttpsGetDataTask(url + "/messageCenter.do", postParams, this) {
			// Left empty so no progress dialog appears for a single switch change.
			protected void onPreExecute() {
			}

			protected void onPostExecute(String result) {
				Log.e("TAG", "修改结果=="+result);
				// A reply that cannot be parsed into ReJson gives null and is treated as a
				// failure.
				ReJson ps = JsonUtils.fromJson(result, ReJson.class);
				if (ps == null) {
					// Rolls the toggle back to the opposite of the requested state, so a failed
					// request for "on" unchecks it again.
					if("on" .equals(status)){
						toogle.setChecked(false);}else{
							toogle.setChecked(true);
						}
					Toast.makeText(PushListSttingActivity.this, "设置失败！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only flag "0" counts as success; any other flag shows the server's err text and
				// rolls the toggle back, as a parse failure does.
				if ("0".equals(ps.getFlag())) {
					Toast.makeText(PushListSttingActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PushListSttingActivity.this, ps.getErr(), Toast.LENGTH_SHORT).show();
					if("on" .equals(status)){
					toogle.setChecked(false);}else{
						toogle.setChecked(true);
					}
				}
			}
		}.execute();
	}

	/**
	 * 查询推送状态
	 */
	private void setPushStatus() {
		String url = Constant.BASE_INTERFACE_ADDRESS;
		// Without a user id there is nothing to query, so the container is hidden and the method
		// returns before any request is sent.
		if (getUserInfo().getUserId() == null) {
			ll.setVisibility(View.GONE);
			return;
		}
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("verbId", "queryPushSettings");
		postParams.put("userId", getUserInfo().getUserId().toString());
		new HttpsGetDataTask(url + "/messageCenter.do", postParams, this) {
			// Unlike updates, the lookup shows a progress dialog, which onPostExecute closes first
			// thing.
			protected void onPreExecute() {
				startProgressDialog();
			}

			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("TAG", "查询设置状态=="+result);
				QueryPushSettingsBean ps = JsonUtils.fromJson(result, QueryPushSettingsBean.class);
				if (ps == null) {
					ll.setVisibility(View.GONE);
					return;
				}
				if ("0".equals(ps.flag)) {
					// Each entry sets the toggle whose type matches msgTaskType, and any
					// pushSettings value other than "on" unchecks it. Unknown types are skipped,
					// and a type missing from the reply leaves its toggle as the layout set it. If
					// a type appears twice, the later entry wins.
					for (int i=0;i<ps.data.size();i++) {
						if("TYPE_FOCUS_ON_EPIDEMIC" .equals(ps.data.get(i).msgTaskType)){
							if("on".equals(ps.data.get(i).pushSettings)){
								illness_toggle.setChecked(true);
							}else{
								illness_toggle.setChecked(false);
							}
						}else if("TYPE_CLINIC".equals(ps.data.get(i).msgTaskType)){
							if("on".equals(ps.data.get(i).pushSettings)){
								doctornews_toggle.setChecked(true);
							}else{
								doctornews_toggle.setChecked(false);
							}
						}else if("TYPE_NEW_FRIEND".equals(ps.data.get(i).msgTaskType)){
							if("on".equals(ps.data.get(i).pushSettings)){
								newfriend_toggle.setChecked(true);
							}else{
								newfriend_toggle.setChecked(false);
							}
						}else if("TYPE_STOP_CLINIC".equals(ps.data.get(i).msgTaskType)){
							if("on".equals(ps.data.get(i).pushSettings)){
								stopnews_toggle.setChecked(true);
							}else{
								stopnews_toggle.setChecked(false);
							}
						}else if("TYPE_NOTIFICATION".equals(ps.data.get(i).msgTaskType)){
							if("on".equals(ps.data.get(i).pushSettings)){
								notice_toggle.setChecked(true);
							}else{
								notice_toggle.setChecked(false);
							}
						}else if("TYPE_SYSTEM".equals(ps.data.get(i).msgTaskType)){
							if("on".equals(ps.data.get(i).pushSettings)){
								sys_toggle.setChecked(true);
							}else{
								sys_toggle.setChecked(false);
							}
						}
					}
				} else {
					// A flag other than "0" hides the container and shows the server's err text.
					ll.setVisibility(View.GONE);
					Toast.makeText(PushListSttingActivity.this, ps.err, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private void initViews() {
		backImg = (ImageView) findViewById(R.id.backImg);
		title = (TextView) findViewById(R.id.title);
		title.setText("推送通知");
		ll = (LinearLayout) findViewById(R.id.ll);
		illness_toggle = (ToggleButton) findViewById(R.id.illness_toggle);
		doctornews_toggle  =(ToggleButton) findViewById(R.id.doctornews_toggle);
		newfriend_toggle   =(ToggleButton) findViewById(R.id.newfriend_toggle);
		stopnews_toggle    =(ToggleButton) findViewById(R.id.stopnews_toggle);
		notice_toggle      =(ToggleButton) findViewById(R.id.notice_toggle);
		sys_toggle         =(ToggleButton) findViewById(R.id.sys_toggle);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		default:
			break;
		}

	}
}
