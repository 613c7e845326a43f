/*
 * Holds one row of the comparison list as plain strings: an item name, its result, the date of
 * that result, an abnormal hint, a reference value and units. Each field has a getter and setter
 * that store and return it as given, with no checks. Any field stays null until its setter runs.
 */
package com.dallerio.mdcexaminationreport.bean;

/**
 * 对照页面RecylerView实体
 */
public class MdcExaminationContrastBean {
    private String peResult;/**检验结果*/
    private String abnormalIndicator;/**异常提示*/
    /**
     * The date is kept as unparsed text, so sorting or formatting it is left to whoever reads the
     * bean.
     */
    private String peResultDate;/**历次检查日期*/
    private String printContext;/**参考值*/
    private String units;/**单位*/
    private String peItemName;/**检查项目*/


    public String getPeResult() {
        return peResult;
    }

    public void setPeResult(String peResult) {
        this.peResult = peResult;
    }

    public String getAbnormalIndicator() {
        return abnormalIndicator;
    }

    public void setAbnormalIndicator(String abnormalIndicator) {
        this.abnormalIndicator = abnormalIndicator;
    }

    public String getPeResultDate() {
        return peResultDate;
    }

    public void setPeResultDate(String peResultDate) {
        this.peResultDate = peResultDate;
    }

    public String getPrintContext() {
        return printContext;
    }

    public void setPrintContext(String printContext) {
        this.printContext = printContext;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getPeItemName() {
        return peItemName;
    }

    public void setPeItemName(String peItemName) {
        this.peItemName = peItemName;
    }
}
