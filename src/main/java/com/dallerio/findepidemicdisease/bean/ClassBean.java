package com.dallerio.findepidemicdisease.bean;

//疾病类别对应关系
public class ClassBean {
	/**
	 * Public string fields with no accessors, the same layout as TypeBean.
	 */
	public String seqNo;					//序号
	public String inputCode;			    //输入拼音码
	public String itemCode;					//输入码		
	public String itemName;                 //条目
	public String comments;                 //观注

}
