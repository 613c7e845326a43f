/*
 * Shows a ranked chart of diseases for outpatient or inpatient records and lets the user subscribe
 * to pushed analyses. onCreate reads the intent filters in initViews, wires listeners and calls
 * initDatas, which posts the query to healthInformation.do; the response fills datas and
 * initAddadapter draws one proportional bar row per entry into one of two flow layouts. The "more"
 * popup edits the filters through the shared list and condition fields read by onItemClick, and
 * its confirm button derives dateType and dateSort, rebuilds the title and queries again. The
 * focus popup toggles code fields that initfocusEmic joins into an item code and posts to
 * focusAction.do. The pop field holds whichever popup was built last.
 */
package com.dallerio.epidemic.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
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
import com.dallerio.epidemic.adapter.CopyOfEpidemicShaixuanAdapter;
import com.dallerio.epidemic.adapter.SmzqAdapter;
import com.dallerio.epidemic.bean.EpidemicHomeBean;
import com.dallerio.epidemic.bean.SmzqBean;
import com.dallerio.findepidemicdisease.activity.EpidemicDetaileFrameActivity;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.Utils;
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

/**
 * 流行病分析主页
 */
@SuppressWarnings("deprecation")
public class CopyOfEpidemicHomeActivity extends ActivitySupport implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private TextView title;
	private ImageView backimg;
	private RadioGroup healthy_rg;
	private EpidemicXCFlowLayout dpidemic_xcflowlayout;
	private EpidemicXCFlowLayout dpidemic_zhuyuan_xcflowlayout;
	/**
	 * Entries of the latest query in server order. initDatas only appends, so every caller clears
	 * it first; initAddadapter scales every bar against entry 0's count.
	 */
	private List<EpidemicHomeBean> datas = new ArrayList<EpidemicHomeBean>();
	private Button more_btn; // 更多
	private PopupWindow pop; // 弹出框

	// 更多里面控件
	private ListView listview; // 更多里的ListView
	private View view;
	private Button cancelbtn; // 取消弹出菜单
	private TextView title_txt; // 生命周期
	private LinearLayout shaixuan_module_rl; // 筛选框模块
	private RadioGroup radioGroup_left; // 左边RadioGroup
	private RadioGroup radioGroup_right; // 右边RadioGroup
	private Button pop_cancel_btn; // 弹出框取消
	private Button pop_sure_btn; // 弹出框确定
	private TextView year_txt; // 年份
	private TextView quarter_txt; // 季度
	private TextView month_txt; // 月份

	private RelativeLayout year_rl;
	private RelativeLayout quarter_rl;
	private RelativeLayout month_rl;
	private View pop_mengceng; // 蒙层

	private TextView close; // 关闭
	/**
	 * Label used as the fallback title and as the suffix of every built title and focus item name.
	 */
	private String strstr = "常见疾病"; // 常见疾病
	/**
	 * Life-cycle code sent with the query: "1" to "9" from the radio listener, or "" for
	 * unlimited. It starts as the intent extra, and newPopup resets it to "".
	 */
	private String lifeCycleCode = "";// 生命周期
	/**
	 * Display label paired with lifeCycleCode and inserted into the titles built on confirm; ""
	 * adds nothing.
	 */
	private String lifeCycleCodestr = "";// 生命周期
	/**
	 * Year sent with the query and passed to the detail screen; newPopup resets it to the current
	 * year each time it opens.
	 */
	private String yeatDateType = ""; // 年份
	/**
	 * Holds "1" to "4" for a quarter when dateType is "2", the month text when dateType is "3",
	 * and "" for a whole year.
	 */
	private String dateSort = ""; // 季度或月份
	private String dateType = "";
	/**
	 * Record type sent as the "type" parameter, either "门诊" (outpatient) or "住院" (inpatient);
	 * outpatient is the default when the intent value is not recognised.
	 */
	private String type = "门诊";
	/**
	 * Backing list of the filter ListView. setyearData, setquarterData and setmonthData refill it,
	 * and onItemClick reads it by position, so positions refer to the last fill.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Re-entrancy guard for the two life-cycle radio groups, because clearing one group calls the
	 * shared listener again.
	 */
	private Boolean changeedGroup = false;
	/**
	 * Which filter list is showing: 1 year, 2 quarter, 3 month, 0 before any was opened.
	 * onItemClick switches on it.
	 */
	private int condition = 0;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
	private Date date = new Date();
	private CopyOfEpidemicShaixuanAdapter adapter;
	/**
	 * "门诊疾病" or "住院疾病". The confirm button turns it back into type and picks which flow layout
	 * initDatas fills.
	 */
	private String selected = "门诊疾病"; // 点击的门诊还是住院
	/**
	 * Pixel width of the widest disease name measured so far. It only ever grows, and it widens
	 * every non-first bar by the same amount.
	 */
	private int namelarges = 0;
	private Button live_hsp_btn; // 住院
	private Button outpatient_btn; // 门诊
	private Button yue_btn; // 按月
	private Button jidu_btn; // 季度
	private Button nian_btn; // 按年
	/**
	 * Toggle state of the five focus-popup buttons, mirrored as "0"/"1" in the code fields below.
	 * focusPopup sets all five back to false.
	 */
	private boolean live_hsp_flag = false;
	private boolean outpatient_flag = false;
	private boolean yue_flag = false;
	private boolean jidu_flag = false;
	private boolean nian_flag = false;
	private String formatDate; // 当前年份
	private Button dpidemic_focus_btn; // 关注按钮
	/**
	 * Static field, so it refers to the view assigned by the most recent initViews call.
	 */
	public static TextView type_txt; // 关注类型
	private RelativeLayout type_rl;
	/**
	 * Set to 70% of the screen height once the title is laid out; focusPopup uses it as its popup
	 * height.
	 */
	private double h;
	private LinearLayout sannian_ll; // 三年累计
	private LinearLayout benniandu_ll; // 本季度本月本年本周期
	private LinearLayout biaoti_ll; // 标题布局

	/**
	 * Life-cycle id chosen in the focus grid ("1" to "9"). While it is empty, initfocusEmic
	 * refuses to send.
	 */
	private String lifecode = "";
	private String lifename;
	/**
	 * Each of these five fields is "0" or "1" and forms one digit of the focus item code built in
	 * initfocusEmic.
	 */
	private String niancode = "0";
	private String jiducode = "0";
	private String yuecode = "0";
	private String menzhencode = "0";
	private String zhuyuancode = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.focus_epidemichome_activity);
		// Four-digit current year, later used as the default year and as the top entry of the year
		// list.
		formatDate = sdf.format(date);
		initViews();
		setListner();
		// Runs after initViews has parsed the intent's type, so selected matches the type of the
		// first query.
		selected = "住院".equals(type) ? "住院疾病" : "门诊疾病";
		initDatas(type);
	}

	// 更新年份
	private void setyearData() {
		// Lists the current year and the six before it, newest first: current year Y gives Y, Y-1,
		// …, Y-6.
		list.clear();
		int yearnum = Integer.parseInt(formatDate);
		String temporary;
		for (int i = 0; i < 7; i++) {
			temporary = yearnum - i + "";
			list.add(temporary);
		}
	}

	// 更新季度
	private void setquarterData() {
		// Position 0 is the "unlimited" entry. The quarter labels must equal the exact strings the
		// confirm branch in onClick compares against.
		list.clear();
		list.add("不限");
		list.add("一季度(1月、2月、3月)");
		list.add("二季度(4月、5月、6月)");
		list.add("三季度(7月、8月、9月)");
		list.add("四季度(10月、11月、12月)");
	}

	// 更新月份
	private void setmonthData() {
		// After "unlimited" come "1" to "12". The chosen text is sent unchanged as dateSort when a
		// month is picked.
		list.clear();
		list.add("不限");
		for (int i = 1; i < 13; i++) {
			list.add(i + "");
		}
	}

	/**
	 * 初始化界面组件
	 */
	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		dpidemic_focus_btn = (Button) findViewById(R.id.dpidemic_focus_btn);
		type_txt = (TextView) findViewById(R.id.type_txt);
		type_rl = (RelativeLayout) findViewById(R.id.type_rl);
		more_btn = (Button) findViewById(R.id.more_btn);
		backimg = (ImageView) findViewById(R.id.backImg);
		healthy_rg = (RadioGroup) findViewById(R.id.healthy_rg);
		sannian_ll = (LinearLayout) findViewById(R.id.sannian_ll);
		benniandu_ll = (LinearLayout) findViewById(R.id.benniandu_ll);
		biaoti_ll = (LinearLayout) findViewById(R.id.biaoti_ll);
		dpidemic_xcflowlayout = (EpidemicXCFlowLayout) findViewById(R.id.dpidemic_xcflowlayout);
		dpidemic_zhuyuan_xcflowlayout = (EpidemicXCFlowLayout) findViewById(R.id.dpidemic_zhuyuan_xcflowlayout);
		// The filter fields start from the caller's extras, so the first query repeats the
		// caller's selection.
		lifeCycleCode = getIntent().getStringExtra("lifeCycleCode");
		yeatDateType = getIntent().getStringExtra("yeatDateType");
		dateSort = getIntent().getStringExtra("dateSort");
		dateType = getIntent().getStringExtra("dateType");
		// Accepts either a numeric code ("1" outpatient, "2" inpatient) or the label itself; any
		// other value keeps the default outpatient type.
		if (getIntent().getStringExtra("type").equals("1")) {
			type = "门诊";
		} else if (getIntent().getStringExtra("type").equals("2")) {
			type = "住院";
		} else if (getIntent().getStringExtra("type").equals("门诊")) {
			type = "门诊";
		} else if (getIntent().getStringExtra("type").equals("住院")) {
			type = "住院";
		}

		// A missing or empty title falls back to strstr; type_txt is only overwritten when a title
		// was passed.
		if (getIntent().getStringExtra("title") == null
				|| getIntent().getStringExtra("title").equals("")) {
			title.setText(strstr);
		} else {
			title.setText(getIntent().getStringExtra("title"));
			type_txt.setText(getIntent().getStringExtra("title"));
		}
		// The screen height is read after the first layout pass, so h stays 0 until this listener
		// has run.
		ViewTreeObserver vto = title.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				WindowManager wm = (WindowManager) CopyOfEpidemicHomeActivity.this
						.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth(); // 屏幕宽度
				int height = wm.getDefaultDisplay().getHeight(); // 屏幕高度
				h = height * 0.7;

			}
		});
	}

	/**
	 * 弹出框
	 */
	private void newPopup() {
		// A new filter popup is built on every open. Life cycle resets to unlimited and year to
		// the current year, while dateType and dateSort keep their last values until confirm.
		view = LayoutInflater.from(CopyOfEpidemicHomeActivity.this).inflate(
				R.layout.epidemic_popup, null);
		lifeCycleCode = "";
		lifeCycleCodestr = "";
		// Created non-focusable, full screen; the caller shows it as a drop-down under the title
		// bar.
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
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
		pop_mengceng = (View) view.findViewById(R.id.pop_mengceng);
		year_txt.setText(formatDate);
		yeatDateType = formatDate;
		quarter_txt = (TextView) view.findViewById(R.id.quarter_txt);
		month_txt = (TextView) view.findViewById(R.id.month_txt);

		// Both groups share one listener class, which makes the two columns act as a single radio
		// group.
		radioGroup_left
				.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());
		radioGroup_right
				.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());
		// These clicks go to the activity's onClick, which dispatches on view id.
		pop_cancel_btn.setOnClickListener(this);
		pop_sure_btn.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		cancelbtn.setOnClickListener(this);
		year_rl.setOnClickListener(this);
		quarter_rl.setOnClickListener(this);
		month_rl.setOnClickListener(this);
	}

	/**
	 * Builds the subscription popup: a nine-entry life-cycle grid plus period and type toggle
	 * buttons. Confirm requires a logged-in user before initfocusEmic runs.
	 */
	private void focusPopup() {
		LayoutInflater inflater = LayoutInflater
				.from(CopyOfEpidemicHomeActivity.this);
		// 重置标记
		live_hsp_flag = false;
		outpatient_flag = false;
		yue_flag = false;
		jidu_flag = false;
		nian_flag = false;
		View view = inflater.inflate(R.layout.focus_epidemic_popup, null);
		nian_btn = (Button) view.findViewById(R.id.nian_btn);
		outpatient_btn = (Button) view.findViewById(R.id.outpatient_btn);
		live_hsp_btn = (Button) view.findViewById(R.id.live_hsp_btn);
		outpatient_btn = (Button) view.findViewById(R.id.outpatient_btn);
		yue_btn = (Button) view.findViewById(R.id.yue_btn);
		jidu_btn = (Button) view.findViewById(R.id.jidu_btn);
		nian_btn.setOnClickListener(this);
		outpatient_btn.setOnClickListener(this);
		live_hsp_btn.setOnClickListener(this);
		outpatient_btn.setOnClickListener(this);
		yue_btn.setOnClickListener(this);
		jidu_btn.setOnClickListener(this);

		List<String> list = new ArrayList<String>();
		list.add("婴儿期（0～1岁）");
		list.add("幼儿期（1～3岁）");
		list.add("学龄前期（3～6岁）");
		list.add("学龄期（6～12岁）");
		list.add("青春期（12～20岁）");
		list.add("青年期（21～45岁）");
		list.add("中年期（46～60岁）");
		list.add("中老期（60～65岁）");
		list.add("老年期（60岁以上）");
		// Ids are 1-based positions, so position 0 gives "1"; they match the codes "1" to "9" used
		// by the life-cycle radio listener.
		final List<SmzqBean> data = new ArrayList<SmzqBean>();
		for (int i = 0; i < list.size(); i++) {
			SmzqBean bean = new SmzqBean();
			bean.id = (i + 1) + "";
			bean.name = list.get(i);
			data.add(bean);
		}
		Button cancel = (Button) view.findViewById(R.id.pop_cancel_btn);
		Button sure = (Button) view.findViewById(R.id.pop_sure_btn);
		GridView smzqgridview = (GridView) view.findViewById(R.id.smzq_gridview);
		final SmzqAdapter adapter = new SmzqAdapter(
				CopyOfEpidemicHomeActivity.this, data);
		smzqgridview.setAdapter(adapter);
		smzqgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter marks the tapped cell, and the redraw shows the change; the id and
				// name are kept for initfocusEmic.
				adapter.setMap(position);
				lifecode = data.get(position).id;
				lifename = data.get(position).name;
				adapter.notifyDataSetChanged();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty user id counts as logged out, and only a toast is shown.
				if (getUserInfo().getUserId() != null && !"".equals(getUserInfo().getUserId())) {
					initfocusEmic();
				} else {
					Utils.show(CopyOfEpidemicHomeActivity.this, "请登录后再操作！");
				}
			}
		});
		// Focusable and bottom-anchored at height h. The transparent background drawable goes with
		// the outside-touch setting.
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int)h, true);
		pop.setContentView(view);
		pop.setOutsideTouchable(true);// 点击外部关闭。
		pop.setFocusable(true); // 设置可获得焦点
		ColorDrawable dw = new ColorDrawable(0);
		pop.setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity to 0.7 alpha while the popup shows; the dismiss listener restores
		// alpha 1.
		lp.alpha = 0.7f; // 设置透明度
		getWindow().setAttributes(lp);
		pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				pop.dismiss();
			}
		});
		pop.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consumes touches outside the popup and closes it.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pop.dismiss();
					return true;
				}
				return false;
			}
		});
	}

	// 设置高度
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Sets the list's height to the sum of its measured rows plus one divider between each
		// pair, e.g. 3 rows of 40 px with 2 px dividers gives 120 + 2 × 2 = 124.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(10, 10); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 初始化数据
	 */
	public void initDatas(final String flag) {
		// Posts the current filter fields. flag only chooses which flow layout receives the rows,
		// while the "type" parameter comes from the type field.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findEpidemicAnalyzeList");
		map.put("deviceType", "android");
		map.put("type", type); // 门诊或住院
		map.put("lifeCycleCode", lifeCycleCode); // 生命周期代码
		map.put("yeatDateType", yeatDateType); // 年份
		map.put("dateSort", dateSort); // 季度或月份datetype2
		map.put("dateType", dateType); // 1年，2季度，3月
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/healthInformation.do";
		Log.e("TAG", "yeatDateType==" + yeatDateType + "dateType==" + dateType
				+ "dateSort==" + dateSort + "type==" + type + "lifeCycleCode==" + lifeCycleCode);
		new HttpsGetDataTask(httpUrl, map, this) {
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("TAG", "查找流行病json======" + result);
				// An empty result, a null ReJson or data, flag other than "0", a JSON error and an
				// empty array each hide both layouts.
				if (result != null && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
						try {
							JSONObject jo = new JSONObject(result);
							JSONArray ja = jo.getJSONArray("data");
							// get returns the raw JSON value, so only the string "0" passes; a
							// numeric 0 compares unequal.
							if (jo.get("flag").equals("0")) {
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										EpidemicHomeBean selfBean = JsonUtils
												.fromJson(ja.get(i).toString(),
														EpidemicHomeBean.class);
										// Appends to datas, so leftover entries from an earlier
										// query would be drawn again unless the caller cleared the
										// list.
										datas.add(selfBean);
									}
									// Rows are drawn only after the whole array is parsed, because
									// each row measures every name in datas and uses entry 0's
									// count as the scale.
									for (int i = 0; i < datas.size(); i++) {
										initAddadapter(datas.get(i)
												.getEpidemicName(), i, datas
												.get(i).getEpidemidNumber(),
												flag);
									}
								} else {
									Log.i("TAG", "数据为空");
									dpidemic_zhuyuan_xcflowlayout.setVisibility(View.GONE);
									dpidemic_xcflowlayout.setVisibility(View.GONE);

								}
							} else {
								Log.i("TAG", "请求失败");
								dpidemic_zhuyuan_xcflowlayout.setVisibility(View.GONE);
								dpidemic_xcflowlayout.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							Log.i("TAG", "查询失败，网络出错");
							dpidemic_zhuyuan_xcflowlayout.setVisibility(View.GONE);
							dpidemic_xcflowlayout.setVisibility(View.GONE);
						}
					} else {
						Toast.makeText(CopyOfEpidemicHomeActivity.this, "数据为空！", 1).show();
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

	// 逻辑排序 升序,冒泡排序法
	private void descList() {
		// Ascending bubble sort on the count parsed as a double, e.g. counts [5, 3, 4] become [3,
		// 4, 5] after two passes.
		if (datas.size() > 0) {
			for (int i = 0; i < datas.size() - 1; i++) {
				for (int j = 0; j < datas.size() - i - 1; j++) {
					if (Double.valueOf(datas.get(j).getEpidemidNumber()) > Double
							.valueOf(datas.get(j + 1).getEpidemidNumber())) {
						setData(i, j); // 交换两列对象的值。
					}
				}
			}
		}
	}

	/**
	 * Swaps the eight field values of entries j and j+1; the two list elements stay in place.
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

	/**
	 * 控件事件，以及调用方法
	 */
	protected void setListner() {
		// Both text links, the type row and both buttons share onClick.
		close.setOnClickListener(this);
		backimg.setOnClickListener(this);
		type_rl.setOnClickListener(this);
		more_btn.setOnClickListener(this);
		dpidemic_focus_btn.setOnClickListener(this);
		// 门诊/住院切换
		healthy_rg
				.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.healthy_rbone: // 门诊
							// Outpatient shows the current-period panel and hides the three-year
							// panel, then swaps "住院" for "门诊" in the title and reloads.
							benniandu_ll.setVisibility(View.VISIBLE);
							sannian_ll.setVisibility(View.GONE);
							selected = "门诊疾病";
							// Cleared before reloading because initDatas appends to datas and to
							// the flow layouts.
							datas.clear(); // 查找流行病结果数据
							dpidemic_zhuyuan_xcflowlayout.removeAllViews();
							dpidemic_xcflowlayout.removeAllViews();
							String str = type_txt.getText().toString();
							if (str.contains("住院")) {
								str = str.replace("住院", "门诊");
							}
							type_txt.setText(str);
							title.setText(str);
							type = "门诊";
							initDatas("门诊");
							break;
						case R.id.healthy_rbtwo: // 住院
							// Mirror of the outpatient case: it shows the three-year panel and
							// swaps "门诊" for "住院" in the title.
							benniandu_ll.setVisibility(View.GONE);
							sannian_ll.setVisibility(View.VISIBLE);
							selected = "住院疾病";
							datas.clear(); // 查找流行病结果数据
							dpidemic_zhuyuan_xcflowlayout.removeAllViews();
							dpidemic_xcflowlayout.removeAllViews();
							type = "住院";
							String strs = type_txt.getText().toString();
							if (strs.contains("门诊")) {
								strs = strs.replace("门诊", "住院");
							}
							title.setText(strs);
							type_txt.setText(strs);
							initDatas("住院");
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * 点击弹出框内容事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A year pick sets yeatDateType at once. Quarter and month picks only change their labels;
		// the confirm button derives dateType from them later.
		switch (condition) {
		case 1:
			year_txt.setText(list.get(position));
			yeatDateType = list.get(position);
			shaixuan_module_rl.setVisibility(View.GONE);
			pop_mengceng.setVisibility(View.GONE);
			break;
		case 2:
			quarter_txt.setText(list.get(position));
			shaixuan_module_rl.setVisibility(View.GONE);
			pop_mengceng.setVisibility(View.GONE);
			// A quarter pick resets a chosen month to "不限", and a month pick does the same to a
			// chosen quarter, so at most one holds a concrete value. A label still at its
			// placeholder stays untouched.
			if (!month_txt.getText().toString().equals("选择月份")) {
				month_txt.setText("不限");
			}
			break;
		case 3:
			month_txt.setText(list.get(position));
			shaixuan_module_rl.setVisibility(View.GONE);
			pop_mengceng.setVisibility(View.GONE);
			if (!quarter_txt.getText().toString().equals("选择季度")) {
				quarter_txt.setText("不限");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Click响应事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg: // 返回
			finish();
			break;
		case R.id.function_textview: // 关闭
			systemApplcation.backToMain();
			break;
		case R.id.dpidemic_focus_btn: // 关注
			focusPopup();
			break;
		// Each filter row records which list is open, shows the selector panel and overlay, and
		// refills list before rebinding the adapter.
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
		case R.id.pop_cancel_btn: // 弹出框取消按钮
			pop.dismiss();
			break;
		case R.id.pop_sure_btn: // 弹出框确定按钮
			// Derives the period. With quarter and month both placeholder or unlimited, dateType
			// is "1" with no sort; a named quarter gives "2" with "1" to "4"; otherwise the month
			// text gives "3". Example: quarter "不限" and month "7" give dateType "3" and dateSort
			// "7".
			if ((quarter_txt.getText().toString().equals("选择季度") || quarter_txt
					.getText().toString().equals("不限"))
					&& (month_txt.getText().toString().equals("不限") || month_txt
							.getText().toString().equals("选择月份"))) {
				dateType = "1";
				dateSort = "";
			} else if (quarter_txt.getText().toString()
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
			} else if ((quarter_txt.getText().toString().equals("选择季度") || quarter_txt
					.getText().toString().equals("不限"))
					&& (!month_txt.getText().toString().equals("选择月份") && !month_txt
							.getText().toString().equals("不限"))) {
				dateType = "3";
				dateSort = month_txt.getText().toString();
			}

			// Turns the popup's selected label back into the type parameter before the title is
			// built.
			if (selected.equals("门诊疾病")) {
				type = "门诊";
			} else if (selected.equals("住院疾病")) {
				type = "住院";
			}

			Log.e("TAG", "datetype===" + dateType + "年份==" + yeatDateType);

			// The title is year, then period, then life cycle, type and strstr. Example: year Y,
			// quarter 2, no life cycle, outpatient gives "Y年2季度门诊常见疾病分析". An empty dateType is
			// titled like a whole year.
			if (dateType.equals("")) {
				title.setText(yeatDateType + "年" + lifeCycleCodestr + type
						+ strstr + "分析");
				type_txt.setText(yeatDateType + "年" + lifeCycleCodestr + type
						+ strstr + "分析");
			} else if (dateType.equals("1")) {
				title.setText(yeatDateType + "年" + lifeCycleCodestr + type
						+ strstr + "分析");
				type_txt.setText(yeatDateType + "年" + lifeCycleCodestr + type
						+ strstr + "分析");
			} else if (dateType.equals("2")) {
				title.setText(yeatDateType + "年" + dateSort + "季度"
						+ lifeCycleCodestr + type + strstr + "分析");
				type_txt.setText(yeatDateType + "年" + dateSort + "季度"
						+ lifeCycleCodestr + type + strstr + "分析");
			} else if (dateType.equals("3")) {
				title.setText(yeatDateType + "年" + dateSort + "月"
						+ lifeCycleCodestr + type + strstr + "分析");
				type_txt.setText(yeatDateType + "年" + dateSort + "月"
						+ lifeCycleCodestr + type + strstr + "分析");
			}
			// Both layouts and datas are emptied because the reload appends rows.
			dpidemic_xcflowlayout.removeAllViews();
			dpidemic_zhuyuan_xcflowlayout.removeAllViews();
			datas.clear(); // 查找流行病结果数据
			if (selected.equals("门诊疾病")) {
				initDatas("门诊");
			} else {
				initDatas("住院");
			}
			pop.dismiss();
			break;
		case R.id.shaixuan_cancel_btn: // 筛选模块取消按钮
			shaixuan_module_rl.setVisibility(View.GONE);
			pop_mengceng.setVisibility(View.GONE);
			break;
		case R.id.live_hsp_btn: // 住院
			// Each toggle flips its background and its "0"/"1" code; the codes are read only when
			// the subscription is confirmed.
			if (live_hsp_flag == false) {
				live_hsp_btn
						.setBackgroundResource(R.drawable.hspshaixuan_rb_select);
				live_hsp_flag = true;
				zhuyuancode = "1";
			} else {
				live_hsp_btn
						.setBackgroundResource(R.drawable.hspshaixuan_rb_select_false);
				live_hsp_flag = false;
				zhuyuancode = "0";
			}
			break;
		case R.id.outpatient_btn: // 门诊
			if (outpatient_flag == false) {
				outpatient_btn
						.setBackgroundResource(R.drawable.hspshaixuan_rb_select);
				outpatient_flag = true;
				menzhencode = "1";
			} else {
				outpatient_btn
						.setBackgroundResource(R.drawable.hspshaixuan_rb_select_false);
				outpatient_flag = false;
				menzhencode = "0";
			}
			break;
		case R.id.yue_btn: // 按月
			if (yue_flag == false) {
				yue_btn.setBackgroundResource(R.drawable.hspshaixuan_rb_select);
				yue_flag = true;
				yuecode = "1";
			} else {
				yue_btn.setBackgroundResource(R.drawable.hspshaixuan_rb_select_false);
				yue_flag = false;
				yuecode = "0";
			}
			break;
		case R.id.jidu_btn: // 季度
			if (jidu_flag == false) {
				jidu_btn.setBackgroundResource(R.drawable.hspshaixuan_rb_select);
				jidu_flag = true;
				jiducode = "1";
			} else {
				jidu_btn.setBackgroundResource(R.drawable.hspshaixuan_rb_select_false);
				jidu_flag = false;
				jiducode = "0";
			}
			break;
		case R.id.nian_btn: // 按年
			if (nian_flag == false) {
				nian_btn.setBackgroundResource(R.drawable.hspshaixuan_rb_select);
				nian_flag = true;
				niancode = "1";
			} else {
				nian_btn.setBackgroundResource(R.drawable.hspshaixuan_rb_select_false);
				nian_flag = false;
				niancode = "0";
			}
			break;
		case R.id.more_btn: // 更多
			// Tapping "more" closes whatever popup pop holds if it is showing; otherwise it builds
			// a new filter popup below the title bar.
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
	 * 更改适配器
	 */
	private void setAdapter() {
		// A new adapter is built each time the contents of list change, which rebinds the ListView
		// to the refilled list.
		adapter = new CopyOfEpidemicShaixuanAdapter(CopyOfEpidemicHomeActivity.this, list, this);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private int textLength = 0;

	/**
	 * Builds one chart row: a coloured bar holding the disease name, a 20 px spacer, and the count
	 * as invisible text that still takes up its width.
	 */
	public void initAddadapter(String text, final int i, String num, String flag) {
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth(); // 屏幕宽度
		TextView titlenum = new TextView(CopyOfEpidemicHomeActivity.this);
		titlenum.setAlpha(0.0f);
		titlenum.setText(num);
		titlenum.setTextSize(15);

		// Only entry 0's count width is measured and reused for every row, so call order matters:
		// index 0 must be drawn first.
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

		final TextView view = new TextView(CopyOfEpidemicHomeActivity.this);
		view.setText(text);
		view.setTextSize(15);
		TextPaint viewpaint = view.getPaint();
		int textWidth = (int) viewpaint.measureText(text); // 获得字列名的长度
		// Re-measures every name in datas on each call, so namelarges covers all entries before
		// any width is set.
		for (int j = 0; j < datas.size(); j++) {
			String datasname = datas.get(j).getEpidemicName(); // 疾病名称
			TextPaint paint = view.getPaint();
			int temporarywidth = (int) paint.measureText(datasname); // 获得字列名的长度

			if (temporarywidth > namelarges) {
				namelarges = temporarywidth;
			}
		}
		double proportion;
		double viewwidth;
		// Bar 0 spans the screen less its count width and 20 px. Other bars are scaled to entry
		// 0's count: width 1080, count width 40, widest name 200 and first count 100 give 820/100
		// × 50 + 200 = 610 px for a count of 50.
		int availWidth = width - textLength - namelarges - 20; // 可用的显示区域宽度
		if (i == 0) {
			view.setWidth(width - textLength - 20);
		} else {
			proportion = (double) availWidth
					/ Integer.parseInt(datas.get(0).getEpidemidNumber());
			viewwidth = proportion * Integer.parseInt(num);
			view.setWidth((int) viewwidth + namelarges);
		}
		view.setPadding(0, 10, 0, 10);
		view.setSingleLine(true);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(getResources().getColor(R.color.white));
		// Indexes 0 to 9 get distinct colours; from index 10 on every bar reuses bg_six.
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

		view.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor") 
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CopyOfEpidemicHomeActivity.this,
						EpidemicDetaileFrameActivity.class);
				intent.putExtra("diseaseName", view.getText().toString());
				// An empty year is replaced by a fixed default year, and the field keeps that
				// value for later clicks and queries.
				if (yeatDateType.equals("")) {
					yeatDateType = "2015";
				}
				intent.putExtra("yeatDate", yeatDateType);
				startActivity(intent);
			}
		});
		TextView v = new TextView(CopyOfEpidemicHomeActivity.this);
		v.setHeight(10);
		v.setWidth(20);
		LinearLayout linear = new LinearLayout(CopyOfEpidemicHomeActivity.this);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		linear.addView(view);
		linear.addView(v);
		linear.addView(titlenum);
		// Rows go to the outpatient layout only for flag "门诊"; anything else goes to the inpatient
		// layout. Both layouts are then made visible.
		if (flag.equals("门诊")) {
			dpidemic_xcflowlayout.addView(linear, lp);
		} else {
			dpidemic_zhuyuan_xcflowlayout.addView(linear, lp);
		}
		dpidemic_zhuyuan_xcflowlayout.setVisibility(View.VISIBLE);
		dpidemic_xcflowlayout.setVisibility(View.VISIBLE);
	}

	// itemcode itemname
	// 关注流行病
	public void initfocusEmic() {
		// Code layout is life cycle, underscore, year/quarter/month digits, underscore,
		// outpatient/inpatient digits. Life cycle "3" with year and month on and outpatient only
		// gives "3_101_10".
		String itemcode = "";
		itemcode = lifecode + "_" + niancode + jiducode + yuecode + "_"
				+ menzhencode + zhuyuancode;
		String itemname = "";
		// The period phrase picks the first matching combination. Month and year give "按月份、年份",
		// and with no period selected the phrase is empty.
		if (yuecode.equals("1") && jiducode.equals("1") && niancode.equals("1")) {
			itemname += "按月份、季度、年份";
		} else if (yuecode.equals("1") && jiducode.equals("1")) {
			itemname += "按月份、季度";
		} else if (jiducode.equals("1") && niancode.equals("1")) {
			itemname += "按季度、年份";
		} else if (yuecode.equals("1") && niancode.equals("1")) {
			itemname += "按月份、年份";
		} else if (yuecode.equals("1")) {
			itemname += "按月份";
		} else if (jiducode.equals("1")) {
			itemname += "按季度";
		} else if (niancode.equals("1")) {
			itemname += "按年份";
		}
		if (menzhencode.equals("1") && zhuyuancode.equals("1")) {
			itemname += "推送门诊和住院" + strstr + "分析";
		} else if (menzhencode.equals("1")) {
			itemname += "推送门诊" + strstr + "分析";
		} else if (zhuyuancode.equals("1")) {
			itemname += "推送住院" + strstr + "分析";
		}
		// Validation order is type, then period, then life cycle; only the first failure is shown.
		if (menzhencode.equals("0") && zhuyuancode.equals("0")) {
			Utils.show(this, "请选择类型！");
		} else if (yuecode.equals("0") && niancode.equals("0")
				&& jiducode.equals("0")) {
			Utils.show(this, "请选择时间！");
		} else if (lifecode.equals("")) {
			Utils.show(this, "请选择生命周期！");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("verbId", "saveAttentionInfo");
			map.put("deviceType", "android");
			map.put("userId", getUserInfo().getUserId());
			map.put("itemCode", itemcode);
			Log.e("TAG", "itemcode==" + itemcode);
			map.put("itemName", itemname);
			Log.e("TAG", "itemname==" + itemname);
			map.put("attentionType", "1");
			String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
					+ "/focusAction.do";
			new HttpsGetDataTask(httpUrl, map, this) {
				protected void onPreExecute() {
					startProgressDialog();
				}

				@Override
				protected void onPostExecute(String result) {
					stopProgressDialog();
					Log.e("TAG", "关注流行病json======" + result);
					if (result != null && !"".equals(result.trim())) {
						ReJson reJson = JsonUtils
								.fromJson(result, ReJson.class);
						if (reJson != null) {
							try {
								JSONObject jo = new JSONObject(result);
								JSONArray ja = jo.getJSONArray("data");
								// Both flag outcomes show the server's "err" text, reset the
								// selection codes and close the popup. A JSON error changes
								// nothing but the log.
								if (jo.get("flag").equals("0")) {
									Utils.show(CopyOfEpidemicHomeActivity.this,
											jo.getString("err"));
									lifecode = "";
									niancode = "0";
									jiducode = "0";
									yuecode = "0";
									menzhencode = "0";
									zhuyuancode = "0";
									lifename = "";
									if (pop.isShowing()) {
										pop.dismiss();
									}
								} else {
									Utils.show(CopyOfEpidemicHomeActivity.this,
											jo.getString("err"));
									lifecode = "";
									niancode = "0";
									jiducode = "0";
									yuecode = "0";
									menzhencode = "0";
									zhuyuancode = "0";
									lifename = "";
									if (pop.isShowing()) {
										pop.dismiss();
									}
								}
							} catch (JSONException e) {
								Log.i("TAG", "查询失败，网络出错");
							}
						} else {
							Toast.makeText(CopyOfEpidemicHomeActivity.this,
									"数据为空！", 1).show();
							Log.i("TAG", "数据为空！");
							if (pop.isShowing()) {
								pop.dismiss();
							}
						}
					} else {
						Log.i("TAG", "查询失败");
					}
				}
			}.execute();
		}
	}

	/**
	 * 生命周期 RadioGroup监听
	 */
	class MyRadioGroupOnCheckedChangedListener implements
			RadioGroup.OnCheckedChangeListener {
		/**
		 * Checking a button in one group clears the other. clearCheck calls this listener again
		 * with id -1 for the cleared group; the guard skips the second clearing, and -1 falls to
		 * default, so the codes keep the real selection.
		 */
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (!changeedGroup) { // 如果现在不是自动切换状态
				changeedGroup = true; // 将切换状态设置为true
				if (group == radioGroup_left) { // 根据当前操作第一个RadioGroup来决定需要去掉哪一个RadioGroup中的"参考值"
					radioGroup_right.clearCheck();
				} else if (group == radioGroup_right) { // 根据当前操作第二个RadioGroup来决定需要去掉哪一个RadioGroup中的"参考值"
					radioGroup_left.clearCheck();
				}
				changeedGroup = false;
			}
			switch (checkedId) {
			// Unlimited sends an empty code and adds no label to the title.
			case R.id.epi_rb_buxian: // 不限
				lifeCycleCode = "";
				lifeCycleCodestr = "";
				break;
			case R.id.epi_rb_one: // 婴儿期
				lifeCycleCode = "1";
				lifeCycleCodestr = "婴儿期（0～1岁）";
				break;
			case R.id.epi_rb_two: // 幼儿期
				lifeCycleCode = "2";
				lifeCycleCodestr = "幼儿期（1～3岁）";
				break;
			case R.id.epi_rb_three: // 学龄前期
				lifeCycleCode = "3";
				lifeCycleCodestr = "学龄前期（3～6岁）";
				break;
			case R.id.epi_rb_four: // 学龄期
				lifeCycleCode = "4";
				lifeCycleCodestr = "学龄期（6～12岁）";
				break;
			case R.id.epi_rb_five: // 青春期
				lifeCycleCode = "5";
				lifeCycleCodestr = "青春期（12～20岁）";
				break;
			case R.id.epi_rb_six: // 青年期
				lifeCycleCode = "6";
				lifeCycleCodestr = "青年期（21～45岁）";
				break;
			case R.id.epi_rb_seven: // 中年期
				lifeCycleCode = "7";
				lifeCycleCodestr = "中年期（46～60岁）";
				break;
			case R.id.epi_rb_eight: // 中老期
				lifeCycleCode = "8";
				lifeCycleCodestr = "中老期（60～65岁）";
				break;
			case R.id.epi_rb_nine: // 老年期
				lifeCycleCode = "9";
				lifeCycleCodestr = "老年期（60岁以上）";
				break;
			default:
				break;
			}
		}

	}

}
