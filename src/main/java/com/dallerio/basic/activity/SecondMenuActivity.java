/*
 * Two-pane menu screen: the left list holds entries fetched for the parentId extra of the
 * launching intent, and tapping one requests entries for the id returned by that item's
 * getParentId into the right list. Both lists use the same "dictMenu" request keyed by parentId
 * and are filled only when the reply's ret is 200. The intent must carry extras with "menuName"
 * for the title and "parentId". The last tapped left row is kept so its white highlight can be
 * moved to the next one.
 */
package com.dallerio.basic.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.adapter.Menu2Adapter;
import com.dallerio.basic.adapter.Menu3Adapter;
import com.dallerio.basic.bean.json.MenuDict;
import com.dallerio.basic.bean.json.MenuDictDetail;
import com.dallerio.util.GetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;

import java.util.List;

public class SecondMenuActivity extends ActivitySupport implements  Handler.Callback{
	private Handler handler;
	private TextView titleText;
	private ListView menu2;
	private ListView menu3;
	private List<MenuDictDetail> menu2List;
	private List<MenuDictDetail> menu3List;
	private Menu3Adapter mAdapter;
	/**
	 * Row last tapped in the left list, shown with a white background; null until the first tap.
	 */
	private View oldView;
	private ProgressBar progressBar_menu2;
	private ProgressBar progressBar_menu3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_secondmenu_activity);
		handler = new Handler(this);
		initViews();
	}
	private void initViews(){
		progressBar_menu2 = (ProgressBar) findViewById(R.id.menu2_load_progress);
		// The left spinner shows from the start and is hidden only by a reply with ret 200.
		progressBar_menu2.setVisibility(View.VISIBLE);
		progressBar_menu3= (ProgressBar) findViewById(R.id.menu3_load_progress);
		loadDataMenu2();
		this.titleText = (TextView) findViewById(R.id.title);
		ImageButton back = (ImageButton) findViewById(R.id.backImg);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		back.setVisibility(View.VISIBLE);
		// getExtras() returns null when the intent has no extras, which would throw here, so
		// callers must supply them.
		String title = getIntent().getExtras().getString("menuName");
		titleText.setText(title);
		menu2 = (ListView)findViewById(R.id.menu_2);
		menu3 = (ListView)findViewById(R.id.menu_3);
		menu2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(menu2List.get(arg2).getEndLevelFlag()!=Long.valueOf(0l)){
					loadDataMenu3(menu2List.get(arg2).getParentId());
				}
				// A newly tapped row turns white and the previous row gets its selector background
				// back; tapping the same row again changes nothing.
				if(oldView!=arg1){
					arg1.setBackgroundColor(Color.parseColor("#FFFFFF"));
					if(oldView!=null){
						oldView.setBackgroundResource(R.drawable.menu2_border_selector);
					}
				}
				oldView = arg1;
			}
		});
		menu3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
			}
		});
	}
	private void loadDataMenu3(String parenId){
		String jsonStr = "{\"parentId\":\""+ parenId +"\"}";
		new GetDataTask(jsonStr, "dictMenu", "attr") {
			@Override
			protected void onPreExecute() {
				// Shown before every request and hidden only by a reply with ret 200, so an empty
				// or failed reply leaves it visible.
				progressBar_menu3.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(String result) {
				if(!StringUtil.isEmpty(result)){
					MenuDict menuDict = JsonUtils.fromJson(result, MenuDict.class);
					if(menuDict==null){
					}else if(menuDict.getRet().equalsIgnoreCase("200")){
						progressBar_menu3.setVisibility(View.GONE);
						menu3List = menuDict.getMenuDict();
						// Each reply replaces the adapter, so the right pane only shows the result
						// of the latest completed request.
						menu3.setAdapter(new Menu3Adapter(menu3List, SecondMenuActivity.this));
					}
				}
			}
			
		}.execute();
	}
	
	private void loadDataMenu2(){
		String parentId = getIntent().getExtras().getString("parentId");
		String jsonStr = "{\"parentId\":\""+ parentId +"\"}";
		new GetDataTask(jsonStr, "dictMenu", "attr") {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if(!StringUtil.isEmpty(result)){
					MenuDict menuDict = JsonUtils.fromJson(result, MenuDict.class);
					if(menuDict==null){
					}else if(menuDict.getRet().equalsIgnoreCase("200")){
						progressBar_menu2.setVisibility(View.GONE);
						menu2List = menuDict.getMenuDict();
						menu2.setAdapter(new Menu2Adapter(menu2List, SecondMenuActivity.this));
					}
				}
			}
			
		}.execute();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

}
