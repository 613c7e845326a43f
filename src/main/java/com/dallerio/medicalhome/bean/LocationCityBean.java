package com.dallerio.medicalhome.bean;

import java.util.List;

/**
 * 定位城市区县列表返回结果（getLocateCity）
 */
public class LocationCityBean {

    private String flag;
    private String err;
    private List<LocationCityDataBean> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<LocationCityDataBean> getData() {
        return data;
    }
}
