/*
 * Runs the device Wi-Fi setup screen. It reads the SSID, password, SN and setup options from the
 * launching Intent, then starts a two-minute progress ring and a failure timer of the same length.
 * A background thread retries a TCP connection to the device every 1.5 s and then sends an F2
 * request. The device's replies reach the main-thread handler as strings. When a reply's tail
 * matches the entered SN, a second socket sends the TMS address in an F3 frame, and 1.5 s later
 * the presenter is asked to read the config code. The WifConnectView callbacks then move the ring,
 * the button and BUTTON_TYPE toward success or failure. onDestroy undoes the EventBus
 * registration, the connection thread, the timer, the animator, the player and any pending handler
 * work.
 */
package com.belvilix.wecsee.activities.equipment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.PushHelper;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.common.CircleProgress;
import com.belvilix.wecsee.common.dialog.ConfigFailedDialog;
import com.belvilix.wecsee.eventbus.UserEvent;
import com.belvilix.wecsee.mvp.View.WifConnectView;
import com.belvilix.wecsee.mvp.presenter.WifiConnectPresenter2;
import com.belvilix.wecsee.thread.NotDoHandlerMessageNonUIThread;
import com.belvilix.wecsee.utils.AppUtils;
import com.belvilix.wecsee.utils.ByteUtils;
import com.belvilix.wecsee.utils.ConnectThread;
import com.belvilix.wecsee.utils.CountDownTimerUtiles;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.belvilix.wecsee.utils.WifiConnect;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.config.AccountConfig;

import java.io.IOException;
import java.net.Socket;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 配置设备
 */

public class WiFiConnectActivity3 extends BaseMvpMvpActivity<WifiConnectPresenter2, WifConnectView> implements WifConnectView {
    /**
     * Intent extra keys that initParms reads; the launching screen must put values under the same
     * keys.
     */
    public static String WIFI_SSID = "wifi_ssid";
    public static String WIFI_PASSWORD = "wifi_password";
    public static String WIFI_SECURITY_STATE = "wifi_security_state";
    public static String EQUIPMENT_SN = "equipment_sn";
    public static String WIFI_SETTING_TYPE = "wifi_setting_type";
    public static String DEV_TYPE = "dev_type";   //设备的类型
    public static final String DEV_HEAD = "dev_head";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_go)
    Button btnGo;
    @BindView(R.id.cpv)
    CircleProgress cpv;
    @BindView(R.id.mesNotificat)
    TextView mNotifacat;
    private String wifiSsid, wifiPassword;
    private int wifiSecurityState;
    private String equipmentSn;
    private DeviceInfo mDeviceInfo;
    /**
     * Picks what the button does. 0, 1 and 3 register a push alias and close the screen; 2
     * disables the button and starts binding. This file sets only 0, on success, and 1, on
     * failure.
     */
    private int BUTTON_TYPE = 0;   //0:表示配置成功  1：表示配置失败
    private int[] mShaderColors = new int[]{-11539796, -5710511, -1518833, -5710511, -11539796};
    private boolean wifiSettingType = false;// false 表示第1种绑定  true表示 第二种绑定
    private AnimationSet mAnimationSet;
    private CountDownTimer mCountDownTimer;
    private ConfigFailedDialog mConfigFailedDialog;
    private MediaPlayer mPlayer;
    private WifiConnect wifiUtils;
    private String plus;
    /**
     * Stays -1 until initView reads the phone's current network id, which is later handed to
     * startConfigWifi.
     */
    private int networkId = -1;
    private String devType;
    private String devHead;
    /**
     * Reads device replies from the current socket and posts them to handler; it is replaced when
     * the second socket opens.
     */
    private ConnectThread connectThread;
    /**
     * The setup loop in doBusiness keeps retrying until this is non-null; it is closed once the
     * second socket is open.
     */
    private Socket mSocket1;
    private Socket mSocket2;

    @Override
    public int bindLayout() {
        return R.layout.activity_wifi_connect3_layout;
    }

    @Override
    public void initParms(Bundle parms) {
        wifiSsid = this.getIntent().getStringExtra(WIFI_SSID);
        wifiPassword = this.getIntent().getStringExtra(WIFI_PASSWORD);
        wifiSecurityState = this.getIntent().getIntExtra(WIFI_SECURITY_STATE, 0);
        equipmentSn = this.getIntent().getStringExtra(EQUIPMENT_SN);
        wifiSettingType = this.getIntent().getBooleanExtra(WIFI_SETTING_TYPE, false);
        devType = this.getIntent().getStringExtra(DEV_TYPE);
        devHead = this.getIntent().getStringExtra(DEV_HEAD);
        plus = this.getIntent().getStringExtra("plus");
        EventBus.getDefault().register(this);
        Log.w(TAG, "equipmentSn--->>>" + equipmentSn + "DevHead:" + devHead);
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.configuring));
        wifiUtils = new WifiConnect(this);
        // Captured when the screen opens, before any configuration step runs.
        networkId = wifiUtils.getWifiInfo().getNetworkId();
        LogUtil.i("WIFI3:" + wifiUtils.getSsid());
        setBackHint(false);
        // The ring fills to 360 over two minutes, the same span as the failure timer started in
        // doBusiness.
        startAnimRun();
    }

    @OnClick(R.id.btn_go)
    public void onViewClicked() {
        switch (BUTTON_TYPE) {
            case 0:
            case 1:
            case 3:
                // A 16-character SN goes into the alias whole. A longer one is cut to its first 16
                // characters, so a 20-character SN keeps characters 0 to 15. A shorter SN
                // registers no alias, but the screen still closes.
                if (equipmentSn.length() == 16) {
                    PushHelper.addAlias("enxun_" + AccountConfig.getProcessUserID() + "_" + equipmentSn);
                } else if (equipmentSn.length() > 16) {
                    String sn = equipmentSn.substring(0, 16);
                    PushHelper.addAlias("enxun_" + AccountConfig.getProcessUserID() + "_" + sn);
                }
                finish();
                break;
            case 2:  //连接默认WiFi
                btnGo.setEnabled(false);
                btnGo.setBackgroundResource(R.drawable.btn_green_selector);
                phoneConnectWifiSuccessful();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ConnectThread.MSG_REPLY:// 设备返回的数据
                    String data = (String) msg.obj;
                    // Replies of 16 characters or fewer fall through without any action.
                    if (data.length() > 5 && data.length() > 16) {
                        LogUtil.i("发送F2返回的数据:data: " + data + "length:" + data.length());
                        String dataResult;
                        // For a 21-character reply, substring(4) keeps the last 17 characters. A
                        // 30-character reply keeps its last 21. Replies of 17 to 20 characters are
                        // compared whole.
                        if (data.length() == 21) {
                            dataResult = data.substring(data.length() - 16 - 1);
                            LogUtil.i("最终的sn:1111" + dataResult);
                        } else if (data.length() > 21) {
                            dataResult = data.substring(data.length() - 21);
                            LogUtil.i("最终的sn:1111" + dataResult);
                        } else {
                            dataResult = data;
                        }
                        // The match works in either direction: the SN contains the trimmed tail,
                        // or the untrimmed tail contains the whole SN.
                        if (equipmentSn.contains(dataResult.trim()) || dataResult.contains(equipmentSn)) {
                            // The socket work moves off the UI thread, because Android throws
                            // NetworkOnMainThreadException for network I/O there.
                            new NotDoHandlerMessageNonUIThread() {
                                @Override
                                public void doRun() {
                                    super.doRun();
                                    try {
                                        // Opens a second connection to the same host and port
                                        // before closing the first one. The new ConnectThread
                                        // reuses this handler, so later replies still come back
                                        // through this method.
                                        mSocket2 = new Socket(ConnectThread.deviceHost(), ConnectThread.devicePort());
                                        mSocket1.close();
                                        connectThread = null;
                                        connectThread = new ConnectThread(mSocket2, handler);
                                        connectThread.start();
                                        // 先发送TMS服务器地址，再进行比较SN号
                                        if (connectThread != null) {
                                            String tmsAddress = AccountConfig.getTmsAddress();
                                            // Header bytes: 0xF3, 0x00, then the address's
                                            // character count cast to a byte. The cast keeps only
                                            // the low 8 bits, so a length of 300 is sent as 44.
                                            byte[] writes = new byte[]{(byte) 0xF3, (byte) 0x00, (byte) tmsAddress.length()};
                                            ByteUtils.addBytes(writes, tmsAddress.getBytes("utf-8"));//转换成utf-8的表达形式

                                            // Sends the header joined with the UTF-8 bytes of the
                                            // address, as built by ByteUtils.addBytes.
                                            connectThread.sendData(ByteUtils.addBytes(writes, tmsAddress.getBytes("utf-8")));
                                            LogUtil.i("发送F3:" + mSocket2.getOutputStream().toString() + "data: " + writes[2]);
                                            // The runnable runs on the main thread 1.5 s after the
                                            // F3 send. It asks the presenter to read the config
                                            // code only when the SN is non-empty and longer than 5
                                            // characters; otherwise it shows the mismatch dialog.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!TextUtils.isEmpty(equipmentSn) && equipmentSn.length() > 5) {
                                                        presenter.doOnReadConfigCode(wifiSsid, wifiPassword, equipmentSn);
                                                    } else {
                                                        snIsDifferent(); //两个SN不一致
                                                    }
                                                }
                                            }, 1500);
                                            mSocket2.close();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();

                        } else {
                            snIsDifferent(); //两个SN不一致
                        }
                    }

                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void doBusiness(Context mContext) {
        // Created before the timer starts, so the timer's onFinish always finds a dialog to show.
        mConfigFailedDialog = new ConfigFailedDialog(this);
        cpv.setOnChangeListener(new CircleProgress.OnChangeListener() {
            @Override
            public void onProgressChanged(float progress, float max) {
                LogUtil.i("progress: " + progress + " max :" + max);
            }
        });
        // 开始配置wifi时计时，两分钟后仍未完成则提示配置失败
        if (mCountDownTimer == null)
            getTimeCount(2 * 60 * 1000);
        // Starts the two-minute failure timer; configWifiSuccessful and resultBindEquipment cancel
        // it.
        mCountDownTimer.start();
        new NotDoHandlerMessageNonUIThread() {
            @Override
            public void doRun() {
                super.doRun();
                // Retries every 1.5 s until the device accepts a connection or the screen
                // finishes. A connect failure is caught and logged, and the loop tries again.
                while (mSocket1 == null) {
                    if (isFinishing()) return;
                    LogUtil.i("开始创建TCP通道.");
                    try {
                        mSocket1 = new Socket(ConnectThread.deviceHost(), ConnectThread.devicePort());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    SystemClock.sleep(1500);
                }
                // Reached only once mSocket1 is connected, since the loop can leave early only by
                // returning.
                connectThread = new ConnectThread(mSocket1, handler);
                connectThread.start();
                if (mSocket1 != null) {
                    if (connectThread != null) {
                        // Header bytes 0xF2, 0x00, 0x01; the last byte announces a one-byte
                        // payload.
                        byte[] writes = new byte[]{(byte) 0xF2, (byte) 0x00, (byte) 0x01};
                        connectThread.sendData(writes);
                        // 准备连接SN号
                        SystemClock.sleep(100);
                        // The sleep gives the device 100 ms between frames. The next write's
                        // first byte, 1, is the one-byte payload that the F2 header announces.
                        byte[] nextWrites = new byte[3];
                        nextWrites[0] = 1;
                        connectThread.sendData(nextWrites);
                    }
                }
            }
        }.start();
    }

    private void startAnimRun() {
        // Animation time is in milliseconds, and 360 is a full circle, so the ring completes at
        // the two-minute timeout.
        cpv.setAnimTime(2 * 60 * 1000);
        cpv.setValue(360.0F);
    }

    private void startSuccess() {
        try {
            // Plays the Chinese clip when the app locale string contains "zh", and the English
            // clip otherwise. Exceptions are caught and printed, so a failure to play does not
            // stop the success path.
            mPlayer = MediaPlayer.create(this, AppUtils.getAppLocaleLanguage().contains("zh") ? R.raw.set_net_success_cn : R.raw.set_net_success_en);
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止动画播放
     */
    private void stopAnimStop(boolean isSuccess) {
        // On success, the ring is redrawn to full over 3 s. In both branches the button becomes an
        // enabled "finish" button, and BUTTON_TYPE makes it close the screen.
        if (isSuccess) {
            startSuccess();
            cpv.removeAnimator();
            cpv.setAnimTime(3 * 1000);
            cpv.setValue(360.0F);
            btnGo.setEnabled(true);
            btnGo.setText(getString(R.string.finish));
            BUTTON_TYPE = 0;
        } else {
            mConfigFailedDialog.show();
            btnGo.setEnabled(true);
            btnGo.setText(getString(R.string.finish));
            BUTTON_TYPE = 1;
        }
    }

    @Override
    public WifiConnectPresenter2 getPresenter() {
        // The presenter is created on first request and reused on later calls.
        if (presenter == null) {
            presenter = new WifiConnectPresenter2();
        }
        return presenter;
    }

    @Override
    public void onBackPressedSupport() {

    }

    @Override
    public void setReminderContent(String content) {

    }


    @Override
    public void configWifiFaile() {
        stopAnimStop(false); //停止动画
        showToast(getString(R.string.try_again));
    }

    @Override
    public void snIsDifferent() {
        cpv.removeAnimator();  //停止动画
        showTipDialog(getString(R.string.add_device_error_tip),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        LogUtil.i("2个SN 不一致");
    }

    @Override
    public void comparisonSnSuccessful() {
        // The entered SN is stored through setUpdate_tms before the presenter starts configuring
        // the device with the SSID, password, setting type, Wi-Fi helper and network id.
        AccountConfig.setUpdate_tms(equipmentSn);   //保存输入的SN号
        presenter.startConfigWifi(wifiSsid, wifiPassword, wifiSettingType, wifiUtils, networkId);
    }

    @Override
    public void configWifiSuccessful() {
        LogUtil.i("configWifiSuccessful: true");
        startSuccess();
        startAnimation(getString(R.string.configure_success));
        cpv.removeAnimator();
        cpv.setAnimTime(2 * 1000);
        cpv.setValue(360.0F);
        btnGo.setEnabled(true);
        btnGo.setText(getString(R.string.finish));
        BUTTON_TYPE = 0;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void doOnConnectOldWiFi() {
        // Logs current connectivity, then asks the presenter to reconnect the phone to its earlier
        // Wi-Fi through wifiUtils.
        LogUtil.i("networkConnected:" + NetworkUtil.isNetworkConnected(mContext));
        presenter.startPhoneConnectOldWifi(wifiUtils);
    }

    @Override
    public void phoneConnectWifiFaile() {
        // Opens the system Wi-Fi settings so the user can connect the phone by hand.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void phoneConnectWifiSuccessful() {
        // Binding uses the full entered SN; the result arrives through resultBindEquipment.
        presenter.doOnBindEquipment(equipmentSn);  //进行绑定设备
    }

    @Override
    public void resultBindEquipment(boolean isSuccessful) {
        // Success repeats the success display of configWifiSuccessful, and failure shows the
        // config-failed dialog. The timer is cancelled in both cases but not set to null.
        LogUtil.i("最终绑定结果:" + isSuccessful);
        if (isSuccessful) {
            startSuccess();
            startAnimation(getString(R.string.configure_success));
            cpv.removeAnimator();
            cpv.setAnimTime(2 * 1000);
            cpv.setValue(360.0F);
            btnGo.setEnabled(true);
            btnGo.setText(getString(R.string.finish));
            BUTTON_TYPE = 0;
        } else {
            mConfigFailedDialog.show();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void tryAgainRequestService() {
    }

    @Override
    public void getEquipmentList(List<DeviceInfo> mDeviceList) {
        // Every entry is checked. Each one whose SN is contained in the entered SN replays the
        // success display, and the last such entry becomes mDeviceInfo.
        if (null != mDeviceList && mDeviceList.size() > 0) {
            int listSize = mDeviceList.size();
            for (int i = 0; i < listSize; i++) {
                if (equipmentSn.contains(mDeviceList.get(i).getSn())) {
                    stopAnimStop(true);
                    mDeviceInfo = mDeviceList.get(i);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing all callbacks and messages drops a pending 1.5 s presenter call and any queued
        // device replies, so none of them runs after the screen is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.clear();
        if (connectThread != null) {
            connectThread.close();
            connectThread = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (cpv != null) {
            cpv.removeAnimator();
            cpv = null;
        }

        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            mPlayer.release();
        }
        handler.removeCallbacksAndMessages(null);
    }

    //开启动画
    private void startAnimation(String content) {
        // The message shows at once and starts fading after 2 s.
        mNotifacat.setText(content);  //设置提示内容
        mNotifacat.setVisibility(View.VISIBLE); //显示提示
        mAnimationSet = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.alpha_to_zero);
        mNotifacat.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNotifacat.startAnimation(mAnimationSet);
            }
        }, 2 * 1000);
        // The listener is set before the delayed start fires, so it is in place to hide the text
        // when the fade ends.
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mNotifacat.setVisibility(View.GONE); //隐藏提示
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 设置定时时间参数
     *
     * @param time 毫秒数
     */
    private void getTimeCount(long time) {
        // onFinish shows the failure dialog only if it is not already showing. This avoids a
        // second show when a failure path has already opened it.
        mCountDownTimer = CountDownTimerUtiles.getTimeCount(time, new CountDownTimerUtiles.OnListenerTime() {
            @Override
            public void onFinish() {
                //在指定时间内不能完成wifi配置，提示配置失败
                if (mConfigFailedDialog != null && !mConfigFailedDialog.isShowing()) {
                    mConfigFailedDialog.show();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectPageEvent(UserEvent event) {
        if ("dismiss".equals(event.type)) {
            finish();
        }
    }
}
