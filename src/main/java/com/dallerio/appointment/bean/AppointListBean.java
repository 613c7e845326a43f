/*
 * Mutable record of one booking as shown in a list: patient name and ID number, booking id, doctor
 * and hospital names, two fees, a relative's name, a status and a visit date. Every value is a
 * String that plain accessors store and return unchanged, and each is null until set.
 */
package com.dallerio.appointment.bean;

public class AppointListBean {
	private String appointPatientName;
	private String appointIdNo;
	private String appointId;
	/**
	 * Both fees are text, not numbers, so adding clinicFee to registFee means parsing them first;
	 * joining "10" and "5" as strings gives "105", not 15.
	 */
	private String clinicFee;
	private String clinicLabel;
	private String doctorName;
	private String hspName;
	private String phoneUserName;
	private String registFee;
	private String relativeName;
	/**
	 * Status is free text here; no set of allowed values is enforced, so any check on it is left
	 * to callers.
	 */
	private String status;
	private String visitDate;
	
	public String getAppointPatientName() {
		return appointPatientName;
	}
	public void setAppointPatientName(String appointPatientName) {
		this.appointPatientName = appointPatientName;
	}
	public String getAppointIdNo() {
		return appointIdNo;
	}
	public void setAppointIdNo(String appointIdNo) {
		this.appointIdNo = appointIdNo;
	}
	public String getAppointId() {
		return appointId;
	}
	public void setAppointId(String appointId) {
		this.appointId = appointId;
	}
	public String getClinicFee() {
		return clinicFee;
	}
	public void setClinicFee(String clinicFee) {
		this.clinicFee = clinicFee;
	}
	public String getClinicLabel() {
		return clinicLabel;
	}
	public void setClinicLabel(String clinicLabel) {
		this.clinicLabel = clinicLabel;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public String getHspName() {
		return hspName;
	}
	public void setHspName(String hspName) {
		this.hspName = hspName;
	}
	public String getPhoneUserName() {
		return phoneUserName;
	}
	public void setPhoneUserName(String phoneUserName) {
		this.phoneUserName = phoneUserName;
	}
	public String getRegistFee() {
		return registFee;
	}
	public void setRegistFee(String registFee) {
		this.registFee = registFee;
	}
	public String getRelativeName() {
		return relativeName;
	}
	public void setRelativeName(String relativeName) {
		this.relativeName = relativeName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getVisitDate() {
		return visitDate;
	}
	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}



}
