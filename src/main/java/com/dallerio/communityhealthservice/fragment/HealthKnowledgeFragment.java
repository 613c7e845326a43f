/*
 * Shows health-knowledge news channels as swipeable tabs, where each tab is a NewsListFragment for
 * one channel id. Once the activity exists, it reads the user id from preferences, binds the
 * views, wires the click handlers and requests the channel list from the server. Each successful
 * response rebuilds listNewsChannelAll and then splits it by display flag into the shown and
 * hidden lists. The pager adapter holds the shown list itself, so the list is refilled in place
 * and the adapter is then notified. Opening channel settings records the current tab; a
 * NewsTypesSetEvent posted back through EventBus sends the new subscription and, on success,
 * reselects a tab.
 */
package com.dallerio.communityhealthservice.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.activity.NewsSearchResultActivity;
import com.dallerio.communityhealthservice.activity.NewsTypesSetActivity;
import com.dallerio.communityhealthservice.adapter.NewTypesAdapter;
import com.dallerio.communityhealthservice.bean.NewsChanneleBean;
import com.dallerio.communityhealthservice.bean.NewsChanneleBeanResult;
import com.dallerio.communityhealthservice.event.NewsTypesSetEvent;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.view.InScrollViewGridView;
import com.dallerio.viewpager.view.IndicatorViewPager;
import com.dallerio.viewpager.view.OnTransitionTextListener;
import com.dallerio.viewpager.view.ScrollIndicatorView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthKnowledgeFragment extends BaseFragment {
    private TextView health_title_tv;
    private RelativeLayout title_relay;
    private ImageButton health_back;
    private ScrollIndicatorView newstab_indicator;
    private ViewPager newstab_viewPager;
    private ImageView newstab_setting;
    private LinearLayout newstab_layout;
    private LinearLayout newstab_setting_lay;
    private EditText searchEt;
    private TextView searchTv;

    private LayoutInflater inflater;
    private IndicatorViewPager indicatorViewPager;
    /**
     * The same instance is handed to MyAdapter in initDate, so it must be cleared and refilled,
     * never reassigned, or the tabs would keep showing the old list.
     */
    private ArrayList<NewsChanneleBean> listNewsChannelCurrent = new ArrayList<NewsChanneleBean>();
    /**
     * Every channel with its display flag. onEventMainThread replaces this reference with the
     * event's list, and each successful server response clears and refills it.
     */
    private ArrayList<NewsChanneleBean> listNewsChannelAll = new ArrayList<NewsChanneleBean>();
    /**
     * Channels whose display is 0, rebuilt alongside the shown list in getNewsTypesList.
     */
    private ArrayList<NewsChanneleBean> listNewsChannelNoCurrent = new ArrayList<NewsChanneleBean>();
    /**
     * Pager position captured when search or settings is tapped; doSetCurrentItem falls back to it
     * when the remembered channel can't be found.
     */
    private int currentIndex;
    /**
     * Channel that was selected when settings was opened; null until then, which makes
     * doSetCurrentItem choose the first tab.
     */
    private NewsChanneleBean currentNewsTypeResultBean;

    private MyAdapter myAdapter;
    private NewTypesAdapter newTypesAdapter;
    private InScrollViewGridView inScrollViewGridView;
    private String searchContent;

    private SharedPreferences share;
    private String userId, idNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.health_knowledge_lay, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so subscription events are received for
        // the rest of the fragment's life.
        EventBus.getDefault().register(this);
        //获取共享参数
        share = mActivity.getSharedPreferences("userInfo", 0);
        userId = share.getString("userId","");
        idNo = share.getString("idNo", "");
        // Views must be bound before listeners are set and before initDate configures the
        // indicator and pager.
        initView();
        initListener();
        initDate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订阅资讯分类
     */
    public void onEventMainThread(NewsTypesSetEvent event) {
        String newsTypesIds = event.newsTypesIds;
        listNewsChannelAll = event.listNewsChannelAllSet;
        // The ids string is sent as given; the tab lists are only rebuilt once the server answers
        // with flag "0".
        doHttpSubcriptionNewsType(newsTypesIds);

    }

    private void initView() {
        // Lookups go through the activity because the fragment's inflated view has joined the
        // activity's hierarchy by the time onActivityCreated runs.
        health_title_tv = (TextView) mActivity.findViewById(R.id.health_title_tv);
        health_title_tv.setText("健康知识");

        title_relay = (RelativeLayout) mActivity.findViewById(R.id.title_relay);
        health_back = (ImageButton) mActivity.findViewById(R.id.health_back);
        newstab_indicator = (ScrollIndicatorView) mActivity.findViewById(R.id.newstab_indicator);
        newstab_viewPager = (ViewPager) mActivity.findViewById(R.id.newstab_viewPager);
        newstab_setting = (ImageView) mActivity.findViewById(R.id.newstab_setting);
        newstab_layout = (LinearLayout) mActivity.findViewById(R.id.newstab_layout);
        searchEt = (EditText) mActivity.findViewById(R.id.searchEt);
        searchTv = (TextView) mActivity.findViewById(R.id.searchTv);
        newstab_setting_lay = (LinearLayout) mActivity.findViewById(R.id.newstab_setting_lay);
    }

    private void initListener() {
        health_back.setOnClickListener(MyOnClickListener);
        searchTv.setOnClickListener(MyOnClickListener);
        newstab_setting_lay.setOnClickListener(MyOnClickListener);
    }

    private void initDate() {
        // Selected and unselected colors are the same, so tab text color doesn't change on
        // selection.
        newstab_indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(getActivity(), R.color.color_white, R.color.color_white));
        // ViewPager raises limits below 1 to 1, so one neighbouring page on each side is still
        // kept alive.
        newstab_viewPager.setOffscreenPageLimit(0);
        indicatorViewPager = new IndicatorViewPager(newstab_indicator, newstab_viewPager);
        // The adapter starts with the empty list; tabs appear only after doHttpGetNewsType fills
        // it and notifies.
        myAdapter = new MyAdapter(getChildFragmentManager(), listNewsChannelCurrent);
        indicatorViewPager.setAdapter(myAdapter);
        doHttpGetNewsType();
    }

    /**
     * Chooses the tab after the shown list changes. For example, with tab 3 selected and that
     * channel no longer found by indexOf (which compares with equals against freshly parsed
     * beans): if 4 channels remain, index 3 is kept; if only 3 remain, currentIndex 3 is out of
     * range and the last tab, index 2, is used.
     */
    private void doSetCurrentItem() {
        if (listNewsChannelCurrent.size() > 0) {
            if (currentNewsTypeResultBean == null && listNewsChannelCurrent.size() > 0) {
                indicatorViewPager.setCurrentItem(0, true);
            } else {
                int index = listNewsChannelCurrent.indexOf(currentNewsTypeResultBean);
                if (index < 0) {
                    if (currentIndex >= listNewsChannelCurrent.size()) {
                        index = listNewsChannelCurrent.size() - 1;
                    } else {
                        index = currentIndex;
                    }
                }
                if (index >= 0) {
                    indicatorViewPager.setCurrentItem(index, true);
                } else {
                    indicatorViewPager.setCurrentItem(0, true);
                }
            }
        }
    }

    /**
     * One listener serves the back, search and settings views, dispatching on the clicked view's
     * id.
     */
    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            int vId = v.getId();
            switch (vId) {
                case R.id.health_back:
                    mActivity.finish();
                    break;
                case R.id.searchTv:
                    // Trimmed, so whitespace-only input counts as empty and gets the toast.
                    searchContent = searchEt.getText().toString().trim();
                    currentIndex = newstab_viewPager.getCurrentItem();
                    // The index check stops get() from throwing while the list is empty; with text
                    // entered but no channel at that index, nothing happens and no toast is shown.
                    if (!TextUtils.isEmpty(searchContent) && currentIndex < listNewsChannelCurrent.size()) {
                        intent = new Intent(mActivity, NewsSearchResultActivity.class);
                        intent.putExtra("tag_text", searchContent);
                        intent.putExtra("TAG_CLASS", (Serializable) listNewsChannelCurrent.get(currentIndex));
                        startActivity(intent);
                        // Cleared only after the result screen has been launched, so the text is
                        // not lost when the search cannot proceed.
                        searchEt.setText("");
                    } else if (TextUtils.isEmpty(searchContent)) {
                        ToastUtil.makeShortToast(mActivity, "搜索内容不能为空");
                    }
                    break;
                case R.id.newstab_setting_lay:
                    currentIndex = newstab_viewPager.getCurrentItem();
                    if (currentIndex < listNewsChannelCurrent.size()) {
                        // Remembered so doSetCurrentItem can reselect this channel after the
                        // settings screen changes subscriptions.
                        currentNewsTypeResultBean = listNewsChannelCurrent.get(currentIndex);

                        intent = new Intent(mActivity, NewsTypesSetActivity.class);
                        // The full list, flags included, lets the settings screen show both shown
                        // and hidden channels.
                        intent.putExtra("TAG_LIST", listNewsChannelAll);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    private void doHttpSubcriptionNewsType(String newsTypeIds) {
        // 拼接请求map
        Map<String, String> map = new HashMap<String, String>();
        // verbId chooses the server action; both requests in this class go to the same
        // healthKnowledgeAction.do endpoint.
        map.put("verbId", "subcriptionNewsType");//后台寻找接口的参数
        map.put("newsTypeIds", newsTypeIds);
        map.put("userId", userId);
        map.put("deviceType", "android");
        String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/healthKnowledgeAction.do";
        // 请求服务器端接口方法
        new HttpsGetDataTask(httpUrl, map, mActivity) {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(String result) {
                // An empty result, a flag other than "0" or a parse exception leaves the current
                // lists and tabs untouched.
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        if ("0".equals(flag)) {
                            listNewsChannelAll.clear();
                            String data = jo.getString("data");
                            JSONArray array = new JSONArray(data);
                            for (int i = 0; i < array.length(); i++) {
                                // Each array element is parsed separately here, whereas
                                // doHttpGetNewsType maps the whole response onto
                                // NewsChanneleBeanResult.
                                NewsChanneleBean bean = JsonUtils.fromJson(array.getString(i), NewsChanneleBean.class);
                                // The "推荐" channel is forced to display 1 so it always ends up
                                // among the tabs, whatever the server sent.
                                if (bean.typeName.equals("推荐")) {
                                    bean.display = 1;
                                }
                                listNewsChannelAll.add(bean);
                            }
                            // Split first so the adapter's list is current before notification,
                            // then restore the selection on the new tab set.
                            getNewsTypesList();
                            myAdapter.notifyDataSetChanged();
                            doSetCurrentItem();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    //查询资讯分类
    private void doHttpGetNewsType() { // 一次性获取数据
        // 拼接请求map
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "getNewsTypes");//后台寻找接口的参数
        map.put("userId", userId);
        map.put("deviceType", "android");
        String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/healthKnowledgeAction.do";
        // 请求服务器端接口方法
        new HttpsGetDataTask(httpUrl, map, mActivity) {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(String result) {
                if (StringUtil.isEmpty(result)) {
                    // Logged with an empty tag; the tabs stay empty when nothing comes back.
                    Log.e("", "查询资讯频道订阅列表失败！");
                } else {
                    try {
                        JSONObject jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        if ("0".equals(flag)) {
                            listNewsChannelAll.clear();
                            // The whole JSON is mapped onto the result bean, whose data field
                            // holds the channel list.
                            NewsChanneleBeanResult newsChanneleBeanResult = JsonUtils.fromJson(result, NewsChanneleBeanResult.class);
                            listNewsChannelAll.addAll(newsChanneleBeanResult.data);
                            //display字段：1表示显示的频道，0表示未显示的频道；"推荐"频道始终显示
                            for (int i = 0; i < listNewsChannelAll.size(); i++) {
                                NewsChanneleBean bean = listNewsChannelAll.get(i);
                                if (bean.typeName.equals("推荐")) {
                                    listNewsChannelAll.get(i).display = 1;
                                }
                            }
                            getNewsTypesList();
                            myAdapter.notifyDataSetChanged();
                            // The indicator is notified as well so the tab strip is rebuilt for
                            // the new count and names.
                            indicatorViewPager.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        Log.e("", "查询资讯频道订阅列表异常！");
                        e.printStackTrace();
                    }
                }
            }

        }.execute();
    }

    /**
     * 按display字段将全部频道拆分为显示和未显示两个列表
     */
    private void getNewsTypesList() {
        listNewsChannelNoCurrent.clear();
        listNewsChannelCurrent.clear();
        for (int i = 0; i < listNewsChannelAll.size(); i++) {
            if (listNewsChannelAll.get(i).display == 1) {
                listNewsChannelCurrent.add(listNewsChannelAll.get(i));
            } else if (listNewsChannelAll.get(i).display == 0) {
                listNewsChannelNoCurrent.add(listNewsChannelAll.get(i));
            }
        }
    }

    /**
     * Feeds the indicator and pager from the list it was given; since it keeps that reference,
     * changes made to the list show up after notifyDataSetChanged.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private final List<NewsChanneleBean> list;

        public MyAdapter(FragmentManager fragmentManager, List<NewsChanneleBean> list) {
            super(fragmentManager);
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list is treated as zero pages.
            return list == null ? 0 : list.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // The tab layout's root must be a TextView, because the view is cast to one below.
                convertView = inflater.inflate(R.layout.newstype_tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(list.get(position).typeName);
            // The selected flag is flipped on every call, so the resulting state depends on how a
            // reused view was left.
            if (textView.isSelected()) {
                textView.setSelected(false);
            } else {
                textView.setSelected(true);
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            NewsChanneleBean tChanneleBean = list.get(position);
            // A new fragment is built for each call; the channel is passed only as its id in the
            // "tag_text" argument.
            NewsListFragment newsListFragment = new NewsListFragment();
            Bundle bundle = new Bundle();
            // Concatenating with "" turns the id into a string whatever its numeric type.
            bundle.putString("tag_text", "" + tChanneleBean.id);
            newsListFragment.setArguments(bundle);
            return newsListFragment;
        }

    }
}
