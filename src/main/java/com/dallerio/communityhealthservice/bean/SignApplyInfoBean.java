/*
 * Sign application record: ids, contact phone and address, appointment and creation times, way,
 * status.
 */
package com.dallerio.communityhealthservice.bean;

public class SignApplyInfoBean {
	public String id;
	public String teamId;
	public String securityUserBaseinfoId;
	public String phone;
	public String address;
	public String appointDate;
	public String createTime;
	public String signWay;
	public String status;
}
