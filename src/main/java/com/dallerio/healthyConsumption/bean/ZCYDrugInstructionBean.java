package com.dallerio.healthyConsumption.bean;

/**
 * 健康消费
 * 中草药说明书页面中的各种bean
 */
public class ZCYDrugInstructionBean {
	/**
	 * This is a plain holder with public String fields and no accessors.
	 */
	public String comments;//备注
	public String inputCode;//输入码
	public String itemId;//项目ID
	public String itemName;//项目名称
	public String levelId;//分类编号
	public String parentItemId;//上级分类编号
}
