/*
 * Runs a home-care service screen with two lists: a header block holding recommended institutions
 * plus order and personal-service links, and a paged, pull-to-refresh list of recommended services
 * below it. Each list is first filled from a local cache keyed by request name, city and district.
 * Cached results go through a Handler, and the network result then replaces the list and rewrites
 * the cache. Refresh, load-more and city-change events all go back through the same two request
 * methods. The current page, the flag that allows loading more, and the city and district fields
 * are shared between these callbacks.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lei.lib.java.rxcache.entity.CacheResponse;
import com.lei.lib.java.rxcache.util.RxUtil;
import com.dallerio.application.SystemApplcation;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.medicalhome.adapter.MedicalHomeServiceAdapter;
import com.dallerio.medicalhome.adapter.ServiceHspAdapter;
import com.dallerio.medicalhome.bean.FindHspConfigListResult;
import com.dallerio.medicalhome.bean.FindRecommendServiceListResult;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.bean.ServiceHspBean;
import com.dallerio.medicalhome.event.MedicalHomeLocationEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Utils;
import com.dallerio.view.ListViewForScrollView;
import com.dallerio.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 医护到家
 */
public class MedicalHomeActivity extends ActivitySupport implements Handler.Callback, XListView.IXListViewListener {
    /**
     * Kept so the anonymous listeners and callbacks can pass this activity as a Context without
     * qualifying it.
     */
    private MedicalHomeActivity mActivity;
    /**
     * Created in onCreate with this activity as its Callback, so cached results posted from the
     * cache subscriptions end up in handleMessage.
     */
    private Handler handler;
    /**
     * Outer pull-to-refresh list; its adapter rows are the recommended services, and mHeaderView
     * sits above them as a header.
     */
    private XListView recommended_service_listview;
    // 推荐服务机构 、推荐服务
    private ListViewForScrollView service_hsp_listview;
    /**
     * The institution list lives inside the header view; its adapter wraps mServiceHspList
     * directly, so the list is changed in place and then notifyDataSetChanged is called.
     */
    private ServiceHspAdapter mServiceHspAdapter;
    private List<ServiceHspBean> mServiceHspList = new ArrayList<>();
    /**
     * Wraps mMedicalServiceList in place as well; both lists are final references that are only
     * cleared and appended, never reassigned.
     */
    private MedicalHomeServiceAdapter mMedicalHomeServiceAdapter;
    private List<MedicalServiceBean> mMedicalServiceList = new ArrayList<>();

    // 更多服务、我的订单、我的医护到家
    private ImageView more_service_iv;
    private LinearLayout my_order_lay, my_medical_home_lay;

    private View mHeaderView;

    /**
     * One-based page number sent with the recommended-service request; onLoadMore raises it, and
     * onRefresh or a city change resets it to 1.
     */
    private int currentpage = 1;
    /**
     * Decides whether the list may still load more pages; onError pushes it back to the list view,
     * so it must hold the last known state.
     */
    private boolean enableLoadMore = true; // 加载更多
    /**
     * Part of both cache keys and both request parameter lists; the institution response
     * overwrites it with the server's city name.
     */
    private String cityname = "";
    /**
     * District name, sent with both requests and appended to both cache keys; only initData and
     * the location event change it.
     */
    private String quname ="";
    private TextView functiontxt;

    /**
     * The order of the init calls matters: the outer list view must exist before the header is
     * attached, the header views must exist before listeners are set, and the adapters must exist
     * before loadData's callbacks call notifyDataSetChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_home_activity_lay);
        mActivity = this;
        handler = new Handler(this);
        // Registered here and unregistered in onDestroy, so location events only arrive while the
        // activity is alive.
        EventBus.getDefault().register(this);
        initView();
        addHeadView();
        initData();
        initListener();
        initAdapter();
        loadData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Looks up the title bar views and shows the current city from MainActivity next to a
     * down-arrow icon, which marks the label as a city picker.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        backImg = (ImageButton) findViewById(R.id.backImg);
        recommended_service_listview = (XListView) findViewById(R.id.recommended_service_listview);
        functiontxt=(TextView)findViewById(R.id.function_textview);
        functiontxt.setVisibility(View.VISIBLE);
        functiontxt.setText(MainActivity.cityaddress);
        Drawable dra =getResources().getDrawable(R.drawable.jiantouwhitedown);
         dra .setBounds(0, 0, 30,30);//必须设置图片大小，否则不显示
         functiontxt.setCompoundDrawables(null, null, dra, null);

    }

    /**
     * Inflates the header and finds its views; this runs before initAdapter because older ListView
     * versions need headers added before setAdapter.
     */
    private void addHeadView() {
        mHeaderView = LayoutInflater.from(mActivity).inflate(
                R.layout.medical_home_headview_layout, null);
        my_order_lay = (LinearLayout) mHeaderView.findViewById(R.id.my_order_lay);
        my_medical_home_lay = (LinearLayout) mHeaderView.findViewById(R.id.my_medical_home_lay);
        service_hsp_listview = (ListViewForScrollView) mHeaderView.findViewById(R.id.service_hsp_listview);
        more_service_iv = (ImageView) mHeaderView.findViewById(R.id.more_service_iv);
        // Removing first means the header cannot be attached twice if this method runs again.
        recommended_service_listview.removeHeaderView(mHeaderView);
        recommended_service_listview.addHeaderView(mHeaderView);

    }

    /**
     * Copies the city and district only when MainActivity has a city; otherwise both stay as the
     * empty strings they were set to at declaration.
     */
    private void initData() {
        title.setText("医护到家");
        if (!"".equals(MainActivity.cityaddress)){
            cityname=MainActivity.cityaddress;
            quname=MainActivity.quaddress;
        }
    }

    private void initListener() {

        backImg.setOnClickListener(myOnClickListener);
        more_service_iv.setOnClickListener(myOnClickListener);
        my_order_lay.setOnClickListener(myOnClickListener);
        my_medical_home_lay.setOnClickListener(myOnClickListener);
        // Institution rows are inside the header and the shown code adds no header to this inner
        // list, so position is used directly as the index.
        service_hsp_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceHspBean item = mServiceHspList.get(position);
                Intent intent = new Intent(mActivity, ServiceHspActivity.class);
                intent.putExtra("TAG_CLASS", item);
                startActivity(intent);

            }
        });
        recommended_service_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // two header rows precede the list items
                if (mMedicalServiceList.size() != 0 && position - 2 >= 0 && position - 2 < mMedicalServiceList.size()) {
                    // Example: the first service row is at position 2, which maps to index 0;
                    // positions 0 and 1 are the header rows and fail the check above.
                    MedicalServiceBean item = mMedicalServiceList.get(position - 2);
                    Intent intent = new Intent(mActivity, MedicalHomeServiceDetailsActivity.class);
                    intent.putExtra("TAG_CLASS", item);
                    // The detail screen receives the whole bean and also its config base-info code
                    // as a separate text extra.
                    intent.putExtra("tag_text", item.hspConfigBaseinfoCode);
                    startActivity(intent);
                }

            }
        });
        functiontxt.setOnClickListener(myOnClickListener);

    }

    /**
     * Binds both adapters, turns on pull-to-refresh and load-more, and makes this activity the
     * listener, so onRefresh and onLoadMore below are called.
     */
    private void initAdapter() {
        mServiceHspAdapter = new ServiceHspAdapter(mActivity, mServiceHspList);
        service_hsp_listview.setAdapter(mServiceHspAdapter);
        mMedicalHomeServiceAdapter = new MedicalHomeServiceAdapter(mActivity, mMedicalServiceList);
        recommended_service_listview.setAdapter(mMedicalHomeServiceAdapter);
        recommended_service_listview.setCanRefreshing(true);
        recommended_service_listview.setCanLoading(true);
        recommended_service_listview.setXListViewListener(this);
    }

    /**
     * Loads both sections; the "flag" argument tells the service request to clear its list before
     * adding, which is what a first load or refresh needs.
     */
    private void loadData() {
        doHttpFindHspConfigList();
        doHttpFindRecommendServiceList("flag");
    }


    /**
     * Receives cached results: what 1 carries institutions and what 2 carries services. Cached
     * data is applied only while the target list is empty, so it never overwrites a network result
     * that came back first.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what==1){
            //加载缓存
            if (mServiceHspList.size()==0) {
                // Clearing an already empty list has no effect here; the size check above is what
                // guards the data.
                mServiceHspList.clear();
                FindHspConfigListResult findHspConfigListResult = (FindHspConfigListResult) msg.obj;
                if (!ListUtils.isEmpty(findHspConfigListResult.data.hspList)) {
                    mServiceHspList.addAll(findHspConfigListResult.data.hspList);
                }
                mServiceHspAdapter.notifyDataSetChanged();
            }
        }else if (msg.what==2) {
            //加载缓存
            if (mMedicalServiceList.size() == 0){
                FindRecommendServiceListResult findRecommendServiceListResult = (FindRecommendServiceListResult) msg.obj;
                if (!ListUtils.isEmpty(findRecommendServiceListResult.data)) {
                    mMedicalServiceList.addAll(findRecommendServiceListResult.data);
                }
                mMedicalHomeServiceAdapter.notifyDataSetChanged();
            }
        }
        // Returning false lets Handler's own handleMessage run as well, which does nothing for a
        // plain Handler built with a Callback.
        return false;
    }

    /**
     * 推荐服务机构
     */

    public void doHttpFindHspConfigList() {
        // First posts any cached institutions through the handler, then always sends the network
        // request, whether or not the cache read works.
        Log.e("TAG","cityname=="+cityname);
        // Exceptions thrown while building the cache chain are caught and ignored, so a cache
        // failure never stops the network request below.
        try {
            //加载缓存
            SystemApplcation.getInstance().getRxcacheInstance().get("findHspConfigList"+cityname+quname, false, FindHspConfigListResult.class)
                    .compose(RxUtil.<FindHspConfigListResult>io_main())
                    .subscribe(new Consumer<CacheResponse<FindHspConfigListResult>>() {
                        @Override
                        public void accept(CacheResponse<FindHspConfigListResult> stringCacheResponse) throws Exception {
                            // A cache miss gives no data and sends no message, so the list stays
                            // empty until the network answers.
                            if (stringCacheResponse.getData() != null) {
                                Log.e("TAG", "数据" + stringCacheResponse.getData().flag);
                                Message message = new Message();
                                message.obj = stringCacheResponse.getData();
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
        // 发送 网络请求
        RetrofitManager.createService(UserApiService.class).findServicehsp("findHspConfigList", "android", cityname,quname,"")
                .onErrorResumeNext(new HttpResultFunc<FindHspConfigListResult>())
                .compose(TransformUtils.<FindHspConfigListResult>defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<FindHspConfigListResult>(new SubscriberOnNextListener<FindHspConfigListResult>() {
                    @Override
                    public void onNext(FindHspConfigListResult findHspConfigListResult) {
                        // The list is cleared before the flag is checked, so a "1" (error)
                        // response empties the institutions and only shows the server's error
                        // text.
                        if (findHspConfigListResult != null) {
                            mServiceHspList.clear();
                            if ("1".equals(findHspConfigListResult.flag)) {
                                //err
                                Utils.show(mActivity, findHspConfigListResult.err);
                            } else {
                                // Only non-error responses are cached, and under the key built
                                // from the city and district used for this request, because
                                // cityname is replaced only after this.
                                try {
                                    //缓存
                                    SystemApplcation.getInstance().getRxcacheInstance().put("findHspConfigList"+cityname+quname, findHspConfigListResult, 1000000000L)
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

                                //success
                                //hsp data
                                if (!ListUtils.isEmpty(findHspConfigListResult.data.hspList)) {
                                    mServiceHspList.addAll(findHspConfigListResult.data.hspList);
                                }
                                // The server's city name replaces the local one and is shown in
                                // the label, so later cache keys and requests use it.
                                cityname=findHspConfigListResult.data.cityName;
                                functiontxt.setText(cityname);
                                mServiceHspAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // On failure only a log entry is written; the institution list keeps whatever
                    // the cache or an earlier response put in it.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败="+e.getMessage());
                    }
                }, getActivitycontext(), "加载中"));

    }

    /**
     * 推荐服务
     */

    public void doHttpFindRecommendServiceList(final String flag) {
        // The cache is read only for page 1, because only page 1 is ever written to it; later
        // pages come only from the network.
        Log.e("TAG","cityname2=="+cityname);
        if (currentpage == 1) {
            try {
                //加载缓存
                SystemApplcation.getInstance().getRxcacheInstance().get("findRecommendServiceList"+cityname+quname, false, FindRecommendServiceListResult.class)
                        .compose(RxUtil.<FindRecommendServiceListResult>io_main())
                        .subscribe(new Consumer<CacheResponse<FindRecommendServiceListResult>>() {
                            @Override
                            public void accept(CacheResponse<FindRecommendServiceListResult> stringCacheResponse) throws Exception {
                                if (stringCacheResponse.getData() != null) {
                                    Log.e("TAG", "数据" + stringCacheResponse.getData().flag);
                                    Message message = new Message();
                                    message.obj = stringCacheResponse.getData();
                                    message.what = 2;
                                    // what 2 sends this to the service branch of handleMessage,
                                    // which uses it only while the service list is empty.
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
            }
        // 发送 网络请求
        RetrofitManager.createService(UserApiService.class).getHomeRecommendService("10", currentpage + "", "findRecommendServiceList", "android",cityname,quname,"")
                .onErrorResumeNext(new HttpResultFunc<FindRecommendServiceListResult>())
                .compose(TransformUtils.<FindRecommendServiceListResult>defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<FindRecommendServiceListResult>(new SubscriberOnNextListener<FindRecommendServiceListResult>() {
                    // Each network response resets the list view's refresh and loading state, and
                    // then either shows the error text or appends the page.
                    @Override
                    public void onNext(FindRecommendServiceListResult findRecommendServiceListResult) {
                        if (findRecommendServiceListResult != null) {
                            // Only a first load or refresh passes "flag", so load-more pages are
                            // appended to the existing rows.
                            if ("flag".equals(flag)) {
                                mMedicalServiceList.clear();
                            }
                            // More pages are allowed unless the flag is "0" with a data list
                            // shorter than the page size of 10. Example: 7 items gives false and
                            // loading stops; 10 items gives true, since the next page may hold
                            // more.
                            enableLoadMore = findRecommendServiceListResult == null || !"0".equals(findRecommendServiceListResult.flag) || findRecommendServiceListResult.data == null || findRecommendServiceListResult.data.size() >= 10;
                            recommended_service_listview.setCanLoading(enableLoadMore);
                            recommended_service_listview.stopRefreshAndLoading();
                            if ("1".equals(findRecommendServiceListResult.flag)) {
                                //err
                                Utils.show(mActivity, findRecommendServiceListResult.err);
                                // setCanLoading has already been called with the earlier value, so
                                // this false only reaches the list view through a later onError
                                // call.
                                enableLoadMore = false;
                            } else {
                                //success
                                if (currentpage == 1) {
                                    // Only page 1 is cached, which matches the cache read above
                                    // being limited to page 1.
                                    try {
                                        //缓存
                                        SystemApplcation.getInstance().getRxcacheInstance().put("findRecommendServiceList"+cityname+quname, findRecommendServiceListResult, 1000000000L)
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
                                }
                                if (!ListUtils.isEmpty(findRecommendServiceListResult.data)) {
                                    mMedicalServiceList.addAll(findRecommendServiceListResult.data);
                                }
                                mMedicalHomeServiceAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // On failure the list view gets the last known load-more state, and its
                    // refresh or loading spinner stops.
                    @Override
                    public void onError(Throwable e) {
                        recommended_service_listview.setCanLoading(enableLoadMore);
                        recommended_service_listview.stopRefreshAndLoading();
                        Log.e("TAG", "失败="+e.getMessage());
                        // A failed load-more puts the page number back. Example: page 3 fails, so
                        // currentpage returns to 2, and the next onLoadMore asks for page 3 again.
                        if (!"flag".equals(flag) && currentpage > 1) {
                            --currentpage;
                        }
                        Utils.show(mActivity, "网络不给力，请下滑页面重新加载！");
                    }
                }, getActivitycontext(), "加载中"));

    }

    /**
     * Pull-to-refresh goes back to page 1 and reloads both sections, which clears the service list
     * through the "flag" argument.
     */
    @Override
    public void onRefresh() {
        currentpage = 1;
        loadData();
    }

    /**
     * Asks for the next page with an empty flag, so the rows already shown are kept and the new
     * ones are appended.
     */
    @Override
    public void onLoadMore() {
        ++currentpage;
        doHttpFindRecommendServiceList("");

    }


    /**
     * One shared click handler for the back button, the header links and the city label, chosen by
     * view id.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    finish();
                    break;
                // An empty user id counts as logged out; the login screen then gets an extra
                // naming the detail activity as its caller.
                case R.id.my_order_lay:
                    // 我的订单
                    //判断是否登录
                    if (TextUtils.isEmpty(getUserInfo().getUserId())) {
                        // 未登录
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        intent.putExtra("MedicalHomeServiceDetailsActivity", "MedicalHomeServiceDetailsActivity");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, MyOrderActivity.class);
                        startActivity(intent);
                    }

                    break;
                case R.id.my_medical_home_lay:
                    // 我的医护到家
                    //判断是否登录
                    if (TextUtils.isEmpty(getUserInfo().getUserId())) {
                        // 未登录
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        intent.putExtra("MedicalHomeServiceDetailsActivity", "MedicalHomeServiceDetailsActivity");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, MyMedicalHomeServiceActivity.class);
                        startActivity(intent);
                    }

                    break;
                case R.id.more_service_iv:
                    // 更多服务
                    Intent intent = new Intent(mActivity, MoreServiceListActivity.class);
                    // Passes the current city and district on, so the full service list is
                    // filtered the same way as this screen.
                    intent.putExtra("cityname",cityname);
                    intent.putExtra("quname",quname);
                    startActivity(intent);
                    break;

                // Opens the city picker; the chosen location is expected back as a
                // MedicalHomeLocationEvent handled below.
                case R.id.function_textview:
                    //城市定位
                    Intent intent2 = new Intent(mActivity, LocationCityActivity.class);
                    startActivity(intent2);
                    break;

            }
        }
    };
    /**
     * EventBus calls this main-thread handler for each location event. It stores the new city and
     * district, resets to page 1 and reloads both sections under the new cache keys, and the label
     * shows the district, not the city.
     */
    public void onEventMainThread(MedicalHomeLocationEvent event) {
        this.cityname = event.getCityname();
        this.quname = event.getQuname();
        currentpage = 1;
        functiontxt.setText(quname);
        loadData();

    }

}
