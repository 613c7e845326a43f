package com.dallerio.healthattainmenttest.bean;

public class AttainmentResultResult {

	/**
	 * msg : 成功
	 * ret : 0
	 * answer :
	 * answerList
	 * createTime :
	 * describe : 测试健康处置能力
	 * maxPicUrl :
	 * name : 健康处置能力测试表
	 * picUrl :
	 * status :
	 * testType : 6
	 * typeId : 7
	 * typeName :
	 * userId :
	 *
	 */
	public String msg;
	public int ret;
	/**
	 * The result of the finished test. The sample shows ret 0 with msg 成功.
	 */
	public AttainmentResultanswerBean answer;

}
