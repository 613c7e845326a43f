/*
 * Shows two grids of menu entries: every menu from the server, and, for a logged-in user, a
 * personal list of common entries the user can edit. onActivityCreated builds the views, listeners
 * and adapters, then onRefreshData fetches the full menu into list and, when a user id exists, the
 * saved personal menu into menus. loadDragMenu then takes the personal entries out of list so that
 * no entry appears in both grids. In edit mode the corner badges move entries between the two
 * lists, and leaving edit mode posts the new order back to the server. Login and logout events
 * arrive through EventBus and trigger the same refresh.
 */
package com.dallerio.basic.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.adapter.AllMenuMyGridViewAdapter;
import com.dallerio.basic.adapter.DragAdapter;
import com.dallerio.basic.bean.MenuDetailBean;
import com.dallerio.basic.event.LoginOutEvent;
import com.dallerio.basic.event.LoginSuccessEvent;
import com.dallerio.basic.event.ModifyUserMenuSuccessEvent;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.event.PersonalEvent;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.PropertiesUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint suppression is needed because onCreateView inflates its layout with a null parent.
 */
@SuppressLint("InflateParams")
public class NewMultiDictFragment extends BaseFragment  implements Handler.Callback{

    /**
     * Only handleMessage reads this what-code, and it just redraws the full-menu grid.
     */
    private final static int GET_MENU_SUCCESS = 1;
    private View fail;
    /**
     * Static, so every instance shares it and it holds whichever scroll view was found last by
     * initView.
     */
    public static ScrollView scrollview;
    /**
     * Full menu shown in mymenuGridView and handed to AllMenuMyGridViewAdapter; loadDictMenu
     * refills it and loadDragMenu strips out the entries already in menus.
     */
    public List<MenuDetailBean> list = new ArrayList<MenuDetailBean>();
    /**
     * Personal menu shown in menuGridView through DragAdapter; its order is the order saveDragMenu
     * uploads as serialNo.
     */
    public List<MenuDetailBean> menus = new ArrayList<MenuDetailBean>();
    private Handler handler;
    private ImageView cehua_log;
    private GridView menuGridView, mymenuGridView;
    private AllMenuMyGridViewAdapter adapter;
    private DragAdapter dragadapter;
    //屏幕高
    public static int height;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView bianji_tv;
    private LinearLayout common_ll;
    private RelativeLayout fail_view;
    /**
     * The "userInfo" preferences, opened in onCreate; the item-click login check reads userId from
     * here, not from getUserInfo().
     */
    private SharedPreferences share;
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registers with EventBus before any view exists, so login and logout events can reach the
     * onEventMainThread handlers for as long as the fragment lives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件观察者
        EventBus.getDefault().register(this);
        share = getActivity().getApplicationContext().getSharedPreferences("userInfo", 0);
    }

    /**
     * Stores the display height in the static height field before inflating the layout; the width
     * it reads is not kept.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        WindowManager wm = getActivity().getWindowManager();

        //屏幕宽
        int width = wm.getDefaultDisplay().getWidth();

        //屏幕高
        height = wm.getDefaultDisplay().getHeight();
        // A null root means the layout's own root layout parameters are not applied against the
        // container.
        return inflater.inflate(R.layout.copyof_basic_multilevelmenu_dict, null);
    }

    /**
     * The order matters: initView must find the grids and labels before initLinstener and
     * initAdapter use them, and the adapters must exist before onRefreshData starts requests whose
     * callbacks call notifyDataSetChanged on them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initLinstener();
        initAdapter();
        //请求数据
        onRefreshData();
    }


    /**
     * Both adapters get the fragment's own list or menus object, the shared click listener for
     * their badges, and the fragment itself.
     */
    private void initAdapter() {
        adapter = new AllMenuMyGridViewAdapter(list, getActivity(), listOnClickListener, this);
        mymenuGridView.setAdapter(adapter);
        dragadapter = new DragAdapter(getActivity(), menus, listOnClickListener, this);
        menuGridView.setAdapter(dragadapter);
    }


    /**
     * Besides finding views, this creates the Handler that uses this fragment as its callback and
     * connects the menu icon to MainActivity.openRightMenu.
     */
    private void initView(View v) {
        handler = new Handler(this);
        title = (TextView) getView().findViewById(R.id.title);
        title.setText("全部");
        fail = v.findViewById(R.id.fail_load_img);
        scrollview = (ScrollView) v.findViewById(R.id.scrollview);
        cehua_log = (ImageView) v.findViewById(R.id.function_textview);
        bianji_tv = (TextView) v.findViewById(R.id.bianji_tv);
        bianji_tv.setOnClickListener(listOnClickListener);
        common_ll = (LinearLayout) v.findViewById(R.id.common_ll);
        fail_view = (RelativeLayout) v.findViewById(R.id.fail_view);
        cehua_log.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.openRightMenu();
            }
        });

        mymenuGridView = (GridView) v.findViewById(R.id.mymenuGridView);
        menuGridView = (GridView) v.findViewById(R.id.menuGridView);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once; the refresh itself runs in the background and
                // has no link back to the spinner.
                swipeRefreshLayout.setRefreshing(false);
                // A refresh is refused while the edit label reads 完成, because reloading would
                // throw away badge moves not yet saved.
                if (bianji_tv.getText().equals("完成")) {
                    ToastUtil.makeShortToast(mActivity, "编辑状态不能刷新");
                } else {
                    onRefreshData();
                }

            }
        });
    }


    /**
     * A single listener serves three sources: the add badge on full-menu items, the remove badge
     * on personal items, and the edit label. The badge cases read the item index from the clicked
     * view's tag.
     */
    private final View.OnClickListener listOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Adding needs a logged-in user, because the personal menu is stored per user id;
                // with an empty or null id only a toast is shown.
                case R.id.mymenu_jiaobiao:// 添加
                    if (getUsercontent() == null || getUsercontent().equals("")) {
                        Toast.makeText(getActivity(), "请登陆后再执行此操作！", Toast.LENGTH_LONG).show();
                    } else {
                        // Tag must be the Integer index of the item inside list; a missing tag
                        // makes the cast throw.
                        int position = (Integer) v.getTag();
                        MenuDetailBean bean = new MenuDetailBean();
                        bean.setMenuIcon(list.get(position).getMenuIcon());
                        bean.setMenuDetail(list.get(position).getMenuDetail());
                        bean.setMenuTarget(list.get(position).getMenuTarget());
                        bean.setMenuUrl(list.get(position).getMenuUrl());
                        bean.setLoginFlag(list.get(position).getLoginFlag());
                        bean.setMenuId(list.get(position).getMenuId());
                        bean.setActiveStatus(list.get(position).getActiveStatus());
                        // The new bean keeps the index the entry had in list. Example: moving the
                        // entry at index 3 gives a bean with position 3 at the end of menus, and
                        // list drops to one item fewer.
                        bean.setPosition(position);
                        menus.add(bean);
                        // The entry is removed only after its fields have been copied, since
                        // removing first would shift the index onto a different entry.
                        list.remove(position);
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        dragadapter.setlist(menus);
                        dragadapter.notifyDataSetChanged();
                        // fail_view is shown only when the personal menu ends up empty.
                        if (menus.size() > 0) {
                            fail_view.setVisibility(View.GONE);
                        } else {
                            fail_view.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Mirror of the add case: copies menus[position] back to the end of list and
                // removes it from menus. No login check here, since a personal entry can only
                // exist for a logged-in user.
                case R.id.jiaobiao://删除
                    int position = (Integer) v.getTag();
                    MenuDetailBean bean = new MenuDetailBean();
                    bean.setMenuIcon(menus.get(position).getMenuIcon());
                    bean.setMenuDetail(menus.get(position).getMenuDetail());
                    bean.setMenuTarget(menus.get(position).getMenuTarget());
                    bean.setMenuUrl(menus.get(position).getMenuUrl());
                    bean.setLoginFlag(menus.get(position).getLoginFlag());
                    bean.setMenuId(menus.get(position).getMenuId());
                    bean.setActiveStatus(menus.get(position).getActiveStatus());
                    bean.setPosition(position);
                    list.add(bean);
                    menus.remove(position);
                    dragadapter.setlist(menus);
                    adapter.setList(list);
                    dragadapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                    if (menus.size() > 0) {
                        fail_view.setVisibility(View.GONE);
                    } else {
                        fail_view.setVisibility(View.VISIBLE);
                    }
                    break;
                // The label text itself holds the mode: 管理 means browsing and 完成 means editing,
                // and other code checks for 完成 before it launches anything.
                case R.id.bianji_tv://编辑
                    if (dragadapter != null && adapter != null) {
                        // Entering edit mode calls setjiaobiao(false) on the personal grid and
                        // setVisibil(true) on the full grid, which together control the badges on
                        // the two grids.
                        if (bianji_tv.getText().toString().equals("管理")) {
                            //设置管理状态的界面
                            dragadapter.setjiaobiao(false);
                            adapter.setVisibil(true);
                            bianji_tv.setText("完成");
                        } else {
                            //设置完成状态的界面
                            dragadapter.setjiaobiao(true);
                            adapter.setVisibil(false);
                            bianji_tv.setText("管理");
                            // Leaving edit mode is the only place the personal order is uploaded;
                            // moves made in edit mode are saved only from here.
                            saveDragMenu();
                        }
                        dragadapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
            }
        }
    };


    /**
     * Both grids get the same routing, one on list and one on menus. Entries with activeStatus "0"
     * are ignored. One fixed label opens or downloads a separate app. Login-only entries send a
     * user without a saved id to LoginActivity. Everything else starts the class named by
     * menuTarget, or HttpsWebViewActivity when that class cannot be loaded.
     */
    public void initLinstener() {
        mymenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // An activeStatus of "0" makes the tap do nothing; a null or any other value lets
                // it through.
                if ("0".equals(list.get(position).getActiveStatus())) {
                } else {
                    // Only this exact menuDetail label leads to an outside app: it is launched
                    // through its explicit WelcomeActivity component when Utils.hasApplication
                    // finds the package, and otherwise downFile is given the APK path under
                    // Constant.ARE_APP_FILE.
                    if (list.get(position).getMenuDetail() != null
                            && "医护到家".equals(list.get(position).getMenuDetail())) {
                        //已安装则打开该应用，否则下载
                        if (Utils.hasApplication(getActivity(), "com.dallerio.dochomeresident")) {
                            //存在就打开apk
                            Intent intentdoc = new Intent(Intent.ACTION_MAIN);
                            ComponentName componentName = new ComponentName("com.dallerio.dochomeresident",
                                    "com.dallerio.basic.activity.WelcomeActivity");
                            intentdoc.setComponent(componentName);
                            startActivity(intentdoc);
                        } else {
                            downFile(Constant.ARE_APP_FILE + "/apk/DochomeResident.apk", "下载医护到家专业版（家庭医护），请稍后...");
                        }
                    } else if ("1".equals(list.get(position).getLoginFlag())) {

                        // A loginFlag of "1" marks a login-only entry; here the user id comes from
                        // the preferences opened in onCreate.
                        String userId = share.getString("userId", null);
                        MenuDetailBean mdd = list.get(position);
                        // With no saved user id, the target class and the finished URL go to
                        // LoginActivity as className and jumpUrl, so it can continue to the entry
                        // after login.
                        if (NaNN.isNull(userId)) {
                            Intent loginIntent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                            if (NaNN.isNotNull(mdd.getMenuTarget())) {
                                loginIntent.putExtra("className", mdd.getMenuTarget());
                            }
                            if (NaNN.isNotNull(mdd.getMenuUrl())) {
                                String url = "";
                                // The device type and tenant id are appended with "&" when the URL
                                // already has a query and with "?" when it does not. Example:
                                // "m/a.do" becomes "m/a.do?deviceType=android&tenantId=T", while
                                // "m/a.do?x=1" becomes "m/a.do?x=1&deviceType=android&tenantId=T".
                                if (mdd.getMenuUrl().contains("?")) {
                                    url = mdd.getMenuUrl() + "&deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                } else {
                                    url = mdd.getMenuUrl() + "?deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                }

                                // A URL that contains "http" anywhere is used as it is; any other
                                // URL is taken as relative and prefixed with
                                // Constant.AREA_API_SERVER_ROOT.
                                if (url.contains("http")) {
                                    loginIntent.putExtra("jumpUrl", url);
                                } else {
                                    loginIntent.putExtra("jumpUrl", Constant.AREA_API_SERVER_ROOT + url);
                                }
                            }
                            // menuid carries menuDetail, the label, not getMenuId().
                            loginIntent.putExtra("menuid", list.get(position).getMenuDetail());
                            getActivity().startActivity(loginIntent);
                        } else {
                            // Nothing happens when the entry has neither a target class nor a URL.
                            if (NaNN.isNotNull(list.get(position).getMenuTarget()) || NaNN.isNotNull(list.get(position).getMenuUrl())) {
                                Intent intent = new Intent();
                                // Class.forName throws for a null or unknown menuTarget, so an
                                // entry with only a URL always ends in the catch block and opens
                                // in the web view.
                                try {
                                    @SuppressWarnings("rawtypes")
                                    Class demo = Class.forName(mdd.getMenuTarget());
                                    intent.setClass(getActivity(), demo);
                                    if (StringUtil.notEmpty(mdd.getMenuUrl())) {
                                        String url = "";
                                        if (list.get(position).getMenuUrl().contains("?")) {
                                            url = list.get(position).getMenuUrl() + "&deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                        } else {
                                            url = list.get(position).getMenuUrl() + "?deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                        }

                                        if (url.contains("http")) {
                                            intent.putExtra("urlAddress", url);
                                        } else {
                                            intent.putExtra("urlAddress", Constant.AREA_API_SERVER_ROOT + url);
                                        }
                                    }
                                    // While editing, the intent is built but not started, so taps
                                    // on items only launch while the label reads 管理.
                                    if (bianji_tv.getText().toString().equals("完成")) {

                                    } else {
                                        intent.putExtra("menuid", list.get(position).getMenuDetail());
                                        getActivity().startActivity(intent);
                                        getAlphaAnim();
                                    }
                                } catch (Exception e) {
                                    // Fallback for any exception, not just a missing class: with
                                    // no URL the tap ends here; otherwise the same URL rules
                                    // apply, but the intent goes to HttpsWebViewActivity and
                                    // carries no menuid.
                                    e.printStackTrace();
                                    if (NaNN.isNull(list.get(position).getMenuUrl())) {
                                        return;
                                    }
                                    Intent in = new Intent();
                                    in.setClass(getActivity(), HttpsWebViewActivity.class);
                                    String url = "";
                                    if (list.get(position).getMenuUrl().contains("?")) {
                                        url = list.get(position).getMenuUrl() + "&deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                    } else {
                                        url = list.get(position).getMenuUrl() + "?deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                    }

                                    if (url.contains("http")) {
                                        in.putExtra("urlAddress", url);
                                    } else {
                                        in.putExtra("urlAddress", Constant.AREA_API_SERVER_ROOT + url);
                                    }
                                    if (bianji_tv.getText().toString().equals("完成")) {

                                    } else {
                                        getActivity().startActivity(in);
                                    }
                                }
                            }
                        }
                    } else {
                        //跳转无登陆限制
                        if (NaNN.isNotNull(list.get(position).getMenuTarget()) || NaNN.isNotNull(list.get(position).getMenuUrl())) {
                            // Entries without a login requirement take the same class-or-web-view
                            // path, just with no user check before it.
                            Intent intent = new Intent();
                            try {
                                @SuppressWarnings("rawtypes")
                                Class demo = Class.forName(list.get(position).getMenuTarget());
                                intent.setClass(getActivity(), demo);
                                if (StringUtil.notEmpty(list.get(position).getMenuUrl())) {
                                    String url = "";
                                    if (list.get(position).getMenuUrl().contains("?")) {
                                        url = list.get(position).getMenuUrl() + "&deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                    } else {
                                        url = list.get(position).getMenuUrl() + "?deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                    }

                                    if (url.contains("http")) {
                                        intent.putExtra("urlAddress", url);
                                    } else {
                                        intent.putExtra("urlAddress", Constant.AREA_API_SERVER_ROOT + url);
                                    }
                                }
                                // The same edit-mode check as above: while the label reads 完成,
                                // nothing is started.
                                if (bianji_tv.getText().toString().equals("完成")) {

                                } else {
                                    intent.putExtra("menuid", list.get(position).getMenuDetail());
                                    getActivity().startActivity(intent);
                                    getAlphaAnim();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (NaNN.isNull(list.get(position).getMenuUrl())) {
                                    return;
                                }
                                Intent in = new Intent();
                                in.setClass(getActivity(), HttpsWebViewActivity.class);
                                String url = "";
                                if (list.get(position).getMenuUrl().contains("?")) {
                                    url = list.get(position).getMenuUrl() + "&deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                } else {
                                    url = list.get(position).getMenuUrl() + "?deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                }

                                if (url.contains("http")) {
                                    in.putExtra("urlAddress", url);
                                } else {
                                    in.putExtra("urlAddress", Constant.AREA_API_SERVER_ROOT + url);
                                }
                                if (bianji_tv.getText().toString().equals("完成")) {

                                } else {
                                    getActivity().startActivity(in);
                                }
                            }
                        }
                    }
                }
            }
        });

        // The same routing as the full-menu grid, but indexes run over menus, so a tap here reads
        // the entry's fields from the personal list.
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // A personal entry with activeStatus "0" is ignored as well.
                if ("0".equals(menus.get(position).getActiveStatus())) {
                } else {
                    if (menus.get(position).getMenuDetail() != null
                            && "医护到家".equals(menus.get(position).getMenuDetail())) {
                        //已安装则打开该应用，否则下载
                        if (Utils.hasApplication(getActivity(), "com.dallerio.dochomeresident")) {
                            //存在就打开apk
                            Intent intentdoc = new Intent(Intent.ACTION_MAIN);
                            ComponentName componentName = new ComponentName("com.dallerio.dochomeresident",
                                    "com.dallerio.basic.activity.WelcomeActivity");
                            intentdoc.setComponent(componentName);
                            startActivity(intentdoc);
                        } else {
                            downFile(Constant.ARE_APP_FILE + "/apk/DochomeResident.apk", "下载医护到家专业版（家庭医护），请稍后...");
                        }
                    } else if ("1".equals(menus.get(position).getLoginFlag())) {
                        // The login check here also reads the id from the "userInfo" preferences
                        // and not from getUserInfo().
                        String userId = share.getString("userId", null);
                        MenuDetailBean mdd = menus.get(position);
                        if (NaNN.isNull(userId)) {
                            Intent loginIntent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                            if (NaNN.isNotNull(mdd.getMenuTarget())) {
                                loginIntent.putExtra("className", mdd.getMenuTarget());
                            }
                            if (NaNN.isNotNull(mdd.getMenuUrl())) {
                                String url = "";
                                if (mdd.getMenuUrl().contains("?")) {
                                    url = mdd.getMenuUrl() + "&deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                } else {
                                    url = mdd.getMenuUrl() + "?deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                }

                                if (url.contains("http")) {
                                    loginIntent.putExtra("jumpUrl", url);
                                } else {
                                    loginIntent.putExtra("jumpUrl", Constant.AREA_API_SERVER_ROOT + url);
                                }
                            }
                            loginIntent.putExtra("menuid", menus.get(position).getMenuDetail());
                            getActivity().startActivity(loginIntent);
                        } else {
                            // Requires a target class or a URL; the try/catch fallback and the
                            // edit-mode check work as in the full-menu listener.
                            if (NaNN.isNotNull(menus.get(position).getMenuTarget()) || NaNN.isNotNull(menus.get(position).getMenuUrl())) {
                                Intent intent = new Intent();
                                try {
                                    @SuppressWarnings("rawtypes")
                                    Class demo = Class.forName(mdd.getMenuTarget());
                                    intent.setClass(getActivity(), demo);
                                    if (StringUtil.notEmpty(mdd.getMenuUrl())) {
                                        String url = "";
                                        if (menus.get(position).getMenuUrl().contains("?")) {
                                            url = menus.get(position).getMenuUrl() + "&deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                        } else {
                                            url = menus.get(position).getMenuUrl() + "?deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                        }

                                        if (url.contains("http")) {
                                            intent.putExtra("urlAddress", url);
                                        } else {
                                            intent.putExtra("urlAddress", Constant.AREA_API_SERVER_ROOT + url);
                                        }
                                    }
                                    if (bianji_tv.getText().toString().equals("完成")) {

                                    } else {
                                        intent.putExtra("menuid", menus.get(position).getMenuDetail());
                                        getActivity().startActivity(intent);
                                        getAlphaAnim();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (NaNN.isNull(menus.get(position).getMenuUrl())) {
                                        return;
                                    }
                                    Intent in = new Intent();
                                    in.setClass(getActivity(), HttpsWebViewActivity.class);
                                    String url = "";
                                    if (menus.get(position).getMenuUrl().contains("?")) {
                                        url = menus.get(position).getMenuUrl() + "&deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                    } else {
                                        url = menus.get(position).getMenuUrl() + "?deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                    }

                                    if (url.contains("http")) {
                                        in.putExtra("urlAddress", url);
                                    } else {
                                        in.putExtra("urlAddress", Constant.AREA_API_SERVER_ROOT + url);
                                    }
                                    if (bianji_tv.getText().toString().equals("完成")) {

                                    } else {
                                        getActivity().startActivity(in);
                                    }
                                }
                            }
                        }
                    } else {
                        //跳转无登陆限制
                        if (NaNN.isNotNull(menus.get(position).getMenuTarget()) || NaNN.isNotNull(menus.get(position).getMenuUrl())) {
                            Intent intent = new Intent();
                            try {
                                @SuppressWarnings("rawtypes")
                                Class demo = Class.forName(menus.get(position).getMenuTarget());
                                intent.setClass(getActivity(), demo);
                                if (StringUtil.notEmpty(menus.get(position).getMenuUrl())) {
                                    String url = "";
                                    if (menus.get(position).getMenuUrl().contains("?")) {
                                        url = menus.get(position).getMenuUrl() + "&deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                    } else {
                                        url = menus.get(position).getMenuUrl() + "?deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                    }

                                    if (url.contains("http")) {
                                        intent.putExtra("urlAddress", url);
                                    } else {
                                        intent.putExtra("urlAddress", Constant.AREA_API_SERVER_ROOT + url);
                                    }
                                }
                                if (bianji_tv.getText().toString().equals("完成")) {

                                } else {
                                    intent.putExtra("menuid", menus.get(position).getMenuDetail());
                                    getActivity().startActivity(intent);
                                    getAlphaAnim();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (NaNN.isNull(menus.get(position).getMenuUrl())) {
                                    return;
                                }
                                Intent in = new Intent();
                                in.setClass(getActivity(), HttpsWebViewActivity.class);
                                String url = "";
                                if (menus.get(position).getMenuUrl().contains("?")) {
                                    url = menus.get(position).getMenuUrl() + "&deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                } else {
                                    url = menus.get(position).getMenuUrl() + "?deviceType=android&tenantId=" + PropertiesUtil.getProperty("TENANT_ID");
                                }

                                if (url.contains("http")) {
                                    in.putExtra("urlAddress", url);
                                } else {
                                    in.putExtra("urlAddress", Constant.AREA_API_SERVER_ROOT + url);
                                }
                                if (bianji_tv.getText().toString().equals("完成")) {

                                } else {
                                    getActivity().startActivity(in);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * true sets the label to 管理 (browsing) and false sets it to 完成 (editing); only the label
     * changes, not the badges or the adapters.
     */
    public void setbianji(boolean isbianji) {
        if (isbianji) {
            bianji_tv.setText("管理");
        } else {
            bianji_tv.setText("完成");
        }
    }

    /**
     * On stop the label goes back to 管理, so edit mode is no longer reported; the adapters' badge
     * flags are not changed and saveDragMenu is not called.
     */
    @Override
    public void onStop() {
        super.onStop();
        bianji_tv.setText("管理");
    }


    /**
     * Calls setjiaobiaotwo(false) on the personal grid and redraws it; does nothing before
     * initAdapter has run.
     */
    public void setdragadapterall() {
        if (dragadapter != null) {
            dragadapter.setjiaobiaotwo(false);
            dragadapter.notifyDataSetChanged();
        }
    }

    /**
     * Calls setVisibiltwo(true) on the full-menu adapter but does not call notifyDataSetChanged,
     * so the change shows at the next redraw.
     */
    public void setadapterall() {
        if (adapter != null) {
            adapter.setVisibiltwo(true);
        }

    }


    /**
     * Requests findAllMenuList from home.do with the configured MENU_DISPLAY_TYPE. On flag "0" the
     * data array replaces the contents of list; a null result, a non-"0" flag or bad JSON shows a
     * toast and the tap-to-retry view.
     */
    private void loadDictMenu() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "findAllMenuList");
        map.put("displayType", PropertiesUtil.getProperty("MENU_DISPLAY_TYPE"));
        map.put("deviceType", "android");
        String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/home.do";
        new HttpsGetDataTask(httpUrl, map, mActivity) {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(String result) {
                // The reply can arrive after the fragment has left its activity; without this
                // guard, getActivity() in the toasts below would be null.
                if (getActivity() == null) {
                    return;
                }
                if (NaNN.isNotNull(result)) {
                    try {
                        JSONObject reJson = new JSONObject(result);
                        // A flag of "0" means success; any other flag shows the server's err text.
                        if ("0".equals(reJson.getString("flag"))) {
                            String json = reJson.getString("data");
                            if (NaNN.isNotNull(json)) {
                                JSONArray array = new JSONArray(json);
                                // list is cleared only once a data string is present, so an empty
                                // data keeps the old entries and shows a toast.
                                list.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    MenuDetailBean bean = JsonUtils.fromJson(array.getString(i), MenuDetailBean.class);
                                    list.add(bean);
                                }
                                // The full grid is redrawn here only for a user without an id; for
                                // a logged-in user list is redrawn later by loadDragMenu, after
                                // the personal entries have been removed from it.
                                if (list.size() > 0 && TextUtils.isEmpty(getUserInfo().getUserId())) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(getActivity(), "获取菜单为空！", Toast.LENGTH_LONG).show();
                            }
                            // The retry view is hidden after any reply with flag "0", even when
                            // data was empty.
                            fail.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(getActivity(), reJson.getString("err"), Toast.LENGTH_LONG).show();
                            showLoadMenu();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), "获取菜单异常！", Toast.LENGTH_LONG).show();
                        showLoadMenu();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "获取菜单失败！", Toast.LENGTH_LONG).show();
                    showLoadMenu();
                }
            }

        }.execute();
    }

    /**
     * Requests findLoginHomeMenuList for the current user id and reads the array from
     * data.homeMenu into menus, then cuts those entries out of list by menuId. The full list is
     * read as it stands when this reply arrives.
     */
    private void loadDragMenu() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", getUserInfo().getUserId());
        map.put("verbId", "findLoginHomeMenuList");
        map.put("displayType", PropertiesUtil.getProperty("MENU_DISPLAY_TYPE"));
        map.put("deviceType", "android");
        String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/home.do";
        new HttpsGetDataTask(httpUrl, map, mActivity) {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(String result) {
                if (getActivity() == null) {
                    return;
                }
                if (NaNN.isNotNull(result)) {

                    try {
                        JSONObject reJson = new JSONObject(result);
                        // data is read as an object before the flag is checked, so a reply without
                        // an object under data goes to the JSONException branch even if the flag
                        // is not "0".
                        JSONObject object = reJson.getJSONObject("data");
                        if ("0".equals(reJson.getString("flag"))) {
                            // The personal entries sit one level deeper than in loadDictMenu,
                            // under data.homeMenu.
                            String json = object.getString("homeMenu");
                            if (NaNN.isNotNull(json)) {
                                JSONArray array = new JSONArray(json);
                                // menus is replaced only when homeMenu is present; otherwise the
                                // old entries stay and fail_view is shown.
                                menus.clear();//清空菜单
                                for (int i = 0; i < array.length(); i++) {
                                    MenuDetailBean bean = JsonUtils.fromJson(array.getString(i), MenuDetailBean.class);
                                    menus.add(bean);
                                }

                                if (menus.size() > 0) {
                                    fail_view.setVisibility(View.GONE);
                                } else {
                                    fail_view.setVisibility(View.VISIBLE);
                                }
                                if (menus.size() > 0) {
                                    fail_view.setVisibility(View.GONE);
                                }
                                // Every full-menu entry is first given its own index as position,
                                // and then each personal entry with a matching menuId takes that
                                // entry's index. Example: list [A,B,C] and menus [C] give C
                                // position 2, and A, B, C keep 0, 1, 2.
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setPosition(i);
                                }
                                ArrayList<Integer> indexarraylsit = new ArrayList<Integer>();
                                //常用菜单记录其在全部菜单中的位置
                                for (int i = 0; i < list.size(); i++) {
                                    for (int s = 0; s < menus.size(); s++) {
                                        if (list.get(i).getMenuId().equals(menus.get(s).getMenuId())) {
                                            menus.get(s).setPosition(i);
                                        }
                                    }
                                }
                                //从全部菜单中移除已在常用菜单中的项
                                for (int i = 0; i < menus.size(); i++) {

                                    // Removes from list each entry whose menuId is also in menus.
                                    // With the example above, list becomes [A,B] and only C is
                                    // shown in the personal grid.
                                    for (int s = 0; s < list.size(); s++) {
                                        if (menus.get(i).getMenuId().equals(list.get(s).getMenuId())) {
                                            list.remove(s);
                                        }
                                    }
                                }
                                // setList hands the pruned list back to the full-menu adapter
                                // before both grids are redrawn.
                                if (adapter != null) {
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }
                                adapter.notifyDataSetChanged();
                                dragadapter.notifyDataSetChanged();
                            } else {
                                // An empty homeMenu string leaves menus untouched and shows
                                // fail_view.
                                Toast.makeText(getActivity(), "获取常用菜单为空！", Toast.LENGTH_LONG).show();
                                fail_view.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // On a non-"0" flag, as on an exception or an empty reply, fail_view
                            // follows what menus already holds: hidden when it has entries, shown
                            // when it is empty.
                            Toast.makeText(getActivity(), reJson.getString("err"), Toast.LENGTH_LONG).show();
                            if (menus.size() > 0) {
                                fail_view.setVisibility(View.GONE);
                            } else {
                                fail_view.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        if (menus.size() > 0) {
                            fail_view.setVisibility(View.GONE);
                        } else {
                            fail_view.setVisibility(View.VISIBLE);
                        }
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "获取常用菜单失败！", Toast.LENGTH_LONG).show();
                    if (menus.size() > 0) {
                        fail_view.setVisibility(View.GONE);
                    } else {
                        fail_view.setVisibility(View.VISIBLE);
                    }
                }
            }

        }.execute();
    }

    /**
     * Receives PersonalEvent on the main thread and does nothing with it.
     */
    public void onEventMainThread(PersonalEvent event) {
    }

    /**
     * Uploads the personal order through modifyUserMenu as menuInfo, a JSON array with one object
     * per entry. Example: entries X and Y give
     * [{"menuId":X,"serialNo":0},{"menuId":Y,"serialNo":1}]. A progress dialog is shown while the
     * request runs.
     */
    private void saveDragMenu() {
        // This local list hides the list field and holds the drag adapter's current entries, so
        // the order sent is the order shown in the personal grid.
        List<MenuDetailBean> list = dragadapter.getList();
        JSONArray jsonarray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("menuId", list.get(i).getMenuId());
                // serialNo is the index in the drag adapter's list; it starts at 0 and has no
                // gaps.
                object.put("serialNo", i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonarray.put(object);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", getUserInfo().getUserId());
        map.put("verbId", "modifyUserMenu");
        map.put("deviceType", "android");
        map.put("menuInfo", jsonarray.toString());
        String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/home.do";
        new HttpsGetDataTask(httpUrl, map, mActivity) {

            @Override
            protected void onPreExecute() {
                // The dialog opened here is closed first thing in onPostExecute, whatever the
                // result.
                startProgressDialog(mActivity);
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (NaNN.isNotNull(result)) {

                    try {
                        JSONObject reJson = new JSONObject(result);
                        if ("0".equals(reJson.getString("flag"))) {
                            // Listeners elsewhere learn of the change through
                            // ModifyUserMenuSuccessEvent only on flag "0"; failures only show a
                            // toast.
                            EventBus.getDefault().post(new ModifyUserMenuSuccessEvent());
                            Toast.makeText(getActivity(), "操作成功！", Toast.LENGTH_LONG).show();
                            if (menus.size() > 0) {
                                fail_view.setVisibility(View.GONE);
                            } else {
                                fail_view.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(getActivity(), reJson.getString("err"), Toast.LENGTH_LONG).show();
                            if (menus.size() > 0) {
                                fail_view.setVisibility(View.GONE);
                            } else {
                                fail_view.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), "请求异常！", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        if (menus.size() > 0) {
                            fail_view.setVisibility(View.GONE);
                        } else {
                            fail_view.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    // An empty reply also brings up the full-menu retry view, and fail_view again
                    // follows whether menus has entries.
                    Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_LONG).show();
                    showLoadMenu();
                    if (menus.size() > 0) {
                        fail_view.setVisibility(View.GONE);
                    } else {
                        fail_view.setVisibility(View.VISIBLE);
                    }
                }
            }

        }.execute();
    }

    /**
     * Shows the failure image and makes a tap on it clear list and call loadDictMenu again. The
     * listener is set again on every failure, which replaces the old one.
     */
    private void showLoadMenu() {
        fail.setVisibility(View.VISIBLE);
        fail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing first keeps the grid from showing stale entries if the retry fails; a
                // null or already empty list is skipped.
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                loadDictMenu();
            }
        });
    }

    /**
     * Handles GET_MENU_SUCCESS by redrawing the full grid when the adapter exists; other codes are
     * ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

            case GET_MENU_SUCCESS:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }


    //登录成功时触发
    public void onEventMainThread(LoginSuccessEvent event) {
        //更新登录状态
        onRefreshData();
    }

    /**
     * Returns getUserInfo().getUserId(); the add-badge case counts null or "" as logged out.
     */
    public String getUsercontent() {
        return getUserInfo().getUserId();
    }

    /**
     * Always starts loadDictMenu. With no user id it hides the personal section, its grid and
     * fail_view. With an id it shows them and starts loadDragMenu, so the two requests run at the
     * same time.
     */
    private void onRefreshData() {
        loadDictMenu();
        //判断登录状态
        if (getUserInfo().getUserId() == null || getUserInfo().getUserId().equals("")) {
            // fail_view is hidden as well, so a logged-out user sees no empty-state message for a
            // section that is hidden anyway.
            common_ll.setVisibility(View.GONE);
            menuGridView.setVisibility(View.GONE);
            fail_view.setVisibility(View.GONE);
        } else {
            common_ll.setVisibility(View.VISIBLE);
            menuGridView.setVisibility(View.VISIBLE);
            loadDragMenu();
        }
    }

    /**
     * Logout goes through the same refresh as login; onRefreshData reads the user id again and
     * hides or shows the personal section to match.
     */
    public void onEventMainThread(LoginOutEvent event) {
        //登出时进行处理,在登录状态改变时进行处理
        //更新登录状态
        onRefreshData();
    }

    /**
     * Swaps the activity transition to the fade and hold animations right after an item's activity
     * starts. It is called only on the menuTarget path, not for the web-view fallback.
     */
    private void getAlphaAnim() {
        // Build.VERSION.SDK is a string, so it is parsed as an integer before the comparison with
        // 5.
        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
            mActivity.overridePendingTransition(R.anim.fade, R.anim.hold);
        }
    }
}
