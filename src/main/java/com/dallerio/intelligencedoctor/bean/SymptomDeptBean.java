package com.dallerio.intelligencedoctor.bean;

/**
 * 症状对应的科室
 */
public class SymptomDeptBean {

	private String deptCode;
	private String deptName;

	public String getDeptCode() {
		return deptCode;
	}
	public String getDeptName() {
		return deptName;
	}
}
