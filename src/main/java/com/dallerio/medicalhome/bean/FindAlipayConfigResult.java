/*
 * Pairs one FindAlipayConfigBean in data with the flag and err strings.
 */
package com.dallerio.medicalhome.bean;

public class FindAlipayConfigResult{

    public FindAlipayConfigBean data;
    public String flag;
    public String err;

}
