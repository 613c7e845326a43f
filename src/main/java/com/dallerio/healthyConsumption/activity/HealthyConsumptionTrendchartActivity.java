/*
 * Shows medical visit spending for one consumption category as two views: a line chart and list of
 * three-year totals, and a bar chart and list of the current year's visits. onCreate reads the
 * "type", "date" and "typeint" extras, binds views and listeners, then starts two HTTPS requests
 * to the same action endpoint ("getThreeYear" and "getCurrentYear"). Each response is parsed into
 * its own bean list (datas or theyeardatas), and that list then feeds its chart and adapter. A
 * radio group switches which of the two layouts is visible. A popup lets the user pick "门诊", "住院"
 * or "体检", which clears both lists and reissues both requests, while flag remembers the choice so
 * the popup can mark it.
 */
package com.dallerio.healthyConsumption.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.healthyConsumption.adapter.HealthyTheyearTrendchartAdapter;
import com.dallerio.healthyConsumption.adapter.HealthyThreeyearTrendchartAdapter;
import com.dallerio.healthyConsumption.bean.TheyearTrendchartBean;
import com.dallerio.healthyConsumption.bean.TrendchartBean;
import com.dallerio.mdcexaminationreport.activity.MyMarkView;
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
 * 就诊费用总费用报表的主页面(三年内)
 */
public class HealthyConsumptionTrendchartActivity extends ActivitySupport implements AdapterView.OnItemClickListener, View.OnClickListener{
	/**
	 * Line chart drawn from datas by threeyearinitChart; one point per year.
	 */
	private LineChart mChart;
	/**
	 * Bar chart drawn from theyeardatas by initBarChart; one bar per visit entry.
	 */
	private BarChart barChart;
	private TextView close,title;
	private ImageView backimg;
	private RadioGroup healthy_rg;
	private RadioButton healthy_rbone;
	/**
	 * threeyearlistview is bound to datas; theyearlistview is bound to theyeardatas and is the
	 * only list with item clicks.
	 */
	private ListView threeyearlistview,theyearlistview;
	//总费用数据源
	private List<TrendchartBean> datas = new ArrayList<TrendchartBean>();
	//下端listview数据源
	private List<TheyearTrendchartBean> theyeardatas = new ArrayList<TheyearTrendchartBean>();
	//线性布局控件
	private LinearLayout sannian_ll , benniandu_ll;
	//当前View
	private View thisview;
	//三年内的适配器
	private HealthyThreeyearTrendchartAdapter threeyearadapter;
	//本年度度适配器
	private HealthyTheyearTrendchartAdapter theyearadapter;
	//顶层区域selid框
	public static TextView type_txt;
	/**
	 * type_rl opens the category popup; the other three are rows inside the popup and are
	 * reassigned each time the popup is rebuilt.
	 */
	private RelativeLayout type_rl,zhuyuan_rl,menzhen_rl,tijian_rl;
	//PopuWindows消费类别选择
	private PopupWindow pop;
	/**
	 * view is the popup's content; pop_mengceng is a view in the activity layout made visible
	 * while the popup is open and hidden when a choice dismisses it.
	 */
	private View view,pop_mengceng;
	//popu控件的声明
	private ImageView zhuyuan_img,menzhen_img,tijian_img;

	/**
	 * Selected category index, kept in step with onClick: 0 for "门诊", 1 for "住院", 2 for "体检";
	 * starts from the "typeint" extra, defaulting to 0.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthy_consumption_trendchart_activity);
		thisview = LayoutInflater.from(this).inflate(R.layout.myreservation_activity, null);
		initViews();
		setListner();
		// Both requests run in parallel and may finish in either order; each only touches its own
		// list, chart and adapter.
		initDatas(getIntent().getStringExtra("type"));
		initthisyearDatas(getIntent().getStringExtra("type"));
	}

	private void initViews(){
		title = (TextView) findViewById(R.id.title);
		title.setText("就诊费用");
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		healthy_rbone = (RadioButton) findViewById(R.id.healthy_rbone);
		// The first radio button's label embeds the "date" extra, which is also sent as the "date"
		// request parameter.
		healthy_rbone.setText("本年度(" + getIntent().getStringExtra("date") + ")");
		type_txt = (TextView) findViewById(R.id.type_txt);
		type_txt.setText(getIntent().getStringExtra("type"));
		type_rl = (RelativeLayout) findViewById(R.id.type_rl);
		threeyearlistview = (ListView) findViewById(R.id.threeyear_listview);
		theyearlistview  = (ListView) findViewById(R.id.theyear_listview);
		barChart = (BarChart) findViewById(R.id.barChart);
		backimg = (ImageView) findViewById(R.id.backImg);
		healthy_rg = (RadioGroup) findViewById(R.id.healthy_rg);
		mChart = (LineChart) findViewById(R.id.healthy_lineChart);
		sannian_ll = (LinearLayout) findViewById(R.id.sannian_ll);
		benniandu_ll = (LinearLayout) findViewById(R.id.benniandu_ll);
		pop_mengceng = findViewById(R.id.pop_mengceng);
		// Must match the "type" extra shown in type_txt, or the popup will mark a different
		// category than the one displayed.
		flag = getIntent().getIntExtra("typeint",0);
	}

	/**
	 * 消费类型弹出框的创建
	 */
	private void newPopup(){
		// Each call inflates fresh content and replaces pop and every popup view field, so earlier
		// instances are no longer referenced.
		view = LayoutInflater.from(this).inflate(R.layout.healthytrendcharttype_popup, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		zhuyuan_rl = (RelativeLayout) view.findViewById(R.id.zhuyuan_rl);
		menzhen_rl = (RelativeLayout) view.findViewById(R.id.menzhen_rl);
		tijian_rl = (RelativeLayout) view.findViewById(R.id.tijian_rl);

		menzhen_img = (ImageView) view.findViewById(R.id.menzhen_img);
		tijian_img = (ImageView) view.findViewById(R.id.tijian_img);
		zhuyuan_img = (ImageView) view.findViewById(R.id.zhuyuan_img);

		zhuyuan_rl.setOnClickListener(this);
		menzhen_rl.setOnClickListener(this);
		tijian_rl.setOnClickListener(this);
		// Set after construction, which passed false for focusability.
		pop.setFocusable(true);
	}


	/**
	 * 重新计算listview的高度
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter the height is left unchanged.
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Each row is built without a recycled view, so the adapter inflates every item just
			// to measure it.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(10, 10); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows, e.g. 3 rows of 40px with a 2px divider give
		// 120 + 2*2 = 124px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 设置图表
	 */
	private void initBarChart() {
		// Scans for the largest integer part of any cost; max is not read after the scan.
		int max = 0;
		int s = 0;
		try {
			for (int i = 0; i < theyeardatas.size(); i++) {
				s= i;
				// The integer part is the text before the last dot, e.g. "123.45" becomes 123;
				// costs without a dot are parsed whole.
				if(theyeardatas.get(i).getCost().contains(".")){
					if (Integer.parseInt(theyeardatas
							.get(i)
							.getCost()
							.substring(0,
									theyeardatas.get(i).getCost().lastIndexOf("."))) > max) {
						max = Integer.parseInt(theyeardatas
								.get(i)
								.getCost()
								.substring(0,
										theyeardatas.get(i).getCost().lastIndexOf(".")));
					}
				}else {
					if(Integer.parseInt(theyeardatas
							.get(i)
							.getCost()) > max){
						max = Integer.parseInt(theyeardatas
								.get(i)
								.getCost());
					}
				}
			}
		} catch (Exception e) {
			// s holds the index reached when parsing failed, so the log shows the cost string that
			// could not be parsed; the scan stops there.
			Log.i("TAG" , "最大值转换失败原因===" + theyeardatas.get(s).getCost());
		}

		barChart.setDrawGridBackground(false);
		barChart.setDrawBorders(false);
		barChart.setDescription(""); // 数据描述
		// 如果没有数据的时候，会显示这个，类似ListView的EmptyView
		barChart.setNoDataTextDescription("no data to display");
		// This later call is the one in effect, overriding the false set at the top.
		barChart.setDrawGridBackground(true); // 是否显示表格颜色
		barChart.setGridBackgroundColor(getResources().getColor(R.color.white)); // 表格的颜色
		barChart.setTouchEnabled(true); // 设置是否可以触摸
		barChart.setDragEnabled(false);// 是否可以拖拽
		barChart.setScaleEnabled(false);// 是否可以缩放
		barChart.setPinchZoom(false);
		barChart.setDrawBarShadow(true);
		// Every entry in theyeardatas becomes a bar, so the list must be fully loaded before this
		// is called.
		BarData mBarData = getBarData(theyeardatas.size());
		barChart.setData(mBarData);

		Legend mLegend = barChart.getLegend(); // 设置比例图标示

		mLegend.setForm(Legend.LegendForm.CIRCLE);// 样式
		mLegend.setFormSize(6f);// 字体
		mLegend.setTextColor(Color.BLACK);// 颜色

		// Bars grow along Y over 3000 ms each time the chart is rebuilt.
		barChart.animateY(3000); // 立即执行的动画,y轴
		barChart.invalidate();


	}

	/**
	 * 设置柱状图数据
	 *
	 * @param count
	 */
	private BarData getBarData(int count) {

		ArrayList<String> xValues = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			// Labels are visit dates; bar i sits at x index i, matching entry i of theyeardatas.
			xValues.add(theyeardatas.get(i).getVisitDate());
		}

		ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();

		// y轴的数据
		for (int i = 0; i < count; i++) {
			Log.e("TAG" , "坐标值==" + Float.parseFloat(theyeardatas.get(i).getCost()));
			// Costs with a dot go through double then narrow to float, others parse as int, e.g.
			// "99.5" gives 99.5f and "120" gives 120f; any non-numeric cost throws
			// NumberFormatException here.
			if(theyeardatas.get(i).getCost().contains(".")){
				yValues.add(new BarEntry((float) Double.parseDouble(theyeardatas
						.get(i).getCost()), i));
			}else {
				yValues.add(new BarEntry(Integer.parseInt(theyeardatas
						.get(i).getCost()), i));
			}
		}

		BarDataSet barDataSet = new BarDataSet(yValues, "");
		barDataSet.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value, Entry entry,
											int dataSetIndex, ViewPortHandler viewPortHandler) {
				// Float-to-string concatenation, so a whole value like 120 is labelled "120.0".
				return value + "";
			}
		});
		barDataSet.setColor(Color.rgb(114, 188, 223));

		// More than three bars use 10% spacing; three or fewer use 60% so a few bars are not drawn
		// very wide.
		if(theyeardatas.size()>3){
			barDataSet.setBarSpacePercent(10f);
		}else {
			barDataSet.setBarSpacePercent(60f);
		}

		ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
		barDataSets.add(barDataSet); // add the datasets

		// create a data object with the datasets
		BarData barData = new BarData(xValues, barDataSets);

		return barData;
	}


	/**
	 * 网络请求返回数据，加载到本年度列表中
	 * 解析json数据，添加到适配器里
	 * 调用adapter的刷新页面
	 * @param type
	 */
	public void initthisyearDatas(String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getCurrentYear");
		map.put("deviceType", "android");
		map.put("secId", getUserInfo().getSecurityUserBaseinfoId());
		map.put("date",getIntent().getStringExtra("date"));
		map.put("type",type);
		// Same endpoint as the three-year request; verbId selects which data the server returns.
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS  + "/healthConsumptionAction.do";

		// The progress dialog is shown before the request and stopped first thing when the result
		// arrives.
		new HttpsGetDataTask(httpUrl, map,this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("TAG" , "本年消费数据json======" + result);
				try {
					JSONObject jo = new JSONObject(result);
					// A missing "data" key throws JSONException, which skips both chart and
					// adapter setup below.
					JSONArray ja = jo.getJSONArray("data");
					// Compared as a string, so a numeric flag 0 in the JSON (returned by get as a
					// number, not a String) takes the failure branch.
					if("0".equals(jo.get("flag"))){
						if(ja != null && ja.length() > 0){
							for (int i = 0; i < ja.length(); i++) {
								TheyearTrendchartBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), TheyearTrendchartBean.class);
								// Appends to the existing list; only choosing a category in the
								// popup clears it first.
								HealthyConsumptionTrendchartActivity.this.theyeardatas.add(selfBean);
							}
						}
					}else {
						Log.e("TAG" , "请求失败");
					}
					// Runs on both success and failure flags, rendering whatever theyeardatas
					// holds, possibly nothing.
					initBarChart();
					settheyearAdapter();
				} catch (JSONException e1) {
					Log.i("TAG", "查询失败，网络出错");
				}
			}
		}.execute();
	}

	/**
	 *  创建下方的适配器
	 */
	private void settheyearAdapter(){
		// A new adapter is created and bound on every load rather than refreshing the existing
		// one.
		theyearadapter = new HealthyTheyearTrendchartAdapter(this,theyeardatas);
		theyearlistview.setAdapter(theyearadapter);
		theyearadapter.notifyDataSetChanged();
	}

	/**
	 * 数据装载
	 * 当前的type类型
	 * @param type
	 */
	public void initDatas(String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getThreeYear");
		map.put("deviceType", "android");
		map.put("secId", getUserInfo().getSecurityUserBaseinfoId());
		map.put("date", getIntent().getStringExtra("date"));
		map.put("type", type);

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS  + "/healthConsumptionAction.do";

		new HttpsGetDataTask(httpUrl, map,this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("TAG" , "三年趋势json======" + result);
				try {
					JSONObject jo = new JSONObject(result);
					JSONArray ja = jo.getJSONArray("data");
					if("0".equals(jo.get("flag"))){
						if(ja != null && ja.length() > 0){
							for (int i = 0; i < ja.length(); i++) {
								TrendchartBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), TrendchartBean.class);
								HealthyConsumptionTrendchartActivity.this.datas.add(selfBean);
							}
						}
					}else {
						Log.e("TAG" , "请求失败");
					}
					threeyearinitChart();
					// Like the current-year path, the chart and list are rebuilt even when flag is
					// not "0".
					initthreeyearAdapter();
				} catch (JSONException e1) {
					Log.i("TAG", "查询失败，网络出错");
				}
			}
		}.execute();
	}



	private  void initthreeyearAdapter(){
		// The adapter wraps the same datas list that the popup handlers clear and requests refill.
		threeyearadapter = new HealthyThreeyearTrendchartAdapter(this, datas);
		threeyearlistview.setAdapter(threeyearadapter);
	}

	/**
	 * 三年内费用变化趋势表
	 */
	private void threeyearinitChart() {
		int max = 0;

		for (int i = 0; i < datas.size(); i++) {
			// Costs come as strings; only their integer part sizes the axis.
			String yearCost = datas.get(i).getYearCost();
			// 没有小数点时整个字符串即为整数部分
			int dot = yearCost.lastIndexOf(".");
			// Without a dot the whole string is the integer part, e.g. "800" gives 800 and
			// "1523.80" gives 1523.
			if (dot < 0) {
				dot = yearCost.length();
			}
			if (Integer.parseInt(yearCost.substring(0, dot))>max) {
				max = Integer.parseInt(yearCost.substring(0, dot));
			}
		}
		// 设置Y轴最大值
		mChart.getAxisRight().setAxisMaxValue(max+50);
		//这是y轴给值
		mChart.getAxisLeft().setAxisMaxValue(max+50);
		//左侧Y轴设置为实线即可
		mChart.getAxisLeft().setAxisLineWidth(1f);
		//x轴
		XAxis xAxis = mChart.getXAxis();
		//设置marker

		MyMarkView mv = new MyMarkView(this);

		// MyMarkView is shown when a point is selected, since touch stays enabled.
		mChart.setMarkerView(mv);

		//x轴在底部
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		//设置x轴为实线
		xAxis.setAxisLineWidth(1f);

		//无描述
		mChart.setDescription("");
		//描述文字大小
		mChart.setDescriptionTextSize(20);


		//允许拖动不
		mChart.setDragEnabled(false);

		ArrayList<String> xValues = new ArrayList<String>();
		for (int i = 0; i < datas.size(); i++) {
			// Year labels line up with the entries built below at the same index i.
			xValues.add(datas.get(i).getYear());
		}
		Log.e("wing",xValues.size()+"");
		ArrayList<Entry> yValue = new ArrayList<Entry>();

		for (int i = 0; i < datas.size(); i++) {
			// Points use the full float cost, not the truncated integer part used for the axis
			// maximum.
			yValue.add(new Entry(Float.parseFloat(datas.get(i).getYearCost()),
					i));
		}

		// This text is the data set's legend label.
		LineDataSet dataSet = new LineDataSet(yValue, "三年内变化趋势");

		dataSet.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value, Entry entry,
											int dataSetIndex, ViewPortHandler viewPortHandler) {
				return value + "";
			}
		});
		dataSet.setLineWidth(3);
		Log.e("wing",yValue.size()+"");
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(dataSet);
		// One line data set over the year labels; setData then invalidate redraws the chart.
		LineData lineData = new LineData(xValues,dataSets);
		mChart.setData(lineData);
		mChart.invalidate();
	}

	/**
	 * 按钮的监听事件
	 */
	protected void setListner(){
		close.setOnClickListener(this);
		backimg.setOnClickListener(this);
		type_rl.setOnClickListener(this);
		theyearlistview.setOnItemClickListener(this);
		// Only one of the two layouts is visible at a time; rbone shows the current-year layout,
		// rbtwo shows the three-year layout.
		healthy_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.healthy_rbone:
						benniandu_ll.setVisibility(View.VISIBLE);
						sannian_ll.setVisibility(View.GONE);
						break;
					case R.id.healthy_rbtwo:
						benniandu_ll.setVisibility(View.GONE);
						sannian_ll.setVisibility(View.VISIBLE);
						break;
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent = new Intent(this,MedicalexpensesInvoiceListActivity.class);
		// position indexes theyeardatas directly, which matches the row order the adapter was
		// given.
		intent.putExtra("hspId", theyeardatas.get(position).getHspId());
		intent.putExtra("pid", theyeardatas.get(position).getPid());
		intent.putExtra("type", type_txt.getText().toString());
		// The visit date travels under the key "data".
		intent.putExtra("data", theyeardatas.get(position).getVisitDate());
		// Rows in the "体检" category build the intent but do not open the invoice list.
		if(!type_txt.getText().toString().equals("体检")){
			startActivity(intent);
		}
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
			case R.id.type_rl:
				// The popup is rebuilt before isShowing is checked, so the check reads the newly
				// built window.
				newPopup();
				if (pop.isShowing()) {
					pop.dismiss();
					pop_mengceng.setVisibility(View.GONE);
				} else {
					// Shown centered in the window that holds v, with the overlay view made
					// visible behind it.
					pop.showAtLocation(v, Gravity.CENTER, 0, 0);
					pop_mengceng.setVisibility(View.VISIBLE);
					// flag decides which category row gets the selected arrow; any other value
					// leaves all three arrows as laid out.
					switch (flag) {
						case 0:
							menzhen_img.setBackgroundResource(R.drawable.arrow_select);
							zhuyuan_img.setBackgroundResource(R.drawable.arrow_normal);
							tijian_img.setBackgroundResource(R.drawable.arrow_normal);
							break;
						case 1:
							menzhen_img.setBackgroundResource(R.drawable.arrow_normal);
							zhuyuan_img.setBackgroundResource(R.drawable.arrow_select);
							tijian_img.setBackgroundResource(R.drawable.arrow_normal);
							break;
						case 2:
							menzhen_img.setBackgroundResource(R.drawable.arrow_normal);
							zhuyuan_img.setBackgroundResource(R.drawable.arrow_normal);
							tijian_img.setBackgroundResource(R.drawable.arrow_select);
							break;
						default:
							break;
					}
				}
				break;
			case R.id.menzhen_rl:
				type_txt.setText("门诊");
				// Both lists are emptied before the requests so their results do not append to
				// rows of the previous category.
				datas.clear();
				theyeardatas.clear();
				initDatas("门诊");
				initthisyearDatas("门诊");
				// Updating flag keeps the popup's highlight in step with the label just set.
				flag = 0;
				pop.dismiss();
				pop_mengceng.setVisibility(View.GONE);
				break;
			case R.id.zhuyuan_rl:
				type_txt.setText("住院");
				datas.clear();
				theyeardatas.clear();
				initDatas("住院");
				initthisyearDatas("住院");
				flag = 1;
				pop.dismiss();
				pop_mengceng.setVisibility(View.GONE);
				break;
			case R.id.tijian_rl:
				// Choosing this category also makes onItemClick stop opening the invoice list.
				type_txt.setText("体检");
				datas.clear();
				theyeardatas.clear();
				initDatas("体检");
				initthisyearDatas("体检");
				flag = 2;
				pop.dismiss();
				pop_mengceng.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
}
