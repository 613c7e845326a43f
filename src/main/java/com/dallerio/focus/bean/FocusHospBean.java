/*
 * Holds one followed hospital as String properties that FocusHspAdapter reads to fill a row.
 * Getters and setters pass values through unchanged, and the adapter gives meaning to a few
 * special values.
 */
package com.dallerio.focus.bean;

/**  
 * 关注医院Bean
 *
 */

public class FocusHospBean {
	/**
	 * itemCode is stored but is not read by the adapter in this document.
	 */
	private String itemCode;
	/**
	 * 医院名称
	 */
	private String itemName;
	
	/**
	 * hspid
	 */
	private String hspId;
	
	private String commConfigUnitgradeId;
	/**
	 * The adapter shows the grade name alone when it is "未评", and otherwise joins it with the type
	 * name; if either name is null, the class text is blank.
	 */
	private String commConfigUnitgradeName;
	private String commConfigUnittypeId;
	private String commConfigUnittypeName;
	
	/**
	 * Kept as a string; the adapter treats null and "0" alike as no clinic count.
	 */
	private String dateClinicNum;
	/**
	 * Latitude and longitude stay strings, and no code here turns them into a distance.
	 */
	private String hspLatitude;
	private String hspLongitude;
	/**
	 * Must not be null when a row is bound, because the adapter calls equals on it; the value "-1"
	 * hides the distance field.
	 */
	private String distance;
	public String getHspLatitude() {
		return hspLatitude;
	}
	public void setHspLatitude(String hspLatitude) {
		this.hspLatitude = hspLatitude;
	}
	public String getHspLongitude() {
		return hspLongitude;
	}
	public void setHspLongitude(String hspLongitude) {
		this.hspLongitude = hspLongitude;
	}
	public String getHspId() {
		return hspId;
	}
	public void setHspId(String hspId) {
		this.hspId = hspId;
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
