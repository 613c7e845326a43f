/*
 * Shared payment constants: the two charge-type codes, the handler message ids and the fixed
 * Alipay request parameters.
 */
package com.dallerio.util.pay.zhifubao;

public class PayConstant {
	/** 充值方式 **/
	public static int zhifubao = 0;// 支付宝
	public static int weixin = 1;// 微信
	/**
	 * pat支付返回后的处理的handler消息id
	 **/
	public static final int SDK_PAY_FLAG = 101;
	public static final int SDK_CHECK_FLAG = 102;

	public static String paymethod = "alipay.trade.app.pay";// 接口名称
	public static String charset = "utf-8";
	public static String version = "1.0";
	public static String QUICK_MSECURITY_PAY = "QUICK_MSECURITY_PAY";// 产品码
	public static String sign_type = "RSA2";
	public static String notify_url = "http://203.0.113.10:8153/AreaApp-API/medicalHomeSynAction.do";

	public static boolean pat_test_bean = false;// 是否启用支付宝测试

}
