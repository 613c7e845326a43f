/*
 * Shows the list of question types for one of two quiz menus, chosen by the "menuid" argument, and
 * lets the user open a type's questions, an answer-record screen or a saved-questions screen.
 * onActivityCreated reads the argument, binds the activity's title-bar and list views, wires one
 * shared click listener and calls getList. getList fetches the types from QuestionAction.do and
 * rebuilds the adapter when the reply arrives. The same listener is handed to the adapter, so row
 * clicks, the title-bar button and the back image all route through its view-id switch.
 */
package com.dallerio.communityhealthservice.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.common.Constant;
import com.dallerio.healthattainmenttest.activity.HealthAttainmentAnswerRecordActivity;
import com.dallerio.healthattainmenttest.activity.HealthAttainmentAnswerSubjectActivity;
import com.dallerio.healthattainmenttest.activity.HealthAttainmentSubjectCollectionActivity;
import com.dallerio.healthattainmenttest.adapter.HealthAttainmentTestListAdapter;
import com.dallerio.selftest.bean.SelfTestSubjectBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthTestFragment extends BaseFragment
{
    private ListView attainmenttestList;
    private HealthAttainmentTestListAdapter adapter;
    private ImageView backimg;
    private TextView title;
    private ImageView news_add;
    private ImageView share_btn;
    /**
     * Popup opened by the title-bar button; it is replaced on every morePopup call, and the menu
     * handlers and dismiss logic close it through this field.
     */
    public PopupWindow pop;
    /**
     * Question types from the last successful load. getList clears and refills this same list, and
     * the click listener indexes it by row position, so it must stay in step with what the adapter
     * shows.
     */
    private List<SelfTestSubjectBean> pTestQuestionTypeList = new ArrayList<SelfTestSubjectBean>();
    /**
     * Quiz selector from the fragment arguments. The literacy-test value picks the health-literacy
     * title and testType 1; any other value, null included, picks the first-aid title and testType
     * 2.
     */
    private String menuid;
    public View thisview;
    
    @Override
    public void onResume()
    {
        super.onResume();
        // The adapter is only created by a successful load. On the first resume, which follows
        // onActivityCreated while its request is still pending, no second request is sent; later
        // resumes, such as returning from a quiz screen, refresh the list.
        if (adapter != null) {
            getList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated without a parent; the views are later found through the activity, which only
        // works once this view is attached to it.
        return inflater.inflate(R.layout.health_attainment_testlist, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        thisview = LayoutInflater.from(mActivity).inflate(R.layout.health_attainment_testlist, null);
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle, though "menuid" itself may be absent.
        menuid = getArguments().getString("menuid");
        // Order matters: initListener attaches to views that initView looks up, and getList's
        // reply uses attainmenttestList.
        initView();
        initListener();
        getList();
    }
    
    private void initView()
    {
        this.attainmenttestList = (ListView) this.mActivity.findViewById(R.id.attainmenttestList);
        // news_add and share_btn are both looked up by R.id.share_btn, so they refer to the same
        // title-bar view and share one background and listener.
        news_add = (ImageView) this.mActivity.findViewById(R.id.share_btn);
        news_add.setBackgroundResource(R.drawable.news_add);
        title = (TextView) this.mActivity.findViewById(R.id.title);
        if(menuid != null && "素养测试".equals(menuid)){
        	title.setText("健康素养测试");
        }else{
        	title.setText("急救知识");
        }
        backimg = (ImageView) this.mActivity.findViewById(R.id.backImg);
        share_btn = (ImageView) this.mActivity.findViewById(R.id.share_btn);
        share_btn.setVisibility(View.VISIBLE);
        share_btn.setBackgroundResource(R.drawable.news_add);
        
    }
    
    private void initListener()
    {
        news_add.setOnClickListener(listOnClickListener);
        backimg.setOnClickListener(listOnClickListener);
        share_btn.setOnClickListener(listOnClickListener);
    }
    
    private void morePopup(View v)
    {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.attainmenttest_menu_popupwindow, null);
        TextView record = (TextView) view.findViewById(R.id.record);
        TextView collection = (TextView) view.findViewById(R.id.collection);
        
        record.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.e("TAG","点击答题纪录");
                Intent intent = new Intent(HealthTestFragment.this.mActivity, HealthAttainmentAnswerRecordActivity.class);
                intent.putExtra("menuid", menuid);
                startActivity(intent);
                pop.dismiss();
            }
        });
        
        collection.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.e("TAG","点击题目收藏");
                Intent intent = new Intent(HealthTestFragment.this.mActivity, HealthAttainmentSubjectCollectionActivity.class);
                intent.putExtra("menuid", menuid);
                startActivity(intent);
                pop.dismiss();
            }
        });
        
        // The popup is a third of the display width, e.g. 360 px on a 1080 px screen, and as tall
        // as its content.
        int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        pop = new PopupWindow(view,width/3 , ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setContentView(view);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // A transparent background drawable lets the popup window dismiss itself on outside
        // touches and the back key.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity while the menu is open; the dismiss
        // listener below sets it back to 1.
        lp.alpha = 0.7f;
        mActivity.getWindow().setAttributes(lp);
        pop.showAsDropDown(v);
        // Any dismissal, whether from a menu choice, an outside touch or back, runs this listener,
        // so the dimming is undone however the menu closes.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss()
            {
                WindowManager.LayoutParams lp = HealthTestFragment.this.mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                HealthTestFragment.this.mActivity.getWindow().setAttributes(lp);
                pop.dismiss();
            }
        });
        
        pop.setTouchInterceptor(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // ACTION_OUTSIDE arrives because the popup is outside-touchable; consuming it
                // closes the menu, while other touches fall through to the menu items.
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    pop.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void getList(){
        // Request parameters: the current user, the verb for the question-type query, testType 1
        // for the literacy menu and 2 otherwise, and status 1.
        Map<String,String> map = new HashMap<String, String>();
        map.put("phoneUserId", this.getUserInfo().getUserId());
        map.put("verbId", "questionTypeList");
        Log.e("TAG", "菜单id===" + menuid);
        if("素养测试".equals(menuid)){
        	map.put("testType", "1");
        }else{
        	map.put("testType", "2");
        }
        map.put("status", "1");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/QuestionAction.do";
        Log.e("TAG", "自评自测题目界面URL===="+httpUrl);
        new HttpsGetDataTask(httpUrl, map, mActivity)
        {
            @Override
            protected void onPreExecute()
            {
                
            }
            
            @Override
            protected void onPostExecute(String result)
            {
            	Log.e("TAG", "健康素养测试题目列表json=="+result);
                // A null or blank reply only logs a failure and leaves the current list untouched.
                if (result != null && !"".equals(result.trim()))
                {
                	
                    ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
                    // When the reply does not map to ReJson or has no data, the list is emptied
                    // and a toast is shown. Parsing still continues below, where a missing "data"
                    // array throws JSONException and ends the handler in the catch.
                    if (null == reJson || reJson.getData() == null) {
                        Toast.makeText(HealthTestFragment.this.mActivity, "数据为空！", Toast.LENGTH_LONG).show();
                        pTestQuestionTypeList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    try {
                   	 JSONObject jo = new JSONObject(result);
		             JSONArray ja = jo.getJSONArray("data");
		             // flag is read as an Object, so only a JSON string "0" counts as success. Any
		             // other flag shows the server's "err" text.
		             Object flag = jo.get("flag");
		                if("0".equals(flag)){
		                	if(pTestQuestionTypeList.size() > 0){
		                		pTestQuestionTypeList.clear();
		                	}	
		                	// An empty data array leaves the list cleared but builds no new
		                	// adapter.
		                	if(ja !=null && ja.length() >0){
			                    for(int i = 0 ;i < ja.length();i++){
			                    	SelfTestSubjectBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), SelfTestSubjectBean.class);
			                    	pTestQuestionTypeList.add(selfBean);
			                    		}
			                    // A fresh adapter is built over the same list on every non-empty
			                    // load. It receives listOnClickListener so its rows report clicks
			                    // back to this fragment.
			                    adapter = new HealthAttainmentTestListAdapter(HealthTestFragment.this.mActivity, pTestQuestionTypeList, listOnClickListener);
			                    attainmenttestList.setAdapter(adapter);
			                    Log.e("TAG","数据适配完毕");
			                    adapter.notifyDataSetChanged();
		                	}
		                }else{
		                	 Toast.makeText(HealthTestFragment.this.mActivity, jo.getString("err"), Toast.LENGTH_LONG).show();
		                }
                   } catch (JSONException e) {
                   }
                }else{
                	Log.e("TAG","查询失败");
                }
            }

        }.execute();
    }

    
    /**
     * One listener serves the title bar, the back image and the list rows, dispatching on the
     * clicked view's id.
     */
    private final View.OnClickListener listOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int vID = v.getId();
            if (vID == R.id.attainmenttest_rl) {
                // Rows carry their index into pTestQuestionTypeList as an Integer tag; a row
                // without a tag would fail on unboxing here.
                int position = (Integer)v.getTag();                    
                //跳转到题目界面HealthAttainmentAnswerSubjectActivity
                Intent intent =new Intent(HealthTestFragment.this.mActivity, HealthAttainmentAnswerSubjectActivity.class);
                // The chosen type's id and name are what the question screen receives.
                intent.putExtra("typeid", pTestQuestionTypeList.get(position).typeId);
                intent.putExtra("typename", pTestQuestionTypeList.get(position).typeName);
                startActivity(intent);
            }else if(vID == R.id.share_btn){
                //1.题目收藏跳转到题目收藏列表
                //2.答题纪录跳转到答题纪录列表
            	morePopup(v);
            	
            }else if(vID == R.id.backImg){
                //返回到上一个界面
                HealthTestFragment.this.mActivity.finish();
            }
        }
    };
}
