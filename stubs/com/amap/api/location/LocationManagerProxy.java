/*
 * Stand-in for the old AMap location SDK's LocationManagerProxy (com.amap.api.location), which is
 * not served. No device location: requestLocationData reports, once and on the caller's looper,
 * the location a test set with setTestLocation(...), or else the one given by the system
 * properties amap.latitude, amap.longitude, amap.city and amap.district. With neither it reports 焦作市,
 * the city of the settings' AREA_CODE (410800), where the app's service addresses are.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

public class LocationManagerProxy {

    private static LocationManagerProxy instance;

    private static Double testLatitude;
    private static Double testLongitude;
    private static String testCity;
    private static String testDistrict;

    private LocationManagerProxy() {
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy();
        }
        return instance;
    }

    /** 测试用：设置定位结果；传 null 纬度则清除 */
    public static void setTestLocation(Double latitude, Double longitude, String city) {
        setTestLocation(latitude, longitude, city, null);
    }

    /** 测试用：设置定位结果（含区县） */
    public static void setTestLocation(Double latitude, Double longitude, String city, String district) {
        testLatitude = latitude;
        testLongitude = longitude;
        testCity = city;
        testDistrict = district;
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        final AMapLocation location = new AMapLocation(provider);
        Double lat = testLatitude;
        Double lng = testLongitude;
        String city = testCity;
        String district = testDistrict;
        if (lat == null) {
            String latProp = System.getProperty("amap.latitude");
            String lngProp = System.getProperty("amap.longitude");
            if (latProp != null && lngProp != null) {
                lat = Double.valueOf(latProp);
                lng = Double.valueOf(lngProp);
                city = System.getProperty("amap.city", "");
                district = System.getProperty("amap.district");
            } else {
                lat = 35.22;
                lng = 113.24;
                city = "焦作市";
            }
        }
        if (lat != null && lng != null) {
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setCity(city);
            location.setDistrict(district);
            location.setAMapException(new AMapLocException(0, "success"));
        } else {
            location.setAMapException(new AMapLocException(1, "定位失败：没有可用的定位结果"));
        }
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
            }
        });
    }

    public void setGpsEnable(boolean enable) {
    }
}
