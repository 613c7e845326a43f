/*
 * Holds one order's full record as public Strings: the service, package and department codes, the
 * person served, and the payment and refund values. Amounts and dates are Strings, so comparing
 * refundMoney with paymentAmount needs parsing. It implements Serializable, so a record can be
 * passed whole.
 */
package com.dallerio.medicalhome.bean;

import java.io.Serializable;

public class MyOrderRecordDetailBean implements Serializable{

    public String packageId;
    public String createDate;
    public String deptName;
    public String paymentStatus;
    public String serviceName;
    public String hspName;
    public String chargeType;
    public String servicePersonAddress;

    public String id;
    public String paymentBillNo;
    public String refundDate;
    public String hspId;
    public String paymentDate;
    public String refundStatus;
    /**
     * A String flag rather than a boolean, so any check must compare its text.
     */
    public String isRefundAllFlag;
    public String paymentTransNo;
    public String servicePersonName;
    public String paymentAmount;
    public String illness;
    public String paymentBatchNo;
    public String securityUserBaseinfoId;
    public String servicePersonPhone;
    public String refundRecordDate;
    public String packageName;
    public String deptCode;
    public String refundMoney;
    public String serviceCode;
}
