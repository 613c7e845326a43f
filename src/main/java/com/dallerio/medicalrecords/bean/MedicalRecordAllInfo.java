package com.dallerio.medicalrecords.bean;

import java.io.Serializable;

/**
 * 就诊记录（全部）
 */
public class MedicalRecordAllInfo implements Serializable {
	private String id;// 主键
	private String type;// 门诊/住院
	private String isSelf;// 0：医院的就诊记录，其他：自己维护
	private String authorityId;// 机构唯一管理工号
	private String hspId;// 医院id
	private String hspName;// 医院名称
	private String department;// 科室
	private String diagnose;// 诊断
	private String clinicDate;// 就诊日期
	private String outDate;// 出院日期

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getIsSelf() {
		return isSelf;
	}

	public String getAuthorityId() {
		return authorityId;
	}

	public String getHspId() {
		return hspId;
	}

	public String getHspName() {
		return hspName;
	}

	public String getDepartment() {
		return department;
	}

	public String getDiagnose() {
		return diagnose;
	}

	public String getClinicDate() {
		return clinicDate;
	}

	public String getOutDate() {
		return outDate;
	}

}
