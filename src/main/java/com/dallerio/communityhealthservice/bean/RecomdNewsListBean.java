/*
 * String-only holder for one recommended news item: ids, title, source, types, video length, time,
 * doctor, picture and content URLs, and tag.
 */
package com.dallerio.communityhealthservice.bean;

public class RecomdNewsListBean {
	public String newsId;
	public String title;
	public String comments;
	public String source;
	public String newsType;
	public String type;
	public String videoLength;
	public String createTime;
	public String doctorId;
	public String picUrl;
	public String contentUrl;
	public String recordId;
	public String tag;
	public String doctorName;
}
