package com.dallerio.medicalrecords.bean;

/**
 * 平台科室
 */
public class CommConfigDept {
	private String itemName;// 科室名称
	private String itemCode;// 科室编码

	public String getItemName() {
		return itemName;
	}

	public String getItemCode() {
		return itemCode;
	}

}
