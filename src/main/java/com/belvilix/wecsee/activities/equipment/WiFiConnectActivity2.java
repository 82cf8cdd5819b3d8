/*
 * Drives the device Wi-Fi provisioning screen. It reads the network name, password and device SN
 * from the launching Intent, opens a TCP socket to the address ConnectThread gives, and sends an
 * F2 frame. The device reply reaches the UI-thread handler as MSG_REPLY. When its tail matches the
 * expected SN, a second socket sends an F3 frame with the TMS address, and 1.5 s later the
 * presenter is asked to read the config code. The WifConnectView callbacks then chain Wi-Fi setup,
 * phone reconnection and device binding, and stopAnimStop shows the end state. A 45 s countdown
 * turns into a failure dialog unless a success path cancels it first.
 */
package com.belvilix.wecsee.activities.equipment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.application.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.View.WifConnectView;
import com.belvilix.wecsee.mvp.presenter.WifiConnectPresenter2;
import com.belvilix.wecsee.thread.NotDoHandlerMessageNonUIThread;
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

/**
 * Description :  WiFi 配置页面。
 *  1： 获取要连接的wifi的名称和密码。
 *  2： 连接设备的 TCP 端口 5661，发送 F2 协议，比对设备返回的 SN。
 *  3： SN 一致时重新连接 TCP 通道，发送 F3（TMS 地址），随后开始配置 WiFi 并绑定设备。
 */
public class WiFiConnectActivity2 extends BaseMvpMvpActivity<WifiConnectPresenter2, WifConnectView> implements WifConnectView {

    private String wifiSsid;
    private String wifiPassword;
    private int wifiSecurityState;
    private String equipmentSn;
    @BindView(R.id.btn_go)
    Button btnGo;
    public static final String DEV_HEAD = "dev_head";

    @BindView(R.id.iv_wifi_status)
    ImageView ivWiFiStatus;
    @BindView(R.id.tv_config_wifi_tip)
    TextView tvConfigWifiTip;
    /**
     * Set by stopAnimStop and tryAgainRequestService and read by onViewClicked. 0 follows success
     * and 1 follows failure, and both close the page on click. 2 makes the click retry binding.
     */
    private int BUTTON_TYPE = 0;//0 按钮的状态 0  为完成。表示配置网络成功。  1 为 完成   表示配置网络失败  2 为重试
    public static String EQUIPMENT_SN = "equipment_sn";
    public static String WIFI_PASSWORD = "wifi_password";
    public static String WIFI_SECURITY_STATE = "wifi_security_state";
    public static String WIFI_SSID = "wifi_ssid";
    public static String WIFI_SETTING_TYPE = "wifi_setting_type";
    public static String DEV_TYPE = "dev_type";
    private CountDownTimer mCountDownTimer;
    private String devType;
    @BindView(R.id.tv_error_tip)
    TextView mErrorTip;
    private String devHead;
    @BindView(R.id.iv_device)
    ImageView mImageViewType;
    private boolean wifiSettingType = false;
    private AnimationDrawable animationDrawable;//动画的处理。
    private WifiConnect wifiUtils;
    /**
     * Carries the F2 exchange. It is created by the retry loop in doBusiness and closed once the
     * SN matches.
     */
    private Socket mSocket1;
    /**
     * Carries the F3 frame after the SN check passes.
     */
    private Socket mSocket2;
    /**
     * The phone's Wi-Fi network id when the screen opens, captured in initView and later handed to
     * startConfigWifi; -1 until then.
     */
    private int networkId = -1;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private ConnectThread connectThread;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case ConnectThread.MSG_REPLY:
                    // MSG_REPLY carries the device reply as a String. Replies of 16 characters or
                    // fewer are dropped with no UI change, so only the 45 s countdown ends the
                    // page then.
                    String data = (String) msg.obj;

                    if (data.length() > 5) {
                        if (data.length() > 16) {
                            LogUtil.i("发送F2返回的数据:" + "data: " + data);
                            // Keeps the last 17 characters. For example, a 20-character reply
                            // gives 20 - 16 - 1 = 3, so indexes 3 to 19 are kept. After trim, the
                            // match passes when equipmentSn contains that text.
                            String substring1 = data.substring(data.length() - 16 - 1);
                            LogUtil.i("最终的sn:" + "1111 " + substring1);
                            if (equipmentSn.contains(substring1.trim())) {//当两个 SN 号一致时 ------
                                // The socket work runs off the UI thread, because Android rejects
                                // network calls on the main thread.
                                Thread thread = new NotDoHandlerMessageNonUIThread() {
                                    @Override
                                    public void doRun() {
                                        super.doRun();
                                        try {
                                            // The second socket is opened to the same host and
                                            // port before the first is closed. The new
                                            // ConnectThread replaces the reference to the F2
                                            // reader.
                                            mSocket2 = new Socket(ConnectThread.deviceHost(), ConnectThread.devicePort());
                                            mSocket1.close();//要断开 TCP 通道。。。
                                            connectThread = null;
                                            connectThread = new ConnectThread(mSocket2, handler);
                                            connectThread.start();
                                            if (connectThread != null) {
                                                String tms = AccountConfig.getTmsAddress();

                                                // The F3 header is 0xf3 and 0x00, followed by
                                                // tms.length() cast to a byte, which keeps only its
                                                // low 8 bits.
                                                byte[] data3 = {(byte) 0xf3, 0x00, (byte) tms.length()};
                                                ByteUtils.addBytes(data3, tms.getBytes("utf-8"));
                                                // Sends the header followed by the UTF-8 bytes of
                                                // the TMS address.
                                                connectThread.sendData(ByteUtils.addBytes(data3, tms.getBytes("utf-8")));
                                                LogUtil.i("发送F3:" + mSocket2.getOutputStream().toString() + "data: " + data3[2]);
                                                // Runs on the UI thread 1500 ms later. An SN that is
                                                // empty or 5 characters or fewer goes to the
                                                // mismatch path instead of the presenter.
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (TextUtils.isEmpty(equipmentSn) || equipmentSn.length() <= 5) {
                                                            snIsDifferent();
                                                        } else {
                                                            presenter.doOnReadConfigCode(wifiSsid, wifiPassword, equipmentSn);
                                                        }
                                                    }
                                                }, 1500);
                                                mSocket2.close();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                };
                                thread.start();
                            } else {//两个SN 不一致。
                                snIsDifferent();
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.activity_wifi_connect_layout;
    }

    @Override
    public void initParms(Bundle parms) {
        // A missing string extra reads as null, a missing security state as 0, and a missing
        // setting type as false.
        wifiSsid = getIntent().getStringExtra(WIFI_SSID);
        wifiPassword = getIntent().getStringExtra(WIFI_PASSWORD);
        wifiSecurityState = getIntent().getIntExtra(WIFI_SECURITY_STATE, 0);
        equipmentSn = getIntent().getStringExtra(EQUIPMENT_SN);
        wifiSettingType = getIntent().getBooleanExtra(WIFI_SETTING_TYPE, false);
        devType = getIntent().getStringExtra(DEV_TYPE);
        devHead = getIntent().getStringExtra(DEV_HEAD);
        Log.w(TAG, "equipmentSn--->>>" + equipmentSn + "DevHead:" + devHead);
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.configure_title));
        wifiUtils = new WifiConnect(this);
        // Captured before provisioning moves the phone onto another network.
        networkId = wifiUtils.getWifiInfo().getNetworkId();
        LogUtil.i("WIFI:" + wifiUtils.getSsid());
        setBackHint(false);
        // Loads the device image from devHead with no disk cache, and shows app_camra until it
        // arrives.
        Glide.with(mContext)
                .asBitmap()
                .load(devHead)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .placeholder(R.drawable.app_camra)
                .into(mImageViewType);
    }

    @Override
    public void doBusiness(Context mContext) {
        startAnimRun();
        // The timer is built only once, for 45000 ms (45 s).
        if (mCountDownTimer == null) {
            getTimeCount(45000);
        }
        mCountDownTimer.start();
        Thread thread = new NotDoHandlerMessageNonUIThread() {
            @Override
            public void doRun() {
                super.doRun();
                // A failed connect is caught and logged, and the loop tries again every 1.5 s
                // until the screen finishes.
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
                // ConnectThread is given the handler, which is how the device replies reach
                // handleMessage.
                connectThread = new ConnectThread(mSocket1, handler);
                connectThread.start();
                if (mSocket1 != null && connectThread != null) {
                    //发送 F2 指令
                    byte[] buff = new byte[3];
                    // F2 frame is three bytes: 0xf2, 0x00, 0x01. The device answers with its
                    // SN, which arrives as MSG_REPLY.
                    buff[0] = (byte) 0xf2;
                    buff[1] = (byte) 0x00;
                    buff[2] = (byte) 0x01;
                    connectThread.sendData(buff);
                    // Pauses 100 ms between the F2 frame and the next frame.
                    SystemClock.sleep(100);//前面数据传输
                    // A second three-byte frame: 0x01 followed by two zero bytes from the array's
                    // default values.
                    byte[] f4 = new byte[3];
                    f4[0] = (byte) 0x01;
                    connectThread.sendData(f4);
                }
            }
        };
        thread.start();
    }

    /**
     * Left empty, so the back key does nothing while provisioning runs.
     */
    @Override
    public void onBackPressedSupport() {
    }

    /**
     * Requires wifi_anim to inflate as an AnimationDrawable, or the cast fails. The stop paths
     * later use the stored animationDrawable.
     */
    private void startAnimRun() {
        ivWiFiStatus.setImageResource(R.drawable.wifi_anim);
        animationDrawable = (AnimationDrawable) ivWiFiStatus.getDrawable();
        animationDrawable.start();
    }

    /**
     * With true, shows the success icon and sets BUTTON_TYPE to 0. With false, shows the failure
     * icon and sets it to 1. Both stop the animation and enable the button with the finish label.
     */
    private void stopAnimStop(boolean b) {
        if (b) {
            ivWiFiStatus.setImageResource(R.drawable.connect_success);
            animationDrawable.stop();
            btnGo.setEnabled(true);
            btnGo.setText(getString(R.string.finish));
            BUTTON_TYPE = 0;
        } else {
            ivWiFiStatus.setImageResource(R.drawable.connect_failed);
            animationDrawable.stop();
            btnGo.setEnabled(true);
            btnGo.setText(getString(R.string.finish));
            BUTTON_TYPE = 1;
        }
    }

    @Override
    public void getEquipmentList(List<DeviceInfo> listData) {
    }

    @Override
    public WifiConnectPresenter2 getPresenter() {
        // Created lazily on first request, then reused.
        if (presenter == null) {
            presenter = new WifiConnectPresenter2();
        }
        return presenter;
    }

    @Override
    public void configWifiFaile() {
        stopAnimStop(false);
        showToast(getString(R.string.try_again));
    }

    //表示SN 不一致
    @Override
    public void snIsDifferent() {
        showTipDialog(getString(R.string.add_device_error_tip));
        stopAnimStop(false);
        LogUtil.i("2个SN 不一致");
    }

    @Override
    public void comparisonSnSuccessful() {
        // Stores the SN through AccountConfig before the presenter starts network setup with
        // wifiUtils and the saved networkId.
        AccountConfig.setUpdate_tms(equipmentSn);
        presenter.startConfigWifi(wifiSsid, wifiPassword, wifiSettingType, wifiUtils, networkId);
    }

    @Override
    public void setReminderContent(String content) {
        tvConfigWifiTip.setText(content);
    }

    /**
     * Cancels the countdown and nulls it so its failure dialog cannot appear after success.
     */
    @Override
    public void configWifiSuccessful() {
        LogUtil.i("configWifiSuccessful: " + true);
        stopAnimStop(true);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();//关闭倒计时
            mCountDownTimer = null;
        }
    }

    @Override
    public void doOnConnectOldWiFi() {
        // If the phone is already online, binding starts at once. A reconnect to the previous
        // Wi-Fi is requested in either case.
        boolean networkConnected = NetworkUtil.isNetworkConnected(mContext);
        LogUtil.i("networkConnected:" + networkConnected);
        if (networkConnected) {
            phoneConnectWifiSuccessful();
        }
        presenter.startPhoneConnectOldWifi(wifiUtils);//手机要重新去连接到之前的WiFi了哦
    }

    @Override
    public void phoneConnectWifiFaile() {
        //重新配置WiFi
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void phoneConnectWifiSuccessful() {
        //开始绑定设备。
        presenter.doOnBindEquipment(equipmentSn);
    }

    /**
     * Shows failure but labels the button to try again and sets type 2, so the next click re-sends
     * only the binding request.
     */
    @Override
    public void tryAgainRequestService() {
        ivWiFiStatus.setImageResource(R.drawable.connect_failed);
        animationDrawable.stop();
        btnGo.setEnabled(true);
        btnGo.setText(getString(R.string.try_one_more_time));
        BUTTON_TYPE = 2;

    }

    @Override
    public void resultBindEquipment(boolean b) {//获取到最终的结果。
        LogUtil.i("最终绑定结果:" + b);
        stopAnimStop(b);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();//关闭倒计时
        }
    }

    //按钮状态 0/1/3 关闭页面，2 重新请求绑定
    @OnClick(R.id.btn_go)
    public void onViewClicked() {
        switch (BUTTON_TYPE) {
            case 0:
                finish();
                break;
            case 1:
                finish();
                break;
            // Restarts the animation and disables the button while the binding request is pending.
            case 2:
                startAnimRun();
                btnGo.setEnabled(false);
                btnGo.setBackgroundResource(R.drawable.btn_green_selector);
                phoneConnectWifiSuccessful();//直接请求绑定
                break;
            case 3:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.clear();
        if (connectThread != null) {
            connectThread.close();
            connectThread = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();//关闭倒计时
            mCountDownTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Wraps CountDownTimerUtiles. onTick does nothing, and only onFinish acts.
     */
    private void getTimeCount(long millisInFuture) {
        //倒计时结束视为连接失败
        mCountDownTimer = CountDownTimerUtiles.getTimeCount(millisInFuture, new CountDownTimerUtiles.OnListenerTime() {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // At timeout, shows the failure icon, hides the button and opens a dialog whose
                // click dismisses it and closes the page.
                ivWiFiStatus.setImageResource(R.drawable.connect_failed);
                animationDrawable.stop();
                btnGo.setVisibility(View.GONE);
                btnGo.setEnabled(true);
                btnGo.setText(getString(R.string.try_again));
                showTipDialog(getString(R.string.wifi_connect_error), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        finish();
                    }
                });
            }
        });
    }

}
