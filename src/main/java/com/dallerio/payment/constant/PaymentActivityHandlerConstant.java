/*
 * Integer codes for payment ways, payment callbacks and a UI update message.
 */
package com.dallerio.payment.constant;

/**
 *  支付业务常量定义
 */
public class PaymentActivityHandlerConstant {

  public static final int ALIPAY_WAY = 0; //支付宝支付
  public static final int WECHAT_WAY = 1; //微信支付
  public static final int UUPAY_WAY = 2; //银联支付
  public static final int UUPAY_REGISTER = 3; //银联支付挂号
  /**
   * The value 4 is skipped between UUPAY_REGISTER and ALIPAY_REGISTER.
   */
  public static final int ALIPAY_REGISTER = 5; //支付宝挂号
  public static final int CLINIC_PAY = 6; //门诊付费

  //支付相关
  public static final int UPPAY_RESULT = 10; //银联支付回调

  //支付宝
  public static final int SDK_PAY_FLAG = 101;
  public static final int SDK_CHECK_FLAG = 102;

  // 控制控件显示UI
  public static final int SET_FUNCTION_TEXT = 2131231070;
}
