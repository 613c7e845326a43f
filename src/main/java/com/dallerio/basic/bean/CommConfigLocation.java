package com.dallerio.basic.bean;

/**
 * @类名: CommConfigLocation
 * @功能描述: 区域字典
 */

public class CommConfigLocation {

    private String itemCode;//区域编码
    private String itemName;//区域名称
    private String levelFlag;//区域级别

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getLevelFlag() {
        return levelFlag;
    }
}
