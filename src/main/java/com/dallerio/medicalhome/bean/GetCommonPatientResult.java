/*
 * Carries a list of CommonPatientBean from the commonpatient package plus flag and err; data
 * starts null.
 */
package com.dallerio.medicalhome.bean;

import com.dallerio.commonpatient.bean.CommonPatientBean;

import java.util.List;

public class GetCommonPatientResult {

    public String flag;
    public String err;
    public List<CommonPatientBean> data;
}
