/*
 * Adapts the AMap location SDK to the app's LocationProvider. start lazily creates the SDK proxy
 * and requests lbs updates. Each non-null AMapLocation is wrapped and forwarded to the listener
 * given to start. stop releases the proxy, so a later start creates a new one.
 */
package cn.ralravex.joke.location;

import android.content.Context;
import android.location.Location;
import cn.briletia.common.location.LocationListener;
import android.os.Bundle;

import cn.briletia.common.location.LocationProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class AmapLocator implements LocationProvider, AMapLocationListener {

    private Context context;
    private LocationManagerProxy proxy;

    private boolean serviceMode;
    private LocationListener listener;

    public AmapLocator(Context context, boolean serviceMode) {
        this.context = context;
        this.serviceMode = serviceMode;
    }

    @Override
    public String getName() {
        return serviceMode ? "AMAP-SERVICE" : "AMAP-NETWORK";
    }

    @Override
    public void start(long minTimeInMillis, float minDistanceInMeters, LocationListener listener, boolean fromForegroundActivity) {
        this.listener = listener;
        if (proxy == null) {
            proxy = LocationManagerProxy.getInstance(context);
        }
        // Intervals under 5,000 ms are raised to 5,000, e.g. 1,000 becomes 5,000.
        minTimeInMillis = minTimeInMillis < 5000 ? 5000 : minTimeInMillis;
        // GPS is enabled only in service mode, and only when start is called from a foreground
        // activity; network mode always disables it.
        if (serviceMode) {
            proxy.setGpsEnable(fromForegroundActivity);
        } else {
            proxy.setGpsEnable(false);
        }

        proxy.requestLocationData("lbs",
                minTimeInMillis, minDistanceInMeters, this);
    }

    @Override
    public void stop() {
        if (proxy != null) {
            proxy.removeUpdates(this);
            proxy.destroy();
            // Clearing the field makes the next start build a new proxy.
            proxy = null;
        }
    }

    @Override
    public boolean providesAddress() {
        return false;
    }

    /**
     * Plain Android locations are ignored; only the AMap callback below forwards fixes to the
     * listener.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null && listener != null) {
            listener.onLocation(new cn.briletia.common.location.Location(amapLocation));
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
