/*
 * Response wrapper pairing a status code and message with a list of questions.
 */
package com.dallerio.selftest.bean;

import java.util.List;

public class SelfTestOptionResult {
	public String msg;
	public int ret;
	public List<SelfTestOptionBean> questionList;
}
