/*
 * Base activity that other screens extend; it ties lifecycle callbacks to the application object
 * and to the analytics and share helpers, and offers storage helpers over SharedPreferences. The
 * "userInfo" file holds the signed-in user's fields, which are written by saveUserInfo and
 * saveUpdateInfo and read back by getUserInfo and loadHeadPhoto, plus a Gson-encoded city list.
 * The "appConfig" file holds a JSON array of parameters that getAppParameter searches on each
 * call. onCreate must run before logoutUserInfo or onDestroy, since both use the systemApplcation
 * reference set there. One progressDialog field is shared by the start and stop methods.
 */
package com.dallerio.basic.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallerio.application.SystemApplcation;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.AppParameters;
import com.dallerio.basic.bean.json.UserInfo;
import com.dallerio.common.Constant;
import com.dallerio.medicalhome.bean.LocationCityDataBean;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.util.youmeng.MobclickAgentUtils;
import com.dallerio.view.CustomProgressDialog;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActivitySupport extends Activity {

	protected TextView functionTextview;

	protected SystemApplcation systemApplcation;

	protected TextView title;

	protected ImageButton backImg;

	/**
	 * Only stored and returned by setActivity and getActivity in this class.
	 */
	protected Class<?> toActivity;

	/**
	 * Null means no dialog exists: startProgressDialog creates one lazily, and stopProgressDialog
	 * dismisses it and resets this to null, so the next start builds a fresh dialog.
	 */
	protected CustomProgressDialog progressDialog = null;

	protected void onResume() {
		super.onResume();
		MobclickAgentUtils.onResumeToActivity(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgentUtils.onPauseToActivity(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the application class to be SystemApplcation; any other class throws
		// ClassCastException here, before any subclass setup runs.
		systemApplcation = (SystemApplcation) getApplication();
		// Paired with removeActivity in onDestroy, so the application only holds activities that
		// have not been destroyed.
		systemApplcation.addActivity(this);
		MobclickAgentUtils.initEvent(this);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are passed to UMShareAPI after the normal handling, so flows started
		// through it can receive the returned data.
		UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		systemApplcation.removeActivity(this);
		// Releases the UMShareAPI instance obtained for this activity in the callbacks above.
		UMShareAPI.get( this ).release();
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 退出账号
	 *
	 * @param user
	 * @param logOnService
	 */
	public void logoutUserInfo(UserInfo user, boolean logOnService) {
		// Only eleven profile keys are removed; id, the key fields, the partner fields, appType,
		// appId and locationcity written elsewhere remain in the file.
		SharedPreferences share = this.getApplicationContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.remove("name");
		editor.remove("commConfigSexId");
		editor.remove("connConfigSexName");
		editor.remove("idNo");
		editor.remove("email");
		editor.remove("mobileTel");
		editor.remove("birthday");
		editor.remove("photo");
		editor.remove("photoFlag");
		editor.remove("userId");
		editor.remove("securityUserBaseinfoId");
		// commit writes synchronously, so the removals are on disk before the login screen opens
		// or the process exits.
		editor.commit();
		// True opens LoginActivity without finishing this activity; false calls exit() on the
		// application and then ends the process with System.exit(0).
		if (logOnService) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			systemApplcation.exit();
			System.exit(0);
			systemApplcation = null;
		}

	}

	/**
	 * 保存用户信息
	 *
	 * @param user
	 *            用户信息
	 */
	public void saveUserInfo(UserInfo user) {
		// Writes nineteen keys. A null getter value removes that key, as SharedPreferences
		// defines, and getUserInfo then reads it back as null.
		SharedPreferences share = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("name", user.getName());
		editor.putString("commConfigSexId", user.getCommConfigSexId());
		// The sex name is kept under "connConfigSexName"; getUserInfo, saveUpdateInfo and
		// logoutUserInfo use this same key.
		editor.putString("connConfigSexName", user.getCommConfigSexName());
		editor.putString("idNo", user.getIdNo());
		editor.putString("email", user.getEmail());
		editor.putString("mobileTel", user.getMobileTel());
		editor.putString("birthday", user.getBirthday());
		editor.putString("photo", user.getPhoto());
		editor.putString("photoFlag", user.getPhotoFlag());
		editor.putString("userId", user.getUserId());
		editor.putString("securityUserBaseinfoId", user.getSecurityUserBaseinfoId());
		editor.putString("id", user.getId());
		editor.putString("privateKey", user.getPrivateKey());
		editor.putString("publicKey", user.getPublicKey());
		editor.putString("partner", user.getPartner());
		editor.putString("partnerName", user.getPartnerName());
		editor.putString("appType", user.getAppType());
		editor.putString("appId", user.getAppId());
		editor.putString("alipayPublicKey", user.getAlipayPublicKey());
		editor.commit();
	}

	/**
	 * 获取用户信息
	 *
	 * @return
	 */
	public UserInfo getUserInfo() {
		SharedPreferences share = this.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// Always returns a new non-null object. Fields never saved, or removed by logout, come
		// back null, so a logged-out state shows as null fields rather than as a null result.
		UserInfo user = new UserInfo();
		user.setName(share.getString("name", null));
		user.setCommConfigSexId(share.getString("commConfigSexId", null));
		user.setCommConfigSexName(share.getString("connConfigSexName", null));
		user.setIdNo(share.getString("idNo", null));
		user.setEmail(share.getString("email", null));
		user.setMobileTel(share.getString("mobileTel", null));
		user.setBirthday(share.getString("birthday", null));
		user.setPhoto(share.getString("photo", null));
		user.setPhotoFlag(share.getString("photoFlag", null));
		user.setUserId(share.getString("userId", null));
		user.setSecurityUserBaseinfoId(share.getString("securityUserBaseinfoId", null));
		user.setId(share.getString("id", null));
		user.setPrivateKey(share.getString("privateKey", null));
		user.setPublicKey(share.getString("publicKey", null));
		user.setPartner(share.getString("partner", null));
		user.setPartnerName(share.getString("partnerName", null));
		user.setAppType(share.getString("appType", null));
		user.setAppId(share.getString("appId", null));
		user.setAlipayPublicKey(share.getString("alipayPublicKey", null));
		return user;

	}

	/**
	 * 保存定位城市列表
	 *
	 * @param locationlist
	 *            城市列表
	 */
	public void saveLocation(List<LocationCityDataBean> locationlist) {
		SharedPreferences share = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		Gson gson = new Gson();
		// Gson stores the whole list as one JSON array string; a null list is written as the text
		// "null", which getLocation then decodes to null.
		String idnostrJson = gson.toJson(locationlist);
		editor.putString("locationcity", idnostrJson);
		editor.commit();
	}
	/**
	 * 获取定位城市列表
	 *
	 * @return
	 */
	public List<LocationCityDataBean> getLocation() {
		SharedPreferences share = this.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Gson gson = new Gson();
		// Stays an empty list when no city list has been saved.
		List<LocationCityDataBean> IdNoPicArr = new ArrayList<LocationCityDataBean>();
		String idnostrJson = share.getString("locationcity", null);
		if (idnostrJson != null) {
			// The anonymous TypeToken keeps the generic element type, so Gson builds
			// LocationCityDataBean objects instead of generic maps.
			Type type = new TypeToken<List<LocationCityDataBean>>() {
			}.getType();
			IdNoPicArr = gson.fromJson(idnostrJson, type);
		}
		return IdNoPicArr;

	}

	/**
	 * 保存用户信息
	 *
	 * @param user
	 *            用户信息
	 */
	public void saveUpdateInfo(UserInfo user) {
		// Overwrites nine profile keys only; photoFlag, securityUserBaseinfoId, id and the key and
		// partner fields keep the values from the last saveUserInfo.
		SharedPreferences share = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("name", user.getName());
		editor.putString("commConfigSexId", user.getCommConfigSexId());
		editor.putString("connConfigSexName", user.getCommConfigSexName());
		editor.putString("idNo", user.getIdNo());
		editor.putString("email", user.getEmail());
		editor.putString("mobileTel", user.getMobileTel());
		editor.putString("birthday", user.getBirthday());
		editor.putString("photo", user.getPhoto());
		editor.putString("userId", user.getUserId());
		editor.commit();
	}

	public void setActivity(Class<?> activity) {
		this.toActivity = activity;
	}

	public Class<?> getActivity() {
		return this.toActivity;
	}

	public void startProgressDialog() {
		// If a dialog already exists, it is shown again with its earlier message.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	public Activity getActivitycontext() {
		return this;
	}

	public void startProgressDialog(String msg) {
		// As in the no-argument version, msg is applied only when a new dialog is created, so it
		// is ignored until stopProgressDialog has run.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(msg);
		}
		progressDialog.show();
	}

	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void loadHeadPhoto(ImageView personal_head_imge) {
		// Each getUserInfo call rereads the preferences and builds a new object, so this method
		// reads the file four times.
		String head_photo = getUserInfo().getPhoto();
		String photoFlag = getUserInfo().getPhotoFlag();
		String sex = getUserInfo().getCommConfigSexId();
		String username = getUserInfo().getUserId();
		// With photoFlag "1", the photo URL and a sex-based drawable are passed to
		// ImageUtil.loadImage: sex code "2" selects the woman drawable, and any other value
		// selects the man drawable.
		if ("1".equals(photoFlag)) {
			int imgResource = R.drawable.sex_man_default;
			if ("1".equals(sex)) {
				imgResource = R.drawable.sex_man_default;
			} else if ("2".equals(sex)) {
				imgResource = R.drawable.sex_woman_default;
			} else {
				imgResource = R.drawable.sex_man_default;
			}
			// For userId "42" the URL is AREA_API_SERVER_ROOT +
			// "/login.do?verbId=getUserPhoto&userId=42&contentType=image/png"; a null userId is
			// concatenated as "null".
			ImageUtil.loadImage(
					Constant.AREA_API_SERVER_ROOT
							+ "/login.do?verbId=getUserPhoto&userId="
					        + username+"&contentType=image/png",
							personal_head_imge, this, imgResource);
		} else {
			// Without the flag, no request is made and a local drawable is set by comparing sex to
			// the literal strings "女" and "男".
			if ("女".equals(sex)) {
				personal_head_imge.setImageResource(R.drawable.sex_man_default);
			} else if ("男".equals(sex)) {
				personal_head_imge.setImageResource(R.drawable.sex_woman_default);
			} else {
				personal_head_imge.setImageResource(R.drawable.sex_man_default);
			}
		}


	}
	/**
	 * 保存应用配置参数
	 *
	 * @param appParameter
	 */
	public void saveAppParameter(String appParameter) {
		// The raw string is stored unparsed; getAppParameter parses it again on every lookup.
		SharedPreferences share = getSharedPreferences("appConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor shareEditor = share.edit();
		shareEditor.putString("appParameter", appParameter);
		shareEditor.commit();
	}

	/**
	 * 读取应用配置参数
	 *
	 * @param paramCode
	 * @return
	 */
	public AppParameters getAppParameter(String paramCode, String tenantId, String authorityId) {
		SharedPreferences share = getSharedPreferences("appConfig", Context.MODE_PRIVATE);
		String appConfig = share.getString("appParameter", null);
		// Entries are matched by joining code, tenant and authority after doEmpty and comparing
		// the result with the same join for each entry, and the first match is returned. There is
		// no separator, so code "A" with tenant "1" matches an entry with code "A1" and no tenant.
		if (NaNN.isNotNull(appConfig)) {
			try {
				JSONArray ja = new JSONArray(appConfig);
				if (null != ja && ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						String jb = ja.getString(i);
						// An entry that JsonUtils returns as null is skipped, and the search goes
						// on.
						AppParameters ap = JsonUtils.fromJson(jb, AppParameters.class);
						if (null != ap) {
							String param = StringUtil.doEmpty(paramCode) +
								StringUtil.doEmpty(tenantId) +
								StringUtil.doEmpty(authorityId);
							String paramTmp = StringUtil.doEmpty(ap.getParamCode())
									+ StringUtil.doEmpty(ap.getTenantId())
									+ StringUtil.doEmpty(ap.getAuthorityId());
							if (param.equals(paramTmp)) {
								return ap;
							}
						}
					}
				}
			} catch (Exception e) {
				// A parse error ends the search; the method then returns null, the same as when
				// nothing matches.
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 刷新页面
	 */
	public void refresh() {
		Intent intent = getIntent();
		// Restarts this activity with its own intent and turns off animations on both the start
		// and the finish, so the reload appears in place.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * 数据存储
	 * @param shareName
	 * @param infoKey
	 * @param infoValue
     */
	public void saveShareInfo(String shareName, String infoKey, String infoValue) {
		// Works on any preference file name; commit writes synchronously, before this method
		// returns.
		SharedPreferences share = getSharedPreferences(shareName, Context.MODE_PRIVATE);
		SharedPreferences.Editor shareEditor = share.edit();
		shareEditor.putString(infoKey, infoValue);
		shareEditor.commit();
	}

	/**
	 * 取得自定义存储的数据内容
	 * @param shareName
	 * @param infoKey
	 * @return
     */
	public String getShareInfo(String shareName, String infoKey) {
		SharedPreferences share = getSharedPreferences(shareName, Context.MODE_PRIVATE);
		// Returns null when the key is absent.
		String infoValue = share.getString(infoKey, null);
		return infoValue;
	}

	/**
	 * 移除自定义存储数据中的某一个值
	 * @param shareName
	 * @param infoKey
     */
	public void removeShareInfo(String shareName, String infoKey) {
		SharedPreferences share = getSharedPreferences(shareName, Context.MODE_PRIVATE);
		SharedPreferences.Editor shareEditor = share.edit();
		shareEditor.remove(infoKey);
		shareEditor.commit();
	}

	/**
	 * 清空自定义存储中的全部数据
	 * @param shareName
	 */
	public void clearShareInfo(String shareName) {
		SharedPreferences share = getSharedPreferences(shareName, Context.MODE_PRIVATE);
		// Clears every key in the named file; for "userInfo" that includes the user fields and the
		// saved city list.
		share.edit().clear().commit();
	}

	/**
	 * 用来判断服务是否运行.
	 * @param mContext
	 * @param className 判断的服务名字
	 * @return true 在运行 false 不在运行
	 */
	public static boolean isServiceRunning(Context mContext,String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)
				mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList
				= activityManager.getRunningServices(30);
		if (!(serviceList.size()>0)) {
			return false;
		}
		for (int i=0; i<serviceList.size(); i++) {
			// The full class name must match exactly; a simple name never matches.
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}


}
