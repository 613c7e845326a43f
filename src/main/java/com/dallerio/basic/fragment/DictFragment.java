/*
 * Shows a grid of menu entries fetched from the server and opens the screen each entry points to.
 * onActivityCreated reads the "userInfo" preferences and calls initView, which binds the views and
 * starts loadDictMenu. The load task turns the reply's data into MenuDictDetail objects kept in
 * list, which the adapter and the click listener both read by position. A click on an entry
 * flagged for login, made while no userId is stored, goes to LoginActivity; any other click tries
 * to start the class named by menuTarget and falls back to HttpsWebViewActivity when that throws.
 * An empty reply or an empty data list shows a tap-to-retry panel through showLoadMenu.
 */
package com.dallerio.basic.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.adapter.DictGridViewAdapter;
import com.dallerio.basic.bean.json.MenuDictDetail;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.PropertiesUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类
 */
@SuppressLint("InflateParams")
public class DictFragment extends BaseFragment {
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Set before initView runs, because the grid's click listener reads userId from these
		// preferences on every login-flagged click.
		share=this.getActivity().getApplicationContext()
				.getSharedPreferences("userInfo", 
						Context.MODE_PRIVATE);
		
		// 初始化
		initView(getView());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with a null parent, so the layout root's params are not resolved against
		// container; the class-level InflateParams suppression covers that lint warning.
		return inflater.inflate(R.layout.basic_dict, null);
	}
	
	/**
	 * Most lookups go through getView() and menuFirst goes through v; they are the same view
	 * because onActivityCreated passes getView().
	 */
	private void initView(View v) {
		fail =(LinearLayout)getView().findViewById(R.id.fail_load_img);
		title = (TextView) getView().findViewById(R.id.title);
		progressBar = (ProgressBar)getView().findViewById(R.id.dict_progress);
		backImg = (ImageButton)getView().findViewById(R.id.backImg);
		backImg.setVisibility(View.GONE);
		
		title.setText("分类");
		menuFirst = (GridView)v.findViewById(R.id.menuFirst);
		
		loadDictMenu();
	}
	
	/**
	 * 加载一级菜单
	 */
	private void loadDictMenu() {
		// Hides the retry panel first, so a retry started from showLoadMenu begins with the panel
		// gone.
		fail.setVisibility(View.GONE);
		Map<String,String> map =new HashMap<String, String>();
		map.put("isFlatMenu", "4");
		map.put("verbId", "findAllMenuList");
		map.put("displayType", PropertiesUtil.getProperty("MENU_DISPLAY_TYPE"));
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_SERVER_ROOT + "/home.do";
		
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map, mActivity) {
			
			@Override
			protected void onPreExecute() {
				// The spinner appears only when nothing is loaded yet; a retry clears list first,
				// so the spinner shows again.
				if (DictFragment.this.list == null || DictFragment.this.list.size() == 0)
					progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(String result) {
				progressBar.setVisibility(View.GONE);
				// An empty result is treated as a failed load and offers the retry panel.
				if (StringUtil.isEmpty(result)) {
					showLoadMenu();
				} else {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					// The cast expects the reply's data to be a list of maps, one map per menu
					// entry.
					List<Map<String, Object>> maplist = (List<Map<String, Object>>) reJson.getData();
					if(maplist!=null&&maplist.size()>0){
						// Each successful load builds a new list and a new adapter together, so
						// the adapter and the click listener, which reads the field, see the same
						// entries.
						list = new ArrayList<MenuDictDetail>();
						for (int i = 0; i < maplist.size(); i++) {
							Map<String, Object> map = maplist.get(i);
							MenuDictDetail m = new MenuDictDetail();
							m.setMenuId((String)map.get("menuId"));
							m.setMenuDetail((String)map.get("menuDetail"));
							m.setMenuIcon((String)map.get("menuIcon"));
							m.setMenuTarget((String)map.get("menuTarget"));
							m.setMenuUrl((String)map.get("menuUrl"));
							// Unlike the other fields, this value must come out of the parsed JSON
							// as a Long (or null), or the cast throws.
							m.setEndLevelFlag((Long)map.get("endLevelFlag"));
							m.setMenuLevel((String)map.get("menuLevel"));
							m.setParentId((String)map.get("parentId"));
							m.setLoginFlag((String)map.get("loginFlag"));//登陆标志 1验证用户登录 
							list.add(m);
						}
						mAdapter = new DictGridViewAdapter(list, getActivity());
						menuFirst.setAdapter(mAdapter);
						menuFirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
								if (mAdapter != null) {
									// Only the exact string "1" requires login; a null or any
									// other flag takes the no-login branch below.
									if("1".equals(list.get(position).getLoginFlag())){
										String userId = share.getString("userId", null);
										// With no stored userId, the entry's target class name and
										// URL go to LoginActivity's static setters before it
										// starts, and nothing else opens from this click.
										if(NaNN.isNull(userId)){
											LoginActivity.setClazz(list.get(position).getMenuTarget());
											LoginActivity.setUrl(list.get(position).getMenuUrl());
											
											startActivity(new Intent(getActivity()
													.getApplicationContext(), LoginActivity.class));
											Utils.show(getActivity().getApplicationContext(),"您还未登录，请先登录后再操作");
										}else{
											MenuDictDetail mdd = list.get(position);
											// An entry with neither a target nor a URL does
											// nothing when clicked.
											if (NaNN.isNotNull(list.get(position).getMenuTarget()) || NaNN.isNotNull(list.get(position).getMenuUrl())) {
												
												Intent intent = new Intent();
												try {
													// A null or unknown class name makes Class.forName
													// throw, which sends the click to the web-view
													// fallback in the catch block; this is how URL-only
													// entries get opened.
													Class<?> targetClass = (Class<?>) Class.forName(mdd.getMenuTarget());
													intent.setClass(DictFragment.this.getActivity(), targetClass);
													if (StringUtil.notEmpty(mdd.getMenuUrl())) {
														// 拼接参数
														String url;  
														// Appends the device and tenant parameters with the
														// right separator: "a.do" becomes
														// "a.do?deviceType=android&tenantId=T", and
														// "a.do?x=1" becomes
														// "a.do?x=1&deviceType=android&tenantId=T".
														if(list.get(position).getMenuUrl().contains("?"))
															 url = list.get(position).getMenuUrl()
																+ "&deviceType=android&tenantId="
																+ PropertiesUtil.getProperty("TENANT_ID");
														else
															 url = list.get(position).getMenuUrl()
																+ "?deviceType=android&tenantId="
																+ PropertiesUtil.getProperty("TENANT_ID");
														
														// Any URL that contains "http" anywhere is passed as
														// is; any other is treated as relative, so
														// "/news.do?..." becomes AREA_API_SERVER_ROOT +
														// "/news.do?...".
														if(url.contains("http")){
															intent.putExtra("urlAddress", url);
														}else {
															intent.putExtra("urlAddress", Constant.AREA_API_SERVER_ROOT + url);
														}
													}
													
													DictFragment.this
															.startActivity(intent);
												} catch (Exception e) {
													// This catches a failed class lookup and also any
													// runtime failure from startActivity; the same URL
													// is then opened in HttpsWebViewActivity, and an
													// entry with no URL just stops here.
													e.printStackTrace();
													if (StringUtil.isEmpty(list.get(position).getMenuUrl()))
														return;
													Intent in = new Intent();
													in.setClass(getActivity(),HttpsWebViewActivity.class);
													String url;
													if(list.get(position).getMenuUrl().contains("?"))
														 url = list.get(position).getMenuUrl()+ "&deviceType=android&tenantId="
															+ PropertiesUtil.getProperty("TENANT_ID");
													else
														 url = list.get(position).getMenuUrl()+ "?deviceType=android&tenantId="
															+ PropertiesUtil.getProperty("TENANT_ID");
													
													if(url.contains("http"))
														in.putExtra("urlAddress", url);
													else 
														in.putExtra("urlAddress", Constant.AREA_API_SERVER_ROOT+ url);
												
													DictFragment.this.startActivity(in);
												}
											}
											
										}
									}else{
										// 无需登录的功能项
										if (NaNN.isNotNull(list.get(position).getMenuTarget()) || NaNN.isNotNull(list.get(position).getMenuUrl())) {
											Intent intent = new Intent();
											try {
												// Same resolution as the logged-in branch: the named
												// class is tried first, and an exception falls
												// through to the web view.
												Class<?> targetClass = (Class<?>) Class.forName(list.get(position).getMenuTarget());
												intent.setClass(DictFragment.this.getActivity(), targetClass);
												if (StringUtil.notEmpty(list.get(position).getMenuUrl())) {
													// 拼接参数
													String url;  
													if(list.get(position).getMenuUrl().contains("?"))
														 url = list.get(position).getMenuUrl()
															+ "&deviceType=android&tenantId="
															+ PropertiesUtil.getProperty("TENANT_ID");
													else
														 url = list.get(position).getMenuUrl()
															+ "?deviceType=android&tenantId="
															+ PropertiesUtil.getProperty("TENANT_ID");
													
													if(url.contains("http")){
														intent.putExtra("urlAddress", url);
													}else {
														intent.putExtra("urlAddress", Constant.AREA_API_SERVER_ROOT + url);
													}
												}
												DictFragment.this.startActivity(intent);
												
											} catch (Exception e) {
												e.printStackTrace();
												// A target that cannot be started and has no URL
												// leaves the click with no effect.
												if (StringUtil.isEmpty(list.get(position).getMenuUrl()))
													return;
												Intent in = new Intent();
												in.setClass(getActivity(),HttpsWebViewActivity.class);
												String url;
												if(list.get(position).getMenuUrl().contains("?"))
													 url = list.get(position).getMenuUrl()+ "&deviceType=android&tenantId="
														+ PropertiesUtil.getProperty("TENANT_ID");
												else
													 url = list.get(position).getMenuUrl()+ "?deviceType=android&tenantId="
														+ PropertiesUtil.getProperty("TENANT_ID");
												
												if(url.contains("http"))
													in.putExtra("urlAddress", url);
												else 
													in.putExtra("urlAddress", Constant.AREA_API_SERVER_ROOT+ url);
											
												DictFragment.this.startActivity(in);
											}
										}
									}
								}
							}
						});
					}else{
						// A reply with no data or an empty list counts as a failure, the same as
						// an empty result.
						showLoadMenu();
					}
				} 
			}
		};
		task.execute();
	}
	
	/**
	 * 显示重新加载
	 */
	private void showLoadMenu(){
		// Each call sets a new click listener in place of the previous one, so repeated failures
		// never stack retries.
		fail.setVisibility(View.VISIBLE);
		fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing list makes onPreExecute show the spinner again for the retry.
				if (list != null && list.size() > 0) {
					list.clear();
				}
				loadDictMenu();
			}
		});
		
	}
	
	/**菜单列表对象**/
	private List<MenuDictDetail> list;
	private DictGridViewAdapter mAdapter;
	private GridView menuFirst;
	private ProgressBar progressBar; 
	private TextView title;
	private ImageButton backImg;
	private LinearLayout fail;
	private SharedPreferences share;
}
