/*
 * Shows a paged, pull-to-refresh list of recommended news for one doctor id taken from the
 * fragment arguments. onCreateView only inflates the layout; setup waits for onActivityCreated.
 * That method reads the user id, closes the host activity when the doctor id is empty, and
 * otherwise wires the list, click listener and adapter before requesting page 1. Refresh and
 * load-more change the shared currentNo before each request, and a failed load-more rolls it back.
 * Tapping a row copies its fields into a NewsListBean and opens NewsInfoActivity.
 */
package com.dallerio.communityhealthservice.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.activity.NewsInfoActivity;
import com.dallerio.communityhealthservice.adapter.NewsRecommendListAdapter;
import com.dallerio.communityhealthservice.bean.NewsListBean;
import com.dallerio.communityhealthservice.bean.RecomdNewsListBean;
import com.dallerio.communityhealthservice.bean.RecomdNewsListResult;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：专家推荐Fragment
 */
public class NewsRecommendFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView converList;
    /**
     * 数据源
     */
    private List<RecomdNewsListBean> dataList = new ArrayList<>();

    private NewsRecommendListAdapter mAdapter;

    private String doctorId;
    /**
     * 1-based page sent as "pageNo". It is reset by onRefresh, incremented by onLoadMore, and
     * decremented again when a later page fails.
     */
    private int currentNo = 1;    // 要请求的页数
    /**
     * True after any non-empty page and false after an empty one; passed to setCanLoading.
     */
    public boolean enableLoadMore; // 是否可以上拉加载

    private SharedPreferences share;
    private String userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_recommend_fragment_lay, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        share = mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userId = share.getString("userId", "");
        doctorId = getArguments().getString("tag_text");
        // An empty or missing doctor id makes every request pointless, so the user is told and the
        // host activity is finished.
        if (TextUtils.isEmpty(doctorId)) {
            ToastUtil.makeShortToast(mActivity, "数据异常");
            mActivity.finish();
        } else {
            initView();
            initListener();
            initAdapter();
            doHttpNewsGetRecomNewsList("");//查询推荐的新闻列表
        }
    }

    private void initAdapter() {
        mAdapter = new NewsRecommendListAdapter(mActivity, dataList);
        converList.setAdapter(mAdapter);
        converList.setPullLoadEnable(true);//可以上拉加载
        converList.setPullRefreshEnable(true);//可以下拉刷新
        converList.setXListViewListener(this);//设置下拉刷新监听
    }

    /**
     * 获取推荐新闻列表 findRecomdNewsList
     */
    private void doHttpNewsGetRecomNewsList(String lastId) {
        Map<String, String> maps = new HashMap<>();
        maps.put("verbId", "findRecomdNewsList");
        maps.put("userId", userId);
        maps.put("doctorId", doctorId);
        maps.put("recomType", "1");
        maps.put("pageSize", "20");
        maps.put("pageNo", currentNo + "");
        maps.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/homeDoctor.do";
        new HttpsGetDataTask(httpUrl, maps, mActivity) {
            @Override
            protected void onPreExecute() {
                // Each request shows a progress dialog, which onPostExecute dismisses before
                // parsing.
                startProgressDialog(mActivity);
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                // Indicators are stopped before parsing, so they stop on failure too.
                converList.stopRefreshAndLoading();
                boolean loaded = false;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        if ("0".equals(flag)) {
                            RecomdNewsListResult recomdNewsListResult = JsonUtils.fromJson(result, RecomdNewsListResult.class);
                            // Page 1 replaces the list; later pages are appended to it.
                            if (currentNo == 1) {
                                dataList.clear();
                                dataList.addAll(recomdNewsListResult.data);
                            } else {
                                dataList.addAll(recomdNewsListResult.data);
                            }
                            // Any non-empty page keeps load-more on, even one shorter than
                            // pageSize; for example, 5 items keeps it on and 0 turns it off.
                            if (recomdNewsListResult.data.size() > 0) {
                                enableLoadMore = true;
                            } else {
                                enableLoadMore = false;
                            }
                            converList.setCanLoading(enableLoadMore);
                            mAdapter.notifyDataSetChanged();
                            // Set only when a "0" flag was parsed without error; the rollback
                            // below depends on it.
                            loaded = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // If a later page fails, the counter is restored so the next load-more asks for
                // the same page again. For example, going from 2 to 3 fails and currentNo returns
                // to 2, so the next pull requests 3 again.
                if (!loaded && currentNo > 1) {
                    currentNo--;
                }
            }
        }.execute();
    }

    private void initListener() {
        converList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                RecomdNewsListBean data = (RecomdNewsListBean) converList.getItemAtPosition(position);

                // Copies only the fields NewsInfoActivity gets from a NewsListBean; newsType and
                // videoLength are converted to Integer and Long.
                if (data != null) {
                    NewsListBean newsData = new NewsListBean();
                    newsData.newsType = Integer.valueOf(data.newsType);
                    newsData.title = data.title;
                    newsData.videoLength = Long.valueOf(data.videoLength);
                    newsData.source = data.source;
                    newsData.id = data.newsId;
                    newsData.picUrl = data.picUrl;
                    newsData.contentUrl = data.contentUrl;
                    Intent newsIntent = new Intent(mActivity, NewsInfoActivity.class);
                    newsIntent.putExtra("TAG_CLASS", newsData);
                    startActivity(newsIntent);
                }
            }
        });
    }

    private void initView() {
        // Looked up through the activity rather than the fragment's own view, so this relies on
        // the inflated layout already being in the activity's hierarchy.
        converList = (XListView) mActivity.findViewById(R.id.newslistview);
    }

    @Override
    public void onRefresh() {
        //下拉刷新会重新加载所有数据
        currentNo = 1;
        // Resetting to page 1 makes the response replace dataList instead of appending to it.
        doHttpNewsGetRecomNewsList("");
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; onPostExecute undoes this if the page fails to load.
        currentNo++;
        doHttpNewsGetRecomNewsList("");
    }
}
