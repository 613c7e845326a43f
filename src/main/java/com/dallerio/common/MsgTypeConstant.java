/*
 * Defines two separate sets of message type strings. The first holds short server codes such as
 * "A1" or "D4", where related codes share a leading letter; for example, D1 to D3 cover a new
 * inquiry, its feedback and its evaluation. The second holds descriptive TYPE_ names used as
 * in-app categories. Nothing here maps one set onto the other, so any change to a code must be
 * matched wherever the codes are compared.
 */
package com.dallerio.common;

/**
 * 消息类型
 * 
 */
public class MsgTypeConstant {
	
	/**
	 * Doctor-ask code, sharing the D prefix with the inquiry codes D1 to D3 below.
	 */
	public static final String MSG_TYPE_DOC_ASK = "D4";
	
	/**
	 * Home-medical message code; it is the only constant here with an M prefix.
	 */
	public static final String MSG_TYPE_MEDICAL_HOME = "M1";
	
	/**
	 * H6 extends the H codes declared below, H1 to H5, which cover epidemic, news, notice and push
	 * messages.
	 */
	public static final String MSG_TYPE_HEARTH_ED="H6";
	
	//用药提醒
	public static final String MSG_MEDICATION = "A2";
	//停诊消息
	public static final String STOP_CLINIC = "A1";
	//公告通知
	public static final String COMM_NOTICE = "A3";
	//提醒
	public static final String MSG_REMIND = "A";
	
	//关注关联
	public static final String MSG_FOCUS_RELATIVE = "B";
	//关注关联申请
	public static final String MSG_FOCUS_RELATIVE_APPLY = "C1";
	//关注关联申请响应
	public static final String MSG_FOCUS_RELATIVE_ACCEPT = "C2";
	
	//新门诊
	public static final String MSG_CLINIC = "B1";
	//新住院
	public static final String MSG_INP = "B2";
	
	//新问询
	public static final String MSG_NEW_INQUIRY = "D1";
	//新问询反馈
	public static final String MSG_INQUIRY_REVERT = "D2";
	//新问询评价
	public static final String MSG_INQUIRY_EVALUATE = "D3";
	
	//新闻资讯信息
	public static final String MSG_NEWS = "H2";
	// 健康推送
	public static final String MSG_HEALTH_PUSH = "H4";
	//医生推送
	public static final String MSG_DOCTOR_PUSH = "H5";
	//通知信息
	public static final String MSG_NOTICE = "H3";
	//传染病
	public static final String MSG_EPIDEMIC_DISEASE = "H1";
	//居民消息
	public static final String MSG_RESIDENT_NOTICE = "E1";
	//居民消息响应
	public static final String MSG_REVERT_NOTICE = "E2";
	//服务申请提交
	public static final String MSG_SERVICE_COMMIT = "I1";
	//公共服务消息
	public static final String MSG_PUBLIC_SERVICE = "F1";

	/**
	 * From here each TYPE_ constant's value is exactly its own constant name.
	 */
	public static final String TYPE_DOC_ASK = "TYPE_DOC_ASK";
	//通知
	public static final String TYPE_NOTIFICATION = "TYPE_NOTIFICATION";
	//新朋友
	public static final String TYPE_NEW_FRIEND = "TYPE_NEW_FRIEND";
	//签约申请
	public static final String TYPE_SIGN_APPLY = "TYPE_SIGN_APPLY";
	//用药提醒
	public static final String TYPE_DRUG_SEND = "TYPE_DRUG_SEND";
	//停诊
	public static final String TYPE_STOP_CLINIC = "TYPE_STOP_CLINIC";
	//门诊
	public static final String TYPE_CLINIC = "TYPE_CLINIC";
	//传染病提醒
	public static final String TYPE_FOCUS_ON_EPIDEMIC = "TYPE_FOCUS_ON_EPIDEMIC";
	//系统消息
	public static final String TYPE_SYSTEM = "TYPE_SYSTEM";
	//家医消息
	public static final String TYPE_MEDICAL_HOME = "TYPE_MEDICAL_HOME";
   //公共服务消息
	public static final String TYPE_PUBLIC_SERVER = "TYPE_PUBLIC_SERVER";
   //社区服务消息
	public static final String TYPE_COMMUNITY_SERVER = "TYPE_COMMUNITY_SERVER";
	//确认签约串联申请
	public static final String TYPE_PHS_CONFIRM = "TYPE_PHS_CONFIRM";
}
