package com.dallerio.communityhealthservice.bean;

import java.util.ArrayList;

/**
 *单个医生的提问列表
 */

public class AskInfoListResultBean {
    /**
     * doctorDepartName and doctorDeptName are separate fields, and each is filled only from its
     * own key.
     */
    public String doctorId;
    public String doctorName;
    public String doctorHeadUrl;
    public String doctorTitle;
    public String doctorHspConfigName;
    public String doctorDepartName;
    public String doctorAreaName;
    public String doctorLinkPhone;
    public String shutSign;//  0:展示右上方图标 1:不展示
    public String doctorDeptName;//  doctorDeptName:科室名称
    public String status;//总课程状态,0=未完成,1=已完成

    public String noReplyRemind;// noReplyRemind: 未回复提醒
    public String replyedRemind;//replyedRemind:  已回复提醒
    public String askRemind;//askRemind:  再次提醒

    /**
     * Items share AskReceiveListItemBean with AddAskedResult.data, so a newly added question has
     * the same shape as the list entries.
     */
    public ArrayList<AskReceiveListItemBean> receiveList;

    /**
     * noReplyRemind: 未回复提醒
     * replyedRemind:  已回复提醒
     * askRemind:  再次提醒
     doctorPostTittle: 职称
     doctorName:  doctorName:  医生姓名
     doctorHeadUrl: 医生头像
     doctorHspConfigName:  doctorHspConfigName  所在单位
     doctorDepartName:  doctorDepartName: 所在科室

     */
    public String doctorPostTittle;
}
