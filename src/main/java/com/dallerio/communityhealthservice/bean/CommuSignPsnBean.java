/*
 * Groups a signing record, its team, a completion record and a doctor name.
 */
package com.dallerio.communityhealthservice.bean;

/**
 *签约服务返回结果
 */
public class CommuSignPsnBean {
    public CommuSignPsnInfoBean commuSignPsn;//签约服务信息,如果为空代表未签约
    public CommuSignTeamFormInfoBean commuSignTeamForm;//签约服务团队信息
    /**
     * Has the same CommuSignPsnInfoBean type as commuSignPsn, so both carry the same field set.
     */
    public CommuSignPsnInfoBean commuSignCompleteRecord;//完成情况记录
    public String doctorName;
}
