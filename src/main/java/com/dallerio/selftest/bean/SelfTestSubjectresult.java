/*
 * Response wrapper pairing a status code and message with a list of test types.
 */
package com.dallerio.selftest.bean;

import java.util.List;

public class SelfTestSubjectresult {
	public String msg;
	public int ret;
	public List<SelfTestSubjectBean> pTestQuestionTypeList;
}
