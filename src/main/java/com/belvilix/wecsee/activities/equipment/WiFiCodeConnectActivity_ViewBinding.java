/*
 * Connects WiFiCodeConnectActivity's toolbar, button and progress view to views found by id, and
 * wires the button to onViewClicked. The one-argument constructor searches the activity's decor
 * view. unbind clears the fields and detaches the click listener, and may run only once because a
 * second call throws.
 */
package com.belvilix.wecsee.activities.equipment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;
import com.belvilix.wecsee.common.CircleProgress;

public class WiFiCodeConnectActivity_ViewBinding implements Unbinder {
  private WiFiCodeConnectActivity target;

  /**
   * Kept so that unbind can still remove the click listener from the button after the activity's
   * field has been cleared.
   */
  private View btnGoView;

  @UiThread
  public WiFiCodeConnectActivity_ViewBinding(WiFiCodeConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WiFiCodeConnectActivity_ViewBinding(final WiFiCodeConnectActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onViewClicked'");
    target.btnGo = Utils.castView(view, R.id.btn_go, "field 'btnGo'", Button.class);
    btnGoView = view;
    // A debouncing listener drops clicks that come too soon after one already handled, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mCircleProgress = Utils.findRequiredViewAsType(source, R.id.cpv, "field 'mCircleProgress'", CircleProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WiFiCodeConnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind find null and throw.
    this.target = null;

    target.toolbar = null;
    target.btnGo = null;
    target.mCircleProgress = null;

    btnGoView.setOnClickListener(null);
    btnGoView = null;
  }
}
