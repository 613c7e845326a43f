/*
 * Carries a list of MyOrderBean rows plus flag and err; data is null until assigned.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

public class FindMyOrderRecordListResult {

    public String flag;
    public String err;
    public List<MyOrderBean> data;

}
