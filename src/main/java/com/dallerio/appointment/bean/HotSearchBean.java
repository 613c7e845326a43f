package com.dallerio.appointment.bean;

/**
 * 热门搜索
 */
public class HotSearchBean {
	private String searchName;// 搜索内容

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

}
