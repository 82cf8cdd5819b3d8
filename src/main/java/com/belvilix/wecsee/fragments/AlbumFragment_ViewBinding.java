/*
 * Binds the views of AlbumFragment's inflated layout into its fields and sends clicks on five of
 * them (photo, video, add, edit, back) to its onViewClicked(View). The constructor looks each view
 * up by id in source and casts it to the field's type. It also keeps its own reference to each
 * clickable view so that unbind can detach the listeners after the target's fields are nulled.
 * unbind works only once; a second call throws IllegalStateException.
 */
package com.belvilix.wecsee.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;
import com.belvilix.wecsee.common.CustomViewPager;

public class AlbumFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private AlbumFragment target;

  /**
   * Stored apart from target.llPhoto so the listener can still be removed after unbind nulls the
   * target's field; the other View fields below follow the same rule.
   */
  private View llPhotoView;

  private View llVideoView;

  private View ivAddView;

  private View tvEditView;

  private View mIBbackView;

  @UiThread
  public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
    this.target = target;

    target.rlAlbum = Utils.findRequiredViewAsType(source, R.id.rl_album, "field 'rlAlbum'", RelativeLayout.class);
    View view;
    // The description string is what appears in the exception message if ll_photo is missing from
    // the layout or has another type.
    view = Utils.findRequiredView(source, R.id.ll_photo, "field 'llPhoto' and method 'onViewClicked'");
    target.llPhoto = Utils.castView(view, R.id.ll_photo, "field 'llPhoto'", LinearLayout.class);
    llPhotoView = view;
    // Each of the five click targets calls the same onViewClicked, passing the clicked view, so
    // the fragment must tell them apart from p0; the debouncing listener drops rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video, "field 'llVideo' and method 'onViewClicked'");
    target.llVideo = Utils.castView(view, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
    llVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two lines are bound as plain View, with no cast and no click handler.
    target.linePhoto = Utils.findRequiredView(source, R.id.line_photo, "field 'linePhoto'");
    target.lineVideo = Utils.findRequiredView(source, R.id.line_video, "field 'lineVideo'");
    view = Utils.findRequiredView(source, R.id.iv_media_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_media_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_media_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_media_edit, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.ct_viewpager, "field 'viewPager'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mIBback' and method 'onViewClicked'");
    target.mIBback = Utils.castView(view, R.id.ib_back, "field 'mIBback'", ImageButton.class);
    mIBbackView = view;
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
    AlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind hits the guard above.
    this.target = null;

    target.rlAlbum = null;
    target.llPhoto = null;
    target.llVideo = null;
    target.linePhoto = null;
    target.lineVideo = null;
    target.ivAdd = null;
    target.tvEdit = null;
    target.viewPager = null;
    target.mIBback = null;

    // Listeners are removed through the saved references, because the target's fields were already
    // nulled above.
    llPhotoView.setOnClickListener(null);
    llPhotoView = null;
    llVideoView.setOnClickListener(null);
    llVideoView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    mIBbackView.setOnClickListener(null);
    mIBbackView = null;
  }
}
