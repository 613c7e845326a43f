/*
 * Shows the "me" page for the resident whose userId is stored in preferences, and routes taps on
 * its rows to other activities. On activity creation it reads userId, registers with EventBus,
 * binds views and listeners, then fires an asynchronous resident query. The parsed
 * ResidentInfoBean is kept in residentInfoBean, drawn by setData and later passed to
 * PersonalCenterActivity. Any PersonalEvent posted while registered runs the same query again, so
 * the page redraws from fresh data. The registration made in onActivityCreated is undone in
 * onDestroy.
 */
package com.dallerio.communityhealthservice.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.basic.view.RoundImageView;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.activity.FamilyMemberManagerActivity;
import com.dallerio.communityhealthservice.activity.MyConsultActivity;
import com.dallerio.communityhealthservice.activity.MyDoctorMessageActivity;
import com.dallerio.communityhealthservice.activity.NewsRecommendActivity;
import com.dallerio.communityhealthservice.activity.PersonalCenterActivity;
import com.dallerio.communityhealthservice.bean.ResidentInfoBean;
import com.dallerio.communityhealthservice.bean.ResidentInfoResult;
import com.dallerio.communityhealthservice.event.PersonalEvent;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommunityMeFragment extends BaseFragment {//我的

	private RelativeLayout my_family_info_rlay;
	private TextView title_tv;
	private ImageButton back_ibt;
	private RoundImageView personal_head_imge;
	private TextView name;
	private TextView sex;
	private TextView cellphone_number;
	private RelativeLayout myfamily_member;
	private RelativeLayout my_consult;
	private RelativeLayout my_health_knowledge;
	private RelativeLayout my_doctor_notification;
	private RelativeLayout my_collect_rlay;
	private SharedPreferences share;
	/**
	 * Read once in onActivityCreated from the userInfo preferences; it is empty when nothing is
	 * stored, and that empty value is still sent as the query's userId.
	 */
	private String userId;
	/**
	 * Last profile parsed from a flag "0" response, replaced on each refresh; null until the first
	 * such response, and the click handler sends whatever it holds to PersonalCenterActivity.
	 */
	private ResidentInfoBean residentInfoBean;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.community_me_fragment_lay, null);
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Mode 0 is Context.MODE_PRIVATE.
		share = mActivity.getSharedPreferences("userInfo", 0);
		userId = share.getString("userId", "");
		// Registered before the first query so every PersonalEvent posted from now on reaches
		// onEventMainThread; the matching unregister in onDestroy drops the bus's reference to
		// this fragment.
		EventBus.getDefault().register(this);
		// initView must run before initListener, which calls setOnClickListener on the fields
		// initView assigns; both look views up through mActivity, which finds this fragment's
		// views because onCreateView has already run.
		initView();
		initListener();
		getResidentInfo();
	}

	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	/**
	 * EventBus calls methods named onEventMainThread on the main thread, so the re-query and its
	 * later view updates start on the UI thread whatever thread posted the event.
	 */
	public void onEventMainThread(PersonalEvent event) {
		getResidentInfo();
	}


	//查询个人信息
	private void getResidentInfo() {
		// Request parameters: verbId selects the querysecurityBaseinfo operation, plus the stored
		// userId and the android device type; the request goes to resident.do under
		// AREA_API_INTERFACE_ADDRESS.
		Map<String, String> map = new HashMap<>();
		map.put("verbId", "querysecurityBaseinfo");
		map.put("userId", userId);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/resident.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {
			// Overridden with an empty body and no super call, so the base class's pre-execute
			// step does not run before this request.
			@Override
			protected void onPreExecute() {}

			@Override
			protected void onPostExecute(String result) {

				// An empty result is ignored and the page keeps what it already shows.
				if(!StringUtil.isEmpty(result)){

					try {
						// The response is parsed twice: first as a JSONObject only to read flag,
						// whose absence makes getString throw into the catch below; only flag "0"
						// leads to the full mapping onto ResidentInfoResult.
						JSONObject  object = new JSONObject(result);
						String flag = object.getString("flag");
						if("0".equals(flag)){
							ResidentInfoResult residentInfoResult = (ResidentInfoResult)JsonUtils.fromJson(result,ResidentInfoResult.class);
							// Stored before drawing so the click handler sends the same object
							// that is shown; if data is null the field becomes null and setData
							// throws a NullPointerException that the catch swallows.
							residentInfoBean = residentInfoResult.data;
							setData(residentInfoBean);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		}.execute();

	}

	/**
	 * Draws avatar, name, sex and phone; the argument must be non-null. The sex shown is the sex
	 * field, not sexName, and the phone is phoneNo, not mobileTel.
	 */
	private void setData(ResidentInfoBean residentInfoBean) {


		// headUrl is a path appended to AREA_API_INTERFACE_ADDRESS; the image is resized to 160 by
		// 160, falls back to loginman on error, and uses MemoryPolicy.NO_CACHE so Picasso neither
		// reads nor stores it in its memory cache, letting a refresh after PersonalEvent load the
		// image again even when headUrl is unchanged. If Utils.isAvailablePicassoUrl rejects
		// headUrl, the loginman drawable is shown instead.
		if(Utils.isAvailablePicassoUrl(residentInfoBean.headUrl)){
			Picasso.with(mActivity).load(Constant.AREA_API_INTERFACE_ADDRESS+residentInfoBean.headUrl)
					.resize(160, 160).error(R.drawable.loginman).memoryPolicy(MemoryPolicy.NO_CACHE).into(personal_head_imge);
		}else
			Picasso.with(mActivity).load(R.drawable.loginman).into(personal_head_imge);

		name.setText(Utils.nullStrToEmpty(residentInfoBean.name));
		sex.setText(Utils.nullStrToEmpty(residentInfoBean.sex));
		cellphone_number.setText(Utils.nullStrToEmpty(residentInfoBean.phoneNo));
	}

	/**
	 * One listener serves every bound row, dispatched by view id; ids not listed reach default and
	 * do nothing.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int viewID = v.getId();
			switch (viewID) {
				// Finishes the host activity, not just this fragment.
				case R.id.back:
					mActivity.finish();
					break;
				case R.id.my_family_info_rlay://个人信息
					Intent intent = new Intent(mActivity, PersonalCenterActivity.class);
					// Sent as a Serializable extra under TAG_CLASS; it is null if no query has yet
					// returned flag "0".
					intent.putExtra("TAG_CLASS",residentInfoBean);
					startActivity(intent);
					break;
				case R.id.myfamily_member://我的家庭
					Intent intentFamilyMember = new Intent(mActivity, FamilyMemberManagerActivity.class);
					startActivity(intentFamilyMember);
					break;
				case R.id.my_consult://我的咨询
					Intent intentConsult = new Intent(mActivity, MyConsultActivity.class);
					startActivity(intentConsult);
					break;
				case R.id.my_health_knowledge: //健康知识
					Intent intentNews = new Intent(mActivity, NewsRecommendActivity.class);
					startActivity(intentNews);
					break;
				case R.id.my_doctor_notification://医生提醒
					Intent intentDoctor = new Intent(mActivity, MyDoctorMessageActivity.class);
					startActivity(intentDoctor);
					break;
				default:
					break;
			}

		}
	};

	/**
	 * Views are found through the activity, which returns the first match for each id, so these
	 * ids must not repeat elsewhere in the host activity's hierarchy.
	 */
	private void initView() {
		title_tv = (TextView) mActivity.findViewById(R.id.me_title_tv);
		title_tv.setText("我的");
		back_ibt = (ImageButton) mActivity.findViewById(R.id.back);
		my_family_info_rlay = (RelativeLayout)mActivity.findViewById(R.id.my_family_info_rlay);
		personal_head_imge = (RoundImageView)mActivity.findViewById(R.id.personal_head_imge);
		name = (TextView) mActivity.findViewById(R.id.name);
		sex = (TextView)mActivity.findViewById(R.id.sex);
		cellphone_number = (TextView)mActivity.findViewById(R.id.cellphone_number);
		myfamily_member = (RelativeLayout)mActivity.findViewById(R.id.myfamily_member);
		my_consult= (RelativeLayout)mActivity.findViewById(R.id.my_consult);
		my_health_knowledge = (RelativeLayout)mActivity.findViewById(R.id.my_health_knowledge);
		my_doctor_notification = (RelativeLayout)mActivity.findViewById(R.id.my_doctor_notification);
		my_collect_rlay = (RelativeLayout)mActivity.findViewById(R.id.my_collect_rlay);

	}

	/**
	 * Binds the five rows and the back button to myOnClickListener; a view left out here never
	 * reaches its switch case.
	 */
	private void initListener() {
		my_family_info_rlay.setOnClickListener(myOnClickListener);
		myfamily_member.setOnClickListener(myOnClickListener);
		my_consult.setOnClickListener(myOnClickListener);
		my_health_knowledge.setOnClickListener(myOnClickListener);
		my_doctor_notification.setOnClickListener(myOnClickListener);
		back_ibt.setOnClickListener(myOnClickListener);
	}
}
