/*
 * Plain data holder of eight String fields, each with a matching getter and setter that store and
 * return the value unchanged, with no validation, defaults or conversion, so every field stays
 * null until set.
 */
package com.dallerio.epidemic.bean;

public class EpidemicHomeBean {

	private String id;
	private String epidemicName;
	private String epidemidNumber;
	private String dateSort;
	private String lifeCycleCode;
	private String dateType;
	private String type;
	private String yeatDateType;
	
	/**
	 * No field depends on another, so callers may set any subset of them in any order.
	 */
	public String getDateSort() {
		return dateSort;
	}
	public void setDateSort(String dateSort) {
		this.dateSort = dateSort;
	}
	public String getDateType() {
		return dateType;
	}
	public void setDateType(String dateType) {
		this.dateType = dateType;
	}
	
	
	public String getEpidemicName() {
		return epidemicName;
	}
	public void setEpidemicName(String epidemicName) {
		this.epidemicName = epidemicName;
	}
	public String getEpidemidNumber() {
		return epidemidNumber;
	}
	public void setEpidemidNumber(String epidemidNumber) {
		this.epidemidNumber = epidemidNumber;
	}
	
	
	public String getLifeCycleCode() {
		return lifeCycleCode;
	}
	public void setLifeCycleCode(String lifeCycleCode) {
		this.lifeCycleCode = lifeCycleCode;
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getYeatDateType() {
		return yeatDateType;
	}
	public void setYeatDateType(String yeatDateType) {
		this.yeatDateType = yeatDateType;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
}
