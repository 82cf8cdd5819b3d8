/*
 * Binds WiFiConnectActivity's views from a root view. The toolbar, button, Wi-Fi status image and
 * tip text are found by id and cast to their types, and each lookup is required to succeed. A
 * debouncing click listener on the button forwards clicks to onViewClicked. unbind clears all four
 * fields and the listener, and a second call throws IllegalStateException.
 */
package com.belvilix.wecsee.activities.equipment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;

public class WiFiConnectActivity_ViewBinding implements Unbinder {
  private WiFiConnectActivity target;

  private View viewBtnGo;

  @UiThread
  public WiFiConnectActivity_ViewBinding(WiFiConnectActivity target) {
    // The window decor view serves as the root, so this must run after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WiFiConnectActivity_ViewBinding(final WiFiConnectActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // The description string names the field and the click method that need this view.
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onViewClicked'");
    target.btnGo = Utils.castView(view, R.id.btn_go, "field 'btnGo'", Button.class);
    // Kept only so unbind can remove the button's click listener.
    viewBtnGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivWiFiStatus = Utils.findRequiredViewAsType(source, R.id.iv_wifi_status, "field 'ivWiFiStatus'", ImageView.class);
    target.tvConfigWifiTip = Utils.findRequiredViewAsType(source, R.id.tv_config_wifi_tip, "field 'tvConfigWifiTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WiFiConnectActivity target = this.target;
    // Bindings can be cleared only once; a repeat call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnGo = null;
    target.ivWiFiStatus = null;
    target.tvConfigWifiTip = null;

    // Removing the listener drops the listener's reference to the activity.
    viewBtnGo.setOnClickListener(null);
    viewBtnGo = null;
  }
}
