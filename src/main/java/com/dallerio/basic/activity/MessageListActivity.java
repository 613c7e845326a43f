/*
 * Shows a paged list of messages for one task type, fetched from the message-center endpoint, and
 * lets the user open, mark read or delete them. onCreate reads the task type, builds views,
 * listeners and adapter, then loadData requests page 1. Pull-to-refresh resets pageNo to 1,
 * load-more increments it, and each response either replaces or extends mDataList, which the
 * adapter shares. An edit mode kept by the adapter turns item taps from navigation into selection,
 * collecting ids in listStrIds that the delete button sends after a confirmation. Closing through
 * finish posts a MessageListChageEvent on EventBus.
 */
package com.dallerio.basic.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.adapter.MessageListAdapter;
import com.dallerio.basic.bean.ChildMessageDataBean;
import com.dallerio.basic.bean.MessageByTaskTypeResult;
import com.dallerio.basic.event.MessageListChageEvent;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.activity.AskDetailActivity;
import com.dallerio.communityhealthservice.activity.GroupChatDetailActivity;
import com.dallerio.communityhealthservice.activity.NewsInfoActivity;
import com.dallerio.communityhealthservice.activity.SignCommitInfoActivity;
import com.dallerio.communityhealthservice.bean.GroupAskItem;
import com.dallerio.communityhealthservice.bean.NewsListBean;
import com.dallerio.epidemic.activity.EpidemicFocusActivity;
import com.dallerio.medicationremind.activity.MedicationRemindListActivity;
import com.dallerio.remind.activity.RemindBaseViewActivity;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Submit;
import com.dallerio.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own XListView refresh and load-more listener; backImg, title, getUserInfo and the
 * progress dialog methods are not declared here and come from ActivitySupport.
 */
public class MessageListActivity extends ActivitySupport implements
		XListView.IXListViewListener {
	private XListView message_listView;
	private MessageListAdapter mAdapter;
	private MessageListActivity mActivity;
	private TextView right_textview;
	/**
	 * Backing list handed to the adapter in initAdapter; loadData changes it in place, so the
	 * adapter sees new rows after notifyDataSetChanged.
	 */
	private List<ChildMessageDataBean> mDataList = new ArrayList<ChildMessageDataBean>();
	/**
	 * Sent with every request and also compared with the returned row count to decide whether
	 * another page may exist.
	 */
	private int pageSize = 20;
	/**
	 * Starts at 1; onRefresh sets it back to 1 and onLoadMore advances it before each request.
	 */
	private int pageNo = 1;
	/**
	 * Comes from the launching intent's "tag_text" extra and is sent as the taskType filter in
	 * loadData.
	 */
	private String taskType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagelistactivity);
		mActivity = this;
		taskType = getIntent().getStringExtra("tag_text");
		initView();
		initListener();
		// initAdapter has to run before loadData, because the response handler calls
		// mAdapter.notifyDataSetChanged.
		initAdapter();
		loadData();

	}

	private void initView() {
		message_listView = (XListView) findViewById(R.id.message_listView);
		message_listView.setCanRefreshing(true);
		// Loading more stays off until a response returns a full page.
		message_listView.setCanLoading(false);
		message_listView.setXListViewListener(this);
		backImg = (ImageButton) findViewById(R.id.backImg);
		title = (TextView) findViewById(R.id.title);
		right_textview = (TextView) findViewById(R.id.right_textview);
		title.setText("消息");
		right_textview.setText("删除");
	}

	private void initListener() {
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In edit mode the back image leaves edit mode and drops the selection instead of
				// closing the screen, the same as onBackPressed.
				if (mAdapter.isEditFlag()) {
					listStrIds.clear();
					mAdapter.clearSelectItem();
					mAdapter.setEditFlag(false);
					mAdapter.notifyDataSetChanged();
				} else {
					finish();
				}
			}
		});

		right_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With edit mode on, an empty selection just leaves edit mode; otherwise the
				// selected ids are joined with "," by Utils.appendString and sent to the
				// confirmation dialog.
				if (mAdapter.isEditFlag()) {
					if (ListUtils.isEmpty(listStrIds)) {
						mAdapter.setEditFlag(false);
						mAdapter.notifyDataSetChanged();
					} else {
						alertDeleteConferpupop(Utils.appendString(listStrIds,
								","));
					}

				} else {
					// Edit mode always starts with an empty selection.
					listStrIds.clear();
					mAdapter.clearSelectItem();
					mAdapter.setEditFlag(true);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		message_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ChildMessageDataBean item = (ChildMessageDataBean) parent
								.getItemAtPosition(position);
						// Taps for which the parent returns no item are ignored.
						if (item != null) {
							if (mAdapter.isEditFlag()) {
								// Deselecting removes the item's id from listStrIds and selecting
								// appends it, so listStrIds follows each item's selectFlag.
								if (item.selectFlag) {
									item.selectFlag = false;
									for (int i = 0; i < listStrIds.size(); i++) {
										if (listStrIds.get(i).equals(
												item.messageId)) {
											listStrIds.remove(i);
										}
									}
								} else {
									item.selectFlag = true;
									listStrIds.add(item.messageId);
								}
								mAdapter.notifyDataSetChanged();
							} else {
								gotoItem(item);
							}
						}
					}
				});
	}

	/**
	 * Sends a read update first when isRead is "2", then opens the screen for the message type.
	 * messageContent is split on ";" and fields are picked by position: for "a;b;c", index 1 is
	 * "b" and the last index is "c". Each branch needs enough fields for the indices it reads.
	 */
	private void gotoItem(ChildMessageDataBean item) {
		if (item.isRead.equals("2")) {
			dohttpIsRead(item);
		}
		// This local taskType is the item's own value and hides the field; only the last branch
		// reads it.
		String taskType = item.taskType;
		String msgType = item.msgTypeId;
		String messageContent = item.messageContent;
		String messageSubTitle = item.messageSubTitle;
		String messageTitle = item.messageTitle;
		String messageResult = item.messageResult;
		String createDate = item.createDate;
		String messageId = item.messageId;
		Intent intent = null;
		if ("H1".equals(msgType)) {
			// H1 uses fields 1 to 6 as the extras below, so the content needs at least seven
			// fields; field 0 is not read.
			String[] msgArr = messageContent.split(";");
			String dictName = msgArr[1];
			String dictCode = msgArr[2];
			String dateType = msgArr[3];
			String dateSort = msgArr[4];
			String type = msgArr[5];
			String yearDate = msgArr[6];

			intent = new Intent(this, EpidemicFocusActivity.class);
			intent.putExtra("lifeCycleCode", dictCode);
			intent.putExtra("yeatDateType", yearDate);
			intent.putExtra("dateSort", dateSort);
			intent.putExtra("dateType", dateType);
			intent.putExtra("type", type);
			intent.putExtra("dictvalue", dictName);
		} else if ("H2".equals(msgType)) {
			// Field 1 is the id appended as the data parameter of the detail page URL; H3 does the
			// same for its own page.
			String id = messageContent.split(";")[1];
			intent = new Intent(this, HttpsWebViewActivity.class);
			String url = Constant.AREA_API_INTERFACE_ADDRESS
					+ "/healthInformation/xinWen/xinWenMingXi.html?data=" + id
					+ "&deviceType=" + "android";
			intent.putExtra("urlAddress", url);

		} else if ("H3".equals(msgType)) {
			String id = messageContent.split(";")[1];
			intent = new Intent(this, HttpsWebViewActivity.class);
			String url = Constant.AREA_API_INTERFACE_ADDRESS
					+ "/healthInformation/gongGao/gongGaoMingXi.html?data="
					+ id + "&deviceType=" + "android";
			intent.putExtra("urlAddress", url);
		} else if ("A2".equals(msgType)) {
			intent = new Intent(this, MedicationRemindListActivity.class);
		} else if ("E1".equals(msgType)) {
			// E1 and D1 take the last field as the id, while E2 and D2 take field 2.
			String[] msgArr = messageContent.split(";");
			String id = msgArr[msgArr.length - 1];
			GroupAskItem groupAskItem = new GroupAskItem();
			groupAskItem.notifyId = id;
			intent = new Intent(this, GroupChatDetailActivity.class);
			intent.putExtra("TAG_CLASS", groupAskItem);
		} else if ("E2".equals(msgType)) {
			String id = messageContent.split(";")[2];
			GroupAskItem groupAskItem = new GroupAskItem();
			groupAskItem.notifyId = id;
			intent = new Intent(this, GroupChatDetailActivity.class);
			intent.putExtra("TAG_CLASS", groupAskItem);
		} else if ("D1".equals(msgType)) {
			String[] msgArr = messageContent.split(";");
			String id = msgArr[msgArr.length - 1];
			intent = new Intent(this, AskDetailActivity.class);
			intent.putExtra("tag_text", id);
		} else if ("D2".equals(msgType)) {
			String id = messageContent.split(";")[2];
			intent = new Intent(this, AskDetailActivity.class);
			intent.putExtra("tag_text", id);
		} else if ("D3".equals(msgType)) {
			// no detail page for this type
		} else if ("F1".equals(msgType)) {
			String[] msgArr = messageContent.split(";");
			// F1, H4 and H5 build the same NewsListBean: the last field, passed through
			// HttpUrlUtil.getHttpUrl, as the page address, the subtitle as title and the title as
			// source.
			String webUrl = msgArr[msgArr.length - 1];
			NewsListBean newsListBean = new NewsListBean();
			newsListBean.contentUrl = HttpUrlUtil.getHttpUrl(webUrl);
			newsListBean.title = messageSubTitle;
			newsListBean.source = messageTitle;
			intent = new Intent(this, NewsInfoActivity.class);
			intent.putExtra("TAG_CLASS", newsListBean);
		} else if ("H4".equals(msgType)) {
			String[] msgArr = messageContent.split(";");
			String webUrl = msgArr[msgArr.length - 1];
			NewsListBean newsListBean = new NewsListBean();
			newsListBean.contentUrl = HttpUrlUtil.getHttpUrl(webUrl);
			newsListBean.title = messageSubTitle;
			newsListBean.source = messageTitle;
			intent = new Intent(this, NewsInfoActivity.class);
			intent.putExtra("TAG_CLASS", newsListBean);
		} else if ("H5".equals(msgType)) {
			String[] msgArr = messageContent.split(";");
			String webUrl = msgArr[msgArr.length - 1];
			NewsListBean newsListBean = new NewsListBean();
			newsListBean.contentUrl = HttpUrlUtil.getHttpUrl(webUrl);
			newsListBean.title = messageSubTitle;
			newsListBean.source = messageTitle;
			intent = new Intent(this, NewsInfoActivity.class);
			intent.putExtra("TAG_CLASS", newsListBean);
		} else if ("C1".equals(msgType)
				|| "C2".equals(msgType)) {
			intent = new Intent(this, MyRelativeActivity.class);
		} else if ("I1".equals(msgType)) {
			intent = new Intent(this, SignCommitInfoActivity.class);
			intent.putExtra("tag_text", messageContent);
			intent.putExtra("TAG_TEXT_ONE", messageResult);
			intent.putExtra("TAG_TEXT_TWO", createDate);
		} else if ("D4".equals(msgType) || "H6".equals(msgType)) {
			// no detail page for these types
		} else if ("I1".equals(msgType)) {
			intent = new Intent(this, SignCommitInfoActivity.class);
			intent.putExtra("tag_text", messageContent);
			intent.putExtra("TAG_TEXT_ONE", messageResult);
			intent.putExtra("TAG_TEXT_TWO", createDate);
		} else {
			// Types not listed above open the generic reminder view, except when the item's
			// taskType is TYPE_MEDICAL_HOME, where the method returns without opening anything.
			if ("TYPE_MEDICAL_HOME".equals(taskType)) {
				return;
			}
			intent = new Intent(this, RemindBaseViewActivity.class);
			intent.putExtra("messageTime", createDate);
			intent.putExtra("contents", messageContent);
			intent.putExtra("messageId", messageId);
		}

		// intent stays null for D3, D4 and H6, so nothing is started for them.
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Posts updateMessage for this message without a progress dialog, so the tap navigates while
	 * the request runs. When the response's flag is anything other than "1" the item is set to "1"
	 * locally and redrawn; an empty response or a JSONException leaves it unchanged.
	 */
	private void dohttpIsRead(final ChildMessageDataBean item) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "updateMessage");
		map.put("messageId", item.messageId);
		map.put("deviceType", "android");
		String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
		new HttpsGetDataTask(httpUrl, map, MessageListActivity.this) {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String data) {
				if (!StringUtil.isEmpty(data)) {
					try {
						JSONObject jn = new JSONObject(data);
						String flag = jn.getString("flag");
						if (!"1".equals(flag)) {
							item.isRead = "1";
							mAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}.execute();
	}

	private void initAdapter() {
		mAdapter = new MessageListAdapter(mActivity, mDataList);
		message_listView.setAdapter(mAdapter);
	}

	/**
	 * Requests page pageNo of pageSize messages for the task type. A flag of "1" adds no rows:
	 * page 1 is emptied and loading more is turned off. Any other flag maps the body to
	 * MessageByTaskTypeResult; page 1 replaces the list and later pages append to it.
	 */
	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getUserInfo().getUserId());
		map.put("taskType", taskType);
		map.put("pageSize", pageSize + "");
		map.put("pageNo", pageNo + "");
		map.put("verbId", "getMessageByTaskType");
		map.put("deviceType", "android");
		String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String data) {
				stopProgressDialog();
				if (StringUtil.isEmpty(data)) {
					message_listView.setCanLoading(false);
					message_listView.stopRefreshAndLoading();
				} else {
					try {
						JSONObject jo = new JSONObject(data);
						String flag = jo.getString("flag");
						if ("1".equals(flag)) {
							if (pageNo == 1) {
								mDataList.clear();
							}
							mAdapter.notifyDataSetChanged();
							message_listView.setCanLoading(false);
							message_listView.stopRefreshAndLoading();
						} else {

							MessageByTaskTypeResult messageByTaskTypeResult = JsonUtils
									.fromJson(data,
											MessageByTaskTypeResult.class);
							if (pageNo == 1) {
								mDataList.clear();
								mDataList.addAll(messageByTaskTypeResult.data);
							} else {
								mDataList.addAll(messageByTaskTypeResult.data);
							}
							// Load-more stays enabled only after a full page: 20 rows with
							// pageSize 20 enables it, 13 rows disables it.
							if (messageByTaskTypeResult.data.size() < pageSize) {
								message_listView.setCanLoading(false);
							} else {
								message_listView.setCanLoading(true);
							}
							mAdapter.notifyDataSetChanged();
							message_listView.stopRefreshAndLoading();
						}
					} catch (Exception e) {
						// Any parse failure, including a null data list in addAll, stops the
						// spinners and disables loading more, leaving the current rows untouched.
						stopProgressDialog();
						message_listView.setCanLoading(false);
						message_listView.stopRefreshAndLoading();
					}
				}
			}

		}.execute();
	}

	/**
	 * Ids selected in edit mode; cleared whenever edit mode is entered or left and before a delete
	 * request runs.
	 */
	private List<String> listStrIds = new ArrayList<String>();

	/**
	 * Buttons are told apart by view id: confirm sends the delete, cancel leaves edit mode and
	 * drops the selection.
	 */
	public void alertDeleteConferpupop(final String ids) {
		Dialog dialog = new Common_Dialog_Submit(
				this,
				"确定要删除吗？", new BaseDialogClickListener() {
					@Override
					public void onDialogItemClick(View v, Object tag) {
						if (v.getId() == R.id.dialog_submit) {
							doDeleteMessages(ids);
						} else if (v.getId() == R.id.dialog_cancle) {
							listStrIds.clear();
							mAdapter.clearSelectItem();
							mAdapter.setEditFlag(false);
							mAdapter.notifyDataSetChanged();
						}
					}
				});
		dialog.show();
	}

	/**
	 * Sends delMessage for the comma-joined ids. Selection and edit mode are reset before the
	 * request starts. A flag other than "1" reloads page 1 through onRefresh; a flag of "1" or an
	 * empty response only resets the edit state and keeps the current rows.
	 */
	private void doDeleteMessages(String ids) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("messageIds", ids);
		map.put("verbId", "delMessage");
		map.put("deviceType", "android");
		String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {

			@Override
			protected void onPreExecute() {
				listStrIds.clear();
				mAdapter.clearSelectItem();
				mAdapter.setEditFlag(false);
				mAdapter.notifyDataSetChanged();
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String data) {
				stopProgressDialog();
				if (StringUtil.isEmpty(data)) {
					listStrIds.clear();
					mAdapter.clearSelectItem();
					mAdapter.setEditFlag(false);
					mAdapter.notifyDataSetChanged();
				} else {
					try {
						JSONObject jo = new JSONObject(data);
						String flag = jo.getString("flag");
						if ("1".equals(flag)) {
							listStrIds.clear();
							mAdapter.clearSelectItem();
							mAdapter.setEditFlag(false);
							mAdapter.notifyDataSetChanged();
						} else {
							// Edit mode has to be off before onRefresh, which otherwise refuses to
							// reload.
							mAdapter.setEditFlag(false);
							onRefresh();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}.execute();
	}

	@Override
	public void onBackPressed() {
		if (mAdapter.isEditFlag()) {
			listStrIds.clear();
			mAdapter.clearSelectItem();
			mAdapter.setEditFlag(false);
			mAdapter.notifyDataSetChanged();
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The back image and the back key both close the screen through finish, so the event is
		// posted each time the screen closes this way, after super.finish.
		EventBus.getDefault().post(new MessageListChageEvent());
	}

	@Override
	public void onRefresh() {
		// Reloading is refused while editing, because reloading page 1 clears mDataList under the
		// selection; the spinner is still stopped so the list does not stay in refreshing state.
		if (mAdapter.isEditFlag()) {
			ToastUtil.makeShortToast(mActivity, "不可刷新");
			message_listView.stopRefreshAndLoading();
		} else {
			pageNo = 1;
			loadData();
		}

	}

	@Override
	public void onLoadMore() {
		if (mAdapter.isEditFlag()) {
			ToastUtil.makeShortToast(mActivity, "不可加载");
			message_listView.stopRefreshAndLoading();
		} else {
			// pageNo is advanced before the request, and a failed load does not move it back.
			pageNo++;
			loadData();
		}
	}

}
