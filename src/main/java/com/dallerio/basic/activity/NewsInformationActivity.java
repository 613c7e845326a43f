/*
 * Shows one category of health-information items, chosen by the "flag" intent extra, in a
 * pull-to-refresh list, and opens a tapped item's detail page in HttpsWebViewActivity. Every fetch
 * goes through loadData, which posts to healthInformation.do with pageNo fixed at "1" and pageSize
 * set to the number of items wanted, so paging re-requests everything from the top with a larger
 * size. A pull-down or onResume asks for 10 items, and setJson refills the static list. A pull-up
 * adds 10 to currentIndex, and setupJson swaps in the reply only if it holds more items than the
 * list. currentIndex and pagesizeflag carry this paging state between requests.
 */
package com.dallerio.basic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.adapter.NewsInformationAdapter;
import com.dallerio.basic.bean.NewsInformationBean;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯--健康咨询/新闻/公告
 */

public class NewsInformationActivity extends ActivitySupport implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageButton backImg;
    private TextView addtxt;
    private NewsInformationAdapter adapter;

    private PullToRefreshListView listView;
    /**
     * Static, so the items outlive the activity instance and are shared with every other instance
     * and with callers of getList; setJson and setupJson both write it.
     */
    public static ArrayList<NewsInformationBean> list = new ArrayList<NewsInformationBean>();
    /**
     * Category code from the launching intent: "1", "2" or "3" select the title and the detail
     * URL. Any other value leaves the title as laid out and makes item taps do nothing, but it is
     * still sent as the request type.
     */
    private String flag;
    /**
     * Size of the last pull-up request that brought more items; setupJson rolls currentIndex back
     * to it when a larger request brings nothing new. Starts at 10 to match the first load.
     */
    private int pagesizeflag = 10;// 标志页面
    private TextView title;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_information_activity);
        flag = getIntent().getStringExtra("flag");
        initView();
        initListener();
    }

    public List<NewsInformationBean> getList() {
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just the first, so the list is reloaded from
        // the first 10 items each time.
        loadData("1", 10);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        backImg = (ImageButton) findViewById(R.id.backImg);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        addtxt = (TextView) findViewById(R.id.function_textview);
        if ("1".equals(flag)) {
            title.setText("健康资讯");
        } else if ("2".equals(flag)) {
            title.setText("新闻");
        } else if ("3".equals(flag)) {
            title.setText("公告");
        }
    }

    private void initListener() {
        backImg.setOnClickListener(this);
        addtxt.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Re-enabling both directions undoes the PULL_FROM_START mode that is set when an
                // earlier pull-up found no more items.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                listView.setLastUpdatedLabel("上次刷新：" + formatter.format(new Date()));
                loadData("1", 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                listView.setLastUpdatedLabel(null);
                // Grows the requested size rather than the page number: from 10, the next pull-up
                // asks for pageSize 20 with pageNo 1, then 30, and so on.
                currentIndex = currentIndex + 10;
                loadData("2", currentIndex);
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private void loadData(final String isDropDown, final int pageNumber) {
        Map<String, String> params = new HashMap<String, String>();
        // pageNumber is the total item count wanted, not a page index; the page itself is always
        // the first.
        params.put("pageSize", pageNumber + "");
        params.put("pageNo", "1");
        params.put("type", flag);
        params.put("verbId", "findNewsOrNoticeList");
        params.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/healthInformation.do";
        new HttpsGetDataTask(httpUrl, params, this) {

            protected void onPreExecute() {
                // Do not open dialog if listview is showing
                if (list == null || list.size() == 0) {
                    startProgressDialog();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("TAG", "健康咨询json===" + result);
                stopProgressDialog();
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(NewsInformationActivity.this, "获取新消息失败", Toast.LENGTH_LONG).show();
                } else {
                    // -------将获取的json赋值给实体类---------
                    if (isDropDown.equals("1")) {
                        setJson(result);
                        // The adapter is built only once, or again when the list came back empty.
                        // Otherwise the existing adapter takes the new list, and currentIndex
                        // returns to 10 so the next pull-up asks for 20.
                        if (adapter == null || list.size() == 0) {
                            setAdapter();
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            adapter.update(list);
                            currentIndex = 10;
                        }
                    } else if (isDropDown.equals("2")) {
                        setupJson(result);
                    }
                }
                // Also runs on the empty-result path, so the adapter reflects whatever list holds;
                // onRefreshComplete then hides the refresh header in every case.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                listView.onRefreshComplete();
            }
        }.execute();
    }

    private void setJson(String result) {
        // Cleared before parsing, so a reply with an error flag, an empty data array or invalid
        // JSON leaves the list empty.
        list.clear();
        try {
            JSONObject jo = new JSONObject(result);
            // getJSONArray throws when "data" is missing or is not an array, which ends in the
            // ignored JSONException before flag is looked at.
            JSONArray ja = jo.getJSONArray("data");
            // The flag value is compared as an object, so success needs the JSON string "0"; any
            // other flag shows the server's "err" text.
            if (jo.get("flag").equals("0")) {
                if (ja == null || ja.length() <= 0) {
                    return;
                }
                for (int i = 0; i < ja.length(); i++) {
                    NewsInformationBean selfBean = JsonUtils.fromJson(ja.get(i)
                            .toString(), NewsInformationBean.class);
                    list.add(selfBean);
                }
            } else {
                Toast.makeText(NewsInformationActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            // 获取json失败
        }
    }

    private void setupJson(String result) {
        // Parsed into a fresh list so the current items stay in place unless the reply turns out
        // to be longer.
        ArrayList<NewsInformationBean> jsonlist = new ArrayList<NewsInformationBean>();
        try {
            JSONObject jo = new JSONObject(result);
            JSONArray ja = jo.getJSONArray("data");
            if (jo.get("flag").equals("0")) {
                if (ja == null || ja.length() <= 0) {
                    return;
                }
                for (int i = 0; i < ja.length(); i++) {
                    NewsInformationBean selfBean = JsonUtils.fromJson(ja.get(i)
                            .toString(), NewsInformationBean.class);
                    jsonlist.add(selfBean);
                }
                // A reply longer than the shown list means the larger request found new items, for
                // example 20 returned against 10 shown. That list replaces the static one, and
                // pagesizeflag records 20.
                if (jsonlist.size() > list.size()) {// 有新消息
                    list = jsonlist;
                    pagesizeflag = currentIndex;
                    adapter.update(list);
                    // The list view's scroll state is saved before the data change and restored
                    // after it, so the view stays where the user was instead of jumping to the
                    // top.
                    Parcelable state = listView.getRefreshableView()
                            .onSaveInstanceState();
                    adapter.notifyDataSetChanged();
                    listView.getRefreshableView().onRestoreInstanceState(state);
                } else {
                    // 没有新消息
                    currentIndex = pagesizeflag;
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NewsInformationActivity.this, "没有更多消息！", Toast.LENGTH_LONG).show();
                            listView.onRefreshComplete();
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }, 500);
                }
            } else {
                Toast.makeText(NewsInformationActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            // 获取json失败
        }
    }

    private void setAdapter() {
        // The adapter is handed the static list object as it is at this moment; setupJson later
        // reassigns the field and passes the new list through adapter.update.
        adapter = new NewsInformationAdapter(list, NewsInformationActivity.this);
        listView.setAdapter(adapter);
    }


    /**
     * Item count that the next or current pull-up requests; starts at 10 to match the first load
     * and steps up by 10 per pull-up.
     */
    private int currentIndex = 10;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                this.finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position - 1 skips the one leading header row that the refreshable list places ahead of
        // the first item, so row 1 maps to list index 0. The three branches differ only in the
        // detail page path.
        if ("1".equals(flag)) {
            Intent in = new Intent();
            in.setClass(NewsInformationActivity.this, HttpsWebViewActivity.class);
            String url = Constant.AREA_API_INTERFACE_ADDRESS + "/healthInformation/jiankangzixun/jianKangZiXunMingXi.html?"
                    + "data=" + list.get(position - 1).getId()
                    + "&deviceType=android";
            in.putExtra("urlAddress", url);
            startActivity(in);
        } else if ("2".equals(flag)) {
            Intent in = new Intent();
            in.setClass(NewsInformationActivity.this, HttpsWebViewActivity.class);
            String url = Constant.AREA_API_INTERFACE_ADDRESS + "/healthInformation/xinWen/xinWenMingXi.html?"
                    + "data=" + list.get(position - 1).getId()
                    + "&deviceType=android";
            in.putExtra("urlAddress", url);
            startActivity(in);
        } else if ("3".equals(flag)) {
            Intent in = new Intent();
            in.setClass(NewsInformationActivity.this, HttpsWebViewActivity.class);
            String url = Constant.AREA_API_INTERFACE_ADDRESS + "/healthInformation/gongGao/gongGaoMingXi.html?"
                    + "data=" + list.get(position - 1).getId()
                    + "&deviceType=android";
            in.putExtra("urlAddress", url);
            startActivity(in);
        }
    }
}
