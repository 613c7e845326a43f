/*
 * Shows one hospital's details, chosen by the hspId intent extra, and lets the user follow or
 * unfollow it, open its location in a map web page, or dial its phone. onCreate binds the views,
 * attaches click handlers and then starts an asynchronous detail request; the response is
 * flattened into jsonmap and drawn by initJson. jsonmap and isfocus are the shared state: the
 * focus icon, map link and follow requests read values that stay null until the detail response
 * has filled the map. Follow and unfollow update isfocus and the icon only when the server's err
 * text matches an exact success message.
 */
package com.dallerio.appointment.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every click on this screen, including the popup's confirm button, is handled by the single
 * onClick switch below, keyed on the view id.
 */
public class HosiptalIntroductionActivity extends ActivitySupport implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private View view;

    /**
     * Rebuilt by newPopup on each successful follow; the confirm button dismisses it.
     */
    private PopupWindow pop;
    /**
     * 项目Title
     */
    private TextView title;
    private ImageView backimg;
    /**
     * Styled name-and-grade text built in initJson.
     */
    private SpannableString msp;
    /**
     * Decor view of the window, used only as the anchor when the follow popup is shown.
     */
    private View thisview;
    /** 是否已关注 */
    private boolean isfocus;
    private TextView addres_txt;
    private TextView insurance;
    private TextView hospstatustxt;
    private ImageView hsp_focus_img; // 关注图标
    private TextView introduction_hspname; // 医院名称
    private TextView hospdevelopmenttxt;
    private TextView hospscaletxt;
    private TextView hospdepartmenttxt;
    private TextView hosphonortxt;
    private TextView hospservicetxt;
    private TextView appointruletxt;
    /**
     * Read from preferences in onCreate and may be null; it is sent unchanged in all three
     * requests.
     */
    private String userId;
    private RelativeLayout phone_rl;
    private RelativeLayout region_rl;

    private TextView hspphone;
    private TextView close;
    private ImageView hspintroduction_img;
    /**
     * Mask view made visible together with the follow popup and hidden again when it is dismissed.
     */
    private View pop_mengceng;
    /**
     * Flat copy of the detail response's data object under the JSON key names; filled by initDatas
     * and read by initJson, onClick and both focus requests.
     */
    private Map<String,String> jsonmap = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appoint_hospital_introduction);
        thisview = getWindow().getDecorView();

        userId = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId",null);
        // Views must be bound before setListner attaches handlers to them, and before initDatas,
        // whose result writes into those views.
        initViews();
        setListner();
        initDatas();
    }

    /**
     * 初始化关注医院成功弹出框
     *
     */
    private void newPopup() {
        view = LayoutInflater
                .from(HosiptalIntroductionActivity.this).inflate(
                        R.layout.focushsp_popup, null);
        // The popup is built non-focusable and then made focusable so it takes input once shown.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // The confirm button reports to this activity's onClick, whose focushsp_sure_btn case
        // dismisses pop and hides the mask.
        Button focushsp_sure_btn = (Button)view.findViewById(R.id.focushsp_sure_btn);
        focushsp_sure_btn.setOnClickListener(this);
        pop.setFocusable(true);
    }
    // 初始化页面控件
    private void initViews() {
        title = (TextView) findViewById(R.id.title);
        title.setText("医院介绍");
        close = ( TextView) findViewById(R.id.function_textview);
        close.setText("关闭");
        close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close leaves through the application object's backToMain rather than finishing
                // only this screen.
                systemApplcation.backToMain();
            }
        });

        region_rl = (RelativeLayout) findViewById(R.id.region_rl);
        phone_rl = (RelativeLayout) findViewById(R.id.phone_rl);
        backimg = (ImageView) findViewById(R.id.backImg);
        hsp_focus_img = (ImageView) findViewById(R.id.hsp_focus_img);
        hospstatustxt = (TextView) findViewById(R.id.hospstatus_txt);
        hospdevelopmenttxt = (TextView) findViewById(R.id.hospdevelopment_txt);
        hospscaletxt = (TextView) findViewById(R.id.hospscale_txt);
        hospdepartmenttxt = (TextView) findViewById(R.id.hospdepartment_txt);
        hosphonortxt = (TextView) findViewById(R.id.hosphonor_txt);
        hospservicetxt = (TextView) findViewById(R.id.hospservice_txt);
        appointruletxt = (TextView) findViewById(R.id.appointrule_txt);
        introduction_hspname = (TextView) findViewById(R.id.introduction_hspname);
        hspphone = (TextView) findViewById(R.id.hspphone);
        pop_mengceng = (View) findViewById(R.id.pop_mengceng);
        insurance = (TextView) findViewById(R.id.insurance);
        addres_txt = (TextView) findViewById(R.id.addres_txt);
        hspintroduction_img = (ImageView) findViewById(R.id.hspintroduction_img);
        // The photo URL carries the hspId extra plus a server-side default image, and the local
        // drawable is the placeholder for the loader.
        ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT + "/searchHspAction.do?verbId=getHspPhoto&hspId=" + getIntent().getStringExtra("hspId") + "&imageType=png&defaultImage=searchTreatment/images/u15.png", hspintroduction_img, this, R.drawable.plugin_camera_no_pictures);
        hspintroduction_img.setScaleType(ImageView.ScaleType.FIT_XY);
    }
    /**
     * @method 加载医院详情
     */
    public void initDatas() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "getHspDetail");
        map.put("deviceType", "android");
        // If the extra is absent, getStringExtra returns null and that null goes into the request
        // map.
        map.put("hspId", getIntent().getStringExtra("hspId"));
        Log.e("TAG","医院详情医院id=="+getIntent().getStringExtra("hspId"));
        map.put("userId", userId);
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
                + "/searchHspAction.do";
        Log.e("TAG","医院详情URL==="+httpUrl+ "?verbId=getHspDetail&deviceType=android&hspId=" + getIntent().getStringExtra("hspId")+"&userId=" + userId);
        new HttpsGetDataTask(httpUrl, map, HosiptalIntroductionActivity.this) {
            @Override
            protected void onPreExecute() {
                // The dialog is stopped first in onPostExecute, so it closes whatever the outcome.
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("TAG", "医院详情json====="+result);
                stopProgressDialog();
                // A null or blank response only logs; the user sees no message in that case.
                if (result != null && !"".equals(result.trim())) {
                    // The typed parse only gates the flow (null parse gives a toast, null data
                    // skips rendering); the values themselves are read from the raw JSONObject.
                    ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
                    if (reJson == null) {
                        Toast.makeText(HosiptalIntroductionActivity.this,
                                "加载医院信息失败！", Toast.LENGTH_LONG).show();
                        Log.i("TAG", "查询失败2");
                    } else {
                        JSONObject jo = null;
                        try {
                            jo = new JSONObject(result);
                            // flag must be the string "0"; equals against a numeric 0 from the
                            // JSON would not match and falls to the error toast.
                            if ("0".equals(jo.get("flag"))) {
                                if (reJson.getData() != null) {
                                    // Each getString throws JSONException when its key is missing,
                                    // so one absent key stops the copy part way, skips initJson
                                    // and only logs in the catch below.
                                    JSONObject ja = jo.getJSONObject("data");
                                     jsonmap.put("address",ja.getString("address"));
                                     jsonmap.put("cchtName",ja.getString("cchtName"));
                                     jsonmap.put("ccltName",ja.getString("ccltName"));
                                     jsonmap.put("commConfigUnitgradeId",ja.getString("commConfigUnitgradeId"));
                                     jsonmap.put("commConfigUnitgradeName",ja.getString("commConfigUnitgradeName"));
                                     jsonmap.put("commConfigUnittypeId",ja.getString("commConfigUnittypeId"));
                                     jsonmap.put("commConfigUnittypeName",ja.getString("commConfigUnittypeName"));
                                     jsonmap.put("dateClinicNum",ja.getString("dateClinicNum"));
                                     jsonmap.put("featureDept",ja.getString("featureDept"));
                                     jsonmap.put("hspDevelop",ja.getString("hspDevelop"));
                                     jsonmap.put("hspGeneralSituation",ja.getString("hspGeneralSituation"));
                                     jsonmap.put("hspHonor",ja.getString("hspHonor"));
                                     jsonmap.put("hspScale",ja.getString("hspScale"));
                                     jsonmap.put("hspService",ja.getString("hspService"));
                                     jsonmap.put("id",ja.getString("id"));
                                     jsonmap.put("isFocus",ja.getString("isFocus"));
                                     jsonmap.put("itemCode",ja.getString("itemCode"));
                                     jsonmap.put("itemName",ja.getString("itemName"));
                                     jsonmap.put("medicalInsurance",ja.getString("medicalInsurance"));
                                     jsonmap.put("medicalInsurancePoint",ja.getString("medicalInsurancePoint"));
                                     jsonmap.put("phone",ja.getString("phone"));
                                     jsonmap.put("registeredRule",ja.getString("registeredRule"));
                                     jsonmap.put("hspLatitude",ja.getString("hspLatitude"));
                                     jsonmap.put("hspLongitude",ja.getString("hspLongitude"));

                                    initJson();
                                }
                            } else {
                                // On a non-zero flag the server's err text is shown as is;
                                // getString throws here if err is missing, which also lands in the
                                // catch.
                                Toast.makeText(HosiptalIntroductionActivity.this,
                                        jo.getString("err"), Toast.LENGTH_LONG)
                                        .show();
                            }
                        } catch (JSONException e) {
                            Log.i("TAG", "查询失败3");
                        }
                    }

                } else {
                    Log.i("TAG", "查询失败1");
                }
            }

        }.execute();
    }

    /**
     * Expects jsonmap to be filled; isFocus must be non-null since equals is called on it, which
     * holds when called from the loader after every key was put.
     */
    public void initJson(){
        insurance.setText(jsonmap.get("medicalInsurance"));
        hospstatustxt.setText(jsonmap.get("hspGeneralSituation"));
        addres_txt.setText(jsonmap.get("address"));

        String txt;
        // The type name is appended after the grade only when it is non-empty and not the literal
        // 未评; otherwise just the grade follows the bar.
        if (jsonmap.get("commConfigUnittypeName") != null && !jsonmap.get("commConfigUnittypeName").equals("") && !jsonmap.get("commConfigUnittypeName").equals("未评")){
            txt = jsonmap.get("itemName")+"|"+jsonmap.get("commConfigUnitgradeName")+jsonmap.get("commConfigUnittypeName");
        }else {
            txt = jsonmap.get("itemName")+"|"+jsonmap.get("commConfigUnitgradeName");
        }


        msp = new SpannableString(txt);

        // Example: itemName "ABCD", grade "G1", type "T1" gives "ABCD|G1T1" with the bar at index
        // 4, so characters 0–3 get 60 px, and 5–8 get 50 px plus the hspintroductiontxt colour
        // while the bar itself stays unstyled.
        msp.setSpan(new AbsoluteSizeSpan(60), 0,txt.indexOf("|"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (txt.length() > txt.indexOf("|")){
            msp.setSpan(new AbsoluteSizeSpan(50), txt.indexOf("|")+1,txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hspintroductiontxt)), txt.indexOf("|")+1,txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        introduction_hspname.setText( msp);
        hospdevelopmenttxt.setText(jsonmap.get("hspDevelop"));
        hospscaletxt.setText(jsonmap.get("hspScale"));
        hospdepartmenttxt.setText(jsonmap.get("featureDept"));
        hosphonortxt.setText(jsonmap.get("hspHonor"));
        hospservicetxt.setText(jsonmap.get("hspService"));
        appointruletxt.setText(jsonmap.get("registeredRule"));
        hspphone.setText(jsonmap.get("phone"));
        // Only "1" counts as followed (yellow icon); any other value shows the grey icon and sets
        // isfocus false, which decides which request the next icon tap sends.
        if (jsonmap.get("isFocus").equals("1")){
            hsp_focus_img.setBackgroundResource(R.drawable.focushsp_huang);
            isfocus = true;
        }else {
            hsp_focus_img.setBackgroundResource(R.drawable.focushsp_hui);
            isfocus = false;
        }

    }

    // 设置点击事件监听
    protected void setListner() {
        hsp_focus_img.setOnClickListener(this);
        phone_rl.setOnClickListener(this);
        backimg.setOnClickListener(this);
        region_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                this.finish();
                break;
            case R.id.hsp_focus_img:
                // Login is checked through getUserInfo, while the request itself sends the userId
                // read from preferences in onCreate.
                if(getUserInfo().getUserId() == null || getUserInfo().getUserId().equals("")){
                    Utils.show(this,"请登录后再进行此操作！");
                    break;
                }
                // isfocus picks follow or unfollow, so a tap before the details load sends a
                // follow with a null hospital id.
                if (!isfocus){
                    initfocusDatas();
                }else {
                    initcancelfocusDatas();
                }
                break;
            case R.id.region_rl:
                Intent in = new Intent();
                in.setClass(HosiptalIntroductionActivity.this,HttpsWebViewActivity.class);
                String url;
                // Coordinates are used only when both are present and non-empty, e.g. latitude
                // 30.1 and longitude 120.2 give "q=30.1,120.2&name=<itemName>"; otherwise the page
                // searches by the hospital name.
                if (jsonmap.get("hspLatitude") != null && jsonmap.get("hspLongitude") != null && !jsonmap.get("hspLatitude").equals("") && !jsonmap.get("hspLongitude").equals("")){
                    url = "http://m.amap.com/?q="+jsonmap.get("hspLatitude")+","+jsonmap.get("hspLongitude")+"&name="+jsonmap.get("itemName");
                }else {
                    url = "http://mo.amap.com/search/mapview/keywords="+jsonmap.get("itemName")+"&cluster_state=5";
                }
                // The web view screen receives the target through the urlAddress extra along with
                // a fixed flag extra.
                in.putExtra("flag", "flag");
                in.putExtra("urlAddress", url);
                startActivity(in);
                break;
            case R.id.phone_rl:
                // The number comes from the label set by initJson, so only an empty label is
                // rejected.
                if (hspphone.getText().toString().equals("")){
                    Utils.show(this,"该医院没有电话信息!");
                }else {
                    // ACTION_CALL dials directly and needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ hspphone.getText().toString()));
                    startActivity(intent);
                }
                break;
            case R.id.focushsp_sure_btn:
                // Dismissing the popup and hiding the mask go together, mirroring how they were
                // shown.
                pop.dismiss();
                pop_mengceng.setVisibility(View.GONE);
            default:
                break;
        }
    }

    /**
     * @method 关注医院
     */
    public void initfocusDatas(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "focusHsp");
        map.put("deviceType", "android");
        // The hospital id comes from the detail response's id field, not the intent extra.
        map.put("hspId", jsonmap.get("id"));
        map.put("userId", userId);
        map.put("hspName",jsonmap.get("itemName"));
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
                + "/searchHspAction.do";

        new HttpsGetDataTask(httpUrl, map, HosiptalIntroductionActivity.this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }
            @Override  
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (result != null && !"".equals(result.trim())) {
                   try {
                    JSONObject json = new JSONObject(result);
                       // Success is signalled by the err field's text; getString throws if it is
                       // missing, which lands in the catch.
                       String status = json.getString("err");
                       if (status.equals("关注成功！")) {
                           // A new popup is built just before the check, so isShowing is false and
                           // the else branch shows it centred over the window with the mask
                           // visible.
                           newPopup();
                           if (pop.isShowing()) {
                               pop.dismiss();
                               pop_mengceng.setVisibility(View.GONE);
                           } else {
                               pop.showAtLocation(thisview,
                                       Gravity.CENTER, 0, 0);
                               pop_mengceng.setVisibility(View.VISIBLE);
                           }
                           isfocus = true;
                           hsp_focus_img.setBackgroundResource(R.drawable.focushsp_huang);
                       }else if (status.equals("您已关注过此医院，无需重复关注！")){
                           Toast.makeText(HosiptalIntroductionActivity.this,
                                   "您已关注过此医院，无需重复关注！", Toast.LENGTH_LONG)
                                   .show();
                       }
               } catch (JSONException e) {
                           Log.i("TAG", "查询失败，网络出错");
               }

                }else {
                        Log.i("TAG", "查询失败");
                 }
             }
         }.execute();
    }

    /**
     * @method 取消关注医院
     */
    public void initcancelfocusDatas(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "releaseFocusHsp");
        map.put("deviceType", "android");
        // Unfollow sends the same id and userId as follow but no hospital name.
        map.put("hspId", jsonmap.get("id"));
        map.put("userId", userId);
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
                + "/searchHspAction.do";
        new HttpsGetDataTask(httpUrl, map, HosiptalIntroductionActivity.this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (result != null && !"".equals(result.trim())) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String status = json.getString("err");
                        // Only this exact text resets isfocus and turns the icon grey; any other
                        // reply leaves the state unchanged.
                        if (status.equals("取消关注成功！")){
                            Toast.makeText(HosiptalIntroductionActivity.this,
                                    "取消关注成功！", Toast.LENGTH_LONG)
                                    .show();
                            isfocus = false;
                            hsp_focus_img.setBackgroundResource(R.drawable.focushsp_hui);
                        }
                    } catch (JSONException e) {
                        Log.i("TAG", "查询失败，网络出错");
                    }

                } else {
                    Log.i("TAG", "查询失败");
                }
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Any list item click simply closes this screen.
        this.finish();
    }

}
