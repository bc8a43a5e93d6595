// Stand-in for the AMap SDK class com.amap.api.location.AMapLocationClient (not the real SDK):
// asks Android's LocationManager for GPS updates and hands each fix, as an AMapLocation, to its
// AMapLocationListener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient {

    private final LocationManager locationManager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(location));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        // Only the GPS provider is used, with no minimum distance; the SDK client instead picks
        // its sources by the option's location mode, which is not read here.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0f,
                updates, Looper.getMainLooper());
    }

    /** Drops the listener only; the updates go on until stopLocation. */
    public void unRegisterLocationListener(AMapLocationListener listener) {
        this.listener = null;
    }

    public void stopLocation() {
        locationManager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
