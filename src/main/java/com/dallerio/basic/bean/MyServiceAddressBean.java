/*
 * Serializable saved address in public Strings, with province, city, area and town each held as a
 * name field and a matching id field.
 */
package com.dallerio.basic.bean;

import java.io.Serializable;

/**
 * @类名: MyServiceAddressBean
 * @功能描述: 已有地址
 */

public class MyServiceAddressBean implements Serializable {

    public String address;

    public String areaName;

    public String cityName;

    public String createDate;

    public String hsp;

    public String id;

    public String provinceName;

    public String securityUserBaseinfoId;

    public String townName;

    public String provinceId;

    public String cityId;

    public String areaId;

    public String townId;

    public String itemCode;
}
