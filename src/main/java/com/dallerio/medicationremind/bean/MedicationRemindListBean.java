package com.dallerio.medicationremind.bean;

import java.util.List;

/**
 * 用药提醒
 */
public class MedicationRemindListBean {

	private String id;
	private String itemname;				//药名
	private String dosage;					//每次用量
	private String dosageUnits;				//用量单位
	private String cycle;					//服药周期
	private String administrationDict;		//服药途径
	private String isFlagRemind;			//1 关闭提醒
	private List<MedicationRemindListchildBean> message;	//服药时间

	public String getId() {
		return id;
	}
	public String getItemname() {
		return itemname;
	}
	public String getDosage() {
		return dosage;
	}
	public String getDosageUnits() {
		return dosageUnits;
	}
	public String getCycle() {
		return cycle;
	}
	public String getAdministrationDict() {
		return administrationDict;
	}
	public String getIsFlagRemind() {
		return isFlagRemind;
	}
	public List<MedicationRemindListchildBean> getMessage() {
		return message;
	}
}
