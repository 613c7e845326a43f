/*
 * Holds one line of a package's details: department, item, and single, personal, discount and
 * group prices, all as strings. It has the same six fields as LookphysicalPeItemBean, the type
 * that LookPhysicalPeItemAdapter reads.
 */
package com.dallerio.lookphysical.bean;

/*
 * 套餐详情
 */
public class LookPhysicalPackageDetaileBean {
	private String dept; //科室
	private String assem; //项目
	private String unit; //单项
	private String person; //个人
	private String discount; //优惠折扣
	private String throng; //团体
	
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
