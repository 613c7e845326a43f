/*
 * Plain data holder for one self-test question: its text, its metadata and the answer options that
 * SelfTestOptionAdapter shows.
 */
package com.dallerio.selftest.bean;

import java.util.List;

public class SelfTestOptionBean {
	public String questionTypeId;
	public String questionContent;
	public String questionName;
	public String picUrl;
	public String createTime;
	public List<SelfTestOptionListBean> optionList;
	public String userId;
	public String collectsStatus;
	public String sqe;
	public String status;
	public String questionAnswer;
	public String questionId;
	public String answerdescribe;
	public String questionScore;
}
