/*
 * Connects WiFiInputActivity's fields to views in its layout by resource ID and sends taps on the
 * next button, help text and network icon to onViewClicked. The constructor finds and casts each
 * required view. It keeps the three clickable views so that unbind can null every target field and
 * remove their listeners. The binding is meant to be cleared once, and unbinding twice throws.
 */
package com.belvilix.wecsee.activities.equipment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;
import com.xw.repo.XEditText;

public class WiFiInputActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  private WiFiInputActivity target;

  private View btnNextView;

  private View tvHelpView;

  private View ivSelectView;

  @UiThread
  public WiFiInputActivity_ViewBinding(WiFiInputActivity target) {
    // Uses the window's decor view as the root, so every ID is searched in the whole activity view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WiFiInputActivity_ViewBinding(final WiFiInputActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an exception naming the field when the ID is missing from the layout
    // or the view has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // The view is kept so that unbind can remove its listener later.
    btnNextView = view;
    // The debouncing listener filters rapid repeated taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWifi = Utils.findRequiredViewAsType(source, R.id.tv_select_wifi, "field 'tvWifi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wifi_help, "field 'tvHelp' and method 'onViewClicked'");
    target.tvHelp = Utils.castView(view, R.id.tv_wifi_help, "field 'tvHelp'", TextView.class);
    tvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_select_network, "field 'ivSelect' and method 'onViewClicked'");
    target.ivSelect = Utils.castView(view, R.id.iv_select_network, "field 'ivSelect'", ImageView.class);
    ivSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCbRememberPwd = Utils.findRequiredViewAsType(source, R.id.remember_wifi_pwd, "field 'mCbRememberPwd'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WiFiInputActivity target = this.target;
    // A second unbind fails, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer refers to
    // the activity.
    this.target = null;

    target.toolbar = null;
    target.btnNext = null;
    target.tvWifi = null;
    target.tvHelp = null;
    target.etPassword = null;
    target.ivSelect = null;
    target.mCbRememberPwd = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
    ivSelectView.setOnClickListener(null);
    ivSelectView = null;
  }
}
