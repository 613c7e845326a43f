/*
 * Holds the outcome of one file upload: the form field name, a message, a success flag, the file
 * URL and a thumbnail URL, each set and read through its own accessor.
 */
package com.dallerio.fileUpload.bean;

/**
 * 文件上传接口返回结果实体类
 */
public class FileResultBean {
	
	private String fieldName;
	private String msg;
	private boolean success;
	private String fileUrl;
	private String thumbnailUlr;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getThumbnailUlr() {
		return thumbnailUlr;
	}

	public void setThumbnailUlr(String thumbnailUlr) {
		this.thumbnailUlr = thumbnailUlr;
	}

	public String getFieldName() {
		return fieldName;
	}
	
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	
	/**
	 * The flag is read through success() rather than a getX or isX accessor, and it stays false
	 * until setSuccess is called.
	 */
	public boolean success() {
		return this.success;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	public String getFileUrl() {
		return fileUrl;
	}
	
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
}
