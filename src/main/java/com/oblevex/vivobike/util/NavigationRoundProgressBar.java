/*
 * Adds nothing to RoundProgressBar; it only gives the layout a separate class with the same
 * drawing and clamping.
 */
package com.oblevex.vivobike.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The speed ring of the map panel: the same ring as the dashboard's.
 */
public class NavigationRoundProgressBar extends RoundProgressBar {

  public NavigationRoundProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
