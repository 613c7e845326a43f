/*
 * Data holder for one self-test type, whose typeName SelfTestSubjectAdapter shows as a row label;
 * being Serializable lets it be put into an Intent or Bundle.
 */
package com.dallerio.selftest.bean;

import java.io.Serializable;

// {"describe":"","maxPicUrl":"","seq":"","answerCount":"","userId":"","typeName":"","picUrl":"","typeId":"","testType":"","createTime":"","status":""}
public class SelfTestSubjectBean implements Serializable {
	public String describe;
	public String maxPicUrl;
	public String seq;
	public String answerCount;
	public String userId;
	public String typeName;
	public String picUrl;
	public String typeId;
	public String testType;
	public String createTime;
	public String status;

}
