/*
 * Holds one examination centre's fields as strings, which LookPhysicalHspListAdapter reads to fill
 * a row. It has only plain getters and setters and does no validation.
 */
package com.dallerio.lookphysical.bean;

/*
 * 体检中心列表
 */
public class LookPhysicalHspListBean {
	private String itemCode; //机构编号
	private String itemName; //体检机构名称
	private String dateClinicNum; //剩余号源数
	/**
	 * LookPhysicalHspListAdapter treats "-1" as no distance and appends "km" to any other value.
	 * It calls equals on this field, so the field must be set before the row is drawn.
	 */
	private String distance; //机构距离用户的距离
	private String commConfigUnittypeId; //机构类型
	private String commConfigUnittypeName; //机构类型名称
	private String commConfigUnitgradeId; //机构等级
	/**
	 * The adapter compares this against one fixed literal to decide whether the type name follows
	 * it. The class label stays blank when this or the type name is null.
	 */
	private String commConfigUnitgradeName; //机构等级名称
	/**
	 * Kept as a string; when it is null the adapter shows a placeholder instead of a per-day
	 * figure.
	 */
	private String medicalNum; //体检量
	public String getMedicalNum() {
		return medicalNum;
	}
	public void setMedicalNum(String medicalNum) {
		this.medicalNum = medicalNum;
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
