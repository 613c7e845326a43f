/*
 * Mutable holder for one doctor schedule slot: clinic and work dates, a time description, clinic
 * type and label, the doctor's title, a registration price, and the bookable count with its upper
 * limit. All values are Strings with plain accessors, and each stays null until set.
 */
package com.dallerio.appointment.bean;

public class DoctorSchedulingBean {
	private String clinicDate;
	/**
	 * Paired with appointmengLimit below; both are text, so comparing them means parsing both to
	 * numbers first, since "9" sorts after "20" as a string.
	 */
	private String appointmentNum;// 可预约人数
	private String docTitle;// 职位
	private String timeDesc;
	private String workDate;
	private String clinicTypeName;
	private String clinicLabel;
	private String appointmengLimit;// 预约上限人数
	private String registPrice;
	
	public String getAppointmengLimit() {
		return appointmengLimit;
	}

	public void setAppointmengLimit(String appointmengLimit) {
		this.appointmengLimit = appointmengLimit;
	}

	public String getAppointmentNum() {
		return appointmentNum;
	}

	public void setAppointmentNum(String appointmentNum) {
		this.appointmentNum = appointmentNum;
	}

	public String getClinicDate() {
		return clinicDate;
	}

	public void setClinicDate(String clinicDate) {
		this.clinicDate = clinicDate;
	}

	public String getClinicLabel() {
		return clinicLabel;
	}

	public void setClinicLabel(String clinicLabel) {
		this.clinicLabel = clinicLabel;
	}

	public String getClinicTypeName() {
		return clinicTypeName;
	}

	public void setClinicTypeName(String clinicTypeName) {
		this.clinicTypeName = clinicTypeName;
	}

	public String getDocTitle() {
		return docTitle;
	}

	public void setDocTitle(String docTitle) {
		this.docTitle = docTitle;
	}

	public String getRegistPrice() {
		return registPrice;
	}

	public void setRegistPrice(String registPrice) {
		this.registPrice = registPrice;
	}

	public String getTimeDesc() {
		return timeDesc;
	}

	public void setTimeDesc(String timeDesc) {
		this.timeDesc = timeDesc;
	}

	public String getWorkDate() {
		return workDate;
	}

	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}

}
