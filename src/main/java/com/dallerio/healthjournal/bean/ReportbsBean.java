/*
 * Holds one listed blood-sugar reading; ReportBSAdatper reads timeQuantum as a code from "0" to
 * "7".
 */
package com.dallerio.healthjournal.bean;

public class ReportbsBean {
    public String id;
    public String bloodSugarUnit;
    public String bloodSugar;
    public String createTime;
    public String timeQuantum;
}
