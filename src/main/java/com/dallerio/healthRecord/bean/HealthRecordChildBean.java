/*
 * Public-field holder of three strings: code name, date and url.
 */
package com.dallerio.healthRecord.bean;

public class HealthRecordChildBean {
	public String codeName;
	public String date;
	public String url;
}
