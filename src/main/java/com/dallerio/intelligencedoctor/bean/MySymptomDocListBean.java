package com.dallerio.intelligencedoctor.bean;

/**
 * 症状科室下的医生
 */
public class MySymptomDocListBean {

	private String id;
	private String clinicType;
	private String deptCode;
	private String deptName;
	private String distance;
	private String doctorName;
	private String doctorSex;
	private String hspAddress;
	private String hspCode;
	private String hspDeptCode;
	private String hspDeptName;
	private String hspName;
	private String hspStaffBaseinfoId;
	private String leftNum;
	private String photo;
	private String positoiontitle;
	private String skill;
	private String synopsis;
	private String hspId;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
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
	public String getHspDeptCode() {
		return hspDeptCode;
	}
	public void setHspDeptCode(String hspDeptCode) {
		this.hspDeptCode = hspDeptCode;
	}
	public String getHspDeptName() {
		return hspDeptName;
	}
	public void setHspDeptName(String hspDeptName) {
		this.hspDeptName = hspDeptName;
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
	public String getLeftNum() {
		return leftNum;
	}
	public void setLeftNum(String leftNum) {
		this.leftNum = leftNum;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getPositoiontitle() {
		return positoiontitle;
	}
	public void setPositoiontitle(String positoiontitle) {
		this.positoiontitle = positoiontitle;
	}
	public String getSkill() {
		return skill;
	}
	public void setSkill(String skill) {
		this.skill = skill;
	}
	public String getSynopsis() {
		return synopsis;
	}
	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}
	public String getHspId() {
		return hspId;
	}
	public void setHspId(String hspId) {
		this.hspId = hspId;
	}
}
