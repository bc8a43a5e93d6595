/*
 * Connects a GaoDeMainFragment to the views of its layout and later disconnects it. The
 * constructor looks up each view id in source through Butter Knife's Finder, checks the view's
 * type and stores it in a fragment field. For fourteen of the views it also installs a click
 * listener that forwards to the fragment's single onViewClicked(View). Each of those fourteen
 * views is also kept in a private field of this class, because unbind needs them to remove the
 * listeners. unbind nulls the 49 fragment fields, detaches every listener and clears target, and
 * it may run only once per binding.
 */
package com.oblevex.vivobike.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.oblevex.vivobike.R;
import com.oblevex.vivobike.util.NavigationRoundProgressBar;
import com.oblevex.vivobike.util.RoundProgressBar;

/**
 * T is bounded by GaoDeMainFragment, so this binding accepts that fragment or any subclass of it.
 * Every fragment field written below must be accessible from this package.
 */
public class GaoDeMainFragment_ViewBinding<T extends GaoDeMainFragment> implements Unbinder {
  /**
   * The fragment being bound. It is set by the constructor and reset to null as the last step of
   * unbind, so null here means the bindings are already cleared.
   */
  protected T target;

  /**
   * Holds the top_bar_setting_main view only so unbind can remove its listener. Each of the other
   * view fields below plays the same role for one other clickable view.
   */
  private View view2131296707;

  private View view2131296709;

  private View view2131296497;

  private View view2131296586;

  private View view2131296629;

  private View view2131296663;

  private View view2131296375;

  private View view2131296503;

  private View view2131296498;

  private View view2131296505;

  private View view2131296508;

  private View view2131296507;

  private View view2131296494;

  private View view2131296601;

  /**
   * Precondition: source must contain every id used below, with the expected type. Otherwise a
   * Finder call throws partway through, and the fragment keeps only the fields assigned before
   * that point.
   */
  public GaoDeMainFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Clickable views take two steps: findRequiredView returns a plain View, which can then be
    // cast into the field and also given a listener. The quoted text names the field and method in
    // the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.top_bar_setting_main, "field 'topBarSettingMain' and method 'onViewClicked'");
    target.topBarSettingMain = finder.castView(view, R.id.top_bar_setting_main, "field 'topBarSettingMain'", ImageButton.class);
    view2131296707 = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession before
    // passing one on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same onViewClicked with the clicked view,
        // so the fragment must tell the fourteen views apart by the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_bar_switch_main, "field 'topBarSwitchMain' and method 'onViewClicked'");
    target.topBarSwitchMain = finder.castView(view, R.id.top_bar_switch_main, "field 'topBarSwitchMain'", ImageButton.class);
    view2131296709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call and keeps no extra reference here.
    target.imageView1 = finder.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    view = finder.findRequiredView(source, R.id.main_arrow_down_btn, "field 'main_arrow_down_btn' and method 'onViewClicked'");
    // main_arrow_down_btn is a RelativeLayout, not a button. Setting a click listener on it makes
    // the whole container clickable.
    target.main_arrow_down_btn = finder.castView(view, R.id.main_arrow_down_btn, "field 'main_arrow_down_btn'", RelativeLayout.class);
    view2131296497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.main_speed = finder.findRequiredViewAsType(source, R.id.main_speed, "field 'main_speed'", TextView.class);
    target.main_speed_per = finder.findRequiredViewAsType(source, R.id.main_speed_per, "field 'main_speed_per'", TextView.class);
    // RoundProgressBar is an app class, so the layout element at this id must be that class or a
    // subclass for the cast to pass.
    target.roundProgressBar = finder.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'roundProgressBar'", RoundProgressBar.class);
    target.main_trip = finder.findRequiredViewAsType(source, R.id.main_trip, "field 'main_trip'", TextView.class);
    target.main_odo = finder.findRequiredViewAsType(source, R.id.main_odo, "field 'main_odo'", TextView.class);
    view = finder.findRequiredView(source, R.id.open_left_btn, "field 'open_left_btn' and method 'onViewClicked'");
    target.open_left_btn = finder.castView(view, R.id.open_left_btn, "field 'open_left_btn'", ImageView.class);
    view2131296586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_btn, "field 'search_btn' and method 'onViewClicked'");
    // search_btn is a TextView that acts as a button only through the listener installed below.
    target.search_btn = finder.castView(view, R.id.search_btn, "field 'search_btn'", TextView.class);
    view2131296629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.speak_search_btn, "field 'speak_search_btn' and method 'onViewClicked'");
    target.speak_search_btn = finder.castView(view, R.id.speak_search_btn, "field 'speak_search_btn'", ImageView.class);
    view2131296663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dashboard_search_bar = finder.findRequiredViewAsType(source, R.id.dashboard_search_bar, "field 'dashboard_search_bar'", LinearLayout.class);
    // map_roundProgressBar has its own type, NavigationRoundProgressBar, and is a different view
    // from roundProgressBar.
    target.map_roundProgressBar = finder.findRequiredViewAsType(source, R.id.map_roundProgressBar, "field 'map_roundProgressBar'", NavigationRoundProgressBar.class);
    view = finder.findRequiredView(source, R.id.dash_speak_btn, "field 'dash_speak_btn' and method 'onViewClicked'");
    target.dash_speak_btn = finder.castView(view, R.id.dash_speak_btn, "field 'dash_speak_btn'", ImageView.class);
    view2131296375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_camera_state, "field 'main_camera_state' and method 'onViewClicked'");
    target.main_camera_state = finder.castView(view, R.id.main_camera_state, "field 'main_camera_state'", ImageView.class);
    view2131296503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.map_main_speed = finder.findRequiredViewAsType(source, R.id.map_main_speed, "field 'map_main_speed'", TextView.class);
    target.map_speed_per = finder.findRequiredViewAsType(source, R.id.map_speed_per, "field 'map_speed_per'", TextView.class);
    target.main_battery = finder.findRequiredViewAsType(source, R.id.main_battery, "field 'main_battery'", ImageView.class);
    target.main_remaining = finder.findRequiredViewAsType(source, R.id.main_remaining, "field 'main_remaining'", TextView.class);
    target.main_to_arrival_text = finder.findRequiredViewAsType(source, R.id.main_to_arrival_text, "field 'main_to_arrival_text'", TextView.class);
    target.map_trip = finder.findRequiredViewAsType(source, R.id.map_trip, "field 'map_trip'", TextView.class);
    target.main_eta_text = finder.findRequiredViewAsType(source, R.id.main_eta_text, "field 'main_eta_text'", TextView.class);
    target.map_odo = finder.findRequiredViewAsType(source, R.id.map_odo, "field 'map_odo'", TextView.class);
    view = finder.findRequiredView(source, R.id.main_arrow_up_btn, "field 'main_arrow_up_btn' and method 'onViewClicked'");
    target.main_arrow_up_btn = finder.castView(view, R.id.main_arrow_up_btn, "field 'main_arrow_up_btn'", RelativeLayout.class);
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.frame_layout_dash = finder.findRequiredViewAsType(source, R.id.frame_layout_dash, "field 'frame_layout_dash'", FrameLayout.class);
    target.map_framelayout = finder.findRequiredViewAsType(source, R.id.map_framelayout, "field 'map_framelayout'", FrameLayout.class);
    view = finder.findRequiredView(source, R.id.main_headlight_btn, "field 'main_headlight_btn' and method 'onViewClicked'");
    target.main_headlight_btn = finder.castView(view, R.id.main_headlight_btn, "field 'main_headlight_btn'", ImageView.class);
    view2131296505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_mode_btn, "field 'main_mode_btn' and method 'onViewClicked'");
    target.main_mode_btn = finder.castView(view, R.id.main_mode_btn, "field 'main_mode_btn'", ImageView.class);
    view2131296508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.main_modes_text = finder.findRequiredViewAsType(source, R.id.main_modes_text, "field 'main_modes_text'", TextView.class);
    target.main_trip_per = finder.findRequiredViewAsType(source, R.id.main_trip_per, "field 'main_trip_per'", TextView.class);
    target.main_odo_per = finder.findRequiredViewAsType(source, R.id.main_odo_per, "field 'main_odo_per'", TextView.class);
    target.map_hide_touch = finder.findRequiredViewAsType(source, R.id.map_hide_touch, "field 'map_hide_touch'", ImageView.class);
    target.map_show_touch = finder.findRequiredViewAsType(source, R.id.map_show_touch, "field 'map_show_touch'", ImageView.class);
    target.liner_headlight = finder.findRequiredViewAsType(source, R.id.liner_headlight, "field 'liner_headlight'", LinearLayout.class);
    target.liner_lock = finder.findRequiredViewAsType(source, R.id.liner_lock, "field 'liner_lock'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.main_lock_btn, "field 'main_lock_btn' and method 'onViewClicked'");
    target.main_lock_btn = finder.castView(view, R.id.main_lock_btn, "field 'main_lock_btn'", ImageView.class);
    view2131296507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lock_text = finder.findRequiredViewAsType(source, R.id.lock_text, "field 'lock_text'", TextView.class);
    // Both relate_google_map and relate_gao_de are required, so the layout must contain both
    // containers. A layout with only one of them fails here.
    target.relate_google_map = finder.findRequiredViewAsType(source, R.id.relate_google_map, "field 'relate_google_map'", RelativeLayout.class);
    target.relate_gao_de = finder.findRequiredViewAsType(source, R.id.relate_gao_de, "field 'relate_gao_de'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.location_btn, "field 'location_btn' and method 'onViewClicked'");
    target.location_btn = finder.castView(view, R.id.location_btn, "field 'location_btn'", ImageView.class);
    view2131296494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.liner_mode = finder.findRequiredViewAsType(source, R.id.liner_mode, "field 'liner_mode'", LinearLayout.class);
    // relate_connecting_layout and relate_connected_layout are separate required containers, each
    // followed by a text view bound right after it.
    target.relate_connecting_layout = finder.findRequiredViewAsType(source, R.id.relate_connecting_layout, "field 'relate_connecting_layout'", RelativeLayout.class);
    target.connecting_text = finder.findRequiredViewAsType(source, R.id.connecting_text, "field 'connecting_text'", TextView.class);
    target.relate_connected_layout = finder.findRequiredViewAsType(source, R.id.relate_connected_layout, "field 'relate_connected_layout'", RelativeLayout.class);
    target.blue_disconnect_text = finder.findRequiredViewAsType(source, R.id.blue_disconnect_text, "field 'blue_disconnect_text'", TextView.class);
    // layout_flipper is bound as a FrameLayout even though its name, like mapFlipper's, ends in
    // Flipper and mapFlipper is a ViewFlipper. The layout element must match the FrameLayout type or
    // castView fails.
    target.layout_flipper = finder.findRequiredViewAsType(source, R.id.layout_flipper, "field 'layout_flipper'", FrameLayout.class);
    // The id map_flipper differs from the field name mapFlipper, and the quoted text uses the
    // field name, so an error message points to the field rather than the id.
    target.mapFlipper = finder.findRequiredViewAsType(source, R.id.map_flipper, "field 'mapFlipper'", ViewFlipper.class);
    view = finder.findRequiredView(source, R.id.power_switch, "field 'power_switch' and method 'onViewClicked'");
    // power_switch gets the fourteenth and last listener, matching the fourteen view fields that
    // unbind clears.
    target.power_switch = finder.castView(view, R.id.power_switch, "field 'power_switch'", ImageView.class);
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds null here and throws before touching any view or listener.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's view fields stops the fragment from holding on to views after unbind.
    // Fragment code that reads them afterwards sees null.
    target.topBarSettingMain = null;
    target.topBarSwitchMain = null;
    target.imageView1 = null;
    target.main_arrow_down_btn = null;
    target.main_speed = null;
    target.main_speed_per = null;
    target.roundProgressBar = null;
    target.main_trip = null;
    target.main_odo = null;
    target.open_left_btn = null;
    target.search_btn = null;
    target.speak_search_btn = null;
    target.dashboard_search_bar = null;
    target.map_roundProgressBar = null;
    target.dash_speak_btn = null;
    target.main_camera_state = null;
    target.map_main_speed = null;
    target.map_speed_per = null;
    target.main_battery = null;
    target.main_remaining = null;
    target.main_to_arrival_text = null;
    target.map_trip = null;
    target.main_eta_text = null;
    target.map_odo = null;
    target.main_arrow_up_btn = null;
    target.frame_layout_dash = null;
    target.map_framelayout = null;
    target.main_headlight_btn = null;
    target.main_mode_btn = null;
    target.main_modes_text = null;
    target.main_trip_per = null;
    target.main_odo_per = null;
    target.map_hide_touch = null;
    target.map_show_touch = null;
    target.liner_headlight = null;
    target.liner_lock = null;
    target.main_lock_btn = null;
    target.lock_text = null;
    target.relate_google_map = null;
    target.relate_gao_de = null;
    target.location_btn = null;
    target.liner_mode = null;
    target.relate_connecting_layout = null;
    target.connecting_text = null;
    target.relate_connected_layout = null;
    target.blue_disconnect_text = null;
    target.layout_flipper = null;
    target.mapFlipper = null;
    target.power_switch = null;

    // Removing each listener drops the anonymous listener, which captures target, so the views no
    // longer keep the fragment reachable. The field is then nulled so this binding releases the
    // view as well.
    view2131296707.setOnClickListener(null);
    view2131296707 = null;
    view2131296709.setOnClickListener(null);
    view2131296709 = null;
    view2131296497.setOnClickListener(null);
    view2131296497 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131296503.setOnClickListener(null);
    view2131296503 = null;
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296505.setOnClickListener(null);
    view2131296505 = null;
    view2131296508.setOnClickListener(null);
    view2131296508 = null;
    view2131296507.setOnClickListener(null);
    view2131296507 = null;
    view2131296494.setOnClickListener(null);
    view2131296494 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;

    // This is cleared last, after all views are released, and it is what makes a repeated unbind
    // call fail at the null check.
    this.target = null;
  }
}
