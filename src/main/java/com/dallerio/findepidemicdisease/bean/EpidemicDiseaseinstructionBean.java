package com.dallerio.findepidemicdisease.bean;

/**
 * 疾病宜忌（健康指导）
 */
public class EpidemicDiseaseinstructionBean {

	private String diseaseYi;
	private String diseaseJi;

	public String getDiseaseYi() {
		return diseaseYi;
	}
	public String getDiseaseJi() {
		return diseaseJi;
	}
}
