/*
 * Shows the help centre's common questions in a list and opens a detail screen for the one tapped.
 * After the layout and back button are set up, initViews attaches the item listener and loads the
 * entries through the queryHelp action. A successful, non-empty answer is parsed into
 * PhoneHelpCenterMaster objects, wrapped in a new HelpCenterAdapter and set on the list. Every
 * failure, including an empty data array, shows the same short toast and leaves the list empty.
 */
package com.dallerio.basic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.adapter.HelpCenterAdapter;
import com.dallerio.basic.bean.PhoneHelpCenterMaster;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpCenterActivity extends ActivitySupport implements Handler.Callback{

	private ListView mListView;
	private HelpCenterAdapter  mAdapter;
	private Handler handler;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_helpcenter_activity);
		// Built on the thread running onCreate, so any message it receives is handled there by
		// handleMessage.
		handler = new Handler(this);
		((TextView)findViewById(R.id.title)).setText("常见问题");
		ImageButton ib_back = (ImageButton) findViewById(R.id.backImg);
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpCenterActivity.this.finish();
			}
		});
		ib_back.setVisibility(View.VISIBLE);
		this.initViews();
	}
	
	private void initViews(){
		mListView = (ListView)findViewById(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// mAdapter stays null until a load succeeds, so a tap before then does nothing.
				if (mAdapter != null){
					// arg2 is the tapped row's position and indexes the adapter's list data. The
					// content and type name become the content and title extras that
					// HelpItemDetailActivity reads.
					String content = mAdapter.getListData().get(arg2).getPhoneHelpCenterConter();
					String title = mAdapter.getListData().get(arg2).getPhoneHelpCenterTypeName();
					Intent intent = new Intent(HelpCenterActivity.this,HelpItemDetailActivity.class);
					intent.putExtra("title", title);
					Log.e("content", content);
					intent.putExtra("content",content);
					HelpCenterActivity.this.startActivity(intent);
				}
			}
		});
		
		// Called last, after the list and its listener exist, so the result callback can set the
		// adapter on the list.
		loadHelpData();
	}
	
	
	private void loadHelpData(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "queryHelp");
		map.put("deviceType", "android");
		String httpUrl = Constant.BASE_INTERFACE_ADDRESS+"/baseFunctionAction.do";
		HttpsGetDataTask httpsGetDataTask = new HttpsGetDataTask(httpUrl, map,
				 HelpCenterActivity.this) {
			protected void onPreExecute() {
				HelpCenterActivity.this.startProgressDialog();
			}
			@Override
			protected void onPostExecute(String result) {
				HelpCenterActivity.this.stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(HelpCenterActivity.this, "获取帮助中心消息失败", Toast.LENGTH_SHORT ).show();
				} else {
					Log.e("result", result);
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							JSONArray array = jo.getJSONArray("data");
							List<PhoneHelpCenterMaster> helps = new ArrayList<PhoneHelpCenterMaster>();
							// An empty array gets the same toast as a failed request.
							if (array != null && array.length()>0) {
								for (int i = 0; i < array.length(); i++) {
									// Each array element is taken as a JSON string and mapped to
									// one PhoneHelpCenterMaster.
									PhoneHelpCenterMaster help = JsonUtils.fromJson(array.getString(i).toString(), PhoneHelpCenterMaster.class);
										helps.add(help);
								}
								mAdapter = new HelpCenterAdapter(helps,HelpCenterActivity.this);
								mListView.setAdapter(mAdapter);
							}else {
								Toast.makeText(HelpCenterActivity.this, "获取帮助中心消息失败", Toast.LENGTH_SHORT ).show();
							}
						} else {
							Toast.makeText(HelpCenterActivity.this, "获取帮助中心消息失败", Toast.LENGTH_SHORT ).show();
						}
					} catch (Exception e) {
						Toast.makeText(HelpCenterActivity.this, "获取帮助中心消息失败", Toast.LENGTH_SHORT ).show();
						Log.e("查询帮助中心异常！", e.getMessage());
						e.printStackTrace();
					}
				}

			}
		};

		httpsGetDataTask.execute();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Message 1 refreshes the adapter if it is already on the list, or attaches it if the
			// list has none yet. Nothing happens while mAdapter is null.
			if(mListView!=null && mAdapter != null){
				if(mListView.getAdapter()!=null){
					mAdapter.notifyDataSetChanged();
				}else{
					mListView.setAdapter(mAdapter);
				}
			}
			break;

		default:
			break;
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	
}
