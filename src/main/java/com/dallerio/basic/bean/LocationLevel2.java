/*
 * Third tree level: a coded, named node with LocationLevel3 leaves in level3.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * @类名: LocationLevel2
 * @功能描述: 地址层级关系
 */

public class LocationLevel2 {

    public String itemCode;

    public String itemName;

    public List<LocationLevel3> level3;
}
