package com.dallerio.basic.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.json.UserInfo;
import com.dallerio.basic.event.LoginOutEvent;
import com.dallerio.basic.fragment.FocusFragment;
import com.dallerio.basic.fragment.HomeFragment;
import com.dallerio.basic.fragment.NewMultiDictFragment;
import com.dallerio.basic.fragment.NewRemFragment;
import com.dallerio.util.NaNN;

import de.greenrobot.event.EventBus;

/**
 * 主页面：首页、全部、关注、消息四个页签，右侧个人菜单
 */
public class MainActivity extends NetWorkStatusMainBaseFragmentActivity implements AMapLocationListener,
		View.OnClickListener {

	/** 当前位置（定位结果） */
	public static String latitude = "";
	public static String longitude = "";
	public static String cityaddress = "";
	public static String quaddress = "";
	/** 当前选择的医院编码 */
	public static String itemCode = "";

	private static MainActivity mainActivity;

	private DrawerLayout drawerLayout;
	private RadioGroup tabGroup;
	private ImageView headImg;
	private TextView nameTv;
	private TextView logoutTv;
	private LocationManagerProxy mLocationManagerProxy;
	private int currentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 首次启动先进入新功能引导页，引导页再回到主页面
		SharedPreferences share = getSharedPreferences("appConfig", MODE_PRIVATE);
		if (!share.getBoolean("guideShown", false)) {
			share.edit().putBoolean("guideShown", true).commit();
			startActivity(new Intent(this, NewFeaturesActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.basic_main_activity);
		mainActivity = this;
		initNetworkView();
		initViews();
		initLocation();
	}

	private void initViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
		headImg = (ImageView) findViewById(R.id.main_menu_head_iv);
		nameTv = (TextView) findViewById(R.id.main_menu_name_tv);
		logoutTv = (TextView) findViewById(R.id.main_menu_logout_tv);
		int[] menuIds = {R.id.main_menu_user_lay, R.id.main_menu_relative_tv, R.id.main_menu_binding_tv,
				R.id.main_menu_address_tv, R.id.main_menu_search_tv, R.id.main_menu_push_tv,
				R.id.main_menu_change_pwd_tv, R.id.main_menu_feedback_tv, R.id.main_menu_help_tv,
				R.id.main_menu_logout_tv};
		for (int id : menuIds) {
			findViewById(id).setOnClickListener(this);
		}
		tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showTab(checkedId);
			}
		});
		tabGroup.check(R.id.main_tab_home);
	}

	/**
	 * 切换页签（页签内的页面按id查找控件，所以同一时间只放一个）
	 */
	private void showTab(int checkedId) {
		// RadioGroup.check() 会回调两次，同一页签不重复创建
		if (checkedId == currentTab) {
			return;
		}
		currentTab = checkedId;
		Fragment fragment;
		switch (checkedId) {
		case R.id.main_tab_dict:
			fragment = new NewMultiDictFragment();
			break;
		case R.id.main_tab_focus:
			fragment = new FocusFragment();
			break;
		case R.id.main_tab_rem:
			fragment = new NewRemFragment();
			break;
		default:
			fragment = new HomeFragment();
			break;
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fragment_container, fragment).commit();
	}

	/**
	 * 打开右侧个人菜单
	 */
	public static void openRightMenu() {
		if (mainActivity != null) {
			mainActivity.showRightMenu();
		}
	}

	private void showRightMenu() {
		UserInfo user = getUserInfo();
		if (NaNN.isNull(user.getUserId())) {
			nameTv.setText("登录/注册");
			headImg.setImageResource(R.drawable.sex_man_default);
			logoutTv.setVisibility(View.GONE);
		} else {
			nameTv.setText(user.getName());
			loadHeadPhoto(headImg);
			logoutTv.setVisibility(View.VISIBLE);
		}
		drawerLayout.openDrawer(GravityCompat.END);
	}

	@Override
	public void onClick(View v) {
		drawerLayout.closeDrawer(GravityCompat.END);
		boolean isLogin = NaNN.isNotNull(getUserInfo().getUserId());
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.main_menu_user_lay:
			if (!isLogin) {
				startActivity(new Intent(this, LoginActivity.class));
			}
			return;
		case R.id.main_menu_help_tv:
			startActivity(new Intent(this, HelpCenterActivity.class));
			return;
		case R.id.main_menu_logout_tv:
			logoutUserInfo(getUserInfo(), true);
			EventBus.getDefault().post(new LoginOutEvent());
			return;
		case R.id.main_menu_relative_tv:
			target = MyRelativeActivity.class;
			break;
		case R.id.main_menu_binding_tv:
			target = BindingListActivity.class;
			break;
		case R.id.main_menu_address_tv:
			target = MyServiceAddressActivity.class;
			break;
		case R.id.main_menu_search_tv:
			target = SearchActivity.class;
			break;
		case R.id.main_menu_push_tv:
			target = PushListSttingActivity.class;
			break;
		case R.id.main_menu_change_pwd_tv:
			target = ChangePwdActivity.class;
			break;
		case R.id.main_menu_feedback_tv:
			target = FeedbackActivity.class;
			break;
		default:
			return;
		}
		if (isLogin) {
			startActivity(new Intent(this, target));
		} else {
			// 未登录先登录，登录成功后直接进入
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("className", target.getName());
			startActivity(loginIntent);
		}
	}

	@Override
	public void onBackPressed() {
		if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
			drawerLayout.closeDrawer(GravityCompat.END);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mainActivity == this) {
			mainActivity = null;
		}
	}

	/**
	 * 定位
	 */
	private void initLocation() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.requestLocationData("lbs", -1, 10, this);
		mLocationManagerProxy.setGpsEnable(false);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			latitude = String.valueOf(location.getLatitude());
			longitude = String.valueOf(location.getLongitude());
			if (location.getCity() != null) {
				cityaddress = location.getCity();
			}
			if (location.getDistrict() != null) {
				quaddress = location.getDistrict();
			}
			// 定位完成后首页加载推荐服务
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
			if (fragment instanceof HomeFragment && fragment.isAdded()) {
				((HomeFragment) fragment).doHttpFindRecommendServiceList();
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
}
