package com.oblevex.vivobike.ui;

/**
 * The main tab of NewMainActivity: the dashboard and map of GaoDeMainFragment, bound through
 * MainFragment_ViewBinder.
 */
public class MainFragment extends GaoDeMainFragment {
}
