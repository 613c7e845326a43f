/*
 * Lets a user set a new password for the mobile number passed in the "phone" intent extra. Each
 * password field gets a watcher that undoes a typed space and shows a warning. The confirm button
 * checks the new password with Utils.isPasword, requires the two entries to match, and only then
 * calls subPwd. subPwd posts a resetPW request; on flag "0" it opens LoginActivity with the same
 * phone number and finishes this screen.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends ActivitySupport {

    private EditText newPassword;
    private EditText conferNewPassword;
    private Button btnSure;
    /**
     * Mobile number taken from the launching intent. It is sent as mobileTel in the reset request
     * and passed on to LoginActivity.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_resetpassword_activity);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("重置密码");
        phone = getIntent().getStringExtra("phone");
        ImageButton btn_back = (ImageButton) findViewById(R.id.backImg);
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResetPasswordActivity.this.finish();
            }
        });
        btn_back.setVisibility(View.VISIBLE);
        initViews();
    }

    private void initViews() {
        newPassword = (EditText) findViewById(R.id.new_password);
        newPassword.addTextChangedListener(new TextWatcher() {
            // 记录上次合法的输入
            String passwd = "";
            // 记录输入位置，删除位置
            int location = 0;

            // Takes the text from the change's start position to the end. When that text is
            // exactly one space, as when a space is typed after "ab", the field is restored to the
            // text saved in beforeTextChanged.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 有效位置要进行判断
                String str = s.toString();
                String input = str.substring(start, str.length());
                if (input == null || input.equals(" ")) {// 判断是否为空格
                    ResetPasswordActivity.this.newPassword.setText(passwd);
                    ResetPasswordActivity.this.newPassword.setSelection(location < 1 ? 0 : location - 1);
                    Toast.makeText(ResetPasswordActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 输入前记录上次合法输入
                if (s.length() > 0) {
                    // Saves the text and cursor position before each edit, which is what
                    // onTextChanged restores when it rejects a space. An empty field resets the
                    // saved text to empty.
                    passwd = s.toString();
                    location = ResetPasswordActivity.this.newPassword.getSelectionStart();
                } else {
                    passwd = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        conferNewPassword = (EditText) findViewById(R.id.confer_new_password);
        // Same space-rejecting watcher as on the new-password field, with its own saved text and
        // cursor position.
        conferNewPassword.addTextChangedListener(new TextWatcher() {
            // 记录上次合法的输入
            String passwd = "";
            // 记录输入位置，删除位置
            int location = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 有效位置要进行判断
                String str = s.toString();
                String input = str.substring(start, str.length());
                if (input == null || input.equals(" ")) {// 判断是否为空格
                    ResetPasswordActivity.this.conferNewPassword.setText(passwd);
                    ResetPasswordActivity.this.conferNewPassword
                            .setSelection(location < 1 ? 0 : location - 1);
                    Toast.makeText(ResetPasswordActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 输入前记录上次合法输入
                if (s.length() > 0) {
                    passwd = s.toString();
                    location = ResetPasswordActivity.this.conferNewPassword.getSelectionStart();
                } else {
                    passwd = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnSure = (Button) findViewById(R.id.sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The format rule is whatever Utils.isPasword enforces on the raw text. Only after
                // it passes are the two fields compared, trimmed and ignoring letter case, so
                // "Abc123" and "abc123" count as equal.
                if (!Utils.isPasword(newPassword.getText().toString())) {
                    Toast.makeText(ResetPasswordActivity.this, "密码格式不正确！", Toast.LENGTH_SHORT).show();
                } else {
                    if (newPassword.getText().toString().trim()
                            .equalsIgnoreCase(conferNewPassword.getText().toString().trim())) {
                        subPwd();
                    } else {
                        Toast.makeText(ResetPasswordActivity.this, "两次输入密码不相同", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    private void subPwd() {
        // Posts to changePWAction.do with verbId resetPW. The password sent is the text of the
        // first field as typed.
        String url = Constant.AREA_API_INTERFACE_ADDRESS;
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("verbId", "resetPW");
        postParams.put("mobileTel", phone);
        postParams.put("passwd", newPassword.getText().toString());
        postParams.put("deviceType", "android");
        new HttpsGetDataTask(url + "/changePWAction.do", postParams, this) {
            // This override starts no progress dialog, unlike the request tasks on the other
            // screens.
            @SuppressWarnings("unchecked")
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(String result) {
                if (StringUtil.isEmpty(result)) {
                    Utils.show(getApplicationContext(), "修改密码失败！");
                } else {
                    // The response is parsed into a plain Map. A null result from JsonUtils is
                    // treated the same as an empty response.
                    Map<String, Object> map = JsonUtils.fromJson(result, Map.class);
                    if (map == null) {
                        Utils.show(getApplicationContext(), "修改密码失败！");
                        return;
                    }
                    // Concatenating with "" turns a missing flag into "null", which counts as
                    // failure. Only a flag whose text is exactly "0" succeeds.
                    if ("0".equals("" + map.get("flag"))) {
                        Utils.show(getApplicationContext(), "重置密码成功！");
                        // On success the login screen receives the same phone extra, and this
                        // screen closes so that back does not return to it.
                        Intent in = new Intent();
                        in.setClass(ResetPasswordActivity.this, LoginActivity.class);
                        in.putExtra("phone", phone);
                        startActivity(in);
                        finish();
                    } else {
                        Utils.show(getApplicationContext(), "修改密码失败！");
                    }
                }
            }
        }.execute();
    }
}
