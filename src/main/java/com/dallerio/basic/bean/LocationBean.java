package com.dallerio.basic.bean;

/**
 * @类名: LocationBean
 * @功能描述: 定位的经纬度
 */

public class LocationBean {

    private double lat;//纬度
    private double lung;//经度

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLung() {
        return lung;
    }

    public void setLung(double lung) {
        this.lung = lung;
    }
}
