/*
 * Binds WiFiConnectActivity2's views in ButterKnife style. The constructor looks up each required
 * view under the given root, stores it in the activity's package-private fields, and routes btn_go
 * clicks through a debouncing listener to onViewClicked. unbind reverses this by clearing those
 * fields and the click listener.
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

public class WiFiConnectActivity2_ViewBinding implements Unbinder {
  private WiFiConnectActivity2 target;

  private View view7f090077;

  @UiThread
  public WiFiConnectActivity2_ViewBinding(WiFiConnectActivity2 target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WiFiConnectActivity2_ViewBinding(final WiFiConnectActivity2 target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail with an error naming the field when the layout lacks that id.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onViewClicked'");
    target.btnGo = Utils.castView(view, R.id.btn_go, "field 'btnGo'", Button.class);
    // Keeps the btn_go view so unbind can detach its listener after the activity field is cleared.
    view7f090077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivWiFiStatus = Utils.findRequiredViewAsType(source, R.id.iv_wifi_status, "field 'ivWiFiStatus'", ImageView.class);
    target.tvConfigWifiTip = Utils.findRequiredViewAsType(source, R.id.tv_config_wifi_tip, "field 'tvConfigWifiTip'", TextView.class);
    target.mErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'mErrorTip'", TextView.class);
    target.mImageViewType = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'mImageViewType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WiFiConnectActivity2 target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnGo = null;
    target.ivWiFiStatus = null;
    target.tvConfigWifiTip = null;
    target.mErrorTip = null;
    target.mImageViewType = null;

    view7f090077.setOnClickListener(null);
    view7f090077 = null;
  }
}
