/*
 * Holds one height/weight reading; ReportHWAdatper divides height by 100 when computing BMI.
 */
package com.dallerio.healthjournal.bean;

public class ReporthwBean {
    public String id;
    public String weightUnit;
    public String heightUnit;
    public String weight;
    public String height;
    public String createTime;
}
