/*
 * Carries one examination package's code, name, sex limit, two prices and centre code, all as
 * strings. LookPhysicalPackageAdapter shows the name, the limit and both prices.
 */
package com.dallerio.lookphysical.bean;

/*
 * 体检套餐列表
 */
public class LookPhysicalPackageBean {
	private String setCode; //套餐编码
	private String setName; //套餐名称
	/**
	 * Shown unchanged by the adapter, with no mapping from codes to labels.
	 */
	private String limit; //性别限制
	/**
	 * Both prices are strings placed in the row with no currency sign and no formatting.
	 */
	private String manPrice; //限男的费用
	private String womenPrice;  //限女的费用
	private String hspItemCode; //机构编码
	public String getHspItemCode() {
		return hspItemCode;
	}
	public void setHspItemCode(String hspItemCode) {
		this.hspItemCode = hspItemCode;
	}
	public String getLimit() {
		return limit;
	}
	public void setLimit(String limit) {
		this.limit = limit;
	}
	public String getManPrice() {
		return manPrice;
	}
	public void setManPrice(String manPrice) {
		this.manPrice = manPrice;
	}
	public String getSetCode() {
		return setCode;
	}
	public void setSetCode(String setCode) {
		this.setCode = setCode;
	}
	public String getSetName() {
		return setName;
	}
	public void setSetName(String setName) {
		this.setName = setName;
	}
	public String getWomenPrice() {
		return womenPrice;
	}
	public void setWomenPrice(String womenPrice) {
		this.womenPrice = womenPrice;
	}
}
