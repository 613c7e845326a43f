/*
 * Serializable team record. It shares every field name with CommuSignTeamFormInfoBean except
 * signPsnId, but has no member list and no department or area data.
 */
package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

/**
 *闪屏跳转
 */

public class GotoSignDoctorBean implements Serializable {
    public String createDate;
    public String hspConfigBaseinfoId;
    public String id;
    public String leaderHeadUrl;
    public String signPsnId;
    public String status;
    public String teamCode;
    public String teamLeaderId;
    public String teamName;
    public String teamPrincipal;
    public String tenantId;
    public String hspName;
    public String teamPhone;
}
