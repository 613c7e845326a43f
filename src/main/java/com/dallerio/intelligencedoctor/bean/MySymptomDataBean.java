package com.dallerio.intelligencedoctor.bean;

/**
 * 部位下的症状（按首字母分组）
 */
public class MySymptomDataBean {

	private String id;
	private String code;
	private String itemName;

	public String getId() {
		return id;
	}
	public String getCode() {
		return code;
	}
	public String getItemName() {
		return itemName;
	}
}
