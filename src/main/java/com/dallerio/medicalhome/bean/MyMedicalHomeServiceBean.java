/*
 * Holds one booked service row: person, hospital, status and timing values, all as Strings. The
 * class implements Serializable, so a row can be passed whole.
 */
package com.dallerio.medicalhome.bean;

import java.io.Serializable;

public class MyMedicalHomeServiceBean implements Serializable{

    public String servicePersonPhone;
    public String serviceStatus;
    public String servicePersonAddress;
    public String servicePersonIdNo;
    public String servicePersonName;
    public String id;
    public String serviceName;
    public String hspName;
    public String createDate;

    public String planDate;
    public String serviceTimePeroid;

}
