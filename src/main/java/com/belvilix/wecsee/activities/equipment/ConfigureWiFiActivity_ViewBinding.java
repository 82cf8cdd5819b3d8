/*
 * Wires the views of a ConfigureWiFiActivity to its fields in ButterKnife style: the constructor
 * finds each required view by resource id, casts it into the activity's field, and gives the next
 * button, help text and network-selector image a debouncing click listener that forwards to the
 * activity's onViewClicked. The three clickable views are also kept here so unbind can detach
 * their listeners later. unbind may run only once after construction, and it nulls every bound
 * field on the activity.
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

public class ConfigureWiFiActivity_ViewBinding implements Unbinder {
  private ConfigureWiFiActivity target;

  private View btnNextView;

  private View tvHelpView;

  private View ivSelectView;

  @UiThread
  public ConfigureWiFiActivity_ViewBinding(ConfigureWiFiActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set, or the
    // required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigureWiFiActivity_ViewBinding(final ConfigureWiFiActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // The debouncing listener ignores repeat clicks that arrive before the first one is handled,
    // so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWifi = Utils.findRequiredViewAsType(source, R.id.tv_select_wifi, "field 'tvWifi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wifi_help, "field 'tvHelp' and method 'onViewClicked'");
    target.tvHelp = Utils.castView(view, R.id.tv_wifi_help, "field 'tvHelp'", TextView.class);
    tvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_select_network, "field 'ivSelect' and method 'onViewClicked'");
    target.ivSelect = Utils.castView(view, R.id.iv_select_network, "field 'ivSelect'", ImageView.class);
    ivSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCbRememberPwd = Utils.findRequiredViewAsType(source, R.id.remember_wifi_pwd, "field 'mCbRememberPwd'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigureWiFiActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnNext = null;
    target.tvWifi = null;
    target.tvHelp = null;
    target.etPassword = null;
    target.ivSelect = null;
    target.mCbRememberPwd = null;

    // Clearing the listeners stops the released views from holding the anonymous listeners, which
    // capture the activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
    ivSelectView.setOnClickListener(null);
    ivSelectView = null;
  }
}
