package com.dallerio.appointment.bean;

/**
 * 预约-查询结果-科室
 */
public class AppointSearchListhspdeptBean {
	private String hspCode;// 医院编码
	private String hspId;// 医院id
	private String hspName;// 医院名称
	private String deptCode;// 科室编码
	private String deptName;// 科室名称
	private String platfromDeptCode;// 平台定义的科室编码

	public String getHspCode() {
		return hspCode;
	}

	public void setHspCode(String hspCode) {
		this.hspCode = hspCode;
	}

	public String getHspId() {
		return hspId;
	}

	public void setHspId(String hspId) {
		this.hspId = hspId;
	}

	public String getHspName() {
		return hspName;
	}

	public void setHspName(String hspName) {
		this.hspName = hspName;
	}

	public String getDeptCode() {
		return deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getPlatfromDeptCode() {
		return platfromDeptCode;
	}

	public void setPlatfromDeptCode(String platfromDeptCode) {
		this.platfromDeptCode = platfromDeptCode;
	}

}
