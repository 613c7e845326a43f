/*
 * Pairs one MyOrderRecordDetailBean in data with the flag and err strings.
 */
package com.dallerio.medicalhome.bean;

public class FindMyOrderRecordDetailResult {

    public MyOrderRecordDetailBean data;
    public String flag;
    public String err;
}
