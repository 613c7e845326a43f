package com.dallerio.basic.bean.json;

/**
 * @类名: UserInfo
 * @功能描述: 登录用户信息
 */

public class UserInfo {

    private String name;//姓名
    private String commConfigSexId;//性别id
    private String commConfigSexName;//性别
    private String idNo;//身份证号
    private String email;//邮箱
    private String mobileTel;//手机号
    private String birthday;//出生日期
    private String photo;//头像
    private String photoFlag;//头像标志
    private String userId;//用户id
    private String securityUserBaseinfoId;//用户基本信息id
    private String id;
    private String privateKey;//支付私钥
    private String publicKey;//支付公钥
    private String partner;//支付商户号
    private String partnerName;//支付商户名
    private String appType;
    private String appId;
    private String alipayPublicKey;//支付宝公钥

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommConfigSexId() {
        return commConfigSexId;
    }

    public void setCommConfigSexId(String commConfigSexId) {
        this.commConfigSexId = commConfigSexId;
    }

    public String getCommConfigSexName() {
        return commConfigSexName;
    }

    public void setCommConfigSexName(String commConfigSexName) {
        this.commConfigSexName = commConfigSexName;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public void setMobileTel(String mobileTel) {
        this.mobileTel = mobileTel;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotoFlag() {
        return photoFlag;
    }

    public void setPhotoFlag(String photoFlag) {
        this.photoFlag = photoFlag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSecurityUserBaseinfoId() {
        return securityUserBaseinfoId;
    }

    public void setSecurityUserBaseinfoId(String securityUserBaseinfoId) {
        this.securityUserBaseinfoId = securityUserBaseinfoId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAlipayPublicKey() {
        return alipayPublicKey;
    }

    public void setAlipayPublicKey(String alipayPublicKey) {
        this.alipayPublicKey = alipayPublicKey;
    }
}
