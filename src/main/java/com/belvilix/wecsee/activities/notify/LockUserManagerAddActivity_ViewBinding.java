/*
 * Wires LockUserManagerAddActivity's annotated fields and OK-button click to views found under a
 * root view, and clears them again. The short constructor uses the window's decor view as that
 * root. Unbind nulls every bound field and detaches the click listener, and it may be called only
 * once.
 */
package com.belvilix.wecsee.activities.notify;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;
import com.xw.repo.XEditText;

public class LockUserManagerAddActivity_ViewBinding implements Unbinder {
  private LockUserManagerAddActivity target;

  private View view7f09007b;

  @UiThread
  public LockUserManagerAddActivity_ViewBinding(LockUserManagerAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockUserManagerAddActivity_ViewBinding(final LockUserManagerAddActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the layout lacks the view or it has the wrong
    // type, rather than leaving a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etPrintName = Utils.findRequiredViewAsType(source, R.id.et_print_name, "field 'etPrintName'", XEditText.class);
    target.etPrintPassword = Utils.findRequiredViewAsType(source, R.id.et_print_password, "field 'etPrintPassword'", XEditText.class);
    target.etPrintUnlockPassword = Utils.findRequiredViewAsType(source, R.id.et_print_unlock_password, "field 'etPrintUnlockPassword'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.btn_ok, "field 'button'", Button.class);
    // The button view is kept so unbind can remove its listener.
    view7f09007b = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, then forwards to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LockUserManagerAddActivity target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etPrintName = null;
    target.etPrintPassword = null;
    target.etPrintUnlockPassword = null;
    target.button = null;

    // Removing the listener stops the button from calling into the activity after unbind.
    view7f09007b.setOnClickListener(null);
    view7f09007b = null;
  }
}
