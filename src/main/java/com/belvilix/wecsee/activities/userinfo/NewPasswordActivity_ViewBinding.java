/*
 * Binds NewPasswordActivity's toolbar, OK button and new-password field from its window and sends
 * OK clicks to onViewClicked. unbind clears the fields and removes that listener.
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

public class NewPasswordActivity_ViewBinding implements Unbinder {
  private NewPasswordActivity target;

  private View btnOkView;

  @UiThread
  public NewPasswordActivity_ViewBinding(NewPasswordActivity target) {
    // The decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPasswordActivity_ViewBinding(final NewPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves as field, click host and btnOkView.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_ok, "field 'btnSure'", Button.class);
    btnOkView = view;
    // Rapid repeat taps are dropped by the debouncing listener, so onViewClicked runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.etSurePassword = Utils.findRequiredViewAsType(source, R.id.et_sure_password, "field 'etSurePassword'", XEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPasswordActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnSure = null;
    target.etSurePassword = null;

    // Removes the listener so that later clicks cannot reach the activity after its fields are
    // cleared.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
