/*
 * Holds the details of one followed doctor as plain String properties: identity, department,
 * hospital, title, skill, synopsis and photo. Each field has a matching getter and setter with no
 * checks and no conversion, so any property not yet set reads as null.
 */
package com.dallerio.focus.bean;

public class FocusDoctorBean {
     private String clinicType;
     
     /**
      * The hospital department name and code are kept apart from deptName and deptCode, and
      * setting one pair leaves the other unchanged.
      */
     private String hspDeptName;
     private String hspDeptCode;
     private String deptCode;
     private String deptName;
     private String doctorName;
     private String doctorSex;
     private String firstItem;
     private String hspAddress;
     private String hspCode;
     /**
      * hspConfigBaseinfoName and hspName are two independent fields that are not kept in sync.
      */
     private String hspConfigBaseinfoName;
     private String hspName;
     /**
      * Staff id and the record id are separate strings, and the bean does not relate them.
      */
     private String hspStaffBaseinfoId;
     private String id;
     /**
      * photo is stored exactly as given; nothing here builds or checks a URL from it.
      */
     private String photo;
     private String positiontitle;
     private String skill;
     private String synopsis;
     
     
     
     
	public String getHspDeptName() {
		return hspDeptName;
	}
	public void setHspDeptName(String hspDeptName) {
		this.hspDeptName = hspDeptName;
	}
	public String getHspDeptCode() {
		return hspDeptCode;
	}
	public void setHspDeptCode(String hspDeptCode) {
		this.hspDeptCode = hspDeptCode;
	}
	public String getFirstItem() {
		return firstItem;
	}
	public void setFirstItem(String firstItem) {
		this.firstItem = firstItem;
	}
	public String getSynopsis() {
		return synopsis;
	}
	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}
	public String getClinicType() {
		return clinicType;
	}
	public void setClinicType(String clinicType) {
		this.clinicType = clinicType;
	}
	public String getDeptCode() {
		return deptCode;
	}
	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public String getDoctorSex() {
		return doctorSex;
	}
	public void setDoctorSex(String doctorSex) {
		this.doctorSex = doctorSex;
	}
	public String getHspAddress() {
		return hspAddress;
	}
	public void setHspAddress(String hspAddress) {
		this.hspAddress = hspAddress;
	}
	public String getHspCode() {
		return hspCode;
	}
	public void setHspCode(String hspCode) {
		this.hspCode = hspCode;
	}
	public String getHspConfigBaseinfoName() {
		return hspConfigBaseinfoName;
	}
	public void setHspConfigBaseinfoName(String hspConfigBaseinfoName) {
		this.hspConfigBaseinfoName = hspConfigBaseinfoName;
	}
	public String getHspName() {
		return hspName;
	}
	public void setHspName(String hspName) {
		this.hspName = hspName;
	}
	public String getHspStaffBaseinfoId() {
		return hspStaffBaseinfoId;
	}
	public void setHspStaffBaseinfoId(String hspStaffBaseinfoId) {
		this.hspStaffBaseinfoId = hspStaffBaseinfoId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getPositiontitle() {
		return positiontitle;
	}
	public void setPositiontitle(String positiontitle) {
		this.positiontitle = positiontitle;
	}
	public String getSkill() {
		return skill;
	}
	public void setSkill(String skill) {
		this.skill = skill;
	}
     
     
     
}
