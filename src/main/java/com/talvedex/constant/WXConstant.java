package com.talvedex.constant;

/**
 * 微信常量类
 */
public class WXConstant {

	/** 微信表示：appId  */
	public static String APP_ID;
	/** 微信表示：应用密码 */
	public static String APP_SECRET;
	/** 微信表示：微信公众平台AccessToken（appid+appsecret） */
	public static String ACCESS_TOKEN;
	
	/** 微信支付帐号 */
	public static String PARTNER_ID;
	/** 微信支付密钥 */
	public static String PARTNER_KEY;
	
	/** 服务器IP地址 */
	public static String IP;
}
