/*
 * Shows a herbal instruction sheet for one item chosen by the itemCode and classcode extras.
 * initDatas sends the same kind of dict.do "kbsknowledge" request as the other instruction screen,
 * but here "data" holds plain objects. The fourteen keys of its first element are copied by hand
 * into bean. setView then fills ten label/value pairs and hides any pair left with empty text, and
 * setGone hides every pair when the data is empty or the server reports an error.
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
import com.dallerio.healthyConsumption.bean.ZCaoYDrugBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能： 中药说明书
 * <p/>
 * */
public class ZCaoYDrugInstructionActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backimg;
    private TextView title;
    private TextView close;
    /**
     * Ten value views, each paired by position with a label view on the next line, so that setView
     * and setGone can hide each pair as a unit.
     */
    private TextView itemName, aliases, genus, provenance, effect, taste, indications, identification, famousDemonstration, resources;
    private TextView itemName_txt, aliases_txt, genus_txt, provenance_txt, effect_txt, taste_txt, indications_txt, identification_txt, famousDemonstration_txt, resources_txt;
    /**
     * Created empty so that the response callback can assign its fields directly, without building
     * a new bean.
     */
    private ZCaoYDrugBean bean = new ZCaoYDrugBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches this content view
        // and returns null otherwise.
        setContentView(R.layout.zcaoy_druginstruction_activity);
        initView();
        initListener();
        initDatas();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("草药说明书");
        backimg = (ImageView) findViewById(R.id.backImg);
        close = (TextView) findViewById(R.id.function_textview);
        close.setText("关闭");
        itemName = (TextView) findViewById(R.id.itemName);
        aliases = (TextView) findViewById(R.id.aliases);
        genus = (TextView) findViewById(R.id.genus);
        provenance = (TextView) findViewById(R.id.provenance);
        effect = (TextView) findViewById(R.id.effect);
        taste = (TextView) findViewById(R.id.taste);
        indications = (TextView) findViewById(R.id.indications);
        identification = (TextView) findViewById(R.id.identification);
        famousDemonstration = (TextView) findViewById(R.id.famousDemonstration);
        resources = (TextView) findViewById(R.id.resources);
        itemName_txt = (TextView) findViewById(R.id.itemName_txt);
        aliases_txt = (TextView) findViewById(R.id.aliases_txt);
        genus_txt = (TextView) findViewById(R.id.genus_txt);
        provenance_txt = (TextView) findViewById(R.id.provenance_txt);
        effect_txt = (TextView) findViewById(R.id.effect_txt);
        taste_txt = (TextView) findViewById(R.id.taste_txt);
        indications_txt = (TextView) findViewById(R.id.indications_txt);
        identification_txt = (TextView) findViewById(R.id.identification_txt);
        famousDemonstration_txt = (TextView) findViewById(R.id.famousDemonstration_txt);
        resources_txt = (TextView) findViewById(R.id.resources_txt);
    }

    private void initDatas() {
        Map<String, String> map = new HashMap<>();
        map.put("verbId", "kbsknowledge");
        map.put("deviceType", "android");
        // classcode must be non-null for equals to work. The bill list opens this screen with
        // "03", which falls to the else branch and sends type "3".
        if (getIntent().getStringExtra("classcode").equals("01")) {
            map.put("type", "1");
        } else if (getIntent().getStringExtra("classcode").equals("02")) {
            map.put("type", "2");
        } else {
            map.put("type", "3");
        }
        map.put("itemCode", getIntent().getStringExtra("itemCode"));

        // The endpoint and verb are the same as for the other instruction screen; the type value
        // tells the server which kind of sheet to return.
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/dict.do";
        HttpsGetDataTask hgdt = new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String jsonstr) {
                Log.e("TAG", "药品说明书json====" + jsonstr);
                stopProgressDialog();
                if (StringUtil.isEmpty(jsonstr)) {
                    Toast.makeText(ZCaoYDrugInstructionActivity.this, "获取明细失败！", Toast.LENGTH_LONG).show();
                } else {
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(jsonstr);
                        // "data" is read before "flag", so a response that lacks it ends in the
                        // ignored JSONException and no error toast is shown.
                        JSONArray ja = jo.getJSONArray("data");
                        if ("0".equals(jo.get("flag"))) {
                            // 遍历json
                            if (ja != null && ja.length() > 0) {
                                // Expects a shape like {"flag":"0","data":[{...}]}; only the first
                                // element is read, and any later ones are ignored.
                                JSONObject object = (JSONObject) ja.get(0);
                                // getString throws JSONException for any missing key, so all
                                // fourteen must be present or setView is never reached. inputCode,
                                // itemId, levelId and parentItemId are stored, but this screen
                                // does not display them.
                                bean.aliases = object.getString("aliases");
                                bean.effect = object.getString("effect");
                                bean.famousDemonstration = object.getString("famousDemonstration");
                                bean.genus = object.getString("genus");
                                bean.identification = object.getString("identification");
                                bean.indications = object.getString("indications");
                                bean.inputCode = object.getString("inputCode");
                                bean.itemId = object.getString("itemId");
                                bean.levelId = object.getString("levelId");
                                bean.parentItemId = object.getString("parentItemId");
                                bean.provenance = object.getString("provenance");
                                bean.resources = object.getString("resources");
                                bean.taste = object.getString("taste");
                                bean.itemName = object.getString("itemName");
                                setView();
                            } else {
                                // A successful but empty "data" array hides all ten pairs instead
                                // of showing empty labels.
                                setGone();
                            }
                        } else {
                            // 提示后台出错信息
                            Toast.makeText(ZCaoYDrugInstructionActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                            // The server's err text is shown, and all pairs are hidden so that no
                            // labels appear without values.
                            setGone();
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        };

        hgdt.execute();
    }

    /**
     * Hides each of the ten label/value pairs. It is used for an empty result and for a server
     * error.
     */
    private void setGone() {
        itemName_txt.setVisibility(View.GONE);
        itemName.setVisibility(View.GONE);
        aliases_txt.setVisibility(View.GONE);
        aliases.setVisibility(View.GONE);
        genus_txt.setVisibility(View.GONE);
        genus.setVisibility(View.GONE);
        provenance_txt.setVisibility(View.GONE);
        provenance.setVisibility(View.GONE);
        effect_txt.setVisibility(View.GONE);
        effect.setVisibility(View.GONE);
        taste_txt.setVisibility(View.GONE);
        taste.setVisibility(View.GONE);
        indications_txt.setVisibility(View.GONE);
        indications.setVisibility(View.GONE);
        identification_txt.setVisibility(View.GONE);
        identification.setVisibility(View.GONE);
        famousDemonstration_txt.setVisibility(View.GONE);
        famousDemonstration.setVisibility(View.GONE);
        resources_txt.setVisibility(View.GONE);
        resources.setVisibility(View.GONE);
    }

    /**
     * Fills all ten value views from bean and then hides each pair whose text ended up empty. A
     * null field also counts as empty here, because TextView shows null as empty text.
     */
    private void setView() {
        itemName.setText(bean.itemName);// 药品名称
        aliases.setText(bean.aliases);// 别名
        genus.setText(bean.genus);// 属性
        provenance.setText(bean.provenance);// 产地
        effect.setText(bean.effect);// 效果
        taste.setText(bean.taste);// 味道
        indications.setText(bean.indications);// 适应症
        identification.setText(bean.identification);// 鉴别
        famousDemonstration.setText(bean.famousDemonstration);// 名家论述
        resources.setText(bean.resources);// 资源

        // Each check reads the view's current text, so the order matters: the setText calls above
        // must run first.
        if (itemName.getText().toString().equals("")) {
            itemName_txt.setVisibility(View.GONE);
            itemName.setVisibility(View.GONE);
        }

        if (aliases.getText().toString().equals("")) {
            aliases_txt.setVisibility(View.GONE);
            aliases.setVisibility(View.GONE);
        }
        if (genus.getText().toString().equals("")) {
            genus_txt.setVisibility(View.GONE);
            genus.setVisibility(View.GONE);
        }
        if (provenance.getText().toString().equals("")) {
            provenance_txt.setVisibility(View.GONE);
            provenance.setVisibility(View.GONE);
        }
        if (effect.getText().toString().equals("")) {
            effect_txt.setVisibility(View.GONE);
            effect.setVisibility(View.GONE);
        }
        if (taste.getText().toString().equals("")) {
            taste_txt.setVisibility(View.GONE);
            taste.setVisibility(View.GONE);
        }
        if (indications.getText().toString().equals("")) {
            indications_txt.setVisibility(View.GONE);
            indications.setVisibility(View.GONE);
        }
        if (identification.getText().toString().equals("")) {
            identification_txt.setVisibility(View.GONE);
            identification.setVisibility(View.GONE);
        }
        if (famousDemonstration.getText().toString().equals("")) {
            famousDemonstration_txt.setVisibility(View.GONE);
            famousDemonstration.setVisibility(View.GONE);
        }
        if (resources.getText().toString().equals("")) {
            resources_txt.setVisibility(View.GONE);
            resources.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners go on the header controls only. Both are found in initView, which must run before
     * this.
     */
    private void initListener() {
        backimg.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back finishes this screen and returns to the bill list, while close calls
        // systemApplcation.backToMain().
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
