/*
 * One signing service entry with category fields, nested record and document lists, and a
 * SignServerXcBean.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

/**
 *我的签约记录
 */
public class MySignServiceListBean {
    public String num;
    public String doctorName;
    public  String serviceId;
    public boolean flagData;
    public String message;

    public String dalei;
    public String doctorId;
    public String daleiName;
    public List<SignCompleteRecordListBean> commuSignCompleteRecordList;

    public List<SignDocumentEntryListBean> documentEntryList;
    public  SignServerXcBean commuSignServerXc;
    /**
     * Uses the same element type as commuSignCompleteRecordList, so both lists hold the same kind
     * of entry.
     */
    public List<SignCompleteRecordListBean> records;
}
