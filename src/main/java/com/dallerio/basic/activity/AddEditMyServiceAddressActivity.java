/*
 * Lets the user add or edit one service address using a two-level area/town picker filled from the
 * server, a free-text detail field and a confirmed save request. onCreate reads the mode ("ADD" or
 * "EDIT") and, for edits, the address bean from the intent. It then wires the views, fills the
 * form for edits and requests the location dictionary. setData flattens the dictionary into two
 * parallel option lists that the picker reads by index, and each pick writes area and town codes
 * and names into the shared item bean. Saving sends item's codes plus the typed address; on
 * success it posts a SaveAddressSueecssEvent and closes.
 */
package com.dallerio.basic.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.FindLocationDictResult;
import com.dallerio.basic.bean.LocationLevel;
import com.dallerio.basic.bean.LocationLevel3;
import com.dallerio.basic.bean.MyServiceAddressBean;
import com.dallerio.basic.bean.SaveServiceAddressSuccessResult;
import com.dallerio.basic.event.SaveAddressSueecssEvent;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Public01;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新增修改我的服务地址页面
 */
public class AddEditMyServiceAddressActivity extends ActivitySupport {

    /**
     * Kept so the anonymous listeners and tasks can pass the activity as a Context.
     */
    private AddEditMyServiceAddressActivity mActivity;
    /*所在社区*/
    private TextView select_area_tv;
    /*详细地址*/
    private EditText address_et;

    /*保存按钮*/
    private Button save_bt;

    /**
     * Mode from the "tag_text" extra. Only "ADD" and "EDIT" are handled, and it is dereferenced in
     * initData, the picker callback and the save request, so the extra must be present.
     */
    private String AddEditFlag;
    /**
     * In EDIT mode this is the bean passed in, and the picker updates it in place. In ADD mode it
     * stays null until the first pick creates a new bean.
     */
    private MyServiceAddressBean item;//当前点击对象

    /**
     * Dictionary nodes appended by loadData; setData reads only the first element.
     */
    private List<LocationLevel> mListLocationLevel = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_edit_service_address_activity_lay);
        mActivity = this;
        AddEditFlag = getIntent().getStringExtra("tag_text");
        item = (MyServiceAddressBean) getIntent().getSerializableExtra("TAG_CLASS");
        // Views must be bound before listeners and form text are set; the dictionary request comes
        // last and fills the picker lists asynchronously.
        initView();
        initListener();
        initData();
        loadData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        backImg = (ImageButton) findViewById(R.id.backImg);
        select_area_tv = (TextView) findViewById(R.id.select_area_tv);
        address_et = (EditText) findViewById(R.id.address_et);

        save_bt = (Button) findViewById(R.id.save_bt);
    }

    private void initListener() {
        backImg.setOnClickListener(myOnClickListener);

        select_area_tv.setOnClickListener(myOnClickListener);
        save_bt.setOnClickListener(myOnClickListener);
    }

    // 单击事件监听器
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vid = v.getId();
            if (vid == R.id.backImg) {
                finish();
            } else if (vid == R.id.select_area_tv) {
                // 所在社区
                doSelectAreaDiag();
            } else if (vid == R.id.save_bt) {
                // The area text is set only by initData in edit mode or by a picker selection, so
                // a non-empty value here also means item is non-null when doHttpSaveAddress runs.
                String select_area = select_area_tv.getText().toString();
                String address = address_et.getText().toString().trim();
                if (TextUtils.isEmpty(select_area)) {
                    ToastUtil.makeShortToast(mActivity, "所在社区不能为空");
                    return;
                } else if (TextUtils.isEmpty(address)) {
                    ToastUtil.makeShortToast(mActivity, "详细地址不能为空");
                    return;
                }
                // Only the summit_tv button triggers the request; any other click on the dialog
                // does nothing here.
                Common_Dialog_Public01 common_dialog_public01 = new Common_Dialog_Public01(mActivity, "提示", "是否保存", "取消", "确定", new BaseDialogClickListener() {
                    @Override
                    public void onDialogItemClick(View v, Object data) {
                        if (v.getId() == R.id.summit_tv) {
                            doHttpSaveAddress();
                        }
                    }
                });
                common_dialog_public01.show();
            }
        }
    };

    /**
     * Builds the form map from item and the detail field and posts it to the same endpoint used by
     * loadData, under a progress dialog.
     */
    private void doHttpSaveAddress() {
        Map<String, String> map = new HashMap<>();
        // EDIT sends the record id with the modify verb, and ADD sends the current user's id with
        // the save verb. Any other flag would send no verbId.
        if (AddEditFlag.equals("EDIT")) {
            map.put("id", item.id);
            map.put("verbId", "modifyServiceAddress");
        } else if (AddEditFlag.equals("ADD")) {
            map.put("securityId", getUserInfo().getUserId());
            map.put("verbId", "saveServiceAddress");
        }
        // These come from the last picker selection, or unchanged from the passed bean if an edit
        // never reopened the picker.
        map.put("areaId", item.areaId);
        map.put("areaName", item.areaName);
        map.put("townId", item.townId);
        map.put("townName", item.townName);
        // Province is sent blank, and the city is fixed to the same code that loadData queries.
        map.put("provinceId", "");
        map.put("provinceName", "");
        map.put("cityId", "410800");
        map.put("cityName", "焦作市");
        map.put("address", address_et.getText().toString().trim());
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/serviceAddress.do";
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String flag = json.getString("flag");
                        // Any flag other than "1" counts as success. A "1" flag, or a missing flag
                        // that makes getString throw into the catch, leaves the screen open with
                        // no message.
                        if (!"1".equals(flag)) {
                            SaveServiceAddressSuccessResult saveServiceAddressSuccessResult = JsonUtils.fromJson(result, SaveServiceAddressSuccessResult.class);
                            ToastUtil.makeShortToast(mActivity, "保存成功");
                            // Lets other screens that listen for this event refresh their address
                            // lists before this one closes.
                            EventBus.getDefault().post(new SaveAddressSueecssEvent());
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Hides the keyboard, then builds and shows a fresh picker over the current option lists. If
     * loadData has not finished, the lists are still empty.
     */
    private void doSelectAreaDiag() {
        //软键盘隐藏
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // In ADD mode each pick starts a new bean, dropping any earlier pick. In EDIT mode
                // the fields of the passed bean are overwritten.
                if (AddEditFlag.equals("ADD")) {
                    item = new MyServiceAddressBean();
                }
                item.cityId = "410800";
                item.cityName = "焦作市";
                item.areaId = options1Items.get(options1).itemCode;
                item.areaName = options1Items.get(options1).itemName;
                // The second index is relative to the chosen area: picking area 1, town 0 reads
                // options2Items[1][0], the first town listed under that area.
                item.townId = options2Items.get(options1).get(option2).itemCode;
                item.townName = options2Items.get(options1).get(option2).itemName;
                String areaStr = item.cityName + " " + options1Items.get(options1).itemName + " " + options2Items.get(options1).get(option2).itemName;
                select_area_tv.setText(areaStr);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

            @Override
            public void customLayout(View v) {

                final TextView cancel_tv = (TextView) v.findViewById(R.id.cancel_tv);
                final TextView summit_tv = (TextView) v.findViewById(R.id.summit_tv);
                summit_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData delivers the current wheel positions to onOptionsSelect, so
                        // the bean and label update before the picker closes.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });
                cancel_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.dismiss();
                    }
                });
            }
        })
                .isDialog(false)
                .setOutSideCancelable(false)
                .setLineSpacingMultiplier(3.3f)
                .isCenterLabel(true)
                .setDividerColor(Color.WHITE)
                .build();
        // Passing two lists gives two linked wheels, where the second wheel shows the sublist for
        // the area selected in the first.
        pvCustomOptions.setPicker(options1Items, options2Items);
        pvCustomOptions.show();
    }

    private OptionsPickerView pvCustomOptions;
    private List<LocationLevel3> options1Items = new ArrayList<LocationLevel3>();
    private List<List<LocationLevel3>> options2Items = new ArrayList<List<LocationLevel3>>();

    /**
     * The edit form shows city, area and town joined by spaces, the same format the picker
     * callback writes.
     */
    private void initData() {
        if (AddEditFlag.equals("EDIT")) {
            title.setText("修改地址");
            select_area_tv.setText(item.cityName + " " + item.areaName + " " + item.townName);
            address_et.setText(item.address);
        } else if (AddEditFlag.equals("ADD")) {
            title.setText("新增地址");
        }
    }

    /**
     * Requests the level-2 location dictionary under the fixed city code; the response feeds
     * setData.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("level", "2");
        map.put("itemCode", "410800");
        map.put("verbId", "findLocationDict");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/serviceAddress.do";
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String flag = json.getString("flag");
                        if (!"1".equals(flag)) {
                            FindLocationDictResult findLocationDictResult = JsonUtils.fromJson(result, FindLocationDictResult.class);
                            // Entries are appended rather than replaced. This request runs once
                            // from onCreate, and setData only reads the first entry.
                            mListLocationLevel.addAll(findLocationDictResult.data);
                            setData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Rebuilds the picker lists from the first dictionary entry. For each level1 node i,
     * options1Items[i] holds its code and name and options2Items[i] holds its level2 children in
     * order. For example, two areas with 3 and 5 towns give options1Items of size 2 and sublists
     * of sizes 3 and 5.
     */
    private void setData() {
        options1Items.clear();
        options2Items.clear();
        // An empty dictionary list makes get(0) throw here; the exception reaches the catch in
        // loadData's onPostExecute, leaving both lists cleared.
        for (int i = 0; i < mListLocationLevel.get(0).level1.size(); i++) {
            List<LocationLevel3> items = new ArrayList<LocationLevel3>();
            LocationLevel3 l31 = new LocationLevel3();
            l31.itemCode = mListLocationLevel.get(0).level1.get(i).itemCode;
            l31.itemName = mListLocationLevel.get(0).level1.get(i).itemName;

            for (int j = 0; j < mListLocationLevel.get(0).level1.get(i).level2.size(); j++) {
                LocationLevel3 l32 = new LocationLevel3();
                l32.itemCode = mListLocationLevel.get(0).level1.get(i).level2.get(j).itemCode;
                l32.itemName = mListLocationLevel.get(0).level1.get(i).level2.get(j).itemName;
                items.add(l32);
            }
            //添加一级菜单
            options1Items.add(l31);
            //这一级菜单的 二级菜单
            options2Items.add(items);
        }
    }

    /**
     * Called by the back button and after a successful save. The keyboard is hidden only when some
     * view still holds focus.
     */
    @Override
    public void finish() {
        super.finish();

        //软键盘隐藏
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
