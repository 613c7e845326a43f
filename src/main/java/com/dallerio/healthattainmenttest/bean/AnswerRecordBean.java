package com.dallerio.healthattainmenttest.bean;

/**
 * 答题的记录
 */
public class AnswerRecordBean {
	/**
	 * One chosen option for one question, for example option "A" for questionId "123".
	 */
	public String option;// 选择的答案
	public String questionId;// 问题ID
}
