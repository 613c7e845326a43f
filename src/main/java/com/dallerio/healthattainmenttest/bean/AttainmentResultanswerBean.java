/*
 * Holds one test result as public fields. It implements Serializable, as does its answerList entry
 * type. The descriptive fields of the test are strings, and answerList holds the records with
 * counts, accuracy and rankings.
 */
package com.dallerio.healthattainmenttest.bean;

import java.io.Serializable;
import java.util.List;

public class AttainmentResultanswerBean implements Serializable{

	/**
	 * answerList : [{"areaRanking":"","correctNum":"","accuracy":"","ranking":"","userId":"","wrongNum":"","typeId":"","areaName":"","id":"","areaId":"","typeName":"","createTime":""}]
	 * createTime :
	 * describe : 测试健康处置能力
	 * maxPicUrl :
	 * name : 健康处置能力测试表
	 * picUrl :
	 * status :
	 * testType : 6
	 * typeId : 65
	 * typeName :
	 * userId :
	 */
			public String createTime;
			public String describe;
			public String maxPicUrl;
			public String name;
			public String picUrl;
			public String status;
			public String testType;
			public String typeId;
			public String typeName;
			public String userId;
			/**
			 * Unlike the other strings, this field has no entry in the sample above.
			 */
			public String resultUrl;
	public List<AttainmentResultAnswerListBean> answerList;

}
