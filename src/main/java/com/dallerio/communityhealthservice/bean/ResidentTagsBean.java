package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

/**
 * Resident tag entry. Serializable so a list of them can travel in an Intent or an event.
 */
public class ResidentTagsBean implements Serializable{
	public String userType;//用户类型
	public String tagId;//标签id
	public String userId;//用户id
	public String tagName;//标签名
	public String isSetting;//是否设置过标签
	public String hspConfigBaseinfoId;//社区id
	public String hspConfigBaseinfoName;//社区名
}
