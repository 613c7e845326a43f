package com.dallerio.payment.constant;

/**
 * 退款成功退款失败状态常量定义
 */
public class RefundRecordStatusConstant {

  // 待退款
  public static final String READY_TO_REFUND = "0";
  // 退款成功
  public static final String REFUND_SUCCESS = "1";
  // 退款失败
  public static final String REFUND_FAIL = "2";
}
