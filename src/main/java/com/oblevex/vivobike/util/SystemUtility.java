/*
 * Sets the status bar colour of a screen on Android versions that support it.
 */
package com.oblevex.vivobike.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window helpers shared by the screens.
 */
public class SystemUtility {

  /**
   * Colours the status bar with the given colour resource. Before Lollipop the bar can't be
   * coloured, so nothing changes there.
   */
  public static void setWindowStatusBarColor(Activity activity, int colorRes) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = activity.getWindow();
      // Without this flag the window does not draw the system bar background itself, and
      // setStatusBarColor has no visible effect.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      // ContextCompat resolves the resource id to a colour value.
      window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
  }
}
