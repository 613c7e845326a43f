/*
 * Two-level grouping of departments: one top-level department name and code, plus a list of its
 * child departments. The list is stored and returned as the same reference, and it stays null
 * until setSmallDepts is called.
 */
package com.dallerio.appointment.bean;

import java.util.List;

public class DepartmentBean {
	private String bigDeptName;
	private String bigDeptCode;
	private List<DepartmentChildBean> smallDepts;

	public String getBigDeptName() {
		return bigDeptName;
	}

	public void setBigDeptName(String bigDeptName) {
		this.bigDeptName = bigDeptName;
	}

	public List<DepartmentChildBean> getSmallDepts() {
		return smallDepts;
	}

	public void setSmallDepts(List<DepartmentChildBean> smallDepts) {
		this.smallDepts = smallDepts;
	}

	public String getBigDeptCode() {
		return bigDeptCode;
	}

	public void setBigDeptCode(String bigDeptCode) {
		this.bigDeptCode = bigDeptCode;
	}

}
