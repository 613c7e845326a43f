/*
 * Drives a home screen fragment that shows an auto-rotating banner, a paged grid of menu
 * shortcuts, a tabbed list of information items and a recommended-service grid, and routes taps on
 * any of them to other screens or to a web view. Data loads as a chain of Retrofit/RxJava
 * requests: the banner request leads to the menu request, and each menu outcome ends in a request
 * for the information list of type "1". Lifecycle steps must run in order: views are looked up,
 * listeners and adapters attached and the banner pager built before the first load. EventBus
 * events for login, logout and menu edits re-run parts of the chain, and a Handler message loop
 * advances the banner every five seconds.
 */
package com.dallerio.basic.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.NewsInformationActivity;
import com.dallerio.basic.adapter.HealthInfomationListAdapter;
import com.dallerio.basic.adapter.HomeGridViewAdapter;
import com.dallerio.basic.adapter.MainHeaderPagerAdapter;
import com.dallerio.basic.adapter.MenuPagerAdapter;
import com.dallerio.basic.bean.CarouselFigureInfo;
import com.dallerio.basic.bean.FindLoginHomeMenuListResult;
import com.dallerio.basic.bean.HealthInforMationResult;
import com.dallerio.basic.bean.HomelunboBean;
import com.dallerio.basic.bean.TitleBean;
import com.dallerio.basic.bean.json.HealthInfo;
import com.dallerio.basic.bean.json.MenuHomeDetail;
import com.dallerio.basic.event.LoginOutEvent;
import com.dallerio.basic.event.LoginSuccessEvent;
import com.dallerio.basic.event.ModifyUserMenuSuccessEvent;
import com.dallerio.basic.view.RoundImageView;
import com.dallerio.common.Constant;
import com.dallerio.epidemic.activity.CopyOfEpidemicHomeActivity;
import com.dallerio.medicalhome.activity.MedicalHomeServiceDetailsActivity;
import com.dallerio.medicalhome.adapter.MedicalServiceAdapter;
import com.dallerio.medicalhome.bean.FindRecommendServiceListResult;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ListUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.PropertiesUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.ListViewForScrollView;
import com.dallerio.view.MySwipeRefreshLayout;
import com.dallerio.viewpager.view.ChildViewPager;
import com.dallerio.viewpager.view.FixedIndicatorView;
import com.dallerio.viewpager.view.Indicator;
import com.dallerio.viewpager.view.IndicatorViewPager;
import com.dallerio.viewpager.view.LayoutBar;
import com.dallerio.viewpager.view.OnTransitionTextListener;
import com.dallerio.viewpager.view.ScrollBar;
import com.dallerio.viewpager.view.ScrollIndicatorView;
import com.dallerio.zxing.camera.activity.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ResourceAsColor")
public class HomeFragment extends BaseFragment {
    /**
     * Request code, value 1, for the camera permission asked for in getPermission and matched in
     * onRequestPermissionsResult.
     */
    private static final int BAIDU_READ_PHONE_STATE = 0x01;
    /**
     * Kept from onCreateView so initMenuData can inflate menu pages and dots later, long after
     * view creation.
     */
    private LayoutInflater inflater;
    private MySwipeRefreshLayout home_swipeRefreshLayout;
    private RoundImageView title_right_rv;
    private ImageView title_left_iv;
    private FixedIndicatorView banner_guide_indicator;
    private ChildViewPager banner_viewpager;
    private MainHeaderPagerAdapter mBannerAdapter;
    private ScrollIndicatorView home_main_indicator;
    private IndicatorViewPager indicatorViewPager;
    private MYAdapter mYAdapter;
    private ListViewForScrollView information_listview;
    private HealthInfomationListAdapter healthAdapter;
    /**
     * Menu pager height in dp, set to 100 or 200 by initMenuData just before it is converted to
     * pixels.
     */
    private int height;
    private LinearLayout moreTextLayout;
    private ViewPager menu_viewpager;
    private LinearLayout menu_guide_dot;
    private ImageView medical_home_iv;
    private RecyclerView service_recyclerview;
    private MedicalServiceAdapter mMedicalServiceAdapter;
    private LinearLayout menu_lay;
    /**
     * Type of the information list last requested; loadHttpHealthData sets it before its request
     * is sent, and the list item click and the "more" click read it to choose a target screen.
     */
    private String typeStr;
    private Map<Integer, MenuHomeDetail> removedList = new HashMap<>();
    /**
     * Runs the banner auto-rotation: message 5 moves the pager one page forward and posts itself
     * again 5000 ms later, so once initData sends the first message the loop keeps going until
     * onDestroy stops it.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            if (msg.what == 5) {
                // With zero or one banner nothing moves, but the loop keeps running so rotation
                // starts once a reload brings more pages. Example with 3 banners: current item 1
                // goes to 2, and current item 2 wraps back to 0.
                if (adList.size() > 1) {
                    int item = (banner_viewpager.getCurrentItem());
                    if (item == adList.size() - 1) {
                        banner_viewpager.setCurrentItem(0);
                    } else {
                        banner_viewpager.setCurrentItem(item + 1);
                    }
                }
                // onDestroy sets the field to null, so this check ends the loop if a message is
                // still handled after teardown.
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(5, 5000);
                }

            }
        }
    };

    /**
     * Unregisters from EventBus and drops pending rotation messages so no event or delayed message
     * reaches the fragment after it is destroyed; nulling the Handler also stops any repost.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeMessages(5);
        mHandler = null;
    }

    /**
     * Registers for the onEventMainThread handlers at the bottom for the fragment's whole life;
     * onDestroy holds the matching unregister.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the home layout and keeps the inflater for the menu pages built after the menu
     * request returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.basic_home, null);
    }

    /**
     * Order matters: views must be found before listeners and adapters are attached, and initData
     * must build the banner's IndicatorViewPager and the tab list before loadData, whose callbacks
     * notify that pager and start the information load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        inintListener();
        inintAdapter();
        initData();
        loadData();
    }

    /**
     * Looks every view up through the hosting activity rather than the fragment's own view, so the
     * layout inflated in onCreateView has to be in the activity's hierarchy by the time this runs.
     */
    private void initViews() {
        title_right_rv = (RoundImageView) mActivity.findViewById(R.id.title_right_rv);
        title_left_iv = (ImageView) mActivity.findViewById(R.id.title_left_iv);
        home_swipeRefreshLayout = (MySwipeRefreshLayout) mActivity
                .findViewById(R.id.home_swipeRefreshLayout);
        banner_viewpager = (ChildViewPager) mActivity.findViewById(R.id.banner_viewpager);
        banner_guide_indicator = (FixedIndicatorView) mActivity
                .findViewById(R.id.banner_guide_indicator);
        home_main_indicator = (ScrollIndicatorView) mActivity
                .findViewById(R.id.home_main_indicator);
        information_listview = (ListViewForScrollView) mActivity.findViewById(R.id.information_listview);
        moreTextLayout = (LinearLayout) mActivity.findViewById(R.id.moreTextLayout);
        menu_viewpager = (ViewPager) mActivity.findViewById(R.id.menu_viewpager);
        menu_guide_dot = (LinearLayout) mActivity.findViewById(R.id.menu_guide_dot);
        medical_home_iv = (ImageView) mActivity.findViewById(R.id.medical_home_iv);
        service_recyclerview = (RecyclerView) mActivity.findViewById(R.id.service_recyclerview);
        menu_lay = (LinearLayout) mActivity.findViewById(R.id.menu_lay);
    }

    /**
     * Wires all click, refresh and selection handlers; the four header and footer views share
     * myOnClickListener, which dispatches on view id.
     */
    private void inintListener() {
        title_left_iv.setOnClickListener(myOnClickListener);
        medical_home_iv.setOnClickListener(myOnClickListener);
        title_right_rv.setOnClickListener(myOnClickListener);
        moreTextLayout.setOnClickListener(myOnClickListener);
        home_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is dismissed at once rather than when the reload finishes; the tab
                // strip goes back to its first tab and the whole banner, menu and list chain
                // reloads.
                home_swipeRefreshLayout.setRefreshing(false);
                home_main_indicator.setCurrentItem(0);
                loadData();
            }
        });

        // A single tap on the banner opens whatever the current page points to. The index comes
        // from the pager, so adList must hold the same entries the pager shows.
        banner_viewpager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {
                CarouselFigureInfo carouselFigureInfo = adList.get(banner_viewpager.getCurrentItem());
                if (carouselFigureInfo != null) {
                    // Banners with this fixed topic label open a separate app by explicit
                    // component with ACTION_MAIN; if that package is not installed, downFile is
                    // given the APK address under Constant.ARE_APP_FILE and a progress message
                    // instead.
                    if (carouselFigureInfo.getTopic() != null
                            && "医护到家".equals(carouselFigureInfo.getTopic())) {
                        if (
                                Utils.hasApplication(getActivity(), "com.dallerio.dochomeresident")) {
                            Intent intentdoc = new Intent(
                                    Intent.ACTION_MAIN);

                            ComponentName componentName = new ComponentName(
                                    "com.dallerio.dochomeresident",
                                    "com.dallerio.basic.activity.WelcomeActivity");
                            intentdoc.setComponent(componentName);
                            startActivity(intentdoc);
                        } else {
                            downFile(Constant.ARE_APP_FILE + "/apk/DochomeResident.apk", "下载医护到家专业版（家庭医护），请稍后...");
                        }
                    } else {
                        // Other banners act only when they carry a native target class name or a
                        // jump URL; a banner with neither does nothing on tap.
                        if (NaNN.isNotNull(carouselFigureInfo.getAndroidMenuTarget())
                                || NaNN.isNotNull(carouselFigureInfo.getJumpUrl())) {
                            Intent intent = new Intent();
                            try {
                                // Banners flagged "1" need a signed-in user. The user id is read
                                // straight from the "userInfo" preferences, and with none the
                                // login screen opens and the host activity finishes.
                                if ("1".equals(carouselFigureInfo.getIslogin())) {
                                    SharedPreferences sp = mActivity.getSharedPreferences("userInfo",
                                            Activity.MODE_PRIVATE);
                                    String userId = sp.getString("userId", null);
                                    if (NaNN.isNull(userId)) {
                                        Intent loginIntent = new Intent(mActivity.getApplicationContext(), LoginActivity.class);
                                        mActivity.startActivity(loginIntent);
                                        mActivity.finish();
                                    } else {
                                        // A target class name wins over the URL. Class.forName
                                        // loads it by its full name, and a bad name throws into
                                        // the catch below, which only prints the trace, so nothing
                                        // opens.
                                        if (NaNN.isNotNull(carouselFigureInfo.getAndroidMenuTarget())) {
                                            Class<?> targetClass = Class.forName(carouselFigureInfo.getAndroidMenuTarget());
                                            intent.setClass(mActivity, targetClass);
                                            mActivity.startActivity(intent);
                                        } else {
                                            if (NaNN.isNotNull(carouselFigureInfo.getJumpUrl())) {
                                                String url = "";
                                                // deviceType is added as a new query string or
                                                // appended to an existing one, then the server root
                                                // is prefixed. Example: "a/b.html" becomes ROOT +
                                                // "a/b.html?deviceType=android", and "a/b.html?id=3"
                                                // becomes ROOT + "a/b.html?id=3&deviceType=android".
                                                if (carouselFigureInfo.getJumpUrl().contains("?")) {
                                                    url = carouselFigureInfo.getJumpUrl() + "&deviceType=android";
                                                } else {
                                                    url = carouselFigureInfo.getJumpUrl() + "?deviceType=android";
                                                }
                                                intent.setClass(mActivity, HttpsWebViewActivity.class);
                                                intent.putExtra("urlAddress",
                                                        Constant.AREA_API_SERVER_ROOT + url);
                                                mActivity.startActivity(intent);
                                            }
                                        }
                                    }
                                } else {
                                    // Same routing as the signed-in branch above, for banners that
                                    // need no login.
                                    if (NaNN.isNotNull(carouselFigureInfo.getAndroidMenuTarget())) {
                                        Class<?> targetClass = Class.forName(carouselFigureInfo.getAndroidMenuTarget());
                                        intent.setClass(mActivity, targetClass);
                                        mActivity.startActivity(intent);
                                    } else {
                                        if (NaNN.isNotNull(carouselFigureInfo.getJumpUrl())) {
                                            String url = "";
                                            if (carouselFigureInfo.getJumpUrl().contains("?")) {
                                                url = carouselFigureInfo.getJumpUrl() + "&deviceType=android";
                                            } else {
                                                url = carouselFigureInfo.getJumpUrl() + "?deviceType=android";
                                            }
                                            intent.setClass(mActivity, HttpsWebViewActivity.class);
                                            intent.putExtra("urlAddress",
                                                    Constant.AREA_API_SERVER_ROOT + url);
                                            mActivity.startActivity(intent);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A ClassNotFoundException from Class.forName, or any other
                                // failure in the routing above, is only logged, leaving the user
                                // on this screen.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        // Selecting a tab loads the information list for that tab's titleid, which also updates
        // typeStr for later item and "more" clicks.
        home_main_indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                TitleBean titleBean = titleList.get(select);
                loadHttpHealthData(titleBean.titleid);
            }
        });
        information_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Which detail screen opens depends on typeStr, the type most recently requested,
                // not on a field of the item. Types "1" to "3" open fixed web detail pages with
                // the item id and deviceType in the query.
                HealthInfo item = healthInfoList.get(position);
                if (typeStr.equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, HttpsWebViewActivity.class);
                    String url = Constant.AREA_API_INTERFACE_ADDRESS + "/healthInformation/jiankangzixun/jianKangZiXunMingXi.html?data=" + item.getId() + "&deviceType=android";
                    intent.putExtra("urlAddress", url);
                    startActivity(intent);
                } else if (typeStr.equals("2")) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, HttpsWebViewActivity.class);
                    String url = Constant.AREA_API_INTERFACE_ADDRESS + "/healthInformation/xinWen/xinWenMingXi.html?data=" + item.getId() + "&deviceType=android";
                    intent.putExtra("urlAddress", url);
                    startActivity(intent);
                } else if (typeStr.equals("3")) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, HttpsWebViewActivity.class);
                    String url = Constant.AREA_API_INTERFACE_ADDRESS + "/healthInformation/gongGao/gongGaoMingXi.html?data=" + item.getId() + "&deviceType=android";
                    intent.putExtra("urlAddress", url);
                    startActivity(intent);
                } else if (typeStr.equals("4")) {
                    // Type "4" items open the epidemic screen with a period parsed from the title.
                    // The first four characters are taken as the year, so the title must be at
                    // least four characters long.
                    String title = item.getTitle();
                    String year = title.substring(0, 4);
                    String dateSort = "";
                    String dateType = "1";
                    // Month pattern: a title like "YYYY年M月…" sets dateSort to M and dateType to
                    // "3". If nothing matches, dateType stays "1" with an empty dateSort. The loop
                    // keeps the last match when there are several.
                    Pattern p = Pattern.compile("年(\\w+)月");
                    Matcher m = p.matcher(title);
                    while (m.find()) {
                        dateSort = m.group(1);
                        dateType = "3";
                    }
                    // Quarters are matched after months, so a quarter match overrides. In Java, \w
                    // matches only ASCII letters, digits and underscore, so "年(\w+)季度" cannot pass
                    // over 第; a title like "YYYY年第2季度" needs the second pattern to give dateSort
                    // "2" and dateType "2".
                    if (title.indexOf("年第") == -1) {
                        p = Pattern.compile("年(\\w+)季度");
                    } else {
                        p = Pattern.compile("年第(\\w+)季度");
                    }
                    m = p.matcher(title);
                    while (m.find()) {
                        dateType = "2";
                        dateSort = m.group(1);

                    }
                    // The parsed year, period and type go to the epidemic screen together with the
                    // raw title; lifeCycleCode is left empty.
                    Intent intent = new Intent(mActivity, CopyOfEpidemicHomeActivity.class);
                    intent.putExtra("lifeCycleCode", "");
                    intent.putExtra("yeatDateType", year);
                    intent.putExtra("dateSort", dateSort);
                    intent.putExtra("dateType", dateType);
                    intent.putExtra("type", "1");
                    intent.putExtra("itemname", title);
                    intent.putExtra("title", item.getTitle());
                    startActivity(intent);
                }
            }
        });
        // Tapping a recommended service opens its details with the whole bean under "TAG_CLASS"
        // and true under "TAG_BOOLEAN".
        service_recyclerview.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MedicalServiceBean item = (MedicalServiceBean) adapter.getItem(position);
                Intent intent = new Intent(mActivity, MedicalHomeServiceDetailsActivity.class);
                intent.putExtra("TAG_CLASS", item);
                intent.putExtra("TAG_BOOLEAN", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds the information list and the service grid to adapters built over healthInfoList and
     * mMedicalServiceList; later loads refill those lists and call notifyDataSetChanged. The
     * service grid has two columns and scrolls vertically.
     */
    private void inintAdapter() {
        healthAdapter = new HealthInfomationListAdapter(mActivity, healthInfoList);
        information_listview.setAdapter(healthAdapter);
        GridLayoutManager manager = new GridLayoutManager(mActivity, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        service_recyclerview.setLayoutManager(manager);
        mMedicalServiceAdapter = new MedicalServiceAdapter(mActivity, mMedicalServiceList);
        //设置动画效果，ALPHAIN渐显动画
        mMedicalServiceAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        //true只有第一次加载开启动画，false表示每次加载都有动画
        mMedicalServiceAdapter.isFirstOnly(true);
        service_recyclerview.setAdapter(mMedicalServiceAdapter);
    }

    /**
     * Builds the banner pager and starts rotation: the first message 5 is posted here, 5000 ms
     * out, and the Handler reposts it from then on. Tab titles come from Utils.getTitleBeanList
     * and are not reloaded afterwards.
     */
    private void initData() {
        home_swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light);
        indicatorViewPager = new IndicatorViewPager(
                banner_guide_indicator, banner_viewpager);
        mBannerAdapter = new MainHeaderPagerAdapter(mActivity, adList);
        indicatorViewPager.setAdapter(mBannerAdapter);
        // 广告自动轮播
        mHandler.sendEmptyMessageDelayed(5, 5000);

        titleList.addAll(Utils.getTitleBeanList());

        home_main_indicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColorId(mActivity, R.color.color_white, R.color.color_white));
        home_main_indicator.setScrollBar(new LayoutBar(mActivity, R.layout.newstype_tab_slider, ScrollBar.Gravity.BOTTOM_FLOAT).setPaddingHorizontal(16));
        mYAdapter = new MYAdapter(titleList);
        home_main_indicator.setAdapter(mYAdapter);
    }

    /**
     * Opens the code scanner with flag "login" and the user id once camera permission is held;
     * without it, the permission is requested with BAIDU_READ_PHONE_STATE and
     * onRequestPermissionsResult starts the scan on a grant.
     */
    private void getPermission() {
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, BAIDU_READ_PHONE_STATE);

        } else {
            Intent intent = new Intent(mActivity, CaptureActivity.class);
            intent.putExtra("flag", "login");
            intent.putExtra("userid", getUserInfo().getUserId());
            startActivity(intent);
        }
    }

    /**
     * Handles only request code BAIDU_READ_PHONE_STATE: if the first result is a grant it starts
     * the same scanner intent as getPermission, otherwise it shows a toast asking the user to
     * enable the permission by hand.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(mActivity, CaptureActivity.class);
                    intent.putExtra("flag", "login");
                    intent.putExtra("userid", getUserInfo().getUserId());
                    startActivity(intent);
                } else {
                    Toast.makeText(mActivity, "获取读写文件权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Entry point of the load chain: banner, then menu, then information list.
     */
    private void loadData() {
        getCarouselFigureInfos();
    }

    /**
     * Fetches banners. A flag of "1" means failure: its err text is shown and the chain stops
     * there, so the menu and list keep their old contents. Otherwise adList is refilled, the pager
     * is refreshed and the menu load follows. A network error also moves on to the menu load.
     */
    public void getCarouselFigureInfos() {
        RetrofitManager
                .createService(UserApiService.class)
                .getLunbo("getCarouselFigures", "2", "android")
                .onErrorResumeNext(new HttpResultFunc<HomelunboBean>())/*异常处理*/
                .compose(TransformUtils.<HomelunboBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<HomelunboBean>() {
                    @Override
                    public void onNext(HomelunboBean lunbodata) {
                        Log.e("TAG", "成功=" + lunbodata.getFlag());
                        if ("1".equals(lunbodata.getFlag())) {
                            Utils.show(getActivity(), lunbodata.getErr());
                        } else {
                            // adList is cleared and refilled in place because the tap handler and
                            // the rotation loop both read this same list.
                            adList.clear();
                            adList.addAll(lunbodata.getData());
                            indicatorViewPager.notifyDataSetChanged();
                            loadMenuData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(getActivity(), "网络不给力，请重新加载！");
                        loadMenuData();
                    }
                }, getActivity(), "加载中。。。"));
    }

    /**
     * Chooses the menu request by sign-in state: with no user id it sends "findHomeMenuList" and
     * an empty id, otherwise "findLoginHomeMenuList" with the id. The display type comes from the
     * MENU_DISPLAY_TYPE property.
     */
    public void loadMenuData() {
        String verbid = "";
        String s="";
        if (TextUtils.isEmpty(getUserInfo().getUserId())) {
            verbid = "findHomeMenuList";
        } else {
            verbid = "findLoginHomeMenuList";
        }
        if (TextUtils.isEmpty(getUserInfo().getUserId())) {
            s = "";
        } else {
            s = getUserInfo().getUserId();
        }
        RetrofitManager
                .createBaseService(UserApiService.class)
                .getHomemenu(verbid, s, PropertiesUtil.getProperty("MENU_DISPLAY_TYPE"), "android")
                .onErrorResumeNext(new HttpResultFunc<FindLoginHomeMenuListResult>())/*异常处理*/
                .compose(TransformUtils.<FindLoginHomeMenuListResult>defaultSchedulers())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<FindLoginHomeMenuListResult>() {
                    @Override
                    public void onNext(FindLoginHomeMenuListResult menudata) {
                        // Each branch here, and onError below, ends by loading information type
                        // "1", so the list loads even when the menu fails. A flag of "1" or an
                        // empty menu hides the whole menu area.
                        if ("1".equals(menudata.flag)) {
                            Utils.show(getActivity(), menudata.err);
                            menu_lay.setVisibility(View.GONE);
                            loadHttpHealthData("1");
                        } else {
                            mMenulist.clear();
                            if (ListUtils.isEmpty(menudata.data.homeMenu)) {
                                menu_lay.setVisibility(View.GONE);
                                loadHttpHealthData("1");
                            } else {
                                mMenulist.addAll(menudata.data.homeMenu);
                                initMenuData();
                                loadHttpHealthData("1");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(getActivity(), "网络不给力，请重新加载！");
                        loadHttpHealthData("1");
                    }
                }, getActivity(), "加载中。。。"));
    }

    /**
     * Menu paging state: pageCount pages of at most pageSize items each, gridList holds one
     * GridView per page, and curIndex is the page whose dot is focused.
     */
    private int pageCount;
    private List<View> gridList;
    private int pageSize = 8;
    private int curIndex = 0;// 当前页索引

    /**
     * Rebuilds the menu pager and its dots from mMenulist. It is called only when the list is
     * non-empty, so at least one page and one dot exist.
     */
    private void initMenuData() {

        menu_lay.setVisibility(View.VISIBLE);
        // Example: 10 menu items give ceil(10 / 8) = 2 pages, and 8 items give 1. The 1.0 factor
        // forces floating-point division so the remainder is not lost before rounding up.
        pageCount = (int) Math.ceil(1.0 * mMenulist.size() / pageSize);
        gridList = new ArrayList<>();

        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(
                    R.layout.home_menu_pager_item, menu_viewpager, false);
            // Each page's adapter gets the full list with its page index and the page size rather
            // than a sublist.
            gridView.setAdapter(new HomeGridViewAdapter(mActivity, mMenulist, i, pageSize));
            gridList.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item id is used directly as an index into mMenulist, so the adapter must
                    // report absolute positions: with 8 per page, the third cell on the second
                    // page has to report 10, not 2.
                    MenuHomeDetail item = mMenulist.get((int) id);
                    // The same fixed label as on the banner launches or downloads the separate
                    // app; any other item goes through setJumpData.
                    if ("医护到家".equals(item.getMenuDetail())) {
                        if (
                                Utils.hasApplication(getActivity(), "com.dallerio.dochomeresident")) {
                            Intent intent = new Intent(
                                    Intent.ACTION_MAIN);

                            ComponentName componentName = new ComponentName(
                                    "com.dallerio.dochomeresident",
                                    "com.dallerio.basic.activity.WelcomeActivity");
                            intent.setComponent(componentName);
                            startActivity(intent);
                        } else {
                            downFile(Constant.ARE_APP_FILE + "/apk/DochomeResident.apk", "下载医护到家专业版（家庭医护），请稍后...");
                        }
                    } else {
                        setJumpData(item);
                    }
                }
            });
        }
        menu_viewpager.setAdapter(new MenuPagerAdapter(gridList));
        // 初始化引导图标
        menu_guide_dot.removeAllViews();
        // One dot per page. With a single page its dot is made INVISIBLE, which hides it but keeps
        // its space; with more pages the first dot starts focused to match page 0.
        for (int i = 0; i < pageCount; i++) {
            menu_guide_dot.addView(inflater.inflate(
                    R.layout.home_tab_guide, null));
        }
        if (pageCount == 1) {
            menu_guide_dot.getChildAt(0)
                    .findViewById(R.id.home_guide_view)
                    .setVisibility(View.INVISIBLE);
        } else {
            for (int i = 0; i < pageCount; i++) {
                menu_guide_dot.getChildAt(i).findViewById(R.id.home_guide_view).setVisibility(View.VISIBLE);
                if (i == 0) {
                    menu_guide_dot.getChildAt(i)
                            .findViewById(R.id.home_guide_view)
                            .setBackgroundResource(
                                    R.drawable.dot_focused);
                } else {
                    menu_guide_dot.getChildAt(i)
                            .findViewById(R.id.home_guide_view)
                            .setBackgroundResource(
                                    R.drawable.dot_normal);
                }
            }
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) menu_viewpager.getLayoutParams();
        // Four items or fewer get 100 dp, more get 200 dp; applyDimension turns that into pixels,
        // so 200 dp on a screen of density 2.0 is 400 px.
        if (mMenulist.size() <= 4) {
            height = 100;
        } else {
            height = 200;
        }
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, this.getResources().getDisplayMetrics());
        menu_viewpager.setLayoutParams(layoutParams);

        // Keeps the dots in step with paging: the dot at curIndex is reset to normal, the new
        // page's dot is focused, and curIndex moves to it. Example: swiping from page 0 to 1
        // unfocuses dot 0 and focuses dot 1.
        menu_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 更新图标
                menu_guide_dot.getChildAt(curIndex)
                        .findViewById(R.id.home_guide_view)
                        .setBackgroundResource(
                                R.drawable.dot_normal);
                menu_guide_dot.getChildAt(position)
                        .findViewById(R.id.home_guide_view)
                        .setBackgroundResource(
                                R.drawable.dot_focused);
                curIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Routes a menu item. Items with activeStatus "0" are ignored. Items with loginFlag "1" and no
     * signed-in user go to the login screen with the target under "className", the built URL under
     * "jumpUrl" and the menu name under "menuid". Otherwise the target class opens with the URL
     * under "urlAddress", falling back to the web view when the class cannot be loaded.
     */
    private void setJumpData(MenuHomeDetail item) {
        if ("0".equals(item.getActiveStatus())) {
            return;
        }
        if ("1".equals(item.getLoginFlag())) {
            MenuHomeDetail mdd = item;
            if (NaNN.isNull(getUserInfo().getUserId())) {
                //否先到登录页面
                Intent loginIntent = new Intent(mActivity.getApplicationContext(), LoginActivity.class);
                if (NaNN.isNotNull(mdd.getMenuTarget()))
                    loginIntent.putExtra("className", mdd.getMenuTarget());// 登录成功后直接跳到目的页面
                if (NaNN.isNotNull(mdd.getMenuUrl())) {
                    String url = "";
                    // The URL gets deviceType and the TENANT_ID property, joined by "&" if it
                    // already has a query and by "?" if not. A URL containing "http" anywhere is
                    // kept as is; any other is prefixed with the server root. Example:
                    // "page/a.html" becomes ROOT + "page/a.html?deviceType=android&tenantId=" +
                    // TENANT_ID.
                    if (item.getMenuUrl().contains("?")) {
                        url = item.getMenuUrl() + "&deviceType=android" + "&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                    } else {
                        url = item.getMenuUrl() + "?deviceType=android" + "&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                    }
                    if (url.contains("http")) {
                        loginIntent.putExtra("jumpUrl", url);
                    } else {
                        loginIntent.putExtra("jumpUrl", Constant.AREA_API_SERVER_ROOT + url);
                    }
                }
                loginIntent.putExtra("menuid", item.getMenuDetail());
                startActivity(loginIntent);
                // The toast is shown after the login screen has been started.
                Utils.show(mActivity.getApplicationContext(), "请您先登录");
            } else {
                if (NaNN.isNotNull(item.getMenuTarget())
                        || NaNN.isNotNull(item.getMenuUrl())) {
                    Intent intent = new Intent();
                    try {
                        // Class.forName throws for an unknown name and for a null one, so an item
                        // that carries a URL but no loadable class ends up in the catch below and
                        // opens in the web view.
                        Class<?> targetClass = Class.forName(mdd.getMenuTarget());
                        intent.setClass(mActivity, targetClass);
                        // When the class loads, the URL, if present, is passed along under
                        // "urlAddress" with the menu name for that screen to use.
                        if (StringUtil.notEmpty(mdd.getMenuUrl())) {
                            String url = "";
                            if (item.getMenuUrl().contains("?")) {
                                url = item.getMenuUrl() + "&deviceType=android" + "&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                            } else {
                                url = item.getMenuUrl() + "?deviceType=android" + "&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                            }
                            if (url.contains("http")) {
                                intent.putExtra("urlAddress", url);
                            } else {
                                intent.putExtra("urlAddress", Constant.AREA_API_SERVER_ROOT + url);
                            }
                        }
                        intent.putExtra("menuid", item.getMenuDetail());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Fallback: with no URL nothing opens; otherwise the same URL, built the
                        // same way, is shown in HttpsWebViewActivity.
                        if (NaNN.isNull(item.getMenuUrl())) return;
                        Intent in = new Intent();
                        in.setClass(mActivity,
                                HttpsWebViewActivity.class);
                        String url = "";
                        if (item.getMenuUrl().contains("?")) {
                            url = item.getMenuUrl() + "&deviceType=android" + "&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                        } else {
                            url = item.getMenuUrl() + "?deviceType=android" + "&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                        }
                        if (url.contains("http")) {
                            in.putExtra("urlAddress", url);
                        } else {
                            in.putExtra("urlAddress", Constant.AREA_API_SERVER_ROOT + url);
                        }
                        startActivity(in);
                    }
                }
            }
        } else {
            // Items that need no login follow the same class-then-web-view routing as the
            // signed-in case above.
            if (NaNN.isNotNull(item.getMenuTarget())
                    || NaNN.isNotNull(item.getMenuUrl())) {
                Intent intent = new Intent();
                try {
                    Class<?> targetClass = Class.forName(item.getMenuTarget());
                    intent.setClass(mActivity, targetClass);
                    if (NaNN.isNotNull(item.getMenuUrl())) {
                        String url = "";
                        if (item.getMenuUrl().contains("?")) {
                            url = item.getMenuUrl() + "&deviceType=android" + "&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                        } else {
                            url = item.getMenuUrl() + "?deviceType=android" + "&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                        }
                        if (url.contains("http")) {
                            intent.putExtra("urlAddress", url);
                        } else {
                            intent.putExtra("urlAddress", Constant.AREA_API_SERVER_ROOT + url);
                        }
                    }
                    intent.putExtra("menuid", item.getMenuDetail());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (NaNN.isNull(item.getMenuUrl())) return;
                    Intent in = new Intent();
                    in.setClass(mActivity,
                            HttpsWebViewActivity.class);
                    String url = "";
                    if (item.getMenuUrl().contains("?")) {
                        url = item.getMenuUrl() + "&deviceType=android" + "&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                    } else {
                        url = item.getMenuUrl() + "?deviceType=android" + "&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                    }
                    if (url.contains("http")) {
                        in.putExtra("urlAddress", url);
                    } else {
                        in.putExtra("urlAddress", Constant.AREA_API_SERVER_ROOT + url);
                    }
                    startActivity(in);
                }
            }
        }
    }

    /**
     * Loads recommended services for the city and district held in MainActivity's static fields
     * and keeps at most two for the two-column grid. After a non-failure response, or an error,
     * the information list for type "1" is loaded.
     */
    public void doHttpFindRecommendServiceList() {
        RetrofitManager
                .createService(UserApiService.class)
                .getHomeRecommendService("", "", "findRecommendServiceList", "android", MainActivity.cityaddress, MainActivity.quaddress, "")
                .onErrorResumeNext(new HttpResultFunc<FindRecommendServiceListResult>())/*异常处理*/
                .compose(TransformUtils.<FindRecommendServiceListResult>defaultSchedulers())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<FindRecommendServiceListResult>() {
                    @Override
                    public void onNext(FindRecommendServiceListResult findRecommendServiceListResult) {
                        mMedicalServiceList.clear();
                        if ("1".equals(findRecommendServiceListResult.flag)) {
                        } else {
                            if (!ListUtils.isEmpty(findRecommendServiceListResult.data)) {
                                service_recyclerview.setVisibility(View.VISIBLE);
                                // Example: 5 results show the first two; a single result is added
                                // twice so both grid cells are filled.
                                if (findRecommendServiceListResult.data.size() >= 2) {
                                    for (int i = 0; i < 2; i++) {
                                        mMedicalServiceList.add(findRecommendServiceListResult.data.get(i));
                                    }
                                } else if (findRecommendServiceListResult.data.size() == 1) {
                                    mMedicalServiceList.add(findRecommendServiceListResult.data.get(0));
                                    mMedicalServiceList.add(findRecommendServiceListResult.data.get(0));
                                } else {
                                    service_recyclerview.setVisibility(View.GONE);
                                }
                            }
                            mMedicalServiceAdapter.notifyDataSetChanged();
                            loadHttpHealthData("1");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(getActivity(), "网络不给力，请重新加载！");
                        loadHttpHealthData("1");
                    }
                }, getActivity(), "加载中。。。"));
    }

    /**
     * Loads the information list for a type. typeStr is set before the request, so clicks use the
     * new type even while the response is pending. The request also sends fixed "1" and "3"
     * arguments.
     */
    public void loadHttpHealthData(String type) {
        typeStr = type;
        RetrofitManager
                .createService(UserApiService.class)
                .getHomehealth("findHealthInfomationList", type, "1", "3", "android")
                .onErrorResumeNext(new HttpResultFunc<HealthInforMationResult>())/*异常处理*/
                .compose(TransformUtils.<HealthInforMationResult>defaultSchedulers())
                .subscribe(new ProgressSubscriber(new SubscriberOnNextListener<HealthInforMationResult>() {
                    @Override
                    public void onNext(HealthInforMationResult healthdata) {
                        if (healthdata != null) {
                            // A flag of "1" keeps the old items and hides the "more" link;
                            // otherwise the list is replaced, and an empty result also hides
                            // "more" and shows a toast. A null response changes nothing.
                            if ("1".equals(healthdata.flag)) {
                                Toast.makeText(mActivity, "获取失败", Toast.LENGTH_LONG).show();
                                moreTextLayout.setVisibility(View.GONE);
                                healthAdapter.notifyDataSetChanged();
                            } else {
                                healthInfoList.clear();
                                if (ListUtils.isEmpty(healthdata.data)) {
                                    Toast.makeText(mActivity, "没有数据", Toast.LENGTH_LONG).show();
                                    moreTextLayout.setVisibility(View.GONE);
                                } else {
                                    moreTextLayout.setVisibility(View.VISIBLE);
                                    healthInfoList.addAll(healthdata.data);
                                }
                                healthAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(getActivity(), "网络不给力，请重新加载！");
                    }
                }, getActivity(), "加载中"));
    }

    /**
     * Data lists that the load callbacks refill in place with clear and addAll before notifying
     * the adapters built over them in inintAdapter, initData and initMenuData.
     */
    private List<CarouselFigureInfo> adList = new ArrayList<CarouselFigureInfo>();

    private List<TitleBean> titleList = new ArrayList<TitleBean>();
    private List<HealthInfo> healthInfoList = new ArrayList<HealthInfo>();
    private List<MenuHomeDetail> mMenulist = new ArrayList<MenuHomeDetail>();
    private List<MedicalServiceBean> mMedicalServiceList = new ArrayList<MedicalServiceBean>();

    /**
     * Shared click handler, dispatching on view id. The avatar and the medical-home icon work for
     * anyone; the scan icon and the "more" link need a signed-in user and send others to the login
     * screen.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.title_right_rv) {
                MainActivity.openRightMenu();
            } else if (i == R.id.medical_home_iv) {
                if (
                        Utils.hasApplication(getActivity(), "com.dallerio.dochomeresident")) {
                    Intent intentdoc = new Intent(
                            Intent.ACTION_MAIN);

                    ComponentName componentName = new ComponentName(
                            "com.dallerio.dochomeresident",
                            "com.dallerio.basic.activity.WelcomeActivity");
                    intentdoc.setComponent(componentName);
                    startActivity(intentdoc);
                } else {
                    downFile(Constant.ARE_APP_FILE + "/apk/DochomeResident.apk", "下载医护到家专业版（家庭医护），请稍后...");
                }
            } else {
                if (TextUtils.isEmpty(getUserInfo().getUserId())) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    switch (v.getId()) {
                        case R.id.title_left_iv:
                            getPermission();
                            break;
                        case R.id.moreTextLayout:
                            // The "more" link follows the current type: "1" to "3" open the news
                            // list with the same flag, and "4" opens the epidemic screen with
                            // empty period filters.
                            if (typeStr.equals("1")) {
                                Intent intent = new Intent(mActivity, NewsInformationActivity.class);
                                intent.putExtra("flag", "1");
                                startActivity(intent);
                            } else if (typeStr.equals("2")) {
                                Intent intent = new Intent(mActivity, NewsInformationActivity.class);
                                intent.putExtra("flag", "2");
                                startActivity(intent);
                            } else if (typeStr.equals("3")) {
                                Intent intent = new Intent(mActivity, NewsInformationActivity.class);
                                intent.putExtra("flag", "3");
                                startActivity(intent);
                            } else if (typeStr.equals("4")) {
                                Intent intent = new Intent(mActivity, CopyOfEpidemicHomeActivity.class);
                                intent.putExtra("lifeCycleCode", "");
                                intent.putExtra("yeatDateType", "");
                                intent.putExtra("dateSort", "");
                                intent.putExtra("dateType", "");
                                intent.putExtra("type", "1");
                                intent.putExtra("itemname", "流行病分析");
                                startActivity(intent);
                            }
                            break;
                    }
                }
            }
        }
    };

    /**
     * Tab adapter over titleList. Each tab view is inflated from a layout whose root must be a
     * TextView, since getView casts it, and binding flips the view's selected state each time it
     * runs.
     */
    private class MYAdapter extends Indicator.IndicatorAdapter {

        private List<TitleBean> list;

        public MYAdapter(List<TitleBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list yields no tabs rather than an exception.
            return list == null ? 0 : list.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view passed back in is reused, so only the text and selected state are set on it.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.newstype_tab_top, parent, false);
            }
            TextView textView = (TextView) convertView;
            TitleBean item = list.get(position);
            textView.setText(item.title);
            if (textView.isSelected()) {
                textView.setSelected(false);
            } else {
                textView.setSelected(true);
            }
            return convertView;
        }
    }

    /**
     * greenrobot EventBus delivers onEventMainThread handlers on the main thread. Signing in
     * changes the user id, which selects the other menu request, so the whole chain reloads.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        loadData();
    }

    /**
     * A menu edit reloads only the menu, which in turn reloads the information list; banners stay
     * as they are.
     */
    public void onEventMainThread(ModifyUserMenuSuccessEvent event) {
        loadMenuData();
    }

    /**
     * Signing out reloads everything so the menu switches back to the signed-out request.
     */
    public void onEventMainThread(LoginOutEvent event) {
        loadData();
    }

}
