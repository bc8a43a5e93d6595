/*
 * Holds the shared name of the SharedPreferences file that MyApplication opens.
 */
package com.oblevex.vivobike.util;

/**
 * App-wide names: the SharedPreferences file, which is also the prefix of every broadcast action
 * that LFBluetootService sends.
 */
public class Constants {

  public static final String PREFERENCES_PREFENCE_NAME = "com.oblevex.vivobike";
}
