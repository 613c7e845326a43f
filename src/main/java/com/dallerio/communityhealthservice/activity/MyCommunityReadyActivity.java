/*
 * Acts as an entry gate to the community section. onCreate reads idNo and userId from the
 * "userInfo" preferences and asks the server whether that ID number has a health archive. If it
 * does, the screen opens MyCommunityActivity and closes; if not, it shows a toast and closes. A
 * blank reply, any other flag or a parse error shows a failure toast and closes. getResidentInfo
 * and the CommunityReadyDataEvent handler route the user either to the community home or to area
 * selection, depending on whether the resident record has a community (hspId) and on the event
 * flag.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.bean.IsExistHealthCardFlag;
import com.dallerio.communityhealthservice.bean.IsExistHealthCardResult;
import com.dallerio.communityhealthservice.bean.ResidentInfoResult;
import com.dallerio.communityhealthservice.event.CommunityReadyDataEvent;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 社区服务 的准备界面（判断是否建档，判断是否选择社区）
 *
 */
public class MyCommunityReadyActivity extends ActivitySupport {

	private MyCommunityReadyActivity mContext;
	private SharedPreferences share;
	private String idNo;
	private String userId;

	private boolean isExistHealthCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Mode 0 is private mode; missing keys default to empty strings, which are sent as-is.
		share = getSharedPreferences("userInfo", 0);
		idNo = share.getString("idNo", "");
		userId = share.getString("userId", "");

		setContentView(R.layout.my_community_ready_activity_lay);
		getIsExistHealthCard();
	}

	/**
	 * 通过身份证号验证用户是否已经建档
	 */
	private void getIsExistHealthCard() {
		Map<String, String> params = new HashMap<>();
		params.put("verbId", "isExistHealthCard");
		params.put("idNo", idNo);
		params.put("deviceType", "android");
		String urlStr = Constant.AREA_API_INTERFACE_ADDRESS + "/familyMember.do";
		new HttpsGetDataTask(urlStr, params, this) {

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
							IsExistHealthCardResult resultData = JsonUtils
									.fromJson(result, IsExistHealthCardResult.class);

							// Kept in a field so getResidentInfo can forward it as "TAG_BOOLEAN"
							// to the area selection screen.
							isExistHealthCard = resultData.data.isExistHealthCard;
							// Stores the healthCard value in the shared IsExistHealthCardFlag
							// instance.
							IsExistHealthCardFlag
									.getInstance().setIsExistFlag(
											resultData.data.healthCard);
							if (isExistHealthCard) {
								// 当前用户已经建档
								startActivity(new Intent(mContext,
										MyCommunityActivity.class));
								finish();
							} else {
								ToastUtil.makeShortToast(mContext, "您暂时没有建档，请联系社区进行建档！");
								finish();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Every success branch above has already called finish, so this check catches all
				// remaining cases: blank result, flag other than "0", or an exception while
				// parsing.
				if (!isFinishing()) {
					ToastUtil.makeShortToast(mContext, "获取建档信息失败，请稍后重试！");
					finish();
				}
			}

		}.execute();
	}

	/**
	 * 获取会员档案信息
	 */
	private void getResidentInfo() {
		Map<String, String> params = new HashMap<>();
		params.put("verbId", "querysecurityBaseinfo");
		params.put("userId", userId);
		params.put("deviceType", "android");
		String urlStr = Constant.AREA_API_INTERFACE_ADDRESS + "/resident.do";
		new HttpsGetDataTask(urlStr, params, this) {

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
							ResidentInfoResult resultData = JsonUtils
									.fromJson(result, ResidentInfoResult.class);
							// A non-empty hspId means a community is already set, for example "12"
							// goes straight to the home screen.
							if (!TextUtils.isEmpty(resultData.data.hspId)) {
								// 社区存在，跳转到社区服务首页
								startActivity(new Intent(mContext,
										MyCommunityActivity.class));
								finish();
							} else {
								// 社区为空，跳转到社区选择界面
								ToastUtil.makeShortToast(mContext, "请选择社区，选择社区之后才能享有社区服务功能！");
								Intent intent = new Intent(
										mContext,
										Common_AreaSelect_Activity.class);
								intent.putExtra("TAG_BOOLEAN", isExistHealthCard);
								// This screen is not finished here; it stays open until a
								// CommunityReadyDataEvent arrives.
								startActivity(intent);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}.execute();
	}

	/** 事件总线 回调 **/
	public void onEventMainThread(CommunityReadyDataEvent event) {
		// Flag "0" opens the community home and closes this screen, flag "1" only closes it, and
		// any other value leaves it open.
		if (event.flag.equals("0")) {
			// 选择了一个社区
			startActivity(new Intent(mContext, MyCommunityActivity.class));
			finish();
		} else if (event.flag.equals("1")) {
			// 未选择社区，关闭该界面
			finish();
		}
	}
}
