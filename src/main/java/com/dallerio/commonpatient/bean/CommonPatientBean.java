package com.dallerio.commonpatient.bean;

import java.io.Serializable;

/**
 * 常用就诊人
 */
public class CommonPatientBean implements Serializable {
	private String id;// 常用就诊人id
	private String userId;// 用户id
	private String securityUserBaseinfoId;
	private String name;// 姓名
	private String idNo;// 身份证号
	private String mobelPhone;// 手机号
	private String sexName;// 性别
	private String relationshipName;// 与本人关系
	private String paramValue;// 常用就诊人上限

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSecurityUserBaseinfoId() {
		return securityUserBaseinfoId;
	}

	public void setSecurityUserBaseinfoId(String securityUserBaseinfoId) {
		this.securityUserBaseinfoId = securityUserBaseinfoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getMobelPhone() {
		return mobelPhone;
	}

	public void setMobelPhone(String mobelPhone) {
		this.mobelPhone = mobelPhone;
	}

	public String getSexName() {
		return sexName;
	}

	public void setSexName(String sexName) {
		this.sexName = sexName;
	}

	public String getRelationshipName() {
		return relationshipName;
	}

	public void setRelationshipName(String relationshipName) {
		this.relationshipName = relationshipName;
	}

	public String getParamValue() {
		return paramValue;
	}

}
