package com.dallerio.healthyConsumption.bean;

/**
 * 健康消费
 * 药品说明书的实体类
 */
public class DrugInstructionBean {
	/**
	 * All values, including the otc flag, are public String fields, so compare otc with "0" or "1"
	 * as text.
	 */
	public String itemId;//项目ID
	public String itemName;//项目名称
	public String commonName;//通用名称
	public String tradeName;//商品名称
	public String insuranceType;//医保类型
	public String contraindication;//禁忌
	public String dosage;//剂型
	public String englishCommonName ;//通用名称英文名
	public String englishTradeName;//商品名称英文名
	public String indications;//适应症
	public String inputCode;//输入码
	public String levelId;//分类编号
	public String mainIngredients;//主要成分
	public String manufacturerName;//生产厂家
	public String otc;//OTC标识（ 0：否 1：是）
	public String parentItemId;//上级分类编号
	public String sideEffects;//副作用
}
