package com.dallerio.healthattainmenttest.bean;

/**
 * One option of a question. optionScore is a String, for example "3" for option A in the sample.
 */
public class AnswerSubjectOptionListBean {
	
	/**
	 * option : A
	 * createTime : 2015-11-12 11:34
	 * id : 105
	 * optionContent : A、尚可
	 * questionId : 123
	 * optionScore : 3
	 * userId : 001
	 */
		public String option;
		public String createTime;
		public String id;
		public String optionContent;
		public String questionId;
		public String optionScore;
		public String userId;
}
