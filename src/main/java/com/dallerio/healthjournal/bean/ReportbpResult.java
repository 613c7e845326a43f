/*
 * Pairs an int ret code with one ReportbpDataBean of reading lists.
 */
package com.dallerio.healthjournal.bean;

public class ReportbpResult {
    public int ret;
    public ReportbpDataBean data;
}
