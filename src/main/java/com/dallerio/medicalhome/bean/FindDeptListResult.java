/*
 * Carries a list of ServiceTypeBean code and name pairs plus flag and err; data is null until
 * assigned.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

public class FindDeptListResult {

    public String flag;
    public String err;
    public List<ServiceTypeBean> data;
}
