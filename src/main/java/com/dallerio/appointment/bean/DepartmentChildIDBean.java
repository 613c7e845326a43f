/*
 * Holds the two parts of a child department's composite key as Strings; being Serializable lets it
 * be serialized inside DepartmentChildBean.
 */
package com.dallerio.appointment.bean;

import java.io.Serializable;

public class DepartmentChildIDBean implements Serializable {
	private String deptCode;
	private String hspConfigBaseinfoId;

	public String getDeptCode() {
		return deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public String getHspConfigBaseinfoId() {
		return hspConfigBaseinfoId;
	}

	public void setHspConfigBaseinfoId(String hspConfigBaseinfoId) {
		this.hspConfigBaseinfoId = hspConfigBaseinfoId;
	}

}
