// Stand-in for the AMap SDK class com.amap.api.services.geocoder.GeocodeSearch (not the real SDK):
// looks a place name up with Android's Geocoder and answers the listener on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    /** Result code: at least one place was found. */
    public static final int CODE_SUCCESS = 1000;
    /** Result code: nothing was found, or the geocoder failed. */
    public static final int CODE_NOT_FOUND = 1800;
    /** How many places to ask the geocoder for. */
    private static final int MAX_RESULTS = 5;

    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        geocoder = new Geocoder(context);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * From API 33 the Geocoder's own asynchronous call does the work; before that the blocking
     * call runs on a new thread. Either way the answer is posted to the main thread.
     */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        // AMap's GeocodeSearch sends the query to AMap's online geocoding service; here Android's
        // Geocoder answers instead, so the places found can differ.
        final String name = query.getLocationName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(name, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    answer(null);
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> addresses;
                    try {
                        addresses = geocoder.getFromLocationName(name, MAX_RESULTS);
                    } catch (IOException e) {
                        addresses = null;
                    }
                    answer(addresses);
                }
            }).start();
        }
    }

    /** Posts the found places (null on failure) to the listener on the main thread. */
    private void answer(List<Address> addresses) {
        final List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
        if (addresses != null) {
            for (Address address : addresses) {
                if (address.hasLatitude() && address.hasLongitude()) {
                    found.add(toGeocodeAddress(address));
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (found.isEmpty()) {
                    listener.onGeocodeSearched(null, CODE_NOT_FOUND);
                } else {
                    listener.onGeocodeSearched(new GeocodeResult(found), CODE_SUCCESS);
                }
            }
        });
    }

    private static GeocodeAddress toGeocodeAddress(Address address) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i > 0) {
                lines.append(", ");
            }
            lines.append(address.getAddressLine(i));
        }
        // AMap reports an administrative region code as the adcode; this stub gives a postal or
        // country code, so no region can be read from it.
        String adcode = address.getPostalCode() != null
                ? address.getPostalCode() : address.getCountryCode();
        return new GeocodeAddress(new LatLonPoint(address.getLatitude(), address.getLongitude()),
                adcode, lines.toString());
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
