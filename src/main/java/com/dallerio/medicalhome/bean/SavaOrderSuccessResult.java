/*
 * Pairs one SavaOrderSuccessBean in data with the flag and err strings.
 */
package com.dallerio.medicalhome.bean;

public class SavaOrderSuccessResult {

    public String flag;
    public String err;
    public SavaOrderSuccessBean data;
}
