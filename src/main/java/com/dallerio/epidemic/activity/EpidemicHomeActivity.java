/*
 * Shows epidemic disease counts for outpatient ("门诊") or inpatient ("住院") care as horizontal bars,
 * each bar's width scaled against the first record's count and followed by its number. Requests
 * are built in initDatas from shared filter fields (type, lifeCycleCode, yeatDateType, dateType,
 * dateSort), seeded from the launching Intent and changed by the tab radio group and a filter
 * popup. The popup's year, quarter and month pickers share one ListView and one list, with
 * condition recording which picker is open. Confirming either reloads here when no population
 * group is chosen, or opens EpidemicFocusActivity with the chosen filters. onCreate must read the
 * Intent extras before the first request.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.epidemic.adapter.EpidemicShaixuanAdapter;
import com.dallerio.epidemic.bean.EpidemicHomeBean;
import com.dallerio.findepidemicdisease.activity.EpidemicDiseaseHspListActivity;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.view.EpidemicXCFlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 流行病首页
 * */
public class EpidemicHomeActivity extends ActivitySupport implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private TextView title, close, month_txt, year_txt, title_txt, quarter_txt;// 标题
	/**
	 * Static, so it is reachable without an activity instance; it is bound in initViews.
	 */
	public static TextView type_txt;
	private ImageView backimg;
	private RadioGroup healthy_rg, radioGroup_left, radioGroup_right;
	private LinearLayout sannian_ll, benniandu_ll, biaoti_ll;
	/**
	 * Records from the latest response in server order; initDatas only appends, so every reload
	 * path clears this list and both flow layouts first.
	 */
	private List<EpidemicHomeBean> datas = new ArrayList<EpidemicHomeBean>();
	private EpidemicXCFlowLayout dpidemic_xcflowlayout,
			dpidemic_zhuyuan_xcflowlayout;
	private RelativeLayout type_rl, quarter_rl, month_rl, year_rl;// 下拉框选择所在月
	private LinearLayout shaixuan_module_rl;
	private View view, pop_mengceng;
	private Button pop_cancel_btn, pop_sure_btn, cancelbtn;

	/**
	 * Population-group code; empty means no group, and a non-empty value on confirm opens
	 * EpidemicFocusActivity instead of reloading here.
	 */
	private String lifeCycleCode = "";
	private String lifeCycleCodestr = "";// 关注人群
	/**
	 * Year sent to the server; set to the current year each time the popup is built and emptied
	 * when no time range is chosen.
	 */
	private String yeatDateType = ""; // 年份
	/**
	 * Quarter number "1" to "4" when dateType is "2", month number when dateType is "3", otherwise
	 * empty.
	 */
	private String dateSort = "";
	private String dateType = "";
	/**
	 * Request type, either "门诊" or "住院"; kept in step with selected by the tab listener and the
	 * confirm button.
	 */
	private String type = "门诊";
	private PopupWindow pop;
	private ListView listview;
	private EpidemicShaixuanAdapter adapter;
	/**
	 * Backing data for the popup ListView, rebuilt by setyearData, setquarterData or setmonthData
	 * before each picker is shown.
	 */
	private List<String> list = new ArrayList<String>();// listview绑定的数据
	/**
	 * Re-entry guard: clearing one popup radio group fires the shared listener again, and this
	 * flag stops that nested call from clearing the first group back.
	 */
	private Boolean changeedGroup = false;
	/**
	 * Which picker fed the list, so onItemClick knows which label and field a tapped row updates.
	 */
	private int condition = 0;// 判断条件。1,年月份,2,季度月份,3,月月份选择

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
	private Date date = new Date();
	private String formatDate;
	private String selected = "门诊疾病";// 默认是选中门诊疾病的
	/**
	 * Widest disease-name text in pixels seen so far; it is only raised, never lowered, for the
	 * life of the activity.
	 */
	private int namelarges = 0;
	/**
	 * Pixel width of the first record's count text, measured once and reused to size every later
	 * bar.
	 */
	private int textLength = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.epidemichome_activity);
		LayoutInflater.from(this);
		// formatDate must be set before newPopup or setyearData parse and display it as the
		// current year.
		formatDate = sdf.format(date);
		initViews();
		setListner();
		// Computed after initViews because the Intent's "type" extra may have changed type.
		selected = "住院".equals(type) ? "住院疾病" : "门诊疾病";
		initDatas(type);
	}

	private void setyearData() {
		list.clear();
		// Yields eight rows: the no-limit option, then the current year and the six years before
		// it, newest first.
		int yearnum = Integer.parseInt(formatDate);
		list.add("不限");
		for (int i = 0; i < 7; i++) {
			list.add(String.valueOf(yearnum - i));
		}
	}

	private void setquarterData() {
		list.clear();
		list.add("不限");
		// These labels must match the strings compared in the confirm branch of onClick, which
		// maps them to quarter numbers.
		list.add("一季度(1月、2月、3月)");
		list.add("二季度(4月、5月、6月)");
		list.add("三季度(7月、8月、9月)");
		list.add("四季度(10月、11月、12月)");
	}

	private void setmonthData() {
		list.clear();
		list.add("不限");
		// Months are plain numbers "1" to "12"; the chosen text is later sent unchanged as
		// dateSort with dateType "3".
		for (int i = 1; i < 13; i++) {
			list.add("" + i);
		}
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");

		type_txt = (TextView) findViewById(R.id.type_txt);
		type_rl = (RelativeLayout) findViewById(R.id.type_rl);
		backimg = (ImageView) findViewById(R.id.backImg);

		healthy_rg = (RadioGroup) findViewById(R.id.healthy_rg);

		sannian_ll = (LinearLayout) findViewById(R.id.sannian_ll);
		benniandu_ll = (LinearLayout) findViewById(R.id.benniandu_ll);
		biaoti_ll = (LinearLayout) findViewById(R.id.biaoti_ll);

		dpidemic_xcflowlayout = (EpidemicXCFlowLayout) findViewById(R.id.dpidemic_xcflowlayout);
		dpidemic_zhuyuan_xcflowlayout = (EpidemicXCFlowLayout) findViewById(R.id.dpidemic_zhuyuan_xcflowlayout);
		// Initial filter values come from the launching Intent's extras.
		lifeCycleCode = getIntent().getStringExtra("lifeCycleCode");
		yeatDateType = getIntent().getStringExtra("yeatDateType");
		dateSort = getIntent().getStringExtra("dateSort");
		dateType = getIntent().getStringExtra("dateType");
	// "1" selects outpatient and "2" inpatient; any other value keeps the field's default of "门诊".
	if (	"1".equals(getIntent().getStringExtra("type"))) {
		type = "门诊";
	} else if("2".equals(getIntent().getStringExtra("type"))){
		type = "住院";
	}

		title.setText("流行病");
	}

	// 初始化popupwindow数据（关注人群）
	private void newPopup() {
		// A fresh popup is built on every open, so the group resets to none and the year to the
		// current one each time.
		view = LayoutInflater.from(this).inflate(R.layout.epidemic_popup, null);
		lifeCycleCode = "";
		lifeCycleCodestr = "";
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		listview = (ListView) view.findViewById(R.id.listview);
		cancelbtn = (Button) view.findViewById(R.id.shaixuan_cancel_btn);
		title_txt = (TextView) view.findViewById(R.id.shaixuan_title_txt);
		shaixuan_module_rl = (LinearLayout) view
				.findViewById(R.id.shaixuan_module_rl);
		year_rl = (RelativeLayout) view.findViewById(R.id.year_rl);
		quarter_rl = (RelativeLayout) view.findViewById(R.id.quarter_rl);
		month_rl = (RelativeLayout) view.findViewById(R.id.month_rl);

		pop_cancel_btn = (Button) view.findViewById(R.id.pop_cancel_btn);
		pop_sure_btn = (Button) view.findViewById(R.id.pop_sure_btn);

		radioGroup_left = (RadioGroup) view.findViewById(R.id.radioGroup_left);
		radioGroup_right = (RadioGroup) view
				.findViewById(R.id.radioGroup_right);

		year_txt = (TextView) view.findViewById(R.id.year_txt);
		// Dimming overlay shown and hidden together with the picker panel shaixuan_module_rl.
		pop_mengceng = view.findViewById(R.id.pop_mengceng);
		year_txt.setText(formatDate);
		// Keeps the request year equal to the year label just shown.
		yeatDateType = formatDate;
		quarter_txt = (TextView) view.findViewById(R.id.quarter_txt);
		month_txt = (TextView) view.findViewById(R.id.month_txt);

		// Both groups share one listener type so that, together, they behave as a single choice.
		radioGroup_left
				.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());
		radioGroup_right
				.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());

		pop_cancel_btn.setOnClickListener(this);
		pop_sure_btn.setOnClickListener(this);

		listview.setOnItemClickListener(this);
		cancelbtn.setOnClickListener(this);
		year_rl.setOnClickListener(this);
		quarter_rl.setOnClickListener(this);
		month_rl.setOnClickListener(this);

		pop.setFocusable(true);
	}

	/**
	 * Sums each row's measured height plus the dividers between rows; e.g. four 50 px rows with 2
	 * px dividers give 200 + 3 × 2 = 206 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(10, 10); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

		listView.setLayoutParams(params);
	}

	/**
	 * 获取网络JSON
	 *
	 * @param flag
	 */
	public void initDatas(final String flag) {

		// Parameters come from the current filter fields, so those must be updated before this is
		// called; flag only chooses which flow layout receives the bars.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findEpidemicAnalyzeList");
		map.put("deviceType", "android");
		map.put("type", type);
		map.put("lifeCycleCode", lifeCycleCode);
		map.put("yeatDateType", yeatDateType);
		map.put("dateSort", dateSort);
		map.put("dateType", dateType);// 年月季 1年:2季度:3是月
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/healthInformation.do";
		Log.e("TAG", "yeatDateType==" + yeatDateType + "dateType==" + dateType
				+ "dateSort==" + dateSort + "type==" + type + "lifeCycleCode=="
				+ lifeCycleCode);
		new HttpsGetDataTask(httpUrl, map, EpidemicHomeActivity.this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("TAG", "查找流行病json======" + result);
				// A null or blank response hides both bar layouts.
				if (result != null && !"".equals(result.trim())) {
					// The ReJson parse only checks that a data section exists; the records
					// themselves are read again with org.json below.
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (null != reJson && null != reJson.getData()) {
						try {
							EpidemicHomeBean selfBean = null;
							JSONObject jo = new JSONObject(result);
							JSONArray ja = jo.getJSONArray("data");
							// jo.get returns an Object, so this branch needs "flag" to arrive as
							// the string "0"; a numeric 0 would not equal it.
							if (jo.get("flag").equals("0")) {
								if (null != ja && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										selfBean = JsonUtils.fromJson(ja.get(i)
												.toString(),
												EpidemicHomeBean.class);
										// Appended to records left from earlier loads unless the
										// caller cleared the list first.
										datas.add(selfBean);
									}
									for (int i = 0; i < datas.size(); i++) {
										// The index passed in selects the bar colour and whether
										// the bar uses the fixed first-bar width.
										initAddadapter(datas.get(i)
												.getEpidemicName(), i, datas
												.get(i).getEpidemidNumber(),
												flag);
									}
								} else {
									Log.i("TAG", "数据为空");
									dpidemic_zhuyuan_xcflowlayout
											.setVisibility(View.GONE);
									dpidemic_xcflowlayout
											.setVisibility(View.GONE);
								}
							} else {
								Log.i("TAG", "请求失败");
								dpidemic_zhuyuan_xcflowlayout
										.setVisibility(View.GONE);
								dpidemic_xcflowlayout.setVisibility(View.GONE);
							}

						} catch (JSONException e) {
							Log.i("TAG", "查询失败，网络出错");
							dpidemic_zhuyuan_xcflowlayout
									.setVisibility(View.GONE);
							dpidemic_xcflowlayout.setVisibility(View.GONE);
						}
					} else {
						Toast.makeText(EpidemicHomeActivity.this, "数据为空！",
								Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
						dpidemic_zhuyuan_xcflowlayout.setVisibility(View.GONE);
						dpidemic_xcflowlayout.setVisibility(View.GONE);
					}
				} else {
					Log.i("TAG", "查询失败");
					dpidemic_zhuyuan_xcflowlayout.setVisibility(View.GONE);
					dpidemic_xcflowlayout.setVisibility(View.GONE);
				}
			}
		}.execute();
	}

	/**
	 * Bubble sort into ascending order of count parsed as a double; e.g. counts [5, 3] compare 5 >
	 * 3, so setData swaps them into [3, 5].
	 */
	private void descList() {
		if (datas.size() > 0) {
			for (int i = 0; i < datas.size() - 1; i++) {
				for (int j = 0; j < datas.size() - i - 1; j++) {
					if (Double.valueOf(datas.get(j).getEpidemidNumber()) > Double
							.valueOf(datas.get(j + 1).getEpidemidNumber())) {
						setData(i, j);
					}
				}
			}
		}
	}

	/**
	 * Swaps the contents of positions j and j + 1 field by field instead of swapping list
	 * elements; any new field on EpidemicHomeBean must be added here too, or it stays at its old
	 * position.
	 */
	private void setData(int i, int j) {
		String dateSort = datas.get(j).getDateSort();
		String dateType = datas.get(j).getDateType();
		String epidemicName = datas.get(j).getEpidemicName();
		String epidemidNumber = datas.get(j).getEpidemidNumber();
		String id = datas.get(j).getId();
		String lifeCycleCode = datas.get(j).getLifeCycleCode();
		String type = datas.get(j).getType();
		String yeatDateType = datas.get(j).getYeatDateType();

		datas.get(j).setDateSort(datas.get(j + 1).getDateSort());
		datas.get(j).setDateType(datas.get(j + 1).getDateType());
		datas.get(j).setEpidemicName(datas.get(j + 1).getEpidemicName());
		datas.get(j).setEpidemidNumber(datas.get(j + 1).getEpidemidNumber());
		datas.get(j).setId(datas.get(j + 1).getId());
		datas.get(j).setLifeCycleCode(datas.get(j + 1).getLifeCycleCode());
		datas.get(j).setType(datas.get(j + 1).getType());
		datas.get(j).setYeatDateType(datas.get(j + 1).getYeatDateType());

		datas.get(j + 1).setDateSort(dateSort);
		datas.get(j + 1).setDateType(dateType);
		datas.get(j + 1).setEpidemicName(epidemicName);
		datas.get(j + 1).setEpidemidNumber(epidemidNumber);
		datas.get(j + 1).setId(id);
		datas.get(j + 1).setLifeCycleCode(lifeCycleCode);
		datas.get(j + 1).setType(type);
		datas.get(j + 1).setYeatDateType(yeatDateType);
	}

	protected void setListner() {
		close.setOnClickListener(this);
		backimg.setOnClickListener(this);
		type_rl.setOnClickListener(this);// 选择筛选
		// Switching tabs clears the old records and bars before reloading, because initDatas
		// appends to both.
		healthy_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.healthy_rbone:
					benniandu_ll.setVisibility(View.VISIBLE);
					sannian_ll.setVisibility(View.GONE);
					selected = "门诊疾病";
					datas.clear();

					dpidemic_zhuyuan_xcflowlayout.removeAllViews();
					dpidemic_xcflowlayout.removeAllViews();
					type = "门诊";
					initDatas("门诊");
					break;
				case R.id.healthy_rbtwo:
					benniandu_ll.setVisibility(View.GONE);
					sannian_ll.setVisibility(View.VISIBLE);
					selected = "住院疾病";
					datas.clear();
					dpidemic_zhuyuan_xcflowlayout.removeAllViews();
					dpidemic_xcflowlayout.removeAllViews();
					type = "住院";
					initDatas("住院");

					break;
				}

			}

		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// condition was set by whichever picker row the user opened in onClick.
		switch (condition) {
			case 1:
				year_txt.setText(list.get(position));
				// The chosen text is stored as is, so "不限" itself becomes the year value.
				yeatDateType = list.get(position);
				shaixuan_module_rl.setVisibility(View.GONE);
				pop_mengceng.setVisibility(View.GONE);

				break;
			case 2:
				// Only the label changes here; the confirm branch maps the label to dateType and
				// dateSort.
				quarter_txt.setText(list.get(position));
				shaixuan_module_rl.setVisibility(View.GONE);
				pop_mengceng.setVisibility(View.GONE);
				// Quarter and month exclude each other: choosing a quarter turns a previously
				// chosen month into "不限", while the untouched placeholder stays as it is.
				if (!month_txt.getText().toString().equals("选择月份")) {
					month_txt.setText("不限");
				}
				break;
			case 3:
				month_txt.setText(list.get(position));
				shaixuan_module_rl.setVisibility(View.GONE);
				pop_mengceng.setVisibility(View.GONE);
				// Mirror of the quarter case: choosing a month turns a previously chosen quarter
				// into "不限".
				if (!quarter_txt.getText().toString().equals("选择季度")) {
					quarter_txt.setText("不限");
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backImg:
				this.finish();
				break;
			case R.id.function_textview:
				systemApplcation.backToMain();
				break;
			case R.id.year_rl:
				condition = 1;
				shaixuan_module_rl.setVisibility(View.VISIBLE);
				pop_mengceng.setVisibility(View.VISIBLE);
				setyearData();
				setAdapter();
				break;
			case R.id.quarter_rl:
				condition = 2;
				shaixuan_module_rl.setVisibility(View.VISIBLE);
				pop_mengceng.setVisibility(View.VISIBLE);
				setquarterData();
				setAdapter();
				break;
			case R.id.month_rl:
				condition = 3;
				shaixuan_module_rl.setVisibility(View.VISIBLE);
				pop_mengceng.setVisibility(View.VISIBLE);
				setmonthData();
				setAdapter();
				break;
			case R.id.pop_cancel_btn:
				pop.dismiss();
				break;

			case R.id.pop_sure_btn:

				// True when any time filter is set: a year other than "不限", or a real quarter or
				// month; otherwise every time parameter is emptied.
				if (!(year_txt.getText().toString().equals("不限"))
						|| !(quarter_txt.getText().toString()
						.equals("选择季度") || quarter_txt.getText()
						.toString().equals("不限"))
						|| !(month_txt.getText().toString().equals("不限") || month_txt
						.getText().toString().equals("选择月份"))) {
					// Quarter or month chosen; otherwise only a year applies and dateType becomes
					// "1". E.g. "二季度(4月、5月、6月)" gives dateType "2" and dateSort "2"; month "7"
					// with no quarter gives dateType "3" and dateSort "7".
					if (!((quarter_txt.getText().toString()
							.equals("选择季度") || quarter_txt
							.getText()
							.toString().equals("不限")) && (month_txt
							.getText().toString().equals("不限") || month_txt
							.getText().toString().equals("选择月份")))) {
						if (quarter_txt.getText().toString()
								.equals("一季度(1月、2月、3月)")) {
							dateType = "2";
							dateSort = "1";
						} else if (quarter_txt.getText().toString()
								.equals("二季度(4月、5月、6月)")) {
							dateType = "2";
							dateSort = "2";
						} else if (quarter_txt.getText().toString()
								.equals("三季度(7月、8月、9月)")) {
							dateType = "2";
							dateSort = "3";
						} else if (quarter_txt.getText().toString()
								.equals("四季度(10月、11月、12月)")) {
							dateType = "2";
							dateSort = "4";
						} else if ((quarter_txt.getText().toString()
								.equals("选择季度") || quarter_txt
								.getText()
								.toString().equals("不限"))
								&& !(month_txt.getText().toString()
								.equals("选择月份"))
								&& !(month_txt.getText().toString()
								.equals("不限"))) {
							dateType = "3";
							dateSort = month_txt.getText().toString();
						}
					} else {
						dateType = "1";
						dateSort = "";
					}
				} else {
					// 未选择查询范围
					yeatDateType = "";
					dateType = "";
					dateSort = "";
				}

			// Recomputes the request type from the active tab before reloading or forwarding.
			if (	selected.equals("门诊疾病")){
					type="门诊";
				}else if(selected.equals("住院疾病")){
				type="住院";
			}

				// No group chosen, so the bars reload in place; with a group, every filter plus
				// the display labels and the group name go to EpidemicFocusActivity.
				if (lifeCycleCode.equals("")) {
					dpidemic_xcflowlayout.removeAllViews();
					dpidemic_zhuyuan_xcflowlayout.removeAllViews();
					datas.clear();
					if (selected.equals("门诊疾病")) {
						initDatas("门诊");
					} else {
						initDatas("住院");
					}
				} else {
					Intent intent = new Intent(this,
							EpidemicFocusActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("lifeCycleCode", lifeCycleCode);
					intent.putExtra("yeatDateType", yeatDateType);
					intent.putExtra("dateSort", dateSort);
					intent.putExtra("dateType", dateType);// 年月季 1年:2季度:3是月
					intent.putExtra("dictvalue", lifeCycleCodestr);
					intent.putExtra("quarter_txt", quarter_txt.getText()
							.toString());
					intent.putExtra("month_txt", month_txt.getText().toString());
					intent.putExtra("flag", "1");
					Log.e("TAG", "yeatDateType==" + yeatDateType + "dateType=="
							+ dateType + "dateSort==" + dateSort + "type=="
							+ type + "lifeCycleCode==" + lifeCycleCode
							+ "lifeCycleCodestr==" + lifeCycleCodestr);
					startActivity(intent);
				}
				// The popup closes on both paths once the filters are applied.
				pop.dismiss();
				break;
			case R.id.shaixuan_cancel_btn:
				shaixuan_module_rl.setVisibility(View.GONE);
				pop_mengceng.setVisibility(View.GONE);
				break;
			case R.id.type_rl:// pop选择界面
				// A second tap on the selector closes an open popup; otherwise a new popup is
				// built and dropped below biaoti_ll.
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				} else {
					newPopup();
					pop.showAsDropDown(biaoti_ll);
				}
				break;

			default:
				break;
		}

	}

	/**
	 * A new adapter wraps the shared list each time a picker opens, so the rows reflect whichever
	 * data setter ran last.
	 */
	private void setAdapter() {
		adapter = new EpidemicShaixuanAdapter(EpidemicHomeActivity.this, list,
				EpidemicHomeActivity.this);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 显示每种类型的数量的方法
	 */
	public void initAddadapter(final String text, final int i,
							   final String num, final String flag) {
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE);
		// Screen width in pixels, the budget that every bar's width is computed from.
		int width = wm.getDefaultDisplay().getWidth();
		final TextView titlenum = new TextView(EpidemicHomeActivity.this);
		titlenum.setText(num);
		titlenum.setTextSize(15);
		titlenum.setTextColor(getResources().getColor(
				R.color.popup_title_text_color));
		// Only the first row measures its count text; later rows reuse that width when computing
		// availWidth.
		if (i == 0) {
			TextPaint paint = titlenum.getPaint();
			textLength = (int) paint.measureText(num);
		}
		dpidemic_xcflowlayout.setVerticalSpacing(10);
		dpidemic_zhuyuan_xcflowlayout.setVerticalSpacing(10);
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 5;
		lp.rightMargin = 5;
		lp.topMargin = 5;
		lp.bottomMargin = 5;
		final TextView view = new TextView(EpidemicHomeActivity.this);
		view.setText(text);
		view.setTextSize(15);
		TextPaint viewpaint = view.getPaint();
		int i1 = (int) viewpaint.measureText(text);
		// 找出name的最大长度
		for (int j = 0; j < datas.size(); j++) {
			TextPaint paint = view.getPaint();
			int temporarywidth = (int) paint.measureText(datas.get(j)
					.getEpidemicName());
			if (temporarywidth > namelarges) {
				namelarges = temporarywidth;
			}
		}
		// Space left for the proportional part of a bar once the count text, widest name and a 20
		// px allowance are removed.
		int availWidth = width - textLength - namelarges - 20;
		if (i == 0) {// 第一个的宽度单独设置
			view.setWidth(width - textLength - 30);
		} else {
			// Widths scale against the first record's count, so that record is expected to hold
			// the largest count. E.g. width 1080, textLength 40, namelarges 200 give availWidth
			// 820; a first count of 100 and num 50 give 410 + 200 = 610 px.
			double proportion = (double) availWidth
					/ (Integer.parseInt(datas.get(0).getEpidemidNumber()));
			double viewwidth = proportion * Integer.parseInt(num);
			view.setWidth((int) viewwidth + namelarges);
		}
		view.setPadding(0, 10, 0, 10);
		view.setSingleLine(true);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(getResources().getColor(R.color.white));
		// The first ten rows get distinct colours; row index 10 and beyond reuse bg_six.
		switch (i) {
			case 0:
				view.setBackgroundColor(getResources().getColor(R.color.bg_one));
				break;
			case 1:
				view.setBackgroundColor(getResources().getColor(R.color.bg_two));
				break;
			case 2:
				view.setBackgroundColor(getResources().getColor(
						R.color.bg_three));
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
				view.setBackgroundColor(getResources().getColor(
						R.color.bg_seven));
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

		// Tapping a bar opens the hospital list for that disease name and the current year filter.
		view.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EpidemicHomeActivity.this,
						EpidemicDiseaseHspListActivity.class);
				intent.putExtra("diseaseName", view.getText().toString());
				intent.putExtra("yeatDate", yeatDateType);
				startActivity(intent);
			}
		});
		// Empty 20 px spacer between the bar and its count.
		TextView v = new TextView(EpidemicHomeActivity.this);
		v.setHeight(10);
		v.setWidth(20);
		LinearLayout linear = new LinearLayout(EpidemicHomeActivity.this);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		linear.addView(view);
		linear.addView(v);
		linear.addView(titlenum);

		// flag, not the type field, decides which container receives the row.
		if (flag.equals("门诊")) {
			dpidemic_xcflowlayout.addView(linear, lp);
		} else {
			dpidemic_zhuyuan_xcflowlayout.addView(linear, lp);
		}
		dpidemic_zhuyuan_xcflowlayout.setVisibility(View.VISIBLE);
		dpidemic_xcflowlayout.setVisibility(View.VISIBLE);
	}

	/*
	 * 筛选popup的radiogroup的监听，实现单选效果
	 */
	class MyRadioGroupOnCheckedChangedListener implements
			RadioGroup.OnCheckedChangeListener {
		/**
		 * clearCheck on the other group re-enters this method with checkedId -1; the guard skips
		 * clearing again, and -1 falls to the default case, so the chosen code survives.
		 */
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (!changeedGroup) {
				changeedGroup = true;
				if (group == radioGroup_left) {
					radioGroup_right.clearCheck();
				} else if (group == radioGroup_right) {
					radioGroup_left.clearCheck();
				}
				changeedGroup = false;
			}
			// Maps the checked button to the group code sent as lifeCycleCode and the label passed
			// on as "dictvalue".
			switch (checkedId) {
				case R.id.epi_rb_buxian:
					lifeCycleCode = "";
					lifeCycleCodestr = "";
					break;
				case R.id.epi_rb_one:
					lifeCycleCode = "1";
					lifeCycleCodestr = "婴儿期（0～1岁）";
					break;
				case R.id.epi_rb_two:
					lifeCycleCode = "2";
					lifeCycleCodestr = "幼儿期（1～3岁）";
					break;
				case R.id.epi_rb_three:
					lifeCycleCode = "3";
					lifeCycleCodestr = "学龄前期（3～6岁）";
					break;
				case R.id.epi_rb_four:
					lifeCycleCode = "4";
					lifeCycleCodestr = "学龄期（6～12岁）";
					break;
				case R.id.epi_rb_five:
					lifeCycleCode = "5";
					lifeCycleCodestr = "青春期（12～20岁）";
					break;
				case R.id.epi_rb_six:
					lifeCycleCode = "6";
					lifeCycleCodestr = "青年期（21～45岁）";
					break;
				case R.id.epi_rb_seven:
					lifeCycleCode = "7";
					lifeCycleCodestr = "中年期（46～60岁）";
					break;
				case R.id.epi_rb_eight:
					lifeCycleCode = "8";
					lifeCycleCodestr = "中老期（60～65岁）";
					break;
				case R.id.epi_rb_nine:
					lifeCycleCode = "9";
					lifeCycleCodestr = "老年期（60岁以上）";
					break;
				default:
					break;
			}
		}

	}
}
