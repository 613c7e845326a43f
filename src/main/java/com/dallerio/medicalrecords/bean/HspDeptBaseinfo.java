package com.dallerio.medicalrecords.bean;

import java.io.Serializable;

/**
 * 机构科室。选择科室页面（MedicDepartmentlListActivity）返回的是其子类
 * appointment.bean.DepartmentChildBean，科室名称由子类提供。
 */
public class HspDeptBaseinfo implements Serializable {

	public String getDeptName() {
		return null;
	}
}
