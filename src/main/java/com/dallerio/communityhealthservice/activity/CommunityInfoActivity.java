/*
 * Shows a community's introduction and its list of departments, using an area id and an area name
 * passed as intent extras. When both extras are present, onCreate builds the views, wires the
 * listeners, binds an adapter to an empty list and starts the introduction request. That request's
 * callback then starts the department request, so the two network calls run one after the other
 * rather than together. Both replies use the same check, where only a flag of "0" counts as
 * success. Tapping a department opens the department detail screen with the area id copied onto
 * the chosen bean.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.adapter.AreaSiteDepartmentAdapter;
import com.dallerio.communityhealthservice.bean.CommunityInfo;
import com.dallerio.communityhealthservice.bean.CommunityInfoResult;
import com.dallerio.communityhealthservice.bean.HospitalDepartListBean;
import com.dallerio.communityhealthservice.bean.HospitalDepartListResult;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.Picasso.CropSquareTransformation;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.InScrollViewListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommunityInfoActivity extends ActivitySupport {
    private TextView community_info_title;
    private ImageButton community_info_back_ibt;
    /**
     * Holds this activity so the anonymous listeners and task callbacks can pass it as a Context
     * without qualifying this.
     */
    private CommunityInfoActivity mContext;

    private ImageView photo;
    private TextView communityIntro;
    private String areaId;
    private String areaName;
    private InScrollViewListView community_office_listview;
    private AreaSiteDepartmentAdapter mDepartAdapter;
    /**
     * Created once and handed to the adapter. Later refills must change this same list rather than
     * replace it, or the adapter would keep showing the old instance.
     */
    private List<HospitalDepartListBean> departList = new ArrayList<>();
    private TextView area_name_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_info_activity_lay);
        mContext = this;
        areaId = getIntent().getStringExtra("tag_text");
        areaName = getIntent().getStringExtra("TAG_TEXT_ONE");
        // A missing extra only shows a toast and skips all setup, so the screen keeps its bare
        // layout and sends no request.
        if (TextUtils.isEmpty(areaId)){
            ToastUtil.makeShortToast(mContext,"数据异常，请稍等一下!");
        }else if (TextUtils.isEmpty(areaName)){
            ToastUtil.makeShortToast(mContext,"数据异常，请稍等一下!");
        } else{
            // The order matters: initListener and initAdapter use the list view found in initView,
            // and the adapter must exist before a reply calls notifyDataSetChanged.
            initView();
            initListener();
            initAdapter();
            getCommunityIntro();
        }
    }

    private void initView() {
        community_info_title =( TextView)findViewById( R.id. communitytitle );
        community_info_back_ibt =( ImageButton ) findViewById(R.id.community_info_back_ibt);
        community_info_title.setText("社区简介");
        photo = (ImageView) findViewById(R.id.photo);
        communityIntro = (TextView) findViewById(R.id.communityIntro);
        community_office_listview = (InScrollViewListView) findViewById(R.id.community_office_gridview);
        area_name_tv = (TextView) findViewById(R.id.area_name_tv);
        area_name_tv.setText(Utils.isBlankString(areaName));
    }

    private void initListener() {
        community_info_back_ibt.setOnClickListener( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        community_office_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HospitalDepartListBean item = (HospitalDepartListBean) community_office_listview.getItemAtPosition(position);
                if (item != null) {
                    // The bean from the list has no area of its own, so areaId is set on it here.
                    // CommunityOfficeContentActivity reads both departCode and areaId from this
                    // bean for its request.
                    item.areaId = areaId;
                    Intent intent = new Intent(mContext, CommunityOfficeContentActivity.class);
                    intent.putExtra("TAG_CLASS",item);
                    startActivity(intent);
                }
            }
        });
    }

    private void initAdapter() {
         mDepartAdapter = new AreaSiteDepartmentAdapter(this,departList);
        community_office_listview.setAdapter(mDepartAdapter);
    }


    //获取社区信息
    private void getCommunityIntro(){
        // verbId picks the server operation on the shared communityServerAction.do endpoint;
        // getDeptList sends to the same URL with a different verbId.
        Map<String, String> param = new HashMap<String, String>();
        param.put("verbId", "getCommunityIntro");
        param.put("areaId",areaId);
        param.put("deviceType","android");

        String url = Constant.AREA_API_INTERFACE_ADDRESS+"/communityServerAction.do";

        new HttpsGetDataTask(url, param, this) {

            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                // An empty response skips everything, including the department request below.
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject Js = new JSONObject(result);
                        // getString throws when the key is absent. The catch then only prints the
                        // error, so neither the success path nor the failure toast runs.
                        String flag = Js.getString("flag");
                        if ("0".equals(flag)) {
                                CommunityInfoResult communityInfoResult = JsonUtils.fromJson(result, CommunityInfoResult.class);
                            setData(communityInfoResult);
                        }else {
                            ToastUtil.makeShortToast(CommunityInfoActivity.this, "获取社区介绍信息失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This sits after the try, so the department list is still requested when the
                    // flag is not "0" or parsing throws. Calling it here rather than in onCreate
                    // means the second progress dialog starts only after the first one stops.
                    getDeptList();
                }
            }
        }.execute();
    }

    private void setData(CommunityInfoResult communityInfoResult) {
        // This overload is chosen for a CommunityInfoResult argument; the other setData takes the
        // department result.
        CommunityInfo bean = communityInfoResult.data;
        // A usable photo URL is resized to 800x800, then passed through
        // CropSquareTransformation(480, 225, true), and falls back to home_info_img if loading
        // fails. Otherwise the same drawable is shown directly.
        if (Utils.isAvailablePicassoUrl(bean.photo)){
            Picasso.with(mContext)
                    .load(bean.photo)
                    .resize(800,800)
                    .error(R.drawable.home_info_img)
                    .transform(new CropSquareTransformation(480,
                            225,true))
                    .into(photo);
        }else{
            Picasso.with(mContext).load(R.drawable.home_info_img).into(photo);
        }
        // An empty or null introduction is replaced with a fixed placeholder text.
        if (!TextUtils.isEmpty(communityInfoResult.data.communityIntro)){
            communityIntro.setText(communityInfoResult.data.communityIntro);
        }else{
            communityIntro.setText("社区暂时没有介绍");
        }
    }


    //获取科室列表
    private void getDeptList(){
        Map<String, String> param = new HashMap<String, String>();
        param.put("verbId", "getDeptList");
        param.put("areaId",areaId);
        param.put("deviceType","android");

        String url = Constant.AREA_API_INTERFACE_ADDRESS+"/communityServerAction.do";

        new HttpsGetDataTask(url, param, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject Js = new JSONObject(result);
                        String flag = Js.getString("flag");
                        if ("0".equals(flag)) {
                            HospitalDepartListResult hospitalDepartListResult =JsonUtils.fromJson(result, HospitalDepartListResult.class);
                            setData(hospitalDepartListResult);
                        }else {
                            ToastUtil.makeShortToast(mContext, "获取科室列表失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    private void setData(HospitalDepartListResult hospitalDepartListResult) {
        // Clearing and then calling addAll keeps the adapter's list instance, so a repeated
        // request replaces the rows rather than adding to them.
        departList.clear();
        departList.addAll(hospitalDepartListResult.data);
        mDepartAdapter.notifyDataSetChanged();
    }
}
