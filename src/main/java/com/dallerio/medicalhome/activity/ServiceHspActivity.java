/*
 * Shows one hospital's home-care service list. The hospital is a serialized bean passed in the
 * "TAG_CLASS" extra, and it supplies the header name and photo and the keys for each request.
 * loadData first asks the app-wide RxCache for a stored result keyed by "findServiceListByHspCode"
 * plus the hospital name, and passes any hit to the Handler, which fills the list. It then
 * requests the list from the server by hospital code and, on success, rewrites that cache entry
 * and the same shared mServiceList. Because both paths clear and refill one list behind the
 * adapter, the result applied last is what shows. Pull-to-refresh repeats the whole sequence, and
 * tapping a row opens the service detail screen.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lei.lib.java.rxcache.entity.CacheResponse;
import com.lei.lib.java.rxcache.util.RxUtil;
import com.squareup.picasso.Picasso;
import com.dallerio.application.SystemApplcation;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.medicalhome.adapter.ServiceListAdapter;
import com.dallerio.medicalhome.bean.FindRecommendServiceListResult;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.bean.ServiceHspBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Utils;
import com.dallerio.view.ListViewForScrollView;
import com.dallerio.view.MySwipeRefreshLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Handler.Callback so that cached results, posted as messages with what == 1, are
 * applied in handleMessage.
 */
public class ServiceHspActivity extends ActivitySupport implements Handler.Callback {

    private ServiceListAdapter mAdapter;
    private ListViewForScrollView service_listview;
    /**
     * The one list instance handed to the adapter; it is cleared and refilled, never replaced, so
     * the adapter always sees current contents.
     */
    private List<MedicalServiceBean> mServiceList = new ArrayList<MedicalServiceBean>();
    /**
     * Alias of this, used as the Context inside anonymous listeners and callbacks.
     */
    private ServiceHspActivity mActivity;
    private ImageView hsp_iv;
    private TextView hsp_name_tv;
    private MySwipeRefreshLayout servicehsp_swipeRefreshLayout;
    /**
     * Built in onCreate with this activity as its callback; it must exist before loadData can post
     * a cache hit to it.
     */
    private Handler handler = null;
    /**
     * Read from the intent and dereferenced by initData, the item click listener and every
     * request, so the caller must supply it.
     */
    private ServiceHspBean serviceHspBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_hsp_activity_lay);
        handler = new Handler(ServiceHspActivity.this);
        mActivity = this;
        serviceHspBean = (ServiceHspBean) getIntent().getSerializableExtra("TAG_CLASS");
        // Order matters: views are bound before initData and initListener touch them, and the
        // adapter exists before loadData's callbacks call notifyDataSetChanged.
        initView();
        initData();
        initListener();
        initAdapter();
        loadData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        backImg = (ImageButton) findViewById(R.id.backImg);
        hsp_iv = (ImageView) findViewById(R.id.hsp_iv);
        hsp_name_tv = (TextView) findViewById(R.id.hsp_name_tv);
        service_listview = (ListViewForScrollView) findViewById(R.id.service_listview);
        servicehsp_swipeRefreshLayout = (MySwipeRefreshLayout) mActivity.findViewById(R.id.servicehsp_swipeRefreshLayout);
        servicehsp_swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);

    }

    private void initData() {
        title.setText("医护到家");
        hsp_name_tv.setText(Utils.isBlankString(serviceHspBean.hspName));
        String imagUrl = HttpUrlUtil.getHttpImageUrl(serviceHspBean.hspPhotoUrl);
        // If the full photo URL is rejected, the default hospital image is loaded directly; the
        // same drawable also serves as placeholder and error image for a real URL.
        if (Utils.isAvailablePicassoUrl(imagUrl)) {
            Picasso.with(mActivity)
                    .load(imagUrl)
                    .placeholder(R.drawable.hsp_bg)
                    .error(R.drawable.hsp_bg)
                    .into(hsp_iv);
        } else {
            Picasso.with(mActivity)
                    .load(R.drawable.hsp_bg)
                    .into(hsp_iv);
        }
    }

    private void initListener() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        service_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MedicalServiceBean item = (MedicalServiceBean) mAdapter.getItem(position);
                Intent intent = new Intent(mActivity, MedicalHomeServiceDetailsActivity.class);
                // The detail screen receives the tapped service bean, plus the hospital code under
                // "tag_text" and the hospital name under "hspName".
                intent.putExtra("TAG_CLASS", item);
                intent.putExtra("tag_text",serviceHspBean.hspCode);
                intent.putExtra("hspName",serviceHspBean.hspName);
                startActivity(intent);
            }
        });

        servicehsp_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner is hidden at once; while loading, the progress dialog of the
                // network subscriber gives the feedback instead.
                servicehsp_swipeRefreshLayout.setRefreshing(false);
                loadData();
            }
        });
    }


    private void initAdapter() {
        mAdapter = new ServiceListAdapter(mActivity, mServiceList);
        service_listview.setAdapter(mAdapter);
    }

    private void loadData() {
        doHttpfindServiceListByHspCode();
    }

    /**
     * Two-stage load: an asynchronous cache read, then the network request. Anything thrown while
     * setting up the cache read is swallowed, so the network request is still sent.
     */
    public void doHttpfindServiceListByHspCode() {
        //缓存的使用方式 先获取缓存
        try {
            SystemApplcation.getInstance().getRxcacheInstance().
                    get("findServiceListByHspCode" + serviceHspBean.hspName, false, FindRecommendServiceListResult.class).
                    compose(RxUtil.<CacheResponse<FindRecommendServiceListResult>>io_main()).
                    subscribe(new Consumer<CacheResponse<FindRecommendServiceListResult>>() {
                                  @Override
                                  public void accept(CacheResponse<FindRecommendServiceListResult> stringCacheResponse) throws Exception {
                                      //获取结果
                                      if (stringCacheResponse.getData() != null) {
                                          Log.e("TAG", "数据" + stringCacheResponse.getData().flag);
                                          Message message = new Message();
                                          message.obj = stringCacheResponse.getData();
                                          message.what = 1;
                                          handler.sendMessage(message);
                                      }
                                  }
                              },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    //异常处理
                                    throwable.printStackTrace();
                                }
                            });
        } catch (Exception e) {
        }
        // Pulling is disabled while the request is in flight so that a second pull cannot start
        // another load; onNext and onError both enable it again.
        servicehsp_swipeRefreshLayout.setEnabled(false);
        RetrofitManager.createService(UserApiService.class).findServiceListByHspCode(serviceHspBean.hspCode, "", "findServiceListByHspCode", "android", "")
                .onErrorResumeNext(new HttpResultFunc<FindRecommendServiceListResult>())
                .compose(TransformUtils.<FindRecommendServiceListResult>defaultSchedulers())//统一线程处理
                .subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<FindRecommendServiceListResult>() {
                    @Override
                    public void onNext(FindRecommendServiceListResult findRecommendServiceListResult) {
                        servicehsp_swipeRefreshLayout.setEnabled(true);
                        if (findRecommendServiceListResult != null) {
                            // The list is cleared for any non-null response before the flag is
                            // checked; flag "1" marks a server error whose err text is toasted.
                            mServiceList.clear();
                            if ("1".equals(findRecommendServiceListResult.flag)) {
                                Utils.show(ServiceHspActivity.this, findRecommendServiceListResult.err);

                            } else {
                                try {
                                    // The successful response replaces the entry under the same
                                    // key the cache read uses, so the next visit shows it
                                    // immediately.
                                    SystemApplcation.getInstance().getRxcacheInstance().
                                            put("findServiceListByHspCode" + serviceHspBean.hspName, findRecommendServiceListResult, 1000000000).
                                            subscribe(new Consumer<Boolean>() {
                                                          @Override
                                                          public void accept(Boolean aBoolean) throws Exception {
                                                              if (aBoolean) {
                                                                  Log.e("Cache", "cache successful!");
                                                              }
                                                          }
                                                      },
                                                    new Consumer<Throwable>() {
                                                        @Override
                                                        public void accept(Throwable throwable) throws Exception {
                                                            throwable.printStackTrace();

                                                        }
                                                    });
                                } catch (
                                        Exception e
                                        )

                                {

                                }
                                // When data is null or empty the list stays empty, and the adapter
                                // is still notified so that rows from the cache disappear.
                                if (!ListUtils.isEmpty(findRecommendServiceListResult.data)) {
                                    mServiceList.addAll(findRecommendServiceListResult.data);
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Pulling is enabled again so the user can retry by pulling down, which
                        // the toast asks for.
                        servicehsp_swipeRefreshLayout.setEnabled(true);
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(ServiceHspActivity.this, "网络不给力，请下滑页面重新加载！");
                    }
                }, getActivitycontext(), "加载中"));
    }


    /**
     * Handles only what == 1, whose obj is a cached FindRecommendServiceListResult. Returning
     * false means the Handler's own handleMessage also runs, per the Handler.Callback contract.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            mServiceList.clear();
            FindRecommendServiceListResult findRecommendServiceListResult = (FindRecommendServiceListResult) msg.obj;
            if (!ListUtils.isEmpty(findRecommendServiceListResult.data)) {
                mServiceList.addAll(findRecommendServiceListResult.data);
            }
            mAdapter.notifyDataSetChanged();
        }
        return false;
    }

}
