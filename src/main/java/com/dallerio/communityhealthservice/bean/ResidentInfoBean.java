/*
 * Serializable resident profile whose fields are all strings. CommunityMeFragment parses it from
 * the resident query, shows headUrl, name, sex and phoneNo, and hands the whole object to
 * PersonalCenterActivity as a Serializable Intent extra.
 */
package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

public class ResidentInfoBean implements Serializable{
	public String sex;
	public String dateOfBirth;
	public String phoneNo;
	public String maternal;//地址
	public String authorityId;//密钥
	public String hspId;
	public String headUrl;
	public String hspName;
	public String areaId;
	public String areaName;
	public String pid;
	public String name;
	public String mobileTel;
	public String residentId;//居民主键
	public String idCard;//身份证
	public String birthday;//出生日期
	public String photoPath;//图片路径
	public String sexCode;//1男，2女
	public String sexName;//男、女
	public String age;//年龄
	public String idNo;

}
