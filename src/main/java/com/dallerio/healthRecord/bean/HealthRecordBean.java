/*
 * Holds a type name, a show flag and a list of HealthRecordFileBean items, with plain getters and
 * setters and no other logic.
 */
package com.dallerio.healthRecord.bean;

import java.util.List;

public class HealthRecordBean {
	private String typeName;
	/**
	 * Read through isShow() and set through setShow().
	 */
	private boolean isShow;
	private List<HealthRecordFileBean> filse;

	public String getTypeName() {
		return typeName;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<HealthRecordFileBean> getFilse() {
		return filse;
	}

	public void setFilse(List<HealthRecordFileBean> filse) {
		this.filse = filse;
	}

}
