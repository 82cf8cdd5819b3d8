/*
 * Binds MsgInfoActivity's four @BindView fields to the views with the matching ids under a root
 * view, and clears them again on unbind. findRequiredViewAsType fails with the field name when a
 * view is missing or has another type.
 */
package com.belvilix.wecsee.activities.equipment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvilix.R;
import com.belvilix.wecsee.common.views.CircularImage;
import com.google.android.material.tabs.TabLayout;

public class MsgInfoActivity_ViewBinding implements Unbinder {
  private MsgInfoActivity target;

  @UiThread
  public MsgInfoActivity_ViewBinding(MsgInfoActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgInfoActivity_ViewBinding(MsgInfoActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mBtnFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mBtnFab'", CircularImage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgInfoActivity target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mBtnFab = null;
  }
}
