package com.dallerio.focus.bean;

/*
 * 疫情推送消息bean
 */

public class EpidemicPushBean {

	
	public String id;  					//推送信息  ID
	public String hspConfigBaseinfoId;	//医院ID
	public String toPhoneUserId;		//发给谁？
	public String message;				//推送信息或内容
	public String megTypeId;			//推送信息类型ID
	public String title;				//主题
	/**
	 * The creation date is a nested object, not a string.
	 */
	public EpidemicPushCreateDate createDate;		
	public String isPush;
	public String isread;				//是否已阅读过，0为未读 1为已读
	
}
