package com.dallerio.medicalrecords.bean;

/**
 * 病历照片（十六进制图片数据）
 */
public class SelfMedicalDocument {
	private String photoPath;// 照片的十六进制数据

	public String getPhotoPath() {
		return photoPath;
	}

}
