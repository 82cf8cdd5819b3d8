/*
 * Runs the steps of provisioning a device onto Wi-Fi. It reads the serial from a native command
 * under a 15-second timeout and compares it with the scanned serial. It sends the SSID, password
 * and TMS address to the device, polls on a background thread until the phone regains normal
 * network access, and binds the device to the account after a 5-second delay. The isconnect flag
 * links the timeout handler to the native callback, and isDoOnConnectOldWiFi controls the polling
 * loop. View callbacks such as doOnConnectOldWiFi and configWifiSuccessful mark the end of each
 * step.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.application.commands.NativeCommands;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.activities.equipment.WiFiConnectActivity;
import com.belvilix.wecsee.fragments.DeviceFragment;
import com.belvilix.wecsee.mvp.View.WifConnectView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.model.WifiConnectModel;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.belvilix.wecsee.utils.WifiConnect;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.ralrilor.netlib.utils.DateUtils;

import io.reactivex.functions.Consumer;

public class WifiConnectPresenter extends BaseMvpPresenter<WifConnectView> {
    /**
     * Reset to false when a serial read starts and set true by any native reply; the timeout
     * handler reads it.
     */
    boolean isconnect = false;
    /**
     * Condition for the polling loop in startPhoneConnectOldWifi. It is set when polling starts
     * and cleared on the UI thread when a connection is found.
     */
    private boolean isDoOnConnectOldWiFi = false;
    private WifiConnectModel model;

    public WifiConnectPresenter(WiFiConnectActivity context) {
        model = new WifiConnectModel(context);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isconnect) {//如果到规定超时没有获取到配置回调连接失败
                getMvpView().configWifiFaile();
                LogUtil.i("配置超时");
                getMvpView().setReminderContent(getActivity().getString(R.string.wifi_connect_failed));
            }
        }
    };

    /**
     * GoldCode and pass are only checked for emptiness here. If either is empty, failure is
     * reported at once and no serial is read.
     */
    public void doOnReadConfigCode(String GoldCode, String pass, final String equipmentSn) {
        if (TextUtils.isEmpty(GoldCode) || TextUtils.isEmpty(pass)) {
            getMvpView().configWifiFaile();
        } else {
            // The timeout message is not removed when a reply arrives. It still fires at 15000 ms,
            // but does nothing once isconnect is true.
            handler.sendEmptyMessageDelayed(0, 15000);
            isconnect = false;
            LogUtil.i(" 获取设备SN ,判断是否一致");
            addSubscription(
                    NativeCommands.instance().GetDeviceSN()
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String deviceSn) throws Exception {
                                    // Set for any reply, even a short or null one, so the timeout
                                    // never reports a second failure.
                                    isconnect = true;
                                    LogUtil.i("读取到配置的信息" + deviceSn);
                                    // A usable serial must be longer than 5 characters; anything
                                    // shorter counts as a failed configuration.
                                    if (deviceSn != null && deviceSn.length() > 5) {

                                        getMvpView().setReminderContent(getActivity().getString(R.string.wifi_connect_ok));

                                        // Either serial may contain the other. Scanned
                                        // "XY12345678" matches device "12345678" in the first
                                        // branch, and device "AB12345678" matches scanned
                                        // "12345678" in the second.
                                        if (equipmentSn.length() >= deviceSn.length() && equipmentSn.contains(deviceSn)) {
                                            getMvpView().comparisonSnSuccessful();
                                        } else if (deviceSn.contains(equipmentSn)) {
                                            getMvpView().comparisonSnSuccessful();
                                        } else {
                                            getMvpView().snIsDifferent();
                                            LogUtil.i("返回的码和扫描的不一致");
                                        }
                                    } else {
                                        getMvpView().configWifiFaile();
                                        LogUtil.i("读取到配置的信息");
                                    }
                                }
                            })
            );
        }
    }

    /**
     * The native setup result 0 means success, and any other value reports failure. isSetUpTwo
     * chooses between a delayed success callback and moving on to reconnecting the phone.
     */
    public void startConfigWifi(String wifiSSID, String wifiPASS, final boolean isSetUpTwo) {
        addSubscription(
                NativeCommands.instance().WifiSetup(wifiSSID, wifiPASS, AccountConfig.getTmsAddress())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer First) throws Exception {
                                LogUtil.i("配置wifi:"+First);
                                if (First == 0) {
                                    if (isSetUpTwo) {
                                        // The success callback waits 2000 ms before it reaches the
                                        // view.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                getMvpView().configWifiSuccessful();
                                            }
                                        }, 2000);
                                    } else {
                                        getMvpView().doOnConnectOldWiFi();
                                    }
                                } else
                                    getMvpView().configWifiFaile();
                            }
                        })
        );
    }

    /**
     * Polls on a background thread until the phone leaves the device's hotspot and has network
     * access, the screen is finishing, or the stop flag is cleared.
     */
    public void startPhoneConnectOldWifi(WifiConnect wifiUtils) {
        // Set before the thread starts so the first loop check passes. Clearing it from elsewhere
        // stops the polling.
        isDoOnConnectOldWiFi = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int max = 150,//30秒内可以连接上路由器
                        unit = 200;//时间递减单位
                int count = 0;
                while (isDoOnConnectOldWiFi && getActivity() != null && !getActivity().isFinishing()) {
                    if (wifiUtils != null) {
                        try {
                            Thread.sleep(unit);
                            count++;
                            // Each poll reads the current SSID. An SSID containing any of the
                            // listed substrings, or no network connection, counts as not yet
                            // reconnected.
                            final String connectSuccessWifiSSID = wifiUtils.getWifiInfo().getSSID();
                            if (connectSuccessWifiSSID.contains("IPC") || connectSuccessWifiSSID.contains("IBELL") ||
                                    connectSuccessWifiSSID.contains("YBELL") || connectSuccessWifiSSID.contains("SEEHOME") ||
                                    !NetworkUtil.isNetworkConnected(getActivity())) {
                                // The tip appears exactly once at the 150th poll; polling still
                                // continues afterwards until the flag is cleared, the screen
                                // finishes or a connection succeeds.
                                if (count == max) {
                                    showTipDialog(getString(R.string.wifi_connect_error_tip), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dismissDialog();
                                            getMvpView().phoneConnectWifiFaile();
                                        }
                                    });
                                }
                            } else {
                                // Success is posted to the UI thread, where the flag is cleared.
                                // The break ends this thread at once, without waiting for that
                                // post to run.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isDoOnConnectOldWiFi = false;
                                        getMvpView().phoneConnectWifiSuccessful();
                                    }
                                });
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Offline, this shows a toast and asks the view to retry without sending a request. Online, it
     * waits 5000 ms and then sends the bind with the user account, "01", the serial and the local
     * time zone value.
     */
    public void doOnBindEquipment(final String equipmentSn) {
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.http_network_failed));
            getMvpView().tryAgainRequestService();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RequestManager3.getInstance().bindEquipment(
                            AccountConfig.getUserAccount(),
                            "01",
                            equipmentSn,
                            DateUtils.getLocalTimeZoneValue(),
                            new HttpResponseListener() {
                        @Override
                        public void onResponseSuccess(int responseCode, final Object object) {
                            if (responseCode == 200) {
                                // On success, the shared static flag DeviceFragment.IS_ADD is set
                                // before the view hears the result.
                                DeviceFragment.IS_ADD = true;
                                getMvpView().resultBindEquipment(true);
                            } else {
                                getMvpView().resultBindEquipment(false);
                                showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(responseCode));
                            }
                        }

                        @Override
                        public void onResponseError(Throwable error) {
                            // A transport error ends the same way as being offline: a toast plus
                            // the view's retry callback.
                            showToast(getString(R.string.server_has_no_response));
                            getMvpView().tryAgainRequestService();
                        }
                    });
                }
            }, 5000);
        }
    }
}
