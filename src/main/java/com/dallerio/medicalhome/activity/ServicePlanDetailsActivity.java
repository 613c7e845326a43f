/*
 * Shows the details of one home-service plan and lets the user confirm that the nurse finished the
 * visit. The plan arrives as a ServicePlanBean in the "TAG_CLASS" extra. loadData sends verbId
 * findServicePlanDetail with the plan id to myHomeService.do through HttpsGetDataTask, parses the
 * reply into FindServicePlanDetailResult, and setData fills the views. setData mixes response
 * fields with dates taken from the intent bean. The confirm button opens a dialog; on submit,
 * doHttpUpdateServiceStatus sends status "3", then on success posts UpdateServiceStatusEvent on
 * EventBus and reloads, which switches the status display. Tapping a photo opens
 * PictureShowActivity with that image's URL.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.medicalhome.adapter.PictureImageAdapter;
import com.dallerio.medicalhome.bean.FindServicePlanDetailBean;
import com.dallerio.medicalhome.bean.FindServicePlanDetailResult;
import com.dallerio.medicalhome.bean.ServicePlanBean;
import com.dallerio.medicalhome.bean.ServicePlanImgListBean;
import com.dallerio.medicalhome.event.UpdateServiceStatusEvent;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.TimeUtils;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Public;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ServicePlanDetailsActivity extends ActivitySupport {

    private ServicePlanDetailsActivity mActivity;
    private TextView service_plan_title_tv, service_plantime_tv, service_object_tv,
            out_time_tv, perform_time_tv, service_details_tv, order_state_tv;
    /**
     * The plan from the intent; it supplies the id for both requests and every date setData shows,
     * so it must be non-null.
     */
    private ServicePlanBean item;
    private RecyclerView service_image_RecyclerView;
    private PictureImageAdapter mAdapter;
    private Button summit_bt;
    /**
     * Shared with the picture adapter and refilled in place by setData.
     */
    private List<ServicePlanImgListBean> imageList = new ArrayList<ServicePlanImgListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_plan_details_activity_lay);
        item = (ServicePlanBean) getIntent().getSerializableExtra("TAG_CLASS");
        mActivity = this;
        // Views are bound before initData and initListener use them, and the adapter is created
        // before loadData's result reaches setData.
        initView();
        initData();
        initListener();
        initAdapter();
        loadData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        backImg = (ImageButton) findViewById(R.id.backImg);
        order_state_tv = (TextView) findViewById(R.id.order_state_tv);
        service_plan_title_tv = (TextView) findViewById(R.id.service_plan_title_tv);
        service_plantime_tv = (TextView) findViewById(R.id.service_plantime_tv);
        service_object_tv = (TextView) findViewById(R.id.service_object_tv);
        out_time_tv = (TextView) findViewById(R.id.out_time_tv);
        perform_time_tv = (TextView) findViewById(R.id.perform_time_tv);
        service_details_tv = (TextView) findViewById(R.id.service_details_tv);
        service_image_RecyclerView = (RecyclerView) findViewById(R.id.service_image_RecyclerView);
        summit_bt = (Button) findViewById(R.id.summit_bt);
    }


    private void initData() {
        title.setText("我的服务");
    }

    private void initListener() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        summit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common_Dialog_Public common_dialog_submit = new Common_Dialog_Public(mActivity, "护士已完成上门服务，请确认", new BaseDialogClickListener() {
                    @Override
                    public void onDialogItemClick(View view, Object clickTag) {
                        // Only the dialog's submit button sends the confirmation; other clicks
                        // routed here do nothing.
                        if (view.getId() == R.id.dialog_submit) {
                            doHttpUpdateServiceStatus();
                        }
                    }
                });
                common_dialog_submit.show();
            }
        });

        service_image_RecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This local item shadows the item field; it is the tapped picture bean, taken
                // from the adapter at that position.
                ServicePlanImgListBean item = (ServicePlanImgListBean) adapter.getItem(position);
                Intent intent = new Intent(mActivity, PictureShowActivity.class);
                intent.putExtra("tag_text", item.servicePlanImg);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends status "3", the value setData shows as completed ("已完成"), so the reload after success
     * hides the confirm button.
     */
    private void doHttpUpdateServiceStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("id", item.servicePlanId);
        map.put("status", "3");
        map.put("verbId", "updateServiceStatus");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/myHomeService.do";
        new HttpsGetDataTask(httpUrl, map, mActivity) {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(String result) {
                // An empty result is ignored silently; flag "1" or a body that fails to parse
                // shows the retry toast.
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String flag = jsonObject.getString("flag");
                        if ("1".equals(flag)) {
                            //err
                            Toast.makeText(mActivity, "确认失败，请重试", Toast.LENGTH_SHORT).show();
                        } else {
                            // Other screens subscribed to UpdateServiceStatusEvent learn of the
                            // change; reloading then refreshes this screen's status label and
                            // button.
                            EventBus.getDefault().post(new UpdateServiceStatusEvent());
                            loadData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, "确认失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }


    private void initAdapter() {
        // Thumbnails sit in a vertical grid four columns wide; isFirstOnly(false) replays the
        // fade-in on every bind, not only the first.
        GridLayoutManager sign_serviceManager = new GridLayoutManager(mActivity, 4);
        sign_serviceManager.setOrientation(GridLayoutManager.VERTICAL);
        service_image_RecyclerView.setLayoutManager(sign_serviceManager);
        mAdapter = new PictureImageAdapter(mActivity, imageList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(false);
        service_image_RecyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", item.servicePlanId);
        map.put("verbId", "findServicePlanDetail");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/myHomeService.do";
        new HttpsGetDataTask(httpUrl, map, mActivity) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                // The dialog is stopped before any parsing, so it closes even when the result is
                // empty or parsing throws.
                stopProgressDialog();
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String flag = jsonObject.getString("flag");
                        // With flag "1" the screen keeps whatever it already showed; exceptions
                        // are only printed.
                        if ("1".equals(flag)) {
                            //err
                        } else {
                            // The whole body is parsed again into the typed result, and its data
                            // is passed to setData, which dereferences it.
                            FindServicePlanDetailResult findServicePlanDetailResult
                                    = JsonUtils.fromJson(result, FindServicePlanDetailResult.class);
                            setData(findServicePlanDetailResult.data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    private void setData(FindServicePlanDetailBean data) {
        service_plan_title_tv.setText(data.servicePlanName);
        // The plan and execution dates come from the intent bean, not the response. Each raw value
        // is parsed, formatted and joined as "begin ~ end".
        service_plantime_tv.setText(TimeUtils.formatTimeSound(TimeUtils.parseTime(item.servicePlanBeginDate))
                + " ~ " + TimeUtils.formatTimeSound(TimeUtils.parseTime(item.servicePlanEndDate)));
        // A null jobTitle becomes an empty string so the label never shows "null"; three spaces
        // separate it from the name.
        service_object_tv.setText(data.hspConfigBaseinfoName + "   " + (data.jobTitle == null ? "" : data.jobTitle));
        out_time_tv.setText(TimeUtils.formatTimeSound(TimeUtils.parseTime(item.outOfDate)));
        perform_time_tv.setText(TimeUtils.formatTimeSound(TimeUtils.parseTime(item.executionBeginDate))
                + " ~ " + TimeUtils.formatTimeSound(TimeUtils.parseTime(item.executionEndDate)));
        service_details_tv.setText(data.serviceDetail);
        // Status "2" means awaiting confirmation and shows the button; "3" means completed and
        // hides it. Any other value leaves the label and button as they were.
        if (data.servicePlanStatus.equals("2")) {
            order_state_tv.setText("订单状态：待确认");
            order_state_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_confirmed_shape));
            summit_bt.setVisibility(View.VISIBLE);
        } else if (data.servicePlanStatus.equals("3")) {
            order_state_tv.setText("订单状态：已完成");
            order_state_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_finished_shape));
            summit_bt.setVisibility(View.GONE);
        }

        // Cleared before refilling, so reloading after confirmation does not duplicate thumbnails;
        // an empty or null image list leaves the grid empty.
        imageList.clear();
        if (!ListUtils.isEmpty(data.servicePlanImgList)) {
            imageList.addAll(data.servicePlanImgList);
        }
        mAdapter.notifyDataSetChanged();
    }

}
