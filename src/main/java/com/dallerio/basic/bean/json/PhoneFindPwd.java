/*
 * Response bean extending BaseRe that carries two strings, a random number and a
 * securityUserBaseinfoId, each with a plain getter and setter.
 */
package com.dallerio.basic.bean.json;

public class PhoneFindPwd extends BaseRe {
	private String  randomNum;               //随机数
	private String  securityUserBaseinfoId;

	public String getRandomNum() {
		return randomNum;
	}

	public void setRandomNum(String randomNum) {
		this.randomNum = randomNum;
	}

	public String getSecurityUserBaseinfoId() {
		return securityUserBaseinfoId;
	}

	public void setSecurityUserBaseinfoId(String securityUserBaseinfoId) {
		this.securityUserBaseinfoId = securityUserBaseinfoId;
	}
	
}
