/*
 * Attaches the views of a SettingActivity to its fields, sends clicks on ten of them to the
 * activity's onViewClicked(View), and undoes all of it in unbind. The constructor looks each view
 * up in the source through the Butter Knife Finder and casts it to the field's type. It also keeps
 * every clickable view in a private field of its own so unbind can detach its listener later. The
 * binding holds the target until unbind, which must run exactly once: it nulls the activity's view
 * fields, removes the listeners and drops the target.
 */
package com.oblevex.vivobike.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.oblevex.vivobike.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Kept so unbind can null the same activity's fields; it is set to null at the end of unbind,
   * and that is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each of these View fields holds one clickable view found in the constructor, only so unbind
   * can clear its listener; views without a listener are not kept here.
   */
  private View view2131296647;

  private View view2131296609;

  private View view2131296608;

  private View view2131296651;

  private View view2131296422;

  private View view2131296706;

  private View view2131296648;

  private View view2131296649;

  private View view2131296671;

  private View view2131296650;

  /**
   * The lookups run in a fixed order; if a required id is missing from the source or a view has
   * the wrong type, the Finder throws IllegalStateException and the later fields stay unbound.
   */
  public SettingActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string only feeds the Finder's error message when R.id.setting_per_btn is
    // absent, naming both the field and the click method that depend on this view.
    view = finder.findRequiredView(source, R.id.setting_per_btn, "field 'settingPerBtn' and method 'onViewClicked'");
    target.settingPerBtn = finder.castView(view, R.id.setting_per_btn, "field 'settingPerBtn'", ImageView.class);
    view2131296647 = view;
    // DebouncingOnClickListener drops any further click, on this or any other debounced view, that
    // arrives before the main thread runs its posted re-enable step, so a fast double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view passes itself as p0, so SettingActivity.onViewClicked tells the ten
        // sources apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call for views that need no
    // listener, so unbind only has to null the field.
    target.liner_startup = finder.findRequiredViewAsType(source, R.id.liner_startup, "field 'liner_startup'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.radio_zero_start, "field 'radio_zero_start' and method 'onViewClicked'");
    target.radio_zero_start = finder.castView(view, R.id.radio_zero_start, "field 'radio_zero_start'", RadioButton.class);
    view2131296609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radio_push_start, "field 'radio_push_start' and method 'onViewClicked'");
    target.radio_push_start = finder.castView(view, R.id.radio_push_start, "field 'radio_push_start'", RadioButton.class);
    view2131296608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.liner_walk_mode = finder.findRequiredViewAsType(source, R.id.liner_walk_mode, "field 'liner_walk_mode'", LinearLayout.class);
    // These three are bound as plain View with no cast, so a widget of any type with these ids
    // satisfies them.
    target.view_startup = finder.findRequiredView(source, R.id.view_startup, "field 'view_startup'");
    target.view_walk_mode = finder.findRequiredView(source, R.id.view_walk_mode, "field 'view_walk_mode'");
    target.view_light = finder.findRequiredView(source, R.id.view_light, "field 'view_light'");
    view = finder.findRequiredView(source, R.id.setting_walk_mode_btn, "field 'setting_walk_mode_btn' and method 'onViewClicked'");
    target.setting_walk_mode_btn = finder.castView(view, R.id.setting_walk_mode_btn, "field 'setting_walk_mode_btn'", ImageView.class);
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.liner_per = finder.findRequiredViewAsType(source, R.id.liner_per, "field 'liner_per'", LinearLayout.class);
    // A LinearLayout row becomes a click target here; setOnClickListener also marks a
    // non-clickable view as clickable.
    view = finder.findRequiredView(source, R.id.gear_setting, "field 'gearSetting' and method 'onViewClicked'");
    target.gearSetting = finder.castView(view, R.id.gear_setting, "field 'gearSetting'", LinearLayout.class);
    view2131296422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_bar_setting, "field 'topBarSetting' and method 'onViewClicked'");
    target.topBarSetting = finder.castView(view, R.id.top_bar_setting, "field 'topBarSetting'", ImageButton.class);
    view2131296706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topBarTitle = finder.findRequiredViewAsType(source, R.id.top_bar_title, "field 'topBarTitle'", TextView.class);
    // topBarSwitch is bound but gets no listener here, so taps on it do not reach onViewClicked
    // through this binding.
    target.topBarSwitch = finder.findRequiredViewAsType(source, R.id.top_bar_switch, "field 'topBarSwitch'", ImageButton.class);
    view = finder.findRequiredView(source, R.id.setting_setname, "field 'settingSetname' and method 'onViewClicked'");
    target.settingSetname = finder.castView(view, R.id.setting_setname, "field 'settingSetname'", LinearLayout.class);
    view2131296648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_setpwd, "field 'settingSetpwd' and method 'onViewClicked'");
    target.settingSetpwd = finder.castView(view, R.id.setting_setpwd, "field 'settingSetpwd'", LinearLayout.class);
    view2131296649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.startup_hint_btn, "field 'startupHintBtn' and method 'onViewClicked'");
    target.startupHintBtn = finder.castView(view, R.id.startup_hint_btn, "field 'startupHintBtn'", ImageView.class);
    view2131296671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_setsystem, "field 'settingSetsystem' and method 'onViewClicked'");
    target.settingSetsystem = finder.castView(view, R.id.setting_setsystem, "field 'settingSetsystem'", LinearLayout.class);
    view2131296650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guard against a second unbind, since the target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity no longer holds its views, and any later use of these fields in the
    // activity sees null.
    target.settingPerBtn = null;
    target.liner_startup = null;
    target.radio_zero_start = null;
    target.radio_push_start = null;
    target.liner_walk_mode = null;
    target.view_startup = null;
    target.view_walk_mode = null;
    target.view_light = null;
    target.setting_walk_mode_btn = null;
    target.liner_per = null;
    target.gearSetting = null;
    target.topBarSetting = null;
    target.topBarTitle = null;
    target.topBarSwitch = null;
    target.settingSetname = null;
    target.settingSetpwd = null;
    target.startupHintBtn = null;
    target.settingSetsystem = null;

    // Each listener captures target, so clearing them removes the views' path back to the
    // activity; the fields are still non-null here because only this method nulls them and it
    // cannot run twice.
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
    view2131296609.setOnClickListener(null);
    view2131296609 = null;
    view2131296608.setOnClickListener(null);
    view2131296608 = null;
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
    view2131296422.setOnClickListener(null);
    view2131296422 = null;
    view2131296706.setOnClickListener(null);
    view2131296706 = null;
    view2131296648.setOnClickListener(null);
    view2131296648 = null;
    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131296650.setOnClickListener(null);
    view2131296650 = null;

    this.target = null;
  }
}
