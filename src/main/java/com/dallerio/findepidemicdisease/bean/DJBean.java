package com.dallerio.findepidemicdisease.bean;

//中医症状辨码对应关系
public class DJBean {
	/**
	 * The d and j prefixed fields form two entries, each with the same five-field layout.
	 */
	public String dseqNo;				//序号
	public String dinputCode;			//输入拼音码
	public String ditemCode;			//输入码
	public String ditemName;            //条目
	public String dcomments;            //观注
	
	public String jseqNo;				//序号
	public String jinputCode;			//输入拼音码
	public String jitemCode;			//输入码
	public String jitemName;            //条目
	public String jcomments;            //观注
}
