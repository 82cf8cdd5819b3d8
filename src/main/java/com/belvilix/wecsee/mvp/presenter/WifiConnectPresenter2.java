/*
 * Pushes Wi-Fi credentials to a device over its own access point, then waits for the phone to
 * return to another network and binds the device to the account. sendConfigWifi chains worker
 * threads in a fixed order: F7, F8, F6 (TMS address), F9 (port), F5 (SSID), F4 (password). Each
 * step opens a fresh socket to ConnectThread.deviceHost()/devicePort(), sends one frame and then
 * starts the next step. startPhoneConnectOldWifi, doOnBindEquipment and doOnGetEquipmentList
 * follow that chain. The shared handler, mConnectThread and the polling flag are the state that
 * clear() resets.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.fragments.DeviceFragment;
import com.belvilix.wecsee.mvp.View.WifConnectView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.model.WifiConnectModel;
import com.belvilix.wecsee.thread.NotDoHandlerMessageNonUIThread;
import com.belvilix.wecsee.utils.ByteUtils;
import com.belvilix.wecsee.utils.ConnectThread;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.belvilix.wecsee.utils.WifiConnect;
import com.belvilix.wecsee.utils.db.UserBindEquipmentDBUtils;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.equipment.EquipmentListObtain;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.ralrilor.netlib.utils.DateUtils;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 *     connect_ap 方式
 */
public class WifiConnectPresenter2 extends BaseMvpPresenter<WifConnectView>{
    /**
     * Holds only the ConnectThread of the latest sendConfigWifi step. Each step replaces it, and
     * clear() closes whichever one is current at that moment.
     */
    private ConnectThread mConnectThread;
    private WifiConnectModel model;
    /**
     * Shared by every delayed action here: the 25 s message, the delayed bind request and the
     * delayed configWifiSuccessful call. Each ConnectThread also receives it. handleMessage passes
     * messages to the base class only.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    boolean isconnect = false;

    /**
     * Checks the configuration read back after provisioning. An empty readResult or scanSn reports
     * configWifiFaile at once. Otherwise configInfo decides the outcome, and it must be non-null
     * in that branch because its length() is read.
     */
    public void doOnReadConfigCode(String readResult, String scanSn, String configInfo) {
        final WifConnectView mvpView = getMvpView();
        if (!TextUtils.isEmpty(readResult)&&!TextUtils.isEmpty(scanSn)){
            // This what=0 message is queued only in this branch, and clear() removes it along with
            // everything else on the handler.
            handler.sendEmptyMessageDelayed(0, 25000);//设置配网25S延时
            isconnect = false;
            // A string of 5 characters or fewer is treated as nothing read, yet it still ends in
            // comparisonSnSuccessful after the log line. For example, "abc" takes the else branch
            // below.
            if (configInfo.length() > 5) {
                mvpView.setReminderContent(getActivity().getString(R.string.wifi_connect_ok));
                //正常情况是全部包含相等
                if(configInfo.length()>=configInfo.length()&&configInfo.contains(configInfo)){
                    try {
                        NotDoHandlerMessageNonUIThread notDoHandlerMessageNonUIThread = new NotDoHandlerMessageNonUIThread() {
                            @Override
                            public void doRun() {
                            }
                        };
                        notDoHandlerMessageNonUIThread.start();
                    } catch (Exception e) {
                    }
                    mvpView.comparisonSnSuccessful();
                }else if(configInfo.contains(configInfo)){
                    mvpView.comparisonSnSuccessful();
                } else {
                    mvpView.snIsDifferent();
                    LogUtil.i("返回的码和扫描的不一致");
                }
            } else {
                LogUtil.i("未读取到配置的信息");
                mvpView.comparisonSnSuccessful();
            }
        }else{
            // Either missing value ends here without queuing the 25 s message.
            mvpView.configWifiFaile();
        }
    }

    /**
     * 启动配网
     */
    public void startConfigWifi(String wifiName, String wifiPass,boolean isSave,WifiConnect wifiUtils,int count){
        // Passes straight through to sendConfigWifi. isSave becomes wifiSettingType, which picks
        // the callback after the password frame.
        sendConfigWifi(wifiName,wifiPass,isSave,wifiUtils,count);
    }

    /**
     * Each frame is a 3-byte header (command, 0, payload length) followed by the payload, sent on
     * its own socket. Steps run strictly in sequence because each thread starts the next only
     * after sending and closing its socket. Only a failure in the first step reports
     * configWifiFaile. An IOException in a later step is printed, the chain stops there, and no
     * callback follows.
     */
    public void sendConfigWifi(final String wifiSsid, final String wifiPassword,
                               final boolean wifiSettingType, WifiConnect wifiUtils, int count) {
        final WifConnectView mvpView = getMvpView();
        // Runs off the calling thread because every step opens a blocking Socket.
        NotDoHandlerMessageNonUIThread notDoHandlerMessageNonUIThread = new NotDoHandlerMessageNonUIThread() {
            @Override
            public void doRun() {
                super.doRun();
                // First frame: F7 00 05 plus the five UTF-8 bytes of the literal string below, so
                // byte 2 equals the payload length.
                byte[] data1 = new byte[3];
                data1[0] = (byte) 0xF7;
                data1[1] = 0;
                data1[2] = 5;
                try {
                    // A new connection for each frame. If it cannot be opened, the catch at the
                    // end of this step posts the failure through the handler.
                    Socket client = new Socket(ConnectThread.deviceHost(), ConnectThread.devicePort());
                    mConnectThread = null;
                    mConnectThread = new ConnectThread(client, handler);
                    mConnectThread.start();
                    if (mConnectThread != null) {
                        // The log prints the output stream object and the length byte, not the
                        // frame contents.
                        LogUtil.i("发送F7:" + client.getOutputStream().toString() + " data: " + data1[2]);
                        mConnectThread.sendData(ByteUtils.addBytes(data1, "enxun".getBytes("utf-8")));
                    }
                    try {
                        // Keeps the socket open for 200 ms after handing the frame to the
                        // ConnectThread, and only then closes it.
                        sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    client.close();
                    // The second step is started only after the first socket has been closed.
                    NotDoHandlerMessageNonUIThread notDoHandlerMessageNonUIThread = new NotDoHandlerMessageNonUIThread() {
                        @Override
                        public void doRun() {
                            // F8 00 00 with an empty payload, so the frame is just the three
                            // header bytes.
                            byte[] data1 = new byte[3];
                            data1[0] = (byte) 0xF8;
                            data1[1] = 0;
                            data1[2] = 0;
                            try {
                                Socket client = new Socket(ConnectThread.deviceHost(), ConnectThread.devicePort());
                                mConnectThread = null;
                                mConnectThread = new ConnectThread(client, handler);
                                mConnectThread.start();
                                if (mConnectThread != null) {
                                    LogUtil.i("发送F8:" + client.getOutputStream().toString() + " data: " + data1[2]);
                                    mConnectThread.sendData(ByteUtils.addBytes(data1, "".getBytes("utf-8")));
                                }
                                try {
                                    sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                client.close();
                                NotDoHandlerMessageNonUIThread notDoHandlerMessageNonUIThread = new NotDoHandlerMessageNonUIThread() {
                                    @Override
                                    public void doRun() {
                                        byte[] data1 = new byte[3];
                                        data1[0] = (byte) 0xF6;//tms地址
                                        data1[1] = 0;
                                        // Byte 2 counts the String characters of the TMS address.
                                        // That equals the UTF-8 payload size when the address is
                                        // ASCII. The (byte) cast keeps only the low 8 bits, so a
                                        // length of 300 would be sent as 44.
                                        data1[2] = (byte) AccountConfig.getTmsAddress().length();
                                        try {
                                            Socket client = new Socket(ConnectThread.deviceHost(), ConnectThread.devicePort());
                                            mConnectThread = null;
                                            mConnectThread = new ConnectThread(client, handler);
                                            mConnectThread.start();
                                            if (mConnectThread != null) {
                                                LogUtil.i("发送F6:" + client.getOutputStream().toString() + " data: " + data1[2]);
                                                mConnectThread.sendData(ByteUtils.addBytes(data1, AccountConfig.getTmsAddress().getBytes("utf-8")));
                                            }
                                            try {
                                                sleep(200);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            client.close();
                                            NotDoHandlerMessageNonUIThread notDoHandlerMessageNonUIThread = new NotDoHandlerMessageNonUIThread() {
                                                @Override
                                                public void doRun() {
                                                    byte[] data1 = new byte[3];
                                                    data1[0] = (byte) 0xF9;
                                                    data1[1] = 0;
                                                    // F9 00 04 followed by the four ASCII bytes of the
                                                    // port text.
                                                    data1[2] = (byte) "8080".length();
                                                    try {
                                                        Socket client = new Socket(ConnectThread.deviceHost(), ConnectThread.devicePort());
                                                        mConnectThread = null;
                                                        mConnectThread = new ConnectThread(client, handler);
                                                        mConnectThread.start();
                                                        if (mConnectThread != null) {
                                                            LogUtil.i("发送F9:" + client.getOutputStream().toString() + " data: " + data1[2]);
                                                            mConnectThread.sendData(ByteUtils.addBytes(data1, "8080".getBytes("utf-8")));//服务的端口
                                                        }
                                                        // Unlike the earlier steps, this step closes the
                                                        // socket before its 200 ms pause.
                                                        client.close();
                                                        try {
                                                            sleep(200);
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                        NotDoHandlerMessageNonUIThread notDoHandlerMessageNonUIThread = new NotDoHandlerMessageNonUIThread() {
                                                            @Override
                                                            public void doRun() {
                                                                super.doRun();
                                                                byte[] data1 = new byte[3];
                                                                data1[0] = (byte) 0xF5;//发送wifi名 F5
                                                                data1[1] = 0;
                                                                // Byte 2 is the UTF-8 byte count of the SSID: an SSID
                                                                // such as "home" gives F5 00 04 followed by 4 bytes.
                                                                data1[2] = (byte) wifiSsid.getBytes(StandardCharsets.UTF_8).length;
                                                                try {
                                                                    Socket client = new Socket(ConnectThread.deviceHost(), ConnectThread.devicePort());
                                                                    mConnectThread = new ConnectThread(client, handler);
                                                                    mConnectThread.start();
                                                                    if (mConnectThread != null) {
                                                                        mConnectThread.sendData(ByteUtils.addBytes(data1, wifiSsid.getBytes("utf-8")));
                                                                        LogUtil.i("发送F5:" + client.getOutputStream().toString() + " data: " + data1[2]);
                                                                    }
                                                                    // SystemClock.sleep waits 100 ms and ignores
                                                                    // interrupts, so no InterruptedException handling is
                                                                    // needed here, unlike the other steps.
                                                                    SystemClock.sleep(100);// 线程睡眠操作
                                                                    client.close();
                                                                    NotDoHandlerMessageNonUIThread notDoHandlerMessageNonUIThread = new NotDoHandlerMessageNonUIThread() {
                                                                        @Override
                                                                        public void doRun() {
                                                                            byte[] data1 = new byte[3];
                                                                            data1[0] = (byte) 0xF4;//发送密码F4
                                                                            data1[1] = 0;
                                                                            // Like the SSID, the length is the UTF-8 byte count.
                                                                            // An empty password gives F4 00 00 with no payload
                                                                            // bytes.
                                                                            data1[2] = (byte) wifiPassword.getBytes(StandardCharsets.UTF_8).length;
                                                                            try {
                                                                                Socket client = new Socket(ConnectThread.deviceHost(), ConnectThread.devicePort());
                                                                                mConnectThread = null;
                                                                                mConnectThread = new ConnectThread(client, handler);
                                                                                mConnectThread.start();
                                                                                if (mConnectThread != null) {
                                                                                    LogUtil.i("发送F4:" + client.getOutputStream().toString() + " data: " + data1[2]);
                                                                                    mConnectThread.sendData(ByteUtils.addBytes(data1, wifiPassword.getBytes("utf-8")));
                                                                                }
                                                                                // Last frame: there is no pause before closing, and
                                                                                // no further thread is started.
                                                                                client.close();
                                                                                // When true, configWifiSuccessful runs on the
                                                                                // handler 2 s later, and calling clear() before then
                                                                                // cancels it. When false, doOnConnectOldWiFi is
                                                                                // called straight from this worker thread, not
                                                                                // through the handler.
                                                                                if (wifiSettingType) { //如果需要保存wifi账号和密码 点击连接设备直接跳入连接
                                                                                    handler.postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            mvpView.configWifiSuccessful();
                                                                                        }
                                                                                    }, 2000);
                                                                                } else {
                                                                                    mvpView.doOnConnectOldWiFi();
                                                                                }
                                                                            } catch (IOException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    };
                                                                    notDoHandlerMessageNonUIThread.start();
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        };
                                                        notDoHandlerMessageNonUIThread.start();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            };
                                            notDoHandlerMessageNonUIThread.start();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                notDoHandlerMessageNonUIThread.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    notDoHandlerMessageNonUIThread.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Only this first step reports failure, and it does so through the handler
                    // rather than directly from the worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mvpView.configWifiFaile();
                        }
                    });
                }
            }
        };
        notDoHandlerMessageNonUIThread.start();
    }


    /**
     * Loop flag for startPhoneConnectOldWifi. The UI-thread success path and clear() write it, and
     * the polling thread reads it.
     */
    private boolean isDoOnConnectOldWiFi = false;

    /**
     * Polls every 200 ms until the phone is back on a network other than the device's. The flag is
     * cleared on the UI thread when that happens, or by clear().
     */
    public void startPhoneConnectOldWifi(WifiConnect wifiUtils){
        // 开始连接手机wifi
        isDoOnConnectOldWiFi = true;
        LogUtil.i("startPhoneConnectOldWifi:"+isDoOnConnectOldWiFi);
        NotDoHandlerMessageNonUIThread notDoHandlerMessageNonUIThread = new NotDoHandlerMessageNonUIThread() {
            @Override
            public void doRun() {
                //判断wifi是否切换成功
                int count = 0;
                // Keeps looping until success breaks out or the flag is cleared.
                while (isDoOnConnectOldWiFi) {
                    // With a null wifiUtils the loop repeats without sleeping until the flag is
                    // cleared.
                    if (null == wifiUtils) continue;
                    try {
                        Thread.sleep(200);
                        count++;

                        String ssid = wifiUtils.getWifiInfo().getSSID();
                        LogUtil.i("ssid :" + ssid);
                        // The phone still counts as on the device side while the SSID contains any
                        // listed marker, equals "0x", or no network is connected at all.
                        if (ssid.contains("IPC")||ssid.contains("IBELL")||ssid.contains("YBELL")||ssid.contains("SEEHOME")||ssid.equals("0x")||!NetworkUtil.isNetworkConnected(getActivity())) {
                            LogUtil.i("count:"+count);
                            // 150 polls at 200 ms each is about 30 s. The tip is shown only on
                            // that exact poll, and polling continues afterwards until success or
                            // clear().
                            if(count==150){
                                showTipDialog(getString(R.string.wifi_connect_error_tip), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissDialog();
                                        // Tapping the tip reports failure to the view but leaves
                                        // the loop flag set.
                                        getMvpView().phoneConnectWifiFaile();
                                    }
                                });
                            }
                        } else {
                            LogUtil.i("NetworkConnect :" + NetworkUtil.isNetworkConnected(getActivity()));
                            // The flag is cleared later on the UI thread, so the break below is
                            // what ends this loop at once.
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
        };
        notDoHandlerMessageNonUIThread.start();
    }

    /**
     * Binds the serial number to the logged-in account. With no network it asks the view to offer
     * a retry and sends no request.
     */
    public void doOnBindEquipment(String sn) {
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.http_network_failed));
            getMvpView().tryAgainRequestService();
            return;
        }
        // The request goes out 5 s later through the shared handler, so calling clear() within
        // that window cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view is fetched when the delay ends, not when doOnBindEquipment was called.
                final WifConnectView mvpView = getMvpView();
                RequestManager3.getInstance().bindEquipment(AccountConfig.getUserAccount(),
                        "01", sn, DateUtils.getLocalTimeZoneValue(), new HttpResponseListener() {
                    @Override
                    public void onResponseSuccess(int statusCode, Object o) {
                        // Only status 200 counts as bound, and it also sets DeviceFragment.IS_ADD.
                        // Any other code is turned into text by HttpCode and shown in a dialog.
                        if (statusCode == 200) {
                            DeviceFragment.IS_ADD = true;
                            mvpView.resultBindEquipment(true);
                        } else {
                            mvpView.resultBindEquipment(false);
                            showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(statusCode));
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // A transport error shows a toast and asks the view to offer a retry, the
                        // same as the offline case.
                        showToast(getString(R.string.server_has_no_response));
                        getMvpView().tryAgainRequestService();
                    }
                });
            }
        }, 5000);
    }


    /**
     * Fetches the account's device list, gives the view the entries that have a serial number, and
     * writes the list to the local database.
     */
    public void doOnGetEquipmentList() {
        RequestManager3.getInstance().equipmentList(new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int statusCode, Object o) {
                LogUtil.i("statusCode:" + statusCode);
                EquipmentListObtain obtain = (EquipmentListObtain) o;
                if (obtain != null && obtain.getData() != null) {
                    // The view is updated only for a non-empty list while the activity exists and
                    // is not finishing. An empty list skips the view but still reaches the
                    // database step.
                    if (obtain != null && null != obtain.getData() && obtain.getData().size() > 0
                            && null != getActivity() && !getActivity().isFinishing()) {
                        // Entries with an empty SN are collected first and removed after the loop,
                        // because removing them inside the for-each would throw
                        // ConcurrentModificationException.
                        ArrayList<DeviceInfo> devices = new ArrayList<>();
                        for (DeviceInfo deviceInfo : obtain.getData()) {
                            if (TextUtils.isEmpty(deviceInfo.getSn())) {
                                devices.add(deviceInfo);
                            }
                        }
                        // removeAll changes the response's own list, so when this branch runs the
                        // database below also receives the filtered list.
                        obtain.getData().removeAll(devices);
                        getMvpView().getEquipmentList(obtain.getData());
                    }
                }
                if (obtain != null) {
                    // Runs whenever obtain is non-null, even if getData() is null. The Boolean
                    // result is ignored, and addSubscription tracks the subscription.
                    addSubscription(UserBindEquipmentDBUtils.upgradeDeviceInfo(obtain.getData())
                            .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                        }
                    }));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // An IllegalStateException raised while showing the toast is caught and ignored.
                try {
                    showToast(getString(R.string.server_has_no_response));
                }catch (IllegalStateException illegalStateException){
                }
            }
        });
    }

    /**
     * Stops the polling loop, closes the latest ConnectThread and removes every pending handler
     * message and callback, including a delayed bind or configWifiSuccessful. Threads already
     * running in sendConfigWifi keep going and may set mConnectThread again.
     */
    public void clear() {
        isDoOnConnectOldWiFi = false;
        if (mConnectThread != null) {
            mConnectThread.close();
            mConnectThread = null;
        }
        handler.removeCallbacksAndMessages(null);
    }


}
