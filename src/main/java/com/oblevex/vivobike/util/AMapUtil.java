package com.oblevex.vivobike.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Conversions and texts for the map screen.
 */
public class AMapUtil {

  private static final double EARTH_RADIUS_METERS = 6371000;

  public static LatLng convertToLatLng(LatLonPoint point) {
    return new LatLng(point.getLatitude(), point.getLongitude());
  }

  /**
   * Great-circle distance between two points, in metres.
   */
  public static double calculateLineDistance(LatLng start, LatLng end) {
    double lat1 = Math.toRadians(start.latitude);
    double lat2 = Math.toRadians(end.latitude);
    double dLat = lat2 - lat1;
    double dLng = Math.toRadians(end.longitude - start.longitude);
    double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
        + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
    return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(a)));
  }

  /**
   * 90 gives "2 min", 3900 gives "1 h 5 min": minutes are rounded up, so a short ride never shows
   * 0.
   */
  public static String getFriendlyTime(int seconds) {
    int minutes = (seconds + 59) / 60;
    if (minutes < 60) return minutes + " min";
    return minutes / 60 + " h " + minutes % 60 + " min";
  }

  /**
   * Under a kilometre in metres ("850 m"), above it in kilometres with one decimal ("12.3 km").
   */
  public static String getFriendlyLength(int meters) {
    if (meters < 1000) return meters + " m";
    return String.format(java.util.Locale.US, "%.1f km", meters / 1000f);
  }
}
