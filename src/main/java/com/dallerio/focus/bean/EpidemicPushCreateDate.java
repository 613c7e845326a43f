package com.dallerio.focus.bean;

/*
 * 疫情推送消息的创建时间
 */
public class EpidemicPushCreateDate {

	public String time;		//毫秒数
}
