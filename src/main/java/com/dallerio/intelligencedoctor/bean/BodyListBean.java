package com.dallerio.intelligencedoctor.bean;

/**
 * 身体部位
 */
public class BodyListBean {

	private String id;
	private String itemName;

	public String getId() {
		return id;
	}
	public String getItemName() {
		return itemName;
	}
}
