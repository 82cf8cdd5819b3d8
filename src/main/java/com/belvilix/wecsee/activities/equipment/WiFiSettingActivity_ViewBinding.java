/*
 * Wires WiFiSettingActivity's layout to its fields and its click handling. The constructor looks
 * up the toolbar, two buttons and three text views in the source view and stores all but one of
 * them on the activity. Clicks from the five clickable views all go to the single
 * onViewClicked(View), which can tell them apart by the view it receives. unbind reverses this and
 * may run only once per binding.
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

public class WiFiSettingActivity_ViewBinding implements Unbinder {
  private WiFiSettingActivity target;

  /**
   * The view fields keep the clicked views themselves, so unbind can detach their listeners after
   * the activity's own fields are nulled.
   */
  private View btnGoView;

  private View btnNextView;

  private View tvNeedView;

  private View tvFailedView;

  private View tvCantClickView;

  @UiThread
  public WiFiSettingActivity_ViewBinding(WiFiSettingActivity target) {
    // Binds against the window's decor view, so every id is searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WiFiSettingActivity_ViewBinding(final WiFiSettingActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // A missing id or a view that is not a Button fails here at bind time, with the quoted field
    // name in the message.
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onViewClicked'");
    target.btnGo = Utils.castView(view, R.id.btn_go, "field 'btnGo'", Button.class);
    btnGoView = view;
    // The clicked view is passed through so the shared handler can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_need, "field 'tvNeed' and method 'onViewClicked'");
    target.tvNeed = Utils.castView(view, R.id.tv_need, "field 'tvNeed'", TextView.class);
    tvNeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_failed, "field 'tvFailed' and method 'onViewClicked'");
    target.tvFailed = Utils.castView(view, R.id.tv_failed, "field 'tvFailed'", TextView.class);
    tvFailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_cant_click gets a handler but no field on the activity, so only tvCantClickView holds it.
    view = Utils.findRequiredView(source, R.id.tv_cant_click, "method 'onViewClicked'");
    tvCantClickView = view;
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
    WiFiSettingActivity target = this.target;
    // A second call throws; the local copy lets the fields be cleared after this.target is reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnGo = null;
    target.btnNext = null;
    target.tvNeed = null;
    target.tvFailed = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    btnGoView.setOnClickListener(null);
    btnGoView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvNeedView.setOnClickListener(null);
    tvNeedView = null;
    tvFailedView.setOnClickListener(null);
    tvFailedView = null;
    tvCantClickView.setOnClickListener(null);
    tvCantClickView = null;
  }
}
