/*
 * Holds a status, a reason and the list of SignServiceListTabBean tabs.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

public class SignServiceListBean {
	public String status;
	public String reason;
	public List<SignServiceListTabBean> list;
}
