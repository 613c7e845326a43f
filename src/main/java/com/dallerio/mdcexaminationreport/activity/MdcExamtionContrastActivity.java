/*
 * Compares one examination item across the reports ticked on the selection screen, shown as a line
 * chart and as a data list. setData builds a JSON request from the static department and item
 * codes of MedicalExaminationReportAnalyze plus the adapter's static contrastlist, sends it, and
 * fills datas with one bean per returned result. The first bean's item name picks the path. When
 * it is "血压" (blood pressure), values split on "/" into two lines and go to one list adapter. Any
 * other item draws one line from plain numbers and uses the other adapter. A radio group switches
 * between the chart panel and the list panel.
 */
package com.dallerio.mdcexaminationreport.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.mdcexaminationreport.adapter.MdcContrastDataAdapter;
import com.dallerio.mdcexaminationreport.adapter.MdcContrastDataAdaptertwo;
import com.dallerio.mdcexaminationreport.adapter.ReportChoiceAnalyzeAdapter;
import com.dallerio.mdcexaminationreport.bean.MdcExaminationContrastBean;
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
 * 对比页面
 */
public class MdcExamtionContrastActivity extends ActivitySupport implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Index 0 drives the units label, the chart type and the adapter choice, so every step that
     * reads it runs only after at least one bean is added.
     */
    private List<MdcExaminationContrastBean> datas = new ArrayList<>();
    /**
     * Only one of the two adapters is created per load, chosen by the first bean's item name.
     */
    private MdcContrastDataAdapter adapter;
    private MdcContrastDataAdaptertwo twoadapter;

    private ListView listview;
    private ImageView backimg;
    private TextView title;
    private TextView close;
    private TextView company_txt;//单位
    private LineChart mChart;//画图
    private RadioGroup radiogroup;
    private RelativeLayout tubiaorl, shujurl;//图表，数据
    /**
     * Text panel shown in place of the chart when some result cannot be parsed as a number.
     */
    private RelativeLayout txtrl;//文字提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_examination_contrast_activity);
        inintView();
        setListener();
        setData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        datas.clear();//退出前清空之前数据
        finish();

    }

    private void inintView() {
        title = (TextView) findViewById(R.id.title);
        //设置标题
        if (MedicalExaminationReportAnalyze.itemname != null) {
            title.setText(MedicalExaminationReportAnalyze.itemname);
        }
        txtrl = (RelativeLayout) findViewById(R.id.txt_rl);
        close = (TextView) findViewById(R.id.function_textview);
        close.setText("关闭");
        company_txt = (TextView) findViewById(R.id.company_txt);
        backimg = (ImageView) findViewById(R.id.backImg);
        listview = (ListView) findViewById(R.id.shuju_listview);
        mChart = (LineChart) findViewById(R.id.lineChart);
        radiogroup = (RadioGroup) findViewById(R.id.contrast_rg);
        tubiaorl = (RelativeLayout) findViewById(R.id.tubiao_rl);
        shujurl = (RelativeLayout) findViewById(R.id.shuju_rl);

    }

    private void setListener() {
        backimg.setOnClickListener(this);
        close.setOnClickListener(this);
        //rg切换
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.tubiao_rb:
                        tubiaorl.setVisibility(View.VISIBLE);
                        shujurl.setVisibility(View.GONE);
                        break;
                    case R.id.shuju_rb:
                        shujurl.setVisibility(View.VISIBLE);
                        tubiaorl.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    private void setAdapter() {
        // Reads datas.get(0), so it expects a non-empty list; setData calls it only inside the
        // non-empty branch.
        if ("血压".equals(datas.get(0).getPeItemName())) {
            adapter = new MdcContrastDataAdapter(datas, this);
            listview.setAdapter(adapter);
        } else {
            twoadapter = new MdcContrastDataAdaptertwo(datas, this);
            listview.setAdapter(twoadapter);
        }
    }

    private void setData() {
        Map<String, String> map = new HashMap<String, String>();
        // The whole request body travels as one jsonStr parameter built by setJsondata.
        map.put("verbId", "getDataContrast");
        map.put("jsonStr", setJsondata());
        Log.i("TAG", "fengzhuang数据====" + setJsondata());
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/medicalReportAction.do";
        Log.i("TAG", "医院列表URL====" + httpUrl);
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                Log.i("TAG", "对比的json数据详情====" + result);
                if (result == null || "".equals(result.trim())) {
                    Log.i("TAG", "查询失败");
                    return;
                }

                // As on the selection screen, ReJson only checks that a data part exists; the flag
                // and the array come from a second parse as a JSONObject.
                ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
                if (reJson == null || reJson.getData() == null) {
                    Toast.makeText(MdcExamtionContrastActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
                    Log.i("TAG", "数据为空！");
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getString("flag").equals("0")) {
                        JSONArray ja = jo.getJSONArray("data");
                        // Clearing before filling makes a new response replace the old results
                        // instead of adding to them.
                        datas.clear();
                        if (ja != null && ja.length() > 0) {
                            MdcExaminationContrastBean selfBean = null;
                            for (int i = 0; i < ja.length(); i++) {
                                selfBean = JsonUtils.fromJson(ja.get(i).toString(), MdcExaminationContrastBean.class);
                                datas.add(selfBean);
                                if (datas.size() != 0) {
                                    // Always takes the first bean's units, so rewriting it on each
                                    // pass leaves the same text.
                                    company_txt.setText("单位：" + datas.get(0).getUnits());

                                }
                            }
                            // The chart and the adapter both branch on the first bean's item name,
                            // so the chart form and the list form always match.
                            if("血压".equals(datas.get(0).getPeItemName())){
                                initChart();//画图 两条线
                            }else{
                                initCharttwo();//画图 一条线
                            }

                            setAdapter();//设置适配器
                        }
                    } else {
                        Toast.makeText(MdcExamtionContrastActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                }
            }
        }.execute();
    }

    /**
     * Builds the request JSON by string joining. With two ticked reports it gives
     * {"dept":{"deptCode":"D","itemCode":"I"},"reports":[{"auId":"A1","peNo":"P1_V1"},{"auId":"A2","peNo":"P2_V2"}],"deviceType":"android"},
     * where peNo joins each report's peId and peVisitId with "_".
     */
    private String setJsondata() {
        StringBuffer sb = new StringBuffer();
        sb.append("{" + "\"dept\":{\"deptCode\":" + "\"" + MedicalExaminationReportAnalyze.deptCode + "\"" + "," + "\"itemCode\":" + "\"" + MedicalExaminationReportAnalyze.itemCode + "\"" + "},");
        sb.append("\"reports\":[");
        for (int i = 0; i < ReportChoiceAnalyzeAdapter.contrastlist.size(); i++) {
            sb.append("{" + "\"" + "auId" + "\":" + "\"" + ReportChoiceAnalyzeAdapter.contrastlist.get(i).getAuthorityId() + "\"" + "," + "\"" + "peNo" + "\":" + "\"" + ReportChoiceAnalyzeAdapter.contrastlist.get(i).getPeId() + "_" + ReportChoiceAnalyzeAdapter.contrastlist.get(i).getPeVisitId() + "\"" + "}"

                    + ",");
        }
        // Drops the comma written after the last report entry; when at least one report was
        // appended, the last character is that comma.
        sb.deleteCharAt(sb.length() - 1);
        sb.append("],\"deviceType\":\"android\"");
        sb.append("}");
        Log.i("TAG", "封装之后的json参数====" + sb.toString());
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                // Back and close both clear the loaded results; close then returns to the main
                // screen instead of only finishing this one.
                datas.clear();//退出前清空之前数据
                finish();
                break;
            case R.id.function_textview:
                datas.clear();//退出前清空之前数据
                systemApplcation.backToMain();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Draws two lines for blood pressure results of the form "systolic/diastolic". For "120/80",
     * the text before the last "/" gives 120 for the first line, and the text after the first "/"
     * gives 80 for the second. Each Entry's x index is the bean's position, so it lines up with
     * the date label at the same index in xValue.
     */
    private void initChart() {
        int mData = 0;//初始化每条血压线中最大的血压值
        //设置两条血压线中最大的一条做图表的y轴的最大值
        for (int k = 0; k < datas.size(); k++) {
            // The y maximum is the highest first number plus 50; with 120, 135 and 140 both axes
            // top out at 190.
            if (Integer.parseInt(datas.get(k).getPeResult().substring(0, datas.get(k).getPeResult().lastIndexOf("/"))) > mData) {
                mData = Integer.parseInt(datas.get(k).getPeResult().substring(0, datas.get(k).getPeResult().lastIndexOf("/")));
            }
        }
        //设置两条y轴的最大值
        YAxis rightAxis = mChart.getAxisRight();//图表位于右边y轴上的轴
        rightAxis.setAxisMaxValue(mData + 50);
        YAxis leftAxis = mChart.getAxisLeft();//图表位于左边y轴上的轴
        leftAxis.setAxisMaxValue(mData + 50);
        //设置y轴颜色
        leftAxis.setAxisLineColor(getResources().getColor(R.color.Ycolor));
        leftAxis.setAxisLineWidth(5f);
        //设置x轴
        XAxis xAxis = mChart.getXAxis();

        //设置提示弹窗
        MyMarkView mv = new MyMarkView(this);
        mChart.setMarkerView(mv);

        //设置x坐标轴样式
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(getResources().getColor(R.color.Ycolor));
        xAxis.setAxisLineWidth(5f);
        //图表的说明
        mChart.setDescription("变化趋势图");
        // 设置能否拖动
        mChart.setDragEnabled(false);

        // 获取x轴多数据
        ArrayList<String> xValue = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            xValue.add(datas.get(i).getPeResultDate());
            Log.i("TAG", "集合内时间内容====" + datas.get(i).getPeResultDate());
        }
        Log.e("wing", xValue.size() + "");
        //获取y轴两条曲线上的数据值，并实例化
        ArrayList<Entry> yValue = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            yValue.add(new Entry(Integer.parseInt(datas.get(i).getPeResult().substring(0, datas.get(i).getPeResult().lastIndexOf("/"))), i));
            Log.i("TAG", "收缩压数值===" + datas.get(i).getPeResult().substring(0, datas.get(i).getPeResult().lastIndexOf("/")));
        }
        // 默认的第一根线
        LineDataSet dataset1 = new LineDataSet(yValue, "收缩压");
        dataset1.setLineWidth(3f);
        ArrayList<Entry> yValue1 = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            yValue1.add(new Entry(Integer.parseInt(datas.get(i).getPeResult().substring(datas.get(i).getPeResult().indexOf("/") + 1)), i));
            Log.i("TAG", "舒张压数值====" + Integer.parseInt(datas.get(i).getPeResult().substring(datas.get(i).getPeResult().indexOf("/") + 1)));
        }
        Log.e("wing", yValue.size() + "");
        // 舒张压的线
        LineDataSet dataset2 = new LineDataSet(yValue1, "舒张压");
        dataset2.setLineWidth(3f);
        dataset2.setColor(getResources().getColor(R.color.quxian));
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataset1);
        dataSets.add(dataset2);

        // Pairs the date labels with both sets; the first set keeps the default colour, and the
        // second uses R.color.quxian.
        LineData data = new LineData(xValue, dataSets);

        mChart.setData(data);

    }

    //只提供一条曲线的
    private void initCharttwo() {
        //每条数据都能解析为数字才画图，不然显示文字
        try {
            // The first pass only tests parsing, so the chart is never half set up when a later
            // value turns out to be text.
            for (int k = 0; k < datas.size(); k++) {
                Float.parseFloat(datas.get(k).getPeResult());
            }

        } catch (Exception e) {
            txtrl.setVisibility(View.VISIBLE);
            mChart.setVisibility(View.GONE);
            return;
        }

        // Starts at 0, so the axis top is never below 50 even when every result is smaller.
        float mData = 0;//初始化曲线中的最大值
        //取曲线中的最大值做图表的y轴的最大值
        for (int k = 0; k < datas.size(); k++) {
            if (Float.parseFloat(datas.get(k).getPeResult()) > mData) {
                mData = Float.parseFloat(datas.get(k).getPeResult());
            }
        }
        //设置两条y轴的最大值
        YAxis rightAxis = mChart.getAxisRight();//图表位于右边y轴上的轴
        rightAxis.setAxisMaxValue(mData + 50);
        YAxis leftAxis = mChart.getAxisLeft();//图表位于左边y轴上的轴
        leftAxis.setAxisMaxValue(mData + 50);
        //设置y轴颜色
        leftAxis.setAxisLineColor(getResources().getColor(R.color.Ycolor));
        leftAxis.setAxisLineWidth(5f);
        //设置x轴
        XAxis xAxis = mChart.getXAxis();

        //设置提示弹窗
        MyMarkView mv = new MyMarkView(this);
        mChart.setMarkerView(mv);

        //设置x坐标轴样式
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(getResources().getColor(R.color.Ycolor));
        xAxis.setAxisLineWidth(5f);
        //图表的说明
        mChart.setDescription("变化趋势图");
        mChart.setDescriptionTextSize(20f);
        // 设置能否拖动
        mChart.setDragEnabled(false);

        // 获取x轴多数据
        ArrayList<String> xValue = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            xValue.add(datas.get(i).getPeResultDate());
        }
        Log.e("wing", xValue.size() + "");
        //获取y轴曲线上的数据值，并实例化
        ArrayList<Entry> yValue = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            yValue.add(new Entry(Float.parseFloat(datas.get(i).getPeResult()), i));
        }
        // 默认的第一根线
        LineDataSet dataset1 = new LineDataSet(yValue, datas.get(0).getPeItemName());


        dataset1.setLineWidth(3f);

        Log.e("wing", yValue.size() + "");

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataset1);
        LineData data = new LineData(xValue, dataSets);

        mChart.setData(data);

    }

}
