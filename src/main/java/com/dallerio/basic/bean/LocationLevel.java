/*
 * Top node of a four-level location tree; level1 holds its LocationLevel1 children.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * @类名: LocationLevel
 * @功能描述: 地址层级关系
 */

public class LocationLevel {


    public String itemCode;

    public String itemName;

    public List<LocationLevel1> level1;
}
