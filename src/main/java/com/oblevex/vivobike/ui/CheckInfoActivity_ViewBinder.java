/*
 * Hands the target activity, finder and source to a new CheckInfoActivity_ViewBinding, which binds
 * the views at once and is returned as the Unbinder.
 */
package com.oblevex.vivobike.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CheckInfoActivity_ViewBinder implements ViewBinder<CheckInfoActivity> {
  @Override public Unbinder bind(Finder finder, CheckInfoActivity target, Object source) {
    return new CheckInfoActivity_ViewBinding<>(target, finder, source);
  }
}
