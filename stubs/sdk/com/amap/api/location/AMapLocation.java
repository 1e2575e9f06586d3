/*
 * Stand-in for the old AMap location SDK (not served): a location as AMap reports it, in AMap's
 * (GCJ-02) coordinates.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }
}
