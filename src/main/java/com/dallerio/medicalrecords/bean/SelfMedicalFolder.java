/*
 * Serializable record of one self-kept medical visit for a user: ids, clinic and discharge dates,
 * hospital, department, care type and diagnosis, all as plain strings, plus a selection flag. The
 * seven-argument constructor fills everything except outDate and isChecked, which need their
 * setters. The no-argument constructor leaves every string null and the flag false.
 */
package com.dallerio.medicalrecords.bean;

import java.io.Serializable;

public class SelfMedicalFolder implements Serializable {
    private String id;//id
    private String securityUserBaseinfoId;//用户id
    /**
     * Dates are stored as free text; nothing in this class parses or checks their format.
     */
    private String clinicDate;//就诊日期
    private String outDate;//出院日期
    private String hospital;//医院名称
    private String dept;//科室名称
    private String type; //医疗种类
    private String diagnoseName;//疾病
    /**
     * Defaults to false. It is not transient, so it is serialized with the record fields. Its
     * accessors are named isChecked and setChecked.
     */
    private boolean isChecked;

    public String getOutDate() {
        return outDate;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }

    public SelfMedicalFolder() {

    }

    public SelfMedicalFolder(String id, String securityUserBaseinfoId, String clinicDate, String hospital, String dept, String type, String diagnoseName) {
        this.id = id;
        this.securityUserBaseinfoId = securityUserBaseinfoId;
        this.clinicDate = clinicDate;
        this.hospital = hospital;
        this.dept = dept;
        this.type = type;
        this.diagnoseName = diagnoseName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSecurityUserBaseinfoId() {
        return securityUserBaseinfoId;
    }

    public void setSecurityUserBaseinfoId(String securityUserBaseinfoId) {
        this.securityUserBaseinfoId = securityUserBaseinfoId;
    }

    public String getClinicDate() {
        return clinicDate;
    }

    public void setClinicDate(String clinicDate) {
        this.clinicDate = clinicDate;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDiagnoseName() {
        return diagnoseName;
    }

    public void setDiagnoseName(String diagnoseName) {
        this.diagnoseName = diagnoseName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
