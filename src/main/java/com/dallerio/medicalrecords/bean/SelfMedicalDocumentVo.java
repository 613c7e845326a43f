package com.dallerio.medicalrecords.bean;

/**
 * 病历照片
 */
public class SelfMedicalDocumentVo {
	private String id;// 照片id

	public String getId() {
		return id;
	}

}
