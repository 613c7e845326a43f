package com.dallerio.medicalrecords.bean;

import java.util.List;

/**
 * 病历照片分类及其照片
 */
public class SMDListBean {
	private String codeName;// 分类名称
	private String codeValue;// 分类编码
	private List<SelfMedicalDocumentVo> smdList;// 该分类下的照片

	public String getCodeName() {
		return codeName;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public List<SelfMedicalDocumentVo> getSmdList() {
		return smdList;
	}

}
