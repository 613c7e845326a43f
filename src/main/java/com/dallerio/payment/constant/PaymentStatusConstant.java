/*
 * String codes for a payment record's state, from "0" awaiting payment to "4" processing.
 */
package com.dallerio.payment.constant;

public class PaymentStatusConstant {

  //待支付
  public static final String READY_TO_PAY = "0";
  // 支付成功
  public static final String PAY_SUCCESS = "1";
  // 退款
  public static final String REFUND = "2";
  // 订单超时
  public static final String OVER_TIME = "3";
  // 处理中
  public static final String PROCESSING = "4";
}
