/*
 * Binds UseInfoFragment's annotated fields to views in the given layout and routes clicks on the
 * avatar and nickname views to onViewClicked. The constructor looks up each view by id and casts
 * it to the field's type. unbind reverses this by clearing the fields and detaching both
 * listeners, and it may run only once per binding.
 */
package com.belvilix.wecsee.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;
import com.belvilix.wecsee.common.views.CircularImage;
import com.belvilix.wecsee.common.views.UserItemView;

public class UseInfoFragment_ViewBinding implements Unbinder {
  private UseInfoFragment target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View view2131296433;

  private View view2131296568;

  @UiThread
  public UseInfoFragment_ViewBinding(final UseInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mUserAccount = Utils.findRequiredViewAsType(source, R.id.icv_user_account, "field 'mUserAccount'", UserItemView.class);
    target.mUserFrom = Utils.findRequiredViewAsType(source, R.id.icv_user_from, "field 'mUserFrom'", UserItemView.class);
    view = Utils.findRequiredView(source, R.id.ci_headIcon, "field 'mUserHead' and method 'onViewClicked'");
    target.mUserHead = Utils.castView(view, R.id.ci_headIcon, "field 'mUserHead'", CircularImage.class);
    view2131296433 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icv_user_nick, "field 'mUserNick' and method 'onViewClicked'");
    target.mUserNick = Utils.castView(view, R.id.icv_user_nick, "field 'mUserNick'", UserItemView.class);
    view2131296568 = view;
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
    UseInfoFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mUserAccount = null;
    target.mUserFrom = null;
    target.mUserHead = null;
    target.mUserNick = null;

    view2131296433.setOnClickListener(null);
    view2131296433 = null;
    view2131296568.setOnClickListener(null);
    view2131296568 = null;
  }
}
