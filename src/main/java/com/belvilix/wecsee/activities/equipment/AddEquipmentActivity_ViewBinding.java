/*
 * Connects AddEquipmentActivity's views by id. The toolbar and torch checkbox are found in the
 * given root view and assigned to the activity's fields. The checkbox and the manual-ID text both
 * forward clicks to onViewClicked through debouncing listeners, and unbind undoes all of this
 * once.
 */
package com.belvilix.wecsee.activities.equipment;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;

public class AddEquipmentActivity_ViewBinding implements Unbinder {
  private AddEquipmentActivity target;

  private View view2131296409;

  private View view2131297081;

  @UiThread
  public AddEquipmentActivity_ViewBinding(AddEquipmentActivity target) {
    // Uses the window's decor view as the root in which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddEquipmentActivity_ViewBinding(final AddEquipmentActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw with the quoted field description when an id is missing from
    // the layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.cb_hand_light, "field 'cbHandLight' and method 'onViewClicked'");
    target.cbHandLight = Utils.castView(view, R.id.cb_hand_light, "field 'cbHandLight'", CheckBox.class);
    // The view is kept so unbind can detach its click listener later.
    view2131296409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_print_id, "method 'onViewClicked'");
    view2131297081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddEquipmentActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.cbHandLight = null;

    view2131296409.setOnClickListener(null);
    view2131296409 = null;
    view2131297081.setOnClickListener(null);
    view2131297081 = null;
  }
}
