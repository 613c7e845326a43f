package com.dallerio.healthyConsumption.bean;

/**
 * 健康消费
 * 草药说明书界面中的各种bean
 */
public class ZCaoYDrugBean {
	/**
	 * This is a plain holder of Strings. itemId, itemName, levelId, inputCode and parentItemId use
	 * the same names as in the other drug beans.
	 */
	public String inputCode;//输入码
	public String parentItemId;//上级分类编号
	public String aliases;//别名 
	public String effect;//功效 
	public String famousDemonstration;//名方验证
	public String genus;//属类
	public String identification;//品鉴
	public String indications;//主治
	public String provenance;//产地 
	public String resources;//资源分布
	public String taste;//味
	public String itemId;//藥品代码
	public String itemName;//项目名称
	public String levelId;//分类编号
}
