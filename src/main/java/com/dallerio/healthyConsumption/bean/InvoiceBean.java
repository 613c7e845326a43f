package com.dallerio.healthyConsumption.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 健康消费-总计
 * 发票数据的实体类
 */
@SuppressWarnings("serial")
public class InvoiceBean implements Serializable{
	/**
	 * No serialVersionUID is declared, so adding or removing fields changes the computed serial
	 * form. Older serialized copies then no longer read.
	 */
	public String invoiceDate;//开票日期
	public String receiptNumber;//收据号
	public String totalAmount;//合计金额
	public String tollName;//收款人
	public String clinicId;//发票号
	public String grzf;//个人自费
	public String grzhzf;//个人自付
	public String qtybzf;//其他报销
	public String ybtczf;//医保统筹
	public List<String> items;
	public List<List<String>> classCost;
}
