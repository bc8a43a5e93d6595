/*
 * Opens the app's private preferences in onCreate and keeps a static list of registered
 * activities.
 */
package com.oblevex.vivobike.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's preferences once for every screen and the Bluetooth service, and keeps the
 * activities that registered themselves.
 */
public class MyApplication extends Application {

  /**
   * Null until the application's onCreate has run.
   */
  public static SharedPreferences preferences;

  private static final List<Activity> activities = new ArrayList<>();

  @Override
  public void onCreate() {
    super.onCreate();
    preferences = getSharedPreferences(Constants.PREFERENCES_PREFENCE_NAME, Context.MODE_PRIVATE);
  }

  public static void addActivity(Activity activity) {
    // An equality check skips an activity that is already listed; the list keeps a strong
    // reference to each one.
    if (!activities.contains(activity)) activities.add(activity);
  }
}
