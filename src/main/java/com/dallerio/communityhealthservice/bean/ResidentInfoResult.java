/*
 * Resident query response; CommunityMeFragment reads data only when flag equals "0".
 */
package com.dallerio.communityhealthservice.bean;

public class ResidentInfoResult {
	public String flag;
	public String err;
	public String sysdate;
	public ResidentInfoBean data;
}
