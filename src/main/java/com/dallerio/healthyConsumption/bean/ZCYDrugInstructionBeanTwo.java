package com.dallerio.healthyConsumption.bean;

/**
 * 健康消费
 * 中草药说明书界面中的各种bean
 */
public class ZCYDrugInstructionBeanTwo {
	public String effect;//功效
	public String indications;//主治
	/**
	 * Here comments holds the English description, unlike the remarks field of the same name in
	 * ZCYDrugInstructionBean.
	 */
	public String comments; //英文描述
	public String preparation;//制剂名称
	public String prescroptionComposition;//制剂组成
	public String itemId;//品目代码 
	public String provenance;//产出地
	public String usage;//用法
}
