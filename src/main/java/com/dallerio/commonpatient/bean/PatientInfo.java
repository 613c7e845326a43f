package com.dallerio.commonpatient.bean;

/**
 * 就诊人信息（getPatientInfos 返回）
 */
public class PatientInfo {
	private String patientId;// 就诊人id
	private String name;// 姓名
	private String idNo;// 身份证号
	private String securityId;

	public String getPatientId() {
		return patientId;
	}

	public String getName() {
		return name;
	}

	public String getIdNo() {
		return idNo;
	}

	public String getSecurityId() {
		return securityId;
	}

}
