/*
 * Serializable, string-only record of a completed sign service entry: server date and content,
 * result and message, follow-up dates and type, drug, PDF type, submit status and type, and ids.
 */
package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

public class SignCompleteRecordListBean implements Serializable {
	public String serverDate;
	public String serverContent;
	public String result;
	public String message;
	public String content;
	public String signServiceXcId;
	public String signPsnId;
	public String entity;
	public String lastFollowupDate;
	public String pdfType;
	public String followUpType;
	public String drug;
	public String updateDate;
	public String submitStatus;
	public String id;
	public String followUpDate;
	public String submitType;
	public String securityUserBaseinfoId;
}
