/*
 * Wires CheckInfoActivity's annotated fields to the views in its layout and routes clicks on the
 * settings and start buttons to onViewClicked. The constructor looks up each id in source through
 * finder, assigns the typed view to the target's field, and keeps the two clickable views so their
 * listeners can be removed later. unbind undoes all of it: it nulls every bound field, detaches
 * both listeners and drops the target, after which a second call throws.
 */
package com.oblevex.vivobike.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.oblevex.vivobike.R;
import com.oblevex.vivobike.util.RoundProgressBar;

public class CheckInfoActivity_ViewBinding<T extends CheckInfoActivity> implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a repeat call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener; it holds the same view as
   * target.topBarSetting.
   */
  private View topBarSettingView;

  private View checkStartBtnView;

  public CheckInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the id is missing or the view has the
    // wrong type. This view is both a field and a click source, so it is found once and then cast.
    view = finder.findRequiredView(source, R.id.top_bar_setting, "field 'topBarSetting' and method 'onViewClicked'");
    target.topBarSetting = finder.castView(view, R.id.top_bar_setting, "field 'topBarSetting'", ImageButton.class);
    topBarSettingView = view;
    // The debouncing listener ignores clicks that arrive in quick succession after one it has
    // handled, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields with no click handler use the single find-and-cast call.
    target.topBarTitle = finder.findRequiredViewAsType(source, R.id.top_bar_title, "field 'topBarTitle'", TextView.class);
    target.roundProgressBar = finder.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'roundProgressBar'", RoundProgressBar.class);
    target.checkPercentText = finder.findRequiredViewAsType(source, R.id.check_percent_text, "field 'checkPercentText'", TextView.class);
    view = finder.findRequiredView(source, R.id.check_start_btn, "field 'checkStartBtn' and method 'onViewClicked'");
    target.checkStartBtn = finder.castView(view, R.id.check_start_btn, "field 'checkStartBtn'", Button.class);
    checkStartBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivVivoCheck01 = finder.findRequiredViewAsType(source, R.id.iv_vivo_check01, "field 'ivVivoCheck01'", ImageView.class);
    target.ivVivoCheck02 = finder.findRequiredViewAsType(source, R.id.iv_vivo_check02, "field 'ivVivoCheck02'", ImageView.class);
    target.ivVivoCheck03 = finder.findRequiredViewAsType(source, R.id.iv_vivo_check03, "field 'ivVivoCheck03'", ImageView.class);
    target.ivVivoCheck04 = finder.findRequiredViewAsType(source, R.id.iv_vivo_check04, "field 'ivVivoCheck04'", ImageView.class);
    target.ivVivoCheck05 = finder.findRequiredViewAsType(source, R.id.iv_vivo_check05, "field 'ivVivoCheck05'", ImageView.class);
    target.ivVivoCheck06 = finder.findRequiredViewAsType(source, R.id.iv_vivo_check06, "field 'ivVivoCheck06'", ImageView.class);
    target.ivVivoCheck07 = finder.findRequiredViewAsType(source, R.id.iv_vivo_check07, "field 'ivVivoCheck07'", ImageView.class);
    target.ivVivoCheck08 = finder.findRequiredViewAsType(source, R.id.iv_vivo_check08, "field 'ivVivoCheck08'", ImageView.class);
    target.ivVivoCheck09 = finder.findRequiredViewAsType(source, R.id.iv_vivo_check09, "field 'ivVivoCheck09'", ImageView.class);
    target.ivVivoCheck10 = finder.findRequiredViewAsType(source, R.id.iv_vivo_check10, "field 'ivVivoCheck10'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topBarSetting = null;
    target.topBarTitle = null;
    target.roundProgressBar = null;
    target.checkPercentText = null;
    target.checkStartBtn = null;
    target.ivVivoCheck01 = null;
    target.ivVivoCheck02 = null;
    target.ivVivoCheck03 = null;
    target.ivVivoCheck04 = null;
    target.ivVivoCheck05 = null;
    target.ivVivoCheck06 = null;
    target.ivVivoCheck07 = null;
    target.ivVivoCheck08 = null;
    target.ivVivoCheck09 = null;
    target.ivVivoCheck10 = null;

    // Removing the listeners stops these views from calling into the activity after its bindings
    // are cleared.
    topBarSettingView.setOnClickListener(null);
    topBarSettingView = null;
    checkStartBtnView.setOnClickListener(null);
    checkStartBtnView = null;

    this.target = null;
  }
}
