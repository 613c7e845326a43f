/*
 * Lists the current user's medical examination reports so the user can tick reports to compare. On
 * creation it binds the views and click handlers, then requests the report list over HTTPS. When
 * the reply flags success, each data element becomes a bean and the filled list goes to a new
 * adapter. The adapter's contrastlist holds the ticked reports. The commit button needs at least
 * two of them before it opens the contrast screen, which reads that same list, and leaving through
 * back clears it.
 */
package com.dallerio.mdcexaminationreport.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.mdcexaminationreport.adapter.ReportChoiceAnalyzeAdapter;
import com.dallerio.mdcexaminationreport.bean.MdcExaminationReportChoiceAnalyzeBean;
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
 * 体检选择分析报告页面
 */
public class MdcExamtionChoiceAnalyzeReport extends ActivitySupport implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listview;
    private ImageView backimg;
    private TextView title;
    /**
     * Filled only from the response in setData and never cleared here, so each run of setData
     * appends to it; the adapter is built on this same list object.
     */
    private List<MdcExaminationReportChoiceAnalyzeBean> datas = new ArrayList<>();
    private ReportChoiceAnalyzeAdapter adapter;
    private Button commitBt;
    private TextView close;
    /**
     * Kept in a field so the dismiss, touch and button listeners created in morePopup can reach
     * the window they belong to.
     */
    public PopupWindow pop;
    public View thisview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inintView, since findViewById looks views up in it;
        // listeners are attached once the views exist, and the request starts last.
        setContentView(R.layout.medical_examination_choiceanalyze_activity);
        thisview = LayoutInflater.from(this).inflate(R.layout.medical_examination_choiceanalyze_activity, null);
        inintView();
        setListener();
        setData();
    }

    private void inintView() {
        commitBt = (Button) findViewById(R.id.commitBt);
        title = (TextView) findViewById(R.id.title);
        title.setText("选择分析报告");
        backimg = (ImageView) findViewById(R.id.backImg);
        listview = (ListView) findViewById(R.id.choiceanalyze_listview);
        close = (TextView) findViewById(R.id.function_textview);
        close.setText("关闭");

    }

    private void setListener() {
        backimg.setOnClickListener(this);
        commitBt.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    private void setAdapter() {
        adapter = new ReportChoiceAnalyzeAdapter(datas, this);
        listview.setAdapter(adapter);
    }

    /**
     * Sends verbId "medicalReportList", the device type and the current user's secId. An empty
     * reply is only logged, and a reply whose data part parses to null shows a toast.
     */
    private void setData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "medicalReportList");
        map.put("deviceType", "android");
        map.put("secId", getUserInfo().getSecurityUserBaseinfoId());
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
                if (result == null || "".equals(result.trim())) {
                    Log.i("TAG", "查询失败");
                    return;
                }

                // The reply is parsed twice: first into ReJson only to check that a data part
                // exists, then as a JSONObject to read the flag and the array.
                ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
                if (reJson == null || reJson.getData() == null) {
                    Toast.makeText(MdcExamtionChoiceAnalyzeReport.this, "数据为空！", Toast.LENGTH_LONG).show();
                    Log.i("TAG", "数据为空！");
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(result);
                    // Flag "0" means success; any other flag shows the server's err text instead.
                    if (jo.getString("flag").equals("0")) {
                        JSONArray ja = jo.getJSONArray("data");
                        if (ja != null && ja.length() > 0) {
                            MdcExaminationReportChoiceAnalyzeBean selfBean = null;
                            for (int i = 0; i < ja.length(); i++) {
                                selfBean = JsonUtils.fromJson(ja.get(i).toString(), MdcExaminationReportChoiceAnalyzeBean.class);
                                datas.add(selfBean);
                            }
                            // The adapter is created only after all beans are added and only when
                            // the array has at least one element, so an empty array leaves the
                            // ListView without an adapter.
                            setAdapter();//设置适配器
                        }
                    } else {
                        Toast.makeText(MdcExamtionChoiceAnalyzeReport.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                // Clears the ticked reports before leaving so they do not carry into the next
                // visit, since the contrast screen reads this list directly.
                adapter.contrastlist.clear();//退出前清空之前勾选的数据
                finish();
                break;
            case R.id.function_textview:
                systemApplcation.backToMain();
                break;

            // With 0 or 1 ticked reports the hint popup asks for more. At 2 or more the contrast
            // screen opens with no extras, because it reads the selection from the adapter's list.
            case R.id.commitBt:
                if (adapter.contrastlist.size() < 2) {
                    morePopup(v);//自定义对话框
                } else {
                    Intent intent = new Intent(MdcExamtionChoiceAnalyzeReport.this,MdcExamtionContrastActivity.class);
                    startActivity(intent);
                }

        }
    }

    /**
     * Shows a centred modal hint popup. The activity window is dimmed to alpha 0.7 while it is
     * open, and the dismiss listener puts alpha back to 1.0, so closing by the know_rl button or
     * by an outside touch both restore normal brightness.
     */
    private void morePopup(View view) {
        View popUpView = LayoutInflater.from(this).inflate(R.layout.zuishao_two_popup, null);
        RelativeLayout know_rl = (RelativeLayout) popUpView.findViewById(R.id.know_rl);
        know_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();//点击知道了按钮，关闭弹窗
            }
        });
        pop = new PopupWindow(popUpView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        pop.setContentView(popUpView);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // Gives the popup a background so it can react to outside touches, while the transparent
        // colour keeps the popup layout's own look.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //调暗窗口背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //设置PopupWindow显示在中间
        pop.showAtLocation(view, Gravity.CENTER, 0, 0);
        //设置PopupWindow消失时背景不透明
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                pop.dismiss();
            }
        });
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An ACTION_OUTSIDE event is consumed and closes the popup; any other touch
                // returns false so the popup content handles it as usual.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    pop.dismiss();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Like the back image, the system back key clears the ticked reports so the next entry
        // starts with nothing selected.
        adapter.contrastlist.clear();//退出前清空之前勾选的数据
        finish();

    }
}
