/*
 * Serializable, string-only profile of one sign team member: ids, doctor name, synopsis, skill,
 * post, position title, department, head image URL and creation date.
 */
package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

public class SignDoctorInfoBean implements Serializable {
	public String id;
	public String tenantId;
	public String teamId;
	public String hspStaffBaseinfoId;
	public String doctorName;
	public String synopsis;
	public String skill;
	public String post;
	public String positiontitle;
	public String createDate;
	public String headUrl;
	public String deptName;
}
