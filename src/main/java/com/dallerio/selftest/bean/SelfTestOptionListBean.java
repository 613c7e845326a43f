/*
 * Holds one answer option; optionScore must be an integer string for SelfTestOptionAdapter.
 */
package com.dallerio.selftest.bean;

public class SelfTestOptionListBean {
	public String optionContent;
	public String createTime;
	public String option;
	public String optionScore;
	public String userId;
	public String questionId;
	public String id;
}
