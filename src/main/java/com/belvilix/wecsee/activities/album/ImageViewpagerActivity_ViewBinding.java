/*
 * Connects ImageViewpagerActivity to its layout. The constructor finds each required view under
 * the given root, stores it in the activity's fields, and routes clicks on the share, save and
 * delete icons to onViewClicked through debouncing listeners. The clickable views are also kept
 * here so that unbind can detach their listeners. unbind must run only once, because a second call
 * throws IllegalStateException.
 */
package com.belvilix.wecsee.activities.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;

public class ImageViewpagerActivity_ViewBinding implements Unbinder {
  private ImageViewpagerActivity target;

  private View view2131296620;

  private View view2131296644;

  private View view2131296639;

  @UiThread
  public ImageViewpagerActivity_ViewBinding(ImageViewpagerActivity target) {
    // With no root given, lookups start at the window's decor view, so the layout must already be
    // set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageViewpagerActivity_ViewBinding(final ImageViewpagerActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    // Kept only so that unbind can remove this view's listener later.
    view2131296644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save_image, "field 'ivSaveImage' and method 'onViewClicked'");
    target.ivSaveImage = Utils.castView(view, R.id.iv_save_image, "field 'ivSaveImage'", ImageView.class);
    view2131296639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_image, "field 'ivDeleteImage' and method 'onViewClicked'");
    target.ivDeleteImage = Utils.castView(view, R.id.iv_delete_image, "field 'ivDeleteImage'", ImageView.class);
    view2131296620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.customViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'customViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageViewpagerActivity target = this.target;
    // target becomes null at the first unbind, which is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvNum = null;
    target.ivShare = null;
    target.ivSaveImage = null;
    target.ivDeleteImage = null;
    target.customViewPager = null;

    // The listeners are removed from the views as well as the fields being cleared, so the views
    // no longer reach the activity through the click callback.
    view2131296644.setOnClickListener(null);
    view2131296644 = null;
    view2131296639.setOnClickListener(null);
    view2131296639 = null;
    view2131296620.setOnClickListener(null);
    view2131296620 = null;
  }
}
