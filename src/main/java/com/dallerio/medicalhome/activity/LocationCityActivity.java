/*
 * Shows a vertical list of cities fetched from the server and closes once the user picks one.
 * onCreate looks up the views, builds the adapter, attaches listeners and then starts the request,
 * in that order. mDataList is shared by the adapter and the network callback, which refills it in
 * place and notifies the adapter. Tapping a row posts a MedicalHomeLocationEvent on the default
 * EventBus carrying that row's item name.
 */
package com.dallerio.medicalhome.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.medicalhome.adapter.LocationCityAdapter;
import com.dallerio.medicalhome.bean.LocationCityBean;
import com.dallerio.medicalhome.bean.LocationCityDataBean;
import com.dallerio.medicalhome.event.MedicalHomeLocationEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择定位城市
 */

public class LocationCityActivity extends ActivitySupport {
    private LocationCityAdapter mAdapter;
    private RecyclerView recyclerview;
    /**
     * Passed to the adapter when it is built and afterwards only cleared and refilled, never
     * reassigned.
     */
    private List<LocationCityDataBean> mDataList = new ArrayList<LocationCityDataBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locationcity_layout);
        // initView and initAdapter must run before initListener, because it attaches listeners to
        // backImg and recyclerview, which those two methods look up.
        initView();
        initAdapter();
        initListener();
        initData();
    }

    private void initView() {
        // title and backImg are not declared in this class, so they are fields inherited from
        // ActivitySupport.
        title = (TextView) findViewById(R.id.title);
        title.setText("选择城市");
        backImg = (ImageButton) findViewById(R.id.backImg);
    }

    private void initAdapter() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager countymanager = new LinearLayoutManager(this);
        countymanager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(countymanager);
        mAdapter = new LocationCityAdapter(this, mDataList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        recyclerview.setAdapter(mAdapter);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only backImg is given this listener, so any other id falls through and nothing
            // happens.
            switch (v.getId()) {
                case R.id.backImg:
                    finish();
                    break;
            }
        }
    };

    private void initListener() {
        backImg.setOnClickListener(listener);
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MedicalHomeLocationEvent locationEvent = new MedicalHomeLocationEvent();
                // position indexes mDataList directly, and only the row's item name is passed to
                // setQuname. The city name is set to an empty string rather than left null.
                locationEvent.setQuname(mDataList.get(position).getItemName());
                locationEvent.setCityname("");
                EventBus.getDefault().post(locationEvent);
                finish();
            }
        });
    }

    private void initData() {
        UserApiService userApiService = RetrofitManager.createService(UserApiService.class);
        // The request sends the action name "getLocateCity". onErrorResumeNext passes any upstream
        // error to HttpResultFunc, and ProgressSubscriberdialogtwo receives this activity's
        // context and a loading message.
        userApiService.getLocationcity("getLocateCity").onErrorResumeNext(new HttpResultFunc<LocationCityBean>()).compose(TransformUtils.<LocationCityBean>defaultSchedulers()).subscribe(new ProgressSubscriberdialogtwo<LocationCityBean>(new SubscriberOnNextListener<LocationCityBean>() {
            @Override
            public void onNext(LocationCityBean countrylBean) {
                if (null != countrylBean) {
                    // The list is cleared for every non-null response, including the flag "1"
                    // case, where only the error text is shown.
                    mDataList.clear();
                    // Only the flag "1" counts as failure. Any other value, including null, takes
                    // the success branch.
                    if ("1".equals(countrylBean.getFlag())) {
                        Utils.show(LocationCityActivity.this, countrylBean.getErr());
                    } else {
                        // If data is null or empty, mDataList stays empty, but
                        // notifyDataSetChanged still runs, so the screen shows an empty list.
                        if (!ListUtils.isEmpty(countrylBean.getData()))
                            mDataList.addAll(countrylBean.getData());
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                // On a request failure the list is left as it was, and a generic retry message is
                // shown.
                Log.e("TAG", "失败=" + e.getMessage());
                Utils.show(LocationCityActivity.this, "网络不给力，请重新加载！");
            }
        }, getActivitycontext(), "加载中"));

    }


}
