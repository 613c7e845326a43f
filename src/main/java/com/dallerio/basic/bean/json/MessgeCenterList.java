/*
 * Holds one message-centre entry. Its title, id, content, read state, publish time and type id are
 * all strings, plus a boolean checked flag. Every accessor only reads or writes its own field,
 * with no checks or conversion.
 */
package com.dallerio.basic.bean.json;

public class MessgeCenterList extends BaseRe {
	/**
	 * The boolean accessors are named isChecked/setChecked, so tools that follow JavaBean naming
	 * see this property as "checked".
	 */
	private boolean isChecked;
	private String  messageTitle;//消息标题
	private String  messgaeId;//消息id
	private String  messageContent;//消息内容
	/**
	 * Read state is kept as a String rather than a boolean, and no format for it is enforced here.
	 */
	private String  isRead;//是否已读
	private String  messageTime;//消息发布时间
	private String  msgTypeId;//消息类型id
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getMessageTitle() {
		return messageTitle;
	}
	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}
	public String getMessgaeId() {
		return messgaeId;
	}
	public void setMessgaeId(String messgaeId) {
		this.messgaeId = messgaeId;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public String getIsRead() {
		return isRead;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
	public String getMessageTime() {
		return messageTime;
	}
	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}
	public String getMsgTypeId() {
		return msgTypeId;
	}
	public void setMsgTypeId(String msgTypeId) {
		this.msgTypeId = msgTypeId;
	}

}
