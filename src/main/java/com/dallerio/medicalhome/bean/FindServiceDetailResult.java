/*
 * Pairs one FindServiceDetailBean in data with the flag and err strings.
 */
package com.dallerio.medicalhome.bean;

public class FindServiceDetailResult {

    public FindServiceDetailBean data;
    public String flag;
    public String err;
}
