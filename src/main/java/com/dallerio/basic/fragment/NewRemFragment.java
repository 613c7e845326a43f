/*
 * Fragment that lists message task types with their reminders and opens the message list for a
 * chosen type. After the activity is created, it binds views from the host activity, attaches
 * listeners, a vertical layout manager and an adapter over mDatalist, then fetches the types from
 * the message-center endpoint. The same mDatalist is both the adapter's data and the source that
 * item clicks index into, so loadData refills it in place. The fragment is registered on the
 * default EventBus from onCreate to onDestroy. During that time a MessageListChageEvent triggers a
 * reload, and each successful non-empty load posts GetMsgCountEvent.
 */
package com.dallerio.basic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.MessageListActivity;
import com.dallerio.basic.adapter.RemindTypeListViewAdapter;
import com.dallerio.basic.bean.MessageTaskTypeResult;
import com.dallerio.basic.bean.MessageTypeDataBean;
import com.dallerio.basic.event.GetMsgCountEvent;
import com.dallerio.basic.event.MessageListChageEvent;
import com.dallerio.basic.view.RoundImageView;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新消息提醒Fragment
 */
public class NewRemFragment extends BaseFragment {

	private RecyclerView message_recycler_view;// 原生的RecyclerView
	private SwipeRefreshLayout message_swRefresh;// 下拉刷新控件
	private RoundImageView right_iv;// 右侧图标
	private List<MessageTypeDataBean> mDatalist = new ArrayList<>();// 数据源
	private RemindTypeListViewAdapter mAdapter;// adapter设置

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 先注册为订阅者
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消订阅
		EventBus.getDefault().unregister(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params from the XML are not applied
		// against the container.
		return inflater.inflate(R.layout.new_basic_rem, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		/***************************** 界面操作 **********************************/
		initView();
		// Order matters: listeners, manager and adapter all use views found by initView. The
		// adapter must exist before loadData's response arrives, because the response calls
		// mAdapter.
		initListener();
		initManager();
		initAdapter();
		loadData();
	}

	private void initView() {
		// Views come from the host activity's hierarchy, not this fragment's inflated view; title
		// is a field inherited from BaseFragment.
		right_iv = (RoundImageView) mActivity.findViewById(R.id.right_iv);
		title = (TextView) mActivity.findViewById(R.id.title);

		message_recycler_view = (RecyclerView) mActivity.findViewById(R.id.message_recycler_view);
		message_swRefresh = (SwipeRefreshLayout) mActivity.findViewById(R.id.message_swRefresh);

		message_swRefresh.setColorSchemeResources(android.R.color.holo_red_light);
	}

	/**
	 * 界面监听
	 */
	private void initListener() {
		// 下拉刷新监听
		message_swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner is dismissed at once rather than when the request finishes; the
				// reload runs in the background.
				message_swRefresh.setRefreshing(false);
				loadData();
			}
		});

		// 点击某一条消息跳转至信息列表
		message_recycler_view.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The position maps straight onto mDatalist because the adapter was built over
				// this same list.
				MessageTypeDataBean item = mDatalist.get(position);
				if (item != null) {
					/**** 非居医在家类型直接跳转 ****/
					if (item.taskType != null && !item.taskType.equals("TYPE_MEDICAL_HOME")) {
						Intent intent = new Intent(mActivity, MessageListActivity.class);
						intent.putExtra("tag_text", item.taskType);
						startActivity(intent);
					} else {
						// 调接口将该类型未读置零
						doHttpUpdateUnreadMessage(item);
					}
				}
			}
		});

		// 打开右侧菜单
		right_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.openRightMenu();
			}
		});
	}

	// 修改居医在家未读消息数量
	private void doHttpUpdateUnreadMessage(final MessageTypeDataBean item) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getUserInfo().getUserId());
		map.put("taskType", item.taskType);
		// taskId is sent empty, so the request covers the whole type rather than one task.
		map.put("taskId", "");
		map.put("verbId", "updateUnreadMessage");
		map.put("deviceType", "android");
		final String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// An empty response is ignored and nothing opens. A response whose "flag" is
				// missing throws JSONException, which is printed.
				if (!StringUtil.isEmpty(result)) {
					try {
						String flag = new JSONObject(result).getString("flag");
						// Navigation happens only when flag is not "1". In loadData, flag "1"
						// means there are no messages.
						if (!"1".equals(flag)) {
							Intent intent = new Intent(mActivity, MessageListActivity.class);
							intent.putExtra("tag_text", item.taskType);
							startActivity(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * manager设置
	 */
	private void initManager() {
		LinearLayoutManager manager = new LinearLayoutManager(mActivity);
		manager.setOrientation(OrientationHelper.VERTICAL);
		message_recycler_view.setLayoutManager(manager);
	}

	/**
	 * adapter设置
	 */
	private void initAdapter() {
		mAdapter = new RemindTypeListViewAdapter(mActivity, mDatalist);
		mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
		mAdapter.isFirstOnly(true);
		message_recycler_view.setAdapter(mAdapter);
	}

	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getUserInfo().getUserId());
		map.put("verbId", "getMessageTaskType");
		map.put("deviceType", "android");
		// 接口路径
		final String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// Empty responses and any parsing failure leave the current list unchanged; the
				// broad catch only prints the exception.
				if (!StringUtil.isEmpty(result)) {
					try {

						String flag = new JSONObject(result).getString("flag");
						if ("1".equals(flag)) {
							ToastUtil.makeShortToast(mActivity, "暂无消息");
						} else {
							MessageTaskTypeResult messageTaskTypeResult = JsonUtils.fromJson(result,
									MessageTaskTypeResult.class);
							// An empty data array leaves the previously shown entries in place
							// instead of clearing the list.
							if (!ListUtils.isEmpty(messageTaskTypeResult.data)) {
								mDatalist.clear();// 清空数据
								mDatalist.addAll(messageTaskTypeResult.data);
								// setNewData gets the same list object that was just refilled, so
								// the adapter and click handler stay in step.
								mAdapter.setNewData(mDatalist);
								mAdapter.notifyDataSetChanged();
								// 触发事件重新从接口取未读数
								EventBus.getDefault().post(new GetMsgCountEvent());
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}.execute();
	}

	/**
	 * 消息列表变化时重新加载
	 *
	 * @param event
	 */
	public void onEventMainThread(MessageListChageEvent event) {
		// greenrobot EventBus delivers methods named onEventMainThread on the main thread, so
		// loadData starts its request from there.
		loadData();
	}

}
