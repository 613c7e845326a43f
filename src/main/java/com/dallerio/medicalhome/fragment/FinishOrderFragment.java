/*
 * Shows the user's order records requested with status filter "4" as a paged, pull-to-refresh
 * list, and opens an order's details when a row is tapped. onActivityCreated sets up the views,
 * then the adapter, then the listeners, then loads page 1. The listeners must come after the
 * adapter because load-more is registered on mAdapter. pageNo decides whether the loadData
 * callback replaces or extends mdataList. Pull-to-refresh and refund_order_success events restart
 * at page 1, and load-more moves to the next page.
 */
package com.dallerio.medicalhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.medicalhome.activity.MyOrderDetailsActivity;
import com.dallerio.medicalhome.adapter.FinishOrderFragmentAdapter;
import com.dallerio.medicalhome.bean.FindMyOrderRecordListResult;
import com.dallerio.medicalhome.bean.MyOrderBean;
import com.dallerio.medicalhome.event.OrderStatusEvent;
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

public class FinishOrderFragment extends BaseFragment {
    private RecyclerView finish_recyview;
    private MySwipeRefreshLayout finish_refersh;
    private FinishOrderFragmentAdapter mAdapter;


    /**
     * Passed to the adapter when it is built. The loadData callback edits it and then calls
     * notifyDataSetChanged.
     */
    private List<MyOrderBean> mdataList = new ArrayList<>();
    /**
     * 1-based page counter, sent as text in each request.
     */
    private int pageNo = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matched by the unregister in onDestroy, so the bus delivers OrderStatusEvent here only
        // during the fragment's lifetime.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.finish_order_fragment_lay, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initAdatper();
        initListener();
        loadData();
    }


    private void initView() {
        // Found via the activity, since by onActivityCreated the fragment's inflated layout is
        // part of the activity's view tree.
        finish_recyview = (RecyclerView) mActivity.findViewById(R.id.finish_recyview);
        finish_refersh = (MySwipeRefreshLayout) mActivity.findViewById(R.id.finish_refersh);
        finish_refersh.setColorSchemeResources(android.R.color.holo_red_light);

    }

    private void initAdatper() {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.VERTICAL);
        finish_recyview.setLayoutManager(manager);

        mAdapter = new FinishOrderFragmentAdapter(mActivity, mdataList);
        mAdapter.openLoadAnimation(1);
        mAdapter.isFirstOnly(false);
        finish_recyview.setAdapter(mAdapter);
    }

    private void initListener() {
        finish_refersh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                finish_refersh.setRefreshing(false);
                // Page 1 tells the callback to discard the current rows before adding the new
                // ones.
                pageNo = 1;
                loadData();
            }
        });
        finish_recyview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyOrderBean item = (MyOrderBean) adapter.getItem(position);
                Intent intent = new Intent(mActivity, MyOrderDetailsActivity.class);
                // Only the tapped order's id is handed on, under the key "tag_text".
                intent.putExtra("tag_text", item.id);
                startActivity(intent);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before loading. For example, with pages 1 and 2 shown, "3" is sent and
                // any rows returned are appended.
                pageNo++;
                loadData();
            }
        }, finish_recyview);
    }


    /**
     * 请求列表
     */
    public void loadData() {
        // Asks for page pageNo of up to "20" orders with status filter "4" for the current user.
        // Errors pass through HttpResultFunc, and the callback runs via a ProgressSubscriber built
        // with the activity and a loading label.
        RetrofitManager.createService(UserApiService.class)
                .getMyorder(getUserInfo().getUserId(), "4", "20", pageNo + "", "findMyOrderRecordList", "android")
                .onErrorResumeNext(new HttpResultFunc<FindMyOrderRecordListResult>())
                .compose(TransformUtils.<FindMyOrderRecordListResult>defaultSchedulers())
                .subscribe(new ProgressSubscriber<FindMyOrderRecordListResult>(new SubscriberOnNextListener<FindMyOrderRecordListResult>() {
                    @Override
                    public void onNext(FindMyOrderRecordListResult findMyOrderRecordListResult) {
                        if (findMyOrderRecordListResult != null) {
                            // Flag "1" shows the server's err message and leaves the list alone.
                            if ("1".equals(findMyOrderRecordListResult.flag)) {
                                Utils.show(getActivity(), findMyOrderRecordListResult.err);
                            } else {
                                // Rows on page 1 replace the list, and rows on later pages are
                                // appended. loadMoreComplete allows the next load-more.
                                if (!ListUtils.isEmpty(findMyOrderRecordListResult.data)) {
                                    if (pageNo == 1) {
                                        mdataList.clear();
                                        mdataList.addAll(findMyOrderRecordListResult.data);
                                    } else {
                                        mdataList.addAll(findMyOrderRecordListResult.data);
                                    }
                                    mAdapter.loadMoreComplete();
                                } else {
                                    // With no rows, page 1 clears the list, while later pages keep
                                    // what is shown. loadMoreEnd ends paging in both cases.
                                    if (pageNo == 1) {
                                        mdataList.clear();
                                    }
                                    mAdapter.loadMoreEnd();
                                }
                                // Reached from both branches, so clearing and appending are both
                                // redrawn.
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and a fixed retry prompt is shown, with the list
                        // unchanged.
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(getActivity(), "网络不给力，请重新加载！");
                    }
                }, getActivity(), "加载中"));
    }

    public void onEventMainThread(OrderStatusEvent event) {
        // Only refund_order_success triggers a reload from page 1. Other statuses leave this list
        // as it is.
        if (event.orderStatus == OrderStatusEvent.refund_order_success) {
            pageNo = 1;
            loadData();
        }
    }
}
