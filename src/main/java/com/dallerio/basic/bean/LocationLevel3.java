/*
 * Leaf of the location tree; it has no child list.
 */
package com.dallerio.basic.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * @类名: LocationLevel3
 * @功能描述: 地址层级关系
 */

public class LocationLevel3 implements IPickerViewData {

    public String itemCode;

    public String itemName;

    /**
     * Supplies itemName as the picker text; itemCode plays no part in it.
     */
    @Override
    public String getPickerViewText() {
        return itemName;
    }
}
