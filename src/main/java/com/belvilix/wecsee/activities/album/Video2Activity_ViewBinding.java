/*
 * Connects Video2Activity to its layout. The constructor finds the player, delete and share views
 * under the given root, stores them in the activity's fields, and sends clicks on both icons to
 * onViewClicked through debouncing listeners. The icons are kept here so that unbind can detach
 * their listeners and clear the fields. Calling unbind twice throws IllegalStateException.
 */
package com.belvilix.wecsee.activities.album;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class Video2Activity_ViewBinding implements Unbinder {
  private Video2Activity target;

  private View view2131296621;

  private View view2131296644;

  @UiThread
  public Video2Activity_ViewBinding(Video2Activity target) {
    // Without a root, lookups begin at the window's decor view, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Video2Activity_ViewBinding(final Video2Activity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoView'", StandardGSYVideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.iv_delete_video, "field 'ivDeleteVideo' and method 'onViewClicked'");
    target.ivDeleteVideo = Utils.castView(view, R.id.iv_delete_video, "field 'ivDeleteVideo'", ImageView.class);
    view2131296621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    view2131296644 = view;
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
    Video2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the bindings as released, so any later unbind call fails.
    this.target = null;

    target.videoView = null;
    target.ivDeleteVideo = null;
    target.ivShare = null;

    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131296644.setOnClickListener(null);
    view2131296644 = null;
  }
}
