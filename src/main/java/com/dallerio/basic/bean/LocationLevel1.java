/*
 * Second tree level: a coded, named node with LocationLevel2 children in level2.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * @类名: LocationLevel1
 * @功能描述: 地址层级关系
 */

public class LocationLevel1 {

    public String itemCode;

    public String itemName;

    public List<LocationLevel2> level2;
}
