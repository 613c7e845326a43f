/*
 * Shows the signed-in user's followed hospitals. onCreate reads the stored user id, binds the
 * views, attaches listeners, and then sends one HTTPS request. The JSON reply is turned into
 * FocusHospBean entries in datas, which a FocusHspAdapter shows. Tapping a row opens
 * DepartmentlListActivity with that hospital's details. The header has two sort toggles that cycle
 * a label and swap arrow images, and a filter panel can be shown or hidden. The two class radio
 * groups clear each other, using the shared changeedGroup guard so they do not loop.
 */
package com.dallerio.focus.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.appointment.activity.DepartmentlListActivity;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.focus.adapter.FocusHspAdapter;
import com.dallerio.focus.bean.FocusHospBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注医院Activity
 * 
 */
public class FocusHspActivity extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener{
	private TextView screen_all, doctor_num,screen, hsp_distance;
	private TextView title;
	private TextView close;
	private ImageView backimg;
	private SharedPreferences userInfoShare;
	private String userId;
	private ListView listview;
	private FocusHspAdapter adapter;
	/**
	 * Backing list for the adapter and for onItemClick: a row position indexes this list directly,
	 * because the adapter wraps this same instance.
	 */
	private List<FocusHospBean> datas = new ArrayList<FocusHospBean>();
	private LinearLayout ll_scree;
	private Button screen_cancel,screen_sure;
	private RadioGroup hosptyperadiogroup;
	private RadioGroup radioGroup_class;
	private RadioGroup yibao_radioGroup;
	private RadioGroup radioGroup_class_child;
	private ImageView julipaixuxia;
	private ImageView mzlpaixushang;
	private ImageView mzlpaixuxia;
	private ImageView julipaixushang;
	/**
	 * Outpatient-volume sort state. It starts at the neutral label, and the first tap moves it to
	 * low-to-high. After that it only alternates between the two ordered labels and never returns
	 * to the neutral one.
	 */
	private String mzlflag = "门诊量";
	/**
	 * Distance sort state, cycled the same way as mzlflag: neutral, then near-to-far, then
	 * alternating with far-to-near.
	 */
	private String juliflag = "距离";
	/**
	 * True only while one class group is clearing the other, so that the listener call caused by
	 * that clear does not clear back.
	 */
	private Boolean changeedGroup = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.focushspactivity);
		// Mode 0 is MODE_PRIVATE. If no id was ever stored, userId is null and is still put into
		// the request map.
		userInfoShare = this.getSharedPreferences("userInfo", 0);
		userId = userInfoShare.getString("userId", null);
		// Order matters: views must be bound before setListener attaches to them, and the reply
		// handled in setData uses listview through setAdapter.
		inintView();
		setListener();
		setData();
	}

	/**
	 * 初始化组件
	 */
	private void inintView() {
		listview = (ListView) this.findViewById(R.id.focushsp_listview);
		title = (TextView) this.findViewById(R.id.title);
		title.setText("关注医院");
		backimg = (ImageView) this.findViewById(R.id.backImg);
		
		close = (TextView) this.findViewById(R.id.function_textview);
		close.setText("关闭");
		// The close text returns to the main screen through the application object, while backImg
		// only finishes this screen.
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				systemApplcation.backToMain();
			}
		});
		
		screen_all =(TextView) this.findViewById(R.id.screen_all);
		doctor_num =(TextView) this.findViewById(R.id.doctor_num);
		hsp_distance =(TextView) this.findViewById(R.id.hsp_distance);
		screen =(TextView) this.findViewById(R.id.screen);
		// Filter panel: the screen tap makes it visible and screen_cancel hides it again.
		ll_scree = (LinearLayout)this.findViewById(R.id.ll_scree);
		julipaixuxia = (ImageView)this.findViewById(R.id.juli_paixu_xia);
		mzlpaixushang = (ImageView)this.findViewById(R.id.mzl_paixu_shang);
		mzlpaixuxia = (ImageView)this.findViewById(R.id.mzl_paixu_xia);
		julipaixushang = (ImageView)this.findViewById(R.id.juli_paixu_shang);

		screen_cancel = (Button)this.findViewById(R.id.screen_cancel);


		hosptyperadiogroup = (RadioGroup) this.findViewById(R.id.hosp_type_radioGroup);
		radioGroup_class = (RadioGroup) this.findViewById(R.id.radioGroup_class);
		yibao_radioGroup = (RadioGroup) this.findViewById(R.id.yibao_radioGroup);
		radioGroup_class_child = (RadioGroup) this.findViewById(R.id.radioGroup_class_child);
		screen_sure = (Button)this.findViewById(R.id.screen_sure);


	}

	/**
	 * 初始化，组件监听
	 */
	private void setListener() {
		backimg.setOnClickListener(this);
		screen_all.setOnClickListener(this);
		doctor_num.setOnClickListener(this);
		hsp_distance.setOnClickListener(this);
		screen.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		screen_cancel.setOnClickListener(this);
		screen_sure.setOnClickListener(this);

		hosptyperadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
						default:
						break;
					}
			}
		});

		yibao_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					default:
						break;
				}
			}
		});


		// Each class group gets its own listener instance, but both share the outer changeedGroup
		// flag.
		radioGroup_class.setOnCheckedChangeListener((new MyRadioGroupOnCheckedChangedListener()));
		radioGroup_class_child.setOnCheckedChangeListener((new MyRadioGroupOnCheckedChangedListener()));

	}


	/**
	 * 两组分类单选框互斥：选中一组时清除另一组的选择
	 */
	class MyRadioGroupOnCheckedChangedListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Trace: the user checks a button in radioGroup_class_child, the flag becomes true,
			// and radioGroup_class.clearCheck() fires this listener again with checkedId -1. That
			// nested call sees the flag set and skips clearing, so the child selection survives.
			// The flag is then reset to false.
			if (!changeedGroup) {
				changeedGroup = true;
				if (group == radioGroup_class_child) {
					radioGroup_class.clearCheck();
				} else if (group == radioGroup_class) {
					radioGroup_class_child.clearCheck();
				}
				changeedGroup = false;
			}
			switch (checkedId) {
				default:
					break;
			}
		}

	}


	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// A new adapter is built over the same datas list, so the rows show everything appended to
		// datas so far.
		adapter = new FocusHspAdapter(datas, this);
		listview.setAdapter(adapter);
	}

	/**
	 * 获取数据
	 */
	private void setData() {
		// Request parameters. The coordinates come from MainActivity's static fields, so they are
		// whatever was last stored there when this screen opened.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getFocusHsp");
		map.put("deviceType", "android");
		map.put("userId", userId);
		map.put("lat", MainActivity.latitude);
		map.put("lung", MainActivity.longitude);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/focusAction.do";// 网络接口
		Log.i("TAG", "userid====" + userId);
		Log.i("TAG", "医院列表URL====" + httpUrl);
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				// The progress dialog spans the request: it opens before the call and is closed
				// first in onPostExecute, so it closes whatever the reply is.
				startProgressDialog();
			}
			
			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("TAG", "关注医院列表json====" + result);
				// A null or blank reply is only logged. Otherwise the reply is parsed twice: once
				// into ReJson to check that a data part exists, then as a raw JSONObject to read
				// flag, data and err.
				if (result != null && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
						JSONObject jo;
						try {
							jo = new JSONObject(result);
							// A flag of "0" is success. Any other flag shows the server's err text
							// as a toast.
							if (jo.getString("flag").equals("0")) {
								JSONArray ja = jo.getJSONArray("data");
								
								// An empty array only shows a toast and leaves the adapter unset.
								if (ja.length() == 0) {
									Toast.makeText(FocusHspActivity.this,
											"数据为空！", Toast.LENGTH_LONG).show();
								}
								if (ja != null && ja.length() > 0) {
									// Each array element is turned back into a string and mapped
									// by JsonUtils into a bean, then appended in server order.
									for (int i = 0; i < ja.length(); i++) {
										FocusHospBean selfBean = JsonUtils
												.fromJson(ja.get(i).toString(),
														FocusHospBean.class);
										datas.add(selfBean);
									}
									setAdapter();
								}
							} else {
								Toast.makeText(FocusHspActivity.this,
										jo.getString("err"), Toast.LENGTH_LONG)
										.show();
							}
						} catch (JSONException e1) {
						}
					} else {
						Toast.makeText(FocusHspActivity.this, "数据为空！",
								Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
					}
				} else {
					Log.i("TAG", "查询失败");
				}
			}
		};
		task.execute();
	}

	@Override
	public void onClick(View v) {
		// Click dispatch. A view with no matching case, screen_sure included, does nothing here.
		switch (v.getId()) {
			case R.id.screen:
				ll_scree.setVisibility(View.VISIBLE);
				break;

		case R.id.backImg:
			this.finish();
			break;

			case R.id.doctor_num:
				// Example: the first tap sets low-to-high, with the up arrow green and the down
				// arrow grey. The second tap sets high-to-low and swaps the arrows. The third tap
				// goes back to low-to-high. Only the label and the images change in this method.
				if(mzlflag.equals("门诊量")){
					mzlflag = "体检量由少到多";
					mzlpaixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
					mzlpaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				}
				else if(mzlflag.equals("体检量由少到多")){
					mzlflag = "体检量由多到少";
					mzlpaixushang.setBackgroundResource(R.drawable.paixu_shang_hui);
					mzlpaixuxia.setBackgroundResource(R.drawable.paixu_xia_lv);
				}else if(mzlflag.equals("体检量由多到少")){
					mzlflag = "体检量由少到多";
					mzlpaixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
					mzlpaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				}
				break;

			case R.id.hsp_distance:
				// Same cycle for distance: the first tap sets near-to-far with the up arrow green,
				// and later taps swap between far-to-near and near-to-far.
				if(juliflag.equals("距离")){
					juliflag = "距离由近到远";
					julipaixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
					julipaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				}
				else if(juliflag.equals("距离由近到远")){
					juliflag = "距离由远到近";
					julipaixushang.setBackgroundResource(R.drawable.paixu_shang_hui);
					julipaixuxia.setBackgroundResource(R.drawable.paixu_xia_lv);
				}else if(juliflag.equals("距离由远到近")){
					juliflag = "距离由近到远";
					julipaixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
					julipaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				}
				break;

			case R.id.screen_cancel:
				ll_scree.setVisibility(View.GONE);
				break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(FocusHspActivity.this,
				DepartmentlListActivity.class);
		// The "focus" flag marks the destination as opened from the followed-hospital list.
		intent.putExtra("flag", "focus");

		intent.putExtra("itemCode", datas.get(position).getItemCode());
		// The code is also stored in MainActivity's static itemCode, so other screens can read it
		// without the intent.
		MainActivity.itemCode = datas.get(position).getItemCode();
		intent.putExtra("hospname", datas.get(position).getItemName());
		intent.putExtra("Latitude", datas.get(position).getHspLatitude());
		intent.putExtra("Longitude", datas.get(position).getHspLongitude());
		intent.putExtra("hspId",datas.get(position).getHspId());
		startActivity(intent);
	}

}
