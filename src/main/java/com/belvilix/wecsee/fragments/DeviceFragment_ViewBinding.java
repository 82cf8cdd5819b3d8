/*
 * Binds the toolbar, swipe-refresh layout, device list, empty-list layout and other-permission row
 * of DeviceFragment's layout into its fields, and sends clicks on the permission row to
 * onViewClicked(View). The constructor finds and casts each view by id; a missing id or wrong type
 * fails at bind time with the field named in the message. unbind clears the fields and the single
 * listener and may run only once.
 */
package com.belvilix.wecsee.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;
import com.belvilix.wecsee.common.SlideRecyclerView;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  private View rlOtherPermissionView;

  @UiThread
  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Bound as SlideRecyclerView, so the layout element with this id must be that type or a
    // subclass.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_dev, "field 'recyclerView'", SlideRecyclerView.class);
    target.emptyviewLayout = Utils.findRequiredViewAsType(source, R.id.list_emptyview, "field 'emptyviewLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_other_permission, "field 'rlOtherPermission' and method 'onViewClicked'");
    target.rlOtherPermission = Utils.castView(view, R.id.rl_other_permission, "field 'rlOtherPermission'", RelativeLayout.class);
    rlOtherPermissionView = view;
    // The only clickable binding here; the debouncing listener drops rapid repeat clicks before
    // they reach the fragment.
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
    DeviceFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyviewLayout = null;
    target.rlOtherPermission = null;

    // Uses the saved view because target.rlOtherPermission is null by this point.
    rlOtherPermissionView.setOnClickListener(null);
    rlOtherPermissionView = null;
  }
}
