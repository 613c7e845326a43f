/*
 * Shows the user's orders that the server returns for the status argument "0", one page at a time,
 * in a vertical RecyclerView inside a pull-to-refresh layout. All loading goes through loadData,
 * which requests page pageNo and either replaces or extends mdataList, the same list the adapter
 * was built on. Pull-to-refresh, a payment-success event and a refund- or cancel-success event
 * each set pageNo back to 1 before loading, while the adapter's load-more callback raises it by
 * one. onActivityCreated must look up the views, build the adapter and attach the listeners, in
 * that order, before the first request.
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
import com.dallerio.medicalhome.adapter.PaymentOrderFragmentAdapter;
import com.dallerio.medicalhome.bean.FindMyOrderRecordListResult;
import com.dallerio.medicalhome.bean.MyOrderBean;
import com.dallerio.medicalhome.event.OrderStatusEvent;
import com.dallerio.medicalhome.event.PaySuccessEvent;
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

//我的订单-待付款
public class PaymentOrderFragment extends BaseFragment{

    /**
     * Found through mActivity.findViewById rather than the inflated view, so the lookup relies on
     * this fragment's layout already being in the activity's hierarchy when onActivityCreated
     * runs.
     */
    private RecyclerView payment_recyview;
    private MySwipeRefreshLayout payment_refersh;
    /**
     * The adapter is constructed on this same instance, so loadData changes it in place and then
     * calls notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<MyOrderBean> mdataList = new ArrayList<>();
    private PaymentOrderFragmentAdapter mAdapter;
    /**
     * 1-based page sent with each request; 1 means the response replaces the list, and any higher
     * page appends to it.
     */
    private int pageNo = 1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the onEventMainThread handlers below receive
        // events for the whole span from onCreate to onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root are not resolved
        // against the container.
        return inflater.inflate(R.layout.payment_order_fragment_lay,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initAdatper needs payment_recyview from initView, and initListener
        // needs both views and mAdapter.
        initView();
        initAdatper();
        initListener();
        loadData();
    }

    private void initView() {
        payment_recyview = (RecyclerView) mActivity.findViewById(R.id.payment_recyview);
        payment_refersh = (MySwipeRefreshLayout) mActivity.findViewById(R.id.payment_refersh);
        payment_refersh.setColorSchemeResources(android.R.color.holo_red_light);
    }

    private void initAdatper(){
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        payment_recyview.setLayoutManager(manager);
        mAdapter = new PaymentOrderFragmentAdapter(mActivity,mdataList);
        mAdapter.openLoadAnimation(1);
        mAdapter.isFirstOnly(false);
        payment_recyview.setAdapter(mAdapter);
    }

    private void initListener(){
        payment_refersh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once rather than when the response arrives.
                payment_refersh.setRefreshing(false);
                pageNo = 1;
                loadData();
            }
        });

        payment_recyview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's MyOrderBean is taken from the adapter, and only its id goes to
                // the details screen, under the "tag_text" key.
                MyOrderBean myOrderBean = (MyOrderBean) adapter.getItem(position);
                Intent intent = new Intent(mActivity, MyOrderDetailsActivity.class);
                intent.putExtra("tag_text", myOrderBean.id);
                startActivity(intent);
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request, so loadData sends the next page number; for example,
                // after page 1 this asks for page 2.
                pageNo++;
                loadData();
            }
        }, payment_recyview);
    }

    /**
     * Sends the user id, the literal "0" (its sibling fragment sends "1" here), "20", pageNo as a
     * string, "findMyOrderRecordList" and "android"; request errors are routed through
     * HttpResultFunc by onErrorResumeNext before the TransformUtils schedulers are applied.
     */
    public void loadData(){
        UserApiService service = RetrofitManager.createService(UserApiService.class);
        service.getMyorder(getUserInfo().getUserId(),"0","20",pageNo+"","findMyOrderRecordList","android")
                .onErrorResumeNext(new HttpResultFunc<>())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new ProgressSubscriber<>(new SubscriberOnNextListener<FindMyOrderRecordListResult>() {
                    @Override
                    public void onNext(FindMyOrderRecordListResult myorderbean) {
                        if (myorderbean != null) {
                            // A flag of "1" only shows the server's err text; the list, the
                            // adapter and pageNo are left unchanged.
                            if ("1".equals(myorderbean.flag)) {
                                Utils.show(getActivity(), myorderbean.err);
                            } else {
                                // Example: page 1 with 20 orders replaces the list, then page 2
                                // with 5 appends, giving 25 rows; loadMoreComplete lets the
                                // adapter ask for another page.
                                if (!ListUtils.isEmpty(myorderbean.data)) {
                                    if (pageNo == 1) {
                                        mdataList.clear();
                                        mdataList.addAll(myorderbean.data);
                                    }else{
                                        mdataList.addAll(myorderbean.data);
                                    }
                                    mAdapter.loadMoreComplete();
                                }else{
                                    // An empty first page clears the old rows so a refresh with no
                                    // orders shows an empty list; an empty later page keeps the
                                    // rows already shown, and loadMoreEnd tells the adapter there
                                    // is nothing more to load.
                                    if (pageNo == 1) {
                                        mdataList.clear();
                                    }
                                    mAdapter.loadMoreEnd();
                                }
                                // Runs for every response whose flag is not "1", whether the page
                                // was empty or not.
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logs and shows a message; the list and pageNo stay as they were.
                        Log.e("TAG","失败="+e.getMessage());
                        Utils.show(getActivity(),"网络不给力，请重新加载！");
                    }
                }, getActivity(), "加载中"));
    }


    //放入eventbus,接着在主线程中处理
    //支付成功
    public void onEventMainThread(PaySuccessEvent event) {
        // A completed payment changes which orders this list holds, so it is reloaded from the
        // first page.
        pageNo = 1;
        loadData();
    }

    //订单状态
    public void onEventMainThread(OrderStatusEvent event) {
        // Only refund success and cancel success cause a reload; any other status is ignored.
        if(event.orderStatus == OrderStatusEvent.refund_order_success || event.orderStatus == OrderStatusEvent.cancel_order_success){
            pageNo = 1;
            loadData();
        }
    }






}
