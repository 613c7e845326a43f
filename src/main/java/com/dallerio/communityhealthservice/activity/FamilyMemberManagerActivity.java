/*
 * Lists and manages the family members of the user whose id is stored in the "userInfo"
 * preferences. onCreate binds the views, wires the listeners, attaches the adapter to memberList
 * and then requests the resident's own record. A non-empty reply to that request fills the header
 * row, and the same reply then triggers the family list request. Adding or editing a member opens
 * FamilyMemberOperateActivity with request code 101, and an OK result reloads the list. Deleting
 * goes through a confirm dialog, which reads the position saved in clickPosition. Leaving the
 * screen by the back key or the back button sets RESULT_OK.
 */
package com.dallerio.communityhealthservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.adapter.FamilyMemberListAdapter;
import com.dallerio.communityhealthservice.bean.CommonResult;
import com.dallerio.communityhealthservice.bean.FamilyMemberBean;
import com.dallerio.communityhealthservice.bean.FamilyMemberListResult;
import com.dallerio.communityhealthservice.bean.IsExistHealthCardFlag;
import com.dallerio.communityhealthservice.bean.ResidentInfoBean;
import com.dallerio.communityhealthservice.bean.ResidentInfoResult;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Submit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 功能：家庭成员管理
 */
public class FamilyMemberManagerActivity extends ActivitySupport {
	private FamilyMemberManagerActivity mActivity;
	private ImageButton family_back;
	private TextView family_title_tv;
	private ListView listView;
	private FamilyMemberListAdapter mAdapter;
	/**
	 * The adapter holds this same list, so its contents are changed in place (clear/addAll/remove)
	 * and each change is followed by notifyDataSetChanged.
	 */
	private final ArrayList<FamilyMemberBean> memberList = new ArrayList<>();
	private SharedPreferences share;
	private String userId;
	private Button addBtn;

	private LinearLayout my_info_lay;
	private TextView memberName, memberAddress, memberRelationName;
	private View levelSepratorNew, levelSepratorNewtop, levelSepratorNewCenter;
	private LinearLayout edit_delete_lay;
	private TextView editBtn, deleteBtn;
	private ResidentInfoBean residentInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_member_manager_activity_lay);
		mActivity = this;
		share = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		// Falls back to "" when no id was saved; that value is still sent to both requests.
		userId = share.getString("userId", "");
		initView();
		initListener();
		initData();
		getResidentInfo();
	}
	
	/**
	 * Runs only after a successful resident query; the relation label is fixed to mark the user's
	 * own entry, and the row stays hidden until this call.
	 */
	private void setData(ResidentInfoBean residentInfoBean){
		memberName.setText(Utils.isBlankString(residentInfoBean.name));
		memberAddress.setText(Utils.isBlankString(residentInfoBean.hspName));
		memberRelationName.setText("（本人）");
		my_info_lay.setVisibility(View.VISIBLE);
	}

	private void initData() {
		mAdapter = new FamilyMemberListAdapter(this, memberList,
				myOnClickListener);
		listView.setAdapter(mAdapter);
	}

	private void initView() {
		family_back = (ImageButton) findViewById(R.id.family_back);
		family_title_tv = (TextView) findViewById(R.id.family_title_tv);
		family_title_tv.setText("家庭成员管理");
		listView = (ListView) findViewById(R.id.listView);
		addBtn = (Button) findViewById(R.id.addBtn);

		// The header reuses the list row layout: top separator hidden, bottom and centre shown,
		// and edit shown while delete is hidden, so the user's own entry can be edited but not
		// deleted here.
		levelSepratorNew = findViewById(R.id.levelSepratorNew);
		levelSepratorNew.setVisibility(View.VISIBLE);
		levelSepratorNewtop = findViewById(R.id.levelSepratorNewtop);
		levelSepratorNewtop.setVisibility(View.GONE);
		levelSepratorNewCenter = findViewById(R.id.levelSepratorNewCenter);
		levelSepratorNewCenter.setVisibility(View.VISIBLE);
		edit_delete_lay = (LinearLayout) findViewById(R.id.edit_delete_lay);
		edit_delete_lay.setVisibility(View.VISIBLE);
		editBtn = (TextView) findViewById(R.id.editBtn);
		editBtn.setVisibility(View.VISIBLE);
		deleteBtn = (TextView) findViewById(R.id.deleteBtn);
		deleteBtn.setVisibility(View.GONE);

		memberName = (TextView) findViewById(R.id.memberName);
		memberRelationName = (TextView) findViewById(R.id.memberRelationName);
		memberAddress = (TextView) findViewById(R.id.memberAddress);
		my_info_lay = (LinearLayout) findViewById(R.id.my_info_lay);
	}

	private void initListener() {
		addBtn.setOnClickListener(myOnClickListener);
		family_back.setOnClickListener(myOnClickListener);
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// residentInfoBean stays null until getResidentInfo succeeds, so a tap before
				// that, or after a failed query, only shows a toast.
				if(residentInfoBean == null){
					ToastUtil.makeShortToast(mActivity, "数据异常");
				}else{
					Intent intent = new Intent(mActivity,
							PersonalCenterActivity.class);
					intent.putExtra("TAG_CLASS",residentInfoBean);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets RESULT_OK before the default handling closes the activity; every other
		// key gets the default handling only.
		boolean boo = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK);
			boo = super.onKeyDown(keyCode, event);
		} else {
			boo = super.onKeyDown(keyCode, event);
		}
		return boo;
	}

	/**
	 * Written by each row click from the view's Integer tag and read again when the delete dialog
	 * is confirmed, so it holds the position of the most recent click at that moment.
	 */
	private int clickPosition;// 点编辑或删除时的item

	/**
	 * Shared by addBtn, the back button and the adapter, which receives it in initData; the row
	 * cases cast v.getTag() to Integer, so row views must carry their position as a tag.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewID = v.getId();
			Intent intent;
			switch (viewID) {
			// 家庭成员头像点击
			case R.id.family_member_lay:
				clickPosition = (Integer) v.getTag();
				// Guards against a tag that points past the current list, for example a position
				// from before the list was reloaded with fewer members.
				if (clickPosition < memberList.size()) {
					FamilyMemberBean info = memberList.get(clickPosition);
					intent = new Intent(mActivity,
							FamilyMemberOperateActivity.class);
					intent.putExtra("TAG_CLASS", info);
					// Code 101 is the only request code checked in onActivityResult.
					startActivityForResult(intent, 101);
				}
				break;
			case R.id.family_back:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			// 添加家庭成员按钮点击
			case R.id.addBtn:
				// Adding opens the same screen as editing, but without the "TAG_CLASS" member
				// extra.
				intent = new Intent(FamilyMemberManagerActivity.this,
						FamilyMemberOperateActivity.class);
				startActivityForResult(intent, 101);
				break;
			case R.id.editBtn:
				clickPosition = (Integer) v.getTag();
				if (clickPosition < memberList.size()) {
					FamilyMemberBean info = memberList.get(clickPosition);
					intent = new Intent(FamilyMemberManagerActivity.this,
							FamilyMemberOperateActivity.class);
					intent.putExtra("TAG_CLASS", info);
					startActivityForResult(intent, 101);
				}
				break;
			// 删除家庭成员按钮点击
			case R.id.deleteBtn:
				clickPosition = (Integer) v.getTag();
				showDeleteFamilyMemberDialog();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for code 101 refetches the list; a cancelled edit leaves the list
		// unchanged.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			getlistFamilyMember();
		}
	}

	/**
	 * @description 确认是否删除家庭成员
	 */
	private void showDeleteFamilyMemberDialog() {
		Common_Dialog_Submit dialog_Delete = new Common_Dialog_Submit(this,
				new BaseDialogClickListener() {

					@Override
					public void onDialogItemClick(View v, Object tag) {
						// Only the submit button deletes; a click on any other dialog view does
						// nothing here.
						if (v.getId() == R.id.dialog_submit) {
							deleteFamilyMember(clickPosition);
						}
					}
				});
		dialog_Delete.setText(R.id.dialog_title, "确定要删除该家庭成员？");
		dialog_Delete.setText(R.id.dialog_submit, "确定");
		dialog_Delete.setText(R.id.dialog_cancle, "取消");
		dialog_Delete.show();
	}

	/**
	 * @description 删除家庭成员
	 */
	private void deleteFamilyMember(final int position) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "deleteFamilyMember");
		// The position is resolved to a memberId when the request is built, before the dialog's
		// list can change.
		map.put("memberId", memberList.get(position).memberId);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/familyMember.do";
		HttpsGetDataTask asyncTask = new HttpsGetDataTask(httpUrl, map,this) {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String flag = jsonObject.getString("flag");
						// "0" is treated as success; any other flag, or a parse exception, leaves
						// the list unchanged and only prints the stack trace.
						if ("0".equals(flag)) {
							CommonResult info = JsonUtils.fromJson(result,CommonResult.class);
							// remove(int) removes by index, so the item at the confirmed position
							// is dropped locally without refetching the list.
							memberList.remove(position);
							mAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		asyncTask.execute();
	}
	
	private void getResidentInfo(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "querysecurityBaseinfo");
		map.put("userId", userId);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/resident.do";
	
		HttpsGetDataTask asyncTask = new HttpsGetDataTask(httpUrl, map,mActivity) {

			@Override
			protected void onPreExecute() {
				// Only this request shows the progress dialog; the list and delete requests show
				// none.
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String flag = jsonObject.getString("flag");
						if ("0".equals(flag)) {
							ResidentInfoResult info = JsonUtils.fromJson(result,ResidentInfoResult.class);
							residentInfoBean = info.data;
							setData(residentInfoBean);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// This call sits outside the try, so the list loads even when the flag is not
					// "0" or parsing throws; it is skipped only when the reply is empty.
					getlistFamilyMember();
				}
			}
		};
		asyncTask.execute();
	}

	/**
	 * @description 获取家庭成员列表
	 */
	private void getlistFamilyMember() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "listFamilyMember");
		map.put("userId", userId);
		// hspId and pid are read from the IsExistHealthCardFlag singleton each time the list is
		// requested.
		map.put("hspId", IsExistHealthCardFlag.getInstance().getIsExistFlag().hspConfigCode);
		map.put("pid", IsExistHealthCardFlag.getInstance().getIsExistFlag().pid);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/familyMember.do";
		HttpsGetDataTask asyncTask = new HttpsGetDataTask(httpUrl, map,this) {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String flag = jsonObject.getString("flag");
						if ("0".equals(flag)) {
							FamilyMemberListResult info = JsonUtils.fromJson(
									result, FamilyMemberListResult.class);
							// The new data is copied into a separate list before memberList is
							// cleared and refilled, so the adapter keeps its reference.
							ArrayList<FamilyMemberBean> members = new ArrayList<FamilyMemberBean>(info.data);
							memberList.clear();
							memberList.addAll(members);
							mAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		asyncTask.execute();
	}
}
