/*
 * Holds one listed blood-pressure reading; ReportBPAdatper parses systolic, diastolic and pulse as
 * integers.
 */
package com.dallerio.healthjournal.bean;

public class ReportbpBean {
    public String id;
    public String bloodUnit;
    public String pulseUnit;
    public String systolic;
    public String diastolic;
    public String pulse;
    public String createTime;

}
