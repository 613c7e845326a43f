/*
 * Shows the user's appointment orders under four tabs (all, to pay, booked, cancelled) and lets
 * the user pick which patient the orders are for. Each tab is a fragment swapped into one frame.
 * On create, the user's own record is read from the "userInfo" preferences as the first patient. A
 * request for common patients then appends more entries to the same list. The header name, avatar
 * and the static idNo follow the chosen patient; tapping the patient bar opens a popup list, and
 * picking an entry updates the header and idNo and rebuilds the checked tab's fragment.
 */
package com.dallerio.appointment.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.appointment.adapter.OftenDocPleAdapter;
import com.dallerio.appointment.bean.AppointOftenDocPlpeBean;
import com.dallerio.appointment.fragment.AllFragment;
import com.dallerio.appointment.fragment.AppointSuccessFragment;
import com.dallerio.appointment.fragment.AppointTopayFragment;
import com.dallerio.appointment.fragment.AppointcancelFragment;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.FragmentActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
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
 * 我的预约单
 */
public class MyreservationActivity extends FragmentActivitySupport implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ImageView appoint_search_goback;//返回
	private View view;
	private RelativeLayout people_rl;
	public View pop_mengceng;
	
	private ListView people_listview;//常用就诊人列表
	private PopupWindow pop;//常用联系人pop
	/**
	 * Patients shown in the popup; index 0 is the user's own record added in initlatelyDatas, and
	 * server results are appended after it.
	 */
	private List<AppointOftenDocPlpeBean> thedatas = new ArrayList<AppointOftenDocPlpeBean>();//常用联系人
	private OftenDocPleAdapter adapter;//常用联系人适配器
	private TextView close;//关闭按钮
	//FragmentManager管理的各Fragment
	 private FragmentManager fragmentManager;
	
	/**
	 * Static, so the chosen patient's ID number is held at class level rather than per instance;
	 * it is read from preferences, then set to the first patient, then to each patient picked in
	 * the popup.
	 */
	public static String idNo;//身份证号
	private SharedPreferences share;
	private SharedPreferences userInfoShare;
	/**
	 * Static references to views of this screen's layout, reassigned on each initView.
	 */
	public static TextView title;//标题
	public static TextView people_txt;//点击就诊人
	private ImageView head_img;
	private String userId;
	private View thisview;

	
	//全部 已预约  待缴费 已取消
	private RadioGroup radioGroup;
	private RadioButton rb_all;
	private RadioButton rb_success;
	private RadioButton rb_cancel;
	private RadioButton rb_topay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myreservation_activity);

		LayoutInflater mInflater = LayoutInflater.from(this);
		thisview = getWindow().getDecorView();
		
		// Both fields read the same "userInfo" file; userId is sent with the common-patient
		// request, and idNo is overwritten again during initView.
		share = getSharedPreferences("userInfo", MODE_PRIVATE);
		userInfoShare = getSharedPreferences("userInfo", MODE_PRIVATE);
		userId = userInfoShare.getString("userId", null);
		idNo = share.getString("idNo", null);
		initView();
		setListener();
	}
	
	
	/**
	 * Inflates a new popup and its list each time it is called and routes item taps to
	 * onItemClick; focusable so the popup takes touch and key input while shown.
	 */
	private void newPopup() {
		view = LayoutInflater.from(this).inflate(R.layout.myreservation_oftenpeople_popup, null);
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		
		people_listview = (ListView) view.findViewById(R.id.people_listview);
		people_listview.setOnItemClickListener(this);
		pop.setFocusable(true);
	}
	

	private void initView() {
		people_rl = (RelativeLayout)findViewById(R.id.people_rl);
		title = (TextView)findViewById(R.id.title);
		title.setText("我的预约单");
		close = (TextView)findViewById(R.id.function_textview);
		close.setText("关闭");
		head_img = (ImageView)findViewById(R.id.head_img);
		
		
		appoint_search_goback = (ImageView)findViewById(R.id.backImg);
		
		radioGroup = (RadioGroup)findViewById(R.id.myreservation_radioGroup);
		people_txt = (TextView) findViewById(R.id.people_txt);
		
		pop_mengceng = findViewById(R.id.pop_mengceng);
		
		
		rb_all = (RadioButton) findViewById(R.id.myreservation_all);
		rb_success = (RadioButton) findViewById(R.id.myreservation_appointyes);
		rb_cancel = (RadioButton) findViewById(R.id.myreservation_cancel);
		rb_topay = (RadioButton) findViewById(R.id.myreservation_topay);
		
		// Must run after the views above are found, since it writes people_txt and head_img.
		initlatelyDatas();
		
          showFragment(new AllFragment());
          // 为RadioGroup设置监听监听
          radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//checkedId是RadioGroup组中被点中的RadioButton的id
				switch (checkedId) {
				case R.id.myreservation_all:
					showFragment(new AllFragment());
					break;
				case R.id.myreservation_topay:
					showFragment(new AppointTopayFragment());
					break;
				case R.id.myreservation_appointyes:
					showFragment(new AppointSuccessFragment());
					break;
				case R.id.myreservation_cancel:
					showFragment(new AppointcancelFragment());
					break;

				default:
					break;
				}
			}
          });
          // 设置和运行了setOnCheckedChangeListener以后，还要运行一下check，才能保持好下面结果
          radioGroup.check(R.id.myreservation_all);
	}

	
	@Override
	public void onBackPressed() {
		// super pops the last fragment transaction if the back stack has one; finish() then closes
		// the screen anyway, so Back always leaves this activity.
		super.onBackPressed();
		finish();
	}


	/**
	 * @Description: 常用就诊人
	 */
	public void initlatelyDatas() {
		
		//我个人信息
		AppointOftenDocPlpeBean bean = new AppointOftenDocPlpeBean();
		bean.setName(share.getString("name", null));
		bean.setIdNo(share.getString("idNo", null));
		bean.setMobelPhone(share.getString("mobileTel", null));
		// The user's own entry comes from preferences; a commConfigSexId of "1" gives 男, and any
		// other value or a missing key gives 女.
		bean.setSexName("1".equals(share.getString("commConfigSexId", null))?"男":"女");
		thedatas.add(bean);
		
		// Sets the header to the first patient right away, before the network reply arrives.
		if (thedatas.size() >0) {
			idNo = thedatas.get(0).getIdNo();//用户身份证号
			people_txt.setText(thedatas.get(0).getName());
			
			if(thedatas.get(0).getSexName().equals("女"))
			{
				head_img.setBackgroundResource(R.drawable.sex_woman_default);
			}
			else
			{
				head_img.setBackgroundResource(R.drawable.loginman);
			}
				
		}
		// Request parameters for the common-patient list; phoneUserId is the userId read in
		// onCreate and is null if that preference is missing.
		Map<String, String> get = new HashMap<String, String>();
		get.put("verbId", "getCommonPatient");
		get.put("deviceType", "android");
		get.put("phoneUserId", userId);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do";
		
		new HttpsGetDataTask(httpUrl, get, MyreservationActivity.this) {
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected void onPostExecute(String result) {
				// A null or blank reply, or one whose ReJson has no data, is only logged and
				// leaves the list holding just the user's own entry.
				if (result != null&&!"".equals(result.trim())) {
					//先过滤json

					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
				
						JSONObject jo;
						// A JSONException here is dropped silently; patients parsed before it stay
						// in the list.
						try {
							jo = new JSONObject(result);
							// The flag must equal the string "0"; for any other value, including a
							// JSON number 0, the server's err text is shown as a toast.
							if("0".equals(jo.get("flag"))){
								JSONArray ja = jo.getJSONArray("data");
								if(ja != null && ja.length() > 0){
									for (int i = 0; i < ja.length(); i++) {
									AppointOftenDocPlpeBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), AppointOftenDocPlpeBean.class);
									// Server patients are appended after the user's own entry, so
									// index 0 is unchanged and the header below is reset to the
									// same person.
									thedatas.add(selfBean);
									}
									if (thedatas.size()!=0) {
										
										idNo = thedatas.get(0).getIdNo();//用户身份证号
										people_txt.setText(thedatas.get(0).getName());
										
										if(thedatas.get(0).getSexName().equals("女"))
										{
											head_img.setBackgroundResource(R.drawable.sex_woman_default);
										}
										else
										{
											head_img.setBackgroundResource(R.drawable.loginman);
										}
											
									}
									
								}
							}else{
								Toast.makeText(MyreservationActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
						}						
					} else {
						Log.i("TAG", "查询失败");
					}
				} else {
					Log.i("TAG", "查询失败");
					
				}
			}
		}.execute();	
		
	}
	
	/**
	 * @Description: 常用就诊人适配器
	 */
	private void initAdapter(){
		// Binds the shared thedatas list, so the popup shows every patient added so far, including
		// those from a reply that arrived after onCreate.
		adapter = new OftenDocPleAdapter(MyreservationActivity.this, thedatas,MyreservationActivity.this);
		people_listview.setAdapter(adapter);
	}
	
	 /**
     * 在FragmentManager里面添加Fragment
     * @param f
     */
	public void showFragment(Fragment f){
		//因为多次的FragmentTransaction提交时，fragmentManager不变，所以如果是空，则只需创建一次即可。
		if(fragmentManager == null){
			fragmentManager = getSupportFragmentManager();
		}
		//添加或替换一个FragmentTransaction
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces whatever fragment is in the frame and records the transaction on the back
        // stack, so each tab switch adds one entry.
        fragmentTransaction.replace(R.id.myreservation_frame, f);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
	}
	
	private void setListener() {
		appoint_search_goback.setOnClickListener(this);
		people_rl.setOnClickListener(this);
		close.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:
			finish();
			break;

		case R.id.people_rl:
			// The popup is built anew before the showing check, then shown centred over the
			// window's decor view with the dim layer visible; the adapter is bound only after it
			// appears.
			newPopup();
			if (pop.isShowing()) {
				pop.dismiss();
				pop_mengceng.setVisibility(View.GONE);
			}else {
				pop.showAtLocation(thisview, Gravity.CENTER, 0, 0);
				pop_mengceng.setVisibility(View.VISIBLE);
				initAdapter();
			}
			
			break;

		default:
			break;
		}
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (pop.isShowing()) {
			pop.dismiss();
			pop_mengceng.setVisibility(View.GONE);
		}
		// The avatar follows the picked patient's sex text: 女 gives the woman image, anything else
		// the man image.
		if(thedatas.get(position).getSexName().equals("女"))
		{
			head_img.setBackgroundResource(R.drawable.sex_woman_default);
		}
		else
		{
			head_img.setBackgroundResource(R.drawable.loginman);
		}
		people_txt.setText(thedatas.get(position).getName());
		
		// Saves the previous ID; a fresh fragment for the checked tab is shown only when the !=
		// check finds the new ID is a different String object.
		String idno = idNo;
		
		idNo = thedatas.get(position).getIdNo();
		if(idno !=idNo )
		{
			// Only one button of the radio group is checked at a time, so at most one of these
			// four branches runs.
			if(rb_all.isChecked())
			{
				showFragment(new AllFragment());
			}
			if(rb_success.isChecked())
			{
				showFragment(new AppointSuccessFragment());
			}
			if(rb_cancel.isChecked())
			{
				showFragment(new AppointcancelFragment());
			}
			if(rb_topay.isChecked())
			{
				showFragment(new AppointTopayFragment());
			}
		}
	}

}
