package com.dallerio.mdcexaminationreport.bean;

/**
 * 体检报告分析 体检科室
 */
public class MdcExaminationReportAnalyzeBean {

	private String peDeptCode;
	private String peDeptName;

	public String getPeDeptCode() {
		return peDeptCode;
	}
	public String getPeDeptName() {
		return peDeptName;
	}
}
