package com.dallerio.appointment.bean;

/**
 * 预约-查询结果-医生，字段同AppointDoctorBean，职称字段名为positoiontitle
 */
public class AppointSearchListdocBean extends AppointDoctorBean {
	private String positoiontitle;// 医生职称

	public String getPositoiontitle() {
		return positoiontitle;
	}

	public void setPositoiontitle(String positoiontitle) {
		this.positoiontitle = positoiontitle;
	}

}
