/*
 * Answers yes-or-no questions about the device's GPS, cellular network, active data connection and
 * Wi-Fi, each time by fetching the matching system service from the given Context and reading one
 * flag. The methods are static, hold no state and can be called in any order. setGPSEnabled is the
 * only one that tries to change a setting, and it returns the state read back afterwards, not the
 * state it asked for.
 */
package com.oblevex.vivobike.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * A simple class with static methods to check the network connectivity of a device and the GPS
 */
public class AndroidNetworkUtility {

  /**
   * Check if GPS is enabled
   */
  public static boolean isGPSEnabled(Context context) {
    LocationManager lmLocation = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if (lmLocation.isProviderEnabled(LocationManager.GPS_PROVIDER)) return true;
    else return false;
  }

  /**
   * GPS Enable
   */
  public static boolean setGPSEnabled(Context context, boolean bEnable) {
    // Any exception thrown by the write, such as a SecurityException, makes the method return
    // false before the provider is checked.
    try {
      Settings.Secure.setLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER, bEnable);
    } catch (Exception e) {
      // 권한이 없는 경우...
      return false;
    }

    // The result comes from reading the provider again, so a write that returned normally but did
    // not take effect still yields the real current state.
    LocationManager lmLocation = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if (lmLocation.isProviderEnabled(LocationManager.GPS_PROVIDER)) return true;
    else return false;
  }

  /**
   * Check if a telephony network type is known
   */
  public static boolean isTelephonyEnabled(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // A missing service and NETWORK_TYPE_UNKNOWN both give false; this checks the reported radio
    // network type, not whether data can flow.
    if (tm != null && tm.getNetworkType() != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
      return true;
    }

    return false;
  }

  public static boolean isNetworkEnabled(Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager != null) {
      // Only the currently active network is checked. No active network, or one that exists but is
      // not connected, gives false.
      NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
      if (activeNetInfo != null) {
        if (activeNetInfo.isConnected())
          return true;
      }
    }
    return false;
  }


  public static boolean isWIFIEnabled(Context context) {
    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    // This reports whether the Wi-Fi radio is switched on, not whether it is connected to an
    // access point.
    return wifiManager.isWifiEnabled();
  }
}
