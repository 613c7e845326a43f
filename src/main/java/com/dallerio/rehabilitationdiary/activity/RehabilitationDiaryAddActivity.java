/*
 * Adds a new rehabilitation diary entry or edits an existing one, depending on the "flag" intent
 * extra. With "1" it saves a new entry. With "2" it pre-fills the fields from the title and
 * content extras and sends a modify request for the entry named by the "id" extra. The submit
 * button first checks that both fields are non-empty, then sends the form to
 * RehabilitationDiaryAction.do through an HttpsGetDataTask with verbId "save" or "modify". A reply
 * whose flag is "0" closes the screen; any other reply shows the server's err text.
 */
package com.dallerio.rehabilitationdiary.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加康复日记
 */
public class RehabilitationDiaryAddActivity extends ActivitySupport implements View.OnClickListener {
    /**
     * close is the header's function text view, relabelled here so it acts as a close button.
     */
    private TextView title, close;
    private ImageView backimg;
    private Button adddiary_btn;
    /**
     * Read from the intent in initView; initView and onClick compare it to "1" and "2" to choose
     * between adding and modifying.
     */
    private String flag = "";
    private EditText edittitle, editcontent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rehabilitationdiaryaddactivity);
        initView();
        setListener();
    }

    private void initView() {
        // Must be read before the flag comparison further down, which decides whether the fields
        // are pre-filled.
        flag = getIntent().getStringExtra("flag");
        title = (TextView) findViewById(R.id.title);
        close = (TextView) findViewById(R.id.function_textview);
        close.setText("关闭");
        title.setText("添加日记");

        backimg = (ImageView) findViewById(R.id.backImg);

        edittitle = (EditText) findViewById(R.id.edit_title);
        editcontent = (EditText) findViewById(R.id.edit_content);
        adddiary_btn = (Button) findViewById(R.id.adddiary_btn);

        // In modify mode the fields start with the existing title and content and the header
        // switches to the modify label; otherwise the fields start empty.
        if (flag.equals("2")) {
            edittitle.setText(getIntent().getStringExtra("title"));
            editcontent.setText(getIntent().getStringExtra("content"));
            title.setText("修改日记");
        }
    }

    private void setListener() {
        close.setOnClickListener(this);
        backimg.setOnClickListener(this);
        adddiary_btn.setOnClickListener(this);
    }

    /**
     * Builds the save request from the current user's id, a fixed tenantId and the entered text,
     * then runs it as a task. The progress dialog is shown before the request and hidden when the
     * result arrives.
     */
    public void addDatas(String title, String content) {
        String userId = getUserInfo().getUserId();
        Map<String, String> map = new HashMap<String, String>();
        // 添加查询参数
        map.put("verbId", "save");
        map.put("phoneUserId", userId);
        map.put("tenantId", "009");
        map.put("title", title);
        map.put("content", content);
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/RehabilitationDiaryAction.do";
        HttpsGetDataTask getDataTask = new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                // A null or blank reply counts as a failed add and shows a toast; a reply that is
                // not valid JSON shows nothing.
                if (null != result && !"".equals(result.trim())) {
                    JSONObject jo;
                    try {
                        jo = new JSONObject(result);
                        // The server signals success with flag "0", after which the activity
                        // finishes and returns to the previous screen.
                        if (jo.get("flag").equals("0")) {
                            finish();
                        } else {
                            Toast.makeText(RehabilitationDiaryAddActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                    }
                } else {
                    Toast.makeText(RehabilitationDiaryAddActivity.this, "添加失败！", Toast.LENGTH_LONG).show();
                }
            }
        };
        getDataTask.execute();
    }

    /**
     * Sends the same request as addDatas, but with verbId "modify" and the entry id from the
     * caller's "id" extra, so the server updates that entry instead of creating one.
     */
    public void modifyDatas(String title, String content) {
        String userId = getUserInfo().getUserId();
        Map<String, String> map = new HashMap<String, String>();
        // 添加查询参数
        map.put("verbId", "modify");
        map.put("id", getIntent().getStringExtra("id"));
        map.put("phoneUserId", userId);
        map.put("tenantId", "009");
        map.put("title", title);
        map.put("content", content);
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/RehabilitationDiaryAction.do";
        HttpsGetDataTask getDataTask = new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (null != result && !"".equals(result.trim())) {
                    JSONObject jo;
                    try {
                        jo = new JSONObject(result);
                        if (jo.get("flag").equals("0")) {
                            finish();
                        } else {
                            Toast.makeText(RehabilitationDiaryAddActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        // An unparseable reply is only logged here; the user sees no message.
                        Log.i("TAG", "查询失败3");
                    }
                } else {
                    Toast.makeText(RehabilitationDiaryAddActivity.this, "修改失败！", Toast.LENGTH_LONG).show();
                }
            }
        };
        getDataTask.execute();
    }

    @Override
    public void onClick(View v) {
        // Back and close both leave without sending anything.
        switch (v.getId()) {
            case R.id.backImg:
            case R.id.function_textview:
                finish();
                break;
            case R.id.adddiary_btn:
                // The title is checked first, so with both fields empty only the missing-title
                // toast appears. The text is not trimmed, so a field holding only spaces passes.
                if (edittitle.getText().toString().equals("")) {
                    Toast.makeText(RehabilitationDiaryAddActivity.this, "标题为空", Toast.LENGTH_LONG).show();
                } else if (editcontent.getText().toString().equals("")) {
                    Toast.makeText(RehabilitationDiaryAddActivity.this, "内容为空", Toast.LENGTH_LONG).show();
                } else if (flag.equals("1")) {
                    addDatas(edittitle.getText().toString(), editcontent.getText().toString());
                } else if (flag.equals("2")) {
                    modifyDatas(edittitle.getText().toString(), editcontent.getText().toString());
                }
                break;
        }
    }
}
