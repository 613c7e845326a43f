package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

public class GroupAskItem implements Serializable {
    public String notifyId;
    /**
     * notifyNum is a string reader count. Parse it before arithmetic.
     */
    public String notifyNum;
    public String doctorId;
    public String doctorName;
    public  String createTime;

    public String content;

    /*
    1.	同期康复群发内容　　：content
    2.	同期康复阅读人数    ：notifyNum
    3.	同期康复创建人id      : doctorId
    4.	同期康复创建人姓名：doctorName
    5.	创建时间：　      ：createTime
    6.	同期康复群发ID     : notifyId
    */
}
