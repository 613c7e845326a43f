package com.dallerio.communityhealthservice.bean;

import java.util.List;

/**
 *签约团队信息
 */

public class CommuSignTeamFormInfoBean {
    public String id;
    public String createDate;//创建日期
    public String status;  //状态
    public String tenantId; //租户ID
    public String teamCode;//团队编号
    public String teamName;//团队名称
    public String hspConfigBaseinfoId;//基层医院ID
    public String teamLeaderId;//团队负责人id
    public String teamPrincipal;//团队负责人名字
    public String teamComments;//团队介绍
    public String teamPhone;//团队电话
    public String leaderHeadUrl;//团队负责人头像
    public String deptName;//科室名
    public String hspName;//医院名称
    public String positiontitle;//团队负责人医生职称
    public String areaName;
    public String areaId;
    /**
     * Team members, one entry per doctor. The list is null when the response omits it, so check it
     * before looping or counting.
     */
    public List<SignDoctorInfoBean> commuSignTeamMenberFormList;
}
