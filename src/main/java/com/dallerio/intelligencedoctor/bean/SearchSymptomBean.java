package com.dallerio.intelligencedoctor.bean;

/**
 * 搜索到的症状
 */
public class SearchSymptomBean {

	private String id;
	private String itemName;

	public String getId() {
		return id;
	}
	public String getItemName() {
		return itemName;
	}
}
