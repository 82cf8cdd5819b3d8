/*
 * Wires the views of a BellFaceTalkActivity in the Butter Knife style. The constructor looks up
 * each required view by resource ID and stores it in the activity's field. For clickable views it
 * also attaches a debouncing click listener that forwards to the activity's single onViewClicked
 * handler. Those clickable views are kept in this object's own ...ClickTarget fields so unbind can
 * later detach their listeners. unbind clears the activity's fields and those listeners, and it
 * may run only once per binding.
 */
package com.belvilix.wecsee.activities.notify;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;

public class BellFaceTalkActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private BellFaceTalkActivity target;

  /**
   * Each ...ClickTarget field keeps the exact View that was given a listener, separate from the
   * activity's field. This lets unbind remove the listener after it has nulled the activity's
   * reference.
   */
  private View cbHorizontalCameraClickTarget;

  private View cbHorizontalVoiceClickTarget;

  private View cbHorizontalVideoClickTarget;

  private View ibVolumeClickTarget;

  private View llFullScreenClickTarget;

  private View cbPhotoBtmClickTarget;

  private View cbVideoBtmClickTarget;

  private View tvActionClickTarget;

  private View ivCallOffClickTarget;

  private View ivCallLockClickTarget;

  private View sbNotDisturbClickTarget;

  private View mTvSwitchClickTarget;

  private View mTvSwitchSDClickTarget;

  private View mTvSwitchHDClickTarget;

  private View mSwitchLayoutClickTarget;

  private View mLlSpinBackClickTarget;

  /**
   * Bound only for clicks: no activity field holds this view, so this reference is the sole handle
   * unbind has for it.
   */
  private View rlPlayMoreBtmClickTarget;

  private View cbAtvPlaybackClickTarget;

  @UiThread
  public BellFaceTalkActivity_ViewBinding(BellFaceTalkActivity target) {
    // Binds against the window's decor view, so the whole hierarchy set by setContentView is
    // searched. Calling this before the content view is set makes the first required lookup fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a missing ID or a view of the wrong class stops construction with
   * an exception whose message includes the quoted description. Listeners attached before that
   * point stay in place, and no binding object is returned that could clear them.
   */
  @UiThread
  public BellFaceTalkActivity_ViewBinding(final BellFaceTalkActivity target, View source) {
    // Stored before any lookup because it is the only state unbind checks and reads from.
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlVideoControl = Utils.findRequiredViewAsType(source, R.id.rl_video_control, "field 'rlVideoControl'", RelativeLayout.class);
    target.llBellFaceEnd = Utils.findRequiredViewAsType(source, R.id.ll_bell_face_end, "field 'llBellFaceEnd'", LinearLayout.class);
    target.llHorizontalControl = Utils.findRequiredViewAsType(source, R.id.ll_horizontal_control, "field 'llHorizontalControl'", LinearLayout.class);
    // Reused for each clickable view. findRequiredView returns the raw View, castView checks its
    // type for the field, and the same raw View is then kept as the click target.
    View view;
    view = Utils.findRequiredView(source, R.id.cb_horizontal_camera, "field 'cbHorizontalCamera' and method 'onViewClicked'");
    target.cbHorizontalCamera = Utils.castView(view, R.id.cb_horizontal_camera, "field 'cbHorizontalCamera'", CheckBox.class);
    cbHorizontalCameraClickTarget = view;
    // DebouncingOnClickListener calls doClick only for clicks not dropped by its debounce. In
    // Butter Knife that debounce is shared by all such listeners, so two quick taps on different
    // buttons can yield a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this binding forwards to the same onViewClicked with the clicked View,
        // so the activity can tell the buttons apart only through that view, for example by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_horizontal_voice, "field 'cbHorizontalVoice' and method 'onViewClicked'");
    target.cbHorizontalVoice = Utils.castView(view, R.id.cb_horizontal_voice, "field 'cbHorizontalVoice'", CheckBox.class);
    cbHorizontalVoiceClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_horizontal_video, "field 'cbHorizontalVideo' and method 'onViewClicked'");
    target.cbHorizontalVideo = Utils.castView(view, R.id.cb_horizontal_video, "field 'cbHorizontalVideo'", CheckBox.class);
    cbHorizontalVideoClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views: found and type-checked but given no listener, so they need no
    // click-target field and unbind only nulls them.
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", ImageView.class);
    target.mWIFIintensity = Utils.findRequiredViewAsType(source, R.id.iv_video_wifi, "field 'mWIFIintensity'", ImageView.class);
    // Kept as a plain View, so no class check is made and any widget with this ID binds.
    target.progressBarVideo = Utils.findRequiredView(source, R.id.progress_bar_video, "field 'progressBarVideo'");
    target.llMedia = Utils.findRequiredViewAsType(source, R.id.ll_media, "field 'llMedia'", RelativeLayout.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_volume, "field 'ibVolume' and method 'onViewClicked'");
    // The quoted description is used only in the failure message. The runtime class check here is
    // CheckBox, so the layout element with this ID must be a CheckBox or a subclass.
    target.ibVolume = Utils.castView(view, R.id.ib_volume, "field 'ibVolume'", CheckBox.class);
    ibVolumeClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_full_screen, "field 'llFullScreen' and method 'onViewClicked'");
    // The cast requires a CheckBox or subclass for this ID. Changing the layout element to another
    // widget type makes binding fail at runtime, not at compile time.
    target.llFullScreen = Utils.castView(view, R.id.ll_full_screen, "field 'llFullScreen'", CheckBox.class);
    llFullScreenClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Typed as CheckBox but given no click listener by this binding, so unbind has no listener to
    // remove for it.
    target.ivVoiceBtm = Utils.findRequiredViewAsType(source, R.id.iv_voice_btm, "field 'ivVoiceBtm'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.cb_photo_btm, "field 'cbPhotoBtm' and method 'onViewClicked'");
    target.cbPhotoBtm = Utils.castView(view, R.id.cb_photo_btm, "field 'cbPhotoBtm'", CheckBox.class);
    cbPhotoBtmClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_video_btm, "field 'cbVideoBtm' and method 'onViewClicked'");
    target.cbVideoBtm = Utils.castView(view, R.id.cb_video_btm, "field 'cbVideoBtm'", CheckBox.class);
    cbVideoBtmClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onViewClicked'");
    target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
    tvActionClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call_off, "field 'ivCallOff' and method 'onViewClicked'");
    // Both call buttons are cast to ImageButton, so the layout must keep that widget class for
    // these IDs.
    target.ivCallOff = Utils.castView(view, R.id.iv_call_off, "field 'ivCallOff'", ImageButton.class);
    ivCallOffClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call_lock, "field 'ivCallLock' and method 'onViewClicked'");
    target.ivCallLock = Utils.castView(view, R.id.iv_call_lock, "field 'ivCallLock'", ImageButton.class);
    ivCallLockClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mesNotification = Utils.findRequiredViewAsType(source, R.id.mesNotification, "field 'mesNotification'", TextView.class);
    target.mesNotification02 = Utils.findRequiredViewAsType(source, R.id.mesNotification02, "field 'mesNotification02'", TextView.class);
    target.mTvConnectTip = Utils.findRequiredViewAsType(source, R.id.tv_connect_tip, "field 'mTvConnectTip'", TextView.class);
    // The resource ID name and the field name differ. The ID must match the layout and the field
    // name must match the activity, and the two are kept apart here on purpose.
    view = Utils.findRequiredView(source, R.id.sb_not_swtich, "field 'sbNotDisturb' and method 'onViewClicked'");
    target.sbNotDisturb = Utils.castView(view, R.id.sb_not_swtich, "field 'sbNotDisturb'", CheckBox.class);
    sbNotDisturbClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'mTvSwitch' and method 'onViewClicked'");
    target.mTvSwitch = Utils.castView(view, R.id.tv_switch, "field 'mTvSwitch'", TextView.class);
    mTvSwitchClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The SD and HD options each get their own listener in addition to tv_switch. All three reach
    // onViewClicked and are told apart only by the view passed in.
    view = Utils.findRequiredView(source, R.id.tv_sd, "field 'mTvSwitchSD' and method 'onViewClicked'");
    target.mTvSwitchSD = Utils.castView(view, R.id.tv_sd, "field 'mTvSwitchSD'", TextView.class);
    mTvSwitchSDClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hd, "field 'mTvSwitchHD' and method 'onViewClicked'");
    target.mTvSwitchHD = Utils.castView(view, R.id.tv_hd, "field 'mTvSwitchHD'", TextView.class);
    mTvSwitchHDClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The surrounding layout is clickable too, so a tap on its empty area also reaches
    // onViewClicked, with this container as the view.
    view = Utils.findRequiredView(source, R.id.switch_layout, "field 'mSwitchLayout' and method 'onViewClicked'");
    target.mSwitchLayout = Utils.castView(view, R.id.switch_layout, "field 'mSwitchLayout'", RelativeLayout.class);
    mSwitchLayoutClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field name and the ID differ in the same way here, so renaming one side alone breaks the
    // lookup or the assignment.
    view = Utils.findRequiredView(source, R.id.ll_spin_back, "field 'mLlSpinBack' and method 'onViewClicked'");
    target.mLlSpinBack = Utils.castView(view, R.id.ll_spin_back, "field 'mLlSpinBack'", LinearLayout.class);
    mLlSpinBackClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Assigned with no listener; mLlPalyBack is the activity's field name as written and must
    // match it exactly.
    target.mLlPalyBack = Utils.findRequiredViewAsType(source, R.id.ll_paly_back, "field 'mLlPalyBack'", LinearLayout.class);
    target.mRlVoiceBtm = Utils.findRequiredViewAsType(source, R.id.rl_voice_btm, "field 'mRlVoiceBtm'", RelativeLayout.class);
    target.mImVoiceBack = Utils.findRequiredViewAsType(source, R.id.im_voice_back, "field 'mImVoiceBack'", ImageView.class);
    target.mImSpinBack = Utils.findRequiredViewAsType(source, R.id.im_spin_back, "field 'mImSpinBack'", ImageView.class);
    // The description names only the method, because no field keeps this view. findRequiredView
    // still fails if the ID is absent from the layout.
    view = Utils.findRequiredView(source, R.id.rl_play_more_btm, "method 'onViewClicked'");
    rlPlayMoreBtmClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_atv_playback, "method 'onViewClicked'");
    // This view and rl_play_more_btm are the click-only bindings, so their click-target fields are
    // the sole references this object has to them.
    cbAtvPlaybackClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases the activity's view references and this object's listeners. Reading target and
   * nulling it first makes a second call throw instead of clearing everything twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    BellFaceTalkActivity target = this.target;
    // Guards against double unbinding: after the first call the field is null, so any later call
    // ends here before touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the activity stops holding views once unbound. Views bound only for clicks have no
    // field here and are handled below.
    target.toolbar = null;
    target.rlVideoControl = null;
    target.llBellFaceEnd = null;
    target.llHorizontalControl = null;
    target.cbHorizontalCamera = null;
    target.cbHorizontalVoice = null;
    target.cbHorizontalVideo = null;
    target.tvBattery = null;
    target.ivBattery = null;
    target.mWIFIintensity = null;
    target.progressBarVideo = null;
    target.llMedia = null;
    target.chronometer = null;
    target.tvSpeed = null;
    target.ibVolume = null;
    target.llFullScreen = null;
    target.ivVoiceBtm = null;
    target.cbPhotoBtm = null;
    target.cbVideoBtm = null;
    target.tvAction = null;
    target.ivCallOff = null;
    target.ivCallLock = null;
    target.mesNotification = null;
    target.mesNotification02 = null;
    target.mTvConnectTip = null;
    target.sbNotDisturb = null;
    target.mTvSwitch = null;
    target.mTvSwitchSD = null;
    target.mTvSwitchHD = null;
    target.mSwitchLayout = null;
    target.mLlSpinBack = null;
    target.mLlPalyBack = null;
    target.mRlVoiceBtm = null;
    target.mImVoiceBack = null;
    target.mImSpinBack = null;

    // Listener removal uses the stored click targets, not the activity fields nulled above. These
    // targets are non-null whenever the constructor finished, since each lookup there either
    // returned a view or threw.
    cbHorizontalCameraClickTarget.setOnClickListener(null);
    cbHorizontalCameraClickTarget = null;
    cbHorizontalVoiceClickTarget.setOnClickListener(null);
    cbHorizontalVoiceClickTarget = null;
    cbHorizontalVideoClickTarget.setOnClickListener(null);
    cbHorizontalVideoClickTarget = null;
    ibVolumeClickTarget.setOnClickListener(null);
    ibVolumeClickTarget = null;
    llFullScreenClickTarget.setOnClickListener(null);
    llFullScreenClickTarget = null;
    cbPhotoBtmClickTarget.setOnClickListener(null);
    cbPhotoBtmClickTarget = null;
    cbVideoBtmClickTarget.setOnClickListener(null);
    cbVideoBtmClickTarget = null;
    tvActionClickTarget.setOnClickListener(null);
    tvActionClickTarget = null;
    ivCallOffClickTarget.setOnClickListener(null);
    ivCallOffClickTarget = null;
    ivCallLockClickTarget.setOnClickListener(null);
    ivCallLockClickTarget = null;
    sbNotDisturbClickTarget.setOnClickListener(null);
    sbNotDisturbClickTarget = null;
    mTvSwitchClickTarget.setOnClickListener(null);
    mTvSwitchClickTarget = null;
    mTvSwitchSDClickTarget.setOnClickListener(null);
    mTvSwitchSDClickTarget = null;
    mTvSwitchHDClickTarget.setOnClickListener(null);
    mTvSwitchHDClickTarget = null;
    mSwitchLayoutClickTarget.setOnClickListener(null);
    mSwitchLayoutClickTarget = null;
    mLlSpinBackClickTarget.setOnClickListener(null);
    mLlSpinBackClickTarget = null;
    // Removing the listeners of the two click-only views happens only here, since the activity
    // never held them. Nulling the fields afterwards drops this object's last references to the
    // views.
    rlPlayMoreBtmClickTarget.setOnClickListener(null);
    rlPlayMoreBtmClickTarget = null;
    cbAtvPlaybackClickTarget.setOnClickListener(null);
    cbAtvPlaybackClickTarget = null;
  }
}
