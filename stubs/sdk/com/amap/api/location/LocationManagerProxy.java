/*
 * Stand-in for the old AMap location SDK (not served). It hands on to the platform's LocationManager:
 * the network provider (and GPS when enabled) report locations, which it moves into AMap's GCJ-02
 * coordinates and gives to the listener as AMapLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import cn.briletia.common.location.CoordTransform;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context.getApplicationContext());
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    /** Locations of the platform's network provider (and GPS when enabled), as AMapLocation. */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        LocationListener platform = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                AMapLocation amap = new AMapLocation(location);
                cn.briletia.common.location.Location shifted = new cn.briletia.common.location.Location(amap);
                new CoordTransform().transformLocation(shifted);
                listener.onLocationChanged(amap);
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        removeUpdates(listener);
        listeners.put(listener, platform);
        try {
            // The provider argument is never read. Network updates are always asked for, and GPS
            // only if setGpsEnable(true) was called before this, whereas the AMap SDK takes its
            // location source from that argument.
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, platform, Looper.getMainLooper());
            if (gpsEnable) {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, platform, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            listener.onProviderDisabled(LocationManager.NETWORK_PROVIDER);
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener platform = listeners.remove(listener);
        if (platform != null) {
            manager.removeUpdates(platform);
        }
    }

    public void destroy() {
        for (LocationListener platform : listeners.values()) {
            manager.removeUpdates(platform);
        }
        listeners.clear();
    }
}
