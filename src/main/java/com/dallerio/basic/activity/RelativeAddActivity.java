/*
 * Collects a relative's name, ID number, mobile number and relationship, then posts a focusApply
 * request so the logged-in user can follow that relative. Tapping the relationship field fetches
 * the options with a findRelation request and stores them in commRelationList. The handler then
 * opens a bottom popup of radio buttons, and confirming in that popup fills relation and
 * relationId. The submit button validates the fields in a fixed order and calls submit() only if
 * every check passes. Both network calls run in HttpsGetDataTask subclasses whose onPostExecute
 * callbacks update this activity's fields and views.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.CommConfigRelationship;
import com.dallerio.common.Constant;
import com.dallerio.commonpatient.bean.CommonRelationBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.VerifyIdCard;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelativeAddActivity extends ActivitySupport implements Handler.Callback, View.OnClickListener{
    /**
     * Built in onCreate with this activity as its callback, so INIT_RELATIONSHIP_SUCCESS messages
     * from the network callback and from onActivityResult are handled in handleMessage on the
     * thread that created it.
     */
    private Handler handler;
    /**
     * Relationship options from the latest findRelation response. A radio button's id is its index
     * in this list, and the popup's confirm listener relies on that mapping.
     */
    private List<CommonRelationBean> commRelationList = new ArrayList<CommonRelationBean>();
    private PopupWindow popupWindow;
    private TextView close;
    private EditText nameView,idNoView,telView,relationView;
    private Button addBtn;
    /**
     * Form values captured at submit time. relation and relationId stay null until the popup's
     * confirm button sets them, so submission is blocked until a relationship has been chosen.
     */
    private String name,relation,relationId,idNo,tel;
    //成功
    private final static int INIT_RELATIONSHIP_SUCCESS = 1;
    /**
     * Request code matched in onActivityResult. A RESULT_OK result with this code that carries a
     * relationShip extra posts the same message that opens the relationship popup.
     */
    private final static int RELATION_SELECT = R.dimen.dpx_390;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_relative_add);
        TextView v = (TextView) findViewById(R.id.title);
        v.setText("关注亲友");
        ImageButton ib_back = (ImageButton) findViewById(R.id.backImg);
        ib_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RelativeAddActivity.this.finish();
            }
        });
        // Created before initViews, so the handler already exists before any click can start a
        // request that posts to it.
        handler = new Handler(this);
        initViews();
        initData();
    }

    private void initData() {

    }

    private void initViews() {
        close = (TextView) findViewById(R.id.function_textview);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaves the form through the application's backToMain instead of just finishing
                // this activity.
                systemApplcation.backToMain();
            }
        });
        nameView = (EditText) findViewById(R.id.re_ed_name);
        idNoView = (EditText) findViewById(R.id.re_ed_id_no);
        telView = (EditText) findViewById(R.id.re_ed_mobiletel);
        relationView = (EditText) findViewById(R.id.re_ed_relation);
        // A click on the relationship field loads the options and opens the picker through
        // onClick.
        relationView.setOnClickListener(this);
        addBtn = (Button) findViewById(R.id.submit_focus);
        addBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this dispatcher: the relationship field starts the option
        // fetch, and the submit button runs validation.
        switch (v.getId()) {
            case R.id.re_ed_relation:
                initRelationShip();
                break;

            case R.id.submit_focus://提交
                // Checks run in order (name, ID number, mobile number, relationship) and stop at
                // the first failure with one message. When an earlier field fails, the later
                // fields are not read.
                name = nameView.getText().toString().trim();
                if(NaNN.isNull(name)){
                    Utils.show(getApplicationContext(), "姓名不能为空！");
                    return;
                }
                idNo = idNoView.getText().toString().trim();
                if(NaNN.isNotNull(idNo)){
                    // A non-empty ID number must also pass VerifyIdCard.verify. An empty one is
                    // rejected in the else branch below.
                    boolean status = VerifyIdCard.verify(idNo);
                    if(!status){
                        Utils.show(getApplicationContext(), "身份证号码格式不正确！");
                        return;
                    }
                }else{
                    Utils.show(getApplicationContext(), "身份证号不能为空！");
                    return;
                }
                tel = telView.getText().toString().trim();
                if(NaNN.isNull(tel)){
                    Utils.show(getApplicationContext(), "请输入手机号码！");
                    return;
                }else{
                    // Format check done by isMobileNO. For example, 13812345678 passes and
                    // 12812345678 fails.
                    if(!isMobileNO(tel)){
                        Utils.show(getApplicationContext(), "手机号码格式不正确！");
                        return;
                    }
                }
                // Both values come only from the popup's confirm button. If either is empty, no
                // relationship has been confirmed yet.
                if(NaNN.isNull(relation) || NaNN.isNull(relationId)){
                    Utils.show(getApplicationContext(), "请选择关系！");
                    return;
                }
                submit();
                break;
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler also run its own handleMessage after this callback.
        switch (msg.what) {
        case INIT_RELATIONSHIP_SUCCESS: // 成功
            // Passes the relationship field so the popup's confirm button can write the chosen
            // name into it.
            addPatientPopupWindow(relationView);
            break;
        default:
            break;
        }
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RELATION_SELECT:
                if (resultCode == RESULT_OK) {
                    try {
                        // A missing extras bundle or a wrong type throws here and is only logged.
                        // A null relationship object sends no message.
                        CommConfigRelationship hsp = (CommConfigRelationship)data.getExtras().getSerializable("relationShip");
                        if(hsp != null) {
                            Message msg = new Message();
                            msg.what = INIT_RELATIONSHIP_SUCCESS;
                            msg.obj = hsp;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Log.e("选择关系返回异常", "");
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

    }
    /**
     * 提交关注申请
     */
    private void submit(){
        // Request body for focusApply: the validated form values plus the current user's id from
        // getUserInfo().
        Map<String, String> map = new HashMap<String,String>();
        map.put("verbId", "focusApply");
        map.put("deviceType", "android");
        map.put("idNo", idNo);
        map.put("mobileTel", tel);
        map.put("name", name);
        map.put("relationName", relation);
        map.put("relationId", relationId);
        map.put("userId", getUserInfo().getUserId());
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/relativeAction.do";
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }
            @Override
            protected void onPostExecute(String result) {
                Log.e("关注申请", result);
                stopProgressDialog();
                Date nowdate = new Date();
                // An empty response counts as failure. Otherwise the server's err text is shown in
                // both branches, and only flag "0" closes the form.
                if(StringUtil.isEmpty(result)){
                    Toast.makeText(RelativeAddActivity.this, "关注申请失败！", Toast.LENGTH_LONG).show();
                }else{
                    try {
                        JSONObject jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        if("0".equals(flag)){
                            Toast.makeText(RelativeAddActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                            RelativeAddActivity.this.finish();
                        }else{
                            Toast.makeText(RelativeAddActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e1) {
                        Toast.makeText(RelativeAddActivity.this, "关注申请异常！", Toast.LENGTH_LONG).show();
                        e1.printStackTrace();
                    }
                }
            }
        }.execute();
    }
    /**
     * 验证手机号
     * @param mobiles
     * @return
     */
    private boolean isMobileNO(String mobiles){
        // Accepts eleven digits: a three-digit prefix from the listed groups, then eight digits.
        // For 15x the class [^4,\D] admits any digit except 4, so 15912345678 passes and
        // 15412345678 fails. For 14x only 145 and 147 pass.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9])|(14[5,7])|(17[6-8]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    /** 初始化关系*/
    private void initRelationShip(){
        // Cleared first so that repeated taps on the relationship field do not append a second
        // copy of the options.
        commRelationList.clear();
        Map<String, String> map = new HashMap<String,String>();
        map.put("verbId", "findRelation");
        map.put("deviceType", "android");

        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/commonPatient.do";
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }
            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                    if (StringUtil.notEmpty(result)) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            String flag = jo.getString("flag");
                            // Only flag "0" opens the popup. With an empty data array it still
                            // opens, but with no radio buttons.
                            if ("0".equals(flag)) {
                                JSONArray ja = jo.getJSONArray("data");
                                if(ja != null && ja.length() > 0){
                                    for (int i = 0; i < ja.length(); i++) {
                                        CommonRelationBean commRelationBean = JsonUtils.fromJson(ja.getJSONObject(i).toString(),CommonRelationBean.class);
                                        commRelationList.add(commRelationBean);
                                    }
                                }
                                handler.sendEmptyMessage(INIT_RELATIONSHIP_SUCCESS);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
            }
        }.execute();
    }
    /**
     * 选择关系弹框
     * @param editText
     */
    private void addPatientPopupWindow(final EditText editText) {
        // 选择关系弹出窗口需要的布局文件
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.comm_select_list, null);
        // 设置弹出的标题
        TextView title = (TextView) popupWindow_view.findViewById(R.id.popTitle);
        title.setText("选择关系");
        // A new window is built on every call and stored in popupWindow, which the cancel and
        // confirm listeners then dismiss.
        popupWindow = new PopupWindow();
        // 设置窗口的大小
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        // 设置取消监听
        TextView hosptialCancel = (TextView) popupWindow_view.findViewById(R.id.cancel);
        hosptialCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // 每种关系一个单选按钮，默认选中第一个
        final RadioGroup radioGroup = (RadioGroup) popupWindow_view.findViewById(R.id.popGroup);
        // Adds one radio button per option. setId(i) ties each button to its list index, and the
        // first button is pre-checked, so confirm works even if the user never touches the list.
        for (int i = 0; i < commRelationList.size(); i++) {
            RadioButton r = (RadioButton) LayoutInflater.from(this).inflate(
                    R.layout.comm_select_radio_button_item, null);
            Drawable[] drawables = r.getCompoundDrawables();
            // Resizes the right-hand compound drawable to 35 by 35 pixels. The item layout has to
            // define a drawable in that position, because drawables[2] is used directly.
            drawables[2].setBounds(0, 0, 35, 35);
            r.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            r.setId(i);
            r.setText(commRelationList.get(i).getItemName());
            if (i == 0) {
                r.setChecked(true);
            } else {
                r.setChecked(false);
            }
            radioGroup.addView(r, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // 设置确认监听
        TextView hosptialSure = (TextView) popupWindow_view.findViewById(R.id.sure);
        hosptialSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // A negative id means no button is checked, which is the case when there were no
                // options. The popup is already dismissed by this point.
                if (radioGroup.getCheckedRadioButtonId() < 0) {
                    return;
                }
                // The checked id is the list index, so the name and the code come from the same
                // entry. The name is also written into the relationship field for display.
                relation = commRelationList.get(radioGroup.getCheckedRadioButtonId()).getItemName();
                editText.setText(commRelationList.get(radioGroup.getCheckedRadioButtonId()).getItemName());
                relationId = commRelationList.get(radioGroup.getCheckedRadioButtonId()).getItemCode();

            }
        });

        // 设置view弹出窗口
        popupWindow.setContentView(popupWindow_view);
        popupWindow.setFocusable(true);
        // The later setAnimationStyle(R.style.mystyle) call replaces this style, because the last
        // style set before the popup is shown is the one that applies.
        popupWindow.setAnimationStyle(R.style.AnimBottom1);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        // 点击窗口外边窗口不消失
        popupWindow.setOutsideTouchable(false);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mystyle); // 设置PopupWindow进入和退出动画
        // Shown at the bottom of the activity's decor view. With MATCH_PARENT width and height and
        // the translucent background, it covers the whole screen, and its cancel and confirm views
        // dismiss it.
        popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
