/*
 * Plain record of one relative entry: String fields, each null until set and reached through its
 * own getter and setter, with no logic between them. The fields fall into two groups, the entry's
 * own details and a parallel set prefixed phone, such as phoneName beside name and phoneIdNo
 * beside idNo. Unlike BindingBean and HspBean it does not implement Serializable.
 */
package com.dallerio.basic.bean;

/**
 * @类名: RelativeListBean
 * @功能描述: 亲友列表
 */

public class RelativeListBean {
    private String phoneCommConfigSexId;
    private String id;
    private String name;
    private String idNo;
    private String phone;
    /**
     * relationId and relationName are set separately; nothing here keeps the name in step with the
     * id.
     */
    private String relationId;
    private String relationName;
    private String phoneUserId;
    /**
     * securityUserBaseinfoId and phoneSecurityUserBaseinfoId are separate fields with separate
     * accessors; setting one leaves the other unchanged.
     */
    private String securityUserBaseinfoId;
    /**
     * validationFlag is held as a String, not a boolean, so it may be null as well as any text.
     */
    private String validationFlag;
    private String phoneName;
    private String phoneCommConfigSexName;
    private String phoneEMail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getPhoneUserId() {
        return phoneUserId;
    }

    public void setPhoneUserId(String phoneUserId) {
        this.phoneUserId = phoneUserId;
    }

    public String getSecurityUserBaseinfoId() {
        return securityUserBaseinfoId;
    }

    public void setSecurityUserBaseinfoId(String securityUserBaseinfoId) {
        this.securityUserBaseinfoId = securityUserBaseinfoId;
    }

    public String getValidationFlag() {
        return validationFlag;
    }

    public void setValidationFlag(String validationFlag) {
        this.validationFlag = validationFlag;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }


    /**
     * The sex id and name pair, like the relation pair, is stored as two independent Strings.
     */
    public String getPhoneCommConfigSexId() {
        return phoneCommConfigSexId;
    }

    public void setPhoneCommConfigSexId(String phoneCommConfigSexId) {
        this.phoneCommConfigSexId = phoneCommConfigSexId;
    }

    public String getPhoneCommConfigSexName() {
        return phoneCommConfigSexName;
    }

    public void setPhoneCommConfigSexName(String phoneCommConfigSexName) {
        this.phoneCommConfigSexName = phoneCommConfigSexName;
    }

    /**
     * phoneIdNo, phoneMobileTel and phoneSecurityUserBaseinfoId are declared down among the
     * accessors, not with the fields above; they behave like the rest.
     */
    private String phoneIdNo;

    public String getPhoneIdNo() {
        return phoneIdNo;
    }

    public void setPhoneIdNo(String phoneIdNo) {
        this.phoneIdNo = phoneIdNo;
    }

    private String phoneMobileTel;

    public String getPhoneMobileTel() {
        return phoneMobileTel;
    }

    public void setPhoneMobileTel(String phoneMobileTel) {
        this.phoneMobileTel = phoneMobileTel;
    }

    public String getPhoneEMail() {
        return phoneEMail;
    }

    public void setPhoneEMail(String phoneEMail) {
        this.phoneEMail = phoneEMail;
    }

    private String phoneSecurityUserBaseinfoId;

    public String getPhoneSecurityUserBaseinfoId() {
        return phoneSecurityUserBaseinfoId;
    }

    public void setPhoneSecurityUserBaseinfoId(String phoneSecurityUserBaseinfoId) {
        this.phoneSecurityUserBaseinfoId = phoneSecurityUserBaseinfoId;
    }


}
