/*
 * Holds a doctor's name and a numeric long doctor id.
 */
package com.dallerio.communityhealthservice.bean;

public class ResidentManageDoctorBean {
	public String name;//医生名字
	public long doctorId;//医生id
}
