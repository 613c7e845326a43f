/*
 * Wraps a response code, a message and the list of test questions.
 */
package com.dallerio.healthattainmenttest.bean;

import java.util.List;

public class AnswerSubjectResult {

	public int ret;
	public String msg;
	public List<AnswerSbujectQuestionBean> questionList;

}
