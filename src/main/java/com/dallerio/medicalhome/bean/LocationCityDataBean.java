package com.dallerio.medicalhome.bean;

/**
 * 定位城市下的区县
 */
public class LocationCityDataBean {

    private String itemName;// 区县名称

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
