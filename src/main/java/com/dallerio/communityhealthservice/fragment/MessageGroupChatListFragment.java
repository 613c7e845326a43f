/*
 * Lists the group-chat notifications for one doctor, whose id comes from the "tag_text" argument,
 * with pull-to-refresh, paged loading and a reload when a group-ask message is broadcast. Without
 * that id the activity is closed and nothing else is set up. loadData sends the current page to
 * homeDoctor.do; on success it replaces notifyData for page 1 or appends for later pages, then
 * refreshes the adapter that wraps that same list. onRefresh, onLoadMore and the receiver only set
 * currentNo and call loadData.
 */
package com.dallerio.communityhealthservice.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.activity.GroupChatDetailActivity;
import com.dallerio.communityhealthservice.adapter.MessageGroupChatAdapter;
import com.dallerio.communityhealthservice.bean.DoctorNotifyListResult;
import com.dallerio.communityhealthservice.bean.GroupAskItem;
import com.dallerio.communityhealthservice.bean.MessageItemBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageGroupChatListFragment extends BaseFragment implements XListView.IXListViewListener
{
    private XListView converList;
    private MessageGroupChatAdapter mAdapter;
    private SharedPreferences share;
    private String userId;
    private String doctorId;
    /**
     * Backing list shared with the adapter. It is changed in place and never reassigned, so
     * notifyDataSetChanged sees each update.
     */
    private final List<GroupAskItem> notifyData = new ArrayList<GroupAskItem>();
    private final int pagesize = 20;
    /**
     * 1-based page number sent as pageNo. onLoadMore raises it before loading, and refresh and
     * broadcasts reset it to 1.
     */
    private int currentNo = 1;
    /**
     * Set from the last successful page: it stays true while a page returns any rows. With 45
     * items, pages of 20, 20 and 5 keep it on, and the empty fourth page turns it off.
     */
    public boolean enableLoadMore;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.message_group_chatlist_lay, null);
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null; an empty or missing id closes the screen.
        doctorId = getArguments().getString("tag_text");
        if (TextUtils.isEmpty(doctorId)) {
            ToastUtil.makeShortToast(mActivity, "数据异常");
            mActivity.finish();
        } else {
            share = mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            // A missing userId reads as "" and is still sent with each request.
            userId = share.getString("userId", "");
            // initAdapter must run before loadData, because the reply handler uses converList and
            // mAdapter.
            initView();
            initAdapter();
            initListener();
            loadData();
            
            IntentFilter intentFilter = new IntentFilter();
            // The receiver is registered only in this branch, which is what the matching check in
            // onDestroy relies on.
            intentFilter.addAction(Utils.getMessageBroadCastString("TYPE_GROUPASK"));
            mActivity.registerReceiver(mReceiver, intentFilter);
        }
    }
    
    @Override
    public void onDestroy()
    {
        // the receiver is only registered when a doctor id was given
        if (!TextUtils.isEmpty(doctorId)) {
            mActivity.unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }
    
    private void loadData()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "findDoctorNotifyList");
        map.put("userId", userId);
        map.put("doctorId", doctorId);
        map.put("pageSize", "" + pagesize);
        map.put("pageNo", "" + currentNo);
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/homeDoctor.do";
        new HttpsGetDataTask(httpUrl, map, mActivity)
        {
            @Override
            protected void onPreExecute()
            {
                startProgressDialog(mActivity);
            }
            
            @Override
            protected void onPostExecute(String result)
            {
                stopProgressDialog();
                // The spinner and pull indicators are stopped before parsing, so they end even
                // when the reply is empty or malformed.
                converList.stopRefreshAndLoading();
                boolean loaded = false;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        if ("0".equals(flag)) {
                            // Any parse failure, including a null data list, lands in the catch
                            // and leaves loaded false.
                            DoctorNotifyListResult recomdNewsListResult = JsonUtils.fromJson(result, DoctorNotifyListResult.class);
                            // Page 1 replaces the list and later pages append. For example, a
                            // refresh shows 20 rows, and a load-more then adds up to 20 more for
                            // 40.
                            if (currentNo == 1) {
                                notifyData.clear();
                                notifyData.addAll(recomdNewsListResult.data);
                            } else {
                                notifyData.addAll(recomdNewsListResult.data);
                            }
                            if (recomdNewsListResult.data.size() > 0) {
                                enableLoadMore = true;
                            } else {
                                enableLoadMore = false;
                            }
                            
                            converList.setCanLoading(enableLoadMore);
                            mAdapter.notifyDataSetChanged();
                            loaded = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A failed page beyond the first undoes onLoadMore's increment. If page 3 fails,
                // currentNo goes back to 2 and the next load-more asks for page 3 again; a failed
                // page 1 stays at 1.
                if (!loaded && currentNo > 1) {
                    currentNo--;
                }
            }
        }.execute();
    }
    
    private void initListener()
    {
        converList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // getItemAtPosition goes through the list's own adapter, so any header rows
                    // are accounted for, unlike indexing notifyData directly.
                    GroupAskItem item = (GroupAskItem)converList.getItemAtPosition(position);
                    Intent intent = new Intent(mActivity, GroupChatDetailActivity.class);
                    // The item travels as an intent extra, so GroupAskItem must be Serializable or
                    // Parcelable.
                    intent.putExtra("TAG_CLASS", item);
                    startActivity(intent);
                }
            });
    }
    
    private void initAdapter()
    {
        converList = (XListView)mActivity.findViewById(R.id.converList);
        mAdapter = new MessageGroupChatAdapter(mActivity, notifyData);
        converList.setAdapter(mAdapter);
        // Both pull directions report to this fragment through the listener set below, as
        // onRefresh and onLoadMore.
        converList.setPullLoadEnable(true);
        converList.setPullRefreshEnable(true);
        converList.setXListViewListener(this);
    }
    
    private void initView()
    {
        converList = (XListView)mActivity.findViewById(R.id.converList);
    }
    
    private final BroadcastReceiver mReceiver = new BroadcastReceiver()
        {
            
            @Override
            public void onReceive(Context context, Intent intent)
            {
                
                // Only a payload of type TYPE_GROUPASK triggers a reload. It restarts from page 1,
                // which drops any extra pages already loaded.
                MessageItemBean messageInfo = Utils.serializableGet(intent, MessageItemBean.class);
                if (messageInfo != null && "TYPE_GROUPASK".equals(messageInfo.type)) {
                    currentNo = 1;
                    loadData();
                }
            }
        };
    @Override
    public void onRefresh()
    {
        currentNo = 1;
        loadData();
    }
    
    @Override
    public void onLoadMore()
    {
        // Incremented before the request; loadData's failure path decrements it again.
        currentNo++;
        loadData();
    }
}
