/*
 * Holds one service summary for listing, with prices, unit and buyCount all kept as Strings. Code
 * that compares or adds prices must parse them first. The class implements Serializable, so it can
 * be passed whole.
 */
package com.dallerio.medicalhome.bean;

import java.io.Serializable;

public class MedicalServiceBean implements Serializable {

    public String minimumPrice;
    public String unit;


    public String hspConfigBaseinfoCode;
    public String serviceName;
    public String individualPrice;
    public String servicePictureUrl;
    public String serviceCode;
    public String serviceIntroduce;
    public String hspConfigBaseinfoName;
    public String deptName;
    public String originalPrice;
    public String buyCount;


}
