/*
 * Binds the activity's view fields to layout ids, wires imageView's clicks to onViewClicked, and
 * unbind clears them all.
 */
package com.belvilix.wecsee.activities.notify;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;

public class DeviceRecordActivity_ViewBinding implements Unbinder {
  private DeviceRecordActivity target;

  /**
   * Kept so unbind can remove the click listener it set on imageView.
   */
  private View view2131296580;

  @UiThread
  public DeviceRecordActivity_ViewBinding(DeviceRecordActivity target) {
    // Uses the window's decor view as the root to search for ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceRecordActivity_ViewBinding(final DeviceRecordActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.device_record_rv, "field 'recyclerView'", RecyclerView.class);
    target.device_record_rl = Utils.findRequiredViewAsType(source, R.id.device_record_rl, "field 'device_record_rl'", RelativeLayout.class);
    // Throws if the id is absent; the text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onViewClicked'");
    target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", ImageView.class);
    view2131296580 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.device_record_sb, "field 'mSeekBar'", SeekBar.class);
    target.deviceRecordTv = Utils.findRequiredViewAsType(source, R.id.device_record_tv, "field 'deviceRecordTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceRecordActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.device_record_rl = null;
    target.imageView = null;
    target.mSeekBar = null;
    target.deviceRecordTv = null;

    view2131296580.setOnClickListener(null);
    view2131296580 = null;
  }
}
