/*
 * Response wrapper: flag, error text, server date and a list of RecomdNewsListBean.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

public class RecomdNewsListResult {
	public String flag;
	public String err;
	public String sysdate;
	public List<RecomdNewsListBean> data;
}
