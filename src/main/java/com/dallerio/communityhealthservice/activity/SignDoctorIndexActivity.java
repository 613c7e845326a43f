/*
 * Shows a family-doctor team, with the leader in a header block and the other members in a list.
 * onCreate requires a GotoSignDoctorBean under the TAG_CLASS extra; without it only a toast
 * appears and no view is set up. loadData posts the team id to commuSignAction.do. On a response
 * whose flag is not "1", setData splits the leader out of the member list by matching
 * hspStaffBaseinfoId against teamLeaderId, fills the header through setTeamHeader and hands the
 * remaining members to the adapter through the shared mDataList. The action button's destination
 * depends on the IsSignFlag singleton, read both when its label is set and when it is tapped.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.adapter.SignDoctorIndexAdapter;
import com.dallerio.communityhealthservice.bean.GotoSignDoctorBean;
import com.dallerio.communityhealthservice.bean.IsSignFlag;
import com.dallerio.communityhealthservice.bean.SignDoctorIndexResult;
import com.dallerio.communityhealthservice.bean.SignDoctorInfoBean;
import com.dallerio.communityhealthservice.bean.SignDoctorInfoDataBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Picasso.RoundedTransformationBuilder;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.InScrollViewListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的服务-首页-列表-我的家庭医生
 *
 */
public class SignDoctorIndexActivity extends ActivitySupport {

	private SignDoctorIndexActivity mActivity;
	private LinearLayout back_lay;
	private TextView sign_index_title;// 标题
	private SharedPreferences share;
	private String userId;
	private InScrollViewListView listView;
	private GotoSignDoctorBean gotoSignDoctorBean; // 获取传递过来的参数
	/**
	 * Shared with mAdapter by reference and refilled in place before notifyDataSetChanged, so the
	 * adapter only sees changes made to this same list object.
	 */
	private List<SignDoctorInfoBean> mDataList = new ArrayList<SignDoctorInfoBean>();
	private SignDoctorIndexAdapter mAdapter;
	private Button more_service_bt; // 查看提供服务按钮
	private ImageView photo_img; // 团队组长 头像
	private TextView contract_doctor_name_Tv;// 家庭医生 名字
	private TextView contract_doctor_department_Tv; // 家庭医生 科室
	private TextView contract_doctor_position_Tv; // 家庭医生 职称
	private TextView area_name_Tv;// 服务区域
	private LinearLayout team_header_lay;// 家庭医生 信息栏
	private TextView sign_team_introduce_tv;// 团队介绍
	private TextView sign_team_his_tv; // 团队医院
	private TextView sign_team_ohone_tv; // 团队电话
	/**
	 * Starts as an empty bean, so the header click and the unsigned service button send this empty
	 * bean until setData replaces it with the matched leader.
	 */
	private SignDoctorInfoBean teamHeader = new SignDoctorInfoBean(); // 团队组长
	private LinearLayout sign_team_introduce_lay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sign_doctor_index_activity_lay);
		mActivity = this;

		// 读取用户信息
		share = mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = share.getString("userId", "");
		gotoSignDoctorBean = (GotoSignDoctorBean) getIntent().getSerializableExtra("TAG_CLASS");
		// When the bean is missing, none of the init methods run, so no listeners are attached and
		// no request is made.
		if (gotoSignDoctorBean == null)
			ToastUtil.makeShortToast(mActivity, "数据异常");
		else {
			initView();
			initListener();
			initAdapter();
			loadData();
		}
	}

	private void initView() {
		back_lay = (LinearLayout) findViewById(R.id.back_lay);
		sign_index_title = (TextView) findViewById(R.id.sign_index_title);
		sign_index_title.setText("我的家庭医生团队介绍");
		sign_team_introduce_lay = (LinearLayout) findViewById(R.id.sign_team_introduce_lay);
		sign_team_introduce_tv = (TextView) findViewById(R.id.sign_team_introduce_tv);
		sign_team_his_tv = (TextView) findViewById(R.id.sign_team_his_tv);
		sign_team_ohone_tv = (TextView) findViewById(R.id.sign_team_ohone_tv);
		listView = (InScrollViewListView) findViewById(R.id.listView);

		more_service_bt = (Button) findViewById(R.id.more_service_bt);
		photo_img = (ImageView) findViewById(R.id.photo_img);
		contract_doctor_name_Tv = (TextView) findViewById(R.id.contract_doctor_name_Tv);
		contract_doctor_department_Tv = (TextView) findViewById(R.id.contract_doctor_department_Tv);
		contract_doctor_position_Tv = (TextView) findViewById(R.id.contract_doctor_position_Tv);
		area_name_Tv = (TextView) findViewById(R.id.area_name_Tv);
		team_header_lay = (LinearLayout) findViewById(R.id.team_header_lay);
		// The label is set once from IsSignFlag here, but the click handler reads the flag again,
		// so a flag change while the screen is open changes the destination but not the text.
		if (IsSignFlag.getInstance().isSignFlag())
			more_service_bt.setText("我的签约服务");
		else
			more_service_bt.setText("查看提供的服务");
	}

	private void initListener() {

		back_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		more_service_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Signed users go to MySignServiceListActivity with signPsnId; unsigned users go
				// to SignServiceListActivity with the leader bean and the team name.
				if (IsSignFlag.getInstance().isSignFlag()) {
					// 已签约, 跳转到我的签约服务列表
					Intent intent = new Intent(mActivity, MySignServiceListActivity.class);
					intent.putExtra("tag_text", gotoSignDoctorBean.signPsnId);
					startActivity(intent);
				} else {
					// 未签约, 跳转到服务列表页面
					Intent intent = new Intent(mActivity, SignServiceListActivity.class);
					intent.putExtra("TAG_CLASS", teamHeader);
					intent.putExtra("tag_text", gotoSignDoctorBean.teamName);
					startActivity(intent);
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, SignDoctorInfoActivity.class);
				// The position indexes mDataList directly, and that list holds only non-leader
				// members in the order setData added them.
				intent.putExtra("TAG_CLASS", mDataList.get(position));
				startActivity(intent);
			}
		});
		team_header_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, SignDoctorInfoActivity.class);
				intent.putExtra("TAG_CLASS", teamHeader);
				startActivity(intent);
			}
		});
	}

	private void initAdapter() {
		// The adapter is given mDataList itself, which is why later loads fill this same list
		// rather than assigning a new one.
		mAdapter = new SignDoctorIndexAdapter(mActivity, mDataList);
		listView.setAdapter(mAdapter);
	}

	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		// Only teamId carries a value from the launching bean; verbId selects the server
		// operation, and deviceType identifies the client as android.
		map.put("teamId", gotoSignDoctorBean.id);
		map.put("pageNo", "");
		map.put("pageSize", "");
		map.put("verbId", "queryCommuSignTeamMenber");
		map.put("deviceType", "android");// 手机类型
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/commuSignAction.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// An empty result is ignored without a message; a JSON or parsing exception is
				// printed and otherwise dropped.
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						String flag = obj.getString("flag");
						// A flag of "1" is treated as a server error and produces a toast; any
						// other flag value is parsed as a success response.
						if ("1".equals(flag)) {
							ToastUtil.makeShortToast(mActivity, "服务器返回数据出错");
						} else {
							// The list is cleared before parsing, and setData runs only when the
							// member list has at least one entry.
							mDataList.clear();
							SignDoctorIndexResult mResult = JsonUtils.fromJson(result, SignDoctorIndexResult.class);
							if (!ListUtils.isEmpty(mResult.data.commuSignTeamMenberFormList)) {
								setData(mResult.data);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	private void setData(SignDoctorInfoDataBean mResult) {
		// Works on the response's own list object, so removing the leader also removes it from
		// mResult's list.
		List<SignDoctorInfoBean> teamHeaderList = mResult.commuSignTeamMenberFormList;
		// 过滤出队长
		for (int i = 0; i < teamHeaderList.size(); i++) {
			// The member id is trimmed before the comparison but teamLeaderId is not; for example,
			// ids "12 " and "15" with teamLeaderId "12" make the first member the leader and leave
			// one member for the list. When no member matches, teamHeader keeps its earlier value
			// and nothing is removed.
			if (teamHeaderList.get(i).hspStaffBaseinfoId.trim().equals(mResult.teamLeaderId)) {
				teamHeader = teamHeaderList.get(i);
				teamHeaderList.remove(i);
			}
		}
		// 设置队长信息和团队信息
		setTeamHeader(teamHeader, mResult);
		// 设置剩下医生列表
		mDataList.addAll(teamHeaderList);
		// Refreshes the list only after the leader has been removed and the remaining members have
		// been added.
		mAdapter.notifyDataSetChanged();
	}

	// 设置队长信息和团队信息
	private void setTeamHeader(SignDoctorInfoBean mItem, SignDoctorInfoDataBean mResult) {
		// When Utils.isAvailablePicassoUrl accepts headUrl, the remote avatar is resized to 160 by
		// 160 and drawn as an oval with a gray border of width 2, and loginman is shown on error;
		// otherwise the local loginman drawable is loaded.
		if (Utils.isAvailablePicassoUrl(mItem.headUrl))
			Picasso.with(mActivity).load(mItem.headUrl).resize(160, 160).error(R.drawable.loginman).transform(
					new RoundedTransformationBuilder().borderWidth(2f).borderColor(getResources().getColor(R.color.text_select_no_gray)).oval(true).build()).into(photo_img);
		else
			Picasso.with(mActivity).load(R.drawable.loginman).into(photo_img);
		// The name shown is the team's teamPrincipal from the response, while the department and
		// title come from the matched leader bean.
		contract_doctor_name_Tv.setText(Utils.isBlankString(mResult.teamPrincipal));
		contract_doctor_department_Tv.setText(Utils.isBlankString(mItem.deptName));
		contract_doctor_position_Tv.setText(Utils.isBlankString(mItem.positiontitle));
		area_name_Tv.setText(Utils.isBlankString(mResult.areaName));
		// The introduction block is hidden when teamComments is empty and shown with that text
		// otherwise.
		if (TextUtils.isEmpty(mResult.teamComments))
			sign_team_introduce_lay.setVisibility(View.GONE);
		else {
			sign_team_introduce_lay.setVisibility(View.VISIBLE);
			sign_team_introduce_tv.setText(Utils.isBlankString(mResult.teamComments));
		}
		// The hospital and phone come from the launching bean, not from the server response.
		sign_team_his_tv.setText(Utils.isBlankString(gotoSignDoctorBean.hspName));
		sign_team_ohone_tv.setText(Utils.isBlankString(gotoSignDoctorBean.teamPhone));
	}
}
