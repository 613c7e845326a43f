/*
 * Holds one expandable department group for a list. It carries a big-category code and name, a
 * selection flag, and two child lists: one of HspDeptBaseinfo entries and one of CommConfigDept
 * entries. It only stores what callers set. The lists are held by the reference passed in and stay
 * null until set.
 */
package com.dallerio.medicalrecords.bean;

import java.util.List;

// 诊疗科室列表展开对象
public class DeptListBean {
	// 是否被选中
	private boolean isSelected;
	// 诊疗科室大类代码
	private String bigDeptCode;
	// 诊疗科室大类名称
	private String bigDeptName;
	// 诊疗科室小类集合
	private List<HspDeptBaseinfo> smallDepts;
	// 平台科室集合
	private List<CommConfigDept> plaSmallDepts;
	
	/**
	 * isSelected and setSelected follow the boolean property pattern, so bean tools see this
	 * property as "selected".
	 */
	public boolean isSelected() {
		return isSelected;
	}
	
	
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	
	public String getBigDeptCode() {
		return bigDeptCode;
	}

	public void setBigDeptCode(String bigDeptCode) {
		this.bigDeptCode = bigDeptCode;
	}

	public String getBigDeptName() {
		return bigDeptName;
	}

	public void setBigDeptName(String bigDeptName) {
		this.bigDeptName = bigDeptName;
	}

	public List<HspDeptBaseinfo> getSmallDepts() {
		return smallDepts;
	}

	public void setSmallDepts(List<HspDeptBaseinfo> smallDepts) {
		this.smallDepts = smallDepts;
	}


	public List<CommConfigDept> getPlaSmallDepts() {
		return plaSmallDepts;
	}


	public void setPlaSmallDepts(List<CommConfigDept> plaSmallDepts) {
		this.plaSmallDepts = plaSmallDepts;
	}


}
