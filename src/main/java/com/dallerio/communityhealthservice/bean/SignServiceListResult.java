/*
 * Response wrapper: flag, error text and one SignServiceListBean as data.
 */
package com.dallerio.communityhealthservice.bean;

public class SignServiceListResult {
	public String flag;
	public String err;
	public SignServiceListBean data;
}
