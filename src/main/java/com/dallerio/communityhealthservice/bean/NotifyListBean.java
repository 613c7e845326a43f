/*
 * Serializable list item holding a notification's id, title and creation time.
 */
package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

public class NotifyListBean implements Serializable{
	public String id;	//通知id
	public String title;	//标题
	public String createTime;	//时间
}
