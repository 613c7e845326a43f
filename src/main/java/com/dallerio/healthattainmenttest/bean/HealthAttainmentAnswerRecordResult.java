/*
 * Wraps the answer-record response: code, message, a share link string and the test results.
 */
package com.dallerio.healthattainmenttest.bean;

import java.util.List;

public class HealthAttainmentAnswerRecordResult {

	/**
	 * msg : 成功
	 * ret : 0
	 * resultList
	 * shareUrl :
	 *
	 */

	public String msg;
	public int ret;
	public String shareUrl;
	public List<AnswerRecordResultListBean> resultList;

}
