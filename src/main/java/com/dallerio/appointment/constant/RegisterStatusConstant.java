/*
 * Names the string codes for an appointment's register status: booked, done, cancelled, awaiting
 * payment, paid, refunded, timed out and processing.
 */
package com.dallerio.appointment.constant;

public class RegisterStatusConstant {

	public final static String APPOINT_SUCCESS = "0";
	public final static String CLINIC_COMPLETE = "1";
	public final static String APPOINT_CANCEL = "2";
	public final static String WAIT_BY_PAY = "5";//待支付
	public final static String PAY_SUCCESS = "6";//已支付，挂号成功
	public final static String REFUND = "7";//已退款
	public final static String OVERTIME = "8";//超时
	public final static String PROCESSING = "9";//处理中
}
