/*
 * Holds the payment fields read from the server's unified-order reply data.
 */
package com.dallerio.util.pay.weixin.bean;

public class UnifiedWeixinOrderBean {
	public String appId;
	public String appsecret;
	public String orderRecordId;// 请求的预支付单号
	public String partnerId;
	public String prepayId;
}
