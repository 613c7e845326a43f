/*
 * Response wrapper: flag, error text and a list of SignCommitInfoBean.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

public class SignCommitInfoResult {
	public String flag;
	public String err;
	public List<SignCommitInfoBean> data;
}
