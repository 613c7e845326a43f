/*
 * Shows a paged list of doctor notifications for the user stored in the "userInfo" preferences,
 * with pull-to-refresh and load-more on an XListView. onRefresh, onLoadMore and the broadcast
 * receiver each set the shared page counter currentNo and then call loadData. The loadData
 * callback either replaces notifyData (page 1) or appends to it, then redraws the adapter. A
 * failed load rolls the page counter back, so the next load-more asks for the same page again. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.adapter.MessageGroupChatAdapter;
import com.dallerio.communityhealthservice.bean.DoctorNotifyListResult;
import com.dallerio.communityhealthservice.bean.GroupAskItem;
import com.dallerio.communityhealthservice.bean.MessageItemBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyDoctorMessageActivity extends ActivitySupport implements XListView.IXListViewListener {
    private ImageButton news_back_ib;
    private TextView news_title_tv;

    private XListView converList;
    private MessageGroupChatAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged; it must not be reassigned.
     */
    private final ArrayList<GroupAskItem> notifyData = new ArrayList<>();
    /**
     * 1-based page number sent as pageNo; page 1 means the list is replaced rather than appended.
     */
    private int currentNo = 1;
    /**
     * True when the last successful page returned at least one item; it is passed on to
     * setCanLoading.
     */
    private boolean enableLoadMore;
    private SharedPreferences share;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlist_common_lay_nodivider);

        share = getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        // Empty string when no user is stored; requests are still sent with it.
        userId = share.getString("userId", "");

        converList = (XListView) findViewById(R.id.converList);
        news_back_ib = (ImageButton) findViewById(R.id.news_back_ib);
        news_back_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        news_title_tv = (TextView) findViewById(R.id.news_title_tv);
        news_title_tv.setText("医生通知");
        mAdapter = new MessageGroupChatAdapter(this, notifyData);
        converList.setAdapter(mAdapter);
        converList.setPullLoadEnable(true);
        converList.setPullRefreshEnable(true);
        converList.setXListViewListener(this);
        converList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is passed as the "TAG_CLASS" extra, so GroupAskItem must be a
                // type that putExtra accepts.
                GroupAskItem item = (GroupAskItem) converList.getItemAtPosition(position);

                Intent intent = new Intent(MyDoctorMessageActivity.this,GroupChatDetailActivity.class);

                intent.putExtra("TAG_CLASS",item);

                startActivity(intent);
            }
        });
        // The first page is requested before the receiver below is registered.
        loadData();

        IntentFilter intentFilter = new IntentFilter();
        // The action is built by Utils for the "TYPE_GROUPASK" type, and onReceive checks the same
        // type again inside the payload.
        intentFilter.addAction(Utils.getMessageBroadCastString("TYPE_GROUPASK"));
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Requests one page of 20 notifications from homeDoctor.do, with an empty doctorId and the
     * current currentNo. The result is applied in onPostExecute.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("verbId", "findDoctorNotifyList");
        map.put("userId", userId);
        map.put("doctorId", "");
        map.put("pageSize", "20");
        map.put("pageNo", currentNo + "");
        map.put("deviceType", "android");

        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+ "/homeDoctor.do";
        new HttpsGetDataTask(httpUrl, map,MyDoctorMessageActivity.this) {
            @Override
            protected void onPreExecute() {

                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                boolean loaded = false;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        // Only flag "0" counts as success. Any other flag, an empty body or a
                        // parse error leaves loaded false.
                        if ("0".equals(flag)) {
                            DoctorNotifyListResult recomdNewsListResult = JsonUtils.fromJson(result, DoctorNotifyListResult.class);
                            // Page 1 clears the list first, so a refresh or a broadcast reload
                            // replaces the old rows; later pages append.
                            if (currentNo == 1) {
                                notifyData.clear();
                                notifyData.addAll(recomdNewsListResult.data);
                            } else {
                                notifyData.addAll(recomdNewsListResult.data);
                            }

                            // An empty page turns load-more off. For example, if page 3 returns 0
                            // items, further pull-up loading stays off until a successful
                            // non-empty load.
                            if (recomdNewsListResult.data.size() > 0) {
                                enableLoadMore = true;
                            } else {
                                enableLoadMore = false;
                            }
                            converList.setCanLoading(enableLoadMore);
                            converList.stopRefreshAndLoading();

                            mAdapter.notifyDataSetChanged();
                            loaded = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Undoes the increment made by onLoadMore. For example, if currentNo 3 fails it
                // becomes 2, and the next pull-up requests page 3 again. Page 1 is never lowered.
                if (!loaded) {
                    if (currentNo > 1) {
                        currentNo--;
                    }
                    // Stops the refresh and loading indicators on failure too, so the list is not
                    // left in a loading state.
                    converList.stopRefreshAndLoading();
                }
            }
        }.execute();
    }

    @Override
    public void onRefresh() {
        currentNo = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; loadData undoes it if the page fails.
        currentNo++;
        loadData();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts whose payload can't be read as a MessageItemBean are ignored.
            MessageItemBean messageInfo = Utils.serializableGet(intent, MessageItemBean.class);
            if (messageInfo == null)
                return;

            if ("TYPE_GROUPASK".equals(messageInfo.type)) {
                // A new group-ask message reloads from page 1, which drops any pages already
                // appended.
                currentNo = 1;
                loadData();
            }

        }
    };
}
