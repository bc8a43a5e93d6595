/*
 * Binds MainFragment's views by delegating entirely to the parent binding, so the fragment gets
 * the same field setup and teardown as GaoDeMainFragment.
 */
package com.oblevex.vivobike.ui;

import butterknife.internal.Finder;

/**
 * MainFragment adds no views of its own, so its binding is GaoDeMainFragment's.
 */
public class MainFragment_ViewBinding<T extends MainFragment> extends GaoDeMainFragment_ViewBinding<T> {
  public MainFragment_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);
  }
}
