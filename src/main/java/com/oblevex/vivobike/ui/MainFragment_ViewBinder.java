/*
 * Lets Butter Knife bind a MainFragment: bind builds a MainFragment_ViewBinding, which does the
 * lookups and serves as the returned Unbinder.
 */
package com.oblevex.vivobike.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainFragment_ViewBinder implements ViewBinder<MainFragment> {
  @Override
  public Unbinder bind(Finder finder, MainFragment target, Object source) {
    return new MainFragment_ViewBinding<>(target, finder, source);
  }
}
