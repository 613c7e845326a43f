/*
 * Holds the collected-questions response: ret, msg and the collected questions.
 */
package com.dallerio.healthattainmenttest.bean;

import java.io.Serializable;
import java.util.List;

/**
 *自测题目收藏接口实体物性
 * 
 */
public class SubjectCollectionResult implements Serializable {

	/**
	 * 0 监控请求成功
	 */
	public int ret;

	/**
	 * 数据返回信息，例如：成功、失败
	 */

	public String msg;

	/**
	 * Each entry becomes one row in the collection adapter.
	 */
	public List<SubjectCollectionBean> collectsList;
}
