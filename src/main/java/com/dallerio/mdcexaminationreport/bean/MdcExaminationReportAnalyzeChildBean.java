/*
 * Pairs an examination item code with its display name as two mutable strings with no checks, so
 * either may be null or empty.
 */
package com.dallerio.mdcexaminationreport.bean;

/**
 * 检测结果分析childBean
 */
public class MdcExaminationReportAnalyzeChildBean {

    private String peItemCode;
    private String peItemName;

    public String getPeItemCode() {
        return peItemCode;
    }

    public void setPeItemCode(String peItemCode) {
        this.peItemCode = peItemCode;
    }

    public String getPeItemName() {
        return peItemName;
    }

    public void setPeItemName(String peItemName) {
        this.peItemName = peItemName;
    }
}
