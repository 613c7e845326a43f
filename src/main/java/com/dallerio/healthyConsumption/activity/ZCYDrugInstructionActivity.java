/*
 * Fetches an instruction sheet for one item from the server and shows it as pairs of label and
 * value text views. onCreate inflates the layout, binds the views, wires the back and close
 * buttons, then starts one HTTPS request built from the "classcode" and "itemCode" intent extras.
 * The response callback fills bean with the item name and data with the other text fields, then
 * either setView writes them and hides empty pairs, or setGone hides all six pairs. The views must
 * be bound before initDatas runs, because the callback writes into them.
 */
package com.dallerio.healthyConsumption.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.healthyConsumption.bean.ZCYDrugInstructionBean;
import com.dallerio.healthyConsumption.bean.ZCYDrugInstructionBeanTwo;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能： 中成药说明书
 * <p/>
 */
public class ZCYDrugInstructionActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backimg;
    private TextView title;
    private TextView close;
    /**
     * Value views that receive the fetched text; each one has a matching label view below.
     */
    private TextView itemName, prescroptionComposition, indications, preparation, provenance, effect;
    /**
     * Label views, always hidden together with their value view so no caption is left without its
     * text.
     */
    private TextView itemName_txt, prescroptionComposition_txt, indications_txt, preparation_txt, provenance_txt, effect_txt;
    /**
     * Replaced by the parsed first element of the response; only its itemName is shown.
     */
    private ZCYDrugInstructionBean bean = new ZCYDrugInstructionBean();
    private ZCYDrugInstructionBeanTwo data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zcy_druginstruction_activity);
        // Created before the request starts, because the callback assigns its fields directly and
        // does not create it.
        data = new ZCYDrugInstructionBeanTwo();
        data.effect = "sdf";
        // Order matters: initView binds the views that the listeners in initListener and the
        // callback in initDatas use.
        initView();
        initListener();
        initDatas();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("中成药说明书");
        backimg = (ImageView) findViewById(R.id.backImg);
        close = (TextView) findViewById(R.id.function_textview);
        close.setText("关闭");
        itemName = (TextView) findViewById(R.id.itemName);
        prescroptionComposition = (TextView) findViewById(R.id.prescroptionComposition);
        indications = (TextView) findViewById(R.id.indications);
        preparation = (TextView) findViewById(R.id.preparation);
        provenance = (TextView) findViewById(R.id.provenance);
        effect = (TextView) findViewById(R.id.effect);
        itemName_txt = (TextView) findViewById(R.id.itemName_txt);
        prescroptionComposition_txt = (TextView) findViewById(R.id.prescroptionComposition_txt);
        indications_txt = (TextView) findViewById(R.id.indications_txt);
        preparation_txt = (TextView) findViewById(R.id.preparation_txt);
        provenance_txt = (TextView) findViewById(R.id.provenance_txt);
        effect_txt = (TextView) findViewById(R.id.effect_txt);

    }

    private void initDatas() {
        Map<String, String> map = new HashMap<>();
        map.put("verbId", "kbsknowledge");
        map.put("deviceType", "android");
        // The "classcode" extra must be present, since equals is called on it; "01" maps to type
        // "1", "02" to "2", and any other code to "3".
        if (getIntent().getStringExtra("classcode").equals("01")) {
            map.put("type", "1");
        } else if (getIntent().getStringExtra("classcode").equals("02")) {
            map.put("type", "2");
        } else {
            map.put("type", "3");
        }
        map.put("itemCode", getIntent().getStringExtra("itemCode"));

        // The request goes to the configured base address plus "/dict.do", with the map entries as
        // its parameters.
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/dict.do";
        HttpsGetDataTask hgdt = new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                // The dialog shown here is closed at the start of onPostExecute, whatever the
                // outcome.
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String jsonstr) {
                Log.e("TAG", "药品说明书json====" + jsonstr);
                stopProgressDialog();
                // An empty response shows a failure toast and leaves the views as the layout
                // defines them.
                if (StringUtil.isEmpty(jsonstr)) {
                    Toast.makeText(ZCYDrugInstructionActivity.this, "获取明细失败！", Toast.LENGTH_LONG).show();
                } else {
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(jsonstr);
                        // The flag is compared as the string "0", so a numeric 0 in the JSON would
                        // not count as success.
                        if ("0".equals(jo.get("flag"))) {
                            // The expected shape is
                            // {"flag":"0","data":[[{...item...},{...details...}]]}: the first
                            // element of "data" is itself an array, whose element 0 becomes bean
                            // and whose element 1 is read key by key.
                            JSONArray jas = (JSONArray) jo.getJSONArray("data").get(0);
                            // 遍历json
                            if (jas != null && jas.length() > 0) {
                                bean = JsonUtils.fromJson(jas.get(0).toString(), ZCYDrugInstructionBean.class);
                                JSONObject object = (JSONObject) jas.get(1);
                                // getString throws if a key is absent, and the empty catch below
                                // then ends parsing silently, so setView never runs and the views
                                // stay as they were.
                                data.comments = object.getString("comments");
                                data.effect = object.getString("effect");
                                data.indications = object.getString("indications");
                                data.itemId = object.getString("itemId");
                                data.preparation = object.getString("preparation");
                                data.prescroptionComposition = object.getString("prescroptionComposition");
                                data.provenance = object.getString("provenance");
                                data.usage = object.getString("usage");
                                setView();
                            } else {
                                // An empty inner array means there is nothing to show, so every
                                // pair is hidden.
                                setGone();
                            }
                        } else {
                            // 提示后台出错信息
                            Toast.makeText(ZCYDrugInstructionActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                            // Any flag other than "0" shows the server's "err" text, then hides
                            // every pair.
                            setGone();
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        };

        // Runs the request asynchronously; the results arrive later in onPostExecute.
        hgdt.execute();
    }

    /**
     * Hides all six label and value pairs.
     */
    private void setGone() {
        itemName_txt.setVisibility(View.GONE);
        itemName.setVisibility(View.GONE);
        prescroptionComposition_txt.setVisibility(View.GONE);
        prescroptionComposition.setVisibility(View.GONE);
        indications_txt.setVisibility(View.GONE);
        indications.setVisibility(View.GONE);
        preparation_txt.setVisibility(View.GONE);
        preparation.setVisibility(View.GONE);
        provenance_txt.setVisibility(View.GONE);
        provenance.setVisibility(View.GONE);
        effect_txt.setVisibility(View.GONE);
        effect.setVisibility(View.GONE);
    }

    /**
     * Writes each value and then hides any pair whose shown text is empty.
     */
    private void setView() {
        itemName.setText(bean.itemName);// 药品名称
        prescroptionComposition.setText(data.prescroptionComposition);// 处方组成
        indications.setText(data.indications);// 适应症/功能与主治
        preparation.setText(data.preparation);// 剂型
        provenance.setText(data.provenance);// 来源
        effect.setText(data.effect);// 功效

        // Checking the displayed text covers both null and "" values, because TextView shows a
        // null text as an empty string.
        if (itemName.getText().toString().equals("")) {
            itemName_txt.setVisibility(View.GONE);
            itemName.setVisibility(View.GONE);
        }

        if (prescroptionComposition.getText().toString().equals("")) {
            prescroptionComposition_txt.setVisibility(View.GONE);
            prescroptionComposition.setVisibility(View.GONE);
        }
        if (indications.getText().toString().equals("")) {
            indications_txt.setVisibility(View.GONE);
            indications.setVisibility(View.GONE);
        }
        if (preparation.getText().toString().equals("")) {
            preparation_txt.setVisibility(View.GONE);
            preparation.setVisibility(View.GONE);
        }
        if (provenance.getText().toString().equals("")) {
            provenance_txt.setVisibility(View.GONE);
            provenance.setVisibility(View.GONE);
        }
        if (effect.getText().toString().equals("")) {
            effect_txt.setVisibility(View.GONE);
            effect.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        backimg.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back closes only this screen, while the close text hands off to
        // systemApplcation.backToMain.
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.function_textview:
                systemApplcation.backToMain();
                break;
        }
    }
}
