/*
 * Wraps one DocDataBean in data alongside the flag and err strings, with no logic.
 */
package com.dallerio.medicalhome.bean;

public class DocBean {

    public DocDataBean data;
    public String flag;
    public String err;

}
