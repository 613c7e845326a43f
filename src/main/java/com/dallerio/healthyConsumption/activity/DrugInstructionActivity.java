/*
 * Shows one drug's instruction sheet, fetched from the area API's dictionary endpoint using the
 * item code and class code passed in the launching intent. onCreate binds the views, attaches
 * click handlers, then starts the request. When a successful response arrives, its first data
 * record is parsed into a DrugInstructionBean and copied into the value views. Rows whose value is
 * empty, and every row when there is no record or the server reports failure, are hidden. The back
 * image closes only this screen, while the close text calls the application object's backToMain.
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
import com.dallerio.healthyConsumption.bean.DrugInstructionBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugInstructionActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backimg;
    private TextView close, title;
    /**
     * Each section is a pair: the plain-named view receives the bean's text, while the matching
     * _txt view is only ever shown or hidden together with it.
     */
    private TextView commonName,commonName_txt, mainIngredients,mainIngredients_txt, indications,indications_txt, dosage, dosage_txt, sideEffects,
            sideEffects_txt, contraindication,contraindication_txt, manufacturerName,manufacturerName_txt;

    /**
     * Holds the record parsed from the latest successful response; setView reads it, so it must be
     * assigned before setView runs.
     */
    private DrugInstructionBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.druginstruction_activity);
        // Views are bound first because initListener and the request callback both dereference
        // these fields.
        initView();
        initListener();
        initDatas();
    }

    private void initView() {
        title = (TextView) this.findViewById(R.id.title);
        title.setText("西药说明书");
        backimg = (ImageView) this.findViewById(R.id.backImg);
        close = (TextView) this.findViewById(R.id.function_textview);
        close.setText("关闭");

        commonName = (TextView) this.findViewById(R.id.commonName);
        mainIngredients = (TextView) this.findViewById(R.id.mainIngredients);
        indications = (TextView) this.findViewById(R.id.indications);
        dosage = (TextView) this.findViewById(R.id.dosage);
        sideEffects = (TextView) this.findViewById(R.id.sideEffects);
        contraindication = (TextView) this.findViewById(R.id.contraindication);
        manufacturerName = (TextView) this.findViewById(R.id.manufacturerName);
        
        commonName_txt = (TextView) this.findViewById(R.id.commonName_txt);
        mainIngredients_txt = (TextView) this.findViewById(R.id.mainIngredients_txt);
        indications_txt = (TextView) this.findViewById(R.id.indications_txt);
        dosage_txt = (TextView) this.findViewById(R.id.dosage_txt);
        sideEffects_txt = (TextView) this.findViewById(R.id.sideEffects_txt);
        contraindication_txt = (TextView) this.findViewById(R.id.contraindication_txt);
        manufacturerName_txt = (TextView) this.findViewById(R.id.manufacturerName_txt);
        
    }

    private void initDatas() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "kbsknowledge");
        map.put("deviceType", "android");
        // A classcode of exactly "01" sends type 1; any other value, such as "02", sends type 2.
        if (getIntent().getStringExtra("classcode").equals("01")) {
            map.put("type", "1");
        } else {
            map.put("type", "2");
        }
        map.put("itemCode", getIntent().getStringExtra("itemCode"));
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/dict.do";
        // The anonymous subclass starts the progress dialog before the request and stops it as the
        // first step of the result callback, so the dialog is dismissed on every outcome path.
        new HttpsGetDataTask(httpUrl, map, this) {

            protected void onPreExecute() {
                startProgressDialog();
            }

            protected void onPostExecute(String json) {
                Log.e("TAG", "药品说明书json====" + json);
                stopProgressDialog();
                // An empty response gets only a toast, and the detail rows keep their layout
                // state.
                if (StringUtil.isEmpty(json)) {
                    Toast.makeText(DrugInstructionActivity.this, "获取明细失败！", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONObject jo = new JSONObject(json);
                        JSONArray ja = jo.getJSONArray("data");
                        // The success test compares the string "0" with the raw flag value, so it
                        // passes only when the server sends flag as a JSON string; a numeric 0
                        // would be an Integer and fall into the error branch.
                        if ("0".equals(jo.get("flag"))) {
                            if (ja != null && ja.length() > 0) {
                                // Only the first element of the data array is used; any further
                                // records are ignored.
                                bean = JsonUtils.fromJson(ja.get(0).toString(), DrugInstructionBean.class);
                                setView();
                            } else {
                                setGone();
                            }
                        } else {
                            // The server's err text is shown and every row is hidden.
                            Toast.makeText(DrugInstructionActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                            setGone();
                        }
                    } catch (JSONException e) {
                    }
                }
            }

        }.execute();
    }

    /**
     * Hides every label and value pair, leaving the screen with only its title bar.
     */
    private void setGone() {
        commonName_txt.setVisibility(View.GONE);
        commonName.setVisibility(View.GONE);
        mainIngredients_txt.setVisibility(View.GONE);
        mainIngredients.setVisibility(View.GONE);
        indications_txt.setVisibility(View.GONE);
        indications.setVisibility(View.GONE);
        dosage_txt.setVisibility(View.GONE);
        dosage.setVisibility(View.GONE);
        sideEffects_txt.setVisibility(View.GONE);
        sideEffects.setVisibility(View.GONE);
        contraindication_txt.setVisibility(View.GONE);
        contraindication.setVisibility(View.GONE);
        manufacturerName_txt.setVisibility(View.GONE);
        manufacturerName.setVisibility(View.GONE);
    }

    /**
     * Each value is written first and its pair is hidden afterward if the displayed text is empty.
     * A null bean field also leads to hiding, because TextView shows null as empty text. For
     * example, a null sideEffects hides both sideEffects and sideEffects_txt.
     */
    private void setView() {
        commonName.setText(bean.commonName);
        mainIngredients.setText(bean.mainIngredients);
        indications.setText(bean.indications);
        dosage.setText(bean.dosage);
        sideEffects.setText(bean.sideEffects);
        contraindication.setText(bean.contraindication);
        manufacturerName.setText(bean.manufacturerName);
        
        if(commonName.getText().toString().equals("")){
        	commonName_txt.setVisibility(View.GONE);
            commonName.setVisibility(View.GONE);
        }
        if(mainIngredients.getText().toString().equals("")){
        	mainIngredients_txt.setVisibility(View.GONE);
            mainIngredients.setVisibility(View.GONE);
        }
        if(indications.getText().toString().equals("")){
        	indications_txt.setVisibility(View.GONE);
            indications.setVisibility(View.GONE);
        }
        if(dosage.getText().toString().equals("")){
        	dosage_txt.setVisibility(View.GONE);
            dosage.setVisibility(View.GONE);
        }
        if(sideEffects.getText().toString().equals("")){
        	sideEffects_txt.setVisibility(View.GONE);
            sideEffects.setVisibility(View.GONE);
        }
        if(contraindication.getText().toString().equals("")){
        	contraindication_txt.setVisibility(View.GONE);
            contraindication.setVisibility(View.GONE);
        }
        if(manufacturerName.getText().toString().equals("")){
        	manufacturerName_txt.setVisibility(View.GONE);
            manufacturerName.setVisibility(View.GONE);
        }
        
    }

    private void initListener() {
        // Only these two views get listeners, so onClick needs no other cases.
        backimg.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.backImg:
            // Finishes only this activity and returns to whichever screen launched it.
            finish();
            break;
        case R.id.function_textview:
            // Unlike the back image, the close text hands navigation to the application object.
            systemApplcation.backToMain();
            break;
        }
    }
}
