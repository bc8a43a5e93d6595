/*
 * Fills NewMainActivity's layout, fragment container, bottom radio buttons and radio group fields
 * from views found by id. Clicks on the two bottom buttons are sent to the activity's
 * onViewClicked. Both clickable views are also kept here, so unbind can remove their listeners
 * after clearing the activity's fields. unbind clears target last, so a second call throws
 * IllegalStateException.
 */
package com.oblevex.vivobike.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.oblevex.vivobike.R;

public class NewMainActivity_ViewBinding<T extends NewMainActivity> implements Unbinder {
  protected T target;

  private View view2131296501;

  private View view2131296544;

  public NewMainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.newMainLayout = finder.findRequiredViewAsType(source, R.id.new_main_layout, "field 'newMainLayout'", LinearLayout.class);
    target.fragmentContainer = finder.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    // The main bottom button is looked up once and reused for the field cast, the saved reference
    // and the listener.
    View view = finder.findRequiredView(source, R.id.main_bottom_btn, "field 'mainBottomBtn' and method 'onViewClicked'");
    target.mainBottomBtn = finder.castView(view, R.id.main_bottom_btn, "field 'mainBottomBtn'", RadioButton.class);
    view2131296501 = view;
    // Both bottom buttons call the same onViewClicked, so the activity must branch on the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.more_bottom_btn, "field 'moreBottomBtn' and method 'onViewClicked'");
    target.moreBottomBtn = finder.castView(view, R.id.more_bottom_btn, "field 'moreBottomBtn'", RadioButton.class);
    view2131296544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mainBottomRg = finder.findRequiredViewAsType(source, R.id.main_bottom_rg, "field 'mainBottomRg'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newMainLayout = null;
    target.fragmentContainer = null;
    target.mainBottomBtn = null;
    target.moreBottomBtn = null;
    target.mainBottomRg = null;

    // Works through the saved views, because the activity's button fields are already null at this
    // point.
    view2131296501.setOnClickListener(null);
    view2131296501 = null;
    view2131296544.setOnClickListener(null);
    view2131296544 = null;

    this.target = null;
  }
}
