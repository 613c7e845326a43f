package com.dallerio.appointment.bean;

/**
 * 地区
 */
public class AppointRegionlistBean {
	private String id;
	private String itemName;// 地区名称
	private String itemCode;// 地区编码

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

}
