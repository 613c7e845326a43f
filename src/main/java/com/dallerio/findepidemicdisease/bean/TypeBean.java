package com.dallerio.findepidemicdisease.bean;

//记录疾病
public class TypeBean {
	/**
	 * The same public string layout as ClassBean, with no accessors.
	 */
	public String seqNo;					//序号
	public String inputCode;			    //输入拼音码
	public String itemCode;					//输入码		
	public String itemName;                 //条目
	public String comments;                 //观注

}
