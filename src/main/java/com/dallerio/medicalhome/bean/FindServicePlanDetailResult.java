/*
 * Pairs one FindServicePlanDetailBean in data with the flag and err strings.
 */
package com.dallerio.medicalhome.bean;

public class FindServicePlanDetailResult {

    public FindServicePlanDetailBean data;
    public String flag;
    public String err;


}
