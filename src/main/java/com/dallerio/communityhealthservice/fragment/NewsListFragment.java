/*
 * Shows a paged, pull-to-refresh list of news for one news type, with a banner of recommended
 * pictures above it that advances on its own. onCreateView reads the type id from the arguments
 * and the user id from the "userInfo" preferences, builds the list and the banner header, and then
 * requests the banner pictures. When that request finishes, whether it worked or not, it requests
 * page 1 of the news list. A Handler moves the banner forward every 5 seconds until onDestroy
 * stops it. Refresh and load-more share currentPage and enableLoadMore with getNews, which
 * replaces the list on page 1 and appends to it on later pages.
 */
package com.dallerio.communityhealthservice.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.activity.NewsInfoActivity;
import com.dallerio.communityhealthservice.adapter.NewsHeaderPagerAdapter;
import com.dallerio.communityhealthservice.adapter.NewsInfoAdapter;
import com.dallerio.communityhealthservice.bean.GetNewsResult;
import com.dallerio.communityhealthservice.bean.NewsListBean;
import com.dallerio.communityhealthservice.bean.PicRecomListBean;
import com.dallerio.util.DisplayUtil;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.view.xlistview.XListView;
import com.dallerio.viewpager.view.ChildViewPager;
import com.dallerio.viewpager.view.Indicator;
import com.dallerio.viewpager.view.IndicatorViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListFragment extends BaseFragment implements
		XListView.IXListViewListener {
	/**
	 * Holds the list view found in the inflated layout.
	 */
	class Views {
		XListView NewsListView;
	}

	Views views;
	private List<NewsListBean> newslist = new ArrayList<NewsListBean>();
	private NewsInfoAdapter newsadapter;

	private View mView;

	private LayoutInflater inflater;

	/**
	 * 头部轮播图片View
	 */
	private View mHeaderView;
	/**
	 * 头部轮播图片ViewPager容器
	 */
	private FrameLayout newsPiclistContainer;
	/**
	 * 头部轮播图片指示器
	 */
	private Indicator indicator;
	/**
	 * 头部轮播图片ViewPager
	 */
	private ChildViewPager viewPager;
	/**
	 * 头部轮播图片数据源
	 */
	private final List<PicRecomListBean> piclist = new ArrayList<PicRecomListBean>();
	/**
	 * 头部轮播图片IndicatorViewPager
	 */
	private IndicatorViewPager indicatorViewPager;
	/**
	 * 头部轮播图片适配器
	 */
	private NewsHeaderPagerAdapter mBannerAdapter;

	/**
	 * Recomputed after each news response: true only when the page came back full (20 items), and
	 * passed to setCanLoading.
	 */
	private boolean enableLoadMore = true;
	/**
	 * 1-based page number sent as "currentPage". onRefresh resets it to 1 and onLoadMore
	 * increments it, both before the request is made.
	 */
	private int currentPage = 1;

	// 分类id
	private String newsTypeId;

	private SharedPreferences share;
	private String userId;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.newsinfo_layout, null);
		views = new Views();
		views.NewsListView = (XListView) mView.findViewById(R.id.newinfo_View);

		this.inflater = inflater;
		share = mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = share.getString("userId", "");

		// getArguments() is used directly, so the fragment must be created with an arguments
		// Bundle; this value is sent as "newTypeId" in both requests.
		newsTypeId = getArguments().getString("tag_text");

        // initView must run first, because addHeaderPictrue adds the header to views.NewsListView;
        // the banner request then chains into the first news page.
        initView();
        addHeaderPictrue();
		getNewsPicRecommends();
        return mView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending advance message, and nulling mHandler makes the null check in
		// handleMessage stop rescheduling.
		mHandler.removeMessages(5);
		mHandler = null;
	}

	private void initView() {
		newsadapter = new NewsInfoAdapter(mActivity, newslist);
		views.NewsListView.setAdapter(newsadapter);
		views.NewsListView.setPullLoadEnable(true);
		views.NewsListView.setPullRefreshEnable(true);
		views.NewsListView.setXListViewListener(NewsListFragment.this);
		views.NewsListView.setOnItemClickListener(newsItemClickListener);
	}

	/**
	 * 添加头部轮播图片View
	 */
	private void addHeaderPictrue() {
		// The wrapper gets AbsListView.LayoutParams so it can sit in the list as a header row.
		LinearLayout linearLayout = new LinearLayout(mActivity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		// The banner is inflated and the pager wired only once; on later calls the existing view
		// is detached and wrapped again.
		if (mHeaderView == null) {
			mHeaderView = inflater.inflate(
					R.layout.newsinfo_header_banner_view, null);
			mHeaderView.setTag("mHeaderView");
			// The banner height is 46% of the display width; for example, 1080 px wide gives
			// (int)(1080 * 0.46f) = 496 px.
			int headerviewheight = (int) (DisplayUtil.getDispalyWidth(mActivity) * 0.46f);
			newsPiclistContainer = (FrameLayout) mHeaderView
					.findViewById(R.id.newsPiclistContainer);
			newsPiclistContainer
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							headerviewheight));
			viewPager = (ChildViewPager) mHeaderView
					.findViewById(R.id.bannerViewPager);
			indicator = (Indicator) mHeaderView
					.findViewById(R.id.guide_indicator);
			indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
			mBannerAdapter = new NewsHeaderPagerAdapter(mActivity, piclist);
			// A single tap opens the current banner item in NewsInfoActivity, using a NewsListBean
			// built from its typeId, skipUrl and title. An empty skipUrl shows a toast instead.
			viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
				@Override
				public void onSingleTouch() {
					PicRecomListBean data = piclist.get(viewPager.getCurrentItem());
					if (data != null) {
						if (TextUtils.isEmpty(data.skipUrl)) {
							ToastUtil.makeShortToast(mActivity, "该资讯数据异常，不可跳转");
						} else {
							NewsListBean newsData = new NewsListBean();
							newsData.id = data.typeId;
							newsData.contentUrl = data.skipUrl;
							newsData.title = data.title;
							Intent newsIntent = new Intent(mActivity, NewsInfoActivity.class);
							newsIntent.putExtra("TAG_CLASS", newsData);
							startActivity(newsIntent);
						}
					}
				}
			});
			indicatorViewPager.setAdapter(mBannerAdapter);
			// Starts the 5-second auto-advance loop; it is started only when the header is first
			// created.
			mHandler.sendEmptyMessageDelayed(5, 5000);
		}
		// A View can have only one parent, so it is detached before being added to the new
		// wrapper.
		if (mHeaderView.getParent() != null) {
			((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
		}
		linearLayout.addView(mHeaderView);
		views.NewsListView.addHeaderView(linearLayout);
		// The container stays hidden until piclist has items, so at first it is hidden until the
		// banner request fills it.
		setHeaderPicView();
	}

	/**
	 * 设置头部轮播图片的显示与否
	 */
	private void setHeaderPicView() {
		if (newsPiclistContainer != null) {
			if (ListUtils.isEmpty(piclist)) {
				newsPiclistContainer.setVisibility(View.GONE);
			} else {
				newsPiclistContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 头部轮播图片轮播处理
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 5) {// 这个消息每隔5s发送一次
				// With 0 or 1 pictures the pager does not move; otherwise it wraps around. For
				// example, with 3 pictures, item 2 goes back to 0 and item 0 goes to 1.
				if (piclist.size() > 1) {
					int item = viewPager.getCurrentItem();
					if (item == piclist.size() - 1) {
						viewPager.setCurrentItem(0);
					} else {
						viewPager.setCurrentItem(item + 1);
					}
				}
				// Reschedules itself every 5 s for as long as mHandler is non-null.
				if (mHandler != null) {
					mHandler.sendEmptyMessageDelayed(5, 5000);
				}
			}
		};
	};

	/**
	 * 获取专栏轮播图列表
	 */
	private void getNewsPicRecommends() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getNewsPicRecommends");
		map.put("newTypeId", newsTypeId);
		map.put("recomType", "");
		map.put("deviceType", "android");
		String httpUrl = Constant.BASE_INTERFACE_ADDRESS
				+ "/healthKnowledgeAction.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// A flag of "0" means success, and "data" is a JSON array string with one
				// PicRecomListBean per element. piclist is cleared only when the array is
				// non-empty, so an empty reply keeps the previous pictures.
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							String data = jo.getString("data");
							JSONArray array = new JSONArray(data);
							if (array != null && array.length() > 0) {
								piclist.clear();
								for (int i = 0; i < array.length(); i++) {
									PicRecomListBean recomlist = (PicRecomListBean) JsonUtils
											.fromJson(array.getString(i),
													PicRecomListBean.class);
									piclist.add(recomlist);
								}
								setHeaderPicView();
								mBannerAdapter.notifyDataSetChanged();
							}
							if (!ListUtils.isEmpty(piclist)) {
								// 如果列表不为空，显示轮播控件
								newsPiclistContainer.setVisibility(View.VISIBLE);
							} else {
								// 如果列表为空，则隐藏轮播控件
								newsPiclistContainer.setVisibility(View.GONE);
							}
						}
					} catch (Exception e) {
						// Parse failures are only printed; the news request below still runs.
						e.printStackTrace();
					}
				}
				// Runs whatever happened to the banner request, so the list always loads after it.
				getNews(newsTypeId); // 接下来加载新闻列表
			}
		}.execute();
	}

	/**
	 * 获取新闻列表
	 */
	private void getNews(String newsTypeId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getNews");
		map.put("newTypeId", newsTypeId);
		map.put("userId", userId);
		map.put("currentPage", currentPage + "");
		// Must match the threshold of 20 used in onPostExecute to decide whether more pages exist.
		map.put("pageSize", "20");
		map.put("deviceType", "android");
		String httpUrl = Constant.BASE_INTERFACE_ADDRESS
				+ "/healthKnowledgeAction.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							GetNewsResult getNewsResult = JsonUtils.fromJson(
									result, GetNewsResult.class);
							// Page 1 replaces the list (refresh); any later page is appended to
							// it.
							if (currentPage == 1) {
								newslist.clear();
								newslist.addAll(getNewsResult.data);
							} else {
								newslist.addAll(getNewsResult.data);
							}
							// A full page means more may follow; for example, 20 items keeps
							// load-more on, and 7 items turns it off.
							if (getNewsResult.data.size() >= 20) {
								enableLoadMore = true;
							} else {
								enableLoadMore = false;
							}
							setListViewData();
						} else {
							// A non-"0" flag turns off load-more and stops the refresh and loading
							// indicators, leaving the list as it was.
							enableLoadMore = false;
							setListViewData();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// An empty response only stops the indicators; the list and enableLoadMore
					// stay unchanged.
					views.NewsListView.stopRefreshAndLoading();
				}
			}
		}.execute();
	}

	/**
	 * Pushes enableLoadMore to the list, ends any refresh or load animation, and redraws the rows;
	 * both success paths finish here.
	 */
	private void setListViewData() {
		views.NewsListView.setCanLoading(enableLoadMore);
		views.NewsListView.stopRefreshAndLoading();
		newsadapter.notifyDataSetChanged();
	}

	private final AdapterView.OnItemClickListener newsItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// getItemAtPosition is used because the position counts the banner header row, so it
			// does not index newslist directly.
			NewsListBean data = (NewsListBean) views.NewsListView
					.getItemAtPosition(position);
			// Only rows with a content URL can be opened; the others show a toast.
			if (!TextUtils.isEmpty(data.contentUrl)) {
				Intent intent = new Intent(mActivity, NewsInfoActivity.class);
				intent.putExtra("TAG_CLASS", data);
				startActivity(intent);
			} else {
				ToastUtil.makeShortToast(mActivity, "访问路径数据异常，不可访问");
			}
		}
	};

	@Override
	public void onRefresh() {
		currentPage = 1;
		getNews(newsTypeId);
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		getNews(newsTypeId);
	}

}
