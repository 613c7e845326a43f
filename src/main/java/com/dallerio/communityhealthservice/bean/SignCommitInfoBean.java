/*
 * Wraps one text value, showInfo, returned inside SignCommitInfoResult.
 */
package com.dallerio.communityhealthservice.bean;

public class SignCommitInfoBean {
	public String showInfo;
}
