/*
 * Detailed record for one child department, built on HspDeptBaseinfo. It adds a composite key
 * object, platform-level and attribute codes, begin and end validity objects, contact people,
 * region and insurance codes, and notes. DepartmentBean holds a list of these. Each member is a
 * plain field whose getter returns it and whose setter replaces it with no validation, so fields
 * read null until set and calls may come in any order.
 */
package com.dallerio.appointment.bean;

import com.dallerio.medicalrecords.bean.HspDeptBaseinfo;

import java.io.Serializable;

/**
 * Because of Serializable, Java serialization writes this object's fields, and any non-null object
 * it references, such as the key or the validity-time objects, must also be serializable or
 * writing throws NotSerializableException.
 */
public class DepartmentChildBean extends HspDeptBaseinfo implements Serializable {
	/**
	 * ID为联合主键，deptCode，hspConfigBaseinfoId
	 */
	private DepartmentChildIDBean id;
	/**
	 * 机构科室名称
	 */
	private String deptName;
	/**
	 * 平台定义的科室编码
	 */
	private String platfromDeptCode;
	/**
	 * 平台定义的科室名称
	 */
	private String platfromDeptName;
	/**
	 * 科室属性编码
	 */
	private String deptAttrCode;
	/**
	 * 科室属性名称
	 */
	private String deptAttrName;
	/**
	 * 科室生效开始时间
	 */
	private EffectiveTimeBeginBean effectiveTimeBegin;
	/**
	 * 科室生效结束时间
	 */
	private EffectiveTimeEndBean effectiveTimeEnd;
	/**
	 * 科室所在地址
	 */
	private String address;
	/**
	 * 科室联系电话
	 */
	private String phone;
	/**
	 * 科室负责人
	 */
	private String assignedPersonName;
	/**
	 * 科室负责人联系方式
	 */
	private String assignedPersonDeptId;
	/**
	 * 科室联系人
	 */
	private String contactPersonName;
	/**
	 * 科室联系人联系方式
	 */
	private String contactPersonDeptId;
	/**
	 * 区划
	 */
	private String healthBureauCode;
	/**
	 * 医保科室编码
	 */
	private String socialSecurityBureauCode;
	/**
	 * 内码码值
	 */
	private String seqNo;
	/**
	 * 输入码
	 */
	private String inputCode;
	/**
	 * 关联hsp_config_baseinfo表的名称
	 */
	private String hspConfigBaseinfoName;
	/**
	 * 备注
	 */
	private String comments;
	/**
	 * 租户id
	 */
	private String tenantId;

	/**
	 * Returns the begin-time object itself, not a copy, so a change made through it shows up in
	 * this bean.
	 */
	public EffectiveTimeBeginBean getEffectiveTimeBegin() {
		return effectiveTimeBegin;
	}

	/**
	 * No check against effectiveTimeEnd is made, so callers that need a begin-before-end range
	 * must check it themselves.
	 */
	public void setEffectiveTimeBegin(EffectiveTimeBeginBean effectiveTimeBegin) {
		this.effectiveTimeBegin = effectiveTimeBegin;
	}

	public EffectiveTimeEndBean getEffectiveTimeEnd() {
		return effectiveTimeEnd;
	}

	public void setEffectiveTimeEnd(EffectiveTimeEndBean effectiveTimeEnd) {
		this.effectiveTimeEnd = effectiveTimeEnd;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Stored and returned as plain text; no format check is applied to contact values.
	 */
	public String getAssignedPersonDeptId() {
		return assignedPersonDeptId;
	}

	public void setAssignedPersonDeptId(String assignedPersonDeptId) {
		this.assignedPersonDeptId = assignedPersonDeptId;
	}

	public String getAssignedPersonName() {
		return assignedPersonName;
	}

	public void setAssignedPersonName(String assignedPersonName) {
		this.assignedPersonName = assignedPersonName;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getContactPersonDeptId() {
		return contactPersonDeptId;
	}

	public void setContactPersonDeptId(String contactPersonDeptId) {
		this.contactPersonDeptId = contactPersonDeptId;
	}

	public String getContactPersonName() {
		return contactPersonName;
	}

	public void setContactPersonName(String contactPersonName) {
		this.contactPersonName = contactPersonName;
	}

	public String getDeptAttrCode() {
		return deptAttrCode;
	}

	public void setDeptAttrCode(String deptAttrCode) {
		this.deptAttrCode = deptAttrCode;
	}

	public String getDeptAttrName() {
		return deptAttrName;
	}

	public void setDeptAttrName(String deptAttrName) {
		this.deptAttrName = deptAttrName;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getHealthBureauCode() {
		return healthBureauCode;
	}

	public void setHealthBureauCode(String healthBureauCode) {
		this.healthBureauCode = healthBureauCode;
	}

	public String getHspConfigBaseinfoName() {
		return hspConfigBaseinfoName;
	}

	public void setHspConfigBaseinfoName(String hspConfigBaseinfoName) {
		this.hspConfigBaseinfoName = hspConfigBaseinfoName;
	}

	public String getInputCode() {
		return inputCode;
	}

	public void setInputCode(String inputCode) {
		this.inputCode = inputCode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The platform-level code and name are kept beside the department's own name, and this class
	 * does no mapping between them.
	 */
	public String getPlatfromDeptCode() {
		return platfromDeptCode;
	}

	public void setPlatfromDeptCode(String platfromDeptCode) {
		this.platfromDeptCode = platfromDeptCode;
	}

	public String getPlatfromDeptName() {
		return platfromDeptName;
	}

	public void setPlatfromDeptName(String platfromDeptName) {
		this.platfromDeptName = platfromDeptName;
	}

	/**
	 * seqNo is text, so ordering by it as a number needs parsing first, because "10" sorts before
	 * "9" as a string.
	 */
	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public String getSocialSecurityBureauCode() {
		return socialSecurityBureauCode;
	}

	public void setSocialSecurityBureauCode(String socialSecurityBureauCode) {
		this.socialSecurityBureauCode = socialSecurityBureauCode;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	/**
	 * Returns the key object that pairs deptCode with hspConfigBaseinfoId, so code that tells
	 * departments apart should compare both parts.
	 */
	public DepartmentChildIDBean getId() {
		return id;
	}

	/**
	 * Stores the passed key by reference, so later changes to that DepartmentChildIDBean also
	 * change this bean's key.
	 */
	public void setId(DepartmentChildIDBean id) {
		this.id = id;
	}

}
