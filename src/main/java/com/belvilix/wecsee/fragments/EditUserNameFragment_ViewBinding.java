/*
 * Binds the toolbar, name field and OK button of EditUserNameFragment's layout into its fields,
 * and sends OK-button clicks to the fragment's no-argument onViewClicked(), which starts the name
 * check. The constructor finds each view by id and casts it; unbind clears the fields and the
 * listener and throws if called again.
 */
package com.belvilix.wecsee.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;

public class EditUserNameFragment_ViewBinding implements Unbinder {
  private EditUserNameFragment target;

  /**
   * Kept so unbind can remove the listener once target.mBtn_OK has been nulled.
   */
  private View btnOkView;

  @UiThread
  public EditUserNameFragment_ViewBinding(final EditUserNameFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_info, "field 'mEtName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtn_OK' and method 'onViewClicked'");
    target.mBtn_OK = Utils.castView(view, R.id.btn_ok, "field 'mBtn_OK'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no parameter, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw at the guard above.
    this.target = null;

    target.toolbar = null;
    target.mEtName = null;
    target.mBtn_OK = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
