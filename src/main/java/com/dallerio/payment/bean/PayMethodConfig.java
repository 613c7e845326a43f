/*
 * Serializable data holder for one payment method configured for an institution: its code, display
 * name, HIS-side name, client type, validity status, sort order and icon path. It has only fields,
 * two constructors and plain getters and setters, and it does no validation.
 */
package com.dallerio.payment.bean;

import java.io.Serializable;

public class PayMethodConfig implements Serializable {

  private String id;// 唯一标识ID
  private String hspConfigBaseinfoId;// 机构配置基本信息表ID
  private String tenantId;
  private String payMethodCode;// 支付方式编码
  /**
   * seqNo is a boxed Long, so it can be null when unset, and unboxing it for ordering would then
   * throw a NullPointerException.
   */
  private Long seqNo;// 排序
  private String comments;//备注
  private String payMethodName;// 支付方式名称
  private String hisPayMethodName;// HIS支付方式名
  private String clientType;// 客户端类别
  private String status;// 是否有效
  private String authorityId;// 唯一管理工号
  private String imagePath;//图标路径

  /**
   * Leaves every field null, so values must then come from the setters.
   */
  public PayMethodConfig() {
	super();
  }

  /**
   * Sets every field except id and hspConfigBaseinfoId, which stay null until setId and
   * setHspConfigBaseinfoId are called.
   */
  public PayMethodConfig(String tenantId, String payMethodCode, Long seqNo, String comments, String payMethodName,
	String hisPayMethodName, String clientType, String status, String authorityId, String imagePath) {
	super();
	this.tenantId = tenantId;
	this.payMethodCode = payMethodCode;
	this.seqNo = seqNo;
	this.comments = comments;
	this.payMethodName = payMethodName;
	this.hisPayMethodName = hisPayMethodName;
	this.clientType = clientType;
	this.status = status;
	this.authorityId = authorityId;
	this.imagePath = imagePath;
  }

  public String getId() {
	return id;
  }

  public String getHspConfigBaseinfoId() {
	return hspConfigBaseinfoId;
  }

  public void setHspConfigBaseinfoId(String hspConfigBaseinfoId) {
	this.hspConfigBaseinfoId = hspConfigBaseinfoId;
  }

  public void setId(String id) {
	this.id = id;
  }

  public String getTenantId() {
	return tenantId;
  }

  public void setTenantId(String tenantId) {
	this.tenantId = tenantId;
  }

  public String getPayMethodCode() {
	return payMethodCode;
  }

  public void setPayMethodCode(String payMethodCode) {
	this.payMethodCode = payMethodCode;
  }

  public Long getSeqNo() {
	return seqNo;
  }

  public void setSeqNo(Long seqNo) {
	this.seqNo = seqNo;
  }

  public String getComments() {
	return comments;
  }

  public void setComments(String comments) {
	this.comments = comments;
  }

  public String getPayMethodName() {
	return payMethodName;
  }

  public void setPayMethodName(String payMethodName) {
	this.payMethodName = payMethodName;
  }

  public String getHisPayMethodName() {
	return hisPayMethodName;
  }

  public void setHisPayMethodName(String hisPayMethodName) {
	this.hisPayMethodName = hisPayMethodName;
  }

  public String getClientType() {
	return clientType;
  }

  public void setClientType(String clientType) {
	this.clientType = clientType;
  }

  public String getStatus() {
	return status;
  }

  public void setStatus(String status) {
	this.status = status;
  }

  public String getAuthorityId() {
	return authorityId;
  }

  public void setAuthorityId(String authorityId) {
	this.authorityId = authorityId;
  }

  public String getImagePath() {
	return imagePath;
  }

  public void setImagePath(String imagePath) {
	this.imagePath = imagePath;
  }
}
