/*
 * Stand-in for the old AMap location SDK (not served): told of each AMap location.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
