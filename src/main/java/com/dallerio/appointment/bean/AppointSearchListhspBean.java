/*
 * Mutable holder for one hospital in search results: name and code, distance, daily clinic
 * capacity, type and grade each as an id plus a display name, several ids and coordinates. All
 * values are Strings with plain accessors, and each field stays null until set.
 */
package com.dallerio.appointment.bean;

public class AppointSearchListhspBean {
	private String itemName;
	private String itemCode;
	/**
	 * Distance is text, so sorting by it needs numeric parsing first; a plain string sort puts
	 * "10" ahead of "9".
	 */
	private String distance;
	private String dateClinicNum;// 医院可接诊人数：机构/日的总门诊医生人数
	private String commConfigUnittypeId;// 医院分类id
	private String commConfigUnittypeName;// 医院分类
	private String commConfigUnitgradeId;// 医院等级id
	private String commConfigUnitgradeName;// 医院等级
	/**
	 * Three identifiers sit side by side: id, tenantId and hspId. This class does not link them,
	 * so callers must pick the one they need.
	 */
	private String id;// 医院id
	private String tenantId;
	/**
	 * Longitude and latitude are separate strings, so a caller working out a distance must parse
	 * both and handle null or blank values before any arithmetic.
	 */
	private String hspLongitude;// 机构经纬度-经度
	private String hspLatitude;// 机构经纬度-纬度
	private String hspId;// 机构id

	public String getHspLongitude() {
		return hspLongitude;
	}

	public void setHspLongitude(String hspLongitude) {
		this.hspLongitude = hspLongitude;
	}

	public String getHspLatitude() {
		return hspLatitude;
	}

	public void setHspLatitude(String hspLatitude) {
		this.hspLatitude = hspLatitude;
	}

	public String getHspId() {
		return hspId;
	}

	public void setHspId(String hspId) {
		this.hspId = hspId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCommConfigUnitgradeId() {
		return commConfigUnitgradeId;
	}

	public void setCommConfigUnitgradeId(String commConfigUnitgradeId) {
		this.commConfigUnitgradeId = commConfigUnitgradeId;
	}

	public String getCommConfigUnitgradeName() {
		return commConfigUnitgradeName;
	}

	public void setCommConfigUnitgradeName(String commConfigUnitgradeName) {
		this.commConfigUnitgradeName = commConfigUnitgradeName;
	}

	public String getCommConfigUnittypeId() {
		return commConfigUnittypeId;
	}

	public void setCommConfigUnittypeId(String commConfigUnittypeId) {
		this.commConfigUnittypeId = commConfigUnittypeId;
	}

	public String getCommConfigUnittypeName() {
		return commConfigUnittypeName;
	}

	public void setCommConfigUnittypeName(String commConfigUnittypeName) {
		this.commConfigUnittypeName = commConfigUnittypeName;
	}

	public String getDateClinicNum() {
		return dateClinicNum;
	}

	public void setDateClinicNum(String dateClinicNum) {
		this.dateClinicNum = dateClinicNum;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

}
