/*
 * Shows the user's height and weight records for a date range as a list. Once the fragment is
 * visible and has a view, initView wires the two date pickers and binds an adapter over the shared
 * list. initData then posts the range to the self-test query endpoint and refills that list from
 * the JSON reply. Picked dates come back through handleMessage, which refuses a start later than
 * the end, stores an accepted date on the host activity and queries again.
 */
package com.dallerio.healthRecord.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.common.Constant;
import com.dallerio.healthRecord.activity.HealthRecordMaintenanceHeightAndWeightActivity;
import com.dallerio.healthRecord.adapter.HealthRecordMaintenanceHeightAndWeithtListAdapter;
import com.dallerio.healthRecord.bean.PhoneSelf;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 健康档案-->身高体重-->数据
 */
public class HealthRecordMaintenanceHeightAndWeightDataFragment extends BaseFragment
        implements View.OnClickListener, Handler.Callback {
    /**
     * Message codes for the handler; the two date codes are handed to the picker so its reply
     * lands in the matching case of handleMessage.
     */
    private static final int GET_DATA_SUCCESS = 0;
    private static final int SELECT_START_DATE = 1;
    private static final int SELECT_END_DATE = 2;

    /**
     * Set in onActivityCreated and later cast to HealthRecordMaintenanceHeightAndWeightActivity,
     * so the fragment only works inside that host.
     */
    private Activity activity;

    private Handler handler;

    /**
     * Shared by reference with the adapter; initData clears and refills it in place rather than
     * replacing the object.
     */
    private List<PhoneSelf> list = new ArrayList<PhoneSelf>();

    private ListView listView;
    private HealthRecordMaintenanceHeightAndWeithtListAdapter adapter;

    private LinearLayout startDateLayout;
    private TextView startDateTextView;
    private LinearLayout endDateLayout;
    private TextView endDateTextView;

    /**
     * Used only to parse the shown date text back into a Date for the picker's initial selection,
     * so the text must stay in yyyy-MM-dd form.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Latest visibility hint; onActivityCreated reads it because the hint can arrive before the
     * view exists.
     */
    private boolean isVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.health_record_maintenance_height_weight_data_fragment, null);
        return view;
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	activity=getActivity();
    	 // Covers the case where the hint came first: there was no view then, so set-up and the
    	 // first query happen here instead.
    	 if (isVisible) {
             initView(getView());
             initData();
         }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Runs set-up and a query on every hint change once the view exists, for false as well as
        // true hints, so each switch rebuilds the handler and adapter.
        View v = getView();
        if (v != null) {
            initView(v);
            initData();
        }
    }

    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        // A new handler on each set-up; the date picker and the query callback post to whichever
        // handler is current.
        handler = new Handler(this);

        // 查询日历布局
        startDateLayout = (LinearLayout) view.findViewById(R.id.startDateLayout);
        startDateLayout.setOnClickListener(this);
        startDateTextView = (TextView) view.findViewById(R.id.startDateTextView);
        // The dates come from the host activity, so a range picked earlier in this view or in the
        // trend view is restored when the view is rebuilt.
        startDateTextView.setText(((HealthRecordMaintenanceHeightAndWeightActivity)activity).getStartDate());

        // 查询日历布局
        endDateLayout = (LinearLayout) view.findViewById(R.id.endDateLayout);
        endDateLayout.setOnClickListener(this);
        endDateTextView = (TextView) view.findViewById(R.id.endDateTextView);
        endDateTextView.setText(((HealthRecordMaintenanceHeightAndWeightActivity)activity).getEndDate());

        // [1] 初始化控件
        listView = (ListView) view.findViewById(R.id.listView);
        // [2] 实例化适配器
        adapter = new HealthRecordMaintenanceHeightAndWeithtListAdapter(list, activity);
        // [3] 设置是否显示系统默认的垂直滑动条
        listView.setVerticalScrollBarEnabled(false);
        // [4] 设置适配器
        listView.setAdapter(adapter);
    }

    /**
     * Needs initView to have run, because start and end are read from its text views. A reply
     * whose flag is 0 takes the success path, with the records in data.
     */
    private void initData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "query");
        map.put("securityUserBaseInfoId", getUserInfo().getSecurityUserBaseinfoId());
        map.put("indicatorsType1", "1");
        map.put("indicatorsType2", "2");
        map.put("userId", getUserInfo().getUserId());
        map.put("start", startDateTextView.getText().toString());
        map.put("end", endDateTextView.getText().toString());
        map.put("deviceType", "android");

        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/phoneSelfTestAction.do";
        new HttpsGetDataTask(httpUrl, map, activity) {
            @Override
            protected void onPreExecute() {
                startProgressDialog(activity);
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                // An empty reply is treated as a failed request.
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(activity, "查询信息失败！", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONObject jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        if ("0".equals(flag)) {
                        	// Cleared before data is inspected, so an empty result also drops the
                        	// rows of the previous range.
                        	list.clear();
                            JSONArray ja = jo.getJSONArray("data");
                            if (ja != null && ja.length() > 0) {
                                list.clear();
                                for (int i = 0; i < ja.length(); i++) {
                                    PhoneSelf bean = JsonUtils.fromJson(ja.getString(i), PhoneSelf.class);
                                    list.add(bean);
                                }

                                // The adapter gets the list here, but the redraw is posted to the
                                // handler as GET_DATA_SUCCESS.
                                if (adapter != null) {
                                    adapter.setList(list);
                                }
                                handler.sendEmptyMessage(GET_DATA_SUCCESS);
                            } else {
                                Toast.makeText(activity, "查询信息为空！", Toast.LENGTH_LONG).show();
                                // Empty range: the cleared list is pushed to the adapter and
                                // redrawn at once so no rows from the old range stay on screen.
                                if (adapter != null) {
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // Any other flag shows the server's err text.
                            Toast.makeText(activity, jo.getString("err"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // A parse error, a missing field or a bad record all end here with the
                        // generic failure toast.
                        Toast.makeText(activity, "查询信息失败！", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startDateLayout:
                try {
                    // 弹出对话框
                    Date select = sdf.parse(startDateTextView.getText().toString());
                    Utils.getDatePicker(activity, select, handler, SELECT_START_DATE);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.endDateLayout:
                try {
                    // 弹出对话框
                    Date select = sdf.parse(endDateTextView.getText().toString());
                    Utils.getDatePicker(activity, select, handler, SELECT_END_DATE);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case GET_DATA_SUCCESS:
                adapter.notifyDataSetChanged();
                break;
            case SELECT_START_DATE:
            	// msg.obj is the picked date as a String. String order equals date order because
            	// yyyy-MM-dd fields are fixed width and zero padded; month 09 sorts before month
            	// 10 since '0' is below '1'.
            	Log.e("TAG", "比较结果=="+((String) msg.obj).compareTo(endDateTextView.getText().toString()));
                // A start later than the end is refused with a message and nothing changes; equal
                // dates are accepted.
                if(((String) msg.obj).compareTo(endDateTextView.getText().toString())>0){
                	 Utils.show(activity, "\u5f00\u59cb\u65f6\u95f4\u4e0d\u80fd\u5927\u4e8e\u7ed3\u675f\u65f6\u95f4\uff01");
                }else{
                    // The new start is shown, saved on the activity so the trend view sees it, and
                    // then queried.
                    startDateTextView.setText((String) msg.obj);
                    ((HealthRecordMaintenanceHeightAndWeightActivity)activity).setStartDate((String) msg.obj);
                    initData();
                }
                break;
            case SELECT_END_DATE:
            	Log.e("TAG", "比较结果=="+startDateTextView.getText().toString().compareTo((String) msg.obj));
                // Mirror of the start check: the new end is refused if the current start sorts
                // after it.
                if(startDateTextView.getText().toString().compareTo((String) msg.obj)>0){
                	 Utils.show(activity, "\u5f00\u59cb\u65f6\u95f4\u4e0d\u80fd\u5927\u4e8e\u7ed3\u675f\u65f6\u95f4\uff01");
                }else{
                    endDateTextView.setText((String) msg.obj);
                    ((HealthRecordMaintenanceHeightAndWeightActivity)activity).setEndDate((String) msg.obj);
                    initData();
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler run its own handleMessage after this callback.
        return false;
    }
}
