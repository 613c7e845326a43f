package com.dallerio.intelligencedoctor.bean;

/**
 * 已添加的症状
 */
public class AddSymptomBean {

	private String id;
	private String symptom;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSymptom() {
		return symptom;
	}
	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}
}
