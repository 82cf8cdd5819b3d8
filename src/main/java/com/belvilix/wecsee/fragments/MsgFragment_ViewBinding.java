/*
 * Connects MsgFragment's views to it. The constructor finds the recycler view by id and stores it
 * in the fragment's field. It also sends clicks on the three filter controls to onViewClicked
 * through debouncing listeners. unbind reverses all of this and can run only once; a second call
 * throws IllegalStateException.
 */
package com.belvilix.wecsee.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;

public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  private View viewCtvMsg;

  private View viewCtvDynamic;

  private View viewCtvDate;

  @UiThread
  public MsgFragment_ViewBinding(final MsgFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ctv_msg, "method 'onViewClicked'");
    viewCtvMsg = view;
    // DebouncingOnClickListener ignores clicks that come right after another, so fast repeated
    // taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_dynamic, "method 'onViewClicked'");
    viewCtvDynamic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_date, "method 'onViewClicked'");
    viewCtvDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Clears the listeners and references so that the fragment and its views can be released.
   */
  @Override
  @CallSuper
  public void unbind() {
    MsgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewCtvMsg.setOnClickListener(null);
    viewCtvMsg = null;
    viewCtvDynamic.setOnClickListener(null);
    viewCtvDynamic = null;
    viewCtvDate.setOnClickListener(null);
    viewCtvDate = null;
  }
}
