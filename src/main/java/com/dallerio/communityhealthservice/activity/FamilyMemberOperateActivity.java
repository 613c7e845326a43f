/*
 * Provides the add-or-edit screen for one family member: a form placed as the header of a list,
 * with push records as the list rows. onCreate reads an optional FamilyMemberBean from the
 * "TAG_CLASS" extra; if it is present the screen is in edit mode, otherwise initDate creates a
 * blank bean. Each valid ID number, typed in or already stored, triggers an isExistHealthCard
 * request. When a card is found, its name, sex, birthday and community are written into the bean
 * and form, and resident detail and tag requests follow. Saving validates the form, uploads a
 * newly picked head image if there is one, then sends an add or modify request.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.adapter.FamilyMemberrRelationChoiceAdapter;
import com.dallerio.communityhealthservice.adapter.ResidentDetailLabelAdapter;
import com.dallerio.communityhealthservice.bean.AreaListBean;
import com.dallerio.communityhealthservice.bean.CommonResult;
import com.dallerio.communityhealthservice.bean.FamilyMemberBean;
import com.dallerio.communityhealthservice.bean.GetResidentDetailResult;
import com.dallerio.communityhealthservice.bean.HealthCardBean;
import com.dallerio.communityhealthservice.bean.IsExistHealthCardResult;
import com.dallerio.communityhealthservice.bean.PhsRecordsResult;
import com.dallerio.communityhealthservice.bean.ResidentTagsBean;
import com.dallerio.communityhealthservice.bean.UserTagListResult;
import com.dallerio.communityhealthservice.event.MemberLabelEvent;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.IDCardUtils;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Picasso.PicassoUtil;
import com.dallerio.util.Picasso.RoundedTransformationBuilder;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.upyuntools.UpYunResult;
import com.dallerio.util.upyuntools.UpYunTool;
import com.dallerio.util.upyuntools.UpyunFileListener;
import com.dallerio.view.FlowLayout.FlowLayout;
import com.dallerio.view.upimg.TakeAndGetPictureDialog;
import com.dallerio.view.upimg.UpImgHelper;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 家庭成员 - 添加成员
 */
public class FamilyMemberOperateActivity extends ActivitySupport{

	/**
	 * Request code that onActivityResult matches to read a picked contact's display name and phone
	 * numbers into the name and phone fields.
	 */
	private static final int PICK_CONTACT = 888;
	/**
	 * Private "userInfo" preferences; their userId is the owner that addFamilyMember sends.
	 */
	private SharedPreferences share;
	private ImageButton family_back;
	private TextView family_title_tv;
	private ListView listView;
	private Button saveBtn;

	private LinearLayout id_linearLayout;
	private TextView relationTv;
	private ImageView userHeader;
	private EditText idCardEt;
	private EditText trueNameTv;
	private RadioButton RBSexman;
	private RadioButton RBSexwomen;
	private RadioGroup RGsex;
	private LinearLayout areaView;
	private TextView areaTv;
	private EditText phoneNumEt;
	private LinearLayout lable_Container;
	private TextView editlabelTv;
	private FlowLayout id_flowlayout;
	private TextView show_flowlayout_tv;
	/**
	 * Section for service push records; shown only after a health card lookup succeeds.
	 */
	private LinearLayout serviceContainer;

	private ResidentPushMainAdapter mServieMainAdapter;
	/**
	 * Backing list of mServieMainAdapter; setData clears and refills this same instance, then
	 * notifies the adapter.
	 */
	private ArrayList<PhsRecordsResult> pushPlanList = new ArrayList<PhsRecordsResult>();
	/**
	 * Bean the form reads from and writes into; card lookups, area selection, the sex radios and
	 * save all update it before any request uses its fields.
	 */
	private FamilyMemberBean familyMember;
	/**
	 * Set by initDate from whether an intent bean existed; it chooses between
	 * modifyFamilyMemberInfo and addFamilyMember, and it triggers the initial lookup in onCreate.
	 */
	private boolean isUpdateInfo = false;
	private View mHeaderView;
	private ResidentDetailLabelAdapter mLabelAdapter;
	private boolean onClickFlag = false;

	private PopupWindow popupWindow;
	private ArrayList<String> mArrayList = new ArrayList<String>();
	private FamilyMemberrRelationChoiceAdapter mAdapter;
	/**
	 * Empty until an image is picked in onActivityResult; a non-empty value makes saving upload
	 * the image before sending member data.
	 */
	private String headerUrl = "";//头像图片路径
	private boolean memberAreaChanged = false; //社区是否有变化
	/**
	 * All tags returned by findUserTagList; setLableTypeData splits them into the two lists below
	 * by isSetting "1" or "0".
	 */
	private List<ResidentTagsBean>listLabledata = new ArrayList<ResidentTagsBean>();
	private List<ResidentTagsBean>listLabledataSet = new ArrayList<ResidentTagsBean>();//已设置的标签信息
	private List<ResidentTagsBean>listLabledataSetNo = new ArrayList<ResidentTagsBean>();//未设置的标签信息
	private String userId;
	/**
	 * Comma-joined ids of the set tags, sent as tagIds on save; it stays null until tags load or a
	 * MemberLabelEvent arrives.
	 */
	private String tagIds;
	/**
	 * Result of the latest lookup, which decides whether sex and community stay editable.
	 */
	private boolean isExistHealthCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_member_operate_activity_lay);
		// Mode 0 is private mode; a missing userId becomes an empty string.
		share = this.getSharedPreferences("userInfo", 0);
		userId = share.getString("userId", "");
		// Registration lasts until onDestroy, so onEventMainThread receives label edits made on
		// ManageEditLabelActivity while this screen exists.
		EventBus.getDefault().register(this);
		familyMember = (FamilyMemberBean) getIntent().getSerializableExtra("TAG_CLASS");
		// Order matters: views are found before the header is added to listView, and the header is
		// added before setAdapter, which older platform versions require. initDate fills the
		// fields before initListener attaches listeners, so its setChecked and setText calls fire
		// neither the sex listener nor the ID watcher.
		initView();
		addHeaderView();
		initAdapter();
		initDate();
		initListener();
		if(isUpdateInfo){//更新家庭成员信息页面进来的时候就要调用接口获取个人信息
			// An explicit lookup is needed here because the ID watcher was attached after initDate
			// wrote the stored number.
			getIsExistHealthCard(familyMember.idCard);
		}
	}

	private void initView() {
		family_back = (ImageButton) this.findViewById(R.id.family_member_back);
		family_title_tv = (TextView) this.findViewById(R.id.family_member_title_tv);
		family_title_tv.setText("家庭成员");
		listView = (ListView) this.findViewById(R.id.listView);
		saveBtn = (Button) this.findViewById(R.id.saveBtn);
	}

	/**加载头部*/
	private void addHeaderView() {
		if(mHeaderView == null) {
			// The entire form is inflated once as a list header, so it scrolls together with the
			// push record rows below it.
			mHeaderView = LayoutInflater.from(this).inflate(R.layout.family_member_operate_info_activity_lay, null);
			id_linearLayout = (LinearLayout) mHeaderView.findViewById(R.id.id_linearLayout);
			relationTv = (TextView) mHeaderView.findViewById(R.id.relationTv);
			userHeader = (ImageView) mHeaderView.findViewById(R.id.userHeader);
			idCardEt = (EditText) mHeaderView.findViewById(R.id.idCardEt);
			trueNameTv = (EditText) mHeaderView.findViewById(R.id.trueNameTv);
			RBSexman = (RadioButton) mHeaderView.findViewById(R.id.RBSexman);
			RBSexwomen = (RadioButton) mHeaderView.findViewById(R.id.RBSexwomen);
			RGsex = (RadioGroup) mHeaderView.findViewById(R.id.RGsex);
			areaView = (LinearLayout) mHeaderView.findViewById(R.id.areaView);
			areaTv = (TextView) mHeaderView.findViewById(R.id.areaTv);
			phoneNumEt = (EditText) mHeaderView.findViewById(R.id.phoneNumEt);
			lable_Container = (LinearLayout) mHeaderView.findViewById(R.id.lable_Container);
			editlabelTv = (TextView) mHeaderView.findViewById(R.id.editlabelTv);
			id_flowlayout = (FlowLayout) mHeaderView.findViewById(R.id.id_flowlayout);
			show_flowlayout_tv = (TextView) mHeaderView.findViewById(R.id.show_flowlayout_tv);
			serviceContainer = (LinearLayout) mHeaderView.findViewById(R.id.serviceContainer);
			// The header is removed before it is added, so it appears only once.
			listView.removeHeaderView(mHeaderView);
			listView.addHeaderView(mHeaderView);
		}
	}


	private void initListener() {
		family_back.setOnClickListener(myOnClickListener);
		userHeader.setOnClickListener(myOnClickListener);
		areaView.setOnClickListener(myOnClickListener);
		saveBtn.setOnClickListener(myOnClickListener);
		RGsex.setOnCheckedChangeListener(groupCheckListener);
		relationTv.setOnClickListener(myOnClickListener);
		editlabelTv.setOnClickListener(myOnClickListener);
		// Prepares the shared UpImgHelper instance that onActivityResult later asks for the picked
		// image path.
		UpImgHelper.getInstance().initialize(this, true, 360);
		idCardEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A lookup runs only once the trimmed text passes ID validation, so partial input
				// sends nothing; every edit that yields a valid number sends a new request.
				if (IDCardUtils.isIDCardValidate(s.toString().trim())) {
					getIsExistHealthCard(s.toString().trim());
				}
			}
		});
	}

	/**
	 * 判断身份证号是否存在，如果存在，返回以下信息，如果不存在，提示"您添加的家庭成员暂时没有建档，请联系社区进行建档！”：
	 */
	private void getIsExistHealthCard(String idCard) {
		// Asks the familyMember endpoint whether a health card exists for this ID; the progress
		// dialog covers the request.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "isExistHealthCard");
		map.put("idNo", idCard);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/familyMember.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// An empty response or a flag other than "0" changes nothing; parse errors are
				// only printed.
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject object = new JSONObject(result);
						String flag = object.getString("flag");
						if ("0".equals(flag)) {
							IsExistHealthCardResult isExistHealthCardResult = JsonUtils.fromJson(result, IsExistHealthCardResult.class);
							isExistHealthCard = isExistHealthCardResult.data.isExistHealthCard;
							if(isExistHealthCard){
								HealthCardBean healthCardBean = isExistHealthCardResult.data.healthCard;
								// Card data overwrites the bean, so server values replace anything
								// the user typed for name, sex and community.
								familyMember.birthDay = healthCardBean.birthDay;
								familyMember.areaId = healthCardBean.hspConfigCode;
								familyMember.areaName = healthCardBean.hspConfigName;
								familyMember.name = healthCardBean.name;
								familyMember.sex = healthCardBean.sex;
								trueNameTv.setText(familyMember.name);
								areaTv.setText(familyMember.areaName);
								// Exactly "男" checks the male radio and any other value checks the
								// female one; the radio listener then writes sex back into the
								// bean and may swap the default avatar.
								if(familyMember.sex.equals("男")){
									RBSexman.setChecked(isExistHealthCard);
								}else {
									RBSexwomen.setChecked(isExistHealthCard);
								}
								//如果有健康卡的信息 那么就要获取社区的标签和服务推送信息
								lable_Container.setVisibility(View.VISIBLE);
								serviceContainer.setVisibility(View.VISIBLE);
								trueNameTv.setFocusable(isExistHealthCard);
								// Sex and community stop responding to clicks once a card is
								// found, so they keep the card's values.
								RBSexman.setClickable(!isExistHealthCard);
								RBSexwomen.setClickable(!isExistHealthCard);
								areaView.setClickable(!isExistHealthCard);
								// Both requests fill id_flowlayout, setData from residentTags and
								// setLableTypeData from set tags, so the response that arrives
								// last decides which tags are shown.
								getResidentDetail();
								getfindUserTagList(familyMember.areaId);
							}else {
								// With no card, the tag and service sections are hidden and name,
								// sex and community are unlocked for manual entry.
								lable_Container.setVisibility(View.GONE);
								serviceContainer.setVisibility(View.GONE);
								trueNameTv.setFocusable(!isExistHealthCard);
								trueNameTv.setFocusableInTouchMode(!isExistHealthCard);
								RBSexman.setClickable(!isExistHealthCard);
								RBSexwomen.setClickable(!isExistHealthCard);
								areaView.setClickable(!isExistHealthCard);
								ToastUtil.makeShortToast(FamilyMemberOperateActivity.this,"您添加的家庭成员暂时没有建档，请联系社区进行建档！");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**需要调用居民签约接口 居民签约中有服务推送
	 * 通过memberId来获取个人信息*/
	private void getResidentDetail() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getResidentDetail");
		// Resident detail is requested by the bean's memberId, not by the ID number.
		map.put("residentId", familyMember.memberId);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/commuSignDocAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject object = new JSONObject(result);
						String flag = object.getString("flag");
						if ("0".equals(flag)) {
							GetResidentDetailResult getResidentDetailResult = JsonUtils.fromJson(result, GetResidentDetailResult.class);
							setData(getResidentDetailResult);//设置标签和服务推送信息
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	private void setData(GetResidentDetailResult getResidentDetailResult) {
		// Clearing first keeps tags from piling up when the detail is loaded more than once.
		id_flowlayout.removeAllViews();//添加数据前先清空原有标签
		//标签集合
		if (ListUtils.isEmpty(getResidentDetailResult.data.residentTags)) {
			show_flowlayout_tv.setVisibility(View.VISIBLE);
		} else {
			show_flowlayout_tv.setVisibility(View.GONE);
			LayoutInflater mInflater = LayoutInflater.from(this);
			// Each tag string becomes a TextView inflated from label_show_tv without attaching it,
			// then added to the flow layout.
			for(int i =0 ; i< getResidentDetailResult.data.residentTags.size(); i ++ ) {
				TextView tv = (TextView) mInflater.inflate(R.layout.label_show_tv, id_flowlayout ,false);
				tv.setText(getResidentDetailResult.data.residentTags.get(i));
				id_flowlayout.addView(tv);
			}
		}
		// The list is cleared even when phsRecords is empty, so earlier records disappear from the
		// list.
		pushPlanList.clear();
		if(!ListUtils.isEmpty(getResidentDetailResult.data.phsRecords)) {//服务推送记录
			pushPlanList.addAll(getResidentDetailResult.data.phsRecords);
		}
		mServieMainAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取标签信息
	 */
	private void getfindUserTagList(String areaId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findUserTagList");
		// Tags are requested for the member and the card's community; this request shows no
		// progress dialog.
		map.put("residentId", familyMember.memberId);
		map.put("areaId", areaId);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/resident.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject object = new JSONObject(result);
						String flag = object.getString("flag");
						if ("0".equals(flag)) {
							UserTagListResult userTagListResult = JsonUtils.fromJson(result, UserTagListResult.class);
							setLableData(userTagListResult);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * 设置标签信息
     */
	private void setLableData(UserTagListResult userTagListResult) {
		// An empty response keeps the previous listLabledata and only shows a toast.
		if(ListUtils.isEmpty(userTagListResult.data)){
			ToastUtil.makeShortToast(this,"暂时没有标签信息");
		}else {
			listLabledata.clear();
			listLabledata.addAll(userTagListResult.data);
			setLableTypeData();
		}
	}

	/**
	 * 设置标签分类的信息
     */
	private void setLableTypeData() {
		id_flowlayout.removeAllViews();//添加数据前先清空原有标签
		listLabledataSet.clear();
		listLabledataSetNo.clear();
		for(int i =0 ; i<listLabledata.size(); i++){
			// Entries whose isSetting is neither "1" nor "0" go into neither list.
			if(listLabledata.get(i).isSetting.equals("1")){//已设置
				listLabledataSet.add(listLabledata.get(i));
			}else if(listLabledata.get(i).isSetting.equals("0")){//未设置
				listLabledataSetNo.add(listLabledata.get(i));
			}
		}
		if (ListUtils.isEmpty(listLabledataSet)) {
			show_flowlayout_tv.setVisibility(View.VISIBLE);
		} else {
			show_flowlayout_tv.setVisibility(View.GONE);
			LayoutInflater mInflater = LayoutInflater.from(this);
			for(int i =0 ; i< listLabledataSet.size(); i ++ ) {
				TextView tv = (TextView) mInflater.inflate(R.layout.label_show_tv, id_flowlayout ,false);
				tv.setText(listLabledataSet.get(i).tagName);
				id_flowlayout.addView(tv);
			}
			// tagIds is rebuilt only when at least one tag is set; with none, it keeps its earlier
			// value.
			tagIds = getTagIds(listLabledataSet);
		}
	}

	/**
	 * Joins tag ids with commas and cuts the last one; for ids 3 and 7 it builds "3,7," and
	 * returns "3,7". An empty list shows a toast and returns null.
	 */
	private String getTagIds(List<ResidentTagsBean> listLabledataSet) {
		String tagIds = null;
		if(ListUtils.isEmpty(listLabledataSet)){
			ToastUtil.makeShortToast(this,"标签id集合异常");
		}else {
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<listLabledataSet.size();i++){
				sb.append(listLabledataSet.get(i).tagId + ",");
			}
			tagIds = sb.substring(0,sb.length()-1);
		}
		return tagIds;
	}

	private void initAdapter() {
		// The adapter holds the same pushPlanList instance, so setData only has to change that
		// list and notify.
		mServieMainAdapter = new ResidentPushMainAdapter(this,pushPlanList);
		listView.setAdapter(mServieMainAdapter);
	}

	private void initDate() {
		if(familyMember != null){
			// A bean from the intent means edit mode; its stored fields are shown unchanged.
			isUpdateInfo = true;
		}else {
			isUpdateInfo = false;
			familyMember = new FamilyMemberBean();
			// New members default to "男"; the female radio is checked first, and the final sex
			// check below then checks the male radio, so the form matches the bean.
			familyMember.sex = "男";
			familyMember.birthDay = "";
			familyMember.areaId = "";
			familyMember.areaName = "";
			areaTv.setText(familyMember.areaName);
			RBSexwomen.setChecked(true);
			pushPlanList.clear();
		}
		// A usable head URL loads as a 160x160 oval with the age- and sex-based default as
		// placeholder; otherwise only the default image is shown.
		if(Utils.isAvailablePicassoUrl(familyMember.headUrl)) {
			Picasso.with(this).load(familyMember.headUrl)
					.resize(160, 160)
					.placeholder(Utils.getDefaultLogoImage(Utils.getUserAge(familyMember.birthDay), familyMember.sex))
					.transform(new RoundedTransformationBuilder().oval(true).build())
					.into(userHeader);
		}else {
			Picasso.with(this).load(Utils.getDefaultLogoImage(Utils.getUserAge(familyMember.birthDay),familyMember.sex)).into(userHeader);
		}
		trueNameTv.setText(Utils.nullStrToEmpty(familyMember.name));
		areaTv.setText(Utils.nullStrToEmpty(familyMember.areaName));
		phoneNumEt.setText(Utils.nullStrToEmpty(familyMember.linkPhone));
		relationTv.setText(Utils.nullStrToEmpty(familyMember.relationName));
		if(TextUtils.isEmpty(familyMember.idCard)){
			idCardEt.setText("");
		}else {
			idCardEt.setText(familyMember.idCard);
			// A stored ID disables the field, so edit mode cannot change the member's number.
			idCardEt.setEnabled(false);
		}
		if("女".equals(familyMember.sex)){
			RBSexwomen.setChecked(true);
		}else {
			RBSexman.setChecked(true);
		}
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int viewID = v.getId();
			switch (viewID){
				case R.id.family_member_back:
					finish();
					break;
				case R.id.saveBtn:
					saveFamilyMemberInfo();
					break;
				case R.id.userHeader://头像
					new TakeAndGetPictureDialog(FamilyMemberOperateActivity.this).show();
					break;
				case R.id.relationTv://家人关系
					choiceRelationDialog();
					break;
				case R.id.areaView://所在社区
					Intent intent  = new Intent(FamilyMemberOperateActivity.this,Common_AreaSelect_Activity.class);
					intent.putExtra("tag_number",1);
					// Request code 100 is matched in onActivityResult to read the selected
					// community.
					startActivityForResult(intent,100);
					break;
				case R.id.editlabelTv://编辑标签
					Intent intents = new Intent(FamilyMemberOperateActivity.this,ManageEditLabelActivity.class);
					// The whole tag list is passed on; the edited result comes back as a
					// MemberLabelEvent, not as an activity result.
					intents.putExtra("TAG_LIST",(Serializable) listLabledata);
					startActivity(intents);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 保存家庭成员信息
	 */
	private void saveFamilyMemberInfo() {
		// Form values are copied into the bean before validation, so the bean keeps them even when
		// a check fails.
		familyMember.name = trueNameTv.getText().toString();
		familyMember.relationName = relationTv.getText().toString();
		familyMember.linkPhone = phoneNumEt.getText().toString();
		familyMember.idCard = idCardEt.getText().toString();
		if(TextUtils.isEmpty(familyMember.relationName)){
			ToastUtil.makeShortToast(FamilyMemberOperateActivity.this,"请输入家人关系");
			return;
		}else if(TextUtils.isEmpty(familyMember.idCard)){
			ToastUtil.makeShortToast(FamilyMemberOperateActivity.this,"亲，家庭成员的身份证信息一定要填写哦！");
			return;
		}else if(!IDCardUtils.isIDCardValidate(familyMember.idCard)){
			ToastUtil.makeShortToast(FamilyMemberOperateActivity.this,"请设置有效的身份证号码");
			return;
		}
		// The sex digit is the last one for 15-digit IDs (index 14) and the 17th for 18-digit IDs
		// (index 16); an odd digit requires "男" and an even one "女". For example, a digit 4 with
		// "男" selected stops the save with a mismatch toast.
		if(familyMember.idCard.length() == 15){
			String shixu = familyMember.idCard.substring(14,15);
			if(Integer.parseInt(shixu)%2 == 0){ //判断是否为偶数   如果是偶数那么也必须是女的   否则就是不匹配
				if(!"女".equals(familyMember.sex)){
					ToastUtil.makeShortToast(FamilyMemberOperateActivity.this,"您的身份证号显示的性别与设置的性别不一致，请重新设置性别！");
					return;
				}
			}else { //否则就是男的
				if(!"男".equals(familyMember.sex)){
					ToastUtil.makeShortToast(FamilyMemberOperateActivity.this,"您的身份证号显示的性别与设置的性别不一致，请重新设置性别！");
					return;
				}
			}
		}
		if(familyMember.idCard.length() == 18){
			String shixu = familyMember.idCard.substring(16,17);
			if(Integer.parseInt(shixu)%2 == 0){ //判断是否为偶数   如果是偶数那么也必须是女的   否则就是不匹配
				if(!"女".equals(familyMember.sex)){
					ToastUtil.makeShortToast(FamilyMemberOperateActivity.this,"您的身份证号显示的性别与设置的性别不一致，请重新设置性别！");
					return;
				}
			}else { //否则就是男的
				if(!"男".equals(familyMember.sex)){
					ToastUtil.makeShortToast(FamilyMemberOperateActivity.this,"您的身份证号显示的性别与设置的性别不一致，请重新设置性别！");
					return;
				}
			}
		}

		// Name and community are checked after the ID, since a card lookup can fill them in.
		if(TextUtils.isEmpty(familyMember.name)){
			ToastUtil.makeShortToast(FamilyMemberOperateActivity.this,"请设置家庭成员姓名");
			return;
		}else if(TextUtils.isEmpty(familyMember.areaId)){
			ToastUtil.makeShortToast(FamilyMemberOperateActivity.this,"请输入家庭成员所在社区");
			return;
		}
		// The phone is read from the field again; it must be non-empty and pass
		// Utils.isMobileNumber.
		if(TextUtils.isEmpty(phoneNumEt.getText().toString())){
			ToastUtil.makeShortToast(FamilyMemberOperateActivity.this,"请输入您的手机号码");
			return;
		}else if(!Utils.isMobileNumber(phoneNumEt.getText().toString())){
			ToastUtil.makeShortToast(FamilyMemberOperateActivity.this,"请输入正确的手机号码");
			return;
		}

		//刚添加家庭成员时  界面上临时替换掉图片了  上传差异化图片到云平台
		if(TextUtils.isEmpty(headerUrl)){
			if(!isUpdateInfo){
				addFamilyMember();
			}else {
				modifyFamilyMemberInfo();
			}
		}else {
			upLoadHeardUrl();
		}
	}

	/**
	 * 用户上传图片
	 */
	private void upLoadHeardUrl() {
		// After a successful upload, fileUrl becomes headUrl before add or modify runs; a null or
		// failed result sends no member request at all.
		new UpYunTool("familymemberheaderimage", this, headerUrl, new UpyunFileListener() {
			@Override
			public void onUpyunFileBack(UpYunResult result) {
				if (result != null && result.isTrueUpYun) {//上传云平台成功 然后调用接口
					familyMember.headUrl = result.fileUrl;
					if(!isUpdateInfo){
						addFamilyMember();
					}else {
						modifyFamilyMemberInfo();
					}
				}
			}
		}).setIsUpThumb(false).doUpyunImage();
	}

	/**修改家庭成员*/
	private void modifyFamilyMemberInfo() {
		// Updates the member by memberId; relationId carries the relation text chosen in the
		// dialog, and tagIds may be null if no tags were loaded.
		Map<String, String> map = new HashMap<>();
		map.put("verbId", "modifyFamilyMember");
		map.put("memberId", familyMember.memberId);
		map.put("name", familyMember.name);
		map.put("idCard", familyMember.idCard);
		map.put("areaId", familyMember.areaId);
		map.put("address", familyMember.address);
		map.put("tagIds", tagIds);
		map.put("linkPhone", familyMember.linkPhone);
		map.put("relationId", familyMember.relationName);
		map.put("headUrl", familyMember.headUrl);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/familyMember.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject object = new JSONObject(result);
						String flag = object.getString("flag");
						if("0".equals(flag)){
							CommonResult commonResult = JsonUtils.fromJson(result, CommonResult.class);
							// Only flag "0" reports RESULT_OK and closes the screen; any other
							// response leaves the form open with no message.
							setResult(RESULT_OK);
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * 添加家庭成员
	 */
	private void addFamilyMember() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "addFamilyMember");
		// New members are attached to the userId read from preferences in onCreate.
		map.put("userId", userId);
		map.put("name", familyMember.name);
		map.put("idCard", familyMember.idCard);
		map.put("areaId", familyMember.areaId);
		map.put("address", familyMember.address);
		map.put("tagIds", tagIds);
		map.put("linkPhone", familyMember.linkPhone);
		map.put("relationId", familyMember.relationName);
		map.put("headUrl", familyMember.headUrl);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/familyMember.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject object = new JSONObject(result);
						String flag = object.getString("flag");
						if("0".equals(flag)){
							CommonResult commonResult = JsonUtils.fromJson(result, CommonResult.class);
							setResult(RESULT_OK);
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * Appends six relation labels to mArrayList and returns that same list; choiceRelationDialog
	 * clears it first so the labels do not repeat each time the dialog opens.
	 */
	private ArrayList<String> getData(){
		mArrayList.add("父亲");
		mArrayList.add("母亲");
		mArrayList.add("配偶");
		mArrayList.add("子女");
		mArrayList.add("平辈");
		mArrayList.add("其他");
		return mArrayList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to UpImgHelper first, so it can process its own image requests
		// before the codes below are checked.
		UpImgHelper.getInstance().onUpImgActivityResult(this,requestCode,resultCode,data);
		//动态添加图片返回
		if (requestCode == 203 && resultCode == RESULT_OK) {
			// For request 203, the first entry of the helper's drr list is compressed, its path
			// kept in headerUrl, and the image is previewed as an oval; uploading waits until
			// save.
			String imgurl = UpImgHelper.getInstance().drr.get(0);
			headerUrl = UpImgHelper.getInstance().getImageCompressPath(imgurl);
			Picasso.with(this).load(PicassoUtil.getPicassoUrl(headerUrl)).
					resize(160,160).
					placeholder(Utils.getDefaultLogoImage(Utils.getUserAge(familyMember.birthDay),familyMember.sex)).
					transform(new RoundedTransformationBuilder().oval(true).build()).
					into(userHeader);
		}else if( requestCode == PICK_CONTACT && resultCode == RESULT_OK){//通讯录
			if(data != null){
				Uri uri = data.getData();
				ContentResolver reContentResolverol = getContentResolver();
				Cursor cursor = reContentResolverol.query(uri, null, null, null, null);
				// Each returned contact row sets the name; each phone number overwrites the field,
				// so the last number found is the one kept.
				while (cursor.moveToNext()) {
					int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
					String contact = cursor.getString(nameFieldColumnIndex);//获取名称
					String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					//取联系人电话信息
					Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{ContactId}, null);
					trueNameTv.setText(contact);
					trueNameTv.setSelection(contact.length());
					while (phone.moveToNext()) {
						String PhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						phoneNumEt.setText(PhoneNumber);//获取电话号码
						phoneNumEt.setSelection(PhoneNumber.length());
					}
					phone.close();
				}
				cursor.close();
			}
		}else if (requestCode == 100 && resultCode == RESULT_OK) { //选择社区回调
			// The selected community's hspConfigCode becomes areaId, which save requires to be
			// non-empty.
			memberAreaChanged = true;
			AreaListBean areaListBean = (AreaListBean) data.getSerializableExtra("TAG_CLASS");
			familyMember.areaId = areaListBean.hspConfigCode;
			familyMember.areaName = areaListBean.hspConfigName;
			areaTv.setText(familyMember.areaName);
		}
	}

	//标签设置完成后 在界面上进行更新
	public void onEventMainThread(MemberLabelEvent event) {
		// The edited list replaces the set tags, the flow layout is redrawn and tagIds is
		// recomputed; an empty list gives a toast and a null tagIds.
		listLabledataSet.clear();
		listLabledataSet.addAll(event.listLabelCurrent);
		id_flowlayout.removeAllViews();
		LayoutInflater mInflater = LayoutInflater.from(this);
		for(int i =0 ; i< listLabledataSet.size(); i ++ ) {
			TextView tv = (TextView) mInflater.inflate(R.layout.label_show_tv, id_flowlayout ,false);
			tv.setText(listLabledataSet.get(i).tagName);
			id_flowlayout.addView(tv);
		}
		tagIds = getTagIds(listLabledataSet);
	}

	/**
	 * Keeps the bean's sex in step with the radios; the default avatar is swapped only while the
	 * bean has no usable head URL.
	 */
	private final RadioGroup.OnCheckedChangeListener groupCheckListener = new RadioGroup.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int id) {
			if(id ==  R.id.RBSexman){
				familyMember.sex = "男";
				if(!Utils.isAvailablePicassoUrl(familyMember.headUrl)){
					Picasso.with(FamilyMemberOperateActivity.this).load(Utils.getDefaultLogoImageOne(familyMember.sex)).into(userHeader);
				}
			}else if(id == R.id.RBSexwomen){
				familyMember.sex = "女";
				if(!Utils.isAvailablePicassoUrl(familyMember.headUrl)){
					Picasso.with(FamilyMemberOperateActivity.this).load(Utils.getDefaultLogoImageOne(familyMember.sex)).into(userHeader);
				}
			}
		}
	};

	private final View.OnClickListener myDialogOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			int id = view.getId();
			// Only the cancel text is handled; it closes the relation popup.
			if (id == R.id.cancelTv) {
				popupWindow.dismiss();
			}
		}
	};

	/*选择家人关系dialog*/
	private void choiceRelationDialog() {
		// Builds the relation chooser: tapping an item writes its label to relationTv and
		// dismisses the popup.
		LinearLayout mView = (LinearLayout) getLayoutInflater().inflate(R.layout.choice_relation_dialog_layout, null);
		ListView mlistView = (ListView) mView.findViewById(R.id.listView);
		TextView mcancelTv = (TextView) mView.findViewById(R.id.cancelTv);
		mcancelTv.setOnClickListener(myDialogOnClickListener);
		//界面点击发起请求前先清空数据
		mArrayList.clear();
		mAdapter = new FamilyMemberrRelationChoiceAdapter(FamilyMemberOperateActivity.this, getData());
		mlistView.setAdapter(mAdapter);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				String name = mArrayList.get(i);
				relationTv.setText(name);
				popupWindow.dismiss();
			}
		});
		// The popup is created focusable, so it takes touch and key input while open.
		popupWindow = new PopupWindow(mView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window is dimmed to 0.7 alpha while the popup shows; the dismiss listener restores
		// it to 1 on every close path.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		popupWindow.showAtLocation(saveBtn, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops label events from reaching a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
