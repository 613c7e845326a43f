/*
 * Confirms, from the phone, a login started by scanning a QR code. onCreate binds the title bar
 * and buttons, and setListner routes the back, close, cancel and confirm views to onClick. Only
 * the confirm button sends a request. initDatas posts confirmLogin to login.do with the "code"
 * intent extra, a device id from UUIDHexGenerator and the current user's id. On flag "0" it
 * reports the resident portal as logged in and closes.
 */
package com.dallerio.basic.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.UUIDHexGenerator;
import com.dallerio.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描二维码后的确认登录界面
 */
public class ScanningLoginActivity extends ActivitySupport implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    private TextView title, close, cancel;
    private Button yes_login;
    private ImageView appoint_doctorlist_goback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanninglogin);
        initViews();
        setListner();
    }

    private void initViews() {
        yes_login = (Button) findViewById(R.id.yes_login);
        cancel = (TextView) findViewById(R.id.cancel);
        title = (TextView) findViewById(R.id.title);
        title.setText("扫码登录");
        close = (TextView) findViewById(R.id.function_textview);
        appoint_doctorlist_goback = (ImageView) findViewById(R.id.backImg);
    }

    /**
     * Runs from the confirm button only. It reads the "code" extra of the intent that started this
     * screen and the logged-in user from getUserInfo().
     */
    public void initDatas() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "confirmLogin");
        map.put("deviceType", "android");
        map.put("deviceId", UUIDHexGenerator.getUUID());
        map.put("userId", getUserInfo().getUserId());

        map.put("codeId", getIntent().getStringExtra("code"));
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/login.do";
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                Log.e("TAG", "确认登录json======" + result);
                // A null or blank response is only logged, so the user sees no message and the
                // screen stays open.
                if (result != null && !"".equals(result.trim())) {
                    // This ReJson parse only decides which log line is written. The outcome comes
                    // from the separate JSONObject parse below.
                    ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
                    if (reJson != null && reJson.getData() != null) {

                    } else {
                        Log.i("TAG", "数据为空！");
                    }
                    try {
                        JSONObject jo = new JSONObject(result);
                        // jo.get returns the raw value, so only the string "0" matches. A numeric
                        // 0 would fall through to the error branch and show the err text.
                        if ("0".equals(jo.get("flag"))) {
                            Utils.show(ScanningLoginActivity.this, "居民门户网站已登录！");
                            ScanningLoginActivity.this.finish();
                        } else {
                            Toast.makeText(ScanningLoginActivity.this, jo.getString("err"),
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {

                    }
                } else {
                    Log.i("TAG", "查询失败");
                }
            }

        }.execute();
    }

    /**
     * Must run after initViews, which assigns all four views this method registers.
     */
    protected void setListner() {
        close.setOnClickListener(this);
        appoint_doctorlist_goback.setOnClickListener(this);
        yes_login.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // Back and cancel both just close this screen, close goes through backToMain, and only
        // yes_login sends the confirmation.
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.function_textview:
                systemApplcation.backToMain();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.yes_login:
                initDatas();
                break;
            default:
                break;
        }
    }

}
