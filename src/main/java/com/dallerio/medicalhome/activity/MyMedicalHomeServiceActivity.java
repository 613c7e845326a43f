/*
 * Shows the signed-in user's medical home services as a list with four filter tabs: all, status
 * "1", status "0" and status "2". onCreate finds the views, sets the title, attaches listeners,
 * binds the adapter and then fetches data. Each tab change, pull-to-refresh or
 * UpdateServiceStatusEvent re-requests the full list from the server. setData then filters it
 * locally by serviceStatus into the list for the current tab and hands that list to the adapter.
 * The EventBus registration made in onCreate is released in onDestroy.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.medicalhome.adapter.MyMedicalHomeServiceAdapter;
import com.dallerio.medicalhome.bean.FindServiceListResult;
import com.dallerio.medicalhome.bean.MyMedicalHomeServiceBean;
import com.dallerio.medicalhome.event.UpdateServiceStatusEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Utils;
import com.dallerio.view.MySwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

//我的服务列表
public class MyMedicalHomeServiceActivity extends ActivitySupport {
    /**
     * Holds this activity so the anonymous listeners can pass it as the Context for the Intent and
     * the adapter.
     */
    private MyMedicalHomeServiceActivity mActivity;
    private RadioGroup my_service_rg;
    private RadioButton all_rb, serviceing_rb, serviceed_rb, finish_rb;
    private MySwipeRefreshLayout medical_service_Refresh;
    private RecyclerView medical_service_recyview;
    private MyMedicalHomeServiceAdapter mAdapter;
    private List<MyMedicalHomeServiceBean> mdataList = new ArrayList<>();
    private int pageNo = 1;
    /**
     * Tab codes that index is compared with in setData; index starts at all (0), so the first load
     * shows every item.
     */
    private int all = 0;
    private int serviceing = 1;
    private int serviceed = 2;
    private int finish = 3;
    private int index = 0;
    /**
     * Each tab has its own list, and setData clears and refills only the one matching index before
     * giving it to the adapter.
     */
    private List<MyMedicalHomeServiceBean> mdataallList = new ArrayList<>();
    private List<MyMedicalHomeServiceBean> mdataserviceingList = new ArrayList<>();
    private List<MyMedicalHomeServiceBean> mdataserviceedList = new ArrayList<>();
    private List<MyMedicalHomeServiceBean> mdatafinishList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering reload events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_medical_home_service_activity_lay);
        // Registered before the first loadData, so a status update posted during the initial
        // request still triggers a reload.
        EventBus.getDefault().register(this);
        mActivity = this;
        // Order matters: initData and initListener use the views found by initView, and loadData's
        // callback needs mAdapter from initAdapter.
        initView();
        initData();
        initListener();
        initAdapter();
        loadData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        backImg = (ImageButton) findViewById(R.id.backImg);
        my_service_rg = (RadioGroup) findViewById(R.id.my_service_rg);
        all_rb = (RadioButton) findViewById(R.id.all_rb);
        serviceing_rb = (RadioButton) findViewById(R.id.serviceing_rb);
        serviceed_rb = (RadioButton) findViewById(R.id.serviceed_rb);
        finish_rb = (RadioButton) findViewById(R.id.finish_rb);

        medical_service_Refresh = (MySwipeRefreshLayout) findViewById(R.id.medical_service_Refresh);
        medical_service_recyview = (RecyclerView) findViewById(R.id.medical_service_recyview);
        medical_service_Refresh.setColorSchemeResources(android.R.color.holo_red_light);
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

        medical_service_Refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is cleared at once; while the request runs, progress comes
                // from the ProgressSubscriber with its "加载中" message.
                medical_service_Refresh.setRefreshing(false);
                loadData();
            }
        });
        //条目点击，跳转到详情页面，显示我的服务套餐
        medical_service_recyview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read through the adapter, so position refers to whichever filtered
                // list the adapter currently holds.
                MyMedicalHomeServiceBean item = (MyMedicalHomeServiceBean) adapter.getItem(position);
                Intent intent = new Intent(mActivity, MyServicePlanActivity.class);
                // The whole bean goes in as an extra, which requires MyMedicalHomeServiceBean to
                // be Serializable or Parcelable.
                intent.putExtra("TAG_CLASS", item);
                startActivity(intent);
            }
        });
        my_service_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each tab sets index and fetches again rather than re-filtering data already
                // held, so the list always comes fresh from the server.
                switch (checkedId) {
                    case R.id.all_rb:
                        index = all;
                        loadData();
                        break;
                    case R.id.serviceing_rb:
                        index = serviceing;
                        loadData();
                        break;
                    case R.id.serviceed_rb:
                        index = serviceed;
                        loadData();
                        break;
                    case R.id.finish_rb:
                        index = finish;
                        loadData();
                        break;
                }
            }
        });
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        medical_service_recyview.setLayoutManager(manager);
        // The adapter starts on mdataList, and each setData swaps in one of the per-tab lists
        // through setNewData.
        mAdapter = new MyMedicalHomeServiceAdapter(mActivity, mdataList);
        mAdapter.openLoadAnimation(1);
        mAdapter.isFirstOnly(false);
        medical_service_recyview.setAdapter(mAdapter);
    }

    //获取我的医技服务
    public void loadData() {
        // The request arguments do not depend on index, so all statuses come back every time and
        // the tab filter is applied only in setData.
        RetrofitManager.createService(UserApiService.class)
                .getMyMedicalhomeservice(getUserInfo().getUserId(), "", "findServiceList", "", "")
                .onErrorResumeNext(new HttpResultFunc())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<FindServiceListResult>() {
                    @Override
                    public void onNext(FindServiceListResult findServiceListResult) {
                        if (findServiceListResult != null) {
                            // A flag of "1" means the server reported an error, and its err text
                            // is shown as a toast. Any other flag, null included, is treated as
                            // success.
                            if ("1".equals(findServiceListResult.flag)) {//返回错误
                                Utils.show(MyMedicalHomeServiceActivity.this, findServiceListResult.err);
                            } else {//返回成功
                                // data may be null or empty; setData then leaves every tab empty.
                                setData(findServiceListResult.data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(MyMedicalHomeServiceActivity.this, "网络不给力，请重新加载！");
                    }
                }, this, "加载中"));
    }

    private void setData(List<MyMedicalHomeServiceBean> data) {
        // mdataList is rebuilt on each response, so stale items from an earlier fetch or tab never
        // remain.
        mdataList.clear();
        if (!ListUtils.isEmpty(data)) {
            mdataList.addAll(data);
        }
        //按所选标签筛选服务状态
        if (index == all) {
            mdataallList.clear();
            mdataallList.addAll(mdataList);
            mAdapter.setNewData(mdataallList);
        } else if (index == serviceing) {
            mdataserviceingList.clear();
            for (int i = 0; i < mdataList.size(); i++) {
                // Each bean needs a non-null serviceStatus here, because equals is called on it
                // rather than on the literal.
                if (mdataList.get(i).serviceStatus.equals("1")) {
                    mdataserviceingList.add(mdataList.get(i));
                }
            }
            mAdapter.setNewData(mdataserviceingList);
        } else if (index == serviceed) {
            mdataserviceedList.clear();
            for (int i = 0; i < mdataList.size(); i++) {
                // The serviceed tab (index 2) keeps status "0", not "2"; status "2" belongs to the
                // finish tab.
                if (mdataList.get(i).serviceStatus.equals("0")) {
                    mdataserviceedList.add(mdataList.get(i));
                }
            }
            mAdapter.setNewData(mdataserviceedList);
        } else if (index == finish) {
            mdatafinishList.clear();
            for (int i = 0; i < mdataList.size(); i++) {
                if (mdataList.get(i).serviceStatus.equals("2")) {
                    mdatafinishList.add(mdataList.get(i));
                }
            }
            mAdapter.setNewData(mdatafinishList);
        }
        // Called after setNewData so the RecyclerView redraws for the newly filtered list.
        mAdapter.notifyDataSetChanged();
        // Returns to the top so a newly chosen tab starts at its first item rather than at the old
        // scroll offset.
        medical_service_recyview.scrollToPosition(0);
    }

    //主线程中订阅与接收
    public void onEventMainThread(UpdateServiceStatusEvent event) {
        loadData();
    }

}
