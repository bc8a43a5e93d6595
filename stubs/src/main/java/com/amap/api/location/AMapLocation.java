// Stand-in for the AMap SDK class com.amap.api.location.AMapLocation (not the real SDK): a copy of
// one Android Location fix, as AMapLocationClient hands it to its listener.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }

    /** 0 means a real fix; the stand-in only ever wraps real fixes from LocationManager. */
    public int getErrorCode() {
        return 0;
    }
}
