/*
 * Shows one user's yearly medical costs, split into outpatient, inpatient and physical-exam
 * amounts, with a year picker, percentage shares and a chart page. onCreate binds the views, then
 * initData fills the last nine years and calls getConsumptionData for the current year. That
 * request stores the parsed result in consumptionBean and posts a message to the Handler.
 * handleMessage either fills the amounts, ratios and chart page or clears them. The shared year
 * field drives the request, the chart URL and the extras passed to the trend-chart screen, and
 * picking a year in the popup sets it and requests again.
 */
package com.dallerio.healthyConsumption.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.NetWorkStatusBaseActivity;
import com.dallerio.basic.bean.ChartBean;
import com.dallerio.common.Constant;
import com.dallerio.healthyConsumption.bean.ConsumptionBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * Description: 就诊费用页
 * </p>
 * 
 */
public class HealthyConsumptionActivity extends NetWorkStatusBaseActivity
		implements OnClickListener, Callback {
	/**
	 * What codes posted by getConsumptionData and read by handleMessage; any other value is
	 * ignored there.
	 */
	private static final int GET_CONSUMPTION_SUCCESS = 1;
	private static final int GET_CONSUMPTION_FAIL = 2;

	/**
	 * Built in initView with this activity as its Callback, so posted messages reach
	 * handleMessage.
	 */
	private Handler handler;
	private RelativeLayout selectYearLayout;
	private TextView yearTextView;
	/**
	 * Four-digit year string such as the one SimpleDateFormat("yyyy") gives; used as the "date"
	 * request parameter and intent extra.
	 */
	private String year = "";
	private PopupWindow popupWindow;

	private WebView chartView;
	private RelativeLayout outpatientdepartment_rl;// 门诊费用
	private RelativeLayout hospitalization_rl;// 住院费用
	private RelativeLayout physicalexamination_rl;// 体检费用

	private TextView totalamount_txt; // 费用总额
	private TextView personalpaymenttotalamount_txt; // 个人支付总额
	private TextView totalinsurancepayment_txt; // 保险支付总额
	private TextView totaloutpatientamount_txt; // 门诊费用总额
	private TextView outpatientpayment_txt; // 门诊个人支付
	private TextView outpatientinsurancepayment_txt; // 门诊保险支付
	private TextView totallengthofhospital_txt; // 住院总费用
	private TextView individualpaymentinhospital_txt; // 住院个人支付
	private TextView hospitalizationinsurancepayment_txt; // 住院保险支付
	private TextView totalamountofphysicalexamination_txt; // 总体检费用
	private TextView personalpaymentformedicalexamination_txt; // 体检个人支付
	private TextView medicalinsurancepayment_txt; // 体检保险支付

	// 统计数据
	private BigDecimal totalCost; // 总费用
	private BigDecimal outpTotalCost; // 门诊总费用
	private BigDecimal inpTotalCost; // 住院总费用
	private BigDecimal phyTotalCost; // 体检总费用
	/**
	 * After the rounding in initPieChart these hold whole-number percentages from 0 to 100, or 0
	 * when the total is zero.
	 */
	private float outpRatio; // 门诊占总费用比率（%）
	private float inpRatio; // 住院占总费用比率（%）
	private float phyRatio; // 体检占总费用比率（%）
	/**
	 * Written by the network callback before the success message is posted and read by
	 * initPieChart; set to null on failure.
	 */
	private ConsumptionBean consumptionBean;
	/**
	 * Nine entries, newest first; an entry's index is also the id of its radio button in the year
	 * popup.
	 */
	private List<String> yearList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthy_consumption_activity);

		// Order matters: initView must bind yearTextView and the row layouts before setListener
		// and initData use them, or those calls hit null fields.
		initView();
		setListener();
		initData();
	}

	private void initData() {
		title = (TextView) findViewById(R.id.title);
		title.setText("就诊费用");
		backImg = (ImageButton) findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		functionTextview = (TextView) findViewById(R.id.function_textview);
		functionTextview.setText("关闭");
		functionTextview.setOnClickListener(this);

		// Two-digit years would break Integer.parseInt-based arithmetic below less obviously, so
		// the format is fixed to four digits.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		year = sdf.format(new Date());
		yearTextView.setText(year + "年");

		// 初始化近9年年份
		int end = Integer.parseInt(year);
		// For current year Y this yields Y, Y-1, ..., Y-8, matching the nine cases handled in the
		// popup listener.
		for (int i = 0; i < 9; i++) {
			yearList.add(("" + (end - i)));
		}

		// 获取统计数据
		getConsumptionData();
	}

	private void initView() {
		// Passing this as Callback routes messages to handleMessage on the thread that created the
		// Handler.
		handler = new Handler(this);

		selectYearLayout = (RelativeLayout) findViewById(R.id.selectYearLayout);
		selectYearLayout.setOnClickListener(this);
		yearTextView = (TextView) findViewById(R.id.yearTextView);

		chartView = (WebView) findViewById(R.id.chartView);
		WebSettings webSettings = chartView.getSettings();
		// The chart is an HTML page loaded in initPieChart, so scripts and zoom are enabled for
		// it.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);

		outpatientdepartment_rl = (RelativeLayout) this
				.findViewById(R.id.outpatientdepartment_rl);
		hospitalization_rl = (RelativeLayout) this
				.findViewById(R.id.hospitalization_rl);
		physicalexamination_rl = (RelativeLayout) this
				.findViewById(R.id.physicalexamination_rl);

		totalamount_txt = (TextView) this.findViewById(R.id.totalamount_txt);
		personalpaymenttotalamount_txt = (TextView) this
				.findViewById(R.id.personalpaymenttotalamount_txt);
		totalinsurancepayment_txt = (TextView) this
				.findViewById(R.id.totalinsurancepayment_txt);
		totaloutpatientamount_txt = (TextView) this
				.findViewById(R.id.totaloutpatientamount_txt);
		outpatientpayment_txt = (TextView) this
				.findViewById(R.id.outpatientpayment_txt);
		outpatientinsurancepayment_txt = (TextView) this
				.findViewById(R.id.outpatientinsurancepayment_txt);
		totallengthofhospital_txt = (TextView) this
				.findViewById(R.id.totallengthofhospital_txt);
		individualpaymentinhospital_txt = (TextView) this
				.findViewById(R.id.individualpaymentinhospital_txt);
		hospitalizationinsurancepayment_txt = (TextView) this
				.findViewById(R.id.hospitalizationinsurancepayment_txt);
		totalamountofphysicalexamination_txt = (TextView) this
				.findViewById(R.id.totalamountofphysicalexamination_txt);
		personalpaymentformedicalexamination_txt = (TextView) this
				.findViewById(R.id.personalpaymentformedicalexamination_txt);
		medicalinsurancepayment_txt = (TextView) this
				.findViewById(R.id.medicalinsurancepayment_txt);
	}

	private void setListener() {
		outpatientdepartment_rl.setOnClickListener(this);
		hospitalization_rl.setOnClickListener(this);
		physicalexamination_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent is built on every click but only started for the three cost rows, each
		// carrying the currently selected year as "date".
		Intent intent = new Intent(this, HealthyConsumptionTrendchartActivity.class);
		intent.putExtra("date", year);
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:
			finish();
			break;
		case R.id.selectYearLayout: // 选择年份
			yearPopupWindow(yearTextView, year);
			break;
		case R.id.outpatientdepartment_rl: // 门诊
			intent.putExtra("type", "门诊");
			// typeint 0, 1 and 2 go with the labels 门诊, 住院 and 体检 in that order.
			intent.putExtra("typeint", 0);
			startActivity(intent);
			break;
		case R.id.hospitalization_rl: // 住院
			intent.putExtra("type", "住院");
			intent.putExtra("typeint", 1);
			startActivity(intent);
			break;
		case R.id.physicalexamination_rl: // 体检
			intent.putExtra("type", "体检");
			intent.putExtra("typeint", 2);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Returning false lets the Handler also run its own handleMessage, which does nothing by
	 * default.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case GET_CONSUMPTION_SUCCESS:
			initPieChart();
			break;
		case GET_CONSUMPTION_FAIL:
			// Clearing the bean and every amount label keeps a previous year's figures from
			// staying on screen after a failed request.
			consumptionBean = null;
			TextView[] amountViews = { totalamount_txt, personalpaymenttotalamount_txt,
					totalinsurancepayment_txt, totaloutpatientamount_txt, outpatientpayment_txt,
					outpatientinsurancepayment_txt, totallengthofhospital_txt,
					individualpaymentinhospital_txt, hospitalizationinsurancepayment_txt,
					totalamountofphysicalexamination_txt, personalpaymentformedicalexamination_txt,
					medicalinsurancepayment_txt };
			for (TextView amountView : amountViews) {
				amountView.setText("");
			}
			// Replaces any earlier chart page with a blank one.
			chartView.loadUrl("about:blank");
			Toast.makeText(HealthyConsumptionActivity.this, "查询消费信息失败！",
					Toast.LENGTH_LONG).show();
			break;
		}
		return false;
	}

	/**
	 * 初始化统计数据并展示饼状图
	 */
	private void initPieChart() {
		// Does nothing when no bean was parsed, leaving the labels as they were.
		if (consumptionBean != null) {
			outpatientinsurancepayment_txt.setText(consumptionBean
					.getOutpInsurance() + "元");
			outpatientpayment_txt.setText(consumptionBean.getOutpIndividual()
					+ "元");
			totaloutpatientamount_txt
					.setText(consumptionBean.getOutpTotalCost() + "元");
			hospitalizationinsurancepayment_txt.setText(consumptionBean
					.getInpInsurance() + "元");
			individualpaymentinhospital_txt.setText(consumptionBean
					.getInpIndividual() + "元");
			totallengthofhospital_txt.setText(consumptionBean.getInpTotalCost()
					+ "元");
			// Personal and insurance parts of the exam cost are always shown as zero; only the
			// exam total comes from the bean.
			personalpaymentformedicalexamination_txt.setText("0.00元");
			medicalinsurancepayment_txt.setText("0.00元");
			totalamountofphysicalexamination_txt.setText(consumptionBean
					.getPhysicalExamCost() + "元");

			totalinsurancepayment_txt.setText(consumptionBean.getInsuranceTotal()
					+ "元");
			personalpaymenttotalamount_txt.setText(consumptionBean
					.getIndividualTotal() + "元");
			totalamount_txt.setText(consumptionBean.getTotalCost() + "元");

			// The bean's totals are converted to BigDecimal so the shares can be rounded exactly.
			totalCost = new BigDecimal(consumptionBean.getTotalCost()); // 总费用
			outpTotalCost = new BigDecimal(consumptionBean.getOutpTotalCost()); // 门诊总费用
			inpTotalCost = new BigDecimal(consumptionBean.getInpTotalCost()); // 住院总费用
			phyTotalCost = new BigDecimal(consumptionBean.getPhysicalExamCost()); // 体检总费用

			// Guards against BigDecimal.divide throwing ArithmeticException when the total is
			// zero.
			if (totalCost.doubleValue() != 0.0) {
				// Two significant digits, half-up. Example: 300 of 900 gives 0.333… → 0.33 →
				// setScale(2) 0.33 → ×100 = 33.0. Three equal thirds therefore total 99, so the
				// shares need not add to 100.
				MathContext v = new MathContext(2, RoundingMode.HALF_UP);
				outpRatio = outpTotalCost.divide(totalCost, v).setScale(2, BigDecimal.ROUND_HALF_UP)
						.multiply(new BigDecimal(100)).floatValue(); // 门诊占比率
				inpRatio = inpTotalCost.divide(totalCost, v).setScale(2, BigDecimal.ROUND_HALF_UP)
						.multiply(new BigDecimal(100)).floatValue(); // 住院占比率
				phyRatio = phyTotalCost.divide(totalCost, v).setScale(2, BigDecimal.ROUND_HALF_UP)
						.multiply(new BigDecimal(100)).floatValue();// 体检占比率

			} else {
				// A zero total gives every slice zero.
				outpRatio = 0.0f;
				inpRatio = 0.0f;
				phyRatio = 0.0f;
			}

			// 饼图
			List<ChartBean> data = new ArrayList<ChartBean>();
			// Slices are added in outpatient, inpatient, exam order, which sets their entry index
			// in getPieData.
			ChartBean outpBean = new ChartBean();

			outpBean.setColor(Color.parseColor("#7cb5ec"));
			outpBean.setDiscription("门诊");
			outpBean.setValue(outpRatio);

			ChartBean inpBean = new ChartBean();
			inpBean.setColor(Color.parseColor("#90ed7d"));
			inpBean.setDiscription("住院");
			inpBean.setValue(inpRatio);

			ChartBean phyBean = new ChartBean();
			phyBean.setColor(Color.parseColor("#ffe400"));
			phyBean.setDiscription("体检");
			phyBean.setValue(phyRatio);

			data.add(outpBean);
			data.add(inpBean);
			data.add(phyBean);

			// Builds a PieData from the three slices; the chart itself is the web page loaded
			// next, whose query mirrors the request parameters.
			getPieData(data);

			// 加载图表页面
			chartView.loadUrl(Constant.AREA_API_SERVER_ROOT
					+ "/healthconsumption/healthConsunmptionCharts.html?verbId=getCostDetail&secId="
					+ getUserInfo().getSecurityUserBaseinfoId() + "&date=" + year + "&deviceType=android");
		}
	}

	/**
	 * 获取就诊费用详情
	 */
	private void getConsumptionData() {
		// Same parameters as the chart URL in initPieChart; secId comes from the logged-in user
		// held by the base activity.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getCostDetail");
		map.put("secId", getUserInfo().getSecurityUserBaseinfoId());
		map.put("date", year);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/healthConsumptionAction.do";
		// The progress dialog is shown before the request and hidden when a result arrives,
		// whatever it is.
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() { // 执行请求之前
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) { // 执行请求之后
				stopProgressDialog();
				// An empty response only shows a toast; unlike the failure message it leaves the
				// previous figures and chart in place.
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(HealthyConsumptionActivity.this, "查询消费信息失败！",
							Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						// jo.getString throws when "flag" or "data" is missing; the catch turns
						// that, or a parse error, into the failure message.
						String flag = jo.getString("flag");

						// Only flag "0" counts as success; any other value is treated as a
						// failure.
						if ("0".equals(flag)) { // 成功
							// The bean is set before the message is posted, so handleMessage
							// always sees the new data.
							consumptionBean = JsonUtils.fromJson(jo.getString("data"), ConsumptionBean.class);
							handler.sendEmptyMessage(GET_CONSUMPTION_SUCCESS);
						} else {
							handler.sendEmptyMessage(GET_CONSUMPTION_FAIL);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(GET_CONSUMPTION_FAIL);
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * 饼状图展示方法
	 * 
	 * @param pieChart
	 * @param pieData
	 */
	private void showChart(PieChart pieChart, PieData pieData) {
		// Configures a solid pie: the later setHoleRadius(0f) call replaces the 60f radius, and
		// the transparent ring is zero.
		pieChart.setHoleRadius(60f); // 半径
		pieChart.setTransparentCircleRadius(0f); // 实心圆
		pieChart.setHoleRadius(0f);
		pieChart.setRotationAngle(90f); // 初始旋转角度
		pieChart.setDescription(""); // 数据描述
		pieChart.setRotationEnabled(false); // 禁止手动旋转
		// Slices are drawn as percentages of their sum rather than as the raw values.
		pieChart.setUsePercentValues(true); // 显示百分比
		// 数据
		pieChart.setData(pieData);
		// Passing null clears any highlighted slice.
		pieChart.highlightValues(null); // 不突出显示

		// 刷新图表
		pieChart.invalidate();

		Legend mLegend = pieChart.getLegend(); // 设置比例图标示，就是那个一组y的value的
		mLegend.setPosition(LegendPosition.BELOW_CHART_CENTER);// 设置比例图的显示在图表中的位置（这里设置在图表下方居中显示）
		mLegend.setXEntrySpace(5f);
		mLegend.setYEntrySpace(5f);
		mLegend.setFormSize(12f);
		mLegend.setTextColor(Color.parseColor("#333333"));
		mLegend.setTextSize(12f);

		// Animates along both axes for 1000 ms each.
		pieChart.animateXY(1000, 1000); // 设置动画
	}

	/**
	 * 获取PieData对象
	 */
	private PieData getPieData(List<ChartBean> data) {
		// The three lists stay index-aligned: label, value and colour of slice i sit at position
		// i.
		ArrayList<String> xValues = new ArrayList<String>();
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		ArrayList<Integer> colors = new ArrayList<Integer>();

		int i = 0;
		for (ChartBean bean : data) {
			xValues.add(bean.getDiscription());
			// The second Entry argument is the slice index 0, 1, 2…, pairing each value with
			// xValues at the same position.
			yValues.add(new Entry(bean.getValue(), i++));
			colors.add(bean.getColor());
		}

		PieDataSet pieDataSet = new PieDataSet(yValues, "");
		pieDataSet.setSliceSpace(0f);
		pieDataSet.setColors(colors);
		pieDataSet.setValueTextColor(Color.parseColor("#333333"));
		pieDataSet.setValueTextSize(12f);

		// 选中弹出效果，按屏幕密度换算为像素
		float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160F);
		// Converts 5 dp to pixels, e.g. densityDpi 480 gives 5 × 3 = 15 px of outward shift for a
		// selected slice.
		pieDataSet.setSelectionShift(px);

		// Labels come from xValues; the empty label on the data set leaves it unnamed.
		PieData pieData = new PieData(xValues, pieDataSet);
		return pieData;
	}

	/**
	 * 展示日期PopupWindow
	 */
	private void yearPopupWindow(final TextView textView, String current) {
		// A new view and PopupWindow are built on each call; the popupWindow field is replaced, so
		// cancel and setyear dismiss the latest one.
		View popupWindow_view = LayoutInflater.from(this).inflate(
				R.layout.healthyconsumption_select_list, null);

		TextView popTitle = (TextView) popupWindow_view
				.findViewById(R.id.popTitle);
		popTitle.setText("选择年份");

		// Fills the whole screen; the translucent background set later dims the activity behind
		// it.
		popupWindow = new PopupWindow();
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);

		TextView hosptialCancel = (TextView) popupWindow_view
				.findViewById(R.id.cancel);
		// Cancel only closes the popup, keeping year and the shown data unchanged.
		hosptialCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		final RadioGroup radioGroup = (RadioGroup) popupWindow_view
				.findViewById(R.id.popGroup);
		// One radio button per yearList entry, with id equal to its index so setyear can map the
		// checked id back to a year.
		for (int i = 0; i < yearList.size(); i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(
					R.layout.comm_select_radio_button_item, null);
			Drawable[] drawables = rb.getCompoundDrawables();
			// setCompoundDrawables uses the drawables' bounds, so the right-hand icon is sized
			// here; the item layout must supply that drawable or this line fails.
			drawables[2].setBounds(0, 0, 35, 35);// 单选按钮图标大小
			rb.setCompoundDrawables(drawables[0], drawables[1], drawables[2],
					drawables[3]);
			rb.setId(i);
			rb.setText(yearList.get(i));

			// With no current year the first, newest, entry is checked; otherwise the entry equal
			// to current is checked.
			if (NaNN.isNull(current) && i == 0) { // 默认选择第0个
				rb.setChecked(true);
			} else if (current.equals(yearList.get(i))) {
				rb.setChecked(true);
			} else {
				rb.setChecked(false);
			}

			radioGroup.addView(rb, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		// Checking buttons in the loop above happens before this listener is set, so it fires only
		// for the user's choice; ids 0 to 8 cover all nine years.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case 0:
					setyear(textView, radioGroup);
					break;
				case 1:
					setyear(textView, radioGroup);
					break;
				case 2:
					setyear(textView, radioGroup);
					break;
				case 3:
					setyear(textView, radioGroup);
					break;
				case 4:
					setyear(textView, radioGroup);
					break;
				case 5:
					setyear(textView, radioGroup);
					break;
				case 6:
					setyear(textView, radioGroup);
					break;
				case 7:
					setyear(textView, radioGroup);
					break;
				case 8:
					setyear(textView, radioGroup);
					break;
				}
			}
		});

		// Focusable so the popup takes input while shown; outside touches do not dismiss it.
		popupWindow.setContentView(popupWindow_view);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom1);
		// Colour with alpha 0xb0 over black, a dark see-through backdrop.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);
		// This second style is the one applied, as it replaces AnimBottom1 set above.
		popupWindow.setAnimationStyle(R.style.mystyle);
		// Anchored to the window's decor view and aligned to the bottom of the screen.
		popupWindow.showAtLocation(this.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Called from the radio listener after the check has been applied, so getCheckedRadioButtonId
	 * returns the new index.
	 */
	private void setyear(TextView textView, RadioGroup radioGroup) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		// The checked id is an index into yearList, valid only because ids were set to 0…size-1.
		year = yearList.get(radioGroup.getCheckedRadioButtonId());
		textView.setText(year + "年");

		// Refetches for the new year; the result updates the labels and chart through
		// handleMessage.
		getConsumptionData();
	}
}
