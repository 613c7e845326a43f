package com.dallerio.payment.constant;

/**
 * 支付类型常量定义（外层业务场景）
 */
public class PayTypeConstant {

  // 挂号支付
  public static final String REGISTER_PAY = "0";
  // 门诊就诊支付
  public static final String CLINIC_PAY = "1";
  // 体检预约支付
  public static final String PE_APPOINT_PAY = "2";
  // 住院预交金支付
  public static final String IN_HOSPITAL_PAY = "3";
  // 检查预约支付
  public static final String APPOINT_EXAM = "4";
  // 检验预约支付
  public static final String APPOINT_LAB = "5";
  // 处方预约支付
  public static final String APPOINT_PRECS = "6";
}
