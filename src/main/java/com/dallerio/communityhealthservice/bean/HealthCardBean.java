/*
 * Serializable health card summary holding the card pid, the holder's name, sex and birth day, and
 * the issuing hospital config fields, all as Strings.
 */
package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

/**
 *健康卡
 */

public class HealthCardBean implements Serializable{
    public String pid;
    public String name;
    public String sex;
    public String birthDay;
    public String hspConfigName;
    public String hspConfigCode;
    public String authorityId;
}
