package com.dallerio.communityhealthservice.bean;

/**
 * One push or service record, shared by PushListResult and PhsRecordsResult. Codes such as isPush,
 * residentSeeStatus, pdfType and submitStatus are Strings, so compare them with equals.
 */
public class ResidentPushPlanBean {
	public String pushTitle;//标题；
	public String pushDate;//推送时间
	public String pushContent;//推送内容
	public String isPush;//是否推送了消息
	public String isFlup;//是否有复诊
	public String planId;//计划Id
	public String numDescribe;
	public String residentSeeStatus;//0-新消息，待阅读， 1-已阅读
	public String securityUserBaseinfoId;//该消息对应的securityUserBaseinfoId
	public String serverDate;//服务日期
	public String serverContent;//服务内容
	public String contentUrl;//推送内容的url地址，若为空，以推送内容为准
	public String pdfType;//签约公卫服务用到，1,高血压2，糖尿病3,中医4,老年人
	public String submitStatus;//签约公卫服务是否提交 0 未提交，1已提交
	public String flupId;
}
