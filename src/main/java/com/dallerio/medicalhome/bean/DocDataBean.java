/*
 * Groups doctor profile values as public String fields; age is also a String, so numeric use needs
 * parsing and a null check.
 */
package com.dallerio.medicalhome.bean;

public class DocDataBean {

    public String doctorId;
    public String doctorName;
    public String doctorHspName;
    public String doctorPhoto;
    public String introduce;
    public String commConfigSexName;
    public String age;
    public String jobTitle;
    public String doctorIdNo;
    public String doctorTelePhone;
}
