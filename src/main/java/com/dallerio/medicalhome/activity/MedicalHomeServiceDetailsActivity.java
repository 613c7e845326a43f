/*
 * Shows the details of one medical service and its packages, and leads on to buying one. onCreate
 * reads the service bean and hospital code from the Intent, builds the views, and calls loadData.
 * loadData first reads a cached detail result, posting it through the Handler to handleMessage,
 * and then requests the same detail from the network; both paths end in setData, which fills the
 * package list and the text fields. The click listener then relies on the state left by setData
 * and the network callback: data for the links, servicePackageBean for the chosen package, and
 * isLook, requestok and isnetwookok to decide whether a purchase may proceed.
 */
package com.dallerio.medicalhome.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lei.lib.java.rxcache.entity.CacheResponse;
import com.lei.lib.java.rxcache.util.RxUtil;
import com.squareup.picasso.Picasso;
import com.dallerio.application.SystemApplcation;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.medicalhome.adapter.ServicePackageAdapter;
import com.dallerio.medicalhome.bean.FindServiceDetailBean;
import com.dallerio.medicalhome.bean.FindServiceDetailResult;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.bean.ServicePackageBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ListUtils;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.ListViewForScrollView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

//服务详情
public class MedicalHomeServiceDetailsActivity extends ActivitySupport implements Handler.Callback {
    /**
     * Same object as this; used inside the anonymous listeners and callbacks wherever a Context or
     * Activity is needed.
     */
    private MedicalHomeServiceDetailsActivity mActivity;
    /**
     * Service passed in under the "TAG_CLASS" extra; its serviceCode keys both the cache entry and
     * the network request, so it must be present before loadData runs.
     */
    private MedicalServiceBean item;

    /**
     * Whether the terms box is ticked. It starts true, each tap on is_look_tv flips it, and a
     * purchase is refused while it is false.
     */
    private boolean isLook = true;

    private ImageView arrow_down_iv;

    private ImageView service_img;   //服务图片

    private TextView hsp_name_tv;  //地区，医院名称

    private TextView is_look_tv; //查看条款

    private ListViewForScrollView service_package_ListView;
    private ServicePackageAdapter mAdapter;

    private TextView applicable_people_tv; //适用人群
    private TextView applicable_service_tv; //适用服务
    private TextView prompt_service_tv;   //服务提示
    private TextView attention_remind_tv; //注意事项
    private TextView service_terms_tv;    //服务条款
    private TextView insurance_guide_tv;  //保险指南

    private LinearLayout all_ll;  //全部

    private LinearLayout online_ask_lay;  //在线咨询
    private LinearLayout phone_ask_lay;  //电话咨询
    private LinearLayout buy_lay; //购买

    /**
     * Full package list from the last setData. The adapter is built on this same list object, so
     * the clear and addAll calls in setData update it in place.
     */
    private List<ServicePackageBean> mDataList = new ArrayList<>();
    /**
     * Holds the first three packages, shown instead of the full list when there are more than
     * three.
     */
    private List<ServicePackageBean> mShortDataList = new ArrayList<>();

    /**
     * Latest detail bean set by setData; it is null until cached or network data arrives, and the
     * link and call handlers check for that.
     */
    private FindServiceDetailBean data;

    /**
     * Package to buy; setData sets it to the first package, and each row tap replaces it.
     */
    private ServicePackageBean servicePackageBean; //套餐

    private String hspCode; //医院代码
    /**
     * Created in onCreate with this activity as its Callback, so cached results posted from
     * loadData arrive in handleMessage on the main thread.
     */
    private android.os.Handler handler = null;
    /**
     * Becomes true only after a network response whose flag is not "1"; until then a buy tap
     * reloads instead of opening payment.
     */
    private boolean isnetwookok = false;


    /**
     * False while a request started by loadData is in flight, so buy taps do nothing until onNext
     * or onError sets it back to true.
     */
    private boolean requestok = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_home_service_details_activity_lay);

        mActivity = this;
        item = (MedicalServiceBean) getIntent().getSerializableExtra("TAG_CLASS");
        hspCode = getIntent().getStringExtra("tag_text");

        // The Handler must exist before loadData, because the cache callback posts to it.
        handler = new Handler(this);

        // Order matters: initData uses the views found by initView, and setData, reached from
        // loadData, uses the adapter created by initAdapter.
        initView();
        initData();
        initAdapter();
        initListener();

        loadData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        all_ll = (LinearLayout) findViewById(R.id.all_ll);

        backImg = (ImageButton) findViewById(R.id.backImg);

        hsp_name_tv = (TextView) findViewById(R.id.hsp_name_tv);

        service_package_ListView = (ListViewForScrollView) findViewById(R.id.service_package_ListView);

        arrow_down_iv = (ImageView) findViewById(R.id.arrow_down_iv);

        applicable_people_tv = (TextView) findViewById(R.id.applicable_people_tv);

        applicable_service_tv = (TextView) findViewById(R.id.applicable_service_tv);

        prompt_service_tv = (TextView) findViewById(R.id.prompt_service_tv);

        attention_remind_tv = (TextView) findViewById(R.id.attention_remind_tv);

        service_terms_tv = (TextView) findViewById(R.id.service_terms_tv);

        insurance_guide_tv = (TextView) findViewById(R.id.insurance_guide_tv);

        is_look_tv = (TextView) findViewById(R.id.is_look_tv);
        online_ask_lay = (LinearLayout) findViewById(R.id.online_ask_lay);

        phone_ask_lay = (LinearLayout) findViewById(R.id.phone_ask_lay);

        buy_lay = (LinearLayout) findViewById(R.id.buy_lay);
        service_img = (ImageView) findViewById(R.id.service_img);
    }

    private void initData() {
        title.setText(item.serviceName);

        is_look_tv.setSelected(isLook);
        // A URL accepted by Utils.isAvailablePicassoUrl is loaded with the default image as
        // placeholder and error image; otherwise the default image is shown directly.
        if (Utils.isAvailablePicassoUrl(item.servicePictureUrl)) {
            Picasso.with(this).load(item.servicePictureUrl)
                    .placeholder(R.drawable.medicalservicedefaultimg).error(R.drawable.medicalservicedefaultimg)
                    .into(service_img);

        } else {
            Picasso.with(this).load(R.drawable.medicalservicedefaultimg).into(service_img);
        }
    }

    private void initAdapter() {
        mAdapter = new ServicePackageAdapter(mActivity, mDataList);
        // Flag 0 marks the first row as selected, matching setData's choice of the first package.
        mAdapter.setFlag(0);
        service_package_ListView.setAdapter(mAdapter);

    }

    private void initListener() {
        backImg.setOnClickListener(mYOnClickListener);
        arrow_down_iv.setOnClickListener(mYOnClickListener);

        service_terms_tv.setOnClickListener(mYOnClickListener);

        insurance_guide_tv.setOnClickListener(mYOnClickListener);

        online_ask_lay.setOnClickListener(mYOnClickListener);

        phone_ask_lay.setOnClickListener(mYOnClickListener);

        buy_lay.setOnClickListener(mYOnClickListener);

        is_look_tv.setOnClickListener(mYOnClickListener);

        service_package_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i is into whichever list the adapter currently holds; the short list holds
                // the same first three items as the full list, so the chosen package is the same
                // either way.
                servicePackageBean = (ServicePackageBean) mAdapter.getItem(i);
                mAdapter.setFlag(i);
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    private View.OnClickListener mYOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vid = v.getId();
            if (vid == R.id.backImg) {
                finish();

            } else if (vid == R.id.arrow_down_iv) {
                // Expanding hides the arrow and switches the adapter to the full list; only a
                // later setData brings the short list back.
                arrow_down_iv.setVisibility(View.GONE);
                mAdapter.setListDatas(mDataList);
                mAdapter.notifyDataSetChanged();

            } else if (vid == R.id.service_terms_tv) {
//                    服务条款
                if (data == null || TextUtils.isEmpty(data.informationContentUrl)) {
                    ToastUtil.makeShortToast(mActivity, "服务条款路径为空，不可访问");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mActivity, HttpsWebViewActivity.class);
                intent.putExtra("urlAddress", data.informationContentUrl);
                startActivity(intent);

            } else if (vid == R.id.insurance_guide_tv) {
//                      保险指南
                if (data == null || TextUtils.isEmpty(data.insuranceContractUrl)) {
                    ToastUtil.makeShortToast(mActivity, "保险指南路径为空，不可访问");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mActivity, HttpsWebViewActivity.class);
                intent.putExtra("urlAddress", data.insuranceContractUrl);
                startActivity(intent);

            } else if (vid == R.id.online_ask_lay) {
                ToastUtil.makeShortToast(mActivity, "功能待完善");

            } else if (vid == R.id.phone_ask_lay) {
                getPhonePermission();
            } else if (vid == R.id.buy_lay) {
                // Checks run in this order: logged in, terms ticked, package chosen, no request in
                // flight, and a successful network load.
                if (TextUtils.isEmpty(getUserInfo().getUserId())) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("MedicalHomeServiceDetailsActivity", "MedicalHomeServiceDetailsActivity");
                    startActivity(intent);
                } else {
                    // Once logged in, the remaining checks each stop with a toast at the first
                    // failure.
                    if (!isLook) {
                        ToastUtil.makeShortToast(mActivity, "请勾选已读");
                        return;
                    }

                    if (servicePackageBean == null) {
                        ToastUtil.makeShortToast(mActivity, "请选择套餐");
                        return;
                    }
                    if (requestok) {
                        // Cached data alone leaves isnetwookok false, so a buy tap after a failed
                        // request retries loadData instead of opening payment.
                        if (!isnetwookok) {
                            loadData();
                        } else {
                            Intent intent = new Intent(mActivity, PayServiceAvtivity.class);
                            intent.putExtra("TAG_CLASS", item);
                            intent.putExtra("TAG_CLASS_ONE", servicePackageBean);
                            intent.putExtra("tag_text", hspCode);
                            // A hospital name from the incoming Intent takes precedence; otherwise
                            // the service bean's hospital name is passed on.
                            intent.putExtra("hspName", getIntent().getStringExtra("hspName") != null ? getIntent().getStringExtra("hspName") : item.hspConfigBaseinfoName);
                            startActivity(intent);
                        }
                    }
                }
            } else if (vid == R.id.is_look_tv) {
                isLook = !isLook;
                is_look_tv.setSelected(isLook);
            }
        }
    };

    private void getPhonePermission() {
        // From API 23 the call permission must be granted at runtime; below that the fixed number
        // is dialled directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(
                    mActivity, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 110 is the one handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.CALL_PHONE}, 110);
            } else {
                Utils.callPhone(mActivity, "4000000000");
            }
        } else {
            Utils.callPhone(mActivity, "4000000000");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 110:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After the grant, the number is the loaded detail's telePhone when data is
                    // set, otherwise the fixed number.
                    Utils.callPhone(mActivity, data != null ? data.telePhone : "4000000000");
                } else {
                    ToastUtil.makeShortToast(mActivity, "请在手机设置界面打开允许打电话的权限");
                }
                break;
            default:
                // Other request codes go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void loadData() {
        //直接获取缓存
        try {
            // The cache key is serviceCode plus "findServiceDetail", the same key the successful
            // network branch writes, so an earlier load can be shown at once.
            SystemApplcation.getInstance().getRxcacheInstance().get(item.serviceCode + "findServiceDetail", false, FindServiceDetailResult.class)
                    .compose(RxUtil.<FindServiceDetailResult>io_main())
                    .subscribe(new Consumer<CacheResponse<FindServiceDetailResult>>() {
                        @Override
                        public void accept(CacheResponse<FindServiceDetailResult> stringCacheResponse) throws Exception {
                            if (stringCacheResponse.getData() != null) {
                                Log.e("TAG", "数据" + stringCacheResponse.getData().flag);
                                // The result is handed to the Handler with what set to 1 instead
                                // of being applied here; handleMessage reacts only to that value.
                                Message message = new Message();
                                message.obj = stringCacheResponse.getData();
                                message.what = 1;
                                // A null cached result sends nothing, leaving the screen as it is
                                // until the network answers.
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
        // Cleared before the request is made; onNext and onError both set it back, so buy taps are
        // ignored only while the request runs.
        requestok = false;
        RetrofitManager.createService(UserApiService.class).findServicedetail(item.serviceCode, "findServiceDetail",
                "android", item.hspConfigBaseinfoCode)
                .onErrorResumeNext(new HttpResultFunc<FindServiceDetailResult>())
                .compose(TransformUtils.<FindServiceDetailResult, Object>defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<FindServiceDetailResult>(new SubscriberOnNextListener<FindServiceDetailResult>() {
                    @Override
                    public void onNext(FindServiceDetailResult findServiceDetailResult) {
                        requestok = true;
                        if (findServiceDetailResult != null) {
                            // A flag of "1" marks a failed response: the err text is shown, while
                            // isnetwookok and the screen stay unchanged.
                            if ("1".equals(findServiceDetailResult.flag)) {
                                Utils.show(MedicalHomeServiceDetailsActivity.this, findServiceDetailResult.err);
                            } else {
                                isnetwookok = true;
                                //添加或更新到缓存数据
                                try {
                                    // The successful result is stored under the same key that the
                                    // cache read uses, with a lifetime argument of 1000000000L;
                                    // the outcome of the store is only logged.
                                    SystemApplcation.getInstance().getRxcacheInstance().put(item.serviceCode + "findServiceDetail", findServiceDetailResult, 1000000000L).subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            if (aBoolean == true) {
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

                                // The screen is filled whether or not the cache store succeeds.
                                setData(findServiceDetailResult.data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        requestok = true;
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(MedicalHomeServiceDetailsActivity.this, "网络不给力，请重新加载！");
                    }
                }, getActivitycontext(), "加载中"));
    }

    /**
     * Called from both the cache path and the network path, so it can run twice for one load; each
     * call rebuilds the package lists from the bean.
     */
    private void setData(FindServiceDetailBean data) {
        all_ll.removeView(service_package_ListView);
        is_look_tv.setSelected(isLook);
        this.data = data;
        mDataList.clear();
        // A null or empty packageList leaves mDataList empty, hides the arrow and keeps the
        // previous servicePackageBean.
        if (!ListUtils.isEmpty(data.packageList)) {
            mDataList.addAll(data.packageList);
        }


        // With five packages, packages 0 to 2 are copied into mShortDataList, the adapter shows
        // those three and the arrow appears; with three or fewer, the arrow is hidden.
        if (mDataList.size() > 3) {
            mShortDataList.clear();
            for (int i = 0; i < 3; i++) {
                mShortDataList.add(mDataList.get(i));
            }
            mAdapter.setListDatas(mShortDataList);
            arrow_down_iv.setVisibility(View.VISIBLE);
        } else {
            arrow_down_iv.setVisibility(View.GONE);
        }
        // The selection goes back to the first row on every load, matching servicePackageBean set
        // just below.
        mAdapter.setFlag(0);
        mAdapter.notifyDataSetChanged();
        if(mDataList.size()!=0){
            servicePackageBean = mDataList.get(0);
        }




        // Each text goes through Utils.isBlankString before display.
        applicable_people_tv.setText(Utils.isBlankString(data.forPeople));
        applicable_service_tv.setText(Utils.isBlankString(data.serviceContent));
        prompt_service_tv.setText(Utils.isBlankString(data.serviceTips));
        attention_remind_tv.setText(Utils.isBlankString(data.precautions));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message whose what is 1 carries a FindServiceDetailResult from the cache read, and
        // only its data field is applied.
        if (msg.what == 1) {
            FindServiceDetailResult findServiceDetailResult = (FindServiceDetailResult) msg.obj;
            setData(findServiceDetailResult.data);
        }
        // Returning false lets Handler also call its own handleMessage, which does nothing unless
        // overridden.
        return false;
    }
}
