/*
 * Runs one self-test for the subject passed in under the "bean" extra. It shows the subject's
 * cover, fetches the questions from the server when start is tapped, and steps through them one at
 * a time, adding the tagged score of each chosen option. It then sends the total and shows the
 * result the server returns. Three panels (cover_rl, option_rl with scrollview, and result_rl) are
 * switched by visibility on this one screen. questionindex, score and isadd hold the state of a
 * run: setQuestionview shows question one, each option tap goes through setnextQuestionview, and
 * the last answer triggers getResult.
 */
package com.dallerio.selftest.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.selftest.adapter.SelfTestOptionAdapter;
import com.dallerio.selftest.bean.SelfTestOptionBean;
import com.dallerio.selftest.bean.SelfTestResultEntity;
import com.dallerio.selftest.bean.SelfTestSubjectBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.sharesdktools.UmengShare;
import com.dallerio.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfTestCoverActivity extends ActivitySupport implements OnClickListener
{
    private TextView title,describe,result,result_btn,close,resultSummary,questioncontent;
    private ImageView backimg,cover_img,question_img,result_img;
    private Button start_test_btn,again_test_btn,more_test_btn;
    private RelativeLayout cover_rl,option_rl,result_rl;
    private ListViewForScrollView option_listview;
    private SelfTestOptionAdapter adapter;
    private SelfTestSubjectBean bean;
    private ScrollView scrollview;
    /**
     * Filled by getquestionList from the server's data array, in order; questionindex points into
     * it, and index 0 is shown as question "1.".
     */
    private List<SelfTestOptionBean> questionList = new ArrayList<SelfTestOptionBean>();
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selftestcoveractivity);
        initView();
        // The activity must be started with a SelfTestSubjectBean under the "bean" key, as
        // SelfTestSubjectActivity does; bean is used without a null check here and in every later
        // step.
        bean = (SelfTestSubjectBean) getIntent().getSerializableExtra("bean");
        // Uses the subject's type name in the heading when it has one, and a fixed heading
        // otherwise.
        if (bean.typeName != null)
        {
            title.setText("测测你是否有" + bean.typeName);
        }
        else
        {
            title.setText("自评自测");
        }
        initListener();
    }

    private void initView()
    {
        backimg = (ImageView) findViewById(R.id.backImg);
        title = (TextView) findViewById(R.id.title);
        close = (TextView) findViewById(R.id.function_textview);
        close.setText("关闭");
        close.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                systemApplcation.backToMain();
            }
        });
        option_listview = (ListViewForScrollView) findViewById(R.id.option_listview);
        describe = (TextView) findViewById(R.id.describe);
        questioncontent = (TextView) findViewById(R.id.questioncontent);
        cover_img = (ImageView) findViewById(R.id.cover_img);
        question_img = (ImageView) findViewById(R.id.question_img);
        start_test_btn = (Button) findViewById(R.id.start_test_btn);
        cover_rl = (RelativeLayout) findViewById(R.id.cover_rl);
        option_rl = (RelativeLayout) findViewById(R.id.option_rl);
        result_rl = (RelativeLayout) findViewById(R.id.result_rl);
        result = (TextView) findViewById(R.id.result);
        resultSummary = (TextView) findViewById(R.id.resultSummary);
        result_btn = (TextView) findViewById(R.id.result_btn);
        result_img = (ImageView) findViewById(R.id.result_img);
        again_test_btn = (Button) findViewById(R.id.again_test_btn);
        more_test_btn = (Button) findViewById(R.id.more_test_btn);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
    }

    /**
     * Sorts each character into letter, digit, space or other, then returns the sum of all four
     * counters, so the result always equals msg.length(): "ab 1中" gives 2+1+1+1 = 5. msg must not
     * be null. setView uses it as a length threshold.
     */
    public static int countSum2(String msg)   
    {  
           int zhCount=0;  
           int enCount=0;  
           int spaceCount=0;  
           int otherCount=0;  
           char[] mytestcahr = msg.toCharArray();     //转成字符组  
           for(int i=0;i<mytestcahr.length;i++)   
           {  
                 if((mytestcahr[i]>='a'&&mytestcahr[i]<='z')||(mytestcahr[i]>='A'&&mytestcahr[i]<='Z'))   
                 {  
                        enCount++;  
                 }else if(mytestcahr[i]>='0'&&mytestcahr[i]<='9'){  
                        zhCount++;  
                 }else if(mytestcahr[i]==' '){  
                        spaceCount++;  
                 }else  
                 {  
                        otherCount++;  
                 }  
           }  
          return  zhCount+enCount+spaceCount+otherCount ;   
    }  
    
    /**
     * Measured size of cover_img, taken in onWindowFocusChanged and passed to Picasso's resize in
     * setView.
     */
    private int width,height;
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus_)
    {
        super.onWindowFocusChanged(hasFocus_);
        width = cover_img.getWidth();
        height = cover_img.getHeight();
        setView();
    }
    /**
     * Start and back go to the field named OnClickListener, which also gets the option-row taps
     * through the adapter; again and more go to this activity's own onClick.
     */
    private void initListener()
    {
        // OnClickListener here is the field of that name, not the interface.
        start_test_btn.setOnClickListener(OnClickListener);
        again_test_btn.setOnClickListener(this);
        more_test_btn.setOnClickListener(this);
        backimg.setOnClickListener(OnClickListener);
    }
    private void setView()
    {
        if (bean.describe != null)
        {
            describe.setText(bean.describe);
            // Only text longer than 220 characters gets wrap_content params so the view grows to
            // fit it; shorter text keeps the params from the layout.
            if(countSum2(bean.describe)>220){
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                describe.setLayoutParams(layoutParams);
            }
        }
        Log.e("TAG","宽高=="+width+";="+height);
        if (!StringUtil.isEmpty(bean.picUrl))
        {
            // Loads the cover at exactly the size measured for cover_img, showing the same
            // drawable while it loads and if it fails.
            Picasso.with(SelfTestCoverActivity.this)
                    .load(Constant.AREA_API_SERVER_ROOT + "/" + bean.maxPicUrl).resize(width, height)
                    .placeholder(R.drawable.plugin_camera_no_pictures)
                    .error(R.drawable.plugin_camera_no_pictures).into(cover_img);
        }
    }

    /**
     * Holds the most recent confirm popup; each morePopup call replaces it, and the popup's own
     * listeners dismiss it through this field.
     */
    public PopupWindow pop;

    @SuppressLint("InflateParams")
    private void morePopup(View v)
    {
        View morepopView = LayoutInflater.from(SelfTestCoverActivity.this).inflate(R.layout.stopanswer_popupwindow,
                null);
        final Button cancel = (Button) morepopView.findViewById(R.id.cancel);
        final Button sure = (Button) morepopView.findViewById(R.id.sure);
        TextView text = (TextView) morepopView.findViewById(R.id.record_tv);
        text.setText("是否放弃答题？");
        cancel.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                pop.dismiss();
            }
        });
        sure.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                finish();
            }
        });
        // The true argument makes the popup focusable, so it takes input while shown; together
        // with setOutsideTouchable, outside taps reach the interceptor below as ACTION_OUTSIDE.
        pop = new PopupWindow(morepopView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        pop.setContentView(morepopView);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // A fully transparent background, so only the inflated view is visible.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // The window is dimmed before the popup shows, so the dismiss listener added below must
        // run to undo it.
        pop.showAtLocation(v, Gravity.CENTER, 0, 0);
        pop.setOnDismissListener(new OnDismissListener()
        {
            public void onDismiss()
            {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                pop.dismiss();
            }
        });
        pop.setTouchInterceptor(new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // Consumes outside taps after dismissing; any other event returns false and is
                // handled by the popup as usual.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                {
                    pop.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sends userId, typeId, an empty questionId and verbId "questionList" to QuestionAction.do. On
     * success it appends each item of the data array to questionList and shows the first question.
     * A progress dialog covers the request.
     */
    public void getquestionList(String typeId)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", getUserInfo().getUserId());
        map.put("typeId", typeId);
        map.put("questionId", "");
        map.put("verbId", "questionList");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/QuestionAction.do";
        Log.e("TAG","自评自测答题界面URL===="+httpUrl);
        new HttpsGetDataTask(httpUrl, map, SelfTestCoverActivity.this)
        {
            @Override
            protected void onPreExecute()
            {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result)
            {
                Log.e("TAG","自评自测答题json===="+result);
                stopProgressDialog();
                if (result == null || "".equals(result.trim()))
                {
                    Log.i("TAG", "查询失败");
                }
                else
                {
                    ReJson reJson;
                    reJson = JsonUtils.fromJson(result, ReJson.class);
                    // Shows a toast, clears the list and refreshes the adapter, but does not
                    // return, so the raw JSON is still parsed below.
                    if (reJson == null || reJson.getData() == null)
                    {
                        Toast.makeText(SelfTestCoverActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
                        questionList.clear();
                        if (adapter != null)
                        {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    try
                    {
                        JSONObject jo = new JSONObject(result);
                        // getJSONArray throws JSONException when "data" is missing or is not an
                        // array; the catch below swallows it, so the cover stays on screen with no
                        // message.
                        JSONArray ja = jo.getJSONArray("data");
                        // flag must be the string "0"; a numeric 0 fails equals and falls through
                        // to the err toast.
                        if ("0".equals(jo.get("flag")))
                        {
                            // An empty array leaves the cover panel showing, because
                            // setQuestionview, which needs at least one question, is only called
                            // here.
                            if (ja != null && ja.length() > 0)
                            {
                                for (int i = 0; i < ja.length(); i++)
                                {
                                    SelfTestOptionBean selfBean = (SelfTestOptionBean) JsonUtils.fromJson(
                                            ja.get(i).toString(), SelfTestOptionBean.class);
                                    questionList.add(selfBean);
                                }
                                setQuestionview();
                            }
                        }
                        else
                        {
                            // getString throws if "err" is absent; that exception is also
                            // swallowed.
                            Toast.makeText(SelfTestCoverActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (JSONException e)
                    {
                    }
                }
            }
        }.execute();
    }

    /**
     * Sends the score gathered so far with typeId and verbId "selfTestAnswerList". On flag "0" it
     * parses data as one SelfTestResultEntity and switches to the result panel, hiding the cover,
     * the options and the scroll view.
     */
    public void getResult(String typeId)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", getUserInfo().getUserId());
        map.put("typeId", typeId);
        map.put("score", "" + score);
        map.put("verbId", "selfTestAnswerList");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/QuestionAction.do";
        Log.e("TAG","自评自测结果界面URL===="+httpUrl);
        new HttpsGetDataTask(httpUrl, map, SelfTestCoverActivity.this)
        {
            @Override
            protected void onPreExecute()
            {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result)
            {
                Log.e("TAG","自评自测结果json===="+result);
                stopProgressDialog();
                if (result == null || "".equals(result.trim()))
                {
                    Log.i("TAG", "查询失败");
                }
                else
                {
                    ReJson reJson;
                    reJson = JsonUtils.fromJson(result, ReJson.class);
                    if (reJson == null || reJson.getData() == null)
                    {
                        Toast.makeText(SelfTestCoverActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
                        if (adapter != null)
                        {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    try
                    {
                        JSONObject jo = new JSONObject(result);
                        Log.e("TAG", "结果json判断==="+jo.get("flag"));
                        if ("0".equals(jo.get("flag")))
                        {
                            SelfTestResultEntity entity = (SelfTestResultEntity) JsonUtils.fromJson(jo.get("data").toString(),SelfTestResultEntity.class);
                            result_rl.setVisibility(View.VISIBLE);
                            option_rl.setVisibility(View.GONE);
                            scrollview.setVisibility(View.GONE);
                            cover_rl.setVisibility(View.GONE);
                            // Needs both result and resultSummary to fill the texts; otherwise a
                            // fixed toast appears, but the result panel is still shown and the
                            // image still loads.
                            if(entity!=null&&entity.result!=null&&entity.resultSummary!=null){
                                result_btn.setText(entity.result);
                                resultSummary.setText(entity.resultSummary);
                            }else{
                                Toast.makeText(SelfTestCoverActivity.this, "管理员太懒了，没有留结果", Toast.LENGTH_LONG).show();
                            }
                           // result_img has only just become visible, so its size is read in a
                           // pre-draw callback. The listener removes itself first so the image
                           // loads once, and returning true lets that frame draw.
                           final ViewTreeObserver vto = result_img.getViewTreeObserver();
                            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                                @Override
                                public boolean onPreDraw() {
                                    vto.removeOnPreDrawListener(this);
                                    int height=result_img.getMeasuredHeight();
                                    int width = result_img.getMeasuredWidth();
                                    Picasso.with(SelfTestCoverActivity.this)
                                    .load(Constant.AREA_API_SERVER_ROOT + "/" + bean.maxPicUrl).resize(width, height)
                                    .placeholder(R.drawable.plugin_camera_no_pictures)
                                    .error(R.drawable.plugin_camera_no_pictures).into(result_img);
                                 return true;  
                                }
                            });
                        }
                        else
                        {
                            Toast.makeText(SelfTestCoverActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (JSONException e)
                    {
                    }
                }
            }
        }.execute();
    }

    /**
     * Sum of the point values of the options chosen in this run; the again button resets it to 0.
     */
    private int score;

    /**
     * Shared by the start button, the back image, the share button and the option rows the adapter
     * builds.
     */
    private final OnClickListener OnClickListener = new OnClickListener()
    {

        public void onClick(View v)
        {
            switch (v.getId())
            {
            case R.id.start_test_btn:
                getquestionList(bean.typeId);
                break;
            case R.id.optionitem_rl:
                // The option row's tag must be an Integer point value, or this cast throws.
                int fen = (Integer) v.getTag();
                // isadd is false once the last question has been answered, so more taps while the
                // result loads call getResult again without counting the answer twice.
                if(isadd)
                {
                    score = score + fen;
                }
                setnextQuestionview();
                break;
            case R.id.backImg:
                // On the result panel back closes at once; on the cover or a question it asks for
                // confirmation first.
                if (result_rl.getVisibility() == View.VISIBLE)
                {
                    finish();
                }
                else
                {
                    morePopup(v);
                }
                break;
            case R.id.more_test_btn:
                
                break;
            case R.id.share_btn:
                //分享
                SharedPreferences prefs = getSharedPreferences(
                        "updateInfo", Context.MODE_PRIVATE);
                // The share link is the "downloadUrl" stored in the "updateInfo" preferences, or
                // "" if nothing was stored.
                String dUrl = prefs.getString("downloadUrl", "");
                String shareTitle = getString(R.string.app_name)+"APP";
                String content = getString(R.string.app_name)+"APP";
                UmengShare.openShareAction(SelfTestCoverActivity.this, shareTitle, "", content, dUrl);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Zero-based index into questionList of the question on screen.
     */
    private int questionindex;
    private boolean isadd = true;
    private void setnextQuestionview()
    {
        // The score for this answer is already added, so on the last question (index 4 of 5) the
        // total is sent; otherwise the next question is shown.
        if (questionindex == questionList.size() - 1)
        {
            getResult(bean.typeId);
            isadd = false;
        }
        else
        {
            questionindex = questionindex + 1;
            // Hands the next question's options to the adapter and redraws the list in place.
            adapter.getList(questionList.get(questionindex).optionList);
            adapter.notifyDataSetChanged();
            // The displayed number is one-based: index 2 is shown as "3.".
            int questionnum = questionindex + 1;
            questioncontent.setText(questionnum + "." + questionList.get(questionindex).questionContent);
            final ViewTreeObserver vto = question_img.getViewTreeObserver();
            // Waits until question_img is measured so the picture is resized to its real size;
            // questionindex is read again when the callback runs.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    vto.removeOnPreDrawListener(this);
                    int height=question_img.getMeasuredHeight();
                    int width = question_img.getMeasuredWidth();
                    Picasso.with(SelfTestCoverActivity.this)
                    .load(Constant.AREA_API_SERVER_ROOT + "/" + questionList.get(questionindex).picUrl).resize(width, height)
                    .placeholder(R.drawable.plugin_camera_no_pictures)
                    .error(R.drawable.plugin_camera_no_pictures).into(question_img);
                 return true;  
                }
            });
        }
    }

    /**
     * Shows the option panel and scroll view, hides the cover and shows question one. On a second
     * run the adapter is reused with question one's options; on the first run it is created with
     * the shared listener so option taps reach it. questionList must not be empty, because index 0
     * is read with no check.
     */
    private void setQuestionview()
    {
        option_rl.setVisibility(View.VISIBLE);
        scrollview.setVisibility(View.VISIBLE);
        cover_rl.setVisibility(View.GONE);
        if(adapter!=null&&questionList.size()>0){
            adapter.getList(questionList.get(0).optionList);
            adapter.notifyDataSetChanged();
        }else{
            adapter = new SelfTestOptionAdapter(SelfTestCoverActivity.this,
                    questionList.get(0).optionList, OnClickListener);
            option_listview.setAdapter(adapter);
        }
        questioncontent.setText("1." + questionList.get(0).questionContent);
        final ViewTreeObserver vto = question_img.getViewTreeObserver();
        // Same one-shot pre-draw load as in setnextQuestionview, always for the first question's
        // picture.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                vto.removeOnPreDrawListener(this);
                int height=question_img.getMeasuredHeight();
                int width = question_img.getMeasuredWidth();
                Picasso.with(SelfTestCoverActivity.this)
                .load(Constant.AREA_API_SERVER_ROOT + "/" + questionList.get(0).picUrl).resize(width, height)
                .placeholder(R.drawable.plugin_camera_no_pictures)
                .error(R.drawable.plugin_camera_no_pictures).into(question_img);
             return true;  
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.more_test_btn:
            Log.e("TAG", "点击更多测试");
            finish();
            break;
        case R.id.again_test_btn:
            // Hides the result and shows question one again, then resets the run state.
            // setQuestionview always reads index 0, so resetting questionindex afterwards is still
            // correct. questionList is kept, so no new request is made.
            result_rl.setVisibility(View.GONE);
            setQuestionview();
            questionindex=0;
            score = 0;
            isadd = true;
            break;
        default:
            break;
        }
    }

}
