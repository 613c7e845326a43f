/*
 * Form for binding a visit number to the user at a chosen hospital. The hospital comes from
 * HspSelectActivity and reaches the fields hspName and authorityId through handler message 1. The
 * number is typed in or filled from a CaptureActivity scan. Submitting checks both values, posts a
 * bindingPid request, and on a non-empty reply hands the parsed BindingBean list back to the
 * caller as an activity result before finishing. Activity results and network replies funnel into
 * handleMessage, which switches on what values 1 to 3.
 */
package com.dallerio.basic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.BindingBean;
import com.dallerio.basic.bean.HspBean;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.zxing.camera.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindingPidActivity extends ActivitySupport implements Handler.Callback,
		View.OnClickListener {

	// 请求码
	private final int BINDING_REQUEST = R.dimen.abc_action_bar_stacked_tab_max_width;
	/**
	 * Request codes that the switch in onActivityResult uses to tell the hospital picker's result
	 * from the scanner's.
	 */
	private final int HSP_SELECT = R.dimen.abc_action_button_min_width_material;
	private final int INIT_PIDS = 3;
	private final int SCAN = 2131099856;
	/**
	 * hspName and authorityId are set from the picker in handleMessage case 1, and submit refuses
	 * to send until both pass the NaNN check. pid is re-read from the text box on every submit.
	 */
	private String hspName = "";
	private String pid = "";
	private String authorityId = "";

	private TextView hspNameView;
	private EditText pidView;
	private Button submitBtn;
	private ImageView binding_scan;
	private Handler handler;
	/**
	 * Raw list of BindingBean built from the bind reply and sent back whole as the result extra.
	 * It stays null until a reply with data arrives.
	 */
	private ArrayList list = null;
	/**
	 * Candidate numbers that handleMessage case 3 turns into radio buttons.
	 */
	private List<String> pidList = new ArrayList<String>();

	private TextView binding_choose_tx;
	private RadioGroup choose_pid_group;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_binding_pid);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("绑定就诊号");
		
		ImageButton ib_back = (ImageButton) findViewById(R.id.backImg);
		ib_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		hspNameView = (TextView) findViewById(R.id.re_ed_hsp_name);
		hspNameView.setOnClickListener(this);

		pidView = (EditText) findViewById(R.id.re_ed_pid);

		submitBtn = (Button) findViewById(R.id.submit_binding);
		submitBtn.setOnClickListener(this);

		handler = new Handler(this);

		binding_scan = (ImageView) findViewById(R.id.binding_scan);
		binding_scan.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_ed_hsp_name: {
			Intent hspIntent = new Intent(this, HspSelectActivity.class);
			// The picked hospital returns through onActivityResult under HSP_SELECT as an HspBean
			// in the hspInfo extra.
			startActivityForResult(hspIntent, HSP_SELECT);
			break;
		}
		case R.id.binding_scan: { // 绑定页面扫描二维码
			  // The scanned text returns under SCAN and overwrites whatever was typed in the
			  // number box.
			  Intent openCameraIntent = new Intent(this,
			  CaptureActivity.class); startActivityForResult(openCameraIntent,
			  SCAN);
			 
			break;
		}

		case R.id.submit_binding: {

			// The text is trimmed before the empty check, so whitespace alone counts as no number;
			// break leaves the switch without sending.
			pid = pidView.getText().toString().trim();
			if (NaNN.isNull(pid)) {
				Utils.show(getApplicationContext(), "请输入就诊号！");
				break;
			}
			// Both values are required, because authorityId, not the name, is what the request
			// sends.
			if (NaNN.isNull(hspName) || NaNN.isNull(authorityId)) {
				Utils.show(getApplicationContext(), "请选择医院！");
				break;
			}
			
			bindingPid();

			break;
		}
		}
	}

	/**
	 * Sends the number and the chosen authority id along with the user's profile fields. A reply
	 * with flag "0" and a non-empty data array becomes a fresh list and message 2. An empty array
	 * or any other flag shows the server's err text.
	 */
	private void bindingPid() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "bindingPid");
		map.put("securityId", getUserInfo().getSecurityUserBaseinfoId());
		map.put("authorityId", authorityId);
		map.put("pid", pid);
		map.put("name", getUserInfo().getName());
		map.put("sexId", getUserInfo().getCommConfigSexId());
		map.put("userId", getUserInfo().getUserId());
		map.put("deviceType","android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/baseFunctionAction.do";
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				BindingPidActivity.this.startProgressDialog();

			}

			@Override
			protected void onPostExecute(String result) {

				Log.e("绑定就诊号", result);
				BindingPidActivity.this.stopProgressDialog();
				
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String time = sdf.format(date);
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(BindingPidActivity.this,
							"绑定就诊号失败！", Toast.LENGTH_LONG).show();

				} else {

					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							JSONArray array = jo.getJSONArray("data");
							if(array!=null && array.length()>0){
								// A new list is built for each reply, so a repeated submit never
								// carries old entries into the result.
								list = new ArrayList<BindingBean>();
								list.clear();
								for(int i=0;i<array.length();i++){
									BindingBean bean = JsonUtils.fromJson(array.getString(i), BindingBean.class);
									list.add(bean);
								}
								handler.sendEmptyMessage(2);
								
							}else{
								Toast.makeText(
										BindingPidActivity.this,
										jo.getString("err"), Toast.LENGTH_LONG).show();
							}
							
						} else {
							Toast.makeText(BindingPidActivity.this,
									jo.getString("err"), Toast.LENGTH_LONG)
									.show();
						}

					} catch (Exception e) {
						// Covers JSON errors and a missing err key alike. The screen stays open so
						// the user can submit again.
						Toast.makeText(BindingPidActivity.this,
								"绑定异常", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}

				}

			}

		};
		task.execute();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Case 1 copies the picked hospital. Both fields are assigned even when null, but the
			// view text and tag change only for non-null values, so a null authorityId still
			// blocks submit.
			HspBean info = new HspBean();
			info = (HspBean) msg.obj;
			hspName = info.getHspName();
			if (NaNN.isNotNull(hspName)) {
				hspNameView.setText(hspName);
			}
			authorityId = info.getAuthorityId();
			if (NaNN.isNotNull(authorityId)) {
				hspNameView.setTag(authorityId);
			}
			break;
		case 2:
			// Only a non-empty list ends the screen. The caller reads it back from the
			// bindingBeans extra in its own onActivityResult.
			if (list!=null && list.size()>0) {
				
				Intent intent = new Intent(); 
				Bundle bundle = new Bundle(); 				
				bundle.putSerializable("bindingBeans", list); 						
				intent.putExtras(bundle); 
				this.setResult(Activity.RESULT_OK, intent);
				
				finish();
			}
			
			break;
		// Case 3 shows the choice group, adds one radio button per pidList entry and copies the
		// checked one into the number box. addButton uses each index as the button id and checks
		// index 0, so the checked id is 0 and the box gets pidList.get(0).
		case 3:
			binding_choose_tx.setVisibility(View.VISIBLE);
			choose_pid_group.setVisibility(View.VISIBLE);
			//添加按钮
			addButton(pidList, choose_pid_group);
			
			//设置默认第一个
			pidView.setText(pidList.get(choose_pid_group.getCheckedRadioButtonId()));
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCAN: {
			if (resultCode == Activity.RESULT_OK) {
				// The scanner must return its text under dimensionalCodeScanResult.
				String scanResult = data.getExtras().getString("dimensionalCodeScanResult");
				pidView.setText(scanResult);
			}

			break;
		}
		case HSP_SELECT: {
			if (resultCode == Activity.RESULT_OK) {
				try {
					HspBean hsp = (HspBean) data.getExtras().getSerializable("hspInfo");
					if (hsp != null) {
						// The bean is routed through the handler, so the fields are set in
						// handleMessage case 1 on a later pass of the looper, not here.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = hsp;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Log.e("选择医院返回异常", "");
					e.printStackTrace();
				}
			}

			break;
		}
		}
	}

	// 添加radio按钮
	private void addButton(List<String> pidList, RadioGroup rg) {
		// For n entries this adds n buttons with ids 0 to n-1, with a full-width divider 2 pixels
		// high between neighbours, and checks only the first. With three numbers the group gets
		// button, line, button, line, button: five children in all.
		for (int i = 0; i < pidList.size(); i++) {
			// 创建RadioButton
			RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(
					R.layout.binding_radio_button_item, null);
			// 设置ID
			rb.setId(i);
			rb.setText(pidList.get(i));
			if (i == 0) {
				rb.setChecked(true);
			} else {
				rb.setChecked(false);
			}
			// RadioButton添加RadioGroup
			rg.addView(rb, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// 设置两个Button之间的间隔

			if (i != pidList.size() - 1) {
				{
					// 实例化分隔线
					View txView = LayoutInflater.from(this).inflate(
							R.layout.binding_line_item, null);
					// 将分隔线添加到RadioGroup里面
					rg.addView(txView, LayoutParams.MATCH_PARENT, 2);
				}

			}

		}

	}

}
