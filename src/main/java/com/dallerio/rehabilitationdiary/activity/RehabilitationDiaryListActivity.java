/*
 * Shows the signed-in user's rehabilitation diary entries in a pull-to-refresh list, with a title
 * search box and a popup menu that opens the add and delete screens. Every load goes through
 * loadData, which posts a query to the diary endpoint and hands the JSON result, on the UI thread,
 * to one of two parsers: setJson for a fresh first page, or setupJson for a pull-up. Both parsers
 * fill the static list, which the adapter displays and onItemClick reads by row. Paging grows
 * pageSize by ten on each pull-up while pageNo stays 1. currentIndex holds the requested size and
 * pagesizeflag the last size that brought new rows.
 */
package com.dallerio.rehabilitationdiary.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.rehabilitationdiary.adapter.RehabilitationDiaryListAdapter;
import com.dallerio.rehabilitationdiary.bean.RehabilitationDiaryListBean;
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
 * 康复日记列表展示
 *
 */
public class RehabilitationDiaryListActivity extends ActivitySupport implements OnItemClickListener, OnClickListener {
	
	/**
	 * 康复日记列表数据
	 */
	public static ArrayList<RehabilitationDiaryListBean> list = new ArrayList<RehabilitationDiaryListBean>();
	
	private ImageButton backImg;
	private TextView title;
	private PullToRefreshListView listView;
	private RehabilitationDiaryListAdapter adapter;
	private TextView addtxt;
	private EditText edittext;
	private TextView search_txt;
	private PopupWindow menuPopup;
	/**
	 * 遮罩层
	 */
	private View diary_list_pop_mengceng;
	/**
	 * The layout must be set before initView looks up views, and setDrawable and initListener both
	 * use the fields that initView fills, so this order is required.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rehabilitationdiary_listactivity);
		initView();
		setDrawable();
		initListener();
	}

	/**
	 * 查询框左侧增加图标
	 */
	private void setDrawable() {
		Drawable drawable= getResources().getDrawable(R.drawable.diary_fangdajing);
    		/// 这一步必须要做,否则不会显示.
    		drawable.setBounds(0, 0, 29, 29);
    		// setCompoundDrawables uses the drawable's existing bounds rather than its intrinsic
    		// size, so the 29x29 pixel box set above decides how large the icon appears.
    		edittext.setCompoundDrawables(drawable,null,null,null);
	}
	
	/**
	 * Returns the static list object itself rather than a copy; setupJson may later replace that
	 * field with a different list object.
	 */
	public  List<RehabilitationDiaryListBean> getList() {
		return list;
	}
	/**
	 * 显示+号pop_window
	 * @param v
	 */
	private void morePopup(View v) {
		View popupView = LayoutInflater.from(this).inflate(R.layout.rehabilitationdiaryedit_menu_popupwindow, null);
		TextView deleteTv = (TextView) popupView.findViewById(R.id.delete);
		TextView modifyTv = (TextView) popupView.findViewById(R.id.modify);
		// The modify item of the shared menu layout is relabelled as add, and onClick routes it to
		// the add screen.
		modifyTv.setText("添加");
		modifyTv.setOnClickListener(this);
		deleteTv.setOnClickListener(this);
		
		 Display currentDisplay = getWindowManager().getDefaultDisplay();
		  int displayWidth = currentDisplay.getWidth();
		 // The menu is one third of the screen width, e.g. 360 px on a 1080 px display; the true
		 // flag makes the popup focusable.
		 int popupWindowWidth = displayWidth / 3;

		menuPopup = new PopupWindow(popupView,popupWindowWidth, LayoutParams.WRAP_CONTENT, true);
		menuPopup.showAsDropDown(v);
		// The mask stays visible until the delete or modify item is chosen in onClick, which hides
		// it again.
		diary_list_pop_mengceng.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the first ten rows each time the screen comes back to the
		// foreground, such as after the add or edit screens close, and keeps any search text.
		loadData("1", 10, edittext.getText().toString());
	}

	private void initView() {
		search_txt = (TextView) findViewById(R.id.search_txt);
		edittext = (EditText) findViewById(R.id.diary_edit);
		title = (TextView) findViewById(R.id.title);
		backImg = (ImageButton) findViewById(R.id.backImg);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		addtxt = (TextView) findViewById(R.id.function_textview);
		title.setText("康复日记列表");
		addtxt.setText("编辑");
		diary_list_pop_mengceng=findViewById(R.id.diary_list_pop_mengceng);
	}
	
	private void initListener() {
		backImg.setOnClickListener(this);
		addtxt.setOnClickListener(this);
		search_txt.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// A pull-down restores both pull directions, which setupJson narrows to
				// PULL_FROM_START once a pull-up brings no more entries.
				listView.setMode(Mode.BOTH);
				listView.setLastUpdatedLabel("上次刷新："
						+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(new Date()));
				loadData("1", 10, edittext.getText().toString());
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				listView.setLastUpdatedLabel(null);
				// Each pull-up asks for ten more rows in a single request: 10 becomes 20, and mode
				// "2" sends pageSize 20 with pageNo 1.
				currentIndex += 10;
				loadData("2", currentIndex, edittext.getText().toString());
			}
		});
	}
	
	/**
	 * Last page size that actually returned more rows than were shown; setupJson rolls
	 * currentIndex back to it when a larger request brings nothing new.
	 */
	private int pagesizeflag = 10;
	/**
	 * Page size for the next pull-up request; it starts at 10 to match the first page.
	 */
	private int currentIndex = 10;

	/**
	 * 加载康复日记列表数据
	 */
	@SuppressLint("SimpleDateFormat") private void loadData(String isDropDown,int pageNumber, String title) {
		String userId = getUserInfo().getUserId();
		// title filters by the search text and pageSize carries the row count, while pageNo stays
		// 1, so a larger pageSize re-fetches the whole list from the top.
		Map<String, String> map = new HashMap<String, String>();
		map.put("title", title);//标题
		map.put("pageSize", pageNumber + "");
		map.put("pageNo", "1");
		map.put("phoneUserId", userId);
		map.put("verbId", "query");//查询参数
		map.put("id", "");
		map.put("tenantId", "009");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/RehabilitationDiaryAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				// The progress dialog only appears when nothing is on screen yet, so refreshes
				// over existing rows show no dialog.
				if(list==null||list.size()==0){
					startProgressDialog();
				}
			}
			@Override
			protected void onPostExecute(String result) {
				// Stopped on every result, including loads where no dialog was started.
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(RehabilitationDiaryListActivity.this,
							"获取新消息失败", Toast.LENGTH_LONG).show();
				} else {
					// isDropDown "1" replaces the list with a fresh first page and "2" is a
					// pull-up handled by setupJson; any other value only ends the refresh.
					if(isDropDown.equals("1")){
						setJson(result);
						// The adapter is created on the first load, or rebuilt when the parsed
						// list is empty. Otherwise it is updated in place, and the pull-up size
						// resets to 10 to match the fresh first page.
						if(adapter==null||list.size()==0){
							setAdapter();
							listView.setMode(Mode.BOTH);
						}else{
							adapter.update(list);
							
							currentIndex = 10;
						}					
					}else if(isDropDown.equals("2")){
						setupJson(result);
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// Called on every path, including an empty result, so the pull indicator does not
				// stay spinning.
				listView.onRefreshComplete();
			}
		}.execute();
	}
	/**
	 * 康复日记列表Json解析 
	 * @param result Json
	 */
	private void setJson(String result){
		// The list is emptied before parsing, so an error flag, empty data or a JSONException all
		// leave it empty.
		list.clear();
		JSONObject jo;
		try {
			jo = new JSONObject(result);
			// data is read before flag is checked, so a reply without a data array throws and ends
			// in the catch without showing err.
			JSONArray ja = jo.getJSONArray("data");
			// Success requires flag to be the JSON string "0"; a numeric 0 would come back as an
			// Integer and compare unequal.
			if(jo.get("flag").equals("0")){
				if(ja!=null&&ja.length()>0){
					for(int i=0;i<ja.length();i++){
						 RehabilitationDiaryListBean selfBean= JsonUtils.fromJson(ja.get(i).toString(),RehabilitationDiaryListBean.class);
						 list.add(selfBean);
					}
				}	
			}else{
				Toast.makeText(this, jo.getString("err"),Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
		}
	}
	/**
	 * 康复日记列表Json解析
	 * @param result Json
	 */
	private void setupJson(String result){
		// Rows are collected into a separate list first, so the shown rows change only if the
		// larger request brought more entries.
		ArrayList<RehabilitationDiaryListBean> jsonlist=new ArrayList<RehabilitationDiaryListBean>();
		JSONObject jo;
		try {
			jo = new JSONObject(result);
			JSONArray ja = jo.getJSONArray("data");
			if(jo.get("flag").equals("0")){
				if(ja!=null&&ja.length()>0){
					for(int i=0;i<ja.length();i++){
						 RehabilitationDiaryListBean selfBean= JsonUtils.fromJson(ja.get(i).toString(),RehabilitationDiaryListBean.class);
						 jsonlist.add(selfBean);
					}
					// Example: 10 rows are shown and pageSize 20 returns 14, so list becomes those
					// 14 and pagesizeflag becomes 20; if it returns 10 again, the else branch runs
					// instead.
					if(jsonlist.size()>list.size()){
						list = jsonlist;
						pagesizeflag = currentIndex;
						adapter.update(list);
						// The ListView scroll state is saved before notifying and restored after,
						// so the visible rows stay in place while the longer list is swapped in.
						Parcelable listState = listView.getRefreshableView()
								.onSaveInstanceState();
						adapter.notifyDataSetChanged();
						listView.getRefreshableView().onRestoreInstanceState(
								listState);
					}else{
						// Rolls back the increment made in onPullUpToRefresh, so repeated empty
						// pull-ups do not keep growing the requested size.
						currentIndex = pagesizeflag;
						// After a 500 ms delay the message is shown, the refresh is closed and
						// pull-up is disabled until a pull-down restores Mode.BOTH.
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(RehabilitationDiaryListActivity.this, "没有更多消息！", Toast.LENGTH_LONG).show();
								listView.onRefreshComplete();
								listView.setMode(Mode.PULL_FROM_START);
							}
						}, 500);
					}
				}
			}else{
				Toast.makeText(this, jo.getString("err"),Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
		}
	}
	/**
	 * 设置康复日记适配器
	 */
	private void setAdapter() {
		// The adapter is built over whatever object the static list field holds at this moment.
		adapter = new RehabilitationDiaryListAdapter(list,this);
		listView.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		// One handler serves the title bar, the search text and both popup menu items, told apart
		// by view id.
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:	//显示+号PopupWindow
			morePopup(v);
			break;
		case R.id.search_txt:
			// A search always reloads the first ten rows filtered by the box text, however many
			// pages were loaded before.
			loadData("1", 10, edittext.getText().toString());
			break;
		case R.id.delete:	//删除			
			// Both menu items close the popup and hide the mask before starting the next screen.
			menuPopup.dismiss();
			diary_list_pop_mengceng.setVisibility(View.GONE);
			Intent delintent = new Intent(this, RehabilitationDiaryDelActivity.class);
			startActivity(delintent);
			break;
		case R.id.modify:	//添加
			menuPopup.dismiss();
			diary_list_pop_mengceng.setVisibility(View.GONE);
			Intent intent = new Intent(this, RehabilitationDiaryAddActivity.class);
			intent.putExtra("flag", "1");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row is looked up at position - 1, so the first diary row arrives as position
		// 1; its title, creation time, content and id are passed to the edit screen.
		Intent intent = new Intent(this, RehabilitationDiaryEditActivity.class);
		intent.putExtra("title", list.get(position - 1).getTitle());
		intent.putExtra("createtime", list.get(position - 1).getCreateDate());
		intent.putExtra("content", list.get(position - 1).getContent());
		intent.putExtra("id", list.get(position - 1).getId());
		startActivity(intent);
		
	}
	
}
