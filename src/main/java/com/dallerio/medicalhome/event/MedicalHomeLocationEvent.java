/*
 * Mutable event carrying a city name and a district-level name. Both start null, so a receiver
 * must check for null.
 */
package com.dallerio.medicalhome.event;

/**
 *地理位置改变就发送次事件
 */
public class MedicalHomeLocationEvent {

    private String cityname;
    private String quname;

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getQuname() {
        return quname;
    }

    public void setQuname(String quname) {
        this.quname = quname;
    }
}
