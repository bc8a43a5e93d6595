// Stand-in for the AMap SDK class com.amap.api.services.route.RouteSearch (not the real SDK):
// plans a ride as the straight line from start to target, ridden at RIDING_SPEED_KMH, and answers
// the listener on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    /** Result code: a route was planned. */
    public static final int CODE_SUCCESS = 1000;
    /** Speed the ride duration is worked out at. */
    public static final float RIDING_SPEED_KMH = 15f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        LatLonPoint from = query.getFromAndTo().getFrom();
        LatLonPoint to = query.getFromAndTo().getTo();
        float[] metres = new float[1];
        // AMap's RouteSearch plans the ride along roads through its online service; this stub
        // measures the great-circle distance instead, so every path has just the two end points.
        Location.distanceBetween(from.getLatitude(), from.getLongitude(),
                to.getLatitude(), to.getLongitude(), metres);
        // The metres are divided by the speed in metres per second. At 15 km/h that is about 4.17
        // m/s, so 1000 m gives round(240.0) = 240 s.
        long seconds = Math.round(metres[0] / (RIDING_SPEED_KMH / 3.6f));
        List<LatLonPoint> points = new ArrayList<LatLonPoint>();
        points.add(from);
        points.add(to);
        final RideRouteResult result = new RideRouteResult(from, to,
                Collections.singletonList(new RidePath(metres[0], seconds, points)));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRideRouteSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    public static class FromAndTo {

        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class RideRouteQuery {

        private final FromAndTo fromAndTo;

        /** The mode (fastest, shortest...) makes no difference to a straight line. */
        public RideRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }
}
