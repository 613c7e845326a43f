/*
 * Shows one diary entry read from the intent's title, createtime and content extras, and offers
 * delete and modify through a popup menu. The header text opens the menu below itself and reveals
 * the pop_mengceng overlay; choosing an item dismisses both. Delete posts verbId "delete" with the
 * entry's id to RehabilitationDiaryAction.do and finishes on success. Modify opens
 * RehabilitationDiaryAddActivity in mode "2" with the same extras so the entry can be edited
 * there.
 */
package com.dallerio.rehabilitationdiary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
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

public class RehabilitationDiaryEditActivity extends ActivitySupport implements View.OnClickListener {
    private TextView edit_title_txt, edit_createtime_txt, edit_content_txt, title;
    private ImageView backimg;
    private TextView close;
    /**
     * Overlay view shown while the menu is open and hidden again when a menu item is picked.
     */
    private View pop_mengceng;
    /**
     * A new popup is created each time the menu opens; delete and modify dismiss whichever one was
     * opened last.
     */
    private PopupWindow menuPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rehabilitationdiaryeditactivity);
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Inflates the menu layout and wires its delete and modify items to this activity's onClick.
     * It then shows the menu below the tapped view, one third of the display width wide; for
     * example, a 1080-pixel display gives a 360-pixel menu. The last constructor argument makes
     * the popup focusable.
     */
    private void morePopup(View view) {
        View popupView = LayoutInflater.from(RehabilitationDiaryEditActivity.this).inflate(R.layout.rehabilitationdiaryedit_menu_popupwindow, null);
        TextView deleteTv = (TextView) popupView.findViewById(R.id.delete);
        TextView modifyTv = (TextView) popupView.findViewById(R.id.modify);
        modifyTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        menuPopup = new PopupWindow(popupView, width / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuPopup.showAsDropDown(view);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        close = (TextView) findViewById(R.id.function_textview);
        close.setText("编辑");

        title.setText("康复日记");
        backimg = (ImageView) findViewById(R.id.backImg);
        edit_title_txt = (TextView) findViewById(R.id.edit_title_txt);
        edit_createtime_txt = (TextView) findViewById(R.id.edit_createtime_txt);
        edit_content_txt = (TextView) findViewById(R.id.edit_content_txt);
        // Every shown value comes from the launching intent; nothing is fetched from the server
        // here.
        edit_title_txt.setText(getIntent().getStringExtra("title"));
        edit_createtime_txt.setText(getIntent().getStringExtra("createtime"));
        edit_content_txt.setText(getIntent().getStringExtra("content"));
        pop_mengceng = findViewById(R.id.pop_mengceng);
    }

    /**
     * Deletes the single entry named by the "id" extra. Flag "0" in the reply closes the screen,
     * any other flag shows the err text, and a null or blank reply shows a failure toast.
     */
    public void delDatas() {
        Map<String, String> map = new HashMap<String, String>();
        // 添加查询参数
        map.put("verbId", "delete");
        map.put("id", getIntent().getStringExtra("id"));
        map.put("deviceId", "android");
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
                            Toast.makeText(RehabilitationDiaryEditActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                    }
                } else {
                    Toast.makeText(RehabilitationDiaryEditActivity.this, "删除失败！", Toast.LENGTH_LONG).show();
                }
            }
        };
        getDataTask.execute();
    }

    private void setListener() {
        close.setOnClickListener(this);
        backimg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            // The popup items register this same listener, so their ids are handled in this switch
            // too.
            case R.id.function_textview:
                morePopup(v);
                pop_mengceng.setVisibility(View.VISIBLE);
                break;
            // The menu is dismissed and the overlay hidden before the request's progress dialog
            // appears.
            case R.id.delete:
                menuPopup.dismiss();
                pop_mengceng.setVisibility(View.GONE);
                delDatas();
                break;
            case R.id.modify:
                menuPopup.dismiss();
                pop_mengceng.setVisibility(View.GONE);
                // Forwards all four extras and mode "2", so the add screen pre-fills its fields
                // and sends a modify for this id. This activity stays open underneath.
                Intent intent = new Intent(RehabilitationDiaryEditActivity.this, RehabilitationDiaryAddActivity.class);
                intent.putExtra("flag", "2");
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.putExtra("createtime", getIntent().getStringExtra("createtime"));
                intent.putExtra("content", getIntent().getStringExtra("content"));
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
                break;

        }
    }
}
