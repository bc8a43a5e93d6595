/*
 * Butter Knife entry point for gearSettingActivity: bind passes the finder, activity and source to
 * a new gearSettingActivity_ViewBinding and returns it as the Unbinder.
 */
package com.oblevex.vivobike.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class gearSettingActivity_ViewBinder implements ViewBinder<gearSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, gearSettingActivity target, Object source) {
    return new gearSettingActivity_ViewBinding<>(target, finder, source);
  }
}
