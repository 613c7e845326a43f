/*
 * Builds a community health home screen: a pull-to-refresh XListView whose rows are health news
 * and whose single header view holds the signing panel, notices, doctor strips and health-test
 * shortcuts. Loading is a chain of HTTP tasks: getHomePageInfo, then getCommunityInfo, then
 * getHealthList, then getNews, each started from the previous task's onPostExecute, so a failed or
 * empty step can end the chain early. The progress dialog opens in the first task and is closed on
 * the chain's stopping paths. The list fields are bound to adapters once and are then only
 * cleared, refilled and notified. Click handlers read getHomePageInfoResult and myCommunityInfo,
 * which are filled as responses arrive.
 */
package com.dallerio.communityhealthservice.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.activity.AskCreateActivity;
import com.dallerio.communityhealthservice.activity.DoctorDetailActivity;
import com.dallerio.communityhealthservice.activity.CommunityInfoActivity;
import com.dallerio.communityhealthservice.activity.GotoSignDoctorActivity;
import com.dallerio.communityhealthservice.activity.MySignServiceListActivity;
import com.dallerio.communityhealthservice.activity.NewsInfoActivity;
import com.dallerio.communityhealthservice.activity.NoticeMoreActivity;
import com.dallerio.communityhealthservice.activity.NotifiInfoActivity;
import com.dallerio.communityhealthservice.activity.SignDoctorIndexActivity;
import com.dallerio.communityhealthservice.adapter.HealthTestAdapter;
import com.dallerio.communityhealthservice.adapter.MyFamilyDoctorAdapter;
import com.dallerio.communityhealthservice.adapter.NewHealtAdapter;
import com.dallerio.communityhealthservice.adapter.SignMemberAdapter;
import com.dallerio.communityhealthservice.adapter.VisitDoctorAdapter;
import com.dallerio.communityhealthservice.bean.DoctorListBean;
import com.dallerio.communityhealthservice.bean.GetHomePageInfoResult;
import com.dallerio.communityhealthservice.bean.GotoSignDoctorBean;
import com.dallerio.communityhealthservice.bean.HealthCardBean;
import com.dallerio.communityhealthservice.bean.IsExistHealthCardFlag;
import com.dallerio.communityhealthservice.bean.IsSignFlag;
import com.dallerio.communityhealthservice.bean.MyCommunityInfo;
import com.dallerio.communityhealthservice.bean.MyCommunityInfoResult;
import com.dallerio.communityhealthservice.bean.NewsListBean;
import com.dallerio.communityhealthservice.bean.NewsListResult;
import com.dallerio.communityhealthservice.bean.NotifyListBean;
import com.dallerio.communityhealthservice.bean.SignDoctorInfoBean;
import com.dallerio.healthKnowledge.activity.HealthKnowledgeActivity;
import com.dallerio.healthRecord.activity.HealthRecordMaintenanceBGActivity;
import com.dallerio.healthRecord.activity.HealthRecordMaintenanceBPActivity;
import com.dallerio.healthRecord.activity.HealthRecordMaintenanceHeightAndWeightActivity;
import com.dallerio.healthattainmenttest.activity.HealthAttainmentAnswerSubjectActivity;
import com.dallerio.healthattainmenttest.activity.HealthAttainmentTestListActivity;
import com.dallerio.selftest.bean.SelfTestSubjectBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Picasso.CropSquareTransformation;
import com.dallerio.util.Picasso.RoundedTransformationBuilder;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.InScrollViewListView;
import com.dallerio.view.NoticeView.NoticeView;
import com.dallerio.view.xlistview.XListView;
import com.dallerio.viewpager.view.ChildViewPager;
import com.dallerio.viewpager.view.FixedIndicatorView;
import com.dallerio.viewpager.view.Indicator;
import com.dallerio.viewpager.view.IndicatorViewPager;
import com.dallerio.viewpager.view.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: xlistiview实现社区健康服务界面
 */
public class CommunityHomeFragment extends BaseFragment implements XListView.IXListViewListener {

	/**
	 * Found through the host activity's view tree rather than the header; its text comes from the
	 * hspConfigName held by the IsExistHealthCardFlag singleton.
	 */
	private TextView title_tv;

	private ImageButton back_ibt;

	/**
	 * Outer list of the screen: health news rows sit below mHeaderView, and its pull-to-refresh
	 * gesture calls onRefresh, which reruns the whole loading chain.
	 */
	private XListView newHealtListview;

	private ChildViewPager news_viewPager;

	private FixedIndicatorView news_indicator;
	private IndicatorViewPager news_indicatorViewPager;
	// 头部布局
	private View mHeaderView;
	private IndicatorViewPager imageIndicatorViewPager;
	/**
	 * Horizontal strip bound to listVisitDatas; selecting an item opens that doctor's detail page,
	 * so the indicator's item order must match the list's order.
	 */
	private ScrollIndicatorView visitDoctor_indicator;
	private ScrollIndicatorView healthTest_indicator;
	private LinearLayout more_news_lay;
	// 健康自测
	private LinearLayout health_test_lay;
	// 我的随访医生
	private VisitDoctorAdapter visitDoctorAdapter;
	private InScrollViewListView myCommunityDoctorListView;
	private MyFamilyDoctorAdapter myFamilyDoctorAdapter;
	/**
	 * Backs visitDoctorAdapter; cleared in getCommunityInfo and refilled from the response's docs
	 * in setNotifiData, always followed by notifyDataSetChanged.
	 */
	private List<DoctorListBean> listVisitDatas = new ArrayList<DoctorListBean>();
	/**
	 * Backs healthTestAdapter; the index chosen in healthTest_indicator is used directly as an
	 * index into this list to pick typeId and typeName.
	 */
	private List<SelfTestSubjectBean> listhealthDatas = new ArrayList<SelfTestSubjectBean>();
	private HealthTestAdapter healthTestAdapter;
	private NewHealtAdapter newHealtAdapter;
	/**
	 * Backs newHealtAdapter and holds at most five news items, the cap applied in getNews.
	 */
	private List<NewsListBean> listnewHealtDatas = new ArrayList<NewsListBean>();
	// 社区图片
	private ImageView photo_image;
	// 我的社区医生
	private List<DoctorListBean> listmyCommunitydoctorDatas = new ArrayList<DoctorListBean>();
	// 通知消息
	private NoticeView noticeView;
	/**
	 * Notices taken from the community info response, cleared before each refill and handed to
	 * noticeView.
	 */
	private List<NotifyListBean> notifyList = new ArrayList<NotifyListBean>();
	private LinearLayout notifi_more_lay;
	// 无数据显示
	private TextView no_data_view;
	// 绑定用户信息
	private SharedPreferences share;

	/**
	 * Read once from the "userInfo" preferences and empty when nothing is stored; it is sent as
	 * userId to getHomePage and getNews and as residentId to getCommunityInfo.
	 */
	private String userId;

	// 进行签约
	private LinearLayout sign_index_lay;
	private LinearLayout goto_sign_index_lay;
	private TextView goto_sign_index_tv;
	// 签约医生成员
	private ImageView photo_img;
	private TextView contract_doctor_name_Tv;
	private TextView contract_doctor_department_Tv;
	private TextView contract_doctor_position_Tv;
	private TextView area_name_Tv;
	/**
	 * Backs signMemberAdapter and holds the signing team's members after the team leader is taken
	 * out in setSignServiceData.
	 */
	private List<SignDoctorInfoBean> listSignMemberDatas = new ArrayList<SignDoctorInfoBean>();
	private SignMemberAdapter signMemberAdapter;
	private ScrollIndicatorView contract_member_scrollIndicatorView;
	private TextView sign_header_consult_tv;
	private LinearLayout more_sign_service_lay;
	// 签约服务项目
	private TextView service_name_tv;
	private TextView service_time_tv;
	private TextView service_doctor_tv;
	private TextView next_service_time_tv;
	// 当前签约服务状态
	private LinearLayout relative_lay;
	// 获取签约信息
	private GetHomePageInfoResult getHomePageInfoResult;
	// 我的家庭医生，我的签约医生标志
	private RadioGroup community_rg;
	private RadioButton family_doctor_rb;
	private RadioButton sign_doctor_rb;

	private LinearLayout contract_member_layout;

	private LinearLayout blood_test_lay;
	private LinearLayout diabetes_test_lay;
	private LinearLayout height_wight_test_lay;

	// 健康卡数据
	private HealthCardBean healthCard;

	// 社区站点信息
	private MyCommunityInfo myCommunityInfo;

	private FragmentManager fragmentManager;

	/**
	 * Inflates with no parent, so the container's layout parameters are not applied to the layout
	 * root.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.community_home_fragment_xlistview, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Runs after onCreateView, so the fragment's views can be looked up. The fragment must be
		// created with an arguments bundle, because getArguments() is dereferenced without a
		// check.
		super.onActivityCreated(savedInstanceState);

		share = mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = share.getString("userId", "");
		// 获取健康卡数据
		healthCard = (HealthCardBean) getArguments().getSerializable("TAG_CLASS");
		// Order matters: initView sets newHealtListview, which addHeadView needs; addHeadView
		// creates the header views, which initListener and initAdapter bind; and the request chain
		// runs last, once the adapters exist to be notified.
		initView();
		addHeadView();
		initListener();
		initAdapter();
		getHomePageInfo();
	}

	/**
	 * @Description: 初始化view
	 */
	private void initView() {
		// Screen-level views come from the activity; everything else is found in the inflated
		// header in addHeadView.
		title_tv = (TextView) mActivity.findViewById(R.id.community_office_title);
		String hspConfigName = IsExistHealthCardFlag.getInstance().getIsExistFlag().hspConfigName;
		title_tv.setText(Utils.isBlankString(hspConfigName));
		back_ibt = (ImageButton) mActivity.findViewById(R.id.back_ibt);

		newHealtListview = (XListView) mActivity.findViewById(R.id.newHealtListview);
		// Load-more is off and refresh is on, so of the two listener callbacks only onRefresh does
		// work.
		newHealtListview.setPullLoadEnable(false);
		newHealtListview.setPullRefreshEnable(true);
		newHealtListview.setXListViewListener(this);
	}

	/**
	 * @Description: 添加头布局
	 */
	private void addHeadView() {
		// The header is inflated with no parent and is then attached to the list as a header view,
		// not added to a layout.
		mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.community_home_fragment_lay, null);
		photo_image = (ImageView) mHeaderView.findViewById(R.id.photo_image);
		more_news_lay = (LinearLayout) mHeaderView.findViewById(R.id.more_news_lay);
		health_test_lay = (LinearLayout) mHeaderView.findViewById(R.id.health_test_lay);
		// 我的社区医生
		myCommunityDoctorListView = (InScrollViewListView) mHeaderView.findViewById(R.id.myCommunityDoctorListView);
		visitDoctor_indicator = (ScrollIndicatorView) mHeaderView.findViewById(R.id.visitDoctor_indicator);
		healthTest_indicator = (ScrollIndicatorView) mHeaderView.findViewById(R.id.healthTest_indicator);
		noticeView = (NoticeView) mHeaderView.findViewById(R.id.noticeView);
		notifi_more_lay = (LinearLayout) mHeaderView.findViewById(R.id.notifi_more_lay);
		no_data_view = (TextView) mHeaderView.findViewById(R.id.no_data_view);
		sign_index_lay = (LinearLayout) mHeaderView.findViewById(R.id.sign_index_lay);
		goto_sign_index_lay = (LinearLayout) mHeaderView.findViewById(R.id.goto_sign_index_lay);
		goto_sign_index_tv = (TextView) mHeaderView.findViewById(R.id.goto_sign_index_tv);
		photo_img = (ImageView) mHeaderView.findViewById(R.id.photo_img);
		contract_doctor_name_Tv = (TextView) mHeaderView.findViewById(R.id.contract_doctor_name_Tv);
		contract_doctor_department_Tv = (TextView) mHeaderView.findViewById(R.id.contract_doctor_department_Tv);
		contract_doctor_position_Tv = (TextView) mHeaderView.findViewById(R.id.contract_doctor_position_Tv);
		area_name_Tv = (TextView) mHeaderView.findViewById(R.id.area_name_Tv);
		contract_member_scrollIndicatorView = (ScrollIndicatorView) mHeaderView
				.findViewById(R.id.contract_member_scrollIndicatorView);
		sign_header_consult_tv = (TextView) mHeaderView.findViewById(R.id.sign_header_consult_tv);
		more_sign_service_lay = (LinearLayout) mHeaderView.findViewById(R.id.more_sign_service_lay);
		service_name_tv = (TextView) mHeaderView.findViewById(R.id.service_name_tv);
		service_time_tv = (TextView) mHeaderView.findViewById(R.id.service_time_tv);
		service_doctor_tv = (TextView) mHeaderView.findViewById(R.id.service_doctor_tv);
		next_service_time_tv = (TextView) mHeaderView.findViewById(R.id.next_service_time_tv);
		relative_lay = (LinearLayout) mHeaderView.findViewById(R.id.relative_lay);

		contract_member_layout = (LinearLayout) mHeaderView.findViewById(R.id.contract_member_layout);

		blood_test_lay = (LinearLayout) mHeaderView.findViewById(R.id.blood_test_lay);
		diabetes_test_lay = (LinearLayout) mHeaderView.findViewById(R.id.diabetes_test_lay);
		height_wight_test_lay = (LinearLayout) mHeaderView.findViewById(R.id.height_wight_test_lay);

		// Removing before adding keeps the header from appearing twice if this runs again on the
		// same list; removing a header that is not attached has no effect.
		newHealtListview.removeHeaderView(mHeaderView);
		newHealtListview.addHeaderView(mHeaderView);
	}

	/**
	 * Most clickable views share MyOnClickListener, which dispatches on view id. The indicators,
	 * news rows and notices get their own callbacks, which turn a position into an extra.
	 */
	private void initListener() {
		blood_test_lay.setOnClickListener(MyOnClickListener);
		diabetes_test_lay.setOnClickListener(MyOnClickListener);
		height_wight_test_lay.setOnClickListener(MyOnClickListener);
		contract_member_layout.setOnClickListener(MyOnClickListener);
		relative_lay.setOnClickListener(MyOnClickListener);
		photo_img.setOnClickListener(MyOnClickListener);
		sign_header_consult_tv.setOnClickListener(MyOnClickListener);
		more_sign_service_lay.setOnClickListener(MyOnClickListener);
		more_news_lay.setOnClickListener(MyOnClickListener);
		health_test_lay.setOnClickListener(MyOnClickListener);
		photo_image.setOnClickListener(MyOnClickListener);
		back_ibt.setOnClickListener(MyOnClickListener);
		goto_sign_index_tv.setOnClickListener(MyOnClickListener);

		visitDoctor_indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {

			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				// 医生详情
				Intent intent = new Intent(mActivity, DoctorDetailActivity.class);
				// The selected index maps straight into listVisitDatas; the doctor id is passed as
				// "tag_text".
				intent.putExtra("tag_text", listVisitDatas.get(select).doctorId);
				startActivity(intent);
			}
		});

		healthTest_indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				// 健康测试答题
				Intent intent = new Intent(mActivity, HealthAttainmentAnswerSubjectActivity.class);
				// Passes the selected test type's id and name to the answer screen.
				intent.putExtra("typeid", listhealthDatas.get(select).typeId);
				intent.putExtra("typename", listhealthDatas.get(select).typeName);
				startActivity(intent);
			}
		});

		newHealtListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition resolves positions with the header counted, so position is not
				// used directly as an index into listnewHealtDatas.
				NewsListBean item = (NewsListBean) newHealtListview.getItemAtPosition(position);
				Intent intent = new Intent(mActivity, NewsInfoActivity.class);
				intent.putExtra("TAG_CLASS", item);
				startActivity(intent);

			}
		});

		noticeView.setOnNoticeClickListener(new NoticeView.OnNoticeClickListener() {
			@Override
			public void onNotieClick(int position, NotifyListBean item) {
				// A null notice shows a short "data error" toast instead of opening a detail page
				// with an empty extra.
				if (item == null) {
					ToastUtil.makeShortToast(mActivity, "数据异常");
				} else {
					Intent intent = new Intent(mActivity, NotifiInfoActivity.class);
					intent.putExtra("TAG_CLASS", item);
					startActivity(intent);
				}

			}
		});

		notifi_more_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, NoticeMoreActivity.class);
				// The notices list screen gets the same hspConfigCode that getCommunityInfo sends
				// as hspId.
				String hspConfigCode = IsExistHealthCardFlag.getInstance().getIsExistFlag().hspConfigCode;
				intent.putExtra("tag_text", hspConfigCode);
				startActivity(intent);
			}
		});
		// Selecting any member does the same thing: it opens the signing team page built from
		// getHomePageInfoResult, which is set only in the signed branch of getHomePageInfo.
		contract_member_scrollIndicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {

			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				// 点击签约成员医生，进入到签约医生首页
				GotoSignDoctorBean gotoSignDoctor = new GotoSignDoctorBean();
				String id = getHomePageInfoResult.data.commuSignTeamForm.id;
				gotoSignDoctor.id = id;
				String teamName = getHomePageInfoResult.data.commuSignTeamForm.teamName;
				gotoSignDoctor.teamName = teamName;
				String hspName = getHomePageInfoResult.data.commuSignTeamForm.hspName;
				gotoSignDoctor.hspName = hspName;
				String teamPhone = getHomePageInfoResult.data.commuSignTeamForm.teamPhone;
				gotoSignDoctor.teamPhone = teamPhone;
				String signPsnId = getHomePageInfoResult.data.commuSignPsn.id;
				gotoSignDoctor.signPsnId = signPsnId;
				Intent intent = new Intent(mActivity, SignDoctorIndexActivity.class);
				intent.putExtra("TAG_CLASS", gotoSignDoctor);
				startActivity(intent);

			}
		});
	}

	// 适配器
	private void initAdapter() {
		// Each adapter wraps a list field created at construction; later loads change those lists
		// in place and call notifyDataSetChanged.
		visitDoctorAdapter = new VisitDoctorAdapter(mActivity, listVisitDatas);
		visitDoctor_indicator.setAdapter(visitDoctorAdapter);
		healthTestAdapter = new HealthTestAdapter(mActivity, listhealthDatas);
		healthTest_indicator.setAdapter(healthTestAdapter);
		newHealtAdapter = new NewHealtAdapter(mActivity, listnewHealtDatas);
		newHealtListview.setAdapter(newHealtAdapter);
		// The family-doctor adapter gets MyOnClickListener; its consult_doctor and content_lay
		// branches expect the clicked view's tag to be an Integer index into
		// listmyCommunitydoctorDatas.
		myFamilyDoctorAdapter = new MyFamilyDoctorAdapter(mActivity, listmyCommunitydoctorDatas, MyOnClickListener);
		myCommunityDoctorListView.setAdapter(myFamilyDoctorAdapter);
		signMemberAdapter = new SignMemberAdapter(mActivity, listSignMemberDatas);
		contract_member_scrollIndicatorView.setAdapter(signMemberAdapter);

	}

	/**
	 * 事件监听
	 */
	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any id that matches no branch, or a guarded branch whose data has not loaded, falls
			// through and does nothing.
			int vId = v.getId();
			if (vId == R.id.back_ibt) {
				mActivity.finish();
			} else if (vId == R.id.photo_image && myCommunityInfo != null) {
				// 点击社区图片，进入社区简介
				Intent intent = new Intent(mActivity, CommunityInfoActivity.class);
				intent.putExtra("tag_text", myCommunityInfo.areaId);
				intent.putExtra("TAG_TEXT_ONE", myCommunityInfo.areaName);
				startActivity(intent);
			} else if (vId == R.id.consult_doctor) {
				// 咨询随访医生
				int posion = (Integer) v.getTag();
				DoctorListBean item = listmyCommunitydoctorDatas.get(posion);
				Intent askIntent = new Intent(mActivity, AskCreateActivity.class);
				askIntent.putExtra("tag_text", item.doctorId);
				askIntent.putExtra("TAG_TEXT_ONE", item.name);
				startActivity(askIntent);
			} else if (vId == R.id.content_lay) {
				// 医生具体信息
				int posion = (Integer) v.getTag();
				DoctorListBean item = listmyCommunitydoctorDatas.get(posion);
				Intent intent = new Intent(mActivity, DoctorDetailActivity.class);
				intent.putExtra("tag_text", item.doctorId);
				startActivity(intent);
			} else if (vId == R.id.more_news_lay) {
				Intent news = new Intent(mActivity, HealthKnowledgeActivity.class);
				startActivity(news);
			} else if (vId == R.id.health_test_lay) {
				// 健康测试列表
				Intent intent = new Intent(mActivity, HealthAttainmentTestListActivity.class);
				// The test list screen is opened with a fixed "menuid" string.
				intent.putExtra("menuid", "素养测试");
				startActivity(intent);
			} else if (vId == R.id.goto_sign_index_tv && myCommunityInfo != null) {

				// 立即签约
				Intent intent = new Intent(mActivity, GotoSignDoctorActivity.class);
				intent.putExtra("tag_text", myCommunityInfo.areaId);
				intent.putExtra("TAG_TEXT_ONE", myCommunityInfo.areaName);
				startActivity(intent);
			} else if (vId == R.id.photo_img) {
				// 显示签约服务 点击签约医生头像，转到签约首页面
				GotoSignDoctorBean gotoSignDoctor = new GotoSignDoctorBean();
				String id = getHomePageInfoResult.data.commuSignTeamForm.id;
				gotoSignDoctor.id = id;
				String teamName = getHomePageInfoResult.data.commuSignTeamForm.teamName;
				gotoSignDoctor.teamName = teamName;
				String hspName = getHomePageInfoResult.data.commuSignTeamForm.hspName;
				gotoSignDoctor.hspName = hspName;
				String teamPhone = getHomePageInfoResult.data.commuSignTeamForm.teamPhone;
				gotoSignDoctor.teamPhone = teamPhone;
				String signPsnId = getHomePageInfoResult.data.commuSignPsn.id;
				gotoSignDoctor.signPsnId = signPsnId;
				Intent intent = new Intent(mActivity, SignDoctorIndexActivity.class);
				intent.putExtra("TAG_CLASS", gotoSignDoctor);
				startActivity(intent);
			} else if (vId == R.id.relative_lay) {
				// 显示签约服务 点击签约服务项目，转到签约首页面
				GotoSignDoctorBean gotoSignDoctor = new GotoSignDoctorBean();
				String id = getHomePageInfoResult.data.commuSignTeamForm.id;
				gotoSignDoctor.id = id;
				String teamName = getHomePageInfoResult.data.commuSignTeamForm.teamName;
				gotoSignDoctor.teamName = teamName;
				String hspName = getHomePageInfoResult.data.commuSignTeamForm.hspName;
				gotoSignDoctor.hspName = hspName;
				String teamPhone = getHomePageInfoResult.data.commuSignTeamForm.teamPhone;
				gotoSignDoctor.teamPhone = teamPhone;
				String signPsnId = getHomePageInfoResult.data.commuSignPsn.id;
				gotoSignDoctor.signPsnId = signPsnId;
				Intent intent = new Intent(mActivity, SignDoctorIndexActivity.class);
				intent.putExtra("TAG_CLASS", gotoSignDoctor);
				startActivity(intent);
			} else if (vId == R.id.contract_member_layout) {
				// 显示签约成员
				// 点击签约成员医生，进入到签约医生首页面
				GotoSignDoctorBean gotoSignDoctor = new GotoSignDoctorBean();
				String id = getHomePageInfoResult.data.commuSignTeamForm.id;
				gotoSignDoctor.id = id;
				String teamName = getHomePageInfoResult.data.commuSignTeamForm.teamName;
				gotoSignDoctor.teamName = teamName;
				String hspName = getHomePageInfoResult.data.commuSignTeamForm.hspName;
				gotoSignDoctor.hspName = hspName;
				String teamPhone = getHomePageInfoResult.data.commuSignTeamForm.teamPhone;
				gotoSignDoctor.teamPhone = teamPhone;
				String signPsnId = getHomePageInfoResult.data.commuSignPsn.id;
				gotoSignDoctor.signPsnId = signPsnId;
				Intent intent = new Intent(mActivity, SignDoctorIndexActivity.class);
				intent.putExtra("TAG_CLASS", gotoSignDoctor);
				startActivity(intent);
			} else if (vId == R.id.sign_header_consult_tv) {
				// Opens a question to the team leader, passing teamLeaderId and the teamPrincipal
				// name in the same extras the doctor consult branch uses.
				Intent intent = new Intent(mActivity, AskCreateActivity.class);
				String teamLeaderId = getHomePageInfoResult.data.commuSignTeamForm.teamLeaderId;
				intent.putExtra("tag_text", teamLeaderId);
				String teamPrincipal = getHomePageInfoResult.data.commuSignTeamForm.teamPrincipal;
				intent.putExtra("TAG_TEXT_ONE", teamPrincipal);
				startActivity(intent);
			} else if (vId == R.id.more_sign_service_lay) {
				// 更多签约服务
				Intent intent = new Intent(mActivity, MySignServiceListActivity.class);
				// The service list is keyed by the signed person's id from the home page response.
				intent.putExtra("tag_text", getHomePageInfoResult.data.commuSignPsn.id);
				startActivity(intent);
			} else if (vId == R.id.blood_test_lay) {
				// 血压测量
				Intent intent = new Intent(mActivity, HealthRecordMaintenanceBPActivity.class);
				startActivity(intent);
			} else if (vId == R.id.diabetes_test_lay) {
				// 血糖测量
				Intent intent = new Intent(mActivity, HealthRecordMaintenanceBGActivity.class);
				startActivity(intent);
			} else if (vId == R.id.height_wight_test_lay) {
				// 身高体重测量
				Intent intent = new Intent(mActivity, HealthRecordMaintenanceHeightAndWeightActivity.class);
				startActivity(intent);
			}
		}
	};

	// 下拉刷新的监听事件
	@Override
	public void onRefresh() {
		// 重新获取首页信息
		getHomePageInfo();
	}

	// 加载更多监听事件
	@Override
	public void onLoadMore() {

	}

	// 获取首页信息：
	private void getHomePageInfo() {
		// Start of the chain. The request carries the user id and the pid from the
		// IsExistHealthCardFlag singleton.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getHomePage");
		map.put("userId", userId);
		map.put("pid", IsExistHealthCardFlag.getInstance().getIsExistFlag().pid);
		map.put("deviceType", "android");
		// Same area API base that getCommunityInfo and getHealthList use; only getNews uses
		// BASE_INTERFACE_ADDRESS.
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/commuSignAction.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {
			@Override
			protected void onPreExecute() {
				// Only this task opens the progress dialog; later tasks close it on their stopping
				// paths, and getNews closes it at the end of a full chain.
				startProgressDialog(mActivity);
			}

			@Override
			protected void onPostExecute(String result) {
				// 接口返回：1:代表没有签约 0：表示已经签约
				if (StringUtil.isEmpty(result)) {
					// 无数据签约服务和没有签约状态：
					IsSignFlag.getInstance().setSignFlag(false);
					// showSignView reads IsSignFlag, so the flag must be set before it is called;
					// here the unsigned layout is shown for an empty response.
					showSignView();
					getCommunityInfo();
				} else {
					try {
						JSONObject json = new JSONObject(result);
						// getString throws if "flag" is absent, which lands in the catch below,
						// and that catch still continues to getCommunityInfo.
						String flag = json.getString("flag");
						// Only "1" means not signed; every other flag value, not just "0", takes
						// the signed branch.
						if ("1".equals(flag)) {
							// 无数据签约服务 没有签约状态：
							IsSignFlag.getInstance().setSignFlag(false);
							showSignView();
							getCommunityInfo();
						} else {
							// 有签约信息
							IsSignFlag.getInstance().setSignFlag(true);
							// The signed layout is shown before parsing, so a parse failure leaves
							// it visible with its old contents while the chain still continues.
							showSignView();
							// 获取签约信息
							getHomePageInfoResult = JsonUtils.fromJson(result, GetHomePageInfoResult.class);
							// 设置签约信息
							setSignServiceData();
							// Community info loads on all three outcomes: empty response, not
							// signed and signed.
							getCommunityInfo();
						}

					} catch (Exception e) {
						// A malformed response still moves the chain on, so doctors, notices,
						// tests and news load without the signing data.
						getCommunityInfo();
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	// 设置签约服务数据
	private void setSignServiceData() {
		// Requires getHomePageInfoResult, its data and its commuSignTeamForm to be non-null; only
		// the signed branch of getHomePageInfo calls this.
		String headUrl = getHomePageInfoResult.data.commuSignTeamForm.leaderHeadUrl;
		String teamPrincipal = getHomePageInfoResult.data.commuSignTeamForm.teamPrincipal;
		String deptName = getHomePageInfoResult.data.commuSignTeamForm.deptName;
		String positiontitle = getHomePageInfoResult.data.commuSignTeamForm.positiontitle;
		String areaName = getHomePageInfoResult.data.commuSignTeamForm.areaName;

		// A usable URL is loaded resized to 160 by 160 and drawn as an oval with a 2-pixel gray
		// border, with loginman as the error image. Otherwise loginman is shown directly.
		if (Utils.isAvailablePicassoUrl(headUrl)) {
			Picasso.with(mActivity).load(headUrl).resize(160, 160).error(R.drawable.loginman)
					.transform(new RoundedTransformationBuilder().borderWidth(2).borderColor(
							mActivity.getResources().getColor(R.color.text_select_no_gray)).oval(true).build())
					.into(photo_img);
		} else {
			Picasso.with(mActivity).load(R.drawable.loginman).into(photo_img);
		}
		contract_doctor_name_Tv.setText(Utils.isBlankString(teamPrincipal));
		contract_doctor_department_Tv.setText(Utils.isBlankString(deptName));
		contract_doctor_position_Tv.setText(Utils.isBlankString(positiontitle));
		area_name_Tv.setText(Utils.isBlankString(areaName));

		// 设置签约医生成员
		listSignMemberDatas.clear();
		// The leader is the member whose trimmed hspStaffBaseinfoId equals teamLeaderId. That
		// member's department and title replace the team form's, and the member is removed from
		// the parsed list. For example, members [A, L, B] with leader L put L's details in the
		// header and leave [A, B] for the strip.
		for (int i = 0; i < getHomePageInfoResult.data.commuSignTeamForm.commuSignTeamMenberFormList.size(); i++) {
			if (getHomePageInfoResult.data.commuSignTeamForm.commuSignTeamMenberFormList.get(i).hspStaffBaseinfoId
					.trim().equals(getHomePageInfoResult.data.commuSignTeamForm.teamLeaderId)) {
				contract_doctor_department_Tv.setText(Utils
						.isBlankString(getHomePageInfoResult.data.commuSignTeamForm.commuSignTeamMenberFormList.get(i).deptName));
				contract_doctor_position_Tv.setText(Utils
						.isBlankString(getHomePageInfoResult.data.commuSignTeamForm.commuSignTeamMenberFormList.get(i).positiontitle));
				getHomePageInfoResult.data.commuSignTeamForm.commuSignTeamMenberFormList.remove(i);
			}
		}
		// Copies the remaining members into the adapter's list and redraws the strip.
		listSignMemberDatas.addAll(getHomePageInfoResult.data.commuSignTeamForm.commuSignTeamMenberFormList);
		signMemberAdapter.notifyDataSetChanged();
	}

	/**
	 * Exactly one of the sign-up prompt and the signed panel is visible, chosen by the shared
	 * IsSignFlag.
	 */
	private void showSignView() {
		if (IsSignFlag.getInstance().isSignFlag()) {
			// 有签约
			goto_sign_index_lay.setVisibility(View.GONE);
			sign_index_lay.setVisibility(View.VISIBLE);
		} else {
			// 无签约
			goto_sign_index_lay.setVisibility(View.VISIBLE);
			sign_index_lay.setVisibility(View.GONE);
		}
	}

	// 显示社区信息，通过获取我的社区医生
	private void getCommunityInfo() {
		// Second link; it sends userId as residentId and hspConfigCode as hspId.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getCommunityInfo");
		map.put("residentId", userId);
		String hspConfigCode = IsExistHealthCardFlag.getInstance().getIsExistFlag().hspConfigCode;
		map.put("hspId", hspConfigCode);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/communityServerAction.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);
						String flag = json.getString("flag");
						// Only flag "0" replaces the doctors and notices; the lists are cleared
						// here because setNotifiData only appends to them.
						if ("0".equals(flag)) {
							listVisitDatas.clear();
							listVisitDatas.clear();
							listmyCommunitydoctorDatas.clear();
							MyCommunityInfoResult myCommunityInfoResult = JsonUtils.fromJson(result,
									MyCommunityInfoResult.class);
							myCommunityInfo = myCommunityInfoResult.data;
							setNotifiData(myCommunityInfo);
						}
						// Any response that parses continues to the health tests, even when the
						// flag is not "0".
						getHealthList();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// An empty response ends the chain here, so the dialog and the refresh header
					// are closed now.
					stopProgressDialog();
					newHealtListview.stopRefreshAndLoading();
				}
			}
		}.execute();
	}

	/**
	 * Fills the header from the community info: the site photo, then the notices, then both doctor
	 * lists. The doctor lists must already be cleared by the caller.
	 */
	private void setNotifiData(MyCommunityInfo myCommunityInfo) {

		// A usable photo URL is cropped with CropSquareTransformation, with home_info_img as the
		// fallback both on error and when there is no URL.
		if (Utils.isAvailablePicassoUrl(myCommunityInfo.photo)) {
			Picasso.with(mActivity).load(myCommunityInfo.photo).error(R.drawable.home_info_img)
					.transform(new CropSquareTransformation(480, 225, true)).into(photo_image);

		} else {
			Picasso.with(mActivity).load(R.drawable.home_info_img).into(photo_image);
		}

		notifyList.clear();
		// With no notices the "no data" text is shown and noticeView's visibility is left as it
		// was.
		if (ListUtils.isEmpty(myCommunityInfo.notify)) {
			no_data_view.setVisibility(View.VISIBLE);

		} else {
			notifyList.addAll(myCommunityInfo.notify);

			// The notices are handed over as a list and flipping starts before the view is made
			// visible.
			noticeView.addNotice(notifyList);
			noticeView.startFlipping();
			noticeView.setVisibility(View.VISIBLE);
		}

		// Appends the visiting doctors and the user's own doctors, then notifies both adapters so
		// both lists redraw.
		listVisitDatas.addAll(myCommunityInfo.docs);
		listmyCommunitydoctorDatas.addAll(myCommunityInfo.myDocs);
		visitDoctorAdapter.notifyDataSetChanged();
		myFamilyDoctorAdapter.notifyDataSetChanged();

	}

	/**
	 * 功能描述: 获取列表数据
	 */
	public void getHealthList() {
		// Third link; the user id here comes from getUserInfo() rather than from the userId field.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneUserId", getUserInfo().getUserId());
		map.put("verbId", "questionTypeList");
		// testType and status are sent as fixed filters for the question type list.
		map.put("testType", "1");
		map.put("status", "1");

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/QuestionAction.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(String result) {
				// A blank response ends the chain here without changing the test list.
				if (result == null || "".equals(result.trim())) {
					return;
				}
				// An unparseable body or missing data shows a toast and empties the test strip,
				// then still falls through to the JSON check below.
				ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
				if (reJson == null || reJson.getData() == null) {
					Toast.makeText(mActivity, "数据为空！", Toast.LENGTH_LONG).show();
					listhealthDatas.clear();

					if (healthTestAdapter != null) {
						healthTestAdapter.notifyDataSetChanged();
					}

				}
				try {
					JSONObject jo = new JSONObject(result);
					// flag must arrive as the JSON string "0": get returns an Integer for a
					// numeric 0, and that would not equal the string.
					if ("0".equals(jo.get("flag"))) {
						JSONArray ja = jo.getJSONArray("data");
						// The old tests are replaced, and the adapter is notified only when the
						// new array has items.
						if (listhealthDatas.size() > 0) {
							listhealthDatas.clear();
						}
						if (ja != null && ja.length() > 0) {
							for (int i = 0; i < ja.length(); i += 1) {
								SelfTestSubjectBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),
										SelfTestSubjectBean.class);
								listhealthDatas.add(selfBean);
							}
							healthTestAdapter.notifyDataSetChanged();
						}
						// Success closes the refresh header and moves on to the news. The progress
						// dialog stays open until getNews closes it.
						newHealtListview.stopRefreshAndLoading();
						getNews();

					} else {
						// Any other flag ends the chain: the dialog and the refresh header close
						// and the server's "err" text is shown.
						stopProgressDialog();
						newHealtListview.stopRefreshAndLoading();
						Toast.makeText(mActivity, jo.getString("err"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
				}

			}
		}.execute();
	}

	// 健康资讯调用接口

	private void getNews() {
		// Last link; it asks for page 1 with 20 items, of which at most five are kept.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getNews");
		map.put("userId", userId);
		map.put("currentPage", "1");
		map.put("pageSize", "20");
		map.put("deviceType", "android");
		// News comes from BASE_INTERFACE_ADDRESS, not the area API base used by the other calls.
		String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/healthKnowledgeAction.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// Closed first, whatever the response, because this is the end of the chain.
				stopProgressDialog();
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);
						String flag = json.getString("flag");
						// Only flag "0" replaces the news rows; any other flag leaves the previous
						// rows in place.
						if ("0".equals(flag)) {
							listnewHealtDatas.clear();
							NewsListResult newsListResult = JsonUtils.fromJson(result, NewsListResult.class);
							// Keeps the first five items. For example, 20 returned gives rows 0 to
							// 4, and 3 returned are all kept.
							if (newsListResult.data.size() >= 5) { // 最多显示5条，少于5条显示所有
								for (int i = 0; i < 5; i++) {
									listnewHealtDatas.add(newsListResult.data.get(i));
								}
							} else {
								listnewHealtDatas.addAll(newsListResult.data);
							}
							// Redraws the news rows below the header.
							newHealtAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

}
