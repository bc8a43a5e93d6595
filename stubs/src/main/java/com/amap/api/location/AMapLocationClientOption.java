// Stand-in for the AMap SDK class com.amap.api.location.AMapLocationClientOption (not the real
// SDK): holds the update interval that AMapLocationClient passes to LocationManager as minTime.
package com.amap.api.location;

public class AMapLocationClientOption {

    /** Interval (ms) used when setInterval is never called. */
    public static final long DEFAULT_INTERVAL = 2000L;

    long interval = DEFAULT_INTERVAL;

    /** Accepted for the caller's sake: the stand-in always asks the GPS provider. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public enum AMapLocationMode {
        /**
         * The SDK enum also has Battery_Saving and Device_Sensors.
         */
        Hight_Accuracy
    }
}
