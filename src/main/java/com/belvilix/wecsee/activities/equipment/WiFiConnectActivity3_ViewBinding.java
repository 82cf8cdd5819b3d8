/*
 * Binds WiFiConnectActivity3's views from a root view. The toolbar, button, progress ring and
 * message text are found by id and cast to their types, and each lookup is required to succeed.
 * Button clicks go through a debouncing listener to onViewClicked. unbind clears those fields and
 * the click listener, and it can run only once.
 */
package com.belvilix.wecsee.activities.equipment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;
import com.belvilix.wecsee.common.CircleProgress;

public class WiFiConnectActivity3_ViewBinding implements Unbinder {
  private WiFiConnectActivity3 target;

  private View viewBtnGo;

  @UiThread
  public WiFiConnectActivity3_ViewBinding(WiFiConnectActivity3 target) {
    // Uses the activity's window decor view as the root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WiFiConnectActivity3_ViewBinding(final WiFiConnectActivity3 target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // The description string names both the field and the click method that depend on this view.
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onViewClicked'");
    target.btnGo = Utils.castView(view, R.id.btn_go, "field 'btnGo'", Button.class);
    // Keeps the button so unbind can detach its listener after the target's fields are cleared.
    viewBtnGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.cpv = Utils.findRequiredViewAsType(source, R.id.cpv, "field 'cpv'", CircleProgress.class);
    target.mNotifacat = Utils.findRequiredViewAsType(source, R.id.mesNotificat, "field 'mNotifacat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WiFiConnectActivity3 target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnGo = null;
    target.cpv = null;
    target.mNotifacat = null;

    // Detaching the listener stops the lambda from holding the activity through the view.
    viewBtnGo.setOnClickListener(null);
    viewBtnGo = null;
  }
}
