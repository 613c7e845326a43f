/*
 * String-only holder for a recommended picture entry: order, type ids, title, picture and link
 * URLs, skip flag, creator and status.
 */
package com.dallerio.communityhealthservice.bean;

public class PicRecomListBean {
	public String id;
	public String recomType;
	public String seq;
	public String typeId;
	public String skipNewsId;
	public String title;
	public String picUrl;
	public String skipUrl;
	public String isSkip;
	public String createUserId;
	public String createUserName;
	public String createTime;
	public String status;
	public String hspConfigBaseinfoId;
}
