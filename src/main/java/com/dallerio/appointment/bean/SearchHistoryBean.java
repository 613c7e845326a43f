package com.dallerio.appointment.bean;

/**
 * 搜索历史
 */
public class SearchHistoryBean {
	private String searchName;// 搜索内容

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

}
