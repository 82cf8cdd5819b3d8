/*
 * Connects ShareEquipmentActivity's four view fields to views found by id, and clears them again.
 * The one-argument constructor searches the activity's decor view, while the two-argument one
 * searches any given root. unbind may run only once.
 */
package com.belvilix.wecsee.activities.equipment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvilix.R;
import com.belvilix.wecsee.common.views.FloatScrollView;

public class ShareEquipmentActivity_ViewBinding implements Unbinder {
  private ShareEquipmentActivity target;

  @UiThread
  public ShareEquipmentActivity_ViewBinding(ShareEquipmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareEquipmentActivity_ViewBinding(ShareEquipmentActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent under source or the view is not of
    // the expected type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_View, "field 'mScrollView'", FloatScrollView.class);
    target.userRyView = Utils.findRequiredViewAsType(source, R.id.share_recyclerView, "field 'userRyView'", RecyclerView.class);
    target.msgRyView = Utils.findRequiredViewAsType(source, R.id.msg_recyclerView, "field 'msgRyView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareEquipmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a second unbind find null and throw.
    this.target = null;

    target.toolbar = null;
    target.mScrollView = null;
    target.userRyView = null;
    target.msgRyView = null;
  }
}
