/*
 * Shows health-knowledge news as a tab strip over a ViewPager, with one NewsListFragment per
 * subscribed channel. At start it fetches all channels for the stored user, marks the "推荐" channel
 * as shown, and splits the channels into shown and hidden lists. The tab adapter holds a reference
 * to the shown list, which is cleared and refilled in place, so it must never be reassigned. The
 * channel settings screen sends back a NewTypeSetEvent through EventBus; the activity then posts
 * the chosen ids, rebuilds the lists from the reply, and restores the selected tab. Search sends
 * the trimmed text along with the current channel to the results screen.
 */
package com.dallerio.healthKnowledge.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.FragmentActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.activity.NewsSearchResultActivity;
import com.dallerio.communityhealthservice.bean.NewsChanneleBean;
import com.dallerio.communityhealthservice.bean.NewsChanneleBeanResult;
import com.dallerio.communityhealthservice.fragment.NewsListFragment;
import com.dallerio.healthKnowledge.activity.event.NewTypeSetEvent;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.viewpager.view.IndicatorViewPager;
import com.dallerio.viewpager.view.OnTransitionTextListener;
import com.dallerio.viewpager.view.ScrollIndicatorView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthKnowledgeActivity extends FragmentActivitySupport {

	private ImageButton health_back;

	private IndicatorViewPager indicatorViewPager;
	private ScrollIndicatorView newstab_indicator;
	private ViewPager newstab_viewPager;
	private MyAdapter myAdapter;
	private LinearLayout newstab_layout;
	private ImageView newstab_setting;
	private LinearLayout newstab_setting_lay;
	/**
	 * Every channel from the last server reply; it is replaced when a NewTypeSetEvent arrives.
	 */
	private ArrayList<NewsChanneleBean> listNewsChannelCurrent = new ArrayList<NewsChanneleBean>();
	private ArrayList<NewsChanneleBean> listNewsChannelAll = new ArrayList<NewsChanneleBean>();
	/**
	 * Channels whose display is 0; a channel with any other display value other than 1 lands in
	 * neither list.
	 */
	private ArrayList<NewsChanneleBean> listNewsChannelNoCurrent = new ArrayList<NewsChanneleBean>();
	/**
	 * Pager position saved on a settings or search click, used by doSetCurrentItem as a fallback.
	 */
	public int currentIndex;
	/**
	 * Channel that was selected when settings was opened, used to select the same tab again after
	 * changes.
	 */
	private NewsChanneleBean currentNewsTypeResultBean;
	private String userId;
	private String idNo;
	private SharedPreferences share;
	private EditText searchEt;
	public String searchContent;
	private TextView searchTv;
	private RelativeLayout title_relay;
	private TextView health_title_tv;


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the register call in onCreate, so the finished activity stops receiving events.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering comes before any request, so a settings event can be delivered while this
		// screen is alive.
		EventBus.getDefault().register(this);
		setContentView(R.layout.health_knowledge_lay);
		// The user id must be loaded before loadDate sends it, and the views must exist before
		// listeners are attached.
		initData();
		initView();
		initListener();
		loadDate();
	}

	private void initData() {
		// A missing key gives "", which is then sent as userId.
		share = getSharedPreferences("userInfo", 0);
		userId = share.getString("userId", "");
		idNo = share.getString("idNo", "");
	}

	private void initView() {
		health_title_tv = (TextView) findViewById(R.id.health_title_tv);
		health_title_tv.setText("健康知识");
		title_relay = (RelativeLayout) findViewById(R.id.title_relay);
		health_back = (ImageButton) findViewById(R.id.health_back);
		newstab_indicator = (ScrollIndicatorView) findViewById(R.id.newstab_indicator);
		newstab_viewPager = (ViewPager) findViewById(R.id.newstab_viewPager);
		newstab_setting = (ImageView) findViewById(R.id.newstab_setting);
		newstab_layout = (LinearLayout) findViewById(R.id.newstab_layout);
        searchEt = (EditText) findViewById(R.id.searchEt);
        searchTv = (TextView) findViewById(R.id.searchTv);
		newstab_setting_lay = (LinearLayout) findViewById(R.id.newstab_setting_lay);
	}

	private void initListener() {
		//页面实现点击监听
		health_back.setOnClickListener(MyOnClickListener);
		searchTv.setOnClickListener(MyOnClickListener);
		newstab_setting_lay.setOnClickListener(MyOnClickListener);
	}

	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int vId = v.getId();
			switch (vId) {
			case R.id.health_back:
				finish();
				break;
			case R.id.newstab_setting_lay:
				currentIndex = newstab_viewPager.getCurrentItem();
				// getCurrentItem returns 0 when there are no tabs, so the size check prevents a
				// get on an empty list.
				if(currentIndex < listNewsChannelCurrent.size()){//防止当前数据为空时进入
					currentNewsTypeResultBean = listNewsChannelCurrent.get(currentIndex);
	            	Intent intent = new Intent(HealthKnowledgeActivity.this, NewsTypesSetActivity.class);
					Bundle datadd = new Bundle();
	        		// The full channel list goes to the settings screen, so shown and hidden
	        		// channels can both be edited there.
	        		datadd.putSerializable("TAG_LIST", listNewsChannelAll);
	        		intent.putExtras(datadd);
					startActivity(intent);
					//SDK版本号大于等于5时才执行overridePendingTransition方法
					if(Integer.valueOf(android.os.Build.VERSION.SDK) >= 5){
						overridePendingTransition(R.anim.fade, R.anim.hold);
					}
				}
				break;
			case R.id.searchTv:
				//将搜索内容和当前频道传到搜索结果页面
				searchContent = searchEt.getText().toString().trim();
				currentIndex = newstab_viewPager.getCurrentItem();
				// Trimming means text that is only whitespace counts as empty and shows the toast.
				if(!TextUtils.isEmpty(searchContent)){
					if(currentIndex < listNewsChannelCurrent.size()){//防止当前数据为空时进入
						Intent intent = new Intent(HealthKnowledgeActivity.this, NewsSearchResultActivity.class);
						intent.putExtra("tag_text", searchContent);
						// The channel bean travels as a Serializable extra, so NewsChanneleBean
						// must implement Serializable or this cast fails.
						intent.putExtra("TAG_CLASS", (Serializable) listNewsChannelCurrent.get(currentIndex));
						startActivity(intent);
						searchEt.setText("");
					}
				}else{
					ToastUtil.makeShortToast(HealthKnowledgeActivity.this,"搜索内容不能为空");
				}
				break;
			default:
				break;
			}

		}
	};

	private void loadDate() {
		newstab_indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(
				this, R.color.color_white, R.color.color_white));
		//新闻滑动最大页面
		newstab_viewPager.setOffscreenPageLimit(0);
		indicatorViewPager = new IndicatorViewPager(newstab_indicator,
				newstab_viewPager);
		// The adapter starts out empty and shares listNewsChannelCurrent, which getNewsTypesList
		// later fills in place.
		myAdapter = new MyAdapter(getSupportFragmentManager(), listNewsChannelCurrent);
		//设置适配器
		indicatorViewPager.setAdapter(myAdapter);
		doHttpGetNewsType();
	}

	private void doHttpGetNewsType() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getNewsTypes");
		map.put("userId", userId);
		map.put("deviceType", "android");

		String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/healthKnowledgeAction.do";
		HttpsGetDataTask httpsGetDataTask = new HttpsGetDataTask(httpUrl, map,
				this) {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(String result) {
				// On an empty reply the failure is only logged, and the tabs stay empty.
				if (StringUtil.isEmpty(result)) {
					Log.e("", "查询资讯频道订阅列表失败！");
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						// A flag of "0" means success; any other flag is ignored without notice.
						if ("0".equals(flag)) {
							listNewsChannelAll.clear();
							NewsChanneleBeanResult newsChanneleBeanResult = JsonUtils
									.fromJson(result,
											NewsChanneleBeanResult.class);
							listNewsChannelAll.addAll(newsChanneleBeanResult.data);
							for(int i = 0;i<listNewsChannelAll.size();i++){
								NewsChanneleBean newsTypesListBean = listNewsChannelAll
										.get(i);
								// The "推荐" channel is forced to display 1, so it is always a tab
								// whatever the server says; a null typeName throws here and is
								// caught below.
								if(newsTypesListBean.typeName.equals("推荐")){
									listNewsChannelAll.get(i).display = 1;
								}
							}
							// The lists are rebuilt before both adapters are notified, so the tab
							// strip and the pager count the same list.
							getNewsTypesList();
							myAdapter.notifyDataSetChanged();
							indicatorViewPager.notifyDataSetChanged();
						}
					} catch (Exception e) {
						Log.e("", "查询资讯频道订阅列表异常！");
						e.printStackTrace();
					}
				}
			}
		};
		httpsGetDataTask.execute();
	}

	/**
	 * Splits the full list into shown and hidden by display, keeping server order; clearing first
	 * stops duplicates on each refresh.
	 */
	private void getNewsTypesList() {
		listNewsChannelNoCurrent.clear();
		listNewsChannelCurrent.clear();
		for (int i = 0; i < listNewsChannelAll.size(); i++) {
			if (listNewsChannelAll.get(i).display == 1) {
				listNewsChannelCurrent.add(listNewsChannelAll.get(i));
			}
			else if(listNewsChannelAll.get(i).display == 0){
				listNewsChannelNoCurrent.add(listNewsChannelAll.get(i));
			}
		}
	}

	/**
	 * Keeps the same channel selected after the tabs change. With no saved channel it selects tab
	 * 0. If the saved channel is gone, it falls back to currentIndex, limited to the last tab: for
	 * example, with 3 tabs and currentIndex 5, index becomes 2.
	 */
	private void doSetCurrentItem() {
		if (listNewsChannelCurrent.size() > 0) {
			if (currentNewsTypeResultBean == null
					&& listNewsChannelCurrent.size() > 0) {
				indicatorViewPager.setCurrentItem(0, true);
			} else {
				int index = listNewsChannelCurrent
						.indexOf(currentNewsTypeResultBean);
				if (index < 0) {
					if (currentIndex >= listNewsChannelCurrent.size()) {
						index = listNewsChannelCurrent.size() - 1;
					} else {
						index = currentIndex;
					}
				}
				if (index >= 0) {
					indicatorViewPager.setCurrentItem(index, true);
				} else {
					indicatorViewPager.setCurrentItem(0, true);
				}

			}
		}
	}

	private class MyAdapter extends
			IndicatorViewPager.IndicatorFragmentPagerAdapter {
		private final List<NewsChanneleBean> list;

		public MyAdapter(FragmentManager fragmentManager,
				List<NewsChanneleBean> list) {
			super(fragmentManager);
			this.list = list;
		}

		@Override
		public int getCount() {
			// Returns 0 rather than failing if no list was given.
			return list == null ? 0 : list.size();
		}

		/**
		 * 资讯tab重写
		 */
		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			// The tab layout's root must be a TextView, because the recycled or inflated view is
			// cast to one.
			if (convertView == null) {
				convertView = LayoutInflater.from(HealthKnowledgeActivity.this).inflate(
						R.layout.newstype_tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(list.get(position).typeName);
			// The selected state is inverted each time the tab is bound, rather than set from the
			// position.
			if (textView.isSelected()) {
				textView.setSelected(false);
			} else {
				textView.setSelected(true);
			}
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			NewsChanneleBean tChanneleBean = list.get(position);
			// Each call makes a new fragment whose argument is the channel id as a string, so a
			// null id arrives as "null".
			Fragment fragment = new NewsListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("tag_text", "" + tChanneleBean.id);
			fragment.setArguments(bundle);
			return fragment;
		}
	}

	/**
	 * EventBus runs this on the main thread; the event's channel list takes the place of
	 * listNewsChannelAll before the subscription is posted.
	 */
	public void onEventMainThread(NewTypeSetEvent event) {
		String newsTypesIds = event.newsTypesIds;
		listNewsChannelAll = event.listNewsChannelAllSet;
		doHttpSubcriptionNewsType(newsTypesIds);
	}

	private void doHttpSubcriptionNewsType(String newsTypeIds) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "subcriptionNewsType");
		// The id string from the event is sent as given, with no parsing or checks here.
		map.put("newsTypeIds", newsTypeIds);
		map.put("userId", userId);
		map.put("deviceType", "android");

		String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/healthKnowledgeAction.do";
		HttpsGetDataTask httpsGetDataTask = new HttpsGetDataTask(httpUrl, map,
				this) {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(String result) {
				if(!StringUtil.isEmpty(result)) {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							// The reply's data field is read as a string, parsed again as an
							// array, and each element is converted on its own.
							listNewsChannelAll.clear();
							String data = jo.getString("data");
							JSONArray array = new JSONArray(data);
							for(int i = 0;i < array.length();i++){
								NewsChanneleBean newsTypesListBean = JsonUtils
										.fromJson(array.getString(i),
										NewsChanneleBean.class);
								// The same "推荐" rule as in the first load, so that channel stays a
								// tab after a subscription change.
								if(newsTypesListBean.typeName.equals("推荐")){
									newsTypesListBean.display = 1;
								}
								listNewsChannelAll.add(newsTypesListBean);
							}
							getNewsTypesList();
							myAdapter.notifyDataSetChanged();
							// Selection is restored only after the shown list is rebuilt, because
							// doSetCurrentItem looks the saved channel up in that list.
							doSetCurrentItem();
						}
					} catch (Exception e) {
						// Failures are only printed, and the lists keep whatever state they
						// reached before the error.
						e.printStackTrace();
					}
				}
			}
		};
		httpsGetDataTask.execute();
	}

}
