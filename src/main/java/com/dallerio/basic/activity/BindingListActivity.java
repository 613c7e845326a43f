/*
 * Shows the visit numbers bound to the signed-in user and lets them bind more. On creation it
 * fetches the bound list from the server, but only when the user has a security id. It parses each
 * entry into a BindingBean and appends it to the list handed to the adapter, then handler message
 * 1 refreshes the list view and the heading text. Tapping the bind button opens BindingPidActivity
 * for a result. A successful result replaces the list contents with the beans it returns and
 * triggers the same refresh.
 */
package com.dallerio.basic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.adapter.BindingAdapter;
import com.dallerio.basic.bean.BindingBean;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* 描述：里表
 */
public class BindingListActivity extends ActivitySupport implements Handler.Callback,
		View.OnClickListener {
	
	/**
	 * Backing data passed to BindingAdapter in initViews. It is filled by initData and replaced by
	 * onActivityResult, and each change is followed by handler message 1 so the adapter is told to
	 * redraw.
	 */
	private List<BindingBean> list = new ArrayList<BindingBean>();

	private TextView binding_btn,text;
	private ListView binding_pid_listview;
	private Handler handler;
	private BindingAdapter adapter = null;
	// 请求码
	private final int BINDING_REQUEST = R.dimen.abc_action_bar_stacked_tab_max_width;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_binding_list);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("绑定就诊号");
		
		ImageButton ib_back = (ImageButton) findViewById(R.id.backImg);
		ib_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// initViews must run first: the else branch writes to text, and the initData callback
		// relies on handler and the adapter already being set.
		initViews();
		// Without a security id no request is sent, and the screen shows only the not-bound
		// notice.
		if(NaNN.isNotNull(getUserInfo().getSecurityUserBaseinfoId()))
			initData();
		else{
			text.setText("您未绑定就诊号");
			Toast.makeText(this, "您还未绑定就诊号！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Posts verb getBindingPids for the user's security id. The reply is JSON with a flag, where
	 * "0" means success and carries a data array of bean objects; any other flag shows the err
	 * text.
	 */
	private void initData(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getBindingPids");
		map.put("securityId", getUserInfo().getSecurityUserBaseinfoId());
		map.put("deviceType","android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/baseFunctionAction.do";
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				BindingListActivity.this.startProgressDialog();

			}

			@Override
			protected void onPostExecute(String result) {

				Log.e("查询绑定pid", result);
				BindingListActivity.this.stopProgressDialog();
				
				Date date = new Date();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(BindingListActivity.this,
							"查询绑定pid失败！", Toast.LENGTH_LONG).show();

				} else {

					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							JSONArray array = jo.getJSONArray("data");
							// Entries are appended without clearing, so anything already in the
							// list stays ahead of the server's entries. An empty data array shows
							// a notice and sends no refresh message.
							if(array!=null && array.length()>0){
								for(int i=0;i<array.length();i++){
									BindingBean bean = JsonUtils.fromJson(array.getString(i), BindingBean.class);
									list.add(bean);
								}
								handler.sendEmptyMessage(1);
								
							}else{
								Toast.makeText(
										BindingListActivity.this,
										"查询绑定信息为空！", Toast.LENGTH_LONG)
										.show();
							}
							
						} else {
							Toast.makeText(BindingListActivity.this,
									jo.getString("err"), Toast.LENGTH_LONG)
									.show();
						}

					} catch (Exception e) {
						// Any JSON error, including a missing flag, data or err key, ends here and
						// only shows a toast; the list is left as it was.
						Toast.makeText(BindingListActivity.this,
								"查询绑定pid异常", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}

				}

			}

		};
		task.execute();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		binding_btn = (TextView) findViewById(R.id.binding_btn);
		binding_btn.setOnClickListener(this);

		binding_pid_listview = (ListView) findViewById(R.id.binding_pid_listview);
		// The handler takes this activity as its callback, so each sent message is handled by
		// handleMessage on the thread that ran onCreate.
		handler = new Handler(this);
		adapter = new BindingAdapter(this.list, getApplicationContext());
		binding_pid_listview.setAdapter(adapter);
		
		text = (TextView) findViewById(R.id.text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.binding_btn: {
			Intent bindingIntent = new Intent(this, BindingPidActivity.class);
			// The chosen numbers come back in onActivityResult under this same request code.
			startActivityForResult(bindingIntent, BINDING_REQUEST);
			break;
		}
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 1 is the only case. Returning false lets the Handler's own handleMessage run as
		// well, which does nothing for a plain Handler.
		switch (msg.what) {
		case 1:
			text.setText("已绑定的就诊号");
			adapter.notifyDataSetChanged();
			break;
		}
		return false;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case BINDING_REQUEST: {
			if (resultCode == Activity.RESULT_OK) {
				try {
					// Expects the serializable ArrayList that BindingPidActivity stores under
					// bindingBeans. A null intent or missing extras throws here and is only
					// logged.
					Bundle bundle = data.getExtras();
					@SuppressWarnings("unchecked")
					ArrayList<BindingBean> bindingBeans = (ArrayList) bundle.getSerializable("bindingBeans");
					// An empty or missing list leaves the current entries untouched. Otherwise
					// they are replaced wholesale, not merged.
					if (bindingBeans!=null && bindingBeans.size()>0) {
						list.clear();
						for(BindingBean bindingBean : bindingBeans){
							list.add(bindingBean);
						}
						handler.sendEmptyMessage(1);
					}
					
				} catch (Exception e) {
					Log.e("绑定返回异常", "");
					e.printStackTrace();
				}
			}

			break;
		}


		}
	}

}
