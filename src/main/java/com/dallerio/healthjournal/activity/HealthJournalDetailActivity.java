/*
 * Shows one health journal entry passed in through the launching Intent. It fills in the entry's
 * text, blood pressure, blood sugar with its measuring period, height and weight with a computed
 * BMI, and two picture grids. Each reading is colored by comparing it with a low and a high bound.
 * A toggle changes the entry's type between "0" and "1" on the server; the flag field holds the
 * confirmed state and decides which type the next tap requests. The share button is hidden for
 * type "1" and shown for "0". Picture taps open a picture activity with the whole picture list and
 * the tapped index.
 */
package com.dallerio.healthjournal.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.healthjournal.adapter.HealthDetailCaseAdatper;
import com.dallerio.healthjournal.adapter.HealthDetailJournalAdatper;
import com.dallerio.healthjournal.bean.HealthJournalBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.sharesdktools.UmengShare;
import com.dallerio.view.UpImgNoScrollGridView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthJournalDetailActivity extends ActivitySupport implements
		View.OnClickListener {

	private ImageView backimg;

	private TextView title;
	
	private ImageView share_btn;
	
	

	/**
	 * Entry read from the "bean" extra. Its journal must be non-null, because setViewtoggle reads
	 * journal.type and the toggle reads journal.id without checks.
	 */
	private HealthJournalBean bean;

	private ToggleButton journaldetailtoggleButton;

	/**
	 * True when the confirmed type is "1"; it starts false and stays false if the type is neither
	 * "0" nor "1".
	 */
	private boolean flag;
	
	private TextView coutenttv;

	private UpImgNoScrollGridView detail_upimg;
	
	private UpImgNoScrollGridView detail_journal_upimg;
	
	//血压
	private View bp_line;
	//血糖
	private View bs_line;
	//身高体重
	private View hw_line;
	
	//血压局中显示整体
	private RelativeLayout bp_rl;
	//血压显示信息
	private RelativeLayout bp_rl_gone;
	private TextView bp_sys_tv;
	private TextView bp_dia_tv;
	private TextView bp_pul_tv;
	//血糖
	private RelativeLayout bs_rl;
	//血糖显示信息
	private RelativeLayout bs_gone_rl;
	private TextView bs_tv;
	private TextView measuring_time;
	//身高体重
	private RelativeLayout hw_rl;
	//身高体重显示信息
	private RelativeLayout hw_gone_rl;
	private TextView w_tv;
	private TextView h_tv;
	private TextView bmi_tv;
	
	private ImageView bp_clear;
	private ImageView bs_clear_img;
	private ImageView hw_clear_img;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.healthjournaldetailactivity);
		initView();
		title.setText("健康日志");
		// Share is made visible first, and setViewtoggle hides it again for type "1", so this
		// order matters.
		share_btn.setVisibility(View.VISIBLE);
		bean = (HealthJournalBean) getIntent().getSerializableExtra("bean");
		setViewtoggle(bean);
		setView(bean);
		initListener();
	}

	/**
	 * <p>
	 * <em>描述信息： 初始化视图控件</em>
	 * 
	 */
	private void initView() {
		backimg = (ImageView) findViewById(R.id.backImg);
		title = (TextView) findViewById(R.id.title);
		share_btn = (ImageView) findViewById(R.id.share_btn);
		
		journaldetailtoggleButton = (ToggleButton) findViewById(R.id.journaldetailtoggleButton);
		coutenttv = (TextView) findViewById(R.id.coutenttv);
		
		detail_upimg = (UpImgNoScrollGridView) findViewById(R.id.detail_upimg);
		detail_journal_upimg = (UpImgNoScrollGridView) findViewById(R.id.detail_journal_upimg);
		
		
		bp_line = findViewById(R.id.bp_line);
		bs_line = findViewById(R.id.bs_line);
		hw_line = findViewById(R.id.hw_line);
		
		//血压局中显示整体
		bp_rl = (RelativeLayout) findViewById(R.id.bp_rl);
		//血压
		bp_rl_gone = (RelativeLayout) findViewById(R.id.bp_rl_gone);
		bp_sys_tv = (TextView) findViewById(R.id.bp_sys_tv);
		bp_dia_tv = (TextView) findViewById(R.id.bp_dia_tv);
		bp_pul_tv = (TextView) findViewById(R.id.bp_pul_tv);
		//血糖
		bs_rl = (RelativeLayout) findViewById(R.id.bs_rl);
		bs_gone_rl = (RelativeLayout) findViewById(R.id.bs_gone_rl);
		bs_tv = (TextView) findViewById(R.id.bs_tv);
		//身高体重
		hw_rl = (RelativeLayout) findViewById(R.id.hw_rl);
		hw_gone_rl = (RelativeLayout) findViewById(R.id.hw_gone_rl);
		w_tv = (TextView) findViewById(R.id.w_tv);
		h_tv = (TextView) findViewById(R.id.h_tv);
		bmi_tv = (TextView) findViewById(R.id.bmi_tv);
		
		measuring_time = (TextView) findViewById(R.id.measuring_time);

	}

	/**
	 * <p>
	 * <em>描述信息： 注册按钮监听器</em>
	 * 
	 */
	private void initListener() {
		// Both buttons share listOnClickListener, which tells them apart by view id.
		share_btn.setOnClickListener(listOnClickListener);
		backimg.setOnClickListener(listOnClickListener);
		journaldetailtoggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The tap requests the opposite of the confirmed state: flag true sends "0", flag
				// false sends "1". flag itself changes only in the response callback.
				if(flag){
					modifyjournalState(bean.journal.id,"0");
				}else{
					modifyjournalState(bean.journal.id,"1");
				}
				
			}
		});
	}
	
	private HealthDetailCaseAdatper caseadapter;
	
	private HealthDetailJournalAdatper journaladapter;

	private void setView(HealthJournalBean result) {
		
		// Each section is filled only when its data is present; otherwise its divider line is
		// hidden.
		if (result.journal != null && result.journal.content != null){
			coutenttv.setText(result.journal.content);
		}
		if (result.blood != null ){
			bp_rl_gone.setVisibility(View.VISIBLE);
			bp_line.setVisibility(View.VISIBLE);
			// systolic and diastolic must be integer text, since Integer.parseInt below throws
			// NumberFormatException on null, decimals or blanks.
			bp_sys_tv.setText(result.blood.systolic);
			bp_dia_tv.setText(result.blood.diastolic);
			if (result.blood.pulse != null ){
				bp_pul_tv.setText(result.blood.pulse);
				// Pulse is colored against 60 to 90, e.g. 95 lies above the upper bound and gets
				// co1.
				bp_pul_tv.setTextColor(getResources().getColor(getColor(Integer.parseInt(result.blood.pulse), 60, 90)));
			}
			// Bounds are inclusive: systolic 140 still counts as in range and gets cg1, while 141
			// gets co1.
			bp_sys_tv.setTextColor(getResources().getColor(getColor(Integer.parseInt(result.blood.systolic), 90, 140)));
			bp_dia_tv.setTextColor(getResources().getColor(getColor(Integer.parseInt(result.blood.diastolic), 60, 90)));
		}else{
			bp_line.setVisibility(View.GONE);
		}
		if (result.sugar != null && result.sugar.bloodSugar != null){
			bs_gone_rl.setVisibility(View.VISIBLE);
			bs_tv.setText(result.sugar.bloodSugar);
			bs_line.setVisibility(View.VISIBLE);
			// Blood sugar is parsed as a double and checked against 4.5 to 10, e.g. 3.9 is below
			// the range and gets cr1.
			bs_tv.setTextColor(getResources().getColor(getColor(Double.valueOf(result.sugar.bloodSugar), 4.5, 10)));
			// Period codes "0" to "7" map to labels running from early morning to before bed; any
			// other code leaves the label as laid out.
			if("0".equals(result.sugar.timeQuantum)){
				measuring_time.setText("凌晨");
			}else if("1".equals(result.sugar.timeQuantum)){
				measuring_time.setText("早餐前");
			}else if("2".equals(result.sugar.timeQuantum)){
				measuring_time.setText("早餐后");
			}else if("3".equals(result.sugar.timeQuantum)){
				measuring_time.setText("午餐前");
			}else if("4".equals(result.sugar.timeQuantum)){
				measuring_time.setText("午餐后");
			}else if("5".equals(result.sugar.timeQuantum)){
				measuring_time.setText("晚餐前");
			}else if("6".equals(result.sugar.timeQuantum)){
				measuring_time.setText("晚餐后");
			}else if("7".equals(result.sugar.timeQuantum)){
				measuring_time.setText("睡前");
			}
		}else{
			bs_line.setVisibility(View.GONE);
		}
		
		
		if (result.weiHei != null){
			hw_gone_rl.setVisibility(View.VISIBLE);
			h_tv.setText(result.weiHei.height);
			w_tv.setText(result.weiHei.weight);
			hw_line.setVisibility(View.VISIBLE);
			// BMI needs both values, and height is divided by 100 as centimeters, e.g. 170 and 65
			// give 65 / (1.7 × 1.7) ≈ 22.49, shown as "22.49" and colored cg1 because it lies
			// within 18.5 to 23.9.
			if (result.weiHei.height != null && result.weiHei.weight != null) {
				double height = Double.valueOf(result.weiHei.height);
				double weight = Double.valueOf(result.weiHei.weight);
				DecimalFormat df = new DecimalFormat("0.00");
				double heights = (float) height / 100;
				double bmiValue = ((float) weight) / (heights * heights);
				String s = df.format(bmiValue);
				bmi_tv.setText(s + "");
				bmi_tv.setTextColor(getResources().getColor(getColor(bmiValue, 18.5, 23.9)));
			}
			
		}else{
			hw_line.setVisibility(View.GONE);
		}
		
		
		// medicalPic and dailyPic must be non-null lists. An empty list hides its grid, while a
		// non-empty one gets an adapter that sends cell taps to listOnClickListener.
		if(result.medicalPic.size() > 0){
			detail_upimg.setVisibility(View.VISIBLE);
			caseadapter = new HealthDetailCaseAdatper(this, result.medicalPic, listOnClickListener);
			detail_upimg.setAdapter(caseadapter);
		}else{
			detail_upimg.setVisibility(View.GONE);
		}
		
		if(result.dailyPic.size() > 0){
			detail_journal_upimg.setVisibility(View.VISIBLE);
			journaladapter = new HealthDetailJournalAdatper(this, result.dailyPic, listOnClickListener);
			detail_journal_upimg.setAdapter(journaladapter);
		}else{
			detail_journal_upimg.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets flag, the toggle and the share button from the type that came with the Intent; unlike
	 * modifyjournalState, it does not contact the server.
	 */
	private void setViewtoggle(HealthJournalBean result) {
		String notDisturb = result.journal.type;
		if ("1".equals(notDisturb)) {
			flag = true;
			journaldetailtoggleButton.setChecked(true);
			share_btn.setVisibility(View.GONE);
		} else if ("0".equals(notDisturb)) {
			flag = false;
			journaldetailtoggleButton.setChecked(false);
			share_btn.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * 功能描述：修改日志状态
	 */
	public void modifyjournalState(String Id,final String type) {

		// The UI changes only after the server answers with flag "0", so a request that fails or
		// gets no usable answer leaves flag as it was.
		Map<String, String> map;
		String httpUrl;
		map = new HashMap<String, String>();
		map.put("verbId", "updateHealthDaily");
		map.put("id", Id);
		map.put("type", type);
		httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/healthJournal.do";
		Log.e("TAG", "自评自测题目界面URL====" +httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "自评自测题目列表json==" + result);
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() == null) {
					}
					try {
						JSONObject jo = new JSONObject(result);
						// A missing flag makes get throw JSONException, which is caught below and
						// leaves flag unchanged.
						if ("0".equals(jo.get("flag"))) {
							if(type.equals("1")){
								flag = true;
								journaldetailtoggleButton.setChecked(true);
								share_btn.setVisibility(View.GONE);
							}else if(type.equals("0")){
								flag = false;
								journaldetailtoggleButton.setChecked(false);
								share_btn.setVisibility(View.VISIBLE);
							}
							Toast.makeText(HealthJournalDetailActivity.this, "设置成功",
									Toast.LENGTH_LONG).show();
						} else {
							// On a server error, flag is set to the opposite of the requested
							// type, which is its value before the tap, and the server's err text
							// is shown.
							if(type.equals("1")){
								flag = false;
							}else if(type.equals("0")){
								flag = true;
							}
							
							Toast.makeText(HealthJournalDetailActivity.this, jo.getString("err"),
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				} else {
					Log.e("TAG", "查询失败");
				}

			}

		}.execute();
	}
	
	// 当前测量值所对应的字符图颜色
	private int getColor(double currentValue, double smallValue,
			double bigValue) {
		// Starts at cg1; the branches pick cr1 when currentValue is below smallValue, co1 when it
		// is above bigValue, and cg1 from smallValue to bigValue inclusive. Callers turn the
		// returned id into a color with getResources().getColor.
		int c = R.color.cg1;
		if (currentValue < smallValue) {
			c = R.color.cr1;
		} else if (currentValue > bigValue) {
			c = R.color.co1;
		} else {
			c = R.color.cg1;
		}
		return c;
	}
	
	/**
	 * <p>
	 * <em>描述信息：监听方法</em>
	 * 
	 */
	private final View.OnClickListener listOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int vID = v.getId();
			if (vID == R.id.caseitem_image) {
				// The tapped cell's index comes from the tag stored under casetag_first and must
				// be an Integer, or the cast fails. The viewer gets the whole medicalPic list plus
				// this index under PIC_INDEX_KEY.
				int index = (Integer) v.getTag(R.id.casetag_first);
				Intent intent = new Intent(HealthJournalDetailActivity.this,
						CasePicOperateActivity.class);
				intent.putExtra("PIC_INDEX_KEY", index);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("bean", (Serializable) bean.medicalPic);
				intent.putExtras(mBundle);
				startActivity(intent);
			} else if (vID == R.id.journal_detail_pic) {
				// Journal pictures read the index from the view's plain tag rather than a keyed
				// tag, and they pass dailyPic.
				int index = (Integer) v.getTag();
				Intent intent = new Intent(HealthJournalDetailActivity.this,
						JournalPicOperateActivity.class);
				intent.putExtra("PIC_INDEX_KEY", index);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("bean", (Serializable) bean.dailyPic);
				intent.putExtras(mBundle);
				startActivity(intent);
			} else if (vID == R.id.backImg) {
				HealthJournalDetailActivity.this.finish();
			} else if (vID == R.id.share_btn) {
				// The shared link is the downloadUrl saved in the "updateInfo" preferences, or an
				// empty string if none was saved. The app name with "APP" appended is used as both
				// the application name and the title.
				SharedPreferences sharedPreferences = getSharedPreferences("updateInfo", Activity.MODE_PRIVATE);
				String downloadUrl = sharedPreferences.getString("downloadUrl", "");
				String applicationName = getString(com.chad.library.R.string.app_name) + "APP";
				String titleName = getString(com.chad.library.R.string.app_name) + "APP";
				String er_url = "";
				UmengShare.openShareAction(HealthJournalDetailActivity.this, applicationName, er_url, titleName,
						downloadUrl);
			}

		}
	};

	@Override
	public void onClick(View v) {
		int vId = v.getId();
	}
	


}
