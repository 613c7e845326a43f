/*
 * Shows a list of menu groups, where each row holds a parent title and a GridView of its child
 * menus, and turns a tap on a child into an activity launch. Each getView call builds a new
 * MultiMenuGridViewAdapter and a new click listener over that row's menus. Entries whose loginFlag
 * is "1" depend on a "userId" cached in the shared preferences; without one, the user goes to
 * LoginActivity carrying the intended class and URL. Otherwise the target class is loaded by name
 * and started, and HttpsWebViewActivity shows the URL when that class cannot be loaded or started.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.bean.MenuDetailBean;
import com.dallerio.basic.bean.MultiLevelMenuBean;
import com.dallerio.common.Constant;
import com.dallerio.util.NaNN;
import com.dallerio.util.PropertiesUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MultiMenuListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Read only inside the click handlers, for the "userId" key; nothing here writes to it.
	 */
	private SharedPreferences share;
	private List<MultiLevelMenuBean> list = new ArrayList<MultiLevelMenuBean>();
	private LayoutInflater inflater;
	
	public MultiMenuListAdapter(List<MultiLevelMenuBean> list,
			Context context, SharedPreferences share) {
		// Replaces the empty default with the caller's list by reference, so a null argument would
		// make getCount throw.
		this.list = list;
		this.context = context;
		this.share = share;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = this.inflater.inflate(
					R.layout.basic_multilevelmenu_item, null);
			// 初始化布局中的布局及控件
			holder = new ViewHolder();
			holder.parentMenuText = (TextView) convertView.findViewById(R.id.parentMenuText);
			holder.menuGridView = (GridView) convertView.findViewById(R.id.menuGridView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//获取列表数据
		holder.parentMenuText.setText(list.get(position).getParentMenuBean().getMenuDetail());
		final List<MenuDetailBean> menus = list.get(position).getMenus();
		// A fresh grid adapter is set on every bind, so a recycled row never keeps the previous
		// row's child menus.
		MultiMenuGridViewAdapter adapter = new MultiMenuGridViewAdapter(menus, context);
		holder.menuGridView.setAdapter(adapter);
		// The listener is also replaced on every bind and captures this row's final menus list;
		// its own position parameter is the grid cell index and shadows the row position.
		holder.menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only an exact "1" takes the login-gated path; any other value, including null,
				// goes straight to the ungated branch below.
				if("1".equals(menus.get(position).getLoginFlag())){
					//获取缓存用户ID
					String userId = share.getString("userId", null);
					MenuDetailBean mdd = menus.get(position);
					// When a userId exists, the else-if below runs instead, and only if the entry
					// has a target or a URL; with neither, the tap does nothing.
					if (NaNN.isNull(userId)) {
						Intent loginIntent = new Intent(context.getApplicationContext(),
								LoginActivity.class);
						// The target class name is passed as the "className" extra only when it is
						// present.
						if (NaNN.isNotNull(mdd.getMenuTarget())) {
							// 登录跳转的类
							loginIntent.putExtra("className", mdd.getMenuTarget());
						}
						if (NaNN.isNotNull(mdd.getMenuUrl())) {
							String url ;
							// The tenant parameters are joined with "&" if the URL already has a
							// query and with "?" otherwise; for example, "news/list?id=3" becomes
							// "news/list?id=3&deviceType=android&tenantId=" followed by the
							// TENANT_ID property.
							if(mdd.getMenuUrl().contains("?")){
								url = mdd.getMenuUrl() + "&deviceType=android&tenantId="
										+ PropertiesUtil.getProperty("TENANT_ID");
							}else{
								url = mdd.getMenuUrl() + "?deviceType=android&tenantId="
										+ PropertiesUtil.getProperty("TENANT_ID");
							}
							// Any URL containing "http" (which includes https) is used as is;
							// anything else, such as "news/list?...", is prefixed with
							// Constant.AREA_API_SERVER_ROOT. The login path stores it as "jumpUrl"
							// and the launch paths as "urlAddress".
							if (url.contains("http")) {
								loginIntent.putExtra("jumpUrl", url);
							} else {
								loginIntent.putExtra("jumpUrl", Constant.AREA_API_SERVER_ROOT + url);
							}
						}
						context.startActivity(loginIntent);
						Utils.show(
								context,
								"您还未登录，请先登录后再操作！");
					} else if (NaNN
							.isNotNull(menus.get(position).getMenuTarget())
							|| NaNN
							.isNotNull(menus.get(
									position).getMenuUrl())) {
							// 根据获取的数据进行页面跳转
							Intent intent = new Intent();
							try {
								// A null or unknown class name makes forName throw, which sends
								// control to the catch block and its web-view fallback, where the
								// URL is built again.
								Class<?> clazz = Class.forName(mdd.getMenuTarget());
								intent.setClass(context, clazz);
								if (StringUtil.notEmpty(mdd.getMenuUrl())) {
									String url ;
									if(menus
											.get(position).getMenuUrl().contains("?")){
										url =  menus
												.get(position).getMenuUrl() + "&deviceType=android&tenantId="
												+ PropertiesUtil.getProperty("TENANT_ID");
									}else{
										url =  menus
												.get(position).getMenuUrl() + "?deviceType=android&tenantId="
												+ PropertiesUtil.getProperty("TENANT_ID");
									}
									
									if (url.contains("http")) {
										intent.putExtra("urlAddress",
												url);
									} else {
										intent.putExtra("urlAddress",
												Constant.AREA_API_SERVER_ROOT + url);

									}
								}
								// A failure here, such as an activity that cannot be found, is
								// also caught and falls back to the web view.
								context.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
								// With no URL there is nothing to show in the fallback, so the tap
								// ends after the stack trace is printed.
								if (!StringUtil.notEmpty(menus.get(position).getMenuUrl())) {
									return;
								}
								

								Intent in = new Intent();
								in.setClass(context, HttpsWebViewActivity.class);
								String url ;
								if(menus.get(position).getMenuUrl().contains("?")){
									url = menus.get(position).getMenuUrl() + "&deviceType=android&tenantId="
											+ PropertiesUtil.getProperty("TENANT_ID");
								}else{
									url = menus.get(position).getMenuUrl() + "?deviceType=android&tenantId="
											+ PropertiesUtil.getProperty("TENANT_ID");
								}
								if (url.contains("http")) {
									in.putExtra("urlAddress", url);
								} else {
									in.putExtra("urlAddress",
											Constant.AREA_API_SERVER_ROOT + url);
								}
								context.startActivity(in);
							}
					} 
				}else{
					// Entries without the login flag follow the same launch and fallback steps as
					// the logged-in branch, without reading the preferences.
					if (NaNN.isNotNull(menus.get(position).getMenuTarget())
							|| NaNN
									.isNotNull(menus.get(position).getMenuUrl())) {
						// 根据获取的数据进行页面跳转
						Intent intent = new Intent();
						try {
							Class<?> clazz = Class.forName(menus.get(position).getMenuTarget());
							intent.setClass(context, clazz);
							if (StringUtil.notEmpty(menus.get(position).getMenuUrl())) {
								String url ;
								if(menus
										.get(position).getMenuUrl().contains("?")){
									url =  menus
											.get(position).getMenuUrl() + "&deviceType=android&tenantId="
											+ PropertiesUtil.getProperty("TENANT_ID");
								}else{
									url =  menus
											.get(position).getMenuUrl() + "?deviceType=android&tenantId="
											+ PropertiesUtil.getProperty("TENANT_ID");
								}
								if (url.contains("http")) {
									intent.putExtra("urlAddress",
											url);
								} else {
									intent.putExtra("urlAddress",
											Constant.AREA_API_SERVER_ROOT + url);

								}
							}
							context.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							if (!StringUtil.notEmpty(menus.get(position).getMenuUrl())) {
								return;
							}
							

							Intent in = new Intent();
							in.setClass(context, HttpsWebViewActivity.class);
							String url ;
							if(menus.get(position).getMenuUrl().contains("?")){
								url = menus.get(position).getMenuUrl() + "&deviceType=android&tenantId="
										+ PropertiesUtil.getProperty("TENANT_ID");
							}else{
								url = menus.get(position).getMenuUrl() + "?deviceType=android&tenantId="
										+ PropertiesUtil.getProperty("TENANT_ID");
							}
							if (url.contains("http")) {
								in.putExtra("urlAddress", url);
							} else {
								in.putExtra("urlAddress",
										Constant.AREA_API_SERVER_ROOT + url);
							}
							context.startActivity(in);
						}
					}
				}
			}
		
		});
		
		return convertView;
	}

	
	/**
	 * Holds the row's views so that findViewById runs once per inflated row.
	 */
	static class ViewHolder {
		TextView parentMenuText;
		GridView menuGridView;
	}
}
