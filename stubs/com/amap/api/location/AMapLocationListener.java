/*
 * Stand-in for the old AMap location SDK's AMapLocationListener (com.amap.api.location),
 * which is not served. As in that SDK it extends android.location.LocationListener.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation amapLocation);
}
