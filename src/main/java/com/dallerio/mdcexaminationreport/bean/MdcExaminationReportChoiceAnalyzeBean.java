/*
 * Carries one examination report's identifying fields as mutable strings: authority id, hospital
 * name, path, two exam ids and the exam date. Nothing is validated or derived, so each field stays
 * null until its setter runs. The fields match those of MdcExaminationReportQueryBean name for
 * name, but the two classes are unrelated types, so values must be copied across field by field.
 */
package com.dallerio.mdcexaminationreport.bean;

/**
 * 体检报告选择Bean
 */
public class MdcExaminationReportChoiceAnalyzeBean {

    private String authorityId;
    private String hspName;
    private String path;
    private String peId;
    private String peVisitId;
    /**
     * The exam date is stored as raw text and never parsed here.
     */
    private String physicalExamDate;

    public String getAuthorityId() {
        return authorityId;
    }

    public void setAuthorityId(String authorityId) {
        this.authorityId = authorityId;
    }

    public String getHspName() {
        return hspName;
    }

    public void setHspName(String hspName) {
        this.hspName = hspName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPeId() {
        return peId;
    }

    public void setPeId(String peId) {
        this.peId = peId;
    }

    public String getPeVisitId() {
        return peVisitId;
    }

    public void setPeVisitId(String peVisitId) {
        this.peVisitId = peVisitId;
    }

    public String getPhysicalExamDate() {
        return physicalExamDate;
    }

    public void setPhysicalExamDate(String physicalExamDate) {
        this.physicalExamDate = physicalExamDate;
    }
}
