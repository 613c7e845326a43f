package com.dallerio.intelligencedoctor.bean;

import com.dallerio.appointment.bean.AppointSearchListdocBean;

/**
 * 症状科室下的医生（字段同预约查询结果的医生，另有距离和医院id）
 */
public class MySymptomDocListBean extends AppointSearchListdocBean {

	private String distance;
	private String hspId;

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getHspId() {
		return hspId;
	}

	public void setHspId(String hspId) {
		this.hspId = hspId;
	}
}
