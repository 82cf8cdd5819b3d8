/*
 * Binds ModifyPasswordActivity's toolbar, OK button and three password fields from its window and
 * routes OK clicks to onViewClicked; unbind reverses both. The button is kept in btnOkView so that
 * unbind can remove the listener installed here.
 */
package com.belvilix.wecsee.activities.userinfo;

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

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  private View btnOkView;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The button is looked up once as a plain View, so the same object serves as field, listener
    // host and btnOkView.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_ok, "field 'btnSure'", Button.class);
    btnOkView = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.etPrintOld = Utils.findRequiredViewAsType(source, R.id.et_print_old, "field 'etPrintOld'", XEditText.class);
    target.etPrintPassword = Utils.findRequiredViewAsType(source, R.id.et_print_password, "field 'etPrintPassword'", XEditText.class);
    target.etSurePassword = Utils.findRequiredViewAsType(source, R.id.et_sure_password, "field 'etSurePassword'", XEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnSure = null;
    target.etPrintOld = null;
    target.etPrintPassword = null;
    target.etSurePassword = null;

    // Removing the listener stops later clicks from calling into the activity after its fields are
    // cleared.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
