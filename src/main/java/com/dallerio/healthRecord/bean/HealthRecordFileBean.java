package com.dallerio.healthRecord.bean;

/**
 * 健康档案文件
 */
public class HealthRecordFileBean {
	private String name;// 文件名称
	private String uri;// 文件地址

	public String getName() {
		return name;
	}

	public String getUri() {
		return uri;
	}
}
