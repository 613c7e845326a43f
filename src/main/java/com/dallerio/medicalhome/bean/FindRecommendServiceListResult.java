/*
 * Carries a list of MedicalServiceBean entries plus flag and err; data is null until assigned.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

public class FindRecommendServiceListResult {

    public String flag;
    public String err;
    public List<MedicalServiceBean> data;

}
