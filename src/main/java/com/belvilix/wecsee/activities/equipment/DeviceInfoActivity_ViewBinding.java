/*
 * Binds DeviceInfoActivity's views to its fields and sends clicks on seven views to
 * target.onViewClicked, using ButterKnife's Utils lookups and DebouncingOnClickListener. The
 * constructor runs every lookup against one root view, so the activity's content must already be
 * set; a missing id or wrong type makes the Utils call throw, naming the field or method from its
 * description string. unbind reverses the binding by clearing the target's fields, detaching every
 * listener and dropping the held views, and it may run only once.
 */
package com.belvilix.wecsee.activities.equipment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null and uses that null to detect a second unbind.
   */
  private DeviceInfoActivity target;

  /**
   * Views that carry click listeners are kept here, apart from the target's fields, so unbind can
   * detach them; of these, only btn_delete is also stored on the target.
   */
  private View btnDeleteView;

  private View rlDeviceView;

  private View icvWifiView;

  private View icvWifi02View;

  private View icvLockView;

  private View icvCheckUserView;

  private View icvShareDeviceView;

  @UiThread
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole window, including the
    // toolbar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvDevecieName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDevecieName'", TextView.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", TextView.class);
    btnDeleteView = view;
    // Debouncing drops a rapid repeat click, so a double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llWifiConfig = Utils.findRequiredViewAsType(source, R.id.ll_wifi_config, "field 'llWifiConfig'", LinearLayout.class);
    target.llQueryUser = Utils.findRequiredViewAsType(source, R.id.ll_query_user, "field 'llQueryUser'", LinearLayout.class);
    target.llShareUser = Utils.findRequiredViewAsType(source, R.id.ll_share_user, "field 'llShareUser'", LinearLayout.class);
    // rl_device gets a listener but no target field, so the activity can tell it apart only by the
    // view id passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_device, "method 'onViewClicked'");
    rlDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icv_wifi, "method 'onViewClicked'");
    icvWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icv_wifi02, "method 'onViewClicked'");
    icvWifi02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icv_lock, "method 'onViewClicked'");
    icvLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icv_check_user, "method 'onViewClicked'");
    icvCheckUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icv_share_device, "method 'onViewClicked'");
    icvShareDeviceView = view;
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
    DeviceInfoActivity target = this.target;
    // The null check comes before any clearing, so a second call throws without touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvDevecieName = null;
    target.tvDeviceId = null;
    target.btnDelete = null;
    target.llWifiConfig = null;
    target.llQueryUser = null;
    target.llShareUser = null;

    // The anonymous listeners capture the target, so detaching them stops the views from keeping
    // the activity reachable after unbind.
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    rlDeviceView.setOnClickListener(null);
    rlDeviceView = null;
    icvWifiView.setOnClickListener(null);
    icvWifiView = null;
    icvWifi02View.setOnClickListener(null);
    icvWifi02View = null;
    icvLockView.setOnClickListener(null);
    icvLockView = null;
    icvCheckUserView.setOnClickListener(null);
    icvCheckUserView = null;
    icvShareDeviceView.setOnClickListener(null);
    icvShareDeviceView = null;
  }
}
