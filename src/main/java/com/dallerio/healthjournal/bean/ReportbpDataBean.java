/*
 * Groups the blood-pressure, blood-sugar and height/weight reading lists used by the three report
 * adapters.
 */
package com.dallerio.healthjournal.bean;

import java.util.List;

public class ReportbpDataBean {
    public List<ReportbpBean> blood;
    public List<ReportbsBean> sugar;
    public List<ReporthwBean> weiHei;

}
