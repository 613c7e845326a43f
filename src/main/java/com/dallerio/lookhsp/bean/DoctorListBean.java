/*
 * Holds one doctor entry, with hospital, department and clinic details as strings and an int left
 * count. Entries are ordered by distance, so sorting puts the nearest doctors first. Distances are
 * kept as text and parsed only when two entries are compared.
 */
package com.dallerio.lookhsp.bean;

import com.dallerio.util.NaNN;

public class DoctorListBean implements Comparable{

	private String id;
	private String doctorName;
	private String positoiontitle;
	private String hspCode;
	private String hspName;
	private String skill;
	/**
	 * Kept as a string; compareTo needs it to be either absent or a number that Double.parseDouble
	 * accepts, otherwise a comparison throws NumberFormatException.
	 */
	private String distance;
	private String clinicType;
	private String synopsis;
	private String hspAddress;
	private String hspStaffBaseinfoId;
	private String deptCode;
	private String deptName;
	private String doctorSex;
	private String hspDeptCode;
	private String hspDeptName;
	private int leftNum; 
	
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
	public int getLeftNum() {
		return leftNum;
	}
	public void setLeftNum(int leftNum) {
		this.leftNum = leftNum;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public String getPositoiontitle() {
		return positoiontitle;
	}
	public void setPositoiontitle(String positoiontitle) {
		this.positoiontitle = positoiontitle;
	}
	public String getHspCode() {
		return hspCode;
	}
	public void setHspCode(String hspCode) {
		this.hspCode = hspCode;
	}
	public String getHspName() {
		return hspName;
	}
	public void setHspName(String hspName) {
		this.hspName = hspName;
	}
	public String getSkill() {
		return skill;
	}
	public void setSkill(String skill) {
		this.skill = skill;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getClinicType() {
		return clinicType;
	}
	public void setClinicType(String clinicType) {
		this.clinicType = clinicType;
	}
	public String getSynopsis() {
		return synopsis;
	}
	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}
	public String getHspAddress() {
		return hspAddress;
	}
	public void setHspAddress(String hspAddress) {
		this.hspAddress = hspAddress;
	}
	public String getHspStaffBaseinfoId() {
		return hspStaffBaseinfoId;
	}
	public void setHspStaffBaseinfoId(String hspStaffBaseinfoId) {
		this.hspStaffBaseinfoId = hspStaffBaseinfoId;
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
	public String getDoctorSex() {
		return doctorSex;
	}
	public void setDoctorSex(String doctorSex) {
		this.doctorSex = doctorSex;
	}
	/**
	 * Entries with a distance come before entries without one, and two entries that both lack a
	 * distance compare equal. For example "1.5" against "3" gives -1; a present "1.5" against an
	 * absent distance also gives -1, and the reverse gives 1. The argument is cast to
	 * DoctorListBean, so comparing with any other type throws ClassCastException.
	 */
	@Override
	public int compareTo(Object another) {
		int i = 0;
		// Presence is decided by NaNN.isNotNull alone; a value it accepts must still parse as a
		// number below.
		boolean hasOne = NaNN.isNotNull(getDistance());
		boolean hasTwo = NaNN.isNotNull(((DoctorListBean)another).getDistance());
		if(hasOne && hasTwo){
			Double one = Double.parseDouble(getDistance());
			Double two = Double.parseDouble(((DoctorListBean)another).getDistance());
			i = one.compareTo(two);
		}else if(hasOne != hasTwo){
			i = hasOne ? -1 : 1;
		}
		return i;
	}
	
}
