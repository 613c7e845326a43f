/*
 * One collected question, kept Serializable, with its ids and texts as strings; the collection
 * adapter shows questionName as the row text.
 */
package com.dallerio.healthattainmenttest.bean;

import java.io.Serializable;

/**
 * 自测题目收藏列表数据
 *
 */
public class SubjectCollectionBean implements Serializable {

	/**
	 * 自测题目编号
	 */
	public String questionId;
	/**
	 * 收藏时间
	 */
	public String createTime;
	/**
	 * 自测题目名称
	 */
	public String questionName;
	/**
	 * 自测题目类别编号
	 */
	public String questionTypeId;
	/***
	 * 收藏唯一编号
	 */
	public String collectId;
	/**
	 * 自测题目顺序
	 */
	public String sqe;
	/**
	 * 自测题目状态
	 */
	public String status;
	/**
	 * 用户ID
	 */
	public String userId;
	/**
	 * 自测题目答案
	 */
	public String answerdescribe;
	/**
	 * 自测题目详情
	 */
	public String questionContent;
	
	public String questionAnswer;
	
	
	
}
