/*
 * String codes for the business type of a payment: "1" to "5" name specific services, "0" is
 * unknown and "99" covers any other type.
 */
package com.dallerio.payment.constant;

public class PaymentTypeConstant {

  //未知
  public static final String UNKNOWN_PAYMENT = "0";
  //挂号
  public static final String REGISTER_PAYMENT = "1";
  //门诊就诊支付 = 处方支付
  public static final String PRES_PAYMENT = "2";
  //门诊预交金
  public static final String DESPOSITION_PAYMENT = "3";
  //检查申请
  public static final String EXAM_PAYMENT = "4";
  //检验申请
  public static final String LAB_PAYMENT = "5";
  //其他
  public static final String OTHOR_PAYMENT = "99";
}
