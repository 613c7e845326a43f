package com.dallerio.healthyConsumption.bean;

/**
 * 健康消费-费用总计
 * 费用总计界面的实体类
 */
public class MedicalexpensesTotalDetaileBean {
	public  String className;//医疗类别名称
	public  String classCode;//医疗类别编号
	/**
	 * A non-empty itemCode makes the detail adapter show the row's arrow for class codes 01, 02
	 * and 03.
	 */
	public  String itemCode;//项目编号
	public  String itemName;//项目名称
	public  String itemSpec;//项目性状
	public  String itemNo ;//项目编码
	public  String num;//数量
	public  String unit;//单位
	public  String itemPrice;//项目单价
	public  String money;//费用
	public  String payLevel;//扩展7(限制用药等级)
}
