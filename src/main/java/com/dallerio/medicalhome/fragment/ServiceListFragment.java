/*
 * Lists services for the typeId, city name and district name passed as fragment arguments, in an
 * XListView with pull-to-refresh and pull-to-load-more. On creation it first asks the RxCache
 * instance for a stored result under typeId + "findServiceListByDeptCode" and hands any hit to
 * handleMessage through a Handler, then requests the current page from the server. A successful
 * first network page replaces mDataList and is written back under that cache key, while later
 * pages append. Around each request loadData posts a MoreServicelistCacheEvent with isrequestok
 * false before and true after, and it blocks list gestures until a response or error arrives.
 * enableLoadMore is set from whether the last page was full (20 rows).
 */
package com.dallerio.medicalhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lei.lib.java.rxcache.entity.CacheResponse;
import com.lei.lib.java.rxcache.util.RxUtil;
import com.dallerio.application.SystemApplcation;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.medicalhome.activity.MedicalHomeServiceDetailsActivity;
import com.dallerio.medicalhome.activity.MoreServiceListActivity;
import com.dallerio.medicalhome.adapter.ServiceListFragmentAdapter;
import com.dallerio.medicalhome.bean.FindRecommendServiceListResult;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.event.MoreServicelistCacheEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;
import com.dallerio.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

//查看更多服务-列表
public class ServiceListFragment extends BaseFragment implements XListView.IXListViewListener,Handler.Callback {

    /**
     * Root of the inflated layout; the list is found through it.
     */
    private View mView;
    private XListView more_service_XListView; //列表
    private Handler handler;
    private ServiceListFragmentAdapter mAdapter;
    /**
     * Shared with mAdapter, which was built on this instance; both the cache path and the network
     * path change it in place.
     */
    private List<MedicalServiceBean> mDataList = new ArrayList<>();
    private String typeId;
    /**
     * True only when the last applied page had at least 20 rows; passed to setCanLoading.
     */
    private boolean enableLoadMore;
    /**
     * 1-based page; onRefresh sets it to 1 and onLoadMore raises it by one.
     */
    private int currentPage = 1;
    private MoreServiceListActivity activity;
    private String cityname ="";
    private String quname ="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.service_list_fragment_lay,null);
        // getArguments must not be null here; typeId is used both in the request and in the cache
        // key.
        typeId = getArguments().getString("tag_text");
        cityname = getArguments().getString("cityname");
        quname = getArguments().getString("quname");
        activity = new MoreServiceListActivity();
        // Created with this fragment as its Callback, so messages sent to it are handled in
        // handleMessage below.
        handler = new Handler(this);
        initView();
        initAdapter();
        initListener();
        // The cache read and the network request both run asynchronously and neither waits for the
        // other; with currentPage at 1 both clear and refill mDataList, so whichever result is
        // applied last decides what is shown.
        getCache();
        loadData();
        return mView;
    }

    private void initView() {
        more_service_XListView = (XListView) mView.findViewById(R.id.more_service_XListView);
        // Both gestures start enabled; loadData then switches loading and refreshing off and on
        // around each request.
        more_service_XListView.setPullLoadEnable(true);
        more_service_XListView.setPullRefreshEnable(true);
        more_service_XListView.setXListViewListener(this);
    }

    private void initAdapter(){
        mAdapter = new ServiceListFragmentAdapter(mActivity,mDataList);
        more_service_XListView.setAdapter(mAdapter);
    }

    private void initListener(){
        more_service_XListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MedicalServiceBean medicalServiceBean  = (MedicalServiceBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(mActivity, MedicalHomeServiceDetailsActivity.class);
                // The whole MedicalServiceBean is put in the intent under "TAG_CLASS", which
                // requires it to be Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("TAG_CLASS", medicalServiceBean);
                startActivity(intent);
            }
        });
    }

    private void getCache() {
        try{
            // Reads the entry written by loadData after a successful first page; a hit with
            // non-null data is posted as message 0X01, a miss does nothing, and errors are only
            // printed.
            SystemApplcation.getInstance().getRxcacheInstance()
                    .get(typeId + "findServiceListByDeptCode", false, FindRecommendServiceListResult.class)
                    .compose(RxUtil.io_main())
                    .subscribe(new Consumer<CacheResponse<FindRecommendServiceListResult>>() {
                        @Override
                        public void accept(CacheResponse<FindRecommendServiceListResult> stringCacheResponse) throws Exception {
                            if(stringCacheResponse.getData() != null){
                                Log.e("TAG","数据" + stringCacheResponse.getData().flag);
                                Message message = new Message();
                                // The cached result goes through the Handler so that handleMessage
                                // applies it the same way it would any other message with this
                                // what value.
                                message.obj = stringCacheResponse.getData();
                                message.what=0X01;
                                handler.sendMessage(message);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }catch(Exception e){

        }
    }

    public void loadData(){
        // The false flag is posted before the request, and every path that ends the request posts
        // true, so listeners can track whether a request is in flight.
        MoreServicelistCacheEvent moreServicelistCacheEvent = new MoreServicelistCacheEvent();
        moreServicelistCacheEvent.setIsrequestok(false);
        EventBus.getDefault().post(moreServicelistCacheEvent);

        // Both gestures are disabled until the response so that no second request can start;
        // refreshing is re-enabled in onNext and onError, and loading only where enableLoadMore is
        // applied.
        more_service_XListView.setCanLoading(false);
        more_service_XListView.setCanRefreshing(false);
        UserApiService service = RetrofitManager.createService(UserApiService.class);

        // Sends typeId, currentPage as a string, "20", "findServiceListByDeptCode", "android", an
        // empty string and cityname; the district name read in onCreateView is not part of the
        // request.
        service.getMoreservicelist(typeId,currentPage+"","20","findServiceListByDeptCode","android","",cityname)
                .onErrorResumeNext(new HttpResultFunc<>())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<>(new SubscriberOnNextListener<FindRecommendServiceListResult>() {
                    @Override
                    public void onNext(FindRecommendServiceListResult moreListbean) {
                        // Refreshing is restored first, before any check on the response, so it
                        // comes back even for a null result or an error flag.
                        more_service_XListView.setCanRefreshing(true);
                        MoreServicelistCacheEvent moreServicelistCacheEvent_1 = new MoreServicelistCacheEvent();
                        moreServicelistCacheEvent_1.setIsrequestok(true);
                        EventBus.getDefault().post(moreServicelistCacheEvent_1);

                        if (moreListbean != null) {
                            // The "1" check shows the server's text; any flag other than "0",
                            // including "1", then falls to the else branch below, which keeps the
                            // list and turns load-more off.
                            if ("1".equals(moreListbean.flag)) {
                                Utils.show(getActivity(), moreListbean.err);
                            }
                            if ("0".equals(moreListbean.flag)) {
                                if (currentPage == 1) {
                                    // Page 1 clears the list even when data is null, so an empty
                                    // first page leaves an empty list.
                                    mDataList.clear();
                                    if(moreListbean.data != null){
                                        mDataList.addAll(moreListbean.data);
                                        try {
                                            // Only a first page with non-null data is cached,
                                            // under the same key getCache reads, replacing any
                                            // earlier entry for this typeId; a failed write is
                                            // just printed and does not affect the list.
                                            SystemApplcation.getInstance().getRxcacheInstance()
                                                    .put(typeId + "findServiceListByDeptCode",moreListbean,1000000000L)
                                                    .subscribe(new Consumer<Boolean>() {
                                                        @Override
                                                        public void accept(Boolean aBoolean) throws Exception {
                                                            if (aBoolean) {
                                                                Log.e("Cache","cache successful!");
                                                            }
                                                        }
                                                    }, new Consumer<Throwable>() {
                                                        @Override
                                                        public void accept(Throwable throwable) throws Exception {
                                                            throwable.printStackTrace();
                                                        }
                                                    });
                                        }catch (Exception e){

                                        }
                                    }
                                } else if (moreListbean.data != null) {
                                    mDataList.addAll(moreListbean.data);
                                }

                                // A full page hints that more may follow: 20 rows sets
                                // enableLoadMore true, 7 rows or null data sets it false.
                                if (moreListbean.data != null && moreListbean.data.size() >= 20) {
                                    enableLoadMore = true;
                                } else {
                                    enableLoadMore = false;
                                }
                                more_service_XListView.setCanLoading(enableLoadMore);
                                // Ends any running refresh or load animation now that the page has
                                // been applied.
                                more_service_XListView.stopRefreshAndLoading();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // Reached for any flag other than "0"; load-more is turned off and
                                // the existing rows stay.
                                enableLoadMore = false;
                                more_service_XListView.setCanLoading(enableLoadMore);
                                more_service_XListView.stopRefreshAndLoading();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Restores refreshing and posts the same true event as the success path,
                        // so listeners see the request as finished even on failure.
                        more_service_XListView.setCanRefreshing(true);
                        MoreServicelistCacheEvent moreServicelistCacheEvent = new MoreServicelistCacheEvent();
                        moreServicelistCacheEvent.setIsrequestok(true);
                        EventBus.getDefault().post(moreServicelistCacheEvent);
                        Log.e("TAG","失败="+e.getMessage());
                        Utils.show(getActivity(),"网络不给力，请重新加载！");
                    }
                }, getActivity(), "加载中"));

    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from the first page, which replaces the list and
        // rewrites the cache.
        currentPage = 1;
        loadData();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // The page is raised before the request, so page 1 followed by a pull up fetches page 2.
        currentPage = currentPage + 1;
        loadData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 0X01 is the only what value getCache sends; the cached result is applied with the same
        // replace-or-append and 20-row rules as loadData, but without writing the cache or posting
        // events.
        if(msg.what == 0X01){
            FindRecommendServiceListResult moreListbean = (FindRecommendServiceListResult) msg.obj;
            if ("0".equals(moreListbean.flag)) {
                if (currentPage == 1) {
                    mDataList.clear();
                    mDataList.addAll(moreListbean.data);
                } else {
                    mDataList.addAll(moreListbean.data);
                }

                if (moreListbean.data.size() >= 20) {
                    enableLoadMore = true;
                } else {
                    enableLoadMore = false;
                }
                more_service_XListView.setCanLoading(enableLoadMore);
                more_service_XListView.stopRefreshAndLoading();
                mAdapter.notifyDataSetChanged();
            }else {
                enableLoadMore = false;
                more_service_XListView.setCanLoading(enableLoadMore);
                more_service_XListView.stopRefreshAndLoading();
                mAdapter.notifyDataSetChanged();
            }
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing on a
        // plain Handler.
        return false;
    }
}
