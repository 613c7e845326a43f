/*
 * Response wrapper: flag, error text and one SignApplyInfoBean as data.
 */
package com.dallerio.communityhealthservice.bean;

public class SignCommitDataResult {
	public String flag;
	public String err;
	public SignApplyInfoBean data;
}
