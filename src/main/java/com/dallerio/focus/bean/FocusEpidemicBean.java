package com.dallerio.focus.bean;

/**
 * 关注的流行病分析（itemCode：生命周期_年季月_门诊住院）
 */
public class FocusEpidemicBean {

	private String attentionId;
	private String itemCode;
	private String itemName;
	private String dictCode;
	private String dictValue;

	public String getAttentionId() {
		return attentionId;
	}
	public String getItemCode() {
		return itemCode;
	}
	public String getItemName() {
		return itemName;
	}
	public String getDictCode() {
		return dictCode;
	}
	public String getDictValue() {
		return dictValue;
	}
}
