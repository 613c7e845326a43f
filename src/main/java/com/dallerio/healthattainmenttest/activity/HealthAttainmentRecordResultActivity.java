/*
 * Shows the outcome of one health literacy test record. On creation it reads "position" and
 * "typeid" from the launching intent and fetches answer records from QuestionAction.do. From the
 * first record's answerList entry at that position it fills the ranking, correct and wrong counts,
 * and the result list. When accuracy is present, a worker thread raises the shared timer field and
 * posts one message per step to mHandler, which copies timer into the arc progress bar. The
 * more-tests button opens the test list or just closes, depending on the "flag" extra. The share
 * button requests a share URL before opening the share panel.
 */
package com.dallerio.healthattainmenttest.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.healthattainmenttest.adapter.HealthAttainmentResultAdapter;
import com.dallerio.healthattainmenttest.bean.AnswerRecordResultListBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.sharesdktools.UmengShare;
import com.dallerio.view.ListViewForScrollView;
import com.dallerio.view.XCArcProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthAttainmentRecordResultActivity extends ActivitySupport {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before title, share_btn or initListener are used, because those fields
        // stay null until the views are bound.
        setContentView(R.layout.health_attainment_result);
        initView();
        title.setText("健康素养测试");
        share_btn.setVisibility(View.GONE);
        initListener();
        // Selects which answerList entry of the first record feeds the header and the animation;
        // it falls back to 0 when the extra is absent.
        positions=getIntent().getIntExtra("position",0);
        // typeid is sent as-is and is null when the launching intent did not carry it.
        getList(getIntent().getStringExtra("typeid"));
    }

    private TextView quanguowin_tv;
    private TextView yktwin_tv;
    private Button answer_yes_btn;
    private Button answer_no_btn;
    private XCArcProgressBar arcProgressBar;
    private ListViewForScrollView subject_result_listview;
    private Button more_test_btn;
    private ImageView backimg;
    private TextView title;
    private ImageView share_btn;
    private HealthAttainmentResultAdapter adapter;
private int positions;
    private void initView(){
        quanguowin_tv= (TextView) findViewById(R.id.quanguowin_tv);
        yktwin_tv= (TextView) findViewById(R.id.yktwin_tv);
        answer_yes_btn= (Button) findViewById(R.id.answer_yes_btn);
        answer_no_btn= (Button) findViewById(R.id.answer_no_btn);
        arcProgressBar= (XCArcProgressBar) findViewById(R.id.arcProgressBar);
        subject_result_listview= (ListViewForScrollView) findViewById(R.id.subject_result_listview);
        more_test_btn= (Button) findViewById(R.id.more_test_btn);
        backimg= (ImageView) findViewById(R.id.backImg);
        title= (TextView) findViewById(R.id.title);
        share_btn= (ImageView) findViewById(R.id.share_btn);

    }
    private void initListener(){
        // A max of 400 lets four times an accuracy percentage fill the arc: accuracy 75 gives
        // progress 300, three quarters of the arc, and accuracy 100 fills it.
        arcProgressBar.setMax(400);
        arcProgressBar.setTitle("准确率");
        more_test_btn.setOnClickListener(listOnClickListener);
        backimg.setOnClickListener(listOnClickListener);
        share_btn.setOnClickListener(listOnClickListener);
    }
    /**
     * Filled from getList responses by appending, so repeated calls accumulate; only index 0 is
     * read anywhere.
     */
    private List<AnswerRecordResultListBean> resultList=new ArrayList<>();
    private void setView(){
        // Reads only the first record and assumes positions is a valid index into its answerList.
        if(resultList.size()>0) {
            yktwin_tv.setText(resultList.get(0).answerList.get(positions).ranking+"%");
            if(resultList.get(0).describe!=null) {
                title.setText(resultList.get(0).describe);
            }
            answer_yes_btn.setText("答对"+resultList.get(0).answerList.get(positions).correctNum+"题");
            answer_no_btn.setText("答错"+resultList.get(0).answerList.get(positions).wrongNum+"题");
        }
    }
   private final View.OnClickListener listOnClickListener = new View.OnClickListener() {// 点击事件
        @Override
        public void onClick(View v) {
            int vID = v.getId();
            if (vID == R.id.more_test_btn) {

                // With the "flag" extra equal to "flag", it opens the test list, passes on menuid
                // and closes this screen; any other value only closes this screen.
                if(getIntent().getStringExtra("flag")!=null&&getIntent().getStringExtra("flag").equals("flag")) {
                    Intent intent = new Intent(HealthAttainmentRecordResultActivity.this, HealthAttainmentTestListActivity.class);
                    intent.putExtra("menuid", getIntent().getStringExtra("menuid"));
                    startActivity(intent);
                    finish();
                }else {
                    finish();
                }


            } else if (vID == R.id.backImg) {
                finish();
            } else if (vID == R.id.share_btn) {
                getshareUrl();
            }
        }
    };

    /**
     * Sends the phone user id, verb testAnswerList and type id through HttpsGetDataTask, with a
     * progress dialog shown from onPreExecute until onPostExecute.
     */
    public void getList(String typeid) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneUserId", getUserInfo().getUserId());
        map.put("verbId", "testAnswerList");
        map.put("typeId", typeid);
        //URL请求地址
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/QuestionAction.do";

        Log.e("TAG", "自评自测题目界面URL====" + httpUrl);
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("TAG", "自评自测题目列表json==" + result);
                stopProgressDialog();
                if (result != null && !"".equals(result.trim())) {
                    // The ReJson check only raises the "data is empty" toast; parsing below goes
                    // on either way.
                    ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
                    if (reJson != null && reJson.getData() != null) {
                    } else {
                        Toast.makeText(HealthAttainmentRecordResultActivity.this, "数据为空！", Toast.LENGTH_LONG)
                                .show();
                    }
                    try {
                        //处理解析json
                        JSONObject jo = new JSONObject(result);
                        // getJSONArray throws JSONException when "data" is missing, and the catch
                        // then ends handling with nothing shown.
                        JSONArray ja = jo.getJSONArray("data");
                        // Success is the string "0"; a numeric 0 in the JSON gives an Integer,
                        // which does not equal the string and falls to the error branch.
                        if ("0".equals(jo.get("flag"))) {
                            if (ja != null && ja.length() > 0) {
                                for (int i = 0; i < ja.length(); i++) {
                                    AnswerRecordResultListBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),
                                            AnswerRecordResultListBean.class);
                                    resultList.add(selfBean);
                                }
                            }
                            // The header is filled first; the animation and list below then read
                            // the same first record.
                            setView();
                            // The first answer's accuracy gates the animation, while doSomething
                            // itself parses the accuracy of the entry at positions.
                            if (resultList.size()>0&&resultList.get(0).answerList.size()>0&&resultList.get(0).answerList.get(0).accuracy!=null) {
                                doSomething();
                            }
                            if (resultList.size() > 0) {
                                // The adapter is built on the first successful response and reused
                                // after that, with its list replaced and then refreshed.
                                if (adapter == null) {
                                    adapter = new HealthAttainmentResultAdapter(HealthAttainmentRecordResultActivity.this, resultList.get(0).answerList, listOnClickListener);
                                    subject_result_listview.setAdapter(adapter);
                                } else {
                                    adapter.getList(resultList.get(0).answerList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // jo.get throws JSONException when "err" is absent, which the catch
                            // swallows, so no toast appears.
                            if (result != null && jo.get("err") != null) {
                                Toast.makeText(HealthAttainmentRecordResultActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                    }
                } else {
                    Log.e("TAG", "查询失败");
                }

            }
        }.execute();
    }
/**
 * Sends userId, verb getShareUrl and the first answer's id, which stays null when there is no
 * record or answer.
 */
public void getshareUrl(){
    startProgressDialog();
   String id=null;
    if(resultList.size()>0&&resultList.get(0).answerList.size()>0&&resultList.get(0).answerList.get(0).id!=null) {
         id = (resultList.get(0).answerList.get(0).id);
    }



    Map<String, String> map=new HashMap<>();
    map.put("userId", getUserInfo().getUserId());
    map.put("verbId", "getShareUrl");
    Log.e("TAG", "分享id==" + id);
    map.put("id",id);

    //URL请求地址
    String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/QuestionAction.do";

    Log.e("TAG", "自评自测题目界面URL====" + httpUrl);
    new HttpsGetDataTask(httpUrl, map, this) {
        @Override
        protected void onPreExecute() {
            startProgressDialog();
        }
        @Override
        protected void onPostExecute(String result) {
            Log.e("TAG", "获取分享json==" + result);
            stopProgressDialog();
            if (result != null && !"".equals(result.trim())) {
                ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
                if (reJson != null ) {
                    if (reJson.getData() != null) {
                    }
                }  else {

                }
                try {
                    //处理解析json
                    JSONObject jo = new JSONObject(result);
                    // On success it shares the app name plus "APP" as title and content, linking
                    // the "downloadUrl" saved in the "updateInfo" preferences, or an empty string
                    // when none is saved.
                    if ("0".equals(jo.get("flag"))) {
                        SharedPreferences sp = HealthAttainmentRecordResultActivity.this.getSharedPreferences("updateInfo", Context.MODE_PRIVATE);
                        String downLoadURl = sp.getString("downloadUrl", "");
                        String title = getString(R.string.app_name) + "APP";
                        String mcontent = getString(R.string.app_name) + "APP";
                        UmengShare.openShareAction(HealthAttainmentRecordResultActivity.this, title,"",mcontent , downLoadURl);
                    } else {
                        // getString throws JSONException when "err" is missing, which is caught,
                        // so no toast appears.
                        Toast.makeText(HealthAttainmentRecordResultActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                }
            } else {
                Log.e("TAG", "查询失败");
            }

        }
    }.execute();

}

    /**
     * Shared by doSomething's worker thread, which increments it, and mHandler, which reads it on
     * the main thread. It starts at 0 and is never reset, so a later doSomething call continues
     * from where the previous count stopped.
     */
    private Integer timer = 0;


    /**
     * Marks the messages mHandler turns into arc progress updates.
     */
    private static final int MSG_CODE = 1001;






    /**
     * Counts from 0 up to four times the accuracy, and onProgressUpdate applies each published
     * value to the arc on the UI thread.
     */
    private class MyAsyncTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate( Integer... values) {
            super.onProgressUpdate(values);
            Log.v("czm", "" + values[0]);
            arcProgressBar.setProgress(values[0]);
        }

        @Override
        protected Integer doInBackground(Integer... params) {

            Integer timer = 0;
            publishProgress(timer);
            // The accuracy string is parsed again on each pass; a value that is not an integer
            // throws NumberFormatException. With "80", values 0 through 320 are published.
            while (timer <= Integer.parseInt(resultList.get(0).answerList.get(positions).accuracy)*4) {
                try {
                    // Publishes the current value and then increments it, so the first published
                    // value is 0.
                    publishProgress(timer++);
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }


            return null;
        }
    }
    // 使用handler来回调主线程，通过msg得到
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler is created without an explicit Looper, so it uses the creating thread's
            // looper, here the main one. Each message sets the arc to timer's value at handling
            // time, which may already be ahead of the value when the message was sent.
            switch (msg.what) {
                case MSG_CODE:
                    arcProgressBar.setProgress(timer);
                    Log.e("TAG","sdlfk"+String.valueOf(timer));
                    break;
            }

        }
    };
 /**
  * Runs the count-up on a plain thread, so the one-millisecond sleeps do not block the UI thread.
  */
 public void doSomething() {
        new Thread() {

            @Override
            public void run() {
                arcProgressBar.setProgress(0);
                // This is Activity.setProgress for the window progress indicator, not the arc bar.
                setProgress(0);
                // The loop stops once timer exceeds four times the accuracy; accuracy "50" sends
                // 201 messages for timer values 0 to 200, about a millisecond apart.
                while (timer <= Integer.parseInt(resultList.get(0).answerList.get(positions).accuracy)*4) {
                    try {

                        Message msg = mHandler.obtainMessage(MSG_CODE);
                        msg.sendToTarget();
                        timer++;
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

    }
}
