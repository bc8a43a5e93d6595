/*
 * Wires a MoreFragment's view fields to views found through a Finder and routes clicks on the
 * share and version-info layouts to the fragment's onViewClicked, then undoes all of it in unbind.
 * The constructor resolves each required view by id and casts it to the field's type. It keeps the
 * two clickable views in its own fields so unbind can detach their listeners later. unbind clears
 * target last, so a second call finds it null and throws IllegalStateException.
 */
package com.oblevex.vivobike.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.oblevex.vivobike.R;

public class MoreFragment_ViewBinding<T extends MoreFragment> implements Unbinder {
  /**
   * The fragment whose fields get filled; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Holds the share layout so unbind can remove its listener after the fragment's own field has
   * been nulled.
   */
  private View view2131296482;

  private View view2131296483;

  public MoreFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.moreDistanceTraveledText = finder.findRequiredViewAsType(source, R.id.more_distance_traveled_text, "field 'moreDistanceTraveledText'", TextView.class);
    target.moreDistanceTraveled = finder.findRequiredViewAsType(source, R.id.more_distance_traveled, "field 'moreDistanceTraveled'", TextView.class);
    target.moreTopSpeedText = finder.findRequiredViewAsType(source, R.id.more_top_speed_text, "field 'moreTopSpeedText'", TextView.class);
    target.moreTopSpeed = finder.findRequiredViewAsType(source, R.id.more_top_speed, "field 'moreTopSpeed'", TextView.class);
    // Fetched as a plain View first so the same object can be cast into the field and also given a
    // listener; the description names both uses for the Finder's error text.
    View view = finder.findRequiredView(source, R.id.liner_more_share, "field 'linerMoreShare' and method 'onViewClicked'");
    target.linerMoreShare = finder.castView(view, R.id.liner_more_share, "field 'linerMoreShare'", LinearLayout.class);
    view2131296482 = view;
    // Both clickable layouts call the same onViewClicked, so the fragment must tell them apart by
    // the clicked view's id. DebouncingOnClickListener filters rapid repeat taps before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.liner_more_version_info, "field 'linerMoreVersionInfo' and method 'onViewClicked'");
    target.linerMoreVersionInfo = finder.castView(view, R.id.liner_more_version_info, "field 'linerMoreVersionInfo'", LinearLayout.class);
    view2131296483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.topBarSetting = finder.findRequiredViewAsType(source, R.id.top_bar_setting, "field 'topBarSetting'", ImageButton.class);
    target.topBarTitle = finder.findRequiredViewAsType(source, R.id.top_bar_title, "field 'topBarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.moreDistanceTraveledText = null;
    target.moreDistanceTraveled = null;
    target.moreTopSpeedText = null;
    target.moreTopSpeed = null;
    target.linerMoreShare = null;
    target.linerMoreVersionInfo = null;
    target.topBarSetting = null;
    target.topBarTitle = null;

    // Listeners are detached through the saved views, because the fragment fields were nulled just
    // above.
    view2131296482.setOnClickListener(null);
    view2131296482 = null;
    view2131296483.setOnClickListener(null);
    view2131296483 = null;

    this.target = null;
  }
}
