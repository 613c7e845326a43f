/*
 * Child entry listed under a SignServiceListTabBean, with string fields only.
 */
package com.dallerio.communityhealthservice.bean;

public class SignServiceListChildTabBean {
	public String id;
	public String itemName;//标签名称
	public String neirong;//标签内容
	public String dalei;//大类（公卫服务用）
	public String itemcode;//itemcode(公卫服务)
}
