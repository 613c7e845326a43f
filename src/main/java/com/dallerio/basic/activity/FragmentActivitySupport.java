/*
 * Base activity that registers each screen with the application object, reports resume and pause
 * to the analytics helper, passes activity results to the share SDK, and offers shared helpers to
 * subclasses. User profile and payment fields live in the "userInfo" preferences file:
 * saveUserInfo writes them, getUserInfo reads them back, saveUpdateInfo rewrites a subset and
 * logoutUserInfo removes them. A JSON array of app parameters is stored as one string under
 * "appConfig" and searched by parameter code, tenant and authority. One progress dialog is created
 * lazily, reused while it exists, and dropped on stop.
 */
package com.dallerio.basic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.application.SystemApplcation;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.AppParameters;
import com.dallerio.basic.bean.json.UserInfo;
import com.dallerio.common.Constant;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.util.youmeng.MobclickAgentUtils;
import com.dallerio.view.CustomProgressDialog;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONArray;

/**
 * Subclasses must let this onCreate run first, because onDestroy and logoutUserInfo both use the
 * application reference it assigns.
 */
public class FragmentActivitySupport extends FragmentActivity {
	/**  loading  */
	protected CustomProgressDialog progressDialog=null;
	protected TextView title;
	protected ImageButton backImg;
	protected TextView functionTextview;
	/** 跳转的activity */
	protected Class<?> toActivity;
	/**
	 * Null until onCreate runs; onCreate registers this activity on it and onDestroy unregisters
	 * it.
	 */
	protected SystemApplcation systemApplcation;

	@Override
	protected void onResume() {
		super.onResume();
		//友盟：界面跳转统计
		MobclickAgentUtils.onResumeToActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//友盟：界面跳转结束
		MobclickAgentUtils.onPauseToActivity(this);
	}

	/**
	 * 注册到应用并初始化友盟事件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the manifest's application class to be SystemApplcation; any other
		// type throws ClassCastException here.
		systemApplcation = (SystemApplcation) getApplication();
		systemApplcation.addActivity(this);
		
		//友盟：初始化事件
		MobclickAgentUtils.initEvent(this);
	}
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data); 
        // Passing every result to the share SDK lets it finish flows it started with
        // startActivityForResult from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }  
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so the application's activity list drops this screen
		// once it is destroyed.
		systemApplcation.removeActivity(this);
		UMShareAPI.get(this).release();
	}
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 登出系统
	 */
	public void logoutUserInfo(UserInfo userinfo,boolean isreLogin) {
		
		// Mode 0 is Context.MODE_PRIVATE, so this opens the same "userInfo" file the save and read
		// methods use.
		SharedPreferences share = getApplicationContext().getSharedPreferences(
				"userInfo", 0);
		SharedPreferences.Editor editor = share.edit();

		// The removed keys are the ones saveUserInfo writes, including the spelling
		// "connConfigSexName", which must stay identical in all four methods.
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
		editor.remove("id");
		editor.remove("privateKey");
		editor.remove("publicKey");
		editor.remove("partner");
		editor.remove("partnerName");
		editor.remove("appType");
		editor.remove("appId");
		editor.remove("alipayPublicKey");

		// commit writes synchronously, so the cleared profile is on disk before the process may be
		// ended below.
		editor.commit();
		// When true, LoginActivity is started on top of the current stack; when false, the
		// application's exit runs first and then System.exit(0) stops the process.
		if(isreLogin){
			Intent intent = new Intent(this,LoginActivity.class);
			this.startActivity(intent);
		}else{
			systemApplcation.exit();
			System.exit(0);
			systemApplcation = null;
		}
		
	}

	/**
	 * 存储用户信息
	 */
	public void saveUserInfo(UserInfo userinfo) {
		SharedPreferences share = this.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		
		// Per SharedPreferences.Editor, putString with a null value removes the key, so a null
		// field reads back as null in getUserInfo.
		editor.putString("name", userinfo.getName());
		editor.putString("commConfigSexId", userinfo.getCommConfigSexId());
		// The sex name is stored under "connConfigSexName", and getUserInfo reads that same key
		// into setCommConfigSexName.
		editor.putString("connConfigSexName", userinfo.getCommConfigSexName());
		editor.putString("idNo", userinfo.getIdNo());
		editor.putString("email", userinfo.getEmail());
		editor.putString("mobileTel", userinfo.getMobileTel());
		editor.putString("birthday", userinfo.getBirthday());
		editor.putString("photo", userinfo.getPhoto());
		editor.putString("photoFlag", userinfo.getPhotoFlag());
		editor.putString("userId", userinfo.getUserId());
		editor.putString("securityUserBaseinfoId", userinfo.getSecurityUserBaseinfoId());
		
		//支付相关信息
		editor.putString("id", userinfo.getId());
		editor.putString("privateKey", userinfo.getPrivateKey());
		editor.putString("publicKey", userinfo.getPublicKey());
		editor.putString("partner", userinfo.getPartner());
		editor.putString("partnerName", userinfo.getPartnerName());
		editor.putString("appType", userinfo.getAppType());
		editor.putString("appId", userinfo.getAppId());
		editor.putString("alipayPublicKey", userinfo.getAlipayPublicKey());
		
		editor.commit();
	}

	public UserInfo getUserInfo() {
		SharedPreferences share = this.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);

		UserInfo userinfo = new UserInfo();
		// Every missing key defaults to null, so after logout this still returns a UserInfo object
		// whose fields are all null.
		userinfo.setName(share.getString("name", null));
		userinfo.setCommConfigSexId(share.getString("commConfigSexId", null));
		userinfo.setCommConfigSexName(share.getString("connConfigSexName", null));
		userinfo.setIdNo(share.getString("idNo", null));
		userinfo.setEmail(share.getString("email", null));
		userinfo.setMobileTel(share.getString("mobileTel", null));
		userinfo.setBirthday(share.getString("birthday", null));
		userinfo.setPhoto(share.getString("photo", null));
		userinfo.setPhotoFlag(share.getString("photoFlag", null));
		userinfo.setUserId(share.getString("userId", null));
		userinfo.setSecurityUserBaseinfoId(share.getString("securityUserBaseinfoId", null));
		
		//支付相关信息
		userinfo.setId(share.getString("id", null));
		userinfo.setPrivateKey(share.getString("privateKey", null));
		userinfo.setPublicKey(share.getString("publicKey", null));
		userinfo.setPartner(share.getString("partner", null));
		userinfo.setPartnerName(share.getString("partnerName", null));
		userinfo.setAppType(share.getString("appType", null));
		userinfo.setAppId(share.getString("appId", null));
		userinfo.setAlipayPublicKey(share.getString("alipayPublicKey", null));
		
		return userinfo;
	}
	
	/**
	 * 更新用户信息
	 */
	public void saveUpdateInfo(UserInfo userinfo) {
		SharedPreferences share = this.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		
		// Only a subset is rewritten; photoFlag, securityUserBaseinfoId and the payment fields
		// keep their previously saved values.
		editor.putString("name", userinfo.getName());
		editor.putString("commConfigSexId", userinfo.getCommConfigSexId());
		editor.putString("connConfigSexName", userinfo.getCommConfigSexName());
		
		editor.putString("idNo", userinfo.getIdNo());
		editor.putString("email", userinfo.getEmail());
		editor.putString("mobileTel", userinfo.getMobileTel());
		editor.putString("birthday", userinfo.getBirthday());
		editor.putString("photo", userinfo.getPhoto());
		editor.putString("userId", userinfo.getUserId());
		
		editor.commit();
	}
	
	
	/**
	 * 获得context
	 */
	public Activity getActivitycontext() {
		return this;
	}
	
	public void setActivity(Class<?> activity) {
		toActivity = activity;
	}

	/**
	 * 获得跳转的活动
	 */
	public Class<?> getActivity() {
		return toActivity;
	}
	/**
     * 启动dialog 默认加载提示语
     */
    public void startProgressDialog() {
        // The message is set only when the dialog is created, so calling startProgressDialog("x")
        // while a dialog exists still shows the earlier text until stopProgressDialog clears it.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("正在加载中...");
        }

        progressDialog.show();
    }
    /**
     * 传进来自定义提示语
     */
    public void startProgressDialog(String strMessage) {
        // Same reuse rule as the no-argument version: strMessage applies only when no dialog
        // exists yet.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage(strMessage);
        }

        progressDialog.show();
    }

    /**
     * 停止dialog
     */
    public void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference makes the next start build a new dialog that takes its
            // message.
            progressDialog = null;
        }
    }
    
    /**
     * 加载头像公共方法
     */
    public void loadHeadPhoto(ImageView setting_userinfo_icon) {
        this.getUserInfo().getPhoto();
        // Each getUserInfo call reads the preferences file again; all values come from the stored
        // profile.
        String photoFlag = this.getUserInfo().getPhotoFlag();
        String sex = this.getUserInfo().getCommConfigSexId();
        String userId = this.getUserInfo().getUserId();
        // Only photoFlag "1" requests the server image; the sex-based drawable is passed along to
        // ImageUtil with the URL.
        if ("1".equals(photoFlag)) {
            int whichDrawale=0;
            // Sex "1" selects the man default, "2" the woman default, and any other value,
            // including null, falls back to the man default.
            if("1".equals(sex)){
                whichDrawale=R.drawable.sex_man_default;
            }else if("2".equals(sex)){
                whichDrawale=R.drawable.sex_woman_default;
            }else{
                whichDrawale=R.drawable.sex_man_default;
            }
            
            // 如果图片是 有效
            ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT + "/login.do?verbId=getUserPhoto"
                            + "&userId=" + userId+"&contentType=image/png",setting_userinfo_icon, FragmentActivitySupport.this,
                            whichDrawale);
        } else {
            // 图片无效,则显示初始图片
            if("1".equals(sex)){
                setting_userinfo_icon.setImageResource(R.drawable.sex_man_default);
            }else if("2".equals(sex)){
                setting_userinfo_icon.setImageResource(R.drawable.sex_woman_default);
            }else{
                setting_userinfo_icon.setImageResource(R.drawable.sex_man_default);
            }
        }
    }
    
    
    /**
     * 保存所有的配置信息
     */
    public void saveAppParameter(String appParameter) {
    	SharedPreferences share = this.getSharedPreferences("appConfig",
    			Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = share.edit();
    	
    	// The whole array is stored as one string and replaces any earlier value; getAppParameter
    	// parses it again on every lookup.
    	editor.putString("appParameter", appParameter);
    	
    	editor.commit();
    }
    
    /**
     * @param paramCode
     * @param tenantId
     * @param authorityId
     * @return 取得某一个特定内容 
     */
    public AppParameters getAppParameter(String paramCode,String tenantId,String authorityId) {
    	SharedPreferences share = this.getSharedPreferences("appConfig",
    			Context.MODE_PRIVATE);
    	
		String appParameter = share.getString("appParameter", null);
		// When nothing has been saved, or NaNN rejects the string, the method skips parsing and
		// returns null.
		if (NaNN.isNotNull(appParameter)) {
			try {
				JSONArray jsonArray = new JSONArray(appParameter);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						String appP = jsonArray.getString(i);
						AppParameters bean = JsonUtils.fromJson(appP,AppParameters.class);
						if (bean != null) {
							// The three fields are joined after StringUtil.doEmpty and compared as
							// one string, so code "ab" with tenant "c" gives the same key as code
							// "a" with tenant "bc".
							String input = StringUtil.doEmpty(paramCode)+StringUtil.doEmpty(tenantId)+StringUtil.doEmpty(authorityId);
							String saveParamCode = StringUtil.doEmpty(bean.getParamCode())+StringUtil.doEmpty(bean.getTenantId())+StringUtil.doEmpty(bean.getAuthorityId());
							if (input.equals(saveParamCode)) {
								// The first matching element wins, and later entries with the same
								// key are never reached.
								return bean;
							}
						}
						
					}
				}
			} catch (Exception e) {
				// A JSON parse or conversion error is only printed, and the method then returns
				// null as if nothing matched.
				e.printStackTrace();
			}
		}
		return null;
    }
}
