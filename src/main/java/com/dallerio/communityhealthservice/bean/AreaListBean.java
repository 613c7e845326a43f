/*
 * Serializable holder that pairs an item code and name with a hospital config code and name, all
 * as Strings.
 */
package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

/**
 *区域列表
 */

public class AreaListBean implements Serializable {
    public String itemCode;
    public String itemName;
    public String hspConfigCode;
    public String hspConfigName;
}
