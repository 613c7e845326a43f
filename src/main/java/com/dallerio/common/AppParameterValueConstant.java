/*
 * Defines the app registration payment parameter code and its enabled "1" and disabled "0" values.
 */
package com.dallerio.common;

/**
 * 接口参数应答
 * 
 */
public class AppParameterValueConstant {
	
	
	public static final String APP_REGISTER_PAY_CODE = "APP_REGISTER_PAY";
	
	public static final String APP_REGISTER_PAY_ACTIVE = "1";//是
	
	public static final String APP_REGISTER_PAY_DISABLE = "0";//否

}
