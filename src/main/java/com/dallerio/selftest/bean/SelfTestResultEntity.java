/*
 * Plain string fields for one test result, including its summary and the values named low and
 * high.
 */
package com.dallerio.selftest.bean;

public class SelfTestResultEntity {
	public String id;
	public String userId;
	public String typeId;
	public String result;
	public String resultSummary;
	public String createTime;
	public String low;
	public String high;
}
