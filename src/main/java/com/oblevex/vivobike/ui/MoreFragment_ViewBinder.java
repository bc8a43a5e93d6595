/*
 * Creates a new MoreFragment_ViewBinding for each bind call and returns it as the Unbinder that
 * later releases those views.
 */
package com.oblevex.vivobike.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding that populates and later clears MoreFragment's views.
 */
public final class MoreFragment_ViewBinder implements ViewBinder<MoreFragment> {
  @Override
  public Unbinder bind(Finder finder, MoreFragment target, Object source) {
    return new MoreFragment_ViewBinding<>(target, finder, source);
  }
}
