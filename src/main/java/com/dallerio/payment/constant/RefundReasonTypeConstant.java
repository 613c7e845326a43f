/*
 * Holds a single refund reason code, "2", for a refund given without a reason.
 */
package com.dallerio.payment.constant;

/**
 *退款原因类型
 */
public class RefundReasonTypeConstant {
  public static final String NO_REASON = "2";
}
