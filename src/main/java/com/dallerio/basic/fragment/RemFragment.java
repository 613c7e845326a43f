/*
 * Shows the signed-in user's message center as a paged pull-to-refresh list. Users can pick
 * messages and delete them, or tap one to open a detail screen chosen by its type code.
 * onActivityCreated builds the views and requests page 1. Each loadData call also sends an
 * unread-count request, then fetches one page of 10 and, by its mode string, either replaces the
 * shown data through initData or appends to `list`. `list`, `currentIndex`, the static page total
 * and the `status` edit flag are shared by the click and refresh listeners. Deleting goes from the
 * function button to a confirm popup, then to deleteMsgs, which reloads page 1 on success.
 */
package com.dallerio.basic.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dallerio.application.SystemApplcation;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.MyRelativeActivity;
import com.dallerio.basic.adapter.RemindListViewAdapter;
import com.dallerio.basic.bean.RemindBean;
import com.dallerio.basic.bean.json.MessgeCenter;
import com.dallerio.basic.bean.json.MessgeCenterList;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.epidemic.activity.EpidemicFocusActivity;
import com.dallerio.medicationremind.activity.MedicationRemindListActivity;
import com.dallerio.remind.activity.RemindBaseViewActivity;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.NetWorkUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ThemeUtils;
import com.dallerio.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 * 
 */
public class RemFragment extends NetWorkStatusBaseFragment implements Handler.Callback  {
	private PullToRefreshListView listView;
	private RemindListViewAdapter adapter;
	private List<RemindBean> listData;
	private TextView clear;
	private ImageView back;
	private ImageButton backImg;
	/**
	 * True while browsing; false after the function button is tapped once, when checkboxes are
	 * shown and the next tap deletes the checked messages.
	 */
	private boolean status = true;
	private TextView title;
	//最大页数
	public static int MORE_DATA_MAX_COUNT;
	private ProgressBar progressBar;
	//刷新handler
	private Handler handler;
	//当前页数
	private int currentIndex = 1;
	// 服务返回的数据结果
	List<MessgeCenterList> list = new ArrayList<MessgeCenterList>();
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	//当前所在的itme位置
	private int currentItme = 0;
	
	/**
	 * Fills the inherited bundle, application and network-status fields before delegating to
	 * super.onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		bundler = savedInstanceState;
		systemApplcation = (SystemApplcation) getActivity().getApplication();
		netWorkStatus = NetWorkUtil.netWorkStatus(getActivity());//检查网络状态
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The handler routes its messages to handleMessage below; it is created here, before
		// initView, because the item click listener posts to it.
		this.handler = new Handler(this);
		initNoNetworkView();
		initView(getView());
		// The main activity is notified only when a user id is present.
		if (NaNN.isNotNull(getUserInfo().getUserId())) {
			((SystemApplcation) getActivity().getApplication()).notifyMainActivity();
		}
		
		// Mode "3" is the first load: page 1 goes through initData, which replaces the list and
		// resets paging.
		loadData("3",1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The theme is set before inflating so the inflated layout picks it up.
		getActivity().setTheme(ThemeUtils.getThemeId(getActivity()));
		return inflater.inflate(R.layout.basic_rem, null);
	}
		
		private void initView(View v) {
			progressBar = ((ProgressBar) getView().findViewById(R.id.remaind_progress));
			title = (TextView) getView().findViewById(R.id.title);
			backImg = (ImageButton) getView().findViewById(R.id.back);
			// The cancel-edit button starts hidden and is shown only in edit mode.
			backImg.setVisibility(View.GONE);
			back = (ImageView) getView().findViewById(R.id.backImg);
			title.setText("消息");
			// 编辑
			clear = (TextView) v.findViewById(R.id.function_textview);
			clear.setText("编辑");
			// The first tap switches to edit mode and relabels the button. Later taps send the
			// checked ids to the confirm popup, or show a hint when nothing is checked. `status`
			// returns to true only through the cancel button or the popup buttons.
			clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(adapter!=null){
						if (status) {
							//显示CheckBox
							adapter.imageButtonVisible();
							clear.setText("删除");
							backImg.setVisibility(View.VISIBLE);
							status = false;
						} else {
							String ids = adapter.getCheckedId();
							if (NaNN.isNotNull(ids)){
								alertDeleteConferpupop(ids);
							} else {
								Utils.show(getActivity(), "请选择要删除的消息！");
							}
						}
					}
				}
			});
			listView = (PullToRefreshListView) v.findViewById(R.id.listview);
			// BOTH allows pull-down to reload and pull-up to fetch the next page; it is reset here
			// because reaching the last page switches to PULL_FROM_START.
			listView.setMode(Mode.BOTH);
			// The adapter is built with the current `list`; initData later replaces that field, so
			// later code passes the new list in through setmap.
			adapter = new RemindListViewAdapter(list, getActivity());
			// Leaves edit mode: clears the checks, restores the label and hides the checkboxes and
			// this button.
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.clearCheck();
					clear.setText("编辑");
					status = true;
					adapter.imageButtonGone();
					backImg.setVisibility(View.GONE);
				}
			});
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(new OnRefreshListener2() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					listView.setMode(Mode.BOTH);
					//更新刷新时间
					listView.setLastUpdatedLabel("上次刷新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					//下拉刷新
					if(adapter!=null && adapter.isReflushFlag()){
						loadData("1", 1);
						MainActivity activity = (MainActivity) getActivity();
					}else if(adapter!=null && !adapter.isReflushFlag()){
						//编辑状态下提示不能刷新
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								Utils.show(getActivity(), "编辑状态不能刷新！");
								listView.onRefreshComplete();
							}
						}, 500);
					}
				}
				
				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					listView.setLastUpdatedLabel(null);
					if(adapter!=null && !adapter.isReflushFlag()){
						//编辑状态下提示不能刷新
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								Utils.show(getActivity(), "编辑状态不能刷新！");
								listView.onRefreshComplete();
							}
						}, 500);
					}else if (currentIndex > MORE_DATA_MAX_COUNT) {
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getActivity(), "没有更多消息！",
										Toast.LENGTH_LONG).show();
								listView.onRefreshComplete();
								listView.setMode(Mode.PULL_FROM_START);
							}
						}, 500);
					} else {
						// Mode "2" appends the page currently held in `currentIndex`.
						loadData("2", currentIndex);
					}
				}
			});
			
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
					// Positions are reduced by one to skip the list's leading header row; this log
					// reads the adapter before the null check below.
					Log.i("TAG", "服药提醒列表类型===="+adapter.getListData().get(arg2-1).getMsgTypeId());
					//不能编辑时，可点击进入详情
					if(adapter!=null && adapter.isReflushFlag()){
						MessgeCenterList msgInfo = adapter.getListData().get(arg2-1);
						String msgType=adapter.getListData().get(arg2-1).getMsgTypeId();
						// An isRead value of "2" is treated as unread, so the server is told the
						// message was read.
						if("2".equals(msgInfo.getIsRead())){
							updateMessage(adapter.getListData().get(arg2-1).getMessgaeId());
						}
						
						Intent intent=null;
						if("H1".equals(msgType)){//疾病
							// H1 content is a semicolon-separated string whose fields 1 to 6 hold
							// name, code, date type, date sort, type and year; field 0 is skipped.
							String[] msgArr=msgInfo.getMessageContent().split(";");
							String dictName=msgArr[1];//疾病名
							String dictCode=msgArr[2];//疾病编码
							String dateType=msgArr[3];
							String dateSort=msgArr[4];
							String type=msgArr[5];
							String yearDate=msgArr[6];
							
							String url=Constant.AREA_API_SERVER_ROOT+"/healthInformation/liuXingBing/anShengMingZhouQi.html?dateSort="+dateSort+"&dateType="+dateType +"&dictName="+dictName+"&dictCode="+dictCode+"&type="+type+"&yearDate="+yearDate+"&deviceType=android";
							Log.e("TAG", "urlurl=="+url);
							// H1 starts its own activity and marks itself read here, so it does
							// not fill the shared intent used below.
							Intent in = new Intent(mActivity, EpidemicFocusActivity.class);
							in.putExtra("lifeCycleCode", dictCode);
							in.putExtra("yeatDateType", yearDate);
							in.putExtra("dateSort", dateSort);
							in.putExtra("dateType", dateType);
							in.putExtra("type", type);
							in.putExtra("dictvalue", dictName);
							startActivity(in);
							((SystemApplcation) getActivity().getApplication())
							.notifyMainActivity();
							adapter.getListData().get(arg2 - 1).setIsRead("1");
							adapter.setmap(list);
							adapter.notifyDataSetChanged();
						}else if("H2".equals(msgType)){//新闻
							// For news and notices, the second semicolon-separated field is the id
							// placed in the detail page URL.
							String id=msgInfo.getMessageContent().split(";")[1];
							Log.e("TAG", "新闻id=="+id);
							intent=new Intent(getActivity(),HttpsWebViewActivity.class);
							String url=Constant.AREA_API_INTERFACE_ADDRESS+ "/healthInformation/xinWen/xinWenMingXi.html?data=" + id +"&deviceType=android";
							intent.putExtra("urlAddress", url);
						}else if("H3".equals(msgType)){//公告
							String id=msgInfo.getMessageContent().split(";")[1];
							Log.e("TAG", "公告id=="+id);
							intent=new Intent(getActivity(),HttpsWebViewActivity.class);
							String url=Constant.AREA_API_INTERFACE_ADDRESS+"/healthInformation/gongGao/gongGaoMingXi.html?data=" + id +"&deviceType=android";
							intent.putExtra("urlAddress", url);
						}else if("A2".equals(msgType)){//服药提醒
							intent=new Intent(getActivity(),MedicationRemindListActivity.class);
						}else if("C1".equals(msgType) || "C2".equals(msgType)){//申请加入家庭
							intent=new Intent(getActivity(),MyRelativeActivity.class);
						}
						else{
							// Any other type code opens the generic view with the message's time,
							// content and id.
							intent = new Intent(getActivity(),RemindBaseViewActivity.class);
							Log.e("类型", msgType+"");
							intent.putExtra("messageTime",msgInfo.getMessageTime());
							intent.putExtra("contents", msgInfo.getMessageContent());
							intent.putExtra("messageId", msgInfo.getMessgaeId());
						}
						// Marks the local row read and rebinds right away; message 1 makes
						// handleMessage rebind once more from the handler's queue.
						if(intent!=null){
							startActivity(intent);
							((SystemApplcation) getActivity().getApplication())
							.notifyMainActivity();
							adapter.getListData().get(arg2 - 1).setIsRead("1");
							adapter.setmap(list);
							adapter.notifyDataSetChanged();
							handler.sendEmptyMessage(1);
							
						}else{
							Log.e("加载消息详细错误","intent为空");
						}
						
					}
				}
			});
			
		}
		
		/**
		 * 已读消息
		 */
		private void updateMessage(String messageId){
			// Sends the updateMessage verb for one id. A reply with flag "0" notifies the main
			// activity; a parse error is only printed.
			Map<String, String> map = new HashMap<String, String>();
			map.put("verbId", "updateMessage");
			map.put("messageId", messageId);
			map.put("deviceType", "android");
			String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
			HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map,mActivity) {

				@Override
				protected void onPreExecute() {

				}

				@Override
				protected void onPostExecute(String result) {
					
					if (!StringUtil.isEmpty(result))
					{
						try {
							JSONObject jsonObject = new JSONObject(result);
							if ("0".equals(jsonObject.get("flag")))
							{
								((SystemApplcation) getActivity().getApplication())
								.notifyMainActivity();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("消息已读", "消息已读");
					}
					

				}
			};
			task.execute();
		}
		
		
		@SuppressLint("SimpleDateFormat")
		private void loadData(final String isDropDown,int pageNumber) {
			loadweiduData();
			if (listData == null) {
				listData = new ArrayList<RemindBean>();
			} else {
				listData.clear();
			}
			String userId = getUserInfo().getUserId();
			
			// 设置请求参数
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", userId);
			map.put("pageSize", "10");
			map.put("pageNo", pageNumber + "");
			map.put("verbId", "getMessage");
			map.put("deviceType", "android");
			
			String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
			HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map,mActivity) {

				@Override
				protected void onPreExecute() {
					//列表为空时显示进度条
					if(list==null || list.size()==0){
						startProgressDialog(getActivity());
					}
				}

				@Override
				protected void onPostExecute(String result) {
					Log.e("TAG", "消息列表数据=" + result);
					//关闭显示进度条
					stopProgressDialog();

					if (StringUtil.isEmpty(result)) {
						Toast.makeText(getActivity(), "获取新消息失败",Toast.LENGTH_LONG)
								.show();
					} else if (isDropDown.equals("1")) {// 下拉刷新
						initData(result);
						Log.e("总数", ""+MORE_DATA_MAX_COUNT);
						Log.e("页数", ""+currentIndex);
						adapter.notifyDataSetChanged();
					} else if (isDropDown.equals("2")) {// 上拉刷新
						//页数自动➕1
						currentIndex++;
						MessgeCenter msgCenter = JsonUtils.fromJson(result, MessgeCenter.class);
						
						if (msgCenter != null && msgCenter.getData() != null) {
							for (MessgeCenterList mc : msgCenter.getData()) 
							{
								list.add(mc);
							}
						}
						
						// A missing or empty page ends paging: a hint shows and pull-up is turned
						// off.
						if(msgCenter==null ||msgCenter.getData()==null
								|| msgCenter.getData().size()==0){
							
							listView.postDelayed(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getActivity(), "没有更多消息！", Toast.LENGTH_LONG).show();
									listView.onRefreshComplete();
									listView.setMode(Mode.PULL_FROM_START);
								}
							}, 500);
						} else {
							if (list != null && list.size() > 0) {
								// The adapter's rows are rebuilt from the whole accumulated
								// `list`, so they always match it after an append.
								adapter.getListData().clear();
								for (MessgeCenterList msg : list) {
									adapter.getListData().add(msg);
								}
							}
							
							//刷新时保持列表滚动位置
							Parcelable listState = listView.getRefreshableView()
									.onSaveInstanceState();
							adapter.setmap(list);
							adapter.notifyDataSetChanged();
							listView.getRefreshableView().onRestoreInstanceState(listState);
							Log.e("页数", ""+currentIndex);
							// Index of the last loaded row, or 0 when the list is empty.
							currentItme=list.size()-1>=0?list.size()-1:0;
						}
					} else if (isDropDown.equals("3")) {// 初始化
						initData(result);
					}
					// Runs for every mode and outcome, so the pull indicator always stops.
					listView.onRefreshComplete();

				}
			};
			task.execute();

		}
		
	/**
	 * 获取未读消息中心（红点数）
	 */
	private void loadweiduData() {
		// Asks the server for the unread count, sending the user id and id number.
		String userId = getUserInfo().getUserId();
		//设置请求参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("pageSize", "10");
		map.put("verbId","unReadMessageCount");
		map.put("deviceType","android");
		map.put("idNo",getUserInfo().getIdNo());
		String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map,mActivity) {
			
			@Override
			protected void onPreExecute() {
				
			}
			
			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "未读消息数参数======" +result);
				
				if(result!=null && !"".equals(result.trim())){
					//解析json串
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					// The reply is first mapped to ReJson only to check for data, then parsed
					// again as a JSONObject to read flag, data and err.
					if(reJson!=null && reJson.getData()!=null){
						JSONObject ja;
						try {
							JSONObject jo = new JSONObject(result);
							 ja = jo.getJSONObject("data");
							if (("0").equals(jo.get("flag"))){
								if(ja.get("remind") == null || "0".equals(ja.get("remind"))){
									
								}
							}else{
								// Any flag other than "0" shows the server's err text; JSON errors
								// are ignored silently.
								Toast.makeText(getActivity(), jo.getString("err"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e1) {
						}
						
						
					}else{
						Toast.makeText(getActivity(), "数据为空！", Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
					}
				}else{
					Log.i("TAG", "查询失败");
				}
			}
		};
		task.execute();
		
	}
	
	private void initData(String result)
	{
		// Replaces the shown data with a first page. `currentIndex` becomes 2 because page 1 is
		// now loaded, and the server's total page count is kept for the pull-up check.
		MessgeCenter msgCenter = JsonUtils.fromJson(result, MessgeCenter.class);
		//将页数置为2
		currentIndex=2;
		// When parsing fails, the page total from the last load is kept.
		if (msgCenter != null) {
			MORE_DATA_MAX_COUNT = msgCenter.getTotalPage();
		}
		// Null data leaves `list` as it was and ends paging, but the list is still rebound below.
		if(msgCenter==null ||msgCenter.getData()==null){
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), "没有更多消息！", Toast.LENGTH_LONG).show();
					listView.onRefreshComplete();
					listView.setMode(Mode.PULL_FROM_START);
				}
			}, 500);
		}else if(msgCenter.getData().size()==0){
			// An empty page empties the adapter rows and `list`, then ends paging.
			adapter.getListData().clear();
			list = msgCenter.getData();
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), "没有更多消息！", Toast.LENGTH_LONG).show();
					listView.onRefreshComplete();
					listView.setMode(Mode.PULL_FROM_START);
				}
			}, 500);
		}else{
			list = msgCenter.getData(); 
			if (list != null && list.size() > 0) {
				adapter.getListData().clear();
				for (MessgeCenterList msg : list) {
					adapter.getListData().add(msg);
				}
			}
		}
		
		// Rebinding runs for all three branches, so the adapter always holds the current `list`.
		adapter.setmap(list);
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 1 rebinds the adapter once both views exist; returning false lets the Handler's
		// own handleMessage run as well.
		if(msg.what==1 && adapter!=null && listView!=null){
			adapter.setmap(list);
			adapter.notifyDataSetChanged();
		}
		return false;
	}
	
	
	/**
	 * 删除消息
	 * @param ids
	 */
	private void deleteMsgs(String ids) {
		// `ids` is the string from the adapter's getCheckedId, sent as messageIds with the
		// delMessage verb.
		Map<String, String> map = new HashMap<String, String>();
		map.put("messageIds", ids);
		map.put("verbId","delMessage");
		map.put("deviceType","android");
		String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map,mActivity) {
			
			@Override
			//显示进度条
			protected void onPreExecute() {
				startProgressDialog(getActivity(), "正在删除，请稍后~");
			}
			
			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("删除result", "" + result);
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(getActivity(), "删除消息失败！",Toast.LENGTH_LONG).show();
				} else {
					String flag;
					try {
						JSONObject jo = new JSONObject(result);
						 flag = jo.getString("flag");
						// On success, page 1 is reloaded in mode "1", which replaces the list and
						// resets paging.
						if ("0".equals(flag)) {
							loadData("1",1);
							MainActivity activity = (MainActivity) getActivity();
							Toast.makeText(getActivity(), "删除消息成功！", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(), "删除消息失败！", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						Toast.makeText(getActivity(), "删除消息失败！", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
				// Checkboxes are hidden after every reply, success or not.
				adapter.imageButtonGone();
			}
			
		};
		task.execute();
	}
	
	/**
	 * 删除弹出窗口
	 */
	public void alertDeleteConferpupop(final String ids) {
		// The popup fills the window; confirm dismisses it, starts the delete and leaves edit
		// mode, while cancel also hides the checkboxes at once.
		final PopupWindow popup = new PopupWindow(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.confirm_popup, null);
		view.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				// When confirmed, the checkboxes stay visible until deleteMsgs gets its reply.
				deleteMsgs(ids);
				clear.setText("编辑");
				status = true;
				backImg.setVisibility(View.GONE);
			}
		});

		view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				clear.setText("编辑");
				status = true;
				backImg.setVisibility(View.GONE);
				adapter.imageButtonGone();
			}
		});
		

		((TextView) view.findViewById(R.id.content_text)).setText("确定删除消息？");
		popup.setContentView(view);
		popup.setWidth(LayoutParams.MATCH_PARENT);
		popup.setHeight(LayoutParams.MATCH_PARENT);
		popup.setFocusable(true);
		popup.setAnimationStyle(R.style.AnimBottom1);
		// ARGB semi-transparent black (alpha 0xb0) that dims the screen behind the dialog content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popup.setBackgroundDrawable(dw);
		// The popup is full-size and ignores outside touches, so it can only be closed with its
		// two buttons.
		popup.setOutsideTouchable(false);
		popup.setTouchable(true);
		// Anchored to the activity's decor view so it shows centered over the whole window.
		popup.showAtLocation(getActivity().getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
	}
}
