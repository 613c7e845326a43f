/*
 * Second-level entry of the booking item list: one examination item with its department and
 * prices, all as strings. LookPhysicalPeItemAdapter shows dept and assem directly and puts the
 * yuan sign before unit, person and discount.
 */
package com.dallerio.lookphysical.bean;

/**
 * 预约体检体检项目二级列表信息
 * 
 */
public class LookphysicalPeItemBean {
	private String dept;
	private String assem;
	private String unit;
	private String person;
	/**
	 * LookPhysicalPeItemAdapter does not show this price; only the other three prices reach the
	 * row.
	 */
	private String throng;
	private String discount;
	public String getThrong() {
		return throng;
	}
	public void setThrong(String throng) {
		this.throng = throng;
	}
	public String getDept() {
		return dept;
	}
	public void setDept(String dept) {
		this.dept = dept;
	}
	public String getAssem() {
		return assem;
	}
	public void setAssem(String assem) {
		this.assem = assem;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getPerson() {
		return person;
	}
	public void setPerson(String person) {
		this.person = person;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	
}
