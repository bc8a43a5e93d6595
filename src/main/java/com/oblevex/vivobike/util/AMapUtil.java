/*
 * Converts map-service coordinates to map coordinates and formats distances and durations for
 * display.
 */
package com.oblevex.vivobike.util;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Conversions and texts for the map screen.
 */
public class AMapUtil {

  public static LatLng convertToLatLng(LatLonPoint point) {
    return new LatLng(point.getLatitude(), point.getLongitude());
  }

  /**
   * Distance between two points, in metres, as Android measures it (and the route search too).
   */
  public static double calculateLineDistance(LatLng start, LatLng end) {
    float[] meters = new float[1];
    Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, meters);
    // The float distance from the array's first slot is widened to double.
    return meters[0];
  }

  /**
   * 90 gives "2 min", 3900 gives "1 h 5 min": minutes are rounded up, so a short ride never shows
   * 0.
   */
  public static String getFriendlyTime(int seconds) {
    // Adding 59 rounds up: 61 s gives 2 min, 0 gives 0 min and 3600 gives 1 h 0 min.
    int minutes = (seconds + 59) / 60;
    if (minutes < 60) return minutes + " min";
    return minutes / 60 + " h " + minutes % 60 + " min";
  }

  /**
   * Under a kilometre in metres ("850 m"), above it in kilometres with one decimal ("12.3 km").
   */
  public static String getFriendlyLength(int meters) {
    if (meters < 1000) return meters + " m";
    // Locale.US keeps the decimal point a dot; 1000 gives 1.0 km and 12345 gives 12.3 km.
    return String.format(java.util.Locale.US, "%.1f km", meters / 1000f);
  }
}
