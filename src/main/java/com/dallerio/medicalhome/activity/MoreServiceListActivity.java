/*
 * Shows service categories as a tab strip above a pager, with one ServiceListFragment per category
 * and a leading "全部" tab whose item code is empty. loadData first reads the "findDeptList" entry
 * from the app's Rx cache and passes non-null data to handleMessage through the Handler, then
 * requests the same list from the network, writes a successful reply back to the cache and
 * rebuilds the tabs. Both paths clear and refill mServiceTypeList, the list object the adapter
 * also holds, then call indicatorViewPager.notifyDataSetChanged. A MoreServicelistCacheEvent from
 * EventBus switches tab clicks and pager swiping on or off together.
 */
package com.dallerio.medicalhome.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lei.lib.java.rxcache.entity.CacheResponse;
import com.lei.lib.java.rxcache.util.RxUtil;
import com.dallerio.application.SystemApplcation;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.FragmentActivitySupport;
import com.dallerio.medicalhome.bean.FindDeptListResult;
import com.dallerio.medicalhome.bean.ServiceTypeBean;
import com.dallerio.medicalhome.event.MoreServicelistCacheEvent;
import com.dallerio.medicalhome.fragment.ServiceListFragment;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Utils;
import com.dallerio.viewpager.view.IndicatorViewPager;
import com.dallerio.viewpager.view.LayoutBar;
import com.dallerio.viewpager.view.NoScrollViewPager;
import com.dallerio.viewpager.view.OnTransitionTextListener;
import com.dallerio.viewpager.view.ScrollBar;
import com.dallerio.viewpager.view.ScrollIndicatorView;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

//签约服务管理页面
public class MoreServiceListActivity extends FragmentActivitySupport implements Handler.Callback {
    private IndicatorViewPager indicatorViewPager;
    private ScrollIndicatorView service_indicator;
    private NoScrollViewPager service_viewPager;
    private MyAdapter myAdapter;
    /**
     * Reference to this activity, used where an inner class needs a Context.
     */
    private MoreServiceListActivity mActivity;
    /**
     * Created in onCreate, so its messages are handled on the main thread's looper.
     */
    private Handler handler;//更新ui
    /**
     * Shared by reference with MyAdapter, so it must be changed in place with clear and add;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<ServiceTypeBean> mServiceTypeList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_service_list_activity_lay);
        mActivity = this;
        // The activity is its own Handler.Callback, so every message sent here reaches
        // handleMessage.
        handler = new Handler(this);
        // Registered here and unregistered in onDestroy, so events are received only while the
        // activity exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
        // initAdapter runs before loadData so that indicatorViewPager exists when either the
        // cached or the network result arrives.
        initAdapter();
        initListener();
        loadData();
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * A successful request unlocks both tab clicks and paging; a failed one locks both, so the
     * user stays on the current page.
     */
    public void onEventMainThread(MoreServicelistCacheEvent event) {
        if (event.isIsrequestok()) {//请求成功
            service_indicator.setIsclick(true);
            service_viewPager.setNoScroll(false);
        } else {
            service_indicator.setIsclick(false);
            service_viewPager.setNoScroll(true);
        }
    }
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        backImg = (ImageButton) findViewById(R.id.backImg);
        service_indicator = (ScrollIndicatorView) findViewById(R.id.service_indicator);
        service_viewPager = (NoScrollViewPager) findViewById(R.id.service_viewPager);
    }
    private void initData() {
        title.setText("服务列表");
    }
    private void initAdapter() {
        // The same colour is passed for both states, so tab text colour does not change as the
        // selection moves.
        service_indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(mActivity, R.color.color_white, R.color.color_white));
        service_indicator.setScrollBar(new LayoutBar(mActivity, R.layout.newstype_tab_slider, ScrollBar.Gravity.BOTTOM_FLOAT).setPaddingHorizontal(16));
        service_viewPager.setOffscreenPageLimit(0);
        indicatorViewPager = new IndicatorViewPager(service_indicator, service_viewPager);
        // The list is still empty here, so getCount returns 0 and no tabs show until a result
        // fills it.
        myAdapter = new MyAdapter(getSupportFragmentManager(), mServiceTypeList);
        indicatorViewPager.setAdapter(myAdapter);
    }
    private void initListener() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //签约服务类型
    public void loadData() {
        // Any exception from the cache lookup is swallowed, so the network request below still
        // runs.
        try {
            SystemApplcation.getInstance().getRxcacheInstance().get("findDeptList",
                    false, FindDeptListResult.class)
                    .compose(RxUtil.<CacheResponse<FindDeptListResult>>io_main())
                    .subscribe(new Consumer<CacheResponse<FindDeptListResult>>() {
                        @Override
                        public void accept(CacheResponse<FindDeptListResult> stringCacheResponse) throws Exception {
                            // Only non-null cached data is posted; a cache miss leaves the tabs
                            // empty until the network reply.
                            if (stringCacheResponse.getData() != null) {
                                Log.e("TAG", "数据" + stringCacheResponse.getData().flag);
                                Message message = new Message();
                                message.obj = stringCacheResponse.getData();
                                // what = 1 is the only code handleMessage acts on.
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        } catch (Exception e) {

        }
        // Runs whatever the cache returned, so cached tabs may appear first and then be rebuilt
        // from the fresh reply.
        RetrofitManager.createService(UserApiService.class)
                .getMoreservicelisttitle("", "", "findDeptList", "android")
                .onErrorResumeNext(new HttpResultFunc())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<FindDeptListResult>() {
                    @Override
                    public void onNext(FindDeptListResult findDeptListResult) {
                        if (findDeptListResult != null) {
                            // Flag "1" marks a server-side error: its err text is shown and the
                            // current tabs are left untouched.
                            if ("1".equals(findDeptListResult.flag)) {//返回错误
                                Utils.show(MoreServiceListActivity.this, findDeptListResult.err);
                            } else {//返回成功
                                try {
                                    //缓存数据
                                    SystemApplcation.getInstance().getRxcacheInstance().
                                            put("findDeptList", findDeptListResult, 1000000000L)
                                            .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean aBoolean) throws Exception {
                                                    if (aBoolean) {
                                                        Log.e("Cache", "cache successful!");
                                                    }
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    throwable.printStackTrace();
                                                }
                                            });
                                } catch (Exception e) {

                                }
                                // Same rebuild as handleMessage; a null or empty data list leaves
                                // only the "全部" tab. Example: three categories give four tabs,
                                // with "全部" at position 0.
                                mServiceTypeList.clear();
                                if (!ListUtils.isEmpty(findDeptListResult.data)) {
                                    mServiceTypeList.addAll(findDeptListResult.data);
                                }
                                ServiceTypeBean serviceTypeBean = new ServiceTypeBean();
                                serviceTypeBean.itemCode = "";
                                serviceTypeBean.itemName = "全部";
                                // Inserted at index 0 so the all-categories tab comes first and
                                // its fragment gets an empty code.
                                mServiceTypeList.add(0, serviceTypeBean);
                                indicatorViewPager.notifyDataSetChanged();
                            }
                        }
                    }

                    // On a network failure a toast is shown and the existing tabs stay as they
                    // are.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(MoreServiceListActivity.this, "网络不给力，请重新加载！");
                    }
                }, getActivitycontext(), "加载中"));

    }
    /**
     * Builds each tab view and page fragment from the shared list by position.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private final List<ServiceTypeBean> list;
        public MyAdapter(FragmentManager fragmentManager, List<ServiceTypeBean> list) {
            super(fragmentManager);
            this.list = list;
        }
        @Override
        public int getCount() {
            // Guards against a null list so the pager shows no pages instead of crashing.
            return list == null ? 0 : list.size();
        }
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view when one is offered; the inflated layout root must be a
            // TextView because of the cast below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.newstype_tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(list.get(position).itemName);
            // Flips the selected state each time a view is bound: an unselected view becomes
            // selected and a selected one becomes unselected.
            if (textView.isSelected()) {//第一次进入全部选中
                textView.setSelected(false);
            } else {
                textView.setSelected(true);
            }
            return convertView;
        }
        @Override
        public Fragment getFragmentForPage(int position) {
            // Each call creates a new fragment whose arguments carry the category code and the
            // location passed to this activity.
            ServiceTypeBean serviceTypeBean = list.get(position);
            Fragment fragment = new ServiceListFragment();
            Bundle bundle = new Bundle();
            // String concatenation turns a null itemCode into the text "null", while the "全部" tab
            // passes "".
            bundle.putString("tag_text", "" + serviceTypeBean.itemCode);
            // The city and district come from the launching intent's extras and are null when the
            // caller did not set them.
            bundle.putString("cityname", MoreServiceListActivity.this.getIntent().getStringExtra("cityname"));
            bundle.putString("quname", MoreServiceListActivity.this.getIntent().getStringExtra("quname"));
            fragment.setArguments(bundle);
            return fragment;
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Rebuilds the tabs from cached data in the same way as the network path; returning false
        // lets the Handler's own handleMessage run afterwards.
        if (msg.what == 1) {
            FindDeptListResult findDeptListResult = (FindDeptListResult) msg.obj;
            mServiceTypeList.clear();
            if (!ListUtils.isEmpty(findDeptListResult.data)) {
                mServiceTypeList.addAll(findDeptListResult.data);
            }
            ServiceTypeBean serviceTypeBean = new ServiceTypeBean();
            serviceTypeBean.itemCode = "";
            serviceTypeBean.itemName = "全部";
            mServiceTypeList.add(0, serviceTypeBean);
            indicatorViewPager.notifyDataSetChanged();
        }
        return false;
    }

}
