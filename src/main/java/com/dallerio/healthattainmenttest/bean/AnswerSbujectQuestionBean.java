/*
 * Holds one test question as public string fields plus its list of answer options, with keys
 * shaped like the sample in the class comment. There is no behavior, and every numeric-looking
 * value such as questionId or sqe stays a string.
 */
package com.dallerio.healthattainmenttest.bean;

import java.util.List;

public class AnswerSbujectQuestionBean {
	
	/**
	 * collectId :
	 * createTime :
	 * optionList : [{"option":"A","createTime":"2015-11-12 11:34","id":"105","optionContent":"A、尚可","questionId":"123","optionScore":"3","userId":"001"},{"option":"B","createTime":"2015-11-12 11:34","id":"106","optionContent":"B、良好","questionId":"123","optionScore":"2","userId":"001"},{"option":"C","createTime":"2015-11-12 11:34","id":"107","optionContent":"C、有待改进","questionId":"123","optionScore":"1","userId":"001"},{"option":"D","createTime":"2015-11-12 11:34","id":"108","optionContent":"D、需要关注","questionId":"123","optionScore":"0","userId":"001"}]
	 * picUrl :
	 * questionAnswer :
	 * questionContent : 1111111111
	 * questionId : 123
	 * questionName : 1122
	 * questionTypeId :
	 * sqe : 1
	 * status :
	 * userId : 001
	 * answerDescribe : JKLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL
	 */


	public String collectId;
	public String createTime;
	public String picUrl;
	public String questionAnswer;
	public String questionContent;
	public String questionId;
	public String questionName;
	public String questionTypeId;
	public String sqe;
	public String status;
	public String userId;
	public String answerDescribe;
	/**
	 * Each option carries its letter, display text and score as strings; in the sample, each
	 * option repeats the question's questionId.
	 */
	public List<AnswerSubjectOptionListBean> optionList;

}
