package com.dallerio.rehabilitationdiary.bean;

/**
 * 康复日记
 */
public class RehabilitationDiaryListBean {

	private String id;
	private String title;
	private String content;
	private String createDate;

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getCreateDate() {
		return createDate;
	}
}
