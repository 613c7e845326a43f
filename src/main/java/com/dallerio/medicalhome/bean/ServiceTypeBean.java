/*
 * Pairs an itemCode with its display itemName.
 */
package com.dallerio.medicalhome.bean;

public class ServiceTypeBean {

    public String itemCode;
    public String itemName;
}
