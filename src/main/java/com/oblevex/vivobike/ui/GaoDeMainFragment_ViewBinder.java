/*
 * Creates a GaoDeMainFragment_ViewBinding from the given fragment, finder and source and returns
 * it as the Unbinder for those bindings.
 */
package com.oblevex.vivobike.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GaoDeMainFragment_ViewBinder implements ViewBinder<GaoDeMainFragment> {
  @Override public Unbinder bind(Finder finder, GaoDeMainFragment target, Object source) {
    return new GaoDeMainFragment_ViewBinding<>(target, finder, source);
  }
}
