/*
 * Lets a resident rate a doctor for one consultation and submit the review. onCreate reads a
 * DoctorEvaluateModel from the intent, fills the doctor header from it and then wires the buttons;
 * a missing model closes the screen with a toast. Submitting sends the text and the overall star
 * rating to the homeDoctor endpoint. On a success flag it posts an AskItemStatusChangeEvent over
 * EventBus for subscribers and then closes.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.bean.AskItemStatusChangeEvent;
import com.dallerio.communityhealthservice.bean.CommonResult;
import com.dallerio.communityhealthservice.bean.DoctorEvaluateModel;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.Picasso.PicassoUtil;
import com.dallerio.util.Picasso.RoundedTransformationBuilder;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AskEvaluateActivity extends ActivitySupport {

    private AskEvaluateActivity mContext;
    private ImageButton ask_evaluate_back_ibt;
    private TextView ask_evaluate__title;
    private RatingBar ratingbar_attitude, ratingbar_help, ratingbar_profession, all_attitude;

    private TextView confirmBtn;

    private TextView doctorName, doctorArea, doctorDepart, doctorTitle, contentET;

    private DoctorEvaluateModel mDoctorEvaluateModel;

    private ImageView doctor_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.askevaluate_act);
        mContext = this;
        // Callers must put a DoctorEvaluateModel under the "TAG_CLASS" key. If it is absent this
        // is null, and initData closes the screen.
        mDoctorEvaluateModel = (DoctorEvaluateModel) getIntent().getSerializableExtra("TAG_CLASS");
        initView();
        // initData may call finish(), but that only schedules the close, so initListener still
        // runs afterwards.
        initData();
        initListener();
    }

    private void initView() {
        ask_evaluate_back_ibt = (ImageButton) findViewById(R.id.ask_evaluate_back_ibt);
        ask_evaluate__title = (TextView) findViewById(R.id.ask_evaluate__title);
        ask_evaluate__title.setText("评价");

        doctorName = (TextView) findViewById(R.id.doctorName);
        doctorArea = (TextView) findViewById(R.id.doctorArea);
        doctorDepart = (TextView) findViewById(R.id.doctorDepart);
        doctorTitle = (TextView) findViewById(R.id.doctorTitle);

        ratingbar_attitude = (RatingBar) findViewById(R.id.ratingbar_attitude);
        ratingbar_help = (RatingBar) findViewById(R.id.ratingbar_help);
        ratingbar_profession = (RatingBar) findViewById(R.id.ratingbar_profession);

        contentET = (TextView) findViewById(R.id.contentET);

        confirmBtn = (TextView) findViewById(R.id.confirmBtn);

        all_attitude = (RatingBar) findViewById(R.id.all_attitude);
        doctor_logo = (ImageView) findViewById(R.id.doctor_logo);
    }

    private void initData() {
        // Each header field is hidden when its value is null or empty and shown otherwise, so the
        // header holds only the lines that have data.
        if (null != mDoctorEvaluateModel) {
            if (TextUtils.isEmpty(mDoctorEvaluateModel.doctorName)) {
                doctorName.setVisibility(View.GONE);
            } else {
                doctorName.setVisibility(View.VISIBLE);
                doctorName.setText(mDoctorEvaluateModel.doctorName);
            }

            if (TextUtils.isEmpty(mDoctorEvaluateModel.doctorAreaName)) {
                doctorArea.setVisibility(View.GONE);
            } else {
                doctorArea.setVisibility(View.VISIBLE);
                doctorArea.setText(mDoctorEvaluateModel.doctorAreaName);
            }

            if (TextUtils.isEmpty(mDoctorEvaluateModel.doctorDepartName)) {
                doctorDepart.setVisibility(View.GONE);
            } else {
                doctorDepart.setVisibility(View.VISIBLE);
                doctorDepart.setText(mDoctorEvaluateModel.doctorDepartName);
            }

            if (TextUtils.isEmpty(mDoctorEvaluateModel.doctorTitle)) {
                doctorTitle.setVisibility(View.GONE);
            } else {
                doctorTitle.setVisibility(View.VISIBLE);
                doctorTitle.setText(mDoctorEvaluateModel.doctorTitle);
            }
            // With no head URL the image view keeps what the layout sets. A URL that PicassoUtil
            // rejects falls back to the bundled doctor drawable. A usable URL is loaded with that
            // drawable as placeholder and cropped to an oval.
            if (!TextUtils.isEmpty(mDoctorEvaluateModel.doctorHeadUrl)) {
                if (PicassoUtil.isAvailablePicassoUrl(mDoctorEvaluateModel.doctorHeadUrl)) {
                    Picasso
                            .with(mContext)
                            .load(mDoctorEvaluateModel.doctorHeadUrl)
                            .placeholder(R.drawable.ykt_doctor_small)
                            .transform(new RoundedTransformationBuilder().oval(true).build())
                            .into(doctor_logo);
                } else {
                    Picasso
                            .with(mContext)
                            .load(R.drawable.ykt_doctor_small)
                            .into(doctor_logo);
                }

            }

        } else {
            ToastUtil.makeShortToast(mContext, "数据异常");
            finish();
        }
    }

    private void initListener() {

        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doHttpAskAddAskReviews();
            }
        });

        ask_evaluate_back_ibt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 评价
     */
    private void doHttpAskAddAskReviews() {

        String content = contentET.getText().toString();

        // A blank entry is sent as an empty string, so a review with no text is still accepted.
        if (Utils.isBlank(content)) {
            content = "";
        }
        // More than 200 characters only shows a toast; nothing is sent, and the screen stays open
        // for editing.
        if (content.length() > 200) {
            ToastUtil.makeShortToast(mContext, "请输入200以内字数！");
        } else {

            Map<String, String> map = new HashMap<String, String>();
            map.put("verbId", "askComments");
            map.put("askId", mDoctorEvaluateModel.askId);
            map.put("userId", mDoctorEvaluateModel.residentId);
            map.put("userName", mDoctorEvaluateModel.residentName);
            map.put("content", content);
            // All three scores come from the overall rating bar, doubled and printed without
            // decimals: 3.5 stars becomes 7.0 and is sent as "7".
            map.put("serviceScore", String.format("%.0f", all_attitude.getRating() * 2));
            map.put("specialtyScore", String.format("%.0f", all_attitude.getRating() * 2));
            map.put("beHelpScore", String.format("%.0f", all_attitude.getRating() * 2));
            map.put("deviceType", "android");

            String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/homeDoctor.do";
            new HttpsGetDataTask(httpUrl, map, this) {
                @Override
                protected void onPreExecute() {
                    startProgressDialog();
                }

                @Override
                protected void onPostExecute(String result) {
                    // The progress dialog opened in onPreExecute is closed first, whatever the
                    // outcome.
                    stopProgressDialog();
                    // An empty response does nothing further and leaves the screen open.
                    if (!StringUtil.isEmpty(result)) {
                        //请求结束
                        JSONObject jsObject = null;
                        try {
                            jsObject = new JSONObject(result);
                            String flag = jsObject.getString("flag");
                            // Only flag "0" counts as success. Any other flag shows a toast and
                            // closes the screen without posting an event.
                            if ("0".equals(flag)) {
//                        提交成功。

                                CommonResult result1 = JsonUtils.fromJson(result, CommonResult.class);

                                ToastUtil.makeShortToast(mContext, "评价成功");
                                hideSoftInput();

                                // Status "3" is posted together with the askId, so subscribers can
                                // tell which consultation changed and to what.
                                AskItemStatusChangeEvent event = new AskItemStatusChangeEvent();
                                event.askId = mDoctorEvaluateModel.askId;
                                event.status = "3";
                                EventBus.getDefault().post(event);

                                finish();

                            } else {
                                ToastUtil.makeShortToast(mContext, "评价失败");
                                finish();
                            }

                        } catch (Exception e) {
                            // A malformed response or a missing flag ends up here and is only
                            // logged; the screen stays open.
                            e.printStackTrace();
                        }
                    }
                }
            }.execute();
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding the keyboard needs a window token from the focused view, so with nothing focused
        // the keyboard is left as it is.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
