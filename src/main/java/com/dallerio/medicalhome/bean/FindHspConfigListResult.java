/*
 * Pairs one FindHspConfigListDataBean in data with the flag and err strings.
 */
package com.dallerio.medicalhome.bean;

public class FindHspConfigListResult {

    public FindHspConfigListDataBean data;
    public String flag;
    public String err;

}
