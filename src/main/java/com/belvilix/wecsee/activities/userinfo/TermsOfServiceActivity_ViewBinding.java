/*
 * Binds the toolbar and WebView fields of TermsOfServiceActivity to views found by id, and clears
 * those fields again on unbind. The one-argument constructor searches the activity's decor view.
 */
package com.belvilix.wecsee.activities.userinfo;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvilix.R;

public class TermsOfServiceActivity_ViewBinding implements Unbinder {
  private TermsOfServiceActivity target;

  @UiThread
  public TermsOfServiceActivity_ViewBinding(TermsOfServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermsOfServiceActivity_ViewBinding(TermsOfServiceActivity target, View source) {
    this.target = target;

    // These are required lookups: a missing id or a view of the wrong type fails here, and the
    // error names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_terms_of_service, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsOfServiceActivity target = this.target;
    // unbind works only once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
  }
}
