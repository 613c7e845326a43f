/*
 * Shows a multi-level menu in a list and reloads it from the server each time the fragment
 * resumes. initView builds the adapter once over mList. Each load task parses the reply, refills
 * mList in place and sends GET_MENU_SUCCESS, whose handler calls notifyDataSetChanged. mList is
 * never reassigned, so the adapter built on it is the one notified after each refill. An empty
 * reply, a flag other than "0" or bad JSON each show a Toast, and the current entries stay.
 */
package com.dallerio.basic.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.adapter.MultiMenuListAdapter;
import com.dallerio.basic.bean.MultiLevelMenuBean;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类（多级菜单布局）
 */
@SuppressLint("InflateParams")
public class MultiDictFragment extends BaseFragment implements Handler.Callback{
	private final static int GET_MENU_SUCCESS = 1;// 获取菜单成功
	private Handler handler;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be set before initView, because the adapter constructor receives these preferences.
		share = this.getActivity().getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		
		initView(getView());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.basic_multilevelmenu_dict, null);
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the menu refreshes whenever the user comes back. onResume
		// follows onActivityCreated, so the handler and progressBar already exist when the task
		// uses them.
		loadDictMenu();  //网络请求菜单数据
		super.onResume();
	}
	
	private void initView(View v) {
		handler = new Handler(this);
		title = (TextView) getView().findViewById(R.id.title);
		title.setText("分类");
		//功能点击
		cehua_log =  (ImageView) v.findViewById(R.id.function_textview);
		cehua_log.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		menuListView = (ListView) v.findViewById(R.id.menuListView);
		// The adapter starts over the empty list and is filled only through notifyDataSetChanged
		// after a load.
		adapter = new MultiMenuListAdapter(mList, getActivity(), share);
		menuListView.setAdapter(adapter);
		progressBar = (ProgressBar)getView().findViewById(R.id.dict_progress);
	}

	/**
	 * 加载多级菜单
	 */
	private void loadDictMenu() {
		Map<String,String> map =new HashMap<String, String>();
		map.put("isFlatMenu", "4");
		map.put("verbId", "findAllMultiLevelMenus");
		map.put("displayType", PropertiesUtil.getProperty("MENU_DISPLAY_TYPE"));
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/home.do";
		
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map, mActivity) {
			
			@Override
			protected void onPreExecute() {
				// The spinner shows only before the first successful load; later refreshes on
				// resume run without it.
				if (mList == null || mList.size() == 0)
					progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "全部菜单数据=="+result);
				progressBar.setVisibility(View.GONE);
				// A reply that arrives after the fragment has detached is dropped, since the
				// Toasts below need an activity.
				if (getActivity() == null) {
					return;
				}
				if (NaNN.isNotNull(result)) {
					try {
						JSONObject reJson = new JSONObject(result);
						// flag "0" means success, and any other flag shows the server's err text.
						// A missing key makes getString throw JSONException, which is reported as
						// an exception.
						if("0".equals(reJson.getString("flag"))){
							String json = reJson.getString("data");
							if(NaNN.isNotNull(json)){
								JSONArray array = new JSONArray(json);
								// Old entries are cleared only once a valid data array is in hand,
								// so a failed refresh keeps the menu already shown.
								mList.clear();
								for(int i=0;i<array.length();i++){
									// Each array element is read back as a JSON string and mapped
									// onto a MultiLevelMenuBean.
									MultiLevelMenuBean bean = JsonUtils.fromJson(array.getString(i),MultiLevelMenuBean.class);
									mList.add(bean);
								}
								// Notification goes through the handler, so the adapter is told
								// after this callback returns.
								handler.sendEmptyMessage(GET_MENU_SUCCESS);
								
							}else{
								Toast.makeText(getActivity(), "获取菜单为空！", Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(getActivity(), reJson.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						Toast.makeText(getActivity(), "获取菜单异常！", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getActivity(), "获取菜单失败！", Toast.LENGTH_LONG).show();
				}
            }
		};
		task.execute();
	}
	

	private List<MultiLevelMenuBean> mList = new  ArrayList<MultiLevelMenuBean>();
	private MultiMenuListAdapter adapter;
	private ListView menuListView;
	private ProgressBar progressBar; 
	private ImageView cehua_log;
	private LinearLayout fail;
	private SharedPreferences share;

	/**
	 * 显示重新加载
	 */
	private void showLoadMenu(){
		fail.setVisibility(View.VISIBLE);
		fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mList != null && mList.size() > 0) {
					mList.clear();
				}
				loadDictMenu();
			}
		});
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case GET_MENU_SUCCESS:
			// Tells the list to redraw from the refilled mList.
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		return false;
	}
}
