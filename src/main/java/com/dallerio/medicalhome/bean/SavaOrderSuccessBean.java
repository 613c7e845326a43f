/*
 * Holds the orderRecordId and paymentBillNo values returned together in SavaOrderSuccessResult.
 */
package com.dallerio.medicalhome.bean;

public class SavaOrderSuccessBean {
    public String orderRecordId;
    public String paymentBillNo;
}
