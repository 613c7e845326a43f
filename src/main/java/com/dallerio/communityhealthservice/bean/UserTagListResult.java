/*
 * Response wrapper: flag, error text, server date and a list of ResidentTagsBean.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

public class UserTagListResult {
	public String flag;
	public String err;
	public String sysdate;
	public List<ResidentTagsBean> data;
}
