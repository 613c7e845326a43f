/*
 * Fetches the findKdsDietYjRef record for the disease named by the diseaseName intent extra. It
 * shows the record in one text view that a radio group switches between the bean's DiseaseYi and
 * DiseaseJi fields. onCreate binds the views, attaches the listeners and then starts the request,
 * so the listeners exist before data arrives. The request's onPostExecute runs on the UI thread,
 * parses one bean into datas and shows DiseaseYi as HTML. The radio handler reads the same
 * datas.get(0) and clears the text when nothing has loaded. Back finishes the screen, and close
 * calls backToMain on the application object.
 */
package com.dallerio.findepidemicdisease.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.findepidemicdisease.bean.EpidemicDiseaseinstructionBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:健康指导
 **/
public class EpidemicHealthInstructionActivity extends ActivitySupport implements View.OnClickListener{


    private TextView title;//标题
    private TextView close;//关闭
    private ImageView backImg;//返回
    private RadioGroup radioGroup;
    private TextView disease_new_txt;
    /**
     * Written only by the request callback. The callback and the tab handler read only index 0.
     */
    private List<EpidemicDiseaseinstructionBean> datas=new ArrayList<EpidemicDiseaseinstructionBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epidemicdisease_healthinstruction_activity);
        initView();
        initListener();
        initDatas();
    }

    private void initView() {
        title= (TextView) findViewById(R.id.title);
        title.setText("健康指导");
        close= (TextView) findViewById(R.id.function_textview);
        close.setText("关闭");
        backImg= (ImageView) findViewById(R.id.backImg);
        radioGroup= (RadioGroup) findViewById(R.id.diseasenew_radioGroup);
        disease_new_txt= (TextView) findViewById(R.id.disease_new_txt);
    }

    private void initListener() {
        backImg.setOnClickListener(this);
        close.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // yishi_rbtn renders DiseaseYi as HTML in a scrolling view. jishi_rbtn sets
                // DiseaseJi as plain text without HTML parsing. Before the bean arrives, both
                // buttons show empty text.
                switch (checkedId) {
                    case R.id.yishi_rbtn:
                        if(datas.size()>0){
                            disease_new_txt.setMovementMethod(ScrollingMovementMethod.getInstance());
                            disease_new_txt.setText(Html.fromHtml(datas.get(0).getDiseaseYi()));
                        }else{
                            disease_new_txt.setText("");
                        }
                        break;
                    case R.id.jishi_rbtn:
                        if(datas.size()>0){
                            disease_new_txt.setText(datas.get(0).getDiseaseJi());
                        }else{
                            disease_new_txt.setText("");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void initDatas() {
        Map<String, String> map = new HashMap<>();
        map.put("verbId", "findKdsDietYjRef");
        map.put("deviceType", "android");
        // The request uses the same endpoint as the disease-information screen but with the verb
        // findKdsDietYjRef. The disease name is the only query value taken from the intent.
        map.put("diseaseName", getIntent().getStringExtra("diseaseName"));
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/healthInformation.do";
        new HttpsGetDataTask(httpUrl, map, EpidemicHealthInstructionActivity.this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                // A null or whitespace-only body is treated as a failure, with a toast and a log
                // line.
                if (result != null && !"".equals(result.trim())) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        // data is read before flag, so a body lacking a data object throws
                        // JSONException and nothing is shown.
                        JSONObject ja = jo.getJSONObject("data");
                        // flag must be the JSON string "0". jo.get returns an Object, so a numeric
                        // 0 does not equal the String and goes to the err branch.
                        if ("0".equals(jo.get("flag"))) {
                            EpidemicDiseaseinstructionBean selfBean = (EpidemicDiseaseinstructionBean) JsonUtils.fromJson(ja.toString(), EpidemicDiseaseinstructionBean.class);
                            // This fills index 0, and DiseaseYi is shown at once, the same content
                            // the yishi_rbtn button displays.
                            datas.add(selfBean);
                                if(datas.size()>0){
                                    disease_new_txt.setText(Html.fromHtml(datas.get(0).getDiseaseYi()));
                                }
                        } else {
                            Toast.makeText(EpidemicHealthInstructionActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                    }
                } else {
                    Toast.makeText(EpidemicHealthInstructionActivity.this, "查询失败！", Toast.LENGTH_LONG).show();
                    Log.i("TAG", "查询失败");
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backImg:
                finish();
                break;
            case R.id.function_textview:
                systemApplcation.backToMain();
                break;
        }
    }
}
