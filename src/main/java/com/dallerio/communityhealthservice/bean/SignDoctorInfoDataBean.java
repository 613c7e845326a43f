/*
 * Sign team record: commuSignTeamMenberFormList holds its members as SignDoctorInfoBean, and the
 * string fields carry team ids, code, name, principal, phone, comments, status, area and hsp
 * names, department and date.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

public class SignDoctorInfoDataBean {
	public List<SignDoctorInfoBean> commuSignTeamMenberFormList;
	public String id;
	public String tenantId;
	public String areaId;
	public String hspConfigBaseinfoId;
	public String hspName;
	public String areaName;
	public String teamLeaderId;
	public String teamCode;
	public String teamName;
	public String teamPrincipal;
	public String teamPhone;
	public String teamComments;
	public String status;
	public String deptName;
	public String createDate;
	public String positiontitle;
}
