/*
 * Collects one post-meal and one fasting blood glucose reading, checks them, and posts them
 * together to the self-test endpoint. Save runs varifyData, which returns at the first invalid
 * field with a message and calls saveData only when both values pass. On a "0" flag from the
 * server, the handler sets RESULT_OK and finishes, which tells the list screen to reload; back and
 * close leave without a result.
 */
package com.dallerio.healthRecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.NetWorkStatusBaseActivity;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 血糖自我维护-添加
 */
public class HealthRecordMaintenanceBGAddActivity extends NetWorkStatusBaseActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Handles the save-success message on the thread that created it, which finishes the screen
     * after the success toast has been shown.
     */
    private Handler handler;

    private final int SAVE_SUCCESS = 0;

    /**
     * Declared but not looked up in initView; only the two glucose fields are read.
     */
    private EditText health_record_add_time_text;
    /**
     * Despite the names, pbg holds the post-meal reading and fbgt the fasting one, matching the
     * messages in varifyData.
     */
    private EditText health_record_add_pbg_text;
    private EditText health_record_add_fbgt_text;
    private Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_record_maintenance_bg_add_activity);
        initNetworkView();
        initTitleInfo();
        initView();
    }

    private void initView(){
        handler = new Handler(this);

        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(this);

        health_record_add_pbg_text = (EditText) findViewById(R.id.health_record_add_pbg_text);
        health_record_add_fbgt_text = (EditText) findViewById(R.id.health_record_add_fbgt_text);

        // Restricts the keyboard to digits and a decimal point; varifyData still checks the text,
        // since the input type does not limit range or decimal places.
        health_record_add_pbg_text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        health_record_add_fbgt_text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    private void initTitleInfo() {
        backImg = (ImageButton) findViewById(R.id.backImg);
        backImg.setOnClickListener(this);
        functionTextview = (TextView) findViewById(R.id.function_textview);
        functionTextview.setText("关闭");
        functionTextview.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("添加");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SAVE_SUCCESS:
                Intent intent = new Intent();
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.function_textview:
                // Close returns to the main screen without setting a result, so the caller
                // receives the default cancelled result and does not reload.
                intent = new Intent(HealthRecordMaintenanceBGAddActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.save:

                varifyData();

                break;
        }
    }

    /**
     * Post-meal first, then fasting: each value must be non-empty, parse as a double, lie in (0,
     * 20] and, if it has a decimal point, have one or two decimal digits. For example, 0 and 20.5
     * are rejected, while 20 and 6.75 pass.
     */
    private void varifyData(){
        String heightStr = health_record_add_pbg_text.getText().toString();
        String weightStr = health_record_add_fbgt_text.getText().toString();
        double height = 0, weight = 0;
        if (NaNN.isNull(heightStr)) {
            Utils.show(this,"餐后血糖不能为空！");
            return;
        }else {
            try {
                height = Double.parseDouble(heightStr);
            }catch (NumberFormatException e){
                Utils.show(this,"请输入有效的餐后血糖值（数值）！");
                e.printStackTrace();
                return;
            }
            if(height <= 0 || height > 20){
                Utils.show(this,"请输入有效的餐后血糖值（数值）！");
                return;
            }
            if(heightStr.contains(".") && !(isXiaoshu(heightStr))){
                Utils.show(this,"请输入有效的餐后血糖值（数值）！");
                return;
            }
        }

        if (NaNN.isNull(weightStr)) {
            // An empty fasting value only shows this message; saveData sits in the else branch, so
            // nothing is sent.
            Utils.show(this,"空腹血糖不能为空！");
        }else{
            try {
                weight = Double.parseDouble(weightStr);
            }catch (NumberFormatException e){
                Utils.show(this,"请输入有效的空腹血糖值（数值）！");
                e.printStackTrace();
                return;
            }
            if(weight <= 0 || weight > 20){
                Utils.show(this,"请输入有效的空腹血糖值（数值）！");
                return;
            }
            if(weightStr.contains(".") && !(isXiaoshu(weightStr))){
                Utils.show(this,"请输入有效的空腹血糖值（数值）！");
                return;
            }

            saveData();
        }
    }

    // 判断数字（保留两位小数）
    private boolean isXiaoshu(String mobiles) {
        // For text containing a point it needs digits, one separator and one or two further
        // digits, so "5.25" matches and "5.255" does not.
        Pattern p = Pattern.compile("^(([1-9]+)|([0-9]+.[0-9]{1,2}))$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Sends the raw text of both fields, not the parsed numbers; indicatorsType1 goes with
     * parameter1 (post-meal) and indicatorsType2 with parameter2 (fasting).
     */
    private void saveData(){
        Map<String,String> map = new HashMap<String, String>();
        map.put("verbId", "save");
        map.put("securityUserBaseinfoId", getUserInfo().getSecurityUserBaseinfoId());
        map.put("indicatorsType1","5");
        map.put("indicatorsType2","6");
        map.put("parameter1",health_record_add_pbg_text.getText().toString());
        map.put("parameter2",health_record_add_fbgt_text.getText().toString());
        map.put("userId",getUserInfo().getUserId());
        map.put("deviceType","android");

        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/phoneSelfTestAction.do";
        new HttpsGetDataTask(httpUrl,map,this) {
            @Override
            protected void onPreExecute() {
                HealthRecordMaintenanceBGAddActivity.this.startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {

                HealthRecordMaintenanceBGAddActivity.this.stopProgressDialog();
                if(StringUtil.isEmpty(result)){
                    Toast.makeText(HealthRecordMaintenanceBGAddActivity.this,"查询信息失败！", Toast.LENGTH_LONG).show();
                }else {
                    try {
                        JSONObject jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        if("0".equals(flag)){
                            handler.sendEmptyMessage(SAVE_SUCCESS);
                            Toast.makeText(HealthRecordMaintenanceBGAddActivity.this,"保存成功！", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(HealthRecordMaintenanceBGAddActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e){
                        Toast.makeText(HealthRecordMaintenanceBGAddActivity.this,"保存失败！", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }
}
