/*
 * Response wrapper: flag, error text and one SignDoctorInfoDataBean as data.
 */
package com.dallerio.communityhealthservice.bean;

public class SignDoctorIndexResult {
	public String flag;
	public String err;
	public SignDoctorInfoDataBean data;
}
