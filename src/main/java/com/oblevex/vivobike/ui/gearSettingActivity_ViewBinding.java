/*
 * Connects the gear settings screen's view fields to views found by id, and sends clicks on the
 * top-bar settings button to the activity's onClick. The constructor looks up each required view
 * through the ButterKnife Finder, casts it to the field's declared type and stores it on the
 * target. unbind reverses this by nulling every field and detaching the click listener. The
 * binding keeps the target and the settings button view so that unbind can reach them, and unbind
 * may succeed only once.
 */
package com.oblevex.vivobike.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.oblevex.vivobike.R;

public class gearSettingActivity_ViewBinding<T extends gearSettingActivity> implements Unbinder {
  /**
   * Held so that unbind can clear the activity's fields; it is set to null by unbind, which marks
   * this binding as spent.
   */
  protected T target;

  /**
   * Kept apart from the target's field because unbind nulls that field before it removes the
   * listener, and the listener must come off this same view.
   */
  private View topBarSettingView;

  public gearSettingActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description names both a field and a method because this one view feeds a field and a
    // click handler; the Finder uses the text in the error it raises when the id is absent from
    // the source.
    view = finder.findRequiredView(source, R.id.top_bar_setting, "field 'topBarSetting' and method 'onClick'");
    target.topBarSetting = finder.castView(view, R.id.top_bar_setting, "field 'topBarSetting'", ImageButton.class);
    topBarSettingView = view;
    // ButterKnife's debouncing listener filters rapid repeated taps, so a quick double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The final constructor parameter is captured here, and the clicked view is not passed on.
        target.onClick();
      }
    });
    // The remaining views are found and cast in one step and get no listeners. Each of the three
    // gears has an icon, a seek bar, a value text and a unit label, but gear 1 has only a max
    // label while gears 2 and 3 have both min and max.
    target.topBarTitle = finder.findRequiredViewAsType(source, R.id.top_bar_title, "field 'topBarTitle'", TextView.class);
    target.topBarSwitch = finder.findRequiredViewAsType(source, R.id.top_bar_switch, "field 'topBarSwitch'", ImageButton.class);
    target.ivGear01 = finder.findRequiredViewAsType(source, R.id.iv_gear01, "field 'ivGear01'", ImageView.class);
    target.beginnerSb = finder.findRequiredViewAsType(source, R.id.beginner_sb, "field 'beginnerSb'", SeekBar.class);
    target.beginnerValue = finder.findRequiredViewAsType(source, R.id.beginner_value, "field 'beginnerValue'", TextView.class);
    target.ivGear02 = finder.findRequiredViewAsType(source, R.id.iv_gear02, "field 'ivGear02'", ImageView.class);
    target.intermediateSb = finder.findRequiredViewAsType(source, R.id.intermediate_sb, "field 'intermediateSb'", SeekBar.class);
    target.intermediateValue = finder.findRequiredViewAsType(source, R.id.intermediate_value, "field 'intermediateValue'", TextView.class);
    target.ivGear03 = finder.findRequiredViewAsType(source, R.id.iv_gear03, "field 'ivGear03'", ImageView.class);
    target.advancedSb = finder.findRequiredViewAsType(source, R.id.advanced_sb, "field 'advancedSb'", SeekBar.class);
    target.advancedValue = finder.findRequiredViewAsType(source, R.id.advanced_value, "field 'advancedValue'", TextView.class);
    target.gear01Unit = finder.findRequiredViewAsType(source, R.id.gear01Unit, "field 'gear01Unit'", TextView.class);
    target.gear02Unit = finder.findRequiredViewAsType(source, R.id.gear02Unit, "field 'gear02Unit'", TextView.class);
    target.gear03Unit = finder.findRequiredViewAsType(source, R.id.gear03Unit, "field 'gear03Unit'", TextView.class);
    target.gear01max = finder.findRequiredViewAsType(source, R.id.gear01max, "field 'gear01max'", TextView.class);
    target.gear02min = finder.findRequiredViewAsType(source, R.id.gear02min, "field 'gear02min'", TextView.class);
    target.gear02max = finder.findRequiredViewAsType(source, R.id.gear02max, "field 'gear02max'", TextView.class);
    target.gear03min = finder.findRequiredViewAsType(source, R.id.gear03min, "field 'gear03min'", TextView.class);
    target.gear03max = finder.findRequiredViewAsType(source, R.id.gear03max, "field 'gear03max'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of failing later on the already-null button view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topBarSetting = null;
    target.topBarTitle = null;
    target.topBarSwitch = null;
    target.ivGear01 = null;
    target.beginnerSb = null;
    target.beginnerValue = null;
    target.ivGear02 = null;
    target.intermediateSb = null;
    target.intermediateValue = null;
    target.ivGear03 = null;
    target.advancedSb = null;
    target.advancedValue = null;
    target.gear01Unit = null;
    target.gear02Unit = null;
    target.gear03Unit = null;
    target.gear01max = null;
    target.gear02min = null;
    target.gear02max = null;
    target.gear03min = null;
    target.gear03max = null;

    // Removing the listener drops the anonymous listener's reference to the target, so the
    // activity is no longer reachable through the view.
    topBarSettingView.setOnClickListener(null);
    topBarSettingView = null;

    // Clearing the target last makes any later unbind call fail at the check above.
    this.target = null;
  }
}
