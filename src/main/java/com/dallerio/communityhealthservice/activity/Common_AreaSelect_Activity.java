/*
 * Lists communities fetched from the server and lets the user pick one after a confirmation
 * dialog. The TAG_BOOLEAN extra decides what happens next. When it is true (the default), the
 * chosen AreaListBean goes back to the caller as a RESULT_OK result. When it is false, a save
 * request goes to the resident endpoint and its flag is recorded, and the overridden finish()
 * posts a CommunityReadyDataEvent with that flag on any close.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.bean.AreaListBean;
import com.dallerio.communityhealthservice.bean.AreaListResult;
import com.dallerio.communityhealthservice.event.CommunityReadyDataEvent;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.extend.SingleStringAdapter;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Submit;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 公共的社区选择
 */
public class Common_AreaSelect_Activity extends ActivitySupport {

    private Common_AreaSelect_Activity mContext;
    private ImageButton area_back;
    private TextView area_title_tv;
    private ListView commonListView;

    private SingleStringAdapter areaAdapter;

    /**
     * Backing list shared with the adapter. loadDate refills it in place, so the adapter keeps the
     * same reference.
     */
    private ArrayList<AreaListBean> listDatas = new ArrayList<AreaListBean>();

    private SharedPreferences share = null;
    /**
     * Read from the "userInfo" preferences; it is an empty string when none is stored.
     */
    private String userId;

    private boolean isExistHealthCard;

    /**
     * Server flag from the save request. It stays null unless savePersonInfo got a parseable
     * response, and finish() sends it as it is.
     */
    private String flagStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.area_select_lay);
        mContext = this;
        share = getSharedPreferences("userInfo", MODE_PRIVATE);
        userId = share.getString("userId", "");
        // Defaults to true, so callers that pass nothing get the return-a-result behaviour.
        isExistHealthCard = getIntent().getBooleanExtra("TAG_BOOLEAN", true);
        initView();
        initListener();
        // The adapter is attached before loadDate starts, so the response can fill listDatas and
        // notify it.
        initAdapter();
        loadDate();
    }

    private void initView() {
        area_back = (ImageButton) findViewById(R.id.area_back);
        area_title_tv = (TextView) findViewById(R.id.area_title_tv);
        commonListView = (ListView) findViewById(R.id.commonListView);

        area_title_tv.setText("社区选择");
    }

    private void initListener() {
        commonListView.setOnItemClickListener(myOnItemClickListener);
        area_back.setOnClickListener(myOnClickListener);
    }

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewID = v.getId();
            switch (viewID) {
                case R.id.area_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the row through the ListView, which returns the adapter's item for that
            // position.
            final AreaListBean item = (AreaListBean) commonListView.getItemAtPosition(position);
            if (null == item) {
                ToastUtil.makeShortToast(Common_AreaSelect_Activity.this, "数据异常");
                return;
            } else {
                showSureDialog(item);
            }
        }
    };

    private void showSureDialog(final AreaListBean item) {
        Common_Dialog_Submit dialog_Delete = new Common_Dialog_Submit(this, new BaseDialogClickListener() {

            @Override
            public void onDialogItemClick(View v, Object tag) {
                if (v.getId() == R.id.dialog_submit) {

                    // In this mode the picked community goes back to the caller under "TAG_CLASS"
                    // with RESULT_OK.
                    if (isExistHealthCard) {

                        Intent intent = new Intent();
                        intent.putExtra("TAG_CLASS", item);
                        setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        savePersonInfo(item);
                    }
                }
            }
        });
        dialog_Delete.setText(R.id.dialog_title, "确定要选择这个社区？");
        dialog_Delete.setText(R.id.dialog_submit, "确定");
        dialog_Delete.setText(R.id.dialog_cancle, "取消");
        dialog_Delete.show();
    }

    /**
     * Sends only the stored userId to the resident endpoint. The returned flag is stored in
     * flagStr before finish(), so the event posted there carries it.
     */
    private void savePersonInfo(final AreaListBean item) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "");
        map.put("userId", userId);
        map.put("deviceType", "android");

        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/resident.do";
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                // An empty response leaves the screen open and flagStr unchanged.
                if (!StringUtil.isEmpty(result)) {
                    //请求结束
                    JSONObject jsObject = null;
                    try {
                        jsObject = new JSONObject(result);
                        String flag = jsObject.getString("flag");
                        if ("0".equals(flag)) {
//                        提交成功。
                            ToastUtil.makeShortToast(mContext, "保存个人信息成功");
                        } else {
                            ToastUtil.makeShortToast(mContext, "保存个人信息失败");
                        }

                        // Success and failure both close the screen, and the flag is passed on
                        // through finish().
                        flagStr = flag;
                        finish();

                    } catch (Exception e) {
                        // A parse failure is only logged; the screen stays open and flagStr keeps
                        // its old value.
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    private void initAdapter() {
        areaAdapter = new SingleStringAdapter(this, listDatas);
        commonListView.setAdapter(areaAdapter);
    }

    /**
     * 加载选择数据
     */
    private void loadDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "listHspConfigBaseinfoDict");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/familyMember.do";
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (!StringUtil.isEmpty(result)) {
                    //请求结束
                    JSONObject jsObject = null;
                    try {
                        jsObject = new JSONObject(result);
                        String flag = jsObject.getString("flag");
                        // On flag "0" the old rows are cleared, the response's data is added and
                        // the adapter is notified. Any other flag shows a toast and closes the
                        // screen.
                        if ("0".equals(flag)) {
//                        获取列表成功。
                            listDatas.clear();
                            AreaListResult areaListResult = JsonUtils.fromJson(result, AreaListResult.class);
                            listDatas.addAll(areaListResult.data);
                            areaAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.makeShortToast(mContext, "获取社区列表失败");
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
     * Runs on every close path, including the back button and a failed load. In save mode the
     * event is posted then, with a null flag when no save response was parsed.
     */
    @Override
    public void finish() {
        super.finish();
        if (!isExistHealthCard) {
            CommunityReadyDataEvent event = new CommunityReadyDataEvent();
            event.flag = flagStr;
            EventBus.getDefault().post(event);
        }
    }
}
