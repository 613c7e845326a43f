/*
 * Adds a booking id and a payment bill number to what ReJson carries, so one result object holds
 * both; the two new fields start null.
 */
package com.dallerio.appointment.bean;

import com.dallerio.basic.bean.json.ReJson;

public class AppointResult extends ReJson {
	private String appointId;
	private String paymentBillNo;

	public String getPaymentBillNo() {
		return paymentBillNo;
	}

	public void setPaymentBillNo(String paymentBillNo) {
		this.paymentBillNo = paymentBillNo;
	}

	public String getAppointId() {
		return appointId;
	}

	public void setAppointId(String appointId) {
		this.appointId = appointId;
	}
}
