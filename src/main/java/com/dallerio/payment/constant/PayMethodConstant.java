/*
 * String codes for payment methods and a status flag; STATUS and WEICHAT_PAY share "1".
 */
package com.dallerio.payment.constant;

public class PayMethodConstant {

  // 状态
  public static final String STATUS = "1";

  //支付宝
  public static final String ALIPAY = "0";
  // 微信支付
  public static final String WEICHAT_PAY = "1";
  // 银联支付
  public static final String UPPAY = "2";
}
