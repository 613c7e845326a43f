package com.dallerio.healthattainmenttest.bean;

import java.util.List;

/**
 * One test type together with the user's answer records for it.
 */
public class AnswerRecordResultListBean {

	/**
	 * answerList :
	 * areaRanking
	 * correctNum
	 * accuracy
	 * ranking
	 * userId
	 * wrongNum
	 * typeId
	 * areaName
	 * id
	 * areaId
	 * typeName
	 * createTime
	 *
	 * createTime :
	 * describe : 测试健康处置能力
	 * maxPicUrl :
	 * name : 健康处置能力测试表
	 * picUrl :
	 * seq : 6
	 * status :
	 * testType : 6
	 * typeId : 65
	 * typeName :
	 * userId :
	 */

	public String createTime;
	/**
	 * Each entry holds the per-run counts, accuracy and rankings listed above.
	 */
	public List<AnswerRecordAnswerListBean> answerList;
	public String describe;
	public String maxPicUrl;
	public String name;
	public String picUrl;
	public String seq;
	public String status;
	public String testType;
	public String typeId;
	public String typeName;
	public String userId;

}
