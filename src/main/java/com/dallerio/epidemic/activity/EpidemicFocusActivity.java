/*
 * Shows an epidemic-analysis screen built from query values in the launching Intent: a heading, a
 * list of diseases drawn as colored bars scaled by case count, and a follow button. onCreate runs
 * view setup, listeners, the list request and the follow-status query in that order. Both startup
 * requests run as HttpsGetDataTask instances whose onPostExecute updates the views. The status
 * query and the save request build the same itemName and itemCode from the Intent and the heading
 * text, so the heading must be set first. Tapping a bar opens EpidemicDiseaseHspListActivity for
 * that disease.
 */
package com.dallerio.epidemic.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.epidemic.bean.EpidemicHomeBean;
import com.dallerio.findepidemicdisease.activity.EpidemicDiseaseHspListActivity;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.view.EpidemicXCFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back image, the close text and the follow button through one onClick
 * switch on view id.
 */
public class EpidemicFocusActivity extends ActivitySupport implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ImageView backImg;
	private TextView title, close;
	private EpidemicXCFlowLayout dpidemic_focus_xcflowlayout;
	private TextView focus_title;
	private Button dpidemic_focus_btn;
	/**
	 * namelarges keeps the widest disease-name pixel width seen across all rows and only grows;
	 * textLength is the pixel width of the first row's count, set only when index 0 is drawn; both
	 * feed the bar-width formula.
	 */
	private int namelarges = 0, textLength = 0;
	/**
	 * Filled by initDatas in server order and never cleared; index 0 is the reference count for
	 * every proportional bar width.
	 */
	private List<EpidemicHomeBean> datas = new ArrayList<EpidemicHomeBean>();
	/** 查询条件参数 */
	private String lifeCycleCode = "", yeatDateType = "", dateSort = "", dateType = "",dictvalue="";
	/** 获取 本页面传入的 的 1 表示门诊  2表示住院*/
	private String type="门诊";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dpidemicfocusactivity);
		// initView must run before initisfocusDatas, because the follow query reads focus_title
		// and type, which initView sets.
		initView();
		initLinstener();
		initDatas();
		initisfocusDatas();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("itemname"));
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		backImg = (ImageView) findViewById(R.id.backImg);
		dpidemic_focus_xcflowlayout = (EpidemicXCFlowLayout) findViewById(R.id.dpidemic_focus_xcflowlayout);
		focus_title = (TextView) findViewById(R.id.focus_title);
		dpidemic_focus_btn = (Button) findViewById(R.id.dpidemic_focus_btn);

		lifeCycleCode = getIntent().getStringExtra("lifeCycleCode");
		yeatDateType = getIntent().getStringExtra("yeatDateType");
		dateSort = getIntent().getStringExtra("dateSort");
		dateType = getIntent().getStringExtra("dateType");
		dictvalue = getIntent().getStringExtra("dictvalue");
		// type first takes the raw extra; "1" becomes outpatient and "2" inpatient, and any other
		// value stays as passed, so no itemCode is later sent for it.
		type=getIntent().getStringExtra("type");
		if(getIntent().getStringExtra("type").equals("1")){
			type="门诊";
		}else if(getIntent().getStringExtra("type").equals("2")){
			type="住院";
		}
		// The heading adds a period by dateType: "" none, "1" year, "2" year plus quarter, "3"
		// year plus month; e.g. dateType "2", dateSort "3" gives Y年3季度 followed by dictvalue, type
		// and the suffix.
		if (getIntent().getStringExtra("dateType").equals("")) {
			focus_title.setText(dictvalue+type+"流行病分析");
		} else if (getIntent().getStringExtra("dateType").equals("1")) {
			focus_title.setText(getIntent().getStringExtra("yeatDateType") + "年"+dictvalue
					+ type + "流行病分析");
		} else if (getIntent().getStringExtra("dateType").equals("2")) {
			focus_title.setText(getIntent().getStringExtra("yeatDateType")
					+ "年" + getIntent().getStringExtra("dateSort") + "季度"+dictvalue
					+ type + "流行病分析");
		} else if (getIntent().getStringExtra("dateType").equals("3")) {
			focus_title.setText(getIntent().getStringExtra("yeatDateType")
					+ "年" + getIntent().getStringExtra("dateSort") + "月"
					+ dictvalue+ type
					+ "流行病分析");
		}
		// With no itemname extra, the screen title falls back to the heading just built.
		if(getIntent().getStringExtra("itemname")==null||"".equals(getIntent().getStringExtra("itemname"))){
			title.setText(focus_title.getText().toString());
		}
	}

	private void initLinstener() {
		backImg.setOnClickListener(this);
		close.setOnClickListener(this);
		dpidemic_focus_btn.setOnClickListener(this);
	}

	/**
	 * 数据填充
	 */
	public void initDatas() {
		// Query parameters come from the Intent values stored in initView; dictvalue only shapes
		// the heading and is not sent.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findEpidemicAnalyzeList");
		map.put("deviceType", "android");
		map.put("type", type);
		map.put("lifeCycleCode", lifeCycleCode);
		map.put("yeatDateType", yeatDateType);
		map.put("dateSort", dateSort);
		map.put("dateType", dateType);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/healthInformation.do";
		Log.e("TAG", "yeatDateType==" + yeatDateType + "dateType==" + dateType
				+ "dateSort==" + dateSort + "type==" + type + "lifeCycleCode=="
				+ lifeCycleCode);
		// onPreExecute shows the progress dialog and onPostExecute hides it before handling the
		// response, so the dialog stays up for the whole request.
		new HttpsGetDataTask(httpUrl, map, this) {
			protected void onPreExecute() {
				startProgressDialog();
			}

			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("TAG", "查找流行病json======" + result);
				if (result != null && !"".equals(result.trim())) {
					// The ReJson parse serves only as a check that a data field exists; the raw
					// string is parsed again with org.json to read flag and the array.
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
						try {
							JSONObject jo = new JSONObject(result);
							JSONArray ja = jo.getJSONArray("data");
							// Only a flag value equal to the string "0" counts as success; any
							// other value hides the bar list.
							if (jo.get("flag").equals("0")) {
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										EpidemicHomeBean selfBean = JsonUtils
												.fromJson(ja.get(i).toString(),
														EpidemicHomeBean.class);
										// Beans are appended, so calling initDatas again adds to
										// existing rows.
										datas.add(selfBean);
									}
									Log.e("TAG",
											"list集合大小=====" + datas.size());
									// Rows are drawn only after every bean is parsed, because
									// initAddadapter scans the whole list for the widest name.
									for (int i = 0; i < datas.size(); i++) {
										initAddadapter(
												datas.get(i).getEpidemicName(),
												i,
												datas.get(i)
														.getEpidemidNumber());
									}

								} else {
									Log.i("TAG", "数据为空");
									// Each failure path hides the flow layout; the first drawn row
									// makes it visible again.
									dpidemic_focus_xcflowlayout
											.setVisibility(View.GONE);
								}
							} else {
								Log.i("TAG", "请求失败");
								dpidemic_focus_xcflowlayout
										.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							Log.i("TAG", "查询失败，网络出错");
							dpidemic_focus_xcflowlayout
									.setVisibility(View.GONE);
						}
					} else {
						Toast.makeText(EpidemicFocusActivity.this, "数据为空！",
								Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
						dpidemic_focus_xcflowlayout.setVisibility(View.GONE);
					}
				} else {
					Log.i("TAG", "查询失败");
					dpidemic_focus_xcflowlayout.setVisibility(View.GONE);
				}
			}
		}.execute();
	}

	/**
	 * 查询当前传入项目是否已关注
	 */
	public void initisfocusDatas() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "queryAttention");
		map.put("deviceType", "android");
		map.put("userId", getUserInfo().getUserId());
		// itemName is the itemname extra only when flag is "1" and itemname is non-empty;
		// otherwise it is the heading text, so the save request must use the same rule to match.
		if (getIntent().getStringExtra("flag") != null
				&& getIntent().getStringExtra("flag").equals("1")) {
			if (getIntent().getStringExtra("itemname") != null
					&& !getIntent().getStringExtra("itemname").equals("")) {
				map.put("itemName", getIntent().getStringExtra("itemname"));
			} else {
				map.put("itemName", focus_title.getText().toString());
			}
			Log.e("TAG", "itemName===" + getIntent().getStringExtra("itemname"));
		} else {
			map.put("itemName", focus_title.getText().toString());
			Log.e("TAG", "focus_title===" + focus_title.getText().toString());
		}
		map.put("attentionType", "1");
		// itemCode joins lifeCycleCode with "_1" for outpatient or "_2" for inpatient, e.g. "A01"
		// becomes "A01_1".
		if (type.equals("门诊")) {
			map.put("itemCode", getIntent().getStringExtra("lifeCycleCode")
					+ "_1");
		} else if (type.equals("住院")) {
			map.put("itemCode", getIntent().getStringExtra("lifeCycleCode")
					+ "_2");
		}
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/focusAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			protected void onPreExecute() {
				startProgressDialog();
			}

			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("TAG", "查找是否关注json======" + result);
				if (result != null && !"".equals(result.trim())) {
					try {
						JSONObject jo = new JSONObject(result);
						if (jo.get("flag").equals("0")) {
							// A data value of "0" means not yet followed and leaves the button
							// usable; any other value marks it followed and disables it so the
							// save request cannot be sent again.
							if (jo.getString("data").equals("0")) {
								dpidemic_focus_btn.setText("关注");
								dpidemic_focus_btn.setEnabled(true);
							} else {
								dpidemic_focus_btn.setText("已关注");
								dpidemic_focus_btn.setEnabled(false);
							}
						} else {
							Toast.makeText(EpidemicFocusActivity.this,
									jo.getString("err"), Toast.LENGTH_LONG)
									.show();
						}
					} catch (JSONException e) {
						Log.i("TAG", "请求失败");
					}
				} else {
					Log.i("TAG", "查询失败");
				}
			}
		}.execute();
	}
	/**
	 * 保存当前传入项目的关注
	 */
	public void initfocusDatas() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "saveAttentionInfo");
		map.put("deviceType", "android");
		map.put("userId", getUserInfo().getUserId());
		if (getIntent().getStringExtra("flag") != null
				&& getIntent().getStringExtra("flag").equals("1")) {
			if (getIntent().getStringExtra("itemname") != null
					&& !getIntent().getStringExtra("itemname").equals("")) {
				map.put("itemName", getIntent().getStringExtra("itemname"));
			} else {
				map.put("itemName", focus_title.getText().toString());
			}
		} else {
			map.put("itemName", focus_title.getText().toString());
		}
		map.put("attentionType", "1");
		if (type.equals("门诊")) {
			map.put("itemCode", getIntent().getStringExtra("lifeCycleCode")
					+ "_1");
		} else if (type.equals("住院")) {
			map.put("itemCode", getIntent().getStringExtra("lifeCycleCode")
					+ "_2");
		}
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/focusAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			protected void onPreExecute() {
				startProgressDialog();
			}

			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("TAG", "关注json======" + result);
				if (result != null && !"".equals(result.trim())) {
					try {
						JSONObject jo = new JSONObject(result);
						if (jo.get("flag").equals("0")) {
							// Only a non-"0" data value counts as saved; a "0" result with a
							// success flag changes nothing on screen.
							if (!jo.getString("data").equals("0")) {
								Toast.makeText(EpidemicFocusActivity.this,
										"关注成功", Toast.LENGTH_LONG).show();
								dpidemic_focus_btn.setText("已关注");
								dpidemic_focus_btn.setEnabled(false);
							}
						} else {
							Toast.makeText(EpidemicFocusActivity.this,
									jo.getString("err"), Toast.LENGTH_LONG)
									.show();
						}
					} catch (JSONException e) {
						Log.i("TAG", "请求失败");
					}
				} else {
					Log.i("TAG", "查询失败");
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		// Back closes only this screen, the close text calls systemApplcation.backToMain(), and
		// the button sends the save request.
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:
			systemApplcation.backToMain();
			break;
		case R.id.dpidemic_focus_btn:
			initfocusDatas();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 标签填充
	 * 
	 * @param text
	 */
	public void initAddadapter(String text, final int i,String num) {
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		TextView titlenum = new TextView(EpidemicFocusActivity.this);
		titlenum.setText(num);
		// The first row's count is measured with the count view's default paint and reused by
		// every later row.
		if(i == 0){
			TextPaint paint = titlenum.getPaint();  
			textLength = (int) paint.measureText(num) ; 
		}
		dpidemic_focus_xcflowlayout.setVerticalSpacing(10.0F);
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 5;
		lp.rightMargin = 5;
		lp.topMargin = 5;
		lp.bottomMargin = 5;
		final TextView view = new TextView(EpidemicFocusActivity.this);
		view.setText(text);
		view.setTextSize(15);
		TextPaint viewpaint = view.getPaint();  
		int i1 = (int) viewpaint.measureText(text) ;  
		// Every call rescans all names with the 15-size bar paint, keeping the largest width in
		// namelarges.
		for(int j = 0;j<datas.size();j++){
			TextPaint paint = view.getPaint();  
			int temporarywidth = (int) paint.measureText(datas.get(j).getEpidemicName()) ;
			if(temporarywidth>namelarges){
				namelarges = temporarywidth;
			}
		}
		// availWidth is the space left for the scaled part of a bar after the first count, the
		// widest name and 20 pixels.
		int availWidth  = width-textLength-namelarges-20;
		if(i == 0){
			// The first row spans the screen minus its count width and 30 pixels, making it the
			// full-length reference bar.
			view.setWidth(width-textLength-30);  
		}else{
			// 按与第一项数量的比例计算宽度
			double proportion = (double) availWidth/Integer.parseInt(datas.get(0).getEpidemidNumber());
			double viewwidth = proportion * Integer.parseInt(num);
			view.setWidth((int) viewwidth+namelarges);  
		}
		view.setPadding(0,10,0,10);
		// Single line with end ellipsis keeps a long name inside the computed width.
		view.setSingleLine(true);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		view.setTextColor(getResources().getColor(R.color.white));
		// Rows 0 to 9 get their own background color; row 10 onward reuses bg_six.
		switch (i) {
		case 0:
			view.setBackgroundColor(getResources().getColor(R.color.bg_one));
			break;
		case 1:
			view.setBackgroundColor(getResources().getColor(R.color.bg_two));
			break;
		case 2:
			view.setBackgroundColor(getResources().getColor(R.color.bg_three));
			break;
		case 3:
			view.setBackgroundColor(getResources().getColor(R.color.bg_four));
			break;
		case 4:
			view.setBackgroundColor(getResources().getColor(R.color.bg_five));
			break;
		case 5:
			view.setBackgroundColor(getResources().getColor(R.color.bg_six));
			break;
		case 6:
			view.setBackgroundColor(getResources().getColor(R.color.bg_seven));
			break;
		case 7:
			view.setBackgroundColor(getResources().getColor(R.color.bg_eight));
			break;
		case 8:
			view.setBackgroundColor(getResources().getColor(R.color.bg_nine));
			break;
		case 9:
			view.setBackgroundColor(getResources().getColor(R.color.bg_ten));
			break;
		default:
			view.setBackgroundColor(getResources().getColor(R.color.bg_six));
			break;
		}
		// The listener reads the bar's own text, so the opened list receives the disease name
		// shown, along with yeatDateType sent as yeatDate.
		view.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EpidemicFocusActivity.this,EpidemicDiseaseHspListActivity.class);
				intent.putExtra("diseaseName", view.getText().toString());
				intent.putExtra("yeatDate", getIntent().getStringExtra("yeatDateType"));
				startActivity(intent);
			}
		});
		// Spacer view separating the bar from its count.
		TextView v = new TextView(EpidemicFocusActivity.this);
		v.setHeight(10);
		v.setWidth(20);
		LinearLayout linear = new LinearLayout(EpidemicFocusActivity.this);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		linear.addView(view);
		linear.addView(v);
		linear.addView(titlenum);
		// Each row gets 5-pixel margins, and the layout is made visible in case an earlier failed
		// load hid it.
		dpidemic_focus_xcflowlayout.addView(linear, lp);
		dpidemic_focus_xcflowlayout.setVisibility(View.VISIBLE);
	}

}
