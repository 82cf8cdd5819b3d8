/*
 * Drives a device's live session from the app side: it starts the P2P layer from a locally stored
 * device record, connects to the device, decodes its video stream into bitmaps for the view, and
 * sends native commands for voice, battery, Wi-Fi, talk mode and unlocking. Every result goes back
 * through the view returned by getMvpView(), and the Rx work is registered through
 * addSubscription. The codec handle in mHandler is shared by video start-up, stream switching, the
 * 10-second watchdog timer and freeCodec. The video, voice and lock methods all take a session
 * number, dec, which is handed to each native command. doOnDisConnectDevice stops the timers and
 * then tears the connection down.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.application.Native;
import com.application.bean.PushInfo;
import com.application.commands.Code;
import com.application.commands.LockHelper;
import com.application.commands.NativeCommands;
import com.application.utils.LogUtil;
import com.application.utils.PlayHelpUtils;
import com.application.utils.SHA256;
import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.mvp.base.BasePresenter;
import com.belvilix.wecsee.mvp.contract.BellFaceContract;
import com.belvilix.wecsee.mvp.model.BellFaceModel;
import com.belvilix.wecsee.utils.CountDownTimerUtiles;
import com.belvilix.wecsee.utils.FileSdcardHelper;
import com.belvilix.wecsee.utils.NumberUtils;
import com.application.commands.RxSchedulerHelper;
import com.belvilix.wecsee.utils.db.UserBindEquipmentDBUtils;
import com.google.gson.Gson;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.equipment.UploadEquipmentStata;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.ralrilor.netlib.utils.AESUtiles;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BellFaceMvpPresenter extends BasePresenter<BellFaceContract.View> implements BellFaceContract.Presenter {
    /**
     * Retry counter for getLockConfiginfor. It is a field, so it is shared across calls and is
     * reset to 0 on success or once the retry limit is passed.
     */
    int times = 0;
    private BellFaceModel bellFaceModel = new BellFaceModel();
    /**
     * 10-second watchdog for video start-up. It is built once in the constructor and reused
     * through start(); the first decoded frame or a disconnect cancels it, and otherwise its
     * onFinish reports a playback failure.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Handle of the current ring countdown, kept so stopRingTimer can dispose it before a new one
     * starts.
     */
    private Disposable timeDisposable;
    /**
     * Codec handle from Native.InitCodec or switchVideoStream. The code treats -1 from InitCodec
     * as a failure and frees only positive values; the field starts at 0.
     */
    private long mHandler;
    private int current;
    private boolean mSuccess;
    private int mSession;

    /**
     * The watchdog is created here, not when playback starts, so setCountTimes can restart the
     * same timer and doOnDisConnectDevice can cancel it.
     */
    public BellFaceMvpPresenter() {
        mCountDownTimer = CountDownTimerUtiles.getTimeCount(10 * 1000, new CountDownTimerUtiles.OnListenerTime() {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.i("开始倒计时:" + millisUntilFinished/1000L);
                // The codec is re-initialised only on a tick whose remaining time is exactly 8000
                // ms while mHandler still holds -1. The new handle replaces the field, but no
                // start command is sent here.
                if (millisUntilFinished == 8 * 1000L && (mHandler==-1)) {
                    freeCodec();
                    mHandler = Native.InitCodec(1);
                }
            }

            @Override
            public void onFinish() {
                // Releases the codec handle currently held in mHandler, if there is one.
                freeCodec();
                // Reaching here means no frame arrived to cancel the timer within its window, so
                // the view is told playback failed.
                getMvpView().initVideoPlayFail();
            }
        });
    }



    @Override
    public void startRingTimer(int total) {
        // Disposes any countdown still running, so two countdowns never drive the view at once.
        stopRingTimer();
        // interval emits 0, 1, 2, … one second apart, and take(total) stops after total values.
        // With total = 20 the view gets 0 through 19, and the stream then completes.
        Observable.interval(1, TimeUnit.SECONDS).compose(RxSchedulerHelper.ioToMain()).take(total).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                timeDisposable = d;
                addSubscription(d);
            }

            @Override
            public void onNext(Long aLong) {
                getMvpView().countdownToTheInterval(aLong);
                // The 16th tick (value 15) also signals the end to the view. It fires only when
                // total is greater than 15.
                if (aLong == 15) {
                    getMvpView().countdownToTheEnd();
                }
            }

            @Override
            public void onError(Throwable e) {
                stopRingTimer();
            }

            @Override
            public void onComplete() {
                stopRingTimer();
            }
        });
    }

    @Override
    public void stopRingTimer() {
        try {
            // Disposing an already disposed or never-started countdown is skipped. Any exception
            // is logged rather than passed on, so stopping is safe to call at any time.
            if (timeDisposable != null && !timeDisposable.isDisposed()) {
                timeDisposable.dispose();
            }
        } catch (Exception e) {
            LogUtil.i("捕获异常  stopRingTimer：" + e.getMessage());
        }
    }


    @Override
    public void doOnInitP2P(String devId) {
        checkViewAttach();
        addSubscription(UserBindEquipmentDBUtils.queryEquipmentInfo(devId).subscribe(new Consumer<DeviceInfo>() {
            @Override
            public void accept(DeviceInfo deviceInfo) throws Exception {
                // A missing record or an empty init string fails before any P2P call is made,
                // using the first connect-failure message.
                if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getInitString())) {
                    getMvpView().initP2PFail(getString(R.string.connect_fail1));
                } else {
                    LogUtil.i("开始去连接P2P:");
                    getMvpView().getDeviceInfo(deviceInfo);
                    getMvpView().getDevTypeAndIsOwn(deviceInfo.getType(),deviceInfo.getOwn()==1);
                    // The stored init string is decrypted with AESUtiles before it goes to the
                    // model. The view already has the device record and its type and ownership
                    // flag at this point, even if initialisation then fails.
                    addSubscription(bellFaceModel.doOnInitP2P(AESUtiles.Decrypt(deviceInfo.getInitString())).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            // The model's result codes 0 and -2 both count as success; any other
                            // code, or an error in the stream, reports the second connect-failure
                            // message.
                            if (integer != 0 && integer != -2) {
                                getMvpView().initP2PFail(getString(R.string.connect_fail2));
                            } else {
                                getMvpView().initP2PSuccessful();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            getMvpView().initP2PFail(getString(R.string.connect_fail2));
                        }
                    }));
                }
            }
        }));
    }

    @Override
    public void doOnConnectDevice(boolean doOnLocalDB, PushInfo info) {
        LogUtil.i("doOnConnectDevice:" + "start" + info.getDevId());
        // The device DID from the push info is decrypted before connecting. Whatever integer the
        // model emits goes to the view unchanged, and a stream error maps to the third
        // connect-failure message.
        bellFaceModel.doOnConnectDevice(AccountConfig.getTmsAddress(), info.getDevId(), "enxun", AESUtiles.Decrypt(info.getDevDID()))
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        LogUtil.i("doOnConnectDevice:" + "result" + integer);
                        getMvpView().connectDeviceSuccessful(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("doOnConnectDevice:" + e.getMessage());
                        getMvpView().connectDeviceFail(getString(R.string.connect_fail3));
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.i("doOnConnectDevice:" + "onComplete");
                    }
                });
    }

    @Override
    public void doOnConnectDevice(boolean doOnLocalDB, PushInfo info, String devType) {
        LogUtil.i("doOnConnectDevice:" + "start" + info.getDevId());
        // Same flow as the overload above, except devType is also passed to the model's connect
        // call.
        bellFaceModel.doOnConnectDevice(AccountConfig.getTmsAddress(), info.getDevId(), "enxun", AESUtiles.Decrypt(info.getDevDID()), devType)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        LogUtil.i("doOnConnectDevice:" + "result" + integer);
                        getMvpView().connectDeviceSuccessful(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("doOnConnectDevice:" + e.getMessage());
                        getMvpView().connectDeviceFail(getString(R.string.connect_fail3));
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.i("doOnConnectDevice:" + "onComplete");
                    }
                });
    }

    @Override
    public void doOnInitVideoAndPlayVideo(int dec) {
        // Stores the session number for this playback before the codec is set up.
        mSession = dec;
        /**
         * 开启一个计时器，当计时结束时，还没有获取到视频流时，提示获取视频失败
         */
        mSuccess = true;
        // The watchdog starts before codec initialisation, so time spent in InitCodec and in
        // waiting for the first frame both count toward the 10-second limit.
        setCountTimes();
        mHandler = Native.InitCodec(1);
        LogUtil.i("initVideoAndPlayVideo: " + mHandler);
        // On -1 no start command is sent. The watchdog keeps running, so its tick retry and its
        // failure report still apply.
        if (mHandler == -1) {
            freeCodec();
        } else {
            LogUtil.i("发命令获取视频流");
            startVideoPlay(dec);
        }
    }

    private void startVideoPlay(int dec) {
        // Command '0' with parameter "1" asks the device to start streaming. Only the reply "0"
        // moves on to decoding; any other reply leaves the watchdog to report the failure.
        addSubscription(NativeCommands.instance().sendCommand('0', "1", dec)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (!TextUtils.isEmpty(s) && s.equals("0")) {
                            LogUtil.i("cmdResult :" + s);
                            getMvpView().initVideoPlaySuccessful();
                            // Frames are decoded with the handle held in mHandler at this moment.
                            // A later stream switch replaces the field but not this subscription's
                            // argument.
                            bellFaceModel.getVideoPlayFrame(true, mHandler, dec)
                                    .subscribe(new io.reactivex.Observer<Bitmap>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            addSubscription(d);
                                        }

                                        @Override
                                        public void onNext(Bitmap bitmap) {
                                            // The watchdog is cancelled on each frame, so the
                                            // first frame is what stops the failure report; later
                                            // cancels have no effect. Null or recycled bitmaps
                                            // still cancel it but are not shown.
                                            mCountDownTimer.cancel();
                                            if (bitmap != null && !bitmap.isRecycled()) {
                                                getMvpView().showVideoFrame(bitmap);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            getMvpView().initVideoPlayFail();
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    }
                }));
    }
    public void stopVideoPlay(int dec) {
        // Command '2' with "1" asks the device to stop the stream. The reply is only logged and no
        // view callback follows.
        addSubscription(NativeCommands.instance().sendCommand('2', "1", dec)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        LogUtil.i("STOP_VIDEO:" + s);

                    }
                }));
    }

    /**
     * Type 0 routes frames through getSwitchVideoPlayFrame via deOnInitVideoAndPlayVideo, and any
     * other type goes through getVideoPlayFrame via deOnVideoAndPlayVideo. In both branches the
     * model's switch status is cleared and the calling thread pauses 500 ms before the switch
     * command is sent.
     */
    public void setStreamSwitch(int type, int dec) {
        showLoadingProgress("");
        if (type == 0) {
            LogUtil.i("切换高清");
            bellFaceModel.setSwitchStatus(false);
            SystemClock.sleep(500);
            addSubscription(NativeCommands.instance().switchVideoStream(type, dec)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long s) throws Exception {
                            LogUtil.i("切换高清：" + s);
//                            切换码流
                            closeLoadDialog();
                            // switchVideoStream replies with the new codec handle. It is stored in
                            // the field so a later freeCodec releases this handle.
                            mHandler = s;
                            // Only a positive handle counts as valid here; 0 or a negative value
                            // reports playback failure, and the loading dialog is already closed
                            // either way.
                            if (mHandler > 0) {
                                deOnInitVideoAndPlayVideo(true, mHandler, dec);
                            } else {
                                getMvpView().initVideoPlayFail();
                            }
                        }
                    }));
        } else {
            bellFaceModel.setSwitchStatus(false);
            LogUtil.i("切换标清");
            SystemClock.sleep(500);
            addSubscription(NativeCommands.instance().switchVideoStream(type, dec)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long s) throws Exception {
                            LogUtil.i("切换标清：" + s);
                            closeLoadDialog();
                            mHandler = s;
                            if (mHandler > 0) {
                                deOnVideoAndPlayVideo(true, mHandler, dec);
                            } else {
                                getMvpView().initVideoPlayFail();
                            }
                        }
                    }));
        }
    }


    //    关闭编码引擎
    public void freeCodec() {
        // Only positive handles are released, so the initial 0 and the -1 failure value never
        // reach Native.FreeCodec. The field keeps its value after release.
        if (mHandler > 0) {
            Native.FreeCodec(mHandler);
        }
    }

    /**
     * The mHandler parameter shadows the field, so frames are decoded with the handle passed in.
     * Stream errors give no view callback here.
     */
    public void deOnInitVideoAndPlayVideo(boolean success, long mHandler, int dec) {
        LogUtil.i("发命令获取视频流" + mHandler);
        bellFaceModel.getSwitchVideoPlayFrame(success, mHandler, dec)
                .subscribe(new io.reactivex.Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Null or recycled bitmaps are dropped, so the view only ever receives
                        // usable frames.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            getMvpView().showVideoFrame(bitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //    开启视频
    public void deOnVideoAndPlayVideo(boolean success, long mHandler, int dec) {
        // Same as deOnInitVideoAndPlayVideo but built on the model's getVideoPlayFrame. This is
        // the path used for every non-zero stream type in setStreamSwitch.
        LogUtil.i("发命令获取视频流" + mHandler);
        bellFaceModel.getVideoPlayFrame(success, mHandler, dec)
                .subscribe(new io.reactivex.Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            getMvpView().showVideoFrame(bitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //    开启摄像头获取时间或比特流失败计数器
    private void setCountTimes() {
        // The null check matters only if the constructor's utility returned null. start() on an
        // already running CountDownTimer restarts it from the full 10 seconds.
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
    }

    @Override
    public void doOnDisConnectDevice(int deviceId) {
        // The watchdog is cancelled before tearing down, so its onFinish cannot report a playback
        // failure after the user has disconnected.
        stopRingTimer();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Native.Disconnect runs only for positive device ids, but Native.DeInitP2P always runs,
        // so the P2P layer is shut down even when no device connection exists.
        if (deviceId > 0) {
            Native.Disconnect(deviceId);
        }
        Native.DeInitP2P();
    }


    @Override
    public void initUnlock(String lock, String devId, int dec) {
        // Device ids starting with "M" or "m" skip the lock-type table and send command '3'
        // directly, whatever the lock code.
        if (!TextUtils.isEmpty(devId) && (devId.startsWith("M") || devId.startsWith("m"))) {
            doTurnOnLock0x33(dec);
        } else {
            int type = -1;
            // lock must not be null here, since a switch on a null String throws
            // NullPointerException. For example, "03" maps to type 4 and "06" to type 3, and any
            // unlisted code keeps -1 and ends in unLockFail.
            switch (lock) {
                case "02":
                    type = 0;
                    break;
                case "03":
                    type = 4;
                    break;
                case "04":
                    type = 1;
                    break;
                case "06":
                    type = 3;
                    break;
                case "07":
                    type = 2;
                    break;
            }
            switch (type) {
                // Lock code "02" ends here with no command and no view callback.
                case 0: {
                    break;
                }
                case 1: {
                    // Lock code "04" shows the password dialog with a fresh 8-character random
                    // string. Unlocking continues only once the user enters a password there.
                    String randomStr = NumberUtils.getRandomString(8);
                    getMvpView().showPopEnterPassword(randomStr);
                    //对话框输入正确密码
                    break;
                }

                case 2: {
                    // Lock code "07" unlocks at once through doOnUnlock with an empty key and
                    // IMEI, and doOnUnlock routes "07" to its random-digit path.
                    doOnUnlock(lock, "", "", dec);
                    break;
                }
                case 3: {
                    getMvpView().showLoading(GlobalApp.getAppContext().getResources().getString(R.string.lock_dolock));
                    // Lock code "06" sends command 0x93 through sendCommand2, which replies with
                    // an Integer rather than a String.
                    addSubscription(NativeCommands.instance().sendCommand2('\u0093', "0", dec)
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer s) throws Exception {
                                    getMvpView().dismissLoading();
                                    // Only the reply 10 counts as an unlock; the loading indicator
                                    // is dismissed first in both outcomes.
                                    if (s == 10) {
                                        getMvpView().unLockSuccessful();
                                    } else {
                                        getMvpView().unLockFail();
                                    }
                                }
                            }));
                    break;
                }
                case 4: {
                    // Lock code "03" reads the device's stored app unlock key from the local
                    // database to decide whether to prompt.
                    addSubscription(UserBindEquipmentDBUtils.queryEquipmentInfo(devId).subscribe(new Consumer<DeviceInfo>() {
                        @Override
                        public void accept(DeviceInfo deviceInfo) throws Exception {
                            if (deviceInfo!=null){
                                String appUnlockKey = deviceInfo.getAppUnlockKey();
                                Log.i("initUnlock", "accept: "+appUnlockKey);
                                // A stored key of "000000" unlocks without a prompt; any other
                                // key, including null, opens the password dialog with that key.
                                if (appUnlockKey!=null&&appUnlockKey.equals("000000")){
                                    doOnUnlock(lock, "", "",dec);
                                }else {
                                    //对话框出来需要输入密码
                                    getMvpView().showPopEnterPassword(appUnlockKey);
                                }
                            }else {
                                // No device record for devId means the unlock fails without any
                                // command being sent.
                                getMvpView().unLockFail();

                            }
                        }
                    }));
                    break;
                }
                default:
                    getMvpView().unLockFail();
                    break;
            }
        }
    }

    private void doTurnOnLock0x33(int dec) {
        // Command '3' with "1" unlocks directly. A null reply, or any reply other than "0", is a
        // failure.
        addSubscription(NativeCommands.instance().sendCommand('3', "1", dec).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                getMvpView().dismissLoading();
                if (s == null || !s.equals("0")) {
                    getMvpView().unLockFail();
                } else {
                    getMvpView().unLockSuccessful();
                }
            }
        }));
    }

    /**
     * Computes a reflected CRC-16 with polynomial 0x8408 (the bit-reversed form of 0x1021), a
     * starting value of 0xFFFF and a final XOR with 0xFFFF. For an empty array the register stays
     * 0xFFFF, the XOR gives 0, and the result is "0".
     */
    public static String CRC_16(byte[] pData) {
        int wCrc = 0XFFFF;
        int wPolynom = 0X8408;
        int i, j;
        for (i = 0; i < pData.length; i++) {
            // Masking with 0xFF keeps negative Java bytes in 0 to 255, so only the low 8 bits are
            // folded into the register.
            wCrc ^= pData[i] & 0xFF;
            for (j = 0; j < 8; j++) {
                // Each bit is shifted out from the least significant end, and the polynomial is
                // XORed in only when the bit shifted out was 1.
                if ((wCrc & 0x0001) == 0X0001) {
                    wCrc >>= 1;
                    wCrc ^= wPolynom;
                } else
                    wCrc >>= 1;
            }
        }
        wCrc ^= 0XFFFF;
        // The hex string has no zero padding, so a CRC of 0x0A3F gives "A3F" rather than four
        // digits.
        return Integer.toHexString(wCrc).toUpperCase();
    }


    @Override
    public void doOnUnlock(String lock, String key, String imei, int dec) {
        // The view is captured once, so the nested callbacks below report to the same view
        // reference.
        BellFaceContract.View mView = getMvpView();
        // An empty or null lock code fails before the loading progress is shown, so nothing needs
        // dismissing.
        if (TextUtils.isEmpty(lock)) {
            mView.unLockFail();
            return;
        }
        showLoadingProgress(getString(R.string.lock_dolock));
        int type = -1;
        // The codes map differently from initUnlock: here "03" becomes 0 and "02" becomes 1. Case
        // 1 and unknown codes send nothing: the loading progress shown above is closed and the
        // unlock fails.
        switch (lock) {
            case "02":
                type = 1;
                break;
            case "03":
                type = 0;
                break;
            case "04":
                type = 3;
                break;
            case "07":
                type = 2;
                break;
        }
        switch (type) {
            case 0: {
                // Lock code "03" fetches a random value from the lock using the IMEI, and cmdLock
                // then sends the unlock that uses it.
                addSubscription(LockHelper.instance().getRandomDigit(dec, imei).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        cmdLock(s, dec, mView, lock);
                    }
                }));
                break;
            }
            case 2: {
                // Lock code "07" uses the QiXin variant of the random-value request, then the same
                // cmdLock step.
                addSubscription(LockHelper.instance().getRandomDigitQiXin(dec, imei).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        cmdLock(s, dec, mView, lock);
                    }
                }));
                break;
            }
            case 3:
                // Lock code "04" is a two-step exchange. Command 'p' with the key must return an
                // 8-character random string, and command 'q' then carries an HMAC built from key
                // plus that string.
                addSubscription(NativeCommands.instance().sendCommand('p', key, dec)
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) {
                                LogUtil.i("随机数：" + s);
                                // Any reply that is null or not exactly 8 characters long ends the
                                // exchange as a failure without sending 'q'.
                                if (s != null && s.length() == 8) {
                                    // SHA256.sha256_HMAC receives key concatenated with the random
                                    // string, the IMEI and 16. A reply of "0" to 'q' is the only
                                    // success.
                                    addSubscription(NativeCommands.instance().sendCommand('q', SHA256.sha256_HMAC(key + s, imei, 16), dec)
                                            .subscribe(new Consumer<String>() {
                                                @Override
                                                public void accept(String s) {
                                                    LogUtil.i("开锁结果：" + s);
                                                    mView.dismissLoading();
                                                    if (s != null && s.equals("0")) {
                                                        mView.unLockSuccessful();
                                                    } else {
                                                        mView.unLockFail();
                                                        LogUtil.i("开锁结果：failed");
                                                    }
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable e) throws Exception {
                                                    mView.dismissLoading();
                                                    LogUtil.i("开锁结果：failed");
                                                    mView.unLockFail();
                                                }
                                            }));
                                } else {
                                    mView.dismissLoading();
                                    LogUtil.i("开锁结果：failed");
                                    mView.unLockFail();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                mView.dismissLoading();
                                LogUtil.i("开锁结果：failed");
                                mView.unLockFail();
                            }
                        }));
                break;
            // Lock codes that map to no handled type, including "02" (type 1), close the loading
            // progress and fail.
            default:
                mView.dismissLoading();
                mView.unLockFail();
        }
    }

    /**
     * Second step of the random-digit unlock: s is the random value from the first step, and lock
     * selects how the lock's reply is validated.
     */
    final void cmdLock(String s, int dec, BellFaceContract.View mView, String lock) {
        LogUtil.i("获取随机数：" + s);
        // An empty random value means the first step failed, so no unlock command is sent.
        if (!TextUtils.isEmpty(s)) {
            addSubscription(LockHelper.instance().toUserLock(dec, s, lock).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    LogUtil.i("开锁结果：" + s);
                    mView.dismissLoading();
                    // When lock is empty, the loading indicator is dismissed but no success or
                    // failure callback follows.
                    if (TextUtils.isEmpty(lock)) {

                    } else {
                        switch (lock) {
                            case "07":
                                // For "07" the reply must pass both praseCommandQiXin and judgeQX;
                                // failing either one reports failure.
                                if (!Code.praseCommandQiXin(s) || !Code.judgeQX(s)) {
                                    mView.unLockFail();
                                } else {
                                    mView.unLockSuccessful();
                                }
                                break;
                            default:
                                // Every other lock code requires both praseCommand and judge to
                                // pass on the reply.
                                if (Code.praseCommand(s) && Code.judge(s)) {
                                    mView.unLockSuccessful();
                                } else {
                                    mView.unLockFail();
                                }
                                break;

                        }
                    }
                }
            }));
        } else {
            mView.dismissLoading();
            mView.unLockFail();
        }
    }

    @Override
    public void startSendVoice(int dec) {
        // 发送语音 开始监听
        addSubscription(NativeCommands.instance().sendCommand('1', "0", dec).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                LogUtil.i("SendVoice:" + s);
                // Any reply to command '1', including an empty or timed-out one, is reported to
                // the view as success.
                getMvpView().getVoiceSuccessful();
            }
        }));
    }

    @Override
    public void toBackVoice(Activity mActivity) {

    }
    @Override
    public void toDoTurnUpVoice(Activity mActivity) {

    }
    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread.
     */
    @Override
    public void queryBattery(int dec) {
        // 发送查询电池电量
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first battery query runs 1000 ms after the call, and command '6' asks the
                // device for its level.
                LogUtil.i("开始获取电量");
                addSubscription(NativeCommands.instance().sendCommand('6', "0", dec).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        LogUtil.i("sss" + data);
                        // An empty reply or "TIME_OUT" leads to one more try after a 200 ms pause
                        // on the callback thread.
                        if (!TextUtils.isEmpty(data) && !data.equals("TIME_OUT")) {
                            getMvpView().getBatterSuccessful(data);
                        } else {
                            SystemClock.sleep(200);
                            addSubscription(NativeCommands.instance().sendCommand('6', "0", dec).subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String data) throws Exception {
                                    LogUtil.i("sss" + data);
                                    // A second empty or timed-out reply is dropped with no view
                                    // callback, so the view may never get a battery value.
                                    if (!TextUtils.isEmpty(data) && !data.equals("TIME_OUT")) {
                                        getMvpView().getBatterSuccessful(data);
                                    }
                                }
                            }));
                        }
                    }
                }));
            }
        }, 1000);
    }

    @Override
    public void getWIFI(int dec) {
        LogUtil.i("开始获取WIFI");
        // Command 'R' asks for Wi-Fi info, without the initial delay that queryBattery uses. The
        // single-retry rule is the same: an empty or "TIME_OUT" reply is retried once after 200
        // ms, and a second such reply produces no callback.
        addSubscription(NativeCommands.instance().sendCommand('R', "0", dec).subscribe(new Consumer<String>() {
            @Override
            public void accept(String data) throws Exception {
                LogUtil.i("sss" + data);
                if (!TextUtils.isEmpty(data) && !data.equals("TIME_OUT")) {
                    getMvpView().getWIFISuccessful(data);
                } else {
                    SystemClock.sleep(200);
                    addSubscription(NativeCommands.instance().sendCommand('R', "0", dec).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String data) throws Exception {
                            LogUtil.i("sss" + data);
                            if (!TextUtils.isEmpty(data) && !data.equals("TIME_OUT")) {
                                getMvpView().getWIFISuccessful(data);
                            }
                        }
                    }));
                }
            }
        }));
    }

    @Override
    public void setSpeakType(String type, int dec) {
        LogUtil.i("语音对讲模式开关");
        SystemClock.sleep(200);
        String param = "";
        // Type "01" maps to parameter "0", and every other value to "1". type must not be null,
        // since equals is called on it.
        if (type.equals("01")) {
            param = "0";
        } else {
            param = "1";
        }
        // Command ';' switches the talk mode. The calling thread has already paused 200 ms before
        // this is sent.
        addSubscription(NativeCommands.instance().sendCommand(';', param, dec).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (!TextUtils.isEmpty(s)) {
                    if (s.equals("TIME_OUT")) {

                    } else {

                    }
                }
            }
        }));
    }

    @Override
    public void getDevType(String devType) {
    }

    @Override
    public void getBitmapAndVoiceAgain(String rev, int dec) {

        // Command '0' is resent with the given parameter; only the reply "0" goes on to restart
        // voice through startSendVoice.
        addSubscription(NativeCommands.instance().sendCommand('0', rev, dec).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                //收到结果
                LogUtil.i("重新获取视频和音频:" + s);
                if (s != null && s.equals("0")) {//发包成功
                    startSendVoice(dec);  //开启语音
                }
            }
        }));
    }

    @Override
    public void updateEquipmentStata(UploadEquipmentStata deviceInfo) {
        LogUtil.i(deviceInfo.toString());
        // The upload runs through RequestManager3's callback listener, not an Rx subscription, so
        // it is not tracked by addSubscription. Success only logs the response as JSON.
        RequestManager3.getInstance().updateEquipmentState(deviceInfo, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int code, Object data) {
                LogUtil.i("上传设备信息 BellFaceMvpPresenter:" + new Gson().toJson(data));
            }

            @Override
            public void onResponseError(Throwable ex) {

            }
        });
    }

    @Override
    public void saveItemLastPic(Bitmap bitmap, String etName) {
        // The bitmap is saved into the app's SD-card folder under etName. The Boolean result is
        // only logged.
        addSubscription(PlayHelpUtils.screenshots(GlobalApp.getAppContext(), FileSdcardHelper.getApp_sd(), etName, bitmap, true)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        LogUtil.i("保存最后一张:" + aBoolean);
                    }
                }));
    }

    @Override
    public void hasLock(String devType) {
        boolean hasLock = false;
        // Only "04", "06" and "07" report a lock. "02", "03", any other code, and a null or empty
        // type report none.
        if (!TextUtils.isEmpty(devType)) {
            switch (devType) {
                case "02":
                    hasLock = false;
                    break;
                case "04":
                    hasLock = true;
                    break;
                case "06":
                    hasLock = true;
                    break;
                case "07":
                    hasLock = true;
                    break;
                default:
                    break;
            }
        }
        getMvpView().equipmentHasLock(hasLock);
    }

    @Override
    public void getLockConfiginfor(int dec, String type) {
        BellFaceContract.View mView = getMvpView();
        // Type "07" returns at once with no callback. type must not be null, because equals is
        // called on it.
        if (type.equals("07")) return;
        addSubscription(LockHelper.instance().getLockConfiginfor(dec).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // A reply counts only if it is non-empty and passes both praseCommand and judge2;
                // success resets the shared retry counter.
                if (!TextUtils.isEmpty(s) && Code.praseCommand(s) && Code.judge2(s)) {
                    times = 0;
                    mView.getLockConfigSuccessful(s);
                } else {
                    // Each failure increments times and calls again while times is at most 5. So
                    // one call plus five retries makes six requests, and after the sixth failure
                    // times is reset to 0 with no view callback.
                    times++;
                    if (times <= 5) {
                        getLockConfiginfor(dec, type);
                    } else {
                        times = 0;
                    }
                }
            }
        }));
    }
}
