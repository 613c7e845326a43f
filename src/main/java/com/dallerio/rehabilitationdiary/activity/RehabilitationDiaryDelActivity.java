/*
 * Lets the user pick diary entries and delete them in one request. The list is the same one held
 * statically by RehabilitationDiaryListActivity and is shown through
 * RehabilitationDiaryDelListAdapter, whose map records a checked state for each row position. The
 * header text toggles every row between checked and unchecked. The delete button collects the ids
 * of checked rows, joins them with "-" and sends them to RehabilitationDiaryAction.do with verbId
 * "delete". On a success flag the adapter's delitem is called and the list is redrawn.
 */
package com.dallerio.rehabilitationdiary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.rehabilitationdiary.adapter.RehabilitationDiaryDelListAdapter;
import com.dallerio.rehabilitationdiary.bean.RehabilitationDiaryListBean;
import com.dallerio.util.HttpsGetDataTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除康复日记
 */
public class RehabilitationDiaryDelActivity extends ActivitySupport implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView title, function_textview;
    private ImageView backImg;
    private ListView del_listview;
    /**
     * Replaced in initView by the list activity's static list, so both screens work on the same
     * object.
     */
    private List<RehabilitationDiaryListBean> list = new ArrayList<RehabilitationDiaryListBean>();
    private RehabilitationDiaryDelListAdapter adapter;
    /**
     * Records what the header toggle did last: true after select all, false after clear all. It
     * starts as false.
     */
    private boolean isselectall = false;
    private Button delbtn;
    /**
     * Ids of checked entries gathered for the current delete request; cleared after a successful
     * delete.
     */
    private List<String> idlist = new ArrayList<String>();//记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rehabilitationdiarydelactivity);
        initView();
        initListener();
    }

    private void initView() {
        delbtn = (Button) findViewById(R.id.del_btn);

        // Assigned before setAdapter so the adapter is built over the shared list rather than the
        // empty list created when the field was initialised.
        list = RehabilitationDiaryListActivity.list;
        del_listview = (ListView) findViewById(R.id.del_listview);
        title = (TextView) findViewById(R.id.title);
        title.setText("删除");
        backImg = (ImageView) findViewById(R.id.backImg);
        function_textview = (TextView) findViewById(R.id.function_textview);
        function_textview.setText("全选");
        setAdapter();
    }

    private void initListener() {
        backImg.setOnClickListener(this);
        function_textview.setOnClickListener(this);
        delbtn.setOnClickListener(this);
    }

    private void setAdapter() {
        adapter = new RehabilitationDiaryDelListAdapter(list, RehabilitationDiaryDelActivity.this);
        del_listview.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.function_textview:
                if (isselectall) {//全选中，点击全不选
                    // Rewrites every position present in the adapter's map; notifyDataSetChanged
                    // then redraws the check marks.
                    for (int i = 0; i < adapter.getMap().size(); i++) {
                        adapter.getMap().put(i, false);
                    }
                    isselectall = false;
                } else {//点击全选
                    for (int i = 0; i < adapter.getMap().size(); i++) {
                        adapter.getMap().put(i, true);
                    }
                    isselectall = true;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.del_btn:
                String idstr = "";
                // Row positions index both the list and the adapter map, so the checked state at
                // position i selects the id of list.get(i).
                for (int i = 0; i < list.size(); i++) {
                    if (adapter.map.get(i)) {
                        idlist.add(list.get(i).getId());
                    }
                }
                // Joins the ids with "-" separators and none after the last. For example, ids 12,
                // 15 and 20 become "12-15-20", and a single id 12 is sent as "12" through the size
                // check.
                for (int i = 0; i < idlist.size(); i++) {
                    if (idlist.size() <= 1) {
                        idstr = idlist.get(i);
                        break;
                    } else {
                        idstr += (i == idlist.size() - 1) ? idlist.get(i) : idlist.get(i) + "-";
                    }
                }
                delDatas(idstr);
                break;
        }
    }

    /**
     * Sends the joined id string with a fixed deviceId of android; the progress dialog covers the
     * request.
     */
    public void delDatas(String str) {
        Map<String, String> map = new HashMap<String, String>();
        // 添加查询参数
        map.put("verbId", "delete");
        map.put("id", str);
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
                            // Only on flag "0" does the adapter drop items and idlist reset; any
                            // other reply shows the server's err text.
                            adapter.delitem();
                            adapter.notifyDataSetChanged();
                            idlist.clear();
                        } else {
                            Toast.makeText(RehabilitationDiaryDelActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                    }
                } else {
                    // A null or blank reply shows a failure toast; unparseable JSON is ignored
                    // without a message.
                    Toast.makeText(RehabilitationDiaryDelActivity.this, "删除失败！null", Toast.LENGTH_LONG).show();
                }
            }
        };
        getDataTask.execute();
    }
}
