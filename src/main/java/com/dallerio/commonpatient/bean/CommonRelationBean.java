package com.dallerio.commonpatient.bean;

/**
 * 与本人的关系（字典）
 */
public class CommonRelationBean {
	private String itemName;// 关系名称
	private String itemCode;// 关系编码

	public String getItemName() {
		return itemName;
	}

	public String getItemCode() {
		return itemCode;
	}

}
