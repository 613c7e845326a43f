/*
 * Bridges a WebView page to the Android host. Getters read the signed-in user's fields from the
 * "userInfo" preferences, navigation methods start login or appointment activities with Bundle
 * extras, and helpers change the title, back button and function button. Only getDatePicker
 * carries @JavascriptInterface, so on newer Android releases it is the one method page script can
 * call once the object is added to the WebView. The picked date goes through the year, month and
 * day fields to myHandler, which loads a javascript: URL into the page. getLocation needs
 * setWebViewHandler to have been called, and it only reads the public static location fields while
 * it polls.
 */
package com.dallerio.basic.js;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.LocationManagerProxy;
import com.dallerio.appointment.activity.AppointImageAddActivity;
import com.dallerio.appointment.activity.AppointImageModifyActivity;
import com.dallerio.appointment.activity.AppointSendMsgActivity;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.util.PropertiesUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.VerifyIdCard;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class InJavascript412 {
	
	private TextView titleEdit;
	private ImageButton backImg;
	private WebView mWebView;
	private Activity mActivity;
	private File file;
	/**
	 * Reassigned by every preference getter, so it only ever holds the last SharedPreferences
	 * looked up.
	 */
	private SharedPreferences share;
	private TextView function_textview;

	/**
	 * A non-empty value makes getLocation return the error JSON with flag 1. Like the fields
	 * below, it is public static, so every instance shares one value.
	 */
	public static String err = "";
	public static double lat;// 纬度
	public static double lung;// 经度
	public  static String cityId;// 城市id
	public static String levelFlag;// 区县级别标识
	public static String cityName;//城市名称
	/**
	 * When true, getLocation returns the coordinates at once. getLocation never resets it, so
	 * later calls keep returning the stored values while it stays true.
	 */
	public static boolean locationFlag = false;

	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Used as the what code of the empty message that getLocation sends to webViewHandler.
	 */
	private static final int GET_LOCATION = R.layout.appoit_information;
	/**
	 * While null, getLocation skips the request and returns "" immediately.
	 */
	private Handler webViewHandler;

	public void setWebViewHandler(Handler webViewHandler) {
		this.webViewHandler = webViewHandler;
	}

	public InJavascript412(Activity mActivity,TextView titleEdit,ImageButton backImg,WebView iWebView, TextView function_textview){
		this.mActivity = mActivity;
		this.titleEdit = titleEdit;
		this.backImg = backImg;
		this.mWebView = iWebView;
		this.function_textview = function_textview;
	}
	
	/**
	 * Same as the first constructor, but also keeps the file argument.
	 */
	public InJavascript412(Activity mActivity,TextView titleEdit,ImageButton backImg,WebView iWebView,File file,TextView function_textview){
		this.mActivity = mActivity;
		this.titleEdit = titleEdit;
		this.backImg = backImg;
		this.mWebView = iWebView;
		this.file = file;
		this.function_textview = function_textview;
	}
	
	
    /**
     * 获取用户ID
     * @return 用户ID
     */
	public String getSecurityUserbaseInfoId(){
		// Opens the private "userInfo" store. A missing key yields the "" default, and the null
		// check below makes sure the caller always gets a string.
		share = mActivity.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String securityUserBaseinfoId = share.getString("securityUserBaseinfoId", "");
		if(securityUserBaseinfoId==null){
			securityUserBaseinfoId = "";
		}
		return securityUserBaseinfoId;
	}
	
	/**
	 * 获取租户ID
	 * @return 租户ID
	 */
	public String getTenantId() {
		// Returned straight from PropertiesUtil, with none of the null-to-empty handling the
		// preference getters apply.
		return PropertiesUtil.getProperty("TENANT_ID");
	}
	
	/**
	 * 登录
	 */
	public void doLogin() {
		Intent in = new Intent();
		in.setClass(mActivity, LoginActivity.class);
		// Sets the static origin marker before the launch, so it is already in place when
		// LoginActivity starts.
		LoginActivity.setFROM("web");
		// Started with plain startActivity, so no result comes back to this object.
		mActivity.startActivity(in);
	}
	
	/**
	 * 设置标题
	 * @param title 标题
	 */
	public void setTitle(final String title) {
		PublicJsMethod.setTitle(titleEdit, title, mActivity);
	}
	
	/**
	 * 返回到指定链接
	 * @param backUrl 链接
	 */
	public void goBackCustom(String backUrl) {
		// Passes the target URL but not function_textview, unlike goBack below.
		PublicJsMethod.goBack(backImg, backUrl, mActivity, mWebView);
	}
	
	/**
	 * 返回上一级网页或者关闭此网页
	 */
	public void goBack(){
		PublicJsMethod.goBack(backImg, mActivity, mWebView, function_textview);
	}
	
	/**
	 * 吐司框,
	 * @param message 消息
	 */
	public void hintMessage(String message) {
		Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 获取性别
	 * @return 性别
	 */
	public String getSex() {
		share = mActivity.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String sexName = share.getString("connConfigSexName", "");
		if(sexName==null){
			sexName = "";
		}
		return sexName;
	}
	
	/**
	 * 获取年龄的方法
	 * @return 年龄
	 */
	public String getAge() {
		share = mActivity.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String idNo = share.getString("idNo", "");
		// With no stored ID number the age is "". Otherwise VerifyIdCard works it out from the
		// number and it is returned as a decimal string.
		if (StringUtil.empty(idNo)) {
			return "";
		}
		return String.valueOf(VerifyIdCard.getAgeFromCard(idNo));
	}
	
	/**
	 * 获取绑定的pid
	 * @return pid
	 */
	public String getPid() {
		share = mActivity.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String pid = share.getString("bindingPid", "");
		if(pid==null){
			pid = "";
		}
		return pid;
	}

	/**
	 * 获取姓名的方法
	 * @return 姓名
	 */
	public String getName() {
		share = mActivity.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String name = share.getString("name", "");
		if(name==null){
			name = "";
		}
		return name;
	}
	
	/**
	 * 获取用户ID
	 * @return 用户ID
	 */
	public String getUserId() {
		share = mActivity.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String userId = share.getString("userId", "");
		if(userId==null){
			userId = "";
		}
		return userId;
	}

	/**
	 * 获得身份证号
	 * @return 身份证号
	 */
	public String getIdNo() {
		share = mActivity.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String idNo = share.getString("idNo", "");
		if(idNo==null){
			idNo = "";
		}
		return idNo;
	}

	/**
	 * 获得手机号码
	 * @return 手机号码
	 */
	public String getMobileTel() {
		share = mActivity.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String mobileTel = share.getString("mobileTel", "");
		if(mobileTel==null){
			mobileTel = "";
		}
		return mobileTel;
	}
	
	
	/**
	 * Date state shared between getDatePicker and myHandler. month stays 0-based, as Calendar and
	 * DatePicker give it, until case 1 shifts it.
	 */
	private int year = 0;
	private int month = 0;
	private int day = 0;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so
	 * handleMessage runs on that thread.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Turns the 0-based month into a calendar month: a picked monthOfYear 2 becomes 3.
				// Because the field itself is changed, it is no longer 0-based afterwards.
				month = month + 1;
				String visitTime = year + "-" + month + "-" + day;
				// Sends the date without zero padding. Month 3, day 5 gives
				// showVisitDate('year-3-5').
				mWebView.loadUrl("javascript:showVisitDate('" + visitTime
						+ "')");
				break;
			// Message what 4 carries the button text in obj. It decides both the label and what a
			// click does.
			case 4:
				// 获取页面上的内容
				String nameDisplay = (String) msg.obj;
				function_textview.setText(nameDisplay);
				// Only the exact text "关闭" closes the activity. Any other text, including null,
				// makes a click call the page's initSubmit().
				if ("关闭".equals(nameDisplay)) {
					function_textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mActivity.finish();
						}
					});
				} else {
					function_textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mWebView.loadUrl("javascript:initSubmit()");
						}
					});
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 获取时间控件
	 */
	@JavascriptInterface
	public void getDatePicker() {
		// Seeds the dialog with the current date, so the picker opens on today.
		final Calendar mycalendar = Calendar.getInstance(Locale.CHINA); // 获取日期对象
		Date mydate = new Date(); // 获取当前日期Date对象
		mycalendar.setTime(mydate);// 为Calendar对象设置时间为当前日期
		year = mycalendar.get(Calendar.YEAR); // 获取Calendar对象中的年
		month = mycalendar.get(Calendar.MONTH);// 获取Calendar对象中的月
		day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取这个月的第几天
		DatePickerDialog dpd = new DatePickerDialog(mActivity,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int myyear,
							int monthOfYear, int dayOfMonth) {
						year = myyear;
						month = monthOfYear;
						day = dayOfMonth;
						// Leaves the page update to myHandler rather than calling loadUrl from
						// inside the listener.
						myHandler.sendEmptyMessage(1);
					}
				}, year, month, day);
		dpd.show();
	}
	
	/**
	 * 获取用户位置
	 */
	public String getLocation(){
		if (webViewHandler != null) {
			// Asks the handler to start a lookup, then polls the static fields set elsewhere.
			webViewHandler.sendEmptyMessage(GET_LOCATION);
			int i = 0;
			// i runs from 0 until it reaches 6, so the body runs six times. With a 500 ms sleep
			// each time, the calling thread waits about 3 s at most before falling through to "".
			while (i++!=6) {
				if (locationFlag) {
					Log.e("getLocation", lat + ";" + lung + ";" + cityId + ";" + levelFlag);
					// cityId and levelFlag go in unquoted and cityName quoted. With lat 30.5, lung
					// 120.1, cityId 1, levelFlag 2 and cityName X it yields
					// {"lat":30.5,"lung":120.1,"cityId":1,"levelFlag":2,"cityName":"X"}.
					return "{\"lat\":"+ lat + ",\"lung\":" + lung + ",\"cityId\":" + cityId+ ",\"levelFlag\":" + levelFlag+",\"cityName\":\""+cityName+"\"}";
				}
				// Checked after locationFlag, so a success wins when both are set.
				if(!err.equals("")){
					return "{\"flag\":\"1\",\"err\":\""+err+"\"}";
				}
				
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Returned both when no handler is set and when six rounds pass with neither a result nor
		// an error.
		return "";
	}
	
	

    /**
     * 跳转要传递的参数
     * @param appointId 预约挂号Id
     * @param name 姓名
     * @param idNo 证件号码
     * @param basePath 服务地址
     * @param tenantId 租户
     */
	public void goZhuSu(String appointId, String name, String idNo,String basePath,String tenantId){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		int age = VerifyIdCard.getAgeFromCard(idNo);
		// 18位身份证号取第17位, 否则取最后一位
		String sex = "";
		int sexFlag;
		if (idNo != null && idNo.trim().length() > 0) {
			// An 18-character number uses index 16, the 17th character; any other length uses the
			// last character. A non-digit there makes Integer.valueOf throw NumberFormatException.
			String sexDigit = idNo.length() == 18 ? idNo.substring(16, 17)
					: idNo.substring(idNo.length() - 1, idNo.length());
			sexFlag = Integer.valueOf(sexDigit);
			// Even means 女 and odd means 男. For example, a 17th character of 3 gives 男. A null or
			// blank idNo leaves sex as "".
			if (sexFlag % 2 == 0) {
				sex = "女";
			} else {
				sex = "男";
			}
		}
		bundle.putString("appointId", appointId);
		bundle.putString("sex", sex);
		bundle.putString("name", name);
		bundle.putString("idNo", idNo);
		bundle.putString("basePath", basePath);
		bundle.putInt("age", age);
		bundle.putString("tenantId", tenantId);
		intent.putExtras(bundle);
		intent.setClass(mActivity, AppointImageAddActivity.class);
		mActivity.startActivity(intent);
		// Finishes after the launch, so this page is dropped and Back from the new screen does not
		// return to it.
		mActivity.finish();
	}
	
	/**
	 * 修改我的预问诊信息
	 * @param deviceId 预问诊取消挂号Id
	 * @param appointId 预约挂号Id
	 * @param age 年龄
	 * @param name 姓名
	 * @param sex 性别
	 * @param diagnosis  诊断
	 * @param complaint 主诉
	 * @param complaintId 主诉Id
	 * @param topath 跳转到哪
	 * @param tenantId 租户
	 */
	public void toUpateDiagnosis(String deviceId,String appointId, String age,String name, String sex,String diagnosis,String complaint,String complaintId,String topath,String tenantId) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("sex", sex);
		bundle.putString("age", age);
		bundle.putString("diagnosis", diagnosis);
		bundle.putString("complaint", complaint);
		bundle.putString("complaintId", complaintId);
		bundle.putString("deviceId", deviceId);
		bundle.putString("appointId", appointId);
		bundle.putString("topath", topath);
		bundle.putString("tenantId", tenantId);
		intent.putExtras(bundle);
		intent.setClass(mActivity, AppointImageModifyActivity.class);
		// Does not finish mActivity, so Back from the modify screen returns to this page.
		mActivity.startActivity(intent);
	}
	
	/**
	 * 跳转发送短信界面需要传递的参数
	 * @param mobileTel 手机号码
	 * @param patientName 患者姓名
	 * @param idNo 证件号码
	 * @param tenantId 租户
	 */
	public void goSendMsg(String mobileTel, String visitDate, String clinicLabel, String deptCode, String deptName, String doctor, String hspBasinfoId,
			String hspBaseInfoName, String clinicType, String visitTimeDesc, String clinicFee, String patientName,
			String verficeCode, String userId, String idNo, String basePath, String tenantId) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("mobileTel", mobileTel);
		bundle.putString("visitDate", visitDate);
		bundle.putString("clinicLabel", clinicLabel);
		bundle.putString("deptCode", deptCode);
		bundle.putString("deptName", deptName);
		bundle.putString("doctor", doctor);
		bundle.putString("hspBasinfoId", hspBasinfoId);
		bundle.putString("hspBaseInfoName", hspBaseInfoName);
		bundle.putString("clinicType", clinicType);
		bundle.putString("visitTimeDesc", visitTimeDesc);
		bundle.putString("clinicFee", clinicFee);
		bundle.putString("patientName", patientName);
		bundle.putString("verficeCode", verficeCode);
		bundle.putString("userId", userId);
		bundle.putString("idNo", idNo);
		bundle.putString("basePath", basePath);
		bundle.putString("tenantId", tenantId);
		intent.putExtras(bundle);

		intent.setClass(mActivity, AppointSendMsgActivity.class);
		mActivity.startActivity(intent);
		// Closes this page once the SMS screen has been started.
		mActivity.finish();
	}

}
