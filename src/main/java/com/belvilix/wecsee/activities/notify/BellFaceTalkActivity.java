/*
 * Runs a live video, talk and recording session with the device named in a PushInfo intent extra.
 * doBusiness starts the chain and the presenter answers through the view callbacks:
 * initP2PSuccessful, connectDeviceSuccessful, initVideoPlaySuccessful, sendCommandCode, then
 * getVoiceSuccessful. Frames arrive in showVideoFrame, and the first frame triggers the
 * device-type lookup that configures talk and lock controls. The fields session, pushInfo,
 * mDeviceInfo and devType are filled along this chain and read by the button handlers. Ringing, a
 * 20 s timer, the orientation sensor, a broadcast receiver and a phone listener are started on
 * entry and released in onStop and onDestroy.
 */
package com.belvilix.wecsee.activities.notify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.application.MediaEco;
import com.application.Native;
import com.application.bean.PushInfo;
import com.application.commands.JavaHex;
import com.application.commands.NativeCommands;
import com.application.dialog.FaceTimeDialog;
import com.application.utils.LogUtil;
import com.application.utils.NetWorkSpeedUtils;
import com.application.utils.PlayHelpUtils;
import com.application.utils.PowerManagerUtils;
import com.application.utils.RingUtils;
import com.bumptech.glide.Glide;
import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.activities.notify.BuildView.GestureViewBinder;
import com.belvilix.wecsee.base.baseActivity.BaseAliBabaActivity;
import com.belvilix.wecsee.bean.ImageBean;
import com.belvilix.wecsee.common.keyborder.OnPasswordInputFinish;
import com.belvilix.wecsee.common.keyborder.PopEnterPassword;
import com.belvilix.wecsee.common.views.BatteryUtils;
import com.belvilix.wecsee.common.views.NotificationUtils;
import com.belvilix.wecsee.fragments.DeviceFragment;
import com.belvilix.wecsee.model.IncomingRecord;
import com.belvilix.wecsee.mvp.contract.BellFaceAliContract;
import com.belvilix.wecsee.mvp.presenter.BellFaceAliPresenter;
import com.belvilix.wecsee.utils.DeviceHelperUtils;
import com.belvilix.wecsee.utils.FileSdcardHelper;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.belvilix.wecsee.utils.StatusBarUtiles;
import com.belvilix.wecsee.utils.SystemUtils;
import com.belvilix.wecsee.utils.db.UserBindEquipmentDBUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrilor.netlib.bean.ParameBean;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.equipment.UploadEquipmentStata;
import com.ralrilor.netlib.config.AccountConfig;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.jsoup.helper.StringUtil;

/**
 * Implements the contract's view callbacks, which the presenter calls as each connection step
 * succeeds or fails, and OnTouchListener for the two hold-to-talk buttons bound in initView.
 */
public class BellFaceTalkActivity extends BaseAliBabaActivity<BellFaceAliPresenter, BellFaceAliContract.View> implements BellFaceAliContract.View,
        View.OnTouchListener {

    private final String TAG = BellFaceTalkActivity.class.getSimpleName();
    /**
     * Kept as a field so the orientation listener can ignore rotation while the password pop-up is
     * showing.
     */
    private PopEnterPassword popEnterPassword;
    /**
     * Created lazily by addSubscription and disposed in onDestroy, so Rx work tied to this screen
     * stops when it is destroyed.
     */
    private CompositeDisposable compositeDisposable;

    @BindView(R.id.tv_connect_tip)
    TextView mTvConnectTip;

    @BindView(R.id.im_spin_back)
    ImageView mImSpinBack;
    @BindView(R.id.ll_spin_back)
    LinearLayout mLlSpinBack;
    @BindView(R.id.im_voice_back)
    ImageView mImVoiceBack;
    @BindView(R.id.ll_paly_back)
    LinearLayout mLlPalyBack;
    @BindView(R.id.rl_voice_btm)
    RelativeLayout mRlVoiceBtm;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.iv_battery)
    ImageView ivBattery;
    @BindView(R.id.iv_voice_btm)
    CheckBox ivVoiceBtm;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.cb_video_btm)
    CheckBox cbVideoBtm;
    @BindView(R.id.cb_photo_btm)
    CheckBox cbPhotoBtm;
    @BindView(R.id.iv_call_off)
    ImageButton ivCallOff;
    @BindView(R.id.iv_call_lock)
    ImageButton ivCallLock;
    @BindView(R.id.ll_bell_face_end)
    LinearLayout llBellFaceEnd;
    @BindView(R.id.ib_volume)
    CheckBox ibVolume;
    @BindView(R.id.chronometer)
    Chronometer chronometer;
    @BindView(R.id.ll_full_screen)
    CheckBox llFullScreen;
    @BindView(R.id.cb_horizontal_voice)
    CheckBox cbHorizontalVoice;
    @BindView(R.id.cb_horizontal_video)
    CheckBox cbHorizontalVideo;
    @BindView(R.id.cb_horizontal_camera)
    CheckBox cbHorizontalCamera;
    @BindView(R.id.ll_horizontal_control)
    LinearLayout llHorizontalControl;
    @BindView(R.id.rl_video_control)
    RelativeLayout rlVideoControl;
    @BindView(R.id.progress_bar_video)
    View progressBarVideo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_media)
    RelativeLayout llMedia;
    //显示速度
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    //提示信息显示的view
    @BindView(R.id.mesNotification)
    TextView mesNotification;
    @BindView(R.id.mesNotification02)
    TextView mesNotification02;
    //视频大小切换
    @BindView(R.id.tv_hd)
    TextView mTvSwitchHD;
    @BindView(R.id.tv_sd)
    TextView mTvSwitchSD;
    @BindView(R.id.tv_switch)
    TextView mTvSwitch;
    @BindView(R.id.switch_layout)
    RelativeLayout mSwitchLayout;

    @BindView(R.id.sb_not_swtich)
    CheckBox sbNotDisturb;

    @BindView(R.id.iv_video_wifi)
    ImageView mWIFIintensity;

    /**
     * Audio engine: created in initView, bound to the session in initVideoPlaySuccessful and
     * released in onDestroy; every use outside initView checks it for null first or runs after it
     * exists.
     */
    private MediaEco mediaEco;
    private NetworkConnectionChangeReceiver networkConnectionChangeReceiver;
    /**
     * Intent extra key; when the extra is present, doBusiness takes the silent start path and
     * skips the ringing dialog.
     */
    public static final String MANUAL_WAKE_UP = "manual_wake_up";
    /**
     * True when the screen started without ringing; getDevTypeAndIsOwn then shows the end bar that
     * the silent path hid.
     */
    private boolean manualWakeUp = false;
    /**
     * Request codes told apart in onActivityResult: the settings result may restart video and
     * voice, while a return from the recording viewer closes this screen.
     */
    private final int START_SETTING = 787;
    private final int START_DEVICE = 111;
    private View imageBg;
    private AnimationSet mAnimationSet;
    /**
     * Current flip state: true is sent to the device as "1" and false as "0" by the ll_spin_back
     * handler.
     */
    private boolean Spin = false;

    /**
     * True while the full-screen layout is active; it is written only by setSeed, and
     * setLockScreen, startAnimation and onBackPressed read it.
     */
    private boolean isScreenOriention = false;
    /**
     * One-shot flag raised by either photo button; showVideoFrame saves the next frame and clears
     * it, so each tap saves exactly one picture.
     */
    private boolean screenshots = false;
    /**
     * Stays -1 until connectDeviceSuccessful stores the id; the decline button checks session > 0
     * and the flip button checks session > -1 before using it.
     */
    private int session = -1;
    private PushInfo pushInfo;
    private DeviceInfo mDeviceInfo;

    private listener phoneListener;

    private TelephonyManager telephonyManager;
    private Queue<Integer> mList = new LinkedList<Integer>();
    //屏幕宽高
    private int startWidth;
    private int startHeight;

    /**
     * Held while rectF is written in showVideoFrame; the early return there unlocks first so the
     * lock is never left held.
     */
    private Lock lock;
    private RectF rectF;
    /**
     * Path of the running recording as returned by PlayHelpUtils.videoRecord; it is deleted when a
     * recording is discarded as too short, and set to null once a recording is kept.
     */
    private String recordPath;
    private TextView tvMagnify;
    /**
     * Fade-out for the zoom label; loaded on the first pinch release and reused for every later
     * release.
     */
    private Animation animation;
    private boolean isThisActivityFront = false;//判断当前 activity 是否处于前台

    /**
     * Device type code from getDevTypeAndIsOwn; it is an empty string until the first frame
     * triggers that lookup, and the unlock, password and lock-config paths switch on it.
     */
    private String devType = "";
    private String devName = "";
    private ImageView imageView;
    /**
     * Besides a click time, the value 1 marks a recording that was just finished or discarded; the
     * delayed task in startOrStopRecord checks for it.
     */
    private Long lastTime = 0L;//上次点击时间
    /**
     * Shared talk state for onTouch, VoiceBtm300 and the record and settings handlers, which all
     * reset it to false when they stop talking.
     */
    private boolean isDown = false;

    /**
     * When set, the first frame auto-starts a recording, and each recording is stopped by a
     * simulated click 5 s later, after which the screen finishes; count tallies these runs.
     */
    public static boolean isDegBug = false;//是否调试模式
    private boolean isShowView = false;//显示背景图片
    private boolean isFistTime = true;//第一次获取信息
    /**
     * Latest frame from showVideoFrame; recordings, screenshots and the last-picture save in
     * onStop all use it, and nothing is recorded until it is non-null.
     */
    private Bitmap videoBitmap;
    private boolean manager = false;//是否是管理员
    /**
     * doOnBattery uploads the battery level only while this is true; onActivityResult clears it
     * when settings returns any code other than UPGRADE_SUCCESSFUL.
     */
    private boolean isFistTimeCall = true;
    /**
     * Makes the debug auto-record in showVideoFrame fire on the first frame only.
     */
    boolean frist = true;
    public static int count;
    /**
     * Last battery level clamped to 1..100, kept as text; sent to settings and to status uploads,
     * and empty until a positive reading arrives.
     */
    private String mCurBattery = "";

    @Override
    public int bindLayout() {
        return R.layout.activity_bellface_layout;
    }

    TextView mesNotif;
    /**
     * Saved pictures for this device, filled in doBusiness; the first entry is shown as a
     * placeholder and deleted once live video appears.
     */
    private List<String> lasePic;
    /**
     * Raw lock configuration text from getLockConfigSuccessful, passed to settings under the "obj"
     * extra.
     */
    private String lockConfig;
    /**
     * Status object for uploads; doOnBattery creates it once, and a settings result may replace
     * it.
     */
    private UploadEquipmentStata uploadEquipmentStata;
    private SensorManager sm;
    private OrientationSensorListener clOrientationDetector;
    /**
     * Pinch-zoom binding between llMedia and imageView; its scale callback drives the tvMagnify
     * label.
     */
    private GestureViewBinder bind;
    /**
     * Incoming-call dialog; the orientation listener ignores rotation while it shows, and
     * onDestroy dismisses it.
     */
    private Dialog faceTimeDialog;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // 按下Button
            case MotionEvent.ACTION_DOWN:
                startSendAudio();
                break;
            // 放开Button
            case MotionEvent.ACTION_UP:
                stopSendAudio();
                break;
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            PushInfo pushInfo1 = (PushInfo) intent.getSerializableExtra("pushInfo");
            if (pushInfo1 != null) {
                if (!pushInfo1.getDevId().equals(pushInfo.getDevId())) {
                    LogUtil.i("不同设备");
                    NotificationUtils.getInstance(mContext).sendNotification(AccountConfig.getPushCount(), getString(R.string.notification_other_device_dell), pushInfo1, 0);
                    startAnimation(getString(R.string.notification_other_device_dell));
                }
            }
        } catch (NullPointerException e) {
            //ignore
        }

    }

    private void stopSendAudio() {
        // Resets the talk state and then reapplies the speaker mute setting without a banner,
        // because startSendAudio turned playback off while talking.
        isDown = false;
        tvAction.setText(getString(R.string.touch_hand));
        ivVoiceBtm.setBackgroundResource(R.drawable.voice_btm);
        cbHorizontalVoice.setBackgroundResource(R.drawable.voice_btm);
        audioMuteState(0);
        if (mediaEco != null) {
            mediaEco.sendAudioStop();
        }
    }

    private void startSendAudio() {
        // Playback is disabled before sending starts, so the device's audio is not heard while
        // talking; the isDown check keeps repeated presses from resetting the icons again.
        tvAction.setText(getString(R.string.loosen_hand));
        if (mediaEco != null) {
            mediaEco.AudioDisable();
            mediaEco.sendAudioStart();
        }
        if (!isDown) {
            isDown = true;
            ivVoiceBtm.setBackgroundResource(R.drawable.voice_normal);
            cbHorizontalVoice.setBackgroundResource(R.drawable.voice_normal);
        }
    }

    @Override
    public void initParms(Bundle parms) {
        // Reads the push that opened this screen, then registers one receiver for connectivity
        // changes, system-dialog close, screen off and the lock-config request; onDestroy
        // unregisters it.
        pushInfo = (PushInfo) getIntent().getSerializableExtra("pushInfo");
        if (this.pushInfo != null) {
            if (this.pushInfo.getDevId() != null) {
                LogUtil.i("pushInfo:" + pushInfo.getDevId() + pushInfo.getDevName());
            }
        }
        networkConnectionChangeReceiver = new NetworkConnectionChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.belvilix.wecsee.activities.notify.LockConfigActivity.GET_LOCK_CONFIG");
        // From Android 13 a receiver registered at runtime must state whether it is exported;
        // RECEIVER_NOT_EXPORTED blocks broadcasts from other apps, while protected system
        // broadcasts such as screen off still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkConnectionChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(networkConnectionChangeReceiver, filter);
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void initView(View view) {
        DeviceFragment.IS_ADD = true;
        //解锁、保持屏幕常亮、在锁屏界面仍可显示、允许点亮屏幕
        int flag = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;

        getWindow().addFlags(flag);

        setToolbarColor(R.color.titlebar_color);
        toolbar.setBackgroundResource(R.color.titlebar_color);
        tvTitle.setTextColor(getResources().getColor(R.color.text_color));
        setRightHint(true);
        setRightBackGround(R.drawable.detial_setting);

        // Clears the stored push count when the screen opens; onNewIntent passes this count along
        // when it raises a notification.
        AccountConfig.setPushCount(0);
        // If the timer runs out before doBusiness's silent path or the dialog's second button
        // stops it, countdownToTheEnd stops the ring and closes the screen.
        presenter.startRingTimer(20);//调用开始倒计时20秒钟
        lock = new ReentrantLock();

        startWidth = getWindowManager().getDefaultDisplay().getWidth();
        startHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Speed readings show in tvSpeed; an empty reading hides the label. closeNetWorkSpeedUtils
        // in onDestroy ends the updates.
        NetWorkSpeedUtils.getNetWorkSpeedUtils().init(new NetWorkSpeedUtils.NetSpeed() {
            @Override
            public void speed(String speed) {
                if (TextUtils.isEmpty(speed)) {
                    tvSpeed.setVisibility(View.GONE);
                } else {
                    tvSpeed.setVisibility(View.VISIBLE);
                    tvSpeed.setText(String.format(getString(R.string.net_speed_kb), speed));
                }
            }
        });
        mediaEco = new MediaEco();
        // Any value from getAudioRecordState other than 1 counts as a failed audio setup; the
        // dialog's button closes the screen.
        if (mediaEco.getAudioRecordState() != 1) {
            showTipDialog(getString(R.string.initialization_voice_failed), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Both hold-to-talk buttons share this activity's onTouch, so they behave the same in
        // portrait and landscape.
        findViewById(R.id.iv_voice_btm).setOnTouchListener(this);
        findViewById(R.id.cb_horizontal_voice).setOnTouchListener(this);

        chronometer.setBase(SystemClock.elapsedRealtime());

        // A ringing phone call closes this screen through listener. The listen call is wrapped
        // because it can throw, for example a SecurityException on newer Android when phone-state
        // permission is missing.
        phoneListener = new listener();
        this.telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOnBackEvent();
            }
        });

        //初始化控件
        imageView = findViewById(R.id.imageView);
        bind = GestureViewBinder.bind(this, llMedia, imageView);
        bind.setFullGroup(true);
        tvMagnify = findViewById(R.id.tvMagnify);
        bind.setOnScaleListener(new GestureViewBinder.OnScaleListener() {
            @Override
            public void onScale(float curScale, boolean isEnd) {
                // The scale is rounded half-up to one decimal for display; for example 1.25
                // becomes "1.3 x", and the float 2.04 (stored just below 2.04) becomes "2.0 x".
                BigDecimal bigDecimal = new BigDecimal(curScale);
                float value = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                //设置显示界面信息
                tvMagnify.setVisibility(View.VISIBLE);
                tvMagnify.setText(value + " x");
                //当手松开的时候 隐藏提示
                if (isEnd) {
                    if (animation == null) {
                        animation = AnimationUtils.loadAnimation(mContext, R.anim.alpha_to_zero);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                tvMagnify.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                    tvMagnify.startAnimation(animation);
                }

            }
        });
        // cpuVersion "02" shows the flip button and uses tap-to-toggle talk (VoiceBtm300); any
        // other value hides flip and uses hold-to-talk (VoiceBtm200). When mDeviceInfo is not yet
        // known, the stored device record decides, and no talk handler is bound if that record has
        // no cpuVersion.
        if (mDeviceInfo != null && mDeviceInfo.cpuVersion != null) {
            if (mDeviceInfo.cpuVersion.equals("02")) {
                mLlSpinBack.setVisibility(View.VISIBLE);
                VoiceBtm300();
            } else {
                mLlSpinBack.setVisibility(View.GONE);
                VoiceBtm200();
            }
        } else {
            // pushInfo must already be non-null here, or this dereference throws.
            UserBindEquipmentDBUtils.queryEquipmentInfo(pushInfo.getDevId()).subscribe(new Consumer<DeviceInfo>() {
                @Override
                public void accept(DeviceInfo deviceInfo) throws Exception {
                    if (deviceInfo != null && deviceInfo.cpuVersion != null) {
                        if (deviceInfo.cpuVersion.equals("02")) {
                            mLlSpinBack.setVisibility(View.VISIBLE);
                            VoiceBtm300();
                        } else {
                            mLlSpinBack.setVisibility(View.GONE);
                            VoiceBtm200();
                        }
                    }
                }
            });
        }
    }

    private void VoiceBtm300() {
        // Tap toggles talking on and off, and the tap is refused with a tip while a recording
        // runs. isDown is shared with the other talk controls, so a stop elsewhere makes the next
        // tap start talking again.
        mRlVoiceBtm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbVideoBtm.isChecked()) {
                    showTipDialog(getString(R.string.recording_end_tip2), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    });
                } else {
                    if (!isDown) {
                        isDown = true;
                        mImVoiceBack.setBackgroundResource(R.drawable.voice_btm);
                        mediaEco.sendAudioStart();
                    } else {
                        isDown = false;
                        mediaEco.sendAudioStop();
                        mImVoiceBack.setBackgroundResource(R.drawable.voice_normal);
                    }
                }
            }
        });
    }

    private void VoiceBtm200() {
        // Hold-to-talk for the rl_voice_btm area: press starts and release stops; returning true
        // consumes the touch, so no click is delivered.
        mRlVoiceBtm.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 按下Button
                    case MotionEvent.ACTION_DOWN:
                        mImVoiceBack.setBackgroundResource(R.drawable.voice_btm);
                        mediaEco.sendAudioStart();
                        break;
                    // 放开Button
                    case MotionEvent.ACTION_UP:
                        mediaEco.sendAudioStop();
                        mImVoiceBack.setBackgroundResource(R.drawable.voice_normal);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
        LogUtil.i(" title: " + title + ", " + "content: " + summary + ", " + "extMap: " + extMap);
        if (summary == null || summary.equals("")) {
            finish();
        } else {
            try {
                pushInfo = new Gson().fromJson(summary, PushInfo.class);
                IncomingRecord.getInstance().saveIncomingRecord(pushInfo.getDevId(), pushInfo.getTime());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doBusiness(Context context) {
        if (pushInfo != null) {
            String pushType = pushInfo.getEvent();
            Log.w(TAG, "收到推送-->>类型:" + pushType);
            try {
                // The device name arrives URL-encoded in GB2312; if decoding throws, devName stays
                // empty and the title is not set.
                devName = URLDecoder.decode(pushInfo.getDevName(), "gb2312");
                Log.w(TAG, "解码的名字:" + devName);
                setTooBarTitle(devName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Ringing happens only when there is no MANUAL_WAKE_UP extra and the event is non-null
            // and neither EVENT_TYPE_IR nor EVENT_TYPE_THEFT. A manual wake-up, an IR event or a
            // null event instead stops the ring timer and hides the end bar until
            // getDevTypeAndIsOwn shows it.
            if (getIntent().getStringExtra(MANUAL_WAKE_UP) == null &&
                    pushType != null && (!(pushType.equals(PushInfo.EVENT_TYPE_IR) || pushType.equals(PushInfo.EVENT_TYPE_THEFT)))) {
                presenter.toDoTurnUpVoice(this);
                manualWakeUp = false;
                showCallingLoading();
            } else {
                manualWakeUp = true;
                presenter.stopRingTimer();
                llBellFaceEnd.setVisibility(View.GONE);
            }
            // Without a network connection the screen closes at once and P2P init is never
            // attempted.
            if (NetworkUtil.isNetworkConnected(this)) {
                presenter.doOnInitP2P(pushInfo.getDevId());
            } else {
                showToast(getString(R.string.http_network_failed));
                finish();
            }
        }
        //锁定屏幕方向
        setSeed(isScreenOriention);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The sensor's orientation is applied only while this activity is in front (set in
        // onResume, cleared in onPause) and while neither the incoming dialog nor the password
        // pop-up is showing.
        clOrientationDetector = new OrientationSensorListener(new OrientationSensorListener.OnOrientationChangeListener() {
            @Override
            public void orientationChanged(int screenOrientation) {
                // 转换到实际屏幕实际的屏幕方向
                if (faceTimeDialog != null && faceTimeDialog.isShowing()) {
                    return;
                }
                if (popEnterPassword != null && popEnterPassword.isShowing()) {
                    return;
                }
                //判断当前 activity 是否处于前台
                if (isThisActivityFront) {
                    setRequestedOrientation(screenOrientation);
                }
            }
        });
        // Uses the accelerometer at normal rate; onDestroy unregisters the listener.
        sm.registerListener(clOrientationDetector, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        imageBg = findViewById(R.id.imageBg);
        // An empty click listener makes imageBg clickable, so taps on the placeholder are consumed
        // instead of reaching the views beneath.
        imageBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        try {
            // When a saved picture exists it fills imageView until showVideoFrame hides imageBg. A
            // NullPointerException here, for example when pushInfo is null, opens WelcomeActivity
            // instead.
            lasePic = FileSdcardHelper.getLasePic(pushInfo.getDevId());
            if (lasePic != null && lasePic.size() > 0) {
                Glide.with(context)
                        .load(lasePic.get(0))
                        .placeholder(R.drawable.default_center)
                        .dontAnimate()
                        .centerCrop()
                        .into(imageView);
            }
        } catch (NullPointerException exp) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), "com.belvilix.wecsee.WelcomeActivity");
            startActivity(intent);
        }
    }

    private void showCallingLoading() {
        // Shows the two-button incoming dialog. The first button stops playback if a session
        // exists, stops the ring and closes the screen; the second restores voice, stops the ring
        // and the 20 s timer, records the event and shows the end bar.
        llBellFaceEnd.setVisibility(View.GONE);
        faceTimeDialog = FaceTimeDialog.dialogShow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                // session is still -1 before connectDeviceSuccessful, so a press that early only
                // stops the ring and closes the screen.
                if (session > 0) {
                    LogUtil.i("stopVideoPlay :" + session);
                    presenter.stopVideoPlay(session);
                }
                RingUtils.init().stopPlayingRings();
                FaceTimeDialog.dialogDismiss();
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toBackVoice(BellFaceTalkActivity.this);
                RingUtils.init().stopPlayingRings();
                FaceTimeDialog.dialogDismiss();
                presenter.stopRingTimer();
                IncomingRecord.getInstance().saveIncomingRecord(pushInfo.getDevId(), pushInfo.getTime());
                llBellFaceEnd.setVisibility(View.VISIBLE);
            }
        });
        if (!faceTimeDialog.isShowing()) {
            faceTimeDialog.show();
        }
        // The ring starts 500 ms after the dialog. An empty ring setting is passed on unchanged;
        // otherwise the stored JSON is parsed into ParameBean and its value names the ring.
        // NullPointerException and IllegalStateException from this are ignored.
        addSubscription(Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long time) throws Exception {
                try {
                    String ringName = AccountConfig.getUserCheckRings();//获取铃声
                    if (TextUtils.isEmpty(ringName)) {
                        RingUtils.init().startPlayingRings(getBaseContext(), ringName);
                    } else {
                        ParameBean parameBean = new Gson().fromJson(ringName, ParameBean.class);
                        RingUtils.init().startPlayingRings(getBaseContext(), parameBean.value);
                    }
                } catch (NullPointerException | IllegalStateException exception) {
                }
            }
        }));
        new PowerManagerUtils(this);
    }

    @OnClick({R.id.ib_volume, R.id.iv_call_off, R.id.iv_call_lock, R.id.cb_video_btm, R.id.cb_photo_btm, R.id.ll_full_screen,
            R.id.cb_horizontal_voice, R.id.cb_horizontal_video, R.id.cb_horizontal_camera, R.id.rl_play_more_btm, R.id.ll_spin_back,
            R.id.switch_layout, R.id.tv_hd, R.id.tv_sd, R.id.tv_switch, R.id.sb_not_swtich,R.id.cb_atv_playback})
    public void onViewClicked(View view) {
        // The time is taken before any work so that startOrStopRecord measures from the tap. For
        // the CheckBoxes, the checked state has already flipped by the time this runs.
        Long onViewClickedTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.rl_play_more_btm: {
                // Opening settings stops talking first; while a recording runs the user must
                // confirm before the same steps run.
                if (pushInfo != null) {
                    if (cbVideoBtm.isChecked()) {
                        showTipDialogCancelAndPositive(getString(R.string.recording_end_tip2), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissDialog();
                                isDown = false;
                                mediaEco.sendAudioStop();
                                mImVoiceBack.setBackgroundResource(R.drawable.voice_normal);
                                doOnStartSetting();
                            }
                        });
                    } else {
                        isDown = false;
                        mediaEco.sendAudioStop();
                        mImVoiceBack.setBackgroundResource(R.drawable.voice_normal);
                        doOnStartSetting();
                    }
                }
            }
            break;
            case R.id.ib_volume:
                // otherClick 1 shows a banner for the new state; ib_volume has already toggled, so
                // checked means the sound was just turned on.
                audioMuteState(1);
                break;
            case R.id.iv_call_off:
                doOnBackEvent();
                break;
            case R.id.iv_call_lock:
                // Sends the current devType and session; devType is still empty if the first frame
                // has not yet triggered getDevTypeAndIsOwn.
                if (pushInfo != null) {
                    presenter.initUnlock(devType, pushInfo.getDevId(), session);
                }
                break;
            // Nothing happens on click: this box works only through the hold-to-talk onTouch,
            // which consumes its touches.
            case R.id.cb_horizontal_voice:
                break;
            case R.id.cb_video_btm: {
                // Stops talking, copies the new checked state to the landscape box, then lets
                // startOrStopRecord read that state to decide between start and stop.
                isDown = false;
                mediaEco.sendAudioStop();
                mImVoiceBack.setBackgroundResource(R.drawable.voice_normal);
                cbHorizontalVideo.setChecked(cbVideoBtm.isChecked());
                startOrStopRecord(onViewClickedTime, cbVideoBtm);
            }
            break;
            case R.id.cb_horizontal_video: {
                // Copies the landscape box's new state to the portrait box, which
                // startOrStopRecord reads, so both stay in step.
                cbVideoBtm.setChecked(cbHorizontalVideo.isChecked());
                startOrStopRecord(onViewClickedTime, cbHorizontalVideo);
            }
            break;
            case R.id.cb_atv_playback: {
                //查看录像
                if (cbVideoBtm.isChecked()) {
                    showTipDialog(getString(R.string.recording_end_tip2), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();

                        }
                    });
                } else {
                    isDown = false;
                    mediaEco.sendAudioStop();
                    mImVoiceBack.setBackgroundResource(R.drawable.voice_normal);
                    stopAviRecord();
                    if (mDeviceInfo != null) {
                        Intent intent = new Intent(this, DeviceRecordActivity.class);
                        intent.putExtra("device_record_init_string", mDeviceInfo.getInitString());
                        intent.putExtra("device_record_did", mDeviceInfo.getDid());
                        intent.putExtra("device_record_sn", mDeviceInfo.getSn());
                        intent.putExtra("device_record_cpuType", mDeviceInfo.cpuVersion);
                        intent.putExtra("device_record_session", session);
                        startActivityForResult(intent, START_DEVICE);
                    }
                }

            }
            break;
            case R.id.cb_photo_btm:
            case R.id.cb_horizontal_camera: {
                // Only raises the flag; showVideoFrame saves the next frame it receives.
                screenshots = true;
            }
            break;
            case R.id.ll_spin_back: {
                if (cbVideoBtm.isChecked()) {
                    showTipDialog(getString(R.string.recording_end_tip2), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    });
                } else {
                    // Nothing is sent before a session exists; otherwise Spin flips and the new
                    // value goes to the device as "1" or "0".
                    if (session > -1) {
                        if (!Spin) {
                            Spin = true;
                            setVideoFlip("1", session);
                        } else {
                            Spin = false;
                            setVideoFlip("0", session);
                        }
                    }
                }

            }
            break;
            case R.id.ll_full_screen: {
                // Switches the layout with setSeed, then requests the fixed orientation that
                // matches it.
                if (!isScreenOriention) {
                    setSeed(true);
                } else {
                    setSeed(false);
                }
                setLockScreen();
            }
            break;
            case R.id.switch_layout: {
                // Tapping the open chooser backdrop closes it.
                if (mSwitchLayout.getVisibility() == View.VISIBLE) {
                    mSwitchLayout.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.tv_hd: {
                // While recording, confirming stops the recording and toggles the chooser without
                // changing the stream. Otherwise stream 0 is requested only when the label is not
                // already video_stream_DH, so a repeated tap sends nothing.
                if (cbVideoBtm.isChecked()) {
                    showTipDialogCancelAndPositive(getString(R.string.recording_end_tip3), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                            startAnimation(getString(R.string.recording_successful));
                            stopAviRecord();
                            if (mSwitchLayout.getVisibility() == View.VISIBLE) {
                                mSwitchLayout.setVisibility(View.GONE);
                            } else {
                                mSwitchLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    if (!mTvSwitch.getText().equals(getString(R.string.video_stream_DH))) {
                        presenter.setStreamSwitch(0, session);
                        mTvSwitch.setText(getString(R.string.video_stream_DH));
                    }
                    mSwitchLayout.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.tv_sd: {
                // Mirrors tv_hd for stream 1 and the video_stream label. The label text is the
                // only record of the chosen stream, and onActivityResult reads it back.
                if (cbVideoBtm.isChecked()) {
                    showTipDialogCancelAndPositive(getString(R.string.recording_end_tip3), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                            startAnimation(getString(R.string.recording_successful));
                            stopAviRecord();
                            if (mSwitchLayout.getVisibility() == View.VISIBLE) {
                                mSwitchLayout.setVisibility(View.GONE);
                            } else {
                                mSwitchLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    if (!mTvSwitch.getText().equals(getString(R.string.video_stream))) {
                        presenter.setStreamSwitch(1, session);
                        mTvSwitch.setText(getString(R.string.video_stream));
                    }
                    mSwitchLayout.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.tv_switch: {
                // Toggles the HD/SD chooser; while recording, the user must first confirm stopping
                // the recording, which then toggles it.
                if (cbVideoBtm.isChecked()) {
                    showTipDialogCancelAndPositive(getString(R.string.recording_end_tip3), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                            startAnimation(getString(R.string.recording_successful));
                            stopAviRecord();
                            if (mSwitchLayout.getVisibility() == View.VISIBLE) {
                                mSwitchLayout.setVisibility(View.GONE);
                            } else {
                                mSwitchLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    if (mSwitchLayout.getVisibility() == View.VISIBLE) {
                        mSwitchLayout.setVisibility(View.GONE);
                    } else {
                        mSwitchLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
            case R.id.sb_not_swtich: {
                // The box's new checked state requests stream 0 when checked and stream 1 when
                // unchecked, on the current session.
                if (sbNotDisturb.isChecked()) {
                    Log.d(TAG, "onClick: " + "高清模式开启");
                    presenter.setStreamSwitch(0, session);
                } else {
                    Log.d(TAG, "onClick: " + "标清模式关闭");
                    presenter.setStreamSwitch(1, session);
                }
            }
            break;
        }
    }

    public void setVideoFlip(String devType, int session) {
        // Sends native command '=' with the given text as its argument; callers pass "1" or "0"
        // from the flip button, and the reply is only logged.
        LogUtil.i("devType:" + devType);
        addSubscription(NativeCommands.instance().sendCommand('=', devType, session).subscribe(new Consumer<String>() {
            @Override
            public void accept(String status) throws Exception {
                LogUtil.i("status:" + status);
                if (status != null) {
                    status.equals("0");
                }
            }
        }));
    }

    @Override
    public void addSubscription(Disposable disposable) {
        // A fresh container replaces a disposed one, because adding to a disposed
        // CompositeDisposable would dispose the new item at once; null or already disposed items
        // are not added.
        if (this.compositeDisposable == null || this.compositeDisposable.isDisposed()) {
            this.compositeDisposable = new CompositeDisposable();
        }
        if (disposable != null && !disposable.isDisposed()) {
            this.compositeDisposable.add(disposable);
        }
    }

    private void setLockScreen() {
        // Requests a fixed orientation from the current full-screen flag: landscape when full,
        // portrait otherwise.
        if (isScreenOriention) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 录制视频
     */
    private void startOrStopRecord(Long onViewClickedTime, CheckBox checkBox) {
        // Runs after the CheckBox has toggled, so unchecked means a stop and checked means a
        // start.
        cbVideoBtm.setClickable(true);
        // A stop within 3 s of the start discards the clip. For example, a start at 10000 ms sets
        // lastTime to 10000; a stop at 11500 gives 1500 < 3000, so the native recording stops, the
        // file is deleted and lastTime becomes 1. A stop at 14000 gives 4000 and takes the else
        // branch.
        if (cbVideoBtm.isChecked() == false && onViewClickedTime - lastTime < 3000) {
            doOnVideoRecordTimer(cbVideoBtm.isChecked());
            int ret = Native.StopAviRecord();
            LogUtil.i("StopAviRecord :" + ret);
            if (!TextUtils.isEmpty(recordPath)) {
                addSubscription(FileSdcardHelper.deleteImageFile(recordPath).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isTrue) throws Exception {
                        LogUtil.i("deleteImageFile :" + recordPath);
                        recordPath = null;
                        cbVideoBtm.setClickable(true);
                        lastTime = 1L;
                    }
                }));
            }
        } else {
            if (pushInfo != null) {
                // Start: lastTime becomes now and recording begins without delay. Kept stop: a
                // banner shows, lastTime becomes 1 and videoRecord(false) runs 350 ms later;
                // seeing lastTime equal to 1, the task then sets recordPath to null so the
                // finished file is not deleted.
                int millis = 0;
                if (!cbVideoBtm.isChecked()) {
                    millis = 350;
                    lastTime = 1L;
                    startAnimation(getString(R.string.recording_successful));
                } else {
                    lastTime = System.currentTimeMillis();
                }
                // videoRecord needs a frame, so before any video arrives nothing is recorded, but
                // the timer below still starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoBitmap != null) {
                            recordPath = PlayHelpUtils.videoRecord(GlobalApp.getAppContext(), FileSdcardHelper.getApp_sd(), cbVideoBtm.isChecked(), pushInfo.getDevId(), videoBitmap);
                            cbVideoBtm.setClickable(true);
                        }
                        LogUtil.i("recordPath " + recordPath);
                        if (lastTime == 1) {
                            recordPath = null;
                        }
                    }
                }, millis);
            }
            doOnVideoRecordTimer(cbVideoBtm.isChecked());
        }
        // Debug loop: 5 s after the click a still-checked box is clicked again to stop. Once it is
        // unchecked, the stored videos are loaded, count goes up and the screen finishes.
        if (isDegBug) {
            checkBox.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!checkBox.isChecked()) {
                        addSubscription(UserBindEquipmentDBUtils.queryEquipment().subscribe(new Consumer<List<DeviceInfo>>() {
                            @Override
                            public void accept(List<DeviceInfo> deviceInfos) throws Exception {
                                addSubscription(FileSdcardHelper.loadPicAndVedio(deviceInfos, "VEDIO").subscribe(new Consumer<List<ImageBean>>() {
                                    @Override
                                    public void accept(List<ImageBean> imageBeans) throws Exception {
                                        count++;
                                        finish();
                                        LogUtil.i("录制视频个数：" + imageBeans.size() + "   执行第：" + count + "次");
                                    }
                                }));
                            }
                        }));
                    } else {
                        checkBox.performClick();
                    }
                }
            }, 5000);
        }
    }

    /**
     * 打开设置界面
     */
    private void doOnStartSetting() {
        // Passes the session, device id, devType, cpuVersion when known, the clamped battery level
        // and the raw lock config; the result returns to onActivityResult under START_SETTING.
        Intent intent = new Intent(getBaseContext(), SettingActivity.class);
        intent.putExtra("setting_session", session);
        intent.putExtra("setting_sn", pushInfo.getDevId());
        intent.putExtra("setting_dev_type", devType);
        if (mDeviceInfo != null) {
            intent.putExtra("ev_type", mDeviceInfo.cpuVersion);// 知道设备类型
        }
        intent.putExtra("battery", mCurBattery);//最新的电量值
        intent.putExtra("obj", lockConfig);//锁的配置信息
        startActivityForResult(intent, START_SETTING);
    }

    /**
     * 返回事件
     */
    private void doOnBackEvent() {
        // An active recording needs confirmation before the screen closes; onStop then ends the
        // recording through stopAviRecord.
        if (cbVideoBtm.isChecked()) {
            showTipDialogCancelAndPositive(getString(R.string.recording_end_tip), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * 录制计时开始或结束
     *
     * @param isStart
     */
    private void doOnVideoRecordTimer(boolean isStart) {
        // Keeps cbVideoBtm and the chronometer in step; the base is reset in both branches so the
        // next start counts from zero.
        if (isStart) {
            cbVideoBtm.setChecked(true);
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
            chronometer.setVisibility(View.VISIBLE);
        } else {
            cbVideoBtm.setChecked(false);
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.stop();
            chronometer.setVisibility(View.GONE);
        }
    }

    /**
     * 音量控制
     */
    private void audioMuteState(int otherClick) {
        Log.i(TAG, "onViewClicked: 音量监听");
        // ib_volume checked means playback on. otherClick 1 comes from a tap on ib_volume and
        // shows a banner; 0 silently reapplies the setting after talking, voice start or
        // device-type setup.
        if (ibVolume.isChecked()) {
            if (mediaEco != null) {
                mediaEco.AudioEnable();
                if (otherClick == 1) {
                    startAnimation(getString(R.string.open_the_voice));
                }
            }
        } else {
            if (mediaEco != null) {
                mediaEco.AudioDisable();
                if (otherClick == 1) {
                    startAnimation(getString(R.string.colse_the_voice));
                }
            }
        }
    }

    private void sendCommandCode() {
        // Runs once video init succeeds: it hides the spinner, shows the stream switch and the
        // Wi-Fi icon only for cpuVersion "02", then asks the presenter to start voice, which
        // answers in getVoiceSuccessful.
        progressBarVideo.setVisibility(View.GONE);
        if (mDeviceInfo != null && mDeviceInfo.cpuVersion != null) {
            String cpuVersion = mDeviceInfo.cpuVersion;
            if ("02".equals(cpuVersion)) {
                mTvSwitch.setVisibility(View.VISIBLE);
                mWIFIintensity.setVisibility(View.VISIBLE);
            } else {
                mTvSwitch.setVisibility(View.GONE);
                mWIFIintensity.setVisibility(View.GONE);
            }
        } else {
            mTvSwitch.setVisibility(View.GONE);
        }
        presenter.startSendVoice(session);
    }

    private boolean isScreenOrientationPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stores the new screen size, then rebuilds the layout for portrait or landscape; any
        // other orientation value leaves the layout as it was.
        startWidth = getWindowManager().getDefaultDisplay().getWidth();
        startHeight = getWindowManager().getDefaultDisplay().getHeight();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setSeed(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setSeed(true);
        }
    }

    private void setSeed(boolean isFull) {
        // Full mode hides the toolbar, lets the media fill the parent below the status bar, shows
        // the landscape controls and aligns the control bar to the media's bottom. Normal mode
        // sets the media to 220 dp with the controls below it. Both modes end any talk in
        // progress.
        isScreenOriention = isFull;
        if (isFull) {
            toolbar.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = llMedia.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            llMedia.setLayoutParams(layoutParams);
            llMedia.setPadding(0, StatusBarUtiles.getStatusBarHeight(), 0, 0);
            chronometer.setPadding(0, StatusBarUtiles.getStatusBarHeight(), 0, 0);
            llHorizontalControl.setVisibility(View.VISIBLE);
            // Entering full mode copies the portrait record box into the landscape one; leaving
            // copies it back, so whichever box was last used wins.
            cbHorizontalVideo.setChecked(cbVideoBtm.isChecked());
            setControlXY(RelativeLayout.ALIGN_BOTTOM, llMedia.getId());
            llFullScreen.setBackgroundResource(R.drawable.miniscreen);

        } else {
            toolbar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = llMedia.getLayoutParams();
            layoutParams.height = SystemUtils.dip2px(mContext, 220);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            llMedia.setLayoutParams(layoutParams);

            llMedia.setPadding(0, 0, 0, 0);
            chronometer.setPadding(0, 0, 0, 0);
            llHorizontalControl.setVisibility(View.GONE);
            cbVideoBtm.setChecked(cbHorizontalVideo.isChecked());
            setControlXY(RelativeLayout.BELOW, R.id.ll_media);
            llFullScreen.setBackgroundResource(R.drawable.full_screen);
        }
        stopSendAudio();
    }

    private void setControlXY(int y, int id) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlVideoControl.getLayoutParams();
        // Both vertical rules are removed before the new one is added, so BELOW and ALIGN_BOTTOM
        // never apply at the same time.
        layoutParams.removeRule(RelativeLayout.BELOW);
        layoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
        layoutParams.addRule(y, id);
        rlVideoControl.setLayoutParams(layoutParams);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen and locks portrait; only in the normal layout does it go
        // through doOnBackEvent.
        if (isScreenOriention) {
            setSeed(false);
            setLockScreen();
        } else {
            doOnBackEvent();
        }

    }

    @SuppressLint("StringFormatMatches")
    private void doOnBattery(String battery) {
        try {
            // Values above 100 are clamped for storage: "120" stores "100" and "85" stores "85".
            // Zero and negative values change nothing, and non-numeric text is only logged.
            int batInt = Integer.parseInt(battery);
            if (batInt > 0) {
                batInt = batInt > 100 ? 100 : batInt;
                mCurBattery = String.valueOf(batInt);
                if (AccountConfig.getShowBatteryPercent()) {
                    tvBattery.setVisibility(View.VISIBLE);
                    tvBattery.setText(battery + "%");
                    ivBattery.setVisibility(View.VISIBLE);
                }
                if (battery.equals("0") || battery.equals("00")) {
                    tvBattery.setVisibility(View.GONE);
                    ivBattery.setVisibility(View.GONE);
                } else {
                    ivBattery.setVisibility(View.VISIBLE);
                    BatteryUtils.showBattery(ivBattery, battery, mContext);
                }
                // Created once per screen with the device id; later readings reuse it unless a
                // settings result has replaced it.
                if (uploadEquipmentStata == null) {
                    uploadEquipmentStata = new UploadEquipmentStata(pushInfo.getDevId(), AccountConfig.getTmsAddress());
                }

                uploadEquipmentStata.setBattery(StringUtil.isBlank(mCurBattery) ? null : Integer.parseInt(mCurBattery));
                // The upload happens only until settings returns; after that onActivityResult does
                // the uploading.
                if (isFistTimeCall)
                    presenter.updateEquipmentStata(uploadEquipmentStata);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_SETTING) {
            // Result code UPGRADE_SUCCESSFUL from settings means nothing changed; any other code re-uploads the
            // status and restarts video and voice in the current stream mode.
            if (resultCode != SettingActivity.UPGRADE_SUCCESSFUL) {
                // Clearing isFistTimeCall stops later battery readings from uploading on their
                // own.
                manager = true;
                isFistTimeCall = false;
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.getSerializableExtra("obj") != null) {
                        uploadEquipmentStata = (UploadEquipmentStata) data.getSerializableExtra("obj");
                    }
                }
                // Settings may return a new status object under "obj"; whichever object is current
                // is uploaded with the latest battery level.
                if (uploadEquipmentStata != null) {//更新锁的状态
                    uploadEquipmentStata.setBattery(StringUtil.isBlank(mCurBattery) ? null : Integer.parseInt(mCurBattery));
                    presenter.updateEquipmentStata(uploadEquipmentStata);
                }

                // The stream is read back from the label: video_stream_DH sends "0", any other
                // text sends "1". After a tv_sd tap, for example, the label is video_stream, so
                // "1" is sent.
                if (!mTvSwitch.getText().equals(getString(R.string.video_stream_DH))) {
                    presenter.getBitmapAndVoiceAgain("1", session);
                } else {
                    presenter.getBitmapAndVoiceAgain("0", session);
                }
            }
        } else if (requestCode == START_DEVICE) {
            // Returning from the recording viewer ends this screen as well.
            finish();
        }
    }


    @Override
    public BellFaceAliPresenter getPresenter() {
        // Creates a new presenter each time it is called.
        return new BellFaceAliPresenter();
    }

    /**
     * 关闭加载框
     */
    @Override
    public void dismissLoading() {
        // Dismisses the loading dialog through closeLoadDialog.
        closeLoadDialog();
    }

    @Override
    public void initP2PSuccessful() {
        //连接设备
        if (!TextUtils.isEmpty(pushInfo.getDevDID())) {
            presenter.doOnConnectDevice(true, pushInfo, "02".equals(mDeviceInfo.cpuVersion) ? mDeviceInfo.cpuVersion : "01");
        } else {
            showToast(getString(R.string.device_did_not_empty));
        }
    }

    @Override
    public void initP2PFail(String tips) {
        // Any P2P init failure shows the presenter's tip, and its button closes the screen.
        showTipDialog(tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void connectDeviceSuccessful(int session_id) {
        // The id is stored even when it is not positive; only a positive id starts video init,
        // which answers in initVideoPlaySuccessful or initVideoPlayFail.
        this.session = session_id;
        mTvConnectTip.setText(getString(R.string.equipment_video_init));
        //播放设备
        if (session_id > 0) {
            presenter.doOnInitVideoAndPlayVideo(session_id);
        } else {
            showTipDialog(getString(R.string.video_play_init_fail), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void connectDeviceFail(String failStr) {
        // A failed connection shows the presenter's message, and its button closes the screen.
        showTipDialog(failStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initVideoPlaySuccessful() {
        // rectF must exist before showVideoFrame writes to it, and mediaEco is bound to the
        // session before sendCommandCode starts voice.
        rectF = new RectF();
        if (mediaEco != null) {
            mediaEco.initialization(session);
        }
        sendCommandCode();
    }

    /**
     * 动画显示
     */
    private void startAnimation(String string) {
        // The banner goes to the landscape or the portrait label, stays visible for 1 s, then
        // fades and is hidden when the fade ends. mesNotif and mAnimationSet are fields, so a
        // second call within that second retargets the pending fade. The alpha_to_zero resource
        // must have a set as its root for the cast.
        if (isScreenOriention) {
            mesNotification02.setText(string);
            mesNotif = mesNotification02;
        } else {
            mesNotification.setText(string);
            mesNotif = mesNotification;
        }
        mesNotif.setVisibility(View.VISIBLE);
        mAnimationSet = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.alpha_to_zero);
        mesNotif.postDelayed(new Runnable() {
            @Override
            public void run() {
                mesNotif.startAnimation(mAnimationSet);
            }
        }, 1000);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mesNotif.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void showVideoFrame(Bitmap bitmap) {
        // In debug mode the first frame schedules a click on the record box 1 s later.
        if (frist && isDegBug) {
            frist = false;
            cbVideoBtm.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cbVideoBtm.performClick();
                }
            }, 1000);
        }

        this.videoBitmap = bitmap;
        // Saves this frame once for a pending screenshot request, then shows a success banner when
        // the save reports back.
        if (screenshots) {
            screenshots = false;
            addSubscription(PlayHelpUtils.screenshots(GlobalApp.getAppContext(), FileSdcardHelper.getApp_sd(), pushInfo.getDevId(), this.videoBitmap, false)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            startAnimation(getString(R.string.save_image_success));//保存图片成功
                        }
                    }));
        }
        lock.lock();
        //设定一个显示视频的固定尺寸
        if (isScreenOrientationPortrait()) {
            if (pushInfo == null) {//竖屏
                lock.unlock();
                return;
            }
            // For a 1080 px wide screen, the rectangle is 1080 x 607.5 when isNewFirmwareVersion
            // is true and 1080 x 810 when it is false; in landscape it covers the whole stored
            // screen size.
            if (DeviceHelperUtils.isNewFirmwareVersion(pushInfo.getDevId())) {
                //新固件
                rectF.set(0, 0, startWidth, (float) ((double) startWidth * 0.5625));
            } else {
                rectF.set(0, 0, startWidth, (float) ((double) startWidth * 0.75));
            }
        } else {
            rectF.set(0, 0, startWidth, startHeight);
        }
        lock.unlock();

        // A null or recycled bitmap is not drawn, but it has already been stored in videoBitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
            // On the first drawn frame the placeholder goes away and the saved picture it showed
            // is deleted.
            if (!isShowView) {
                isShowView = true;
                imageBg.setVisibility(View.GONE);
                // lasePic is set in doBusiness; it may be null when there is no saved picture or
                // the lookup threw before assigning.
                if (lasePic != null && lasePic.size() > 0)
                    addSubscription(FileSdcardHelper.deleteImageFile(lasePic.get(0)).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            LogUtil.i("删除上一张图片:" + aBoolean);
                        }
                    }));
            }
        }
        // Only the first frame triggers getDevType, whose answer comes back in getDevTypeAndIsOwn.
        if (isFistTime) {
            isFistTime = false;
            presenter.getDevType(pushInfo.getDevId());
        }
    }

    @Override
    public void initVideoPlayFail() {
        showTipDialog(getString(R.string.connect_fail4), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showPopEnterPassword(final String password) {
        // password comes from the presenter. devType "02" maps to 1, "04" to 0 and "03" to 2; any
        // other type gives -1 and a failure tip. Types 1 and 0 send both the expected and the
        // entered password to the presenter; type 2 compares them here and sends empty strings on
        // a match.
        popEnterPassword = new PopEnterPassword(this, new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String inputPsd) {
                int locType = -1;
                switch (devType) {
                    case "02":// 门铃密码
                        locType = 1;
                        break;
                    case "04":
                        locType = 0;
                        break;
                    case "03":
                        locType = 2;
                        break;
                }

                switch (locType) {
                    case 1://加密锁
                    case 0://非加密锁
                        presenter.doOnUnlock(devType, password, inputPsd, session);
                        break;
                    case 2://本地校验密码的锁
                        if (inputPsd.equals(password)) {
                            presenter.doOnUnlock(devType, "", "", session);
                        } else {
                            showTipDialog(getString(R.string.lock_enter_the_key_error));
                        }
                        break;
                    default:
                        showTipDialog(getString(R.string.fail));
                        break;

                }
                // The pop-up closes after every entry, whether or not the unlock went ahead.
                popEnterPassword.dismiss();
            }
        });
        // The pop-up is anchored at the bottom centre of the window that holds iv_call_lock.
        int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        popEnterPassword.showAtLocation(findViewById(R.id.iv_call_lock), gravity, 0, 0);
    }

    @Override
    public void unLockSuccessful() {
        // Closes the loader and confirms the unlock with a banner.
        closeLoadDialog();
        startAnimation(getString(R.string.lock_unlock_success));
    }

    @Override
    public void unLockFail() {
        // The banner text depends on devType, and any other type shows no banner; the loader still
        // closes and the lock icon is reset.
        switch (devType) {
            case "02":
            case "04":
                startAnimation(getString(R.string.lock_unlock_fail));
                break;
            case "06":
            case "07":
                startAnimation(getString(R.string.lock_unlock_fail02));
                break;

        }
        closeLoadDialog();
        ivCallLock.setBackgroundResource(R.drawable.lock_normal);
    }

    @Override
    public void getVoiceSuccessful() {
        // Reapplies the mute setting and asks for the battery level; after a 200 ms pause that
        // blocks the calling thread, it asks for Wi-Fi strength only when cpuVersion is "02".
        audioMuteState(0);
        presenter.queryBattery(session);
        SystemClock.sleep(200);
        if (mDeviceInfo != null && "02".equals(mDeviceInfo.cpuVersion)) {
            presenter.getWIFI(session);
        }
    }

    @Override
    public void getBatterSuccessful(String battery) {
        // Empty battery text is ignored; anything else goes to doOnBattery.
        if (TextUtils.isEmpty(battery) == false) {
            doOnBattery(battery);
        }
    }

    @Override
    public void getWIFISuccessful(String wifi) {
        // The icon is shown even when the value cannot be used. A numeric value from 1 to 100
        // picks the level, for example 85 gives wifi_3, 50 gives wifi_2 and 20 gives wifi_1.
        mWIFIintensity.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(wifi) == false && isNumeric(wifi)) {
            int wifiSrc = Integer.parseInt(wifi);
            if (wifiSrc > 0 && wifiSrc <= 100) {
                if (wifiSrc > 70) {
                    mWIFIintensity.setBackgroundResource(R.drawable.wifi_3);
                } else if (30 < wifiSrc && wifiSrc < 70) {
                    mWIFIintensity.setBackgroundResource(R.drawable.wifi_2);
                } else {
                    mWIFIintensity.setBackgroundResource(R.drawable.wifi_1);
                }
            }
        }
    }

    @Override
    public void getDeviceInfo(DeviceInfo deviceInfo) {
        // A null answer leaves the device info that was already known.
        if (deviceInfo != null) {
            this.mDeviceInfo = deviceInfo;
        }
    }

    public static boolean isNumeric(String str) {
        // Returns true for any text BigDecimal accepts, such as "42", "-3.5" or "1e3", and false
        // for "" or "abc".
        try {

            BigDecimal bigStr = new BigDecimal(str);
            str = bigStr.toString();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void getDevTypeAndIsOwn(String devTypeStr, boolean isAdmin) {
        if (manualWakeUp) {
            llBellFaceEnd.setVisibility(View.VISIBLE);
        }
        //隐藏和显示声音控件
        if (devTypeStr == null) {
            showTipDialog(getString(R.string.not_bind_device), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        this.devType = devTypeStr;
        this.manager = isAdmin;
        // Types "10" and "11" hide every talk control and turn playback off; types "12" to "15"
        // keep the talk button but also turn playback off; any other type leaves the controls as
        // they are.
        if ("10".equals(devTypeStr) || "11".equals(devTypeStr)) {
            LogUtil.i("devType:" + devTypeStr);
            ivVoiceBtm.setVisibility(View.GONE);
            cbHorizontalVoice.setVisibility(View.GONE);
            tvAction.setVisibility(View.GONE);
            ibVolume.setChecked(false);
            audioMuteState(0);
        } else if ("12".equals(devTypeStr) || "13".equals(devTypeStr) || "14".equals(devTypeStr) || "15".equals(devTypeStr)) {
            ibVolume.setChecked(false);
            ivVoiceBtm.setVisibility(View.VISIBLE);
            audioMuteState(0);
        }
        if (isAdmin) {
            if ("03".equals(devTypeStr) || "04".equals(devTypeStr) || "06".equals(devTypeStr) || "07".equals(devTypeStr)) {
                presenter.getLockConfiginfor(session, devTypeStr);
            } else if ("02".equals(devTypeStr)) {

            }
        }
        presenter.hasLock(devTypeStr);
    }

    @Override
    public void equipmentHasLock(boolean hasLock) {
        // Shows or hides the lock row according to the presenter's answer.
        if (hasLock) {
            findViewById(R.id.lineLock).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lineLock).setVisibility(View.GONE);
        }
    }

    @Override
    public void getLockConfigSuccessful(String data) {

        //最新的设备配置信息
        lockConfig = data;
        // The data is read as fixed-width fields: characters 0-1, 2-5, 6-7, 8-9, 10-11, 12-13,
        // 14-21 and 22-25, a sensor byte at 26-27, and the rest as LOCK_MODE. It must hold at
        // least 28 characters, or substring throws.
        String STX = data.substring(0, 2);
        String LRC = data.substring(2, 6);
        String len = data.substring(6, 8);
        String CMD = data.substring(8, 10);
        String RET = data.substring(10, 12);
        String LOCK_MODEL = data.substring(12, 14);
        String LOCK_ID = data.substring(14, 22);
        String KEY_NUM = data.substring(22, 26);
        // The sensor byte is turned into binary text and its first four characters are dropped;
        // the next two are then read as '0' (48) or '1' (49). If the conversion gives "00000101",
        // what remains is "0101", so the first check appends lock_add_door_close and the second
        // lock_add_xieshe_locked.
        String LOCK_SENSOR = JavaHex.hexString2binaryString(data.substring(26, 28));
        LOCK_SENSOR = LOCK_SENSOR.substring(4);
        String LOCK_MODE = data.substring(28);
        StringBuffer sb = new StringBuffer();
        LogUtil.i("stx:" + STX +
                "  lrc:" + LRC
                + "  len:" + len
                + "  cmd:" + CMD
                + "  ret:" + RET +
                "  LOCK_MODEL:" + LOCK_MODEL
                + "  LOCK_ID:" + LOCK_ID
                + "  KEY_NUM:" + KEY_NUM
                + "  LOCK_SENSOR:" + LOCK_SENSOR
                + "  LOCK_MODE:" + LOCK_MODE
        );
        TextView lblLockAdd = findViewById(R.id.tvLockType);
        switch (LOCK_SENSOR.charAt(0)) {
            case 48://门锁
                sb.append(getString(R.string.lock_add_door_close));
                break;
            case 49://门开
                sb.append(getString(R.string.lock_add_door_open));
                break;
        }
        switch (LOCK_SENSOR.charAt(1)) {
            case 48://斜舌未锁
                sb.append("、 ").append(getString(R.string.lock_add_xieshe_unlocked));
                break;
            case 49://斜舌锁上
                sb.append("、 ").append(getString(R.string.lock_add_xieshe_locked));
                break;
        }
        LOCK_SENSOR.charAt(3);
        lblLockAdd.setText(sb.toString());
        // Rebroadcasts the raw config under the LOCK_CONFIG action; setPackage limits delivery to
        // this app.
        Intent intent = new Intent("com.belvilix.wecsee.activities.notify.LockConfigActivity.LOCK_CONFIG");
        intent.setPackage(getPackageName());
        intent.putExtra("obj", data);//锁的配置信息
        sendBroadcast(intent);
    }

    @Override
    public void countdownToTheInterval(long time) {
        // The timer's ticks are only logged.
        Log.d(TAG, "countdownToTheInterval: " + "时间间隔" + time);
    }

    @Override
    public void countdownToTheEnd() {
        // The ring timer expired without being stopped, so the ring ends and the screen closes.
        Log.d(TAG, "countdownToTheEnd: " + "倒计时结束");
        RingUtils.init().stopPlayingRings();//停止响铃
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag lets the orientation listener and the home-key handling act only while this
        // screen is in front.
        isThisActivityFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isThisActivityFront = false;
    }

    @Override
    protected void onStop() {
        // Leaving the foreground ends any recording and the ring, and saves the latest frame for
        // this device.
        super.onStop();
        stopAviRecord();
        RingUtils.init().stopPlayingRings();//停止响铃
        if (pushInfo != null) {
            presenter.saveItemLastPic(videoBitmap, pushInfo.getDevId());
        }
    }

    private void stopAviRecord() { //只要是视频在录制都要进行停止
        // Runs whether or not a recording is active: it resets the recording timer, calls
        // videoRecord(false) when pushInfo exists, may stop the native recording, and finally
        // clears both record boxes.
        DeviceFragment.IS_ADD = true;
        doOnVideoRecordTimer(false);
        if (pushInfo != null)
            PlayHelpUtils.videoRecord(GlobalApp.getAppContext(), FileSdcardHelper.getApp_sd(), false, pushInfo.getDevId(), videoBitmap);
        if (cbVideoBtm.isChecked() || cbHorizontalVideo.isChecked()) {
            LogUtil.i("Start:" + SystemClock.currentThreadTimeMillis());
            Native.StopAviRecord();
            LogUtil.i("End:" + SystemClock.currentThreadTimeMillis());
        }
        if (!(cbVideoBtm == null || cbHorizontalVideo == null)) {
            cbVideoBtm.setChecked(false);
            cbHorizontalVideo.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases what the screen set up: dialog, device connection, ring timer, Rx work,
        // receiver, ring, speed monitor, phone listener, audio engine, presenter view and sensor
        // listener.
        super.onDestroy();
        if (faceTimeDialog != null && faceTimeDialog.isShowing()) {
            faceTimeDialog.dismiss();
        }
        presenter.doOnDisConnectDevice(session);
        presenter.stopRingTimer();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        if (networkConnectionChangeReceiver != null) {
            unregisterReceiver(networkConnectionChangeReceiver);
        }
        RingUtils.init().stopPlayingRings();//停止响铃
        NetWorkSpeedUtils.getNetWorkSpeedUtils().closeNetWorkSpeedUtils();
        if (telephonyManager != null && phoneListener != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
        if (mediaEco != null) {
            mediaEco.deInitialization();
        }
        if (presenter != null)
            presenter.detachView();
        if (clOrientationDetector != null)
            sm.unregisterListener(clOrientationDetector);

    }

    /**
     * 广播接收器
     */
    class NetworkConnectionChangeReceiver extends BroadcastReceiver {
        /**
         * Handles all four registered actions in one pass; the connectivity check below runs for
         * every broadcast, whatever its action.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    // Another screen asks for a fresh lock config; the answer comes back in
                    // getLockConfigSuccessful, which rebroadcasts it.
                    case "com.belvilix.wecsee.activities.notify.LockConfigActivity.GET_LOCK_CONFIG":
                        presenter.getLockConfiginfor(session, devType);//锁的配置信息
                        break;
                }
            }


            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // When both mobile data and Wi-Fi are disconnected, a tip's button closes the
                // screen. When mobile data is connected, a cancel-or-confirm tip appears, and
                // confirming closes the screen.
                if (gprs != null && !gprs.isConnected()) {
                    if (wifi != null && !wifi.isConnected()) {
                        showTipDialog(getString(R.string.server_has_no_response), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissDialog();
                                finish();
                            }
                        });
                    }
                }
                if (gprs != null && gprs.isConnected()) {
                    showTipDialogCancelORPositive(getString(R.string.network_is_wifi), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                            finish();
                        }
                    });
                }
            }
            if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                // A home-key close while this screen is in front posts notification 777 with an
                // EVENT_HOME push; when the screen is not in front the event is only logged.
                if (reason != null && reason.equals("homekey")) {
                    if (isThisActivityFront) {
                        Log.i(TAG, "onKeyDown: homekey  当前activity处于前台");
                        PushInfo info = new PushInfo();
                        info.setEvent(PushInfo.EVENT_HOME);
                        NotificationUtils.getInstance(BellFaceTalkActivity.this).sendNotification(777, getString(R.string.notification_playing), info, 777);
                    } else {
                        Log.i(TAG, "onKeyDown: homekey  当前activity不可见");
                    }
                }
            }
            // Turning the screen off ends the session.
            if (intent != null && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                BellFaceTalkActivity.this.finish();
            }
        }
    }

    private class listener extends PhoneStateListener {
        /**
         * Closes the screen as soon as the phone starts ringing; other call states are ignored.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:// 电话呼叫状态
                    finish();
                    break;
            }
        }
    }

}
