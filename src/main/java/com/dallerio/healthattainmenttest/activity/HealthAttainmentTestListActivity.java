/*
 * Loads the list of question categories for one test from the server and shows them, so that
 * tapping a row opens the answering screen with that category's typeid and typename. The "menuid"
 * extra picks both the title and the testType sent: "1" for "素养测试", "2" for anything else. getList
 * runs from onCreate, and again on each resume once an adapter exists. Each response clears and
 * refills pTestQuestionTypeList. The share button opens a popup whose two entries start the record
 * and collection screens, passing menuid on. One click listener handles rows, the share button and
 * back.
 */
package com.dallerio.healthattainmenttest.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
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

/**
 * 健康素养测试 类
 *
 */
public class HealthAttainmentTestListActivity extends ActivitySupport {

    /** 自测自评主界面列表 */
    private ListView attainmenttestList;

    /**
     * The adapter is given this same list object, so it is cleared and refilled in place, and row
     * tags index into it.
     */
    private List<SelfTestSubjectBean> pTestQuestionTypeList = new ArrayList<>();

    /**
     * Stays null until the first response that has a non-empty data array; onResume reads that to
     * decide whether to refetch.
     */
    private HealthAttainmentTestListAdapter adapter;
    private TextView title;
    /**
     * news_add and share_btn are both looked up from R.id.share_btn, so they are the same view.
     */
    private ImageView backimg, news_add, share_btn;
    public View thisview;
    /** 弹窗 */
    public PopupWindow pop;

    private final View.OnClickListener listOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vID = v.getId();
            if (vID == R.id.attainmenttest_rl) {
                // The tag must be the row's Integer position or the cast fails. It indexes
                // pTestQuestionTypeList, so it only holds for the list the current adapter was
                // built on.
                int position = (int) v.getTag();
                Intent intent = new Intent(HealthAttainmentTestListActivity.this, HealthAttainmentAnswerSubjectActivity.class);
                intent.putExtra("typeid", pTestQuestionTypeList.get(position).typeId);
                intent.putExtra("typename", pTestQuestionTypeList.get(position).typeName);
                startActivity(intent);

            } else if (vID == R.id.share_btn) {

                morePopup(v);
            } else if (vID == R.id.backImg) {
                finish();
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Refetches only after a non-empty list has been shown; before that, the request started
        // in onCreate is the only load.
        if(adapter != null){
            getList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_attainment_testlist);
        thisview = LayoutInflater.from(this).inflate(R.layout.health_attainment_testlist, null);
        initView();
        initListener();
        getList();
    }

    private void initView() {
        attainmenttestList = (ListView) findViewById(R.id.attainmenttestList);
        news_add = (ImageView) findViewById(R.id.share_btn);
        news_add.setBackgroundResource(R.drawable.news_add);
        title = (TextView) findViewById(R.id.title);
        // Only the exact extra "素养测试" gives the health-literacy title. A missing or different
        // menuid gets the first-aid title, matching the testType chosen in getList.
        if(getIntent().getStringExtra("menuid") != null && "素养测试".equals(getIntent().getStringExtra("menuid"))){
            title.setText("健康素养测试");
        }else{
            title.setText("急救知识");
        }
        backimg = (ImageView) findViewById(R.id.backImg);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        share_btn.setVisibility(View.VISIBLE);
        share_btn.setBackgroundResource(R.drawable.news_add);

    }

    private void initListener() {
        news_add.setOnClickListener(listOnClickListener);
        backimg.setOnClickListener(listOnClickListener);
        share_btn.setOnClickListener(listOnClickListener);
    }

    /**
     * Builds the request parameters, runs HttpsGetDataTask against QuestionAction.do, and in
     * onPostExecute replaces pTestQuestionTypeList with the parsed categories.
     */
    public void getList() {
        Map<String,String> map = new HashMap<>();
        map.put("phoneUserId",getUserInfo().getUserId());
        map.put("verbId","questionTypeList");
        Log.e("TAG","菜单id==="+getIntent().getStringExtra("menuid"));
        // testType follows the same menuid test as the title: "1" for "素养测试", "2" for anything
        // else, including no extra.
        if(getIntent().getStringExtra("menuid") != null && "素养测试".equals(getIntent().getStringExtra("menuid"))){
            map.put("testType","1");
        }else {
            map.put("testType","2");
        }
        map.put("status","1");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/QuestionAction.do";
        Log.e("TAG", "自评自测题目界面URL====" + httpUrl);
        //执行网络请示
        new HttpsGetDataTask(httpUrl,map,this){
            //在开始执行背景任务前，执行
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }
            @Override
            protected void onPostExecute(String result) {
                Log.e("TAG", "健康素养测试题目列表json==" + result);
                // The dialog is closed before any branch is taken, so every outcome removes it,
                // including the empty and error ones.
                stopProgressDialog();
                // A null or blank body is only logged; the list and adapter keep what they showed
                // before.
                if (result == null || "".equals(result.trim())) {
                    Log.e("TAG", "查询失败");
                } else {
                    ReJson reJson = JsonUtils.fromJson(result,ReJson.class); //解析json
                    // After this toast the code still falls through to the try block. There
                    // getJSONArray("data") throws on absent or null data, and the catch ends the
                    // call quietly.
                    if (reJson == null || reJson.getData() == null) { //如果数据为空
                        Toast.makeText(HealthAttainmentTestListActivity.this,"数据为空！",Toast.LENGTH_LONG).show();
                        pTestQuestionTypeList.clear();
                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }

                    }
                    try {
                        JSONObject jo = new JSONObject(result);
                        JSONArray ja = jo.getJSONArray("data");
                        // flag is compared with the string "0". jo.get returns a number for an
                        // unquoted 0, which does not equal the string and so takes the err branch.
                        if ("0".equals(jo.get("flag"))) {  //解析json1
                            // Old rows are dropped before appending, so a refresh from onResume
                            // replaces the list rather than doubling it.
                            if (pTestQuestionTypeList.size() > 0) {
                                pTestQuestionTypeList.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // With an empty array the list stays cleared and no new adapter is
                            // built; an earlier adapter was notified above, so its rows vanish.
                            if (ja != null && ja.length() > 0) {
                                for (int i = 0; i < ja.length(); i++) {
                                    SelfTestSubjectBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), SelfTestSubjectBean.class);   //解析json2
                                    pTestQuestionTypeList.add(selfBean);
                                }
                                // A new adapter is bound on every non-empty response, which also
                                // makes adapter non-null for onResume.
                                adapter = new HealthAttainmentTestListAdapter(HealthAttainmentTestListActivity.this, pTestQuestionTypeList,
                                        listOnClickListener);
                                attainmenttestList.setAdapter(adapter);
                                Log.e("TAG", "数据适配完毕");
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // getString throws when the response has no err field, and the catch
                            // below swallows that.
                            Toast.makeText(HealthAttainmentTestListActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException je) {
                        // 解析失败时不做处理
                    }
                }

            }
        }.execute();

    }


    /**
     * 测试记录和收藏弹窗
     */
    private void morePopup(View v) {
        // A fresh popup view is inflated on every tap, so pop always refers to the popup shown
        // most recently.
        View view = LayoutInflater.from(this).inflate(R.layout.attainmenttest_menu_popupwindow, null);
        TextView record = (TextView) view.findViewById(R.id.record);
        TextView collection = (TextView) view.findViewById(R.id.collection);

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "点击答题纪录");
                Intent intent = new Intent(HealthAttainmentTestListActivity.this, HealthAttainmentAnswerRecordActivity.class);
                intent.putExtra("menuid",getIntent().getStringExtra("menuid"));
                startActivity(intent);
                pop.dismiss();
            }
        });

        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "点击题目收藏");
                Intent intentc = new Intent(HealthAttainmentTestListActivity.this, HealthAttainmentSubjectCollectionActivity.class);
                intentc.putExtra("menuid",getIntent().getStringExtra("menuid"));
                startActivity(intentc);
                pop.dismiss();
            }
        });


		/* 装载视图 */
        // 获取屏幕宽
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // The width is a third of the screen, e.g. a 1080 px wide screen gives 360 px; the last
        // argument makes the popup focusable from the start.
        pop = new PopupWindow(view, width / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true); //实例化PopupWindow对象
        pop.setContentView(view);  //设置view
        pop.setOutsideTouchable(true); //设置PopupWindow可触摸
        pop.setFocusable(true); //让PopupWindow获取焦点
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000)); //设置背景
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Setting the activity window's alpha to 0.7 dims it behind the popup; onDismiss sets it
        // back to 1.0 however the popup closes.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        pop.showAsDropDown(v);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                pop.dismiss();
            }
        });
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches outside the popup close it and are consumed; any other touch returns
                // false and is handled normally.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    pop.dismiss();
                    return true;
                }
                return false;
            }
        });
    }


}
