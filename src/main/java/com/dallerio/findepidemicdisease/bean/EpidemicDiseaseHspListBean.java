/*
 * Holds one hospital row for a disease-related hospital list: its ID, name, grade, type,
 * outpatient volume, average cost, photo and distance. All eight values are private Strings
 * reached only through plain getters and setters, so the bean has no validation or derived values.
 * A missing value stays null.
 */
package com.dallerio.findepidemicdisease.bean;

public class EpidemicDiseaseHspListBean {
	
	private String commConfigUnitgradeName;// 医院等级
	private String hspinfoId;// 医院ID

	private String hospitalName; //医院名称
	
	private String commConfigUnittypeName;// 医院类别
	
	/**
	 * Outpatient count, average cost and distance are kept as text, not numbers, so any sorting,
	 * comparison or arithmetic on them must parse them first, and a non-numeric value would fail
	 * only at that point.
	 */
	private String outpatientCount;// 门诊量
	
	private String avgMoney;// 平均费用
	
	private String photo;
	private String distance;// 距离

	public String getCommConfigUnitgradeName() {
		return commConfigUnitgradeName;
	}

	public void setCommConfigUnitgradeName(String commConfigUnitgradeName) {
		this.commConfigUnitgradeName = commConfigUnitgradeName;
	}

	public String getHspinfoId() {
		return hspinfoId;
	}

	public void setHspinfoId(String hspinfoId) {
		this.hspinfoId = hspinfoId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getCommConfigUnittypeName() {
		return commConfigUnittypeName;
	}

	public void setCommConfigUnittypeName(String commConfigUnittypeName) {
		this.commConfigUnittypeName = commConfigUnittypeName;
	}

	public String getOutpatientCount() {
		return outpatientCount;
	}

	public void setOutpatientCount(String outpatientCount) {
		this.outpatientCount = outpatientCount;
	}

	public String getAvgMoney() {
		return avgMoney;
	}

	public void setAvgMoney(String avgMoney) {
		this.avgMoney = avgMoney;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
	
}
