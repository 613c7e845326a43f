package com.dallerio.medicationremind.bean;

/**
 * 用药提醒 服药时间
 */
public class MedicationRemindListchildBean {

	private String messageId;
	private String itemId;
	private String takeTime;
	private String isTake;

	public String getMessageId() {
		return messageId;
	}
	public String getItemId() {
		return itemId;
	}
	public String getTakeTime() {
		return takeTime;
	}
	public String getIsTake() {
		return isTake;
	}
}
