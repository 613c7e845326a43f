/*
 * Collects one blood-pressure reading from two numeric fields and submits it to the
 * phoneSelfTestAction.do endpoint. Tapping save runs varifyData, which calls saveData only when
 * every check passes. A "0" flag in the reply posts SAVE_SUCCESS, and handleMessage then returns
 * RESULT_OK and closes the screen. The back button just closes, while the title's "关闭" text opens
 * MainActivity.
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
 * 血压添加activity
 */
public class HealthRecordMaintenanceBPAddActivity extends NetWorkStatusBaseActivity implements Handler.Callback, View.OnClickListener {
    /**
     * The message code handleMessage matches to close the screen with RESULT_OK after the server
     * confirms a save.
     */
    private final int SAVE_SUCCESS = 0;
    private Handler handler;
    private Button save;
    private EditText health_record_add_sbp_text;
    private EditText health_record_add_dbp_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the init methods run, because each of them looks up views
        // with findViewById.
        setContentView(R.layout.health_record_maintenance_bp_add_activity);
        initNetworkView();
        initTitleInfo();
        initView();
    }

    private void initView(){
        // Created before any save can be sent, so the reply callback always has a handler to post
        // SAVE_SUCCESS to.
        handler = new Handler(this);
        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(this);

        health_record_add_sbp_text = (EditText) findViewById(R.id.health_record_add_sbp_text);
        health_record_add_dbp_text = (EditText) findViewById(R.id.health_record_add_dbp_text);
        // This limits the keyboard to digits and a decimal point, but varifyData still parses and
        // range-checks the text.
        health_record_add_sbp_text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        health_record_add_dbp_text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * backImg, functionTextview and title are fields of the base activity, filled here for this
     * screen.
     */
    private void initTitleInfo(){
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
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.function_textview:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.save:
                // saveData is reached only through varifyData, so no request goes out for input
                // that fails a check.
                varifyData();
            default:
                break;
        }
    }

    /**
     * Checks systolic (sbp field, held in heightStr) and then diastolic (dbp field, weightStr),
     * and returns at the first failure after a toast. Each value must be non-empty per
     * NaNN.isNull, parse as a double, lie in (0, 200], contain no space, and have at most one
     * digit after a point. Diastolic may equal systolic but not exceed it: 120/80 passes, 120/130
     * is rejected.
     */
    private void varifyData(){
        String heightStr = health_record_add_sbp_text.getText().toString();
        String weightStr = health_record_add_dbp_text.getText().toString();
        if (NaNN.isNull(heightStr)) {
            Utils.show(this, "收缩压不能为空！");
            return;
        } else {
            double height;
            try {
                height = Double.parseDouble(heightStr);
            } catch (NumberFormatException e) {
                Utils.show(this, "请输入有效的收缩压值（数值）！");
                e.printStackTrace();
                return;
            }
            // parseDouble accepts surrounding spaces, so only the contains check rejects " 120".
            // The bounds exclude 0 and include 200: "200" passes, while "0" and "200.5" fail.
            if (height <= 0|| height > 200 || heightStr.contains(" ")) {
                Utils.show(this, "请输入有效的收缩压值（数值）！");
                return;
            }
            if (heightStr.contains(".")) {
                if (!isXiaoshu(heightStr)) {
                    Utils.show(this, "请输入有效的收缩压值（数值）！");
                    return;
                }
            }
        }
        if (NaNN.isNull(weightStr)) {
            Utils.show(this, "舒张压不能为空！");
            return;
        } else {
            double weight;
            try {
                weight = Double.parseDouble(weightStr);
            } catch (NumberFormatException e) {
                Utils.show(this, "请输入有效的舒张压值（数值）！");
                e.printStackTrace();
                return;
            }
            if (weight <= 0 || weight > 200 || weightStr.contains(" ")) {
                Utils.show(this, "请输入有效的舒张压值（数值）！");
                return;
            }
            if (weightStr.contains(".")) {
                if (!isXiaoshu(weightStr)) {
                    Utils.show(this, "请输入有效的舒张压值（数值）！");
                    return;
                }
            }

            // Re-parsing heightStr cannot throw here, because systolic text that fails to parse
            // has already returned.
            if(weight > Double.parseDouble(heightStr)){
                Utils.show(this, "舒张压需小于收缩压!");
                return;
            }
        }
        saveData();
    }

    /**
     * Only the second alternative can match text that contains a point: one or more digits, any
     * single character, then exactly one digit. So "98.6" passes, while "98.65" and ".5" fail.
     */
    private boolean isXiaoshu(String mobiles) {
        Pattern p = Pattern
                .compile("^(([1-9]+)|([0-9]+.[0-9]{1}))$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Sends the field texts as typed, not the parsed numbers, as parameter1 (systolic) and
     * parameter2 (diastolic). Indicator types "3" and "4" are the same pair the deletion screen
     * queries and deletes with.
     */
    private void saveData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "save");
        map.put("securityUserBaseinfoId", getUserInfo().getSecurityUserBaseinfoId()); //当前用户的信息
        map.put("indicatorsType1", "3"); //指标类型
        map.put("indicatorsType2", "4"); //指标类型
        map.put("parameter1", health_record_add_sbp_text.getText().toString());//参数1
        map.put("parameter2", health_record_add_dbp_text.getText().toString());//参数2
        map.put("userId", getUserInfo().getUserId()); //当前用户ID
        map.put("deviceType", "android"); //客户端设备类型
        final String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/phoneSelfTestAction.do";
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(HealthRecordMaintenanceBPAddActivity.this, "查询信息失败！", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONObject jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        if ("0".equals(flag)) {
                            handler.sendEmptyMessage(SAVE_SUCCESS);
                            Toast.makeText(HealthRecordMaintenanceBPAddActivity.this, "保存成功！", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(HealthRecordMaintenanceBPAddActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(HealthRecordMaintenanceBPAddActivity.this, "保存失败！", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }
}
