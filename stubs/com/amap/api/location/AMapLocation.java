/*
 * Stand-in for the old AMap location SDK's AMapLocation (com.amap.api.location), which is not
 * served: a Location with the city, its district and the AMapLocException (error code 0 = success).
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

    private String city;
    private String district;
    private AMapLocException aMapException;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    void setDistrict(String district) {
        this.district = district;
    }

    public AMapLocException getAMapException() {
        return aMapException;
    }

    void setAMapException(AMapLocException aMapException) {
        this.aMapException = aMapException;
    }
}
