/*
 * Connects WiFiShowCodeActivity's fields to its layout: seven views are looked up by id and stored
 * on the activity. Clicks on btn_next go through a debouncing listener to the no-argument
 * onViewClicked, while the image and checkbox listeners are set by the activity itself. unbind
 * clears the fields and the button listener and may run only once.
 */
package com.belvilix.wecsee.activities.equipment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;

public class WiFiShowCodeActivity_ViewBinding implements Unbinder {
  private WiFiShowCodeActivity target;

  /**
   * Kept separately so unbind can still detach the listener after target.btnNext is nulled.
   */
  private View btnNextView;

  @UiThread
  public WiFiShowCodeActivity_ViewBinding(WiFiShowCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WiFiShowCodeActivity_ViewBinding(final WiFiShowCodeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.ivCodeScale = Utils.findRequiredViewAsType(source, R.id.iv_code_scale, "field 'ivCodeScale'", ImageView.class);
    target.ll_code = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'll_code'", LinearLayout.class);
    target.mImageScanCode = Utils.findRequiredViewAsType(source, R.id.image_scan_code, "field 'mImageScanCode'", ImageView.class);
    // A missing id or a wrong view type fails here at bind time, with the quoted field name in the
    // message.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.config_success_tip, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WiFiShowCodeActivity target = this.target;
    // A second call throws; the local copy lets the fields be cleared after this.target is reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivCode = null;
    target.ivCodeScale = null;
    target.ll_code = null;
    target.mImageScanCode = null;
    target.btnNext = null;
    target.mCheckBox = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
