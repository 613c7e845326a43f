package com.dallerio.appointment.bean;

/**
 * 医生排班-一周中的一天
 */
public class DocScheduleWeekBean {
	private String date;// 日期，格式 MM-dd
	private String week;// 星期，如 周一

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

}
