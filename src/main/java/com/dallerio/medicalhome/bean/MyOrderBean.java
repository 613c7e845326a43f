/*
 * Holds one order row as Strings, including paymentStatus and paymentAmount. It implements
 * Serializable, so a row can be passed whole.
 */
package com.dallerio.medicalhome.bean;

import java.io.Serializable;

public class MyOrderBean implements Serializable{

    public String hspName;
    public String paymentStatus;
    public String paymentAmount;
    public String createDate;
    public String id;
    public String serviceName;
    public String servicePersonAddress;
    public String servicePersonName;

}
