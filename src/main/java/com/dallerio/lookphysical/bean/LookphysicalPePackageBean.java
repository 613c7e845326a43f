/*
 * Groups item beans under a classification name, forming the first level of a two-level list whose
 * children are LookphysicalPeItemBean entries.
 */
package com.dallerio.lookphysical.bean;

import java.util.List;

/**
 * 预约体检体检项目一级列表信息
 * 
 */
public class LookphysicalPePackageBean {
	private String classifyname;
	/**
	 * Stored by reference, and the getter returns the same list, so changes made through it affect
	 * this bean.
	 */
	private List<LookphysicalPeItemBean> pePackages;
	
	public String getClassifyname() {
		return classifyname;
	}
	public void setClassifyname(String classifyname) {
		this.classifyname = classifyname;
	}
	public List<LookphysicalPeItemBean> getPePackages() {
		return pePackages;
	}
	public void setPePackages(List<LookphysicalPeItemBean> pePackages) {
		this.pePackages = pePackages;
	}
}
