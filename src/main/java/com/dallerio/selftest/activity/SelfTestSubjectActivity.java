/*
 * Loads the list of self-test subjects from the server when the screen opens and shows them in a
 * list. Tapping a row opens SelfTestCoverActivity with that subject's bean under "bean". The rows
 * from the adapter and the back image use the same listener, and row positions arrive as view tags
 * that index pTestQuestionTypeList.
 */
package com.dallerio.selftest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.selftest.adapter.SelfTestSubjectAdapter;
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

public class SelfTestSubjectActivity extends ActivitySupport
{
    private TextView title;
    private ImageView backimg;
    private ListView subjectlist;
    /**
     * Backs the adapter; the row tags are positions in this list.
     */
    private List<SelfTestSubjectBean> pTestQuestionTypeList = new ArrayList<SelfTestSubjectBean>();
    private SelfTestSubjectAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selftestsubjectactivity);
        initView();
        title.setText("自评自测");
        initListener();
        // The list is loaded once here, when the screen is created.
        getList("");
    }
    private void initView(){
        subjectlist = (ListView) findViewById(R.id.subjectlist);
        backimg = (ImageView) findViewById(R.id.backImg);
        title = (TextView) findViewById(R.id.title);
    }
    private void initListener(){
        backimg.setOnClickListener(listOnClickListener);
    }
    
    /**
     * Sends phoneUserId, testType "0", status "1" and verbId "questionTypeList" to
     * QuestionAction.do, and fills the list from the data array.
     */
    public void getList(String lastId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phoneUserId", getUserInfo().getUserId());
        map.put("testType", "0");
        map.put("verbId", "questionTypeList");
        map.put("status", "1");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/QuestionAction.do";
        Log.e("TAG","自评自测题目界面URL===="+httpUrl);
        new HttpsGetDataTask(httpUrl, map, SelfTestSubjectActivity.this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("TAG","自评自测题目列表json=="+result);
                stopProgressDialog();
                if (result == null || "".equals(result.trim())) {
                    Log.e("TAG", "查询失败");
                } else {
                        ReJson reJson;
                        reJson = JsonUtils.fromJson(result, ReJson.class);
                        // Shows a toast, clears the list and refreshes the adapter, then falls
                        // through to the JSON parse below without returning.
                        if (reJson == null || reJson.getData() == null) {
                            Toast.makeText(SelfTestSubjectActivity.this, "数据为空！",
                                    Toast.LENGTH_LONG).show();
                            pTestQuestionTypeList.clear();
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    try {
                        JSONObject jo = new JSONObject(result);
                        JSONArray ja = jo.getJSONArray("data");
                        // flag must be the string "0"; if "data" is missing or not an array, the
                        // JSONException is swallowed and the list stays empty.
                        if ("0".equals(jo.get("flag"))) {
                            if (ja != null && ja.length() > 0) {
                                for (int i = 0; i < ja.length(); i++) {
                                    SelfTestSubjectBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), SelfTestSubjectBean.class);
                                    pTestQuestionTypeList.add(selfBean);
                                }
                                // Each successful load creates a new adapter over the same list
                                // and passes it the shared listener for row taps.
                                adapter = new SelfTestSubjectAdapter(SelfTestSubjectActivity.this,
                                        pTestQuestionTypeList,listOnClickListener);
                                subjectlist.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(SelfTestSubjectActivity.this, jo.getString("err"),
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }.execute();

    }
    
    private final OnClickListener listOnClickListener = new OnClickListener()
    {
        public void onClick(View v)
        {
            switch (v.getId())
            {
            case R.id.selftest_rl:
                // The row's tag must be an Integer position in pTestQuestionTypeList.
                int position = (Integer) v.getTag();
                Intent intent = new Intent(SelfTestSubjectActivity.this,SelfTestCoverActivity.class);
                Bundle mBundle = new Bundle();
                // Passed under the key that SelfTestCoverActivity reads in onCreate; that screen
                // needs this extra.
                mBundle.putSerializable("bean", pTestQuestionTypeList.get(position));
                intent.putExtras(mBundle);
                startActivity(intent);
                break;
            case R.id.backImg:
                finish();
                break;
            default:
                break;
            }
        }
    };
    
}
