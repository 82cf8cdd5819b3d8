/*
 * Runs one doorbell call screen. It loads the stored device record, sets up P2P and connects to
 * the device. It then starts a native video decoder and pushes decoded frames to the view, with a
 * 10-second timer that reports failure if no frame arrives. The same session carries commands for
 * voice, battery, Wi-Fi, stream quality and several unlock protocols, chosen by the device type
 * code. The decoder handle in mHandler is shared by playback, stream switching, the no-frame timer
 * and freeCodec. The server is used for uploading device state and for checking a lock password
 * before unlocking.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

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
import com.belvilix.wecsee.mvp.contract.BellFaceAliContract;
import com.belvilix.wecsee.mvp.model.BellFaceModel;
import com.belvilix.wecsee.utils.CountDownTimerUtiles;
import com.belvilix.wecsee.utils.FileSdcardHelper;
import com.belvilix.wecsee.utils.NumberUtils;
import com.application.commands.RxSchedulerHelper;
import com.belvilix.wecsee.utils.db.UserBindEquipmentDBUtils;
import com.google.gson.Gson;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.bean.equipment.UploadEquipmentStata;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.ralrilor.netlib.utils.AESUtiles;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Results go back only through the contract's view callbacks obtained from getMvpView(); no method
 * returns a value to its caller except the static CRC_16.
 */
public class BellFaceAliPresenter extends BasePresenter<BellFaceAliContract.View> implements BellFaceAliContract.Presenter {
    /**
     * Holds the session given to doOnInitVideoAndPlayVideo; command methods take their session as
     * a parameter instead.
     */
    private int mSession;
    private BellFaceModel bellFaceModel = new BellFaceModel();
    private Disposable timeDisposable;
    /**
     * Native decoder handle from Native.InitCodec or switchVideoStream; -1 marks a failed
     * InitCodec, and freeCodec only releases positive values.
     */
    private long mHandler;
    private int current;
    /**
     * Counts failed lock-config reads in getLockConfiginfor; it is shared by its recursive calls
     * and reset to 0 on success or when it gives up.
     */
    int times = 0;
    private boolean mSuccess;
    //Countdown for a video connection that never delivers a frame
    private CountDownTimer mCountDownTimer = CountDownTimerUtiles.getTimeCount(10000L, new CountDownTimerUtiles.OnListenerTime() {
        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.i("\u5f00\u59cb\u5012\u8ba1\u65f6:" + millisUntilFinished / 1000);
            // Only a tick reporting exactly 8000 ms remaining, two seconds into the ten, can
            // trigger the retry.
            if (millisUntilFinished == 8000) {
                //Retry the default decoder if its first initialisation failed
                if (mHandler == -1) {
                    // freeCodec acts only on positive handles, so with mHandler at -1 nothing is
                    // released before InitCodec(1) is tried again.
                    freeCodec();
                    mHandler = Native.InitCodec(1);
                }

            }
        }

        // Every frame delivered in startVideoPlay cancels this timer, so onFinish runs only when
        // the first frame never comes within 10 s.
        @Override
        public void onFinish() {
            // After 10 s with no frame, the decoder in mHandler is freed and the view is told
            // playback failed. A successful retry at 8 s does not start the stream, so this still
            // fires.
            freeCodec();
            getMvpView().initVideoPlayFail();
        }
    });

    /**
     * Countdown of the time the user may stay in the call
     */
    @Override
    public void startRingTimer(int countDownTimes) {
        // Disposing any earlier subscription first keeps a single ring countdown alive at a time.
        stopRingTimer();
        // take(countDownTimes) limits the stream to countDownTimes ticks, one per second, carrying
        // 0 to countDownTimes - 1. For example, 60 gives the values 0 to 59 and then onComplete.
        Observable.interval(1, TimeUnit.SECONDS)
                .compose(RxSchedulerHelper.ioToMain())
                .take(countDownTimes)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is kept so stopRingTimer can cancel it and is also handed
                        // to addSubscription with the presenter's other work.
                        timeDisposable = d;
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Long second) {
                        // The value is the tick index counted from 0, not the time left, so
                        // converting it to a countdown is up to the view.
                        getMvpView().countdownToTheInterval(second);
                        // Tick 15 arrives about 16 s after the start and only if countDownTimes is
                        // above 15; with 10 it never fires.
                        if (second == 15) {
                            getMvpView().countdownToTheEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopRingTimer();
                    }

                    @Override
                    public void onComplete() {
                        // The timer ends itself after the last tick, so stopRingTimer here finds
                        // an already finished disposable or disposes it harmlessly.
                        stopRingTimer();
                    }
                });
    }

    @Override
    public void stopRingTimer() {
        try {
            // The null and isDisposed checks let this be called before any timer started and more
            // than once.
            if (timeDisposable != null && !timeDisposable.isDisposed()) {
                timeDisposable.dispose();
            }
        } catch (Exception e) {
            LogUtil.i("\u6355\u83b7\u5f02\u5e38  stopRingTimer\uff1a" + e.getMessage());
        }
    }

    /**
     * Initialises P2P for the stored device
     */
    @Override
    public void doOnInitP2P(String wechatNumber) {
        // The view must be attached before the database query is subscribed, because the callbacks
        // call getMvpView() directly.
        checkViewAttach();
        addSubscription(UserBindEquipmentDBUtils.queryEquipmentInfo(wechatNumber)
                .subscribe(new Consumer<DeviceInfo>() {
                    @Override
                    public void accept(DeviceInfo deviceInfo) throws Exception {
                        // A missing record and a record with no init string both end with the
                        // connect_fail1 message, and P2P is not attempted.
                        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getInitString())) {
                            getMvpView().initP2PFail(getString(R.string.connect_fail1));
                        } else {
                            LogUtil.i("\u5f00\u59cb\u53bb\u8fde\u63a5P2P:" + deviceInfo.getOwn());
                            getMvpView().getDeviceInfo(deviceInfo);
                            // Ownership is passed as a boolean, true only when getOwn() equals 1.
                            getMvpView().getDevTypeAndIsOwn(deviceInfo.getType(), deviceInfo.getOwn() == 1);
                            // The stored init string is AES-decrypted before the model uses it to
                            // set up P2P.
                            addSubscription(bellFaceModel.doOnInitP2P(AESUtiles.Decrypt(deviceInfo.getInitString()))
                                    .subscribe(new Consumer<Integer>() {
                                                   @Override
                                                   public void accept(Integer p2pHandle) throws Exception {
                                                       // A P2P result of 0 or -2 counts as success; every
                                                       // other value, and any error, is reported as
                                                       // connect_fail2.
                                                       if (p2pHandle == 0 || p2pHandle == -2) {
                                                           getMvpView().initP2PSuccessful();
                                                       } else {
                                                           getMvpView().initP2PFail(getString(R.string.connect_fail2));
                                                       }
                                                   }
                                               }, new Consumer<Throwable>() {
                                                   @Override
                                                   public void accept(Throwable throwable) {
                                                       getMvpView().initP2PFail(getString(R.string.connect_fail2));
                                                   }
                                               }
                                    ));
                        }
                    }
                }));
    }

    @Override
    public void doOnConnectDevice(boolean activeCall, PushInfo pushInfo) {
        // Connects through the account's TMS address using the push's device id, a fixed string
        // and the AES-decrypted device DID.
        LogUtil.i("doOnConnectDevice:start" + pushInfo.getDevId());
        bellFaceModel.doOnConnectDevice(AccountConfig.getTmsAddress(), pushInfo.getDevId(), "enxun"
                , AESUtiles.Decrypt(pushInfo.getDevDID()))
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Integer sd) {
                        LogUtil.i("doOnConnectDevice:result" + sd);
                        // The emitted integer is the connection value the view receives; the other
                        // command methods of this class take a session int from their callers.
                        getMvpView().connectDeviceSuccessful(sd);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("doOnConnectDevice:" + e.getMessage());
                        // Any error in the connect stream becomes the connect_fail3 message, and
                        // its text only goes to the log.
                        getMvpView().connectDeviceFail(getString(R.string.connect_fail3));
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.i("doOnConnectDevice:onComplete");
                    }
                });
    }

    @Override
    public void doOnConnectDevice(boolean activeCall, PushInfo pushInfo, String devType) {
        LogUtil.i("doOnConnectDevice:start" + pushInfo.getDevId());
        bellFaceModel.doOnConnectDevice(AccountConfig.getTmsAddress(), pushInfo.getDevId(), "enxun"
                , AESUtiles.Decrypt(pushInfo.getDevDID()), devType)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Integer sd) {
                        LogUtil.i("doOnConnectDevice:result" + sd);
                        getMvpView().connectDeviceSuccessful(sd);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("doOnConnectDevice:" + e.getMessage());
                        getMvpView().connectDeviceFail(getString(R.string.connect_fail3));
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.i("doOnConnectDevice:onComplete");
                    }
                });
    }

    /**
     * P2P is connected; request the video stream.
     */
    @Override
    public void doOnInitVideoAndPlayVideo(int session) {
        this.mSession = session;
        // The no-frame countdown starts before the decoder is initialised, so it also covers the
        // InitCodec call and the start command.
        mSuccess = true;
        setCountTimes();
        mHandler = Native.InitCodec(1);
        LogUtil.i("initVideoAndPlayVideo: " + mHandler);
        // On -1 the stream is not requested here; the countdown's 8-second retry may replace the
        // handle, and onFinish still reports failure at 10 s.
        if (mHandler == -1) {
            //Default decoder failed to initialise; free it so it can be initialised again
            freeCodec();
        } else {
            LogUtil.i("\u53d1\u547d\u4ee4\u83b7\u53d6\u89c6\u9891\u6d41");
            startVideoPlay(session);
        }
    }

    private void startVideoPlay(int session) {
        // Sends command '0' with argument "1" on the session; only a reply of exactly "0"
        // continues to frame decoding.
        addSubscription(NativeCommands.instance().sendCommand('0', "1", session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String cmdResult) throws Exception {
                        // Any other reply, including an empty one, does nothing more, so the
                        // countdown's onFinish is what reports the failure.
                        if (!TextUtils.isEmpty(cmdResult) && cmdResult.equals("0")) {
                            LogUtil.i("cmdResult :" + cmdResult);
                            getMvpView().initVideoPlaySuccessful();
                            // The frame stream is built with the mHandler value current at this
                            // moment; a later change of mHandler does not reach this subscription.
                            BellFaceAliPresenter.this.bellFaceModel.getVideoPlayFrame(true, mHandler, session)
                                    .subscribe(new Observer<Bitmap>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            addSubscription(d);
                                        }

                                        @Override
                                        public void onNext(Bitmap bitmap) {
                                            // Cancelling on every frame is harmless after the
                                            // first; the first frame is what stops the 10-second
                                            // failure report.
                                            mCountDownTimer.cancel();
                                            // Null or already recycled bitmaps are skipped so the
                                            // view never draws a released bitmap.
                                            if (bitmap != null) {
                                                if (!bitmap.isRecycled()) {
                                                    getMvpView().showVideoFrame(bitmap);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A decoding error reports failure straight away,
                                            // without waiting for the countdown.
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

    /**
     * Stops the video stream
     */
    public void stopVideoPlay(int session) {
        // Sends command '2' with argument "1" on the session; the reply is only logged, and
        // nothing is freed or cancelled here.
        addSubscription(NativeCommands.instance().sendCommand('2', "1", session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String isSuccess) throws Exception {
                        LogUtil.i("STOP_VIDEO:" + isSuccess);
                    }
                }));
    }

    /**
     * Switches the stream quality
     */
    public void setStreamSwitch(int streamType, int session) {
        // The loading dialog stays up until a handle comes back from switchVideoStream;
        // closeLoadDialog runs in both outcomes.
        showLoadingProgress("");
        // Stream type 0 and every other value take separate paths: different pauses before the
        // switch, and different frame sources after it.
        if (streamType == 0) {
            LogUtil.i("\u5207\u6362\u9ad8\u6e05");
            // The model's switch flag is cleared first, then the calling thread is blocked for 1 s
            // before the switch command is sent.
            bellFaceModel.setSwitchStatus(false);
            SystemClock.sleep(1000);
            addSubscription(NativeCommands.instance().switchVideoStream(streamType, session)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long ss) throws Exception {
                            LogUtil.i("sss" + ss);
                            closeLoadDialog();
                            // The value returned by the switch becomes the new decoder handle in
                            // mHandler, which replaces the one in use before.
                            mHandler = ss;
                            // Only a positive handle starts playback; zero or a negative value is
                            // reported as a playback failure.
                            if (mHandler > 0) {
                                // Type 0 reads frames through the model's getSwitchVideoPlayFrame.
                                BellFaceAliPresenter.this.deOnInitVideoAndPlayVideo(true, mHandler, session);
                            } else {
                                getMvpView().initVideoPlayFail();
                            }
                        }
                    }));
        } else {
            bellFaceModel.setSwitchStatus(false);
            LogUtil.i("\u5207\u6362\u6807\u6e05");
            // Non-zero stream types wait 800 ms instead of 1 s before switching.
            SystemClock.sleep(800);
            addSubscription(NativeCommands.instance().switchVideoStream(streamType, session)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long ss) throws Exception {
                            LogUtil.i("sss" + ss);
                            closeLoadDialog();
                            mHandler = ss;
                            if (mHandler > 0) {
                                // Non-zero types read frames through getVideoPlayFrame, the same
                                // source as the first stream.
                                BellFaceAliPresenter.this.deOnVideoAndPlayVideo(true, mHandler, session);
                            } else {
                                getMvpView().initVideoPlayFail();
                            }
                        }
                    }));
        }
    }

    /**
     * Frees the decoder
     */

    public void freeCodec() {
        // Zero and negative handles, including the -1 failure marker, are skipped, so only a
        // handle that InitCodec or a switch returned as positive reaches Native.FreeCodec.
        if (mHandler > 0) {
            Native.FreeCodec(mHandler);
        }
    }

    /**
     * The mHandler parameter hides the field, so frames are decoded with the handle passed in, not
     * with whatever the field holds later.
     */
    public void deOnInitVideoAndPlayVideo(boolean b, long mHandler, int session) {
        LogUtil.i("\u53d1\u547d\u4ee4\u83b7\u53d6\u89c6\u9891\u6d41" + mHandler);
        // Unlike startVideoPlay, frames here do not cancel the no-frame countdown, and errors and
        // completion are both ignored.
        bellFaceModel.getSwitchVideoPlayFrame(b, mHandler, session)
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (bitmap != null) {
                            if (!bitmap.isRecycled()) {
                                getMvpView().showVideoFrame(bitmap);
                            }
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

    /**
     * Same as deOnInitVideoAndPlayVideo, but it reads frames from the model's getVideoPlayFrame
     * with the given handle.
     */
    public void deOnVideoAndPlayVideo(boolean b, long handle, int session) {
        LogUtil.i("\u53d1\u547d\u4ee4\u83b7\u53d6\u89c6\u9891\u6d41" + handle);
        bellFaceModel.getVideoPlayFrame(b, handle, session)
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (bitmap != null) {
                            if (!bitmap.isRecycled()) {
                                getMvpView().showVideoFrame(bitmap);
                            }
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


    /**
     * Starts the 10-second no-frame timer created with the field; the null check only guards the
     * call.
     */
    private void setCountTimes() {
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
    }

    //Disconnects the device connection
    @Override
    public void doOnDisConnectDevice(int handle) {
        // Both timers are stopped before the native teardown, so neither the ring timer nor the
        // countdown's onFinish runs against a closed connection.
        stopRingTimer();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Only a positive handle is disconnected, but DeInitP2P runs in every case, even when no
        // connection was made.
        if (handle > 0) {
            Native.Disconnect(handle);
        }
        Native.DeInitP2P();
    }

    /**
     * Unlocks according to the lock and device type
     */
    @Override
    public void initUnlock(String deviceId, String doorLock, int session) {
        // A door lock name starting with M or m takes the 0x33 command whatever the device type;
        // for other names the device type code picks the path.
        if (!TextUtils.isEmpty(doorLock) && (doorLock.startsWith("M") || doorLock.startsWith("m"))) {
            doTurnOnLock0x33(session);
        } else {
            int doorId;
            switch (deviceId) {
                case "02":
                    doorId = 0;
                    break;
                case "03":
                    doorId = 1;
                    break;
                case "04":
                    doorId = 2;
                    break;
                case "07":
                    doorId = 3;
                    break;
                case "06":
                    doorId = 4;
                    break;
                default:
                    doorId = -1;

            }

            // Code "02" (door id 0) does nothing, and no view callback is made; unknown codes
            // report an unlock failure.
            switch (doorId) {
                case 0:
                    break;
                case 1:
                case 2:
                    // Types "03" and "04" need a password, so the view is given an 8-character
                    // random string that it must pass back to doOnUnlock with the password.
                    String randomString = NumberUtils.getRandomString(8);
                    getMvpView().showPopEnterPassword(randomString);
                    break;
                case 3:
                    // Type "07" unlocks at once, with an empty random string and an empty
                    // password.
                    doOnUnlock(deviceId, "", "", session);
                    break;
                case 4:
                    getMvpView().showLoading(GlobalApp.getAppContext().getResources().getString(R.string.lock_dolock));
                    // Type "06" sends a single command and shows its own loading text; only a
                    // reply of 10 counts as success.
                    addSubscription(NativeCommands.instance().sendCommand2('\u0093', "0", session)
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer ss) throws Exception {
                                    getMvpView().dismissLoading();
                                    if (ss == 10) {
                                        getMvpView().unLockSuccessful();
                                    } else {
                                        getMvpView().unLockFail();
                                    }
                                }
                            }));
                    break;
                default:
                    getMvpView().unLockFail();
            }
        }
    }

    /**
     * Locks whose name starts with M get the 0x33 unlock command
     */
    private void doTurnOnLock0x33(int session) {
        // Sends command '3' with argument "1"; only the reply "0" means unlocked, and loading is
        // dismissed on every reply.
        addSubscription(NativeCommands.instance().sendCommand('3', "1",session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) {
                        getMvpView().dismissLoading();
                        if (result != null && result.equals("0")) {
                            getMvpView().unLockSuccessful();
                        } else {
                            getMvpView().unLockFail();
                        }
                    }
                }));
    }

    /**
     * Reflected CRC-16 with polynomial 0x8408, start value 0xFFFF and a final inversion. Bytes are
     * taken as 0 to 255, so only the low 16 bits are ever set. The hex result has no leading
     * zeros: 0x0ABC gives "ABC", and an empty array gives 0xFFFF ^ 0xFFFF = 0, which is "0".
     */
    public static String CRC_16(byte[] str) {
        String aRetStr = "";
        int aCrc = 0xFFFF;
        for (int i = 0; i < str.length; i++) {
            // Masking with 0xFF turns each signed byte into 0 to 255 before it is mixed in;
            // without it, negative bytes would fill the high bits with ones.
            aCrc ^= str[i] & 0xFF;
            // Each byte is processed one bit at a time, lowest bit first: the register shifts
            // right, and the polynomial is XORed in when a 1 bit falls out.
            for (int j = 0; j < 8; j++) {
                int aTable = aCrc & 1;
                aCrc = aCrc >> 1;
                if (aTable == 1) {
                    aCrc = aCrc ^ 0x8408;
                }
            }
        }
        aCrc = aCrc ^ 0xFFFF;
        aRetStr = Integer.toHexString(aCrc).toUpperCase();
        return aRetStr;
    }

    @Override
    public void doOnUnlock(String deviceId, String randomStrig, String password, int session) {
        BellFaceAliContract.View mvpView = getMvpView();
        // An empty device type fails at once, before the loading dialog is shown.
        if (TextUtils.isEmpty(deviceId)) {
            mvpView.unLockFail();
            return;
        }
        showLoadingProgress(getString(R.string.lock_dolock));
        int model;
        // "03" uses LockHelper's random, "07" uses its second random variant, and "04", "02" and
        // any other code use the two-step 'p'/'q' command exchange.
        switch (deviceId) {
            case "03":
                model = 0;
                break;
            case "04":
                model = 1;
                break;
            case "02":
                model = 2;
                break;
            case "07":
                model = 3;
                break;
            default:
                model = -1;
        }
        switch (model) {
            case 0:
                // The password goes to LockHelper to get the random value, and cmdLock then sends
                // the unlock and checks the reply.
                addSubscription(LockHelper.instance().getRandomDigit(session,password)
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String random) throws Exception {
                                cmdLock(random,session,mvpView,deviceId);
                            }
                        }));
                break;
            case 3:
                addSubscription(LockHelper.instance().getRandomDigitQiXin(session,password)
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String random) throws Exception {
                                cmdLock(random,session,mvpView,deviceId);
                            }
                        }));
                break;
            case 1:
            case 2:
            default:
                //Fetch the device random string, then authorise with an HMAC of both randoms
                addSubscription(NativeCommands.instance().sendCommand('p', randomStrig,session)
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String randomStr) {
                                LogUtil.i("\u968f\u673a\u6570\uff1a" + randomStr);
                                if (randomStr != null && randomStr.length() == 8) {
                                    // Command 'q' carries an HMAC-SHA256 of the app random
                                    // followed by the device random, keyed with the password and
                                    // called with 16 as its length argument.
                                    addSubscription(NativeCommands.instance().sendCommand('q', SHA256.sha256_HMAC(randomStrig + randomStr, password, 16), session)
                                            .subscribe(new Consumer<String>() {
                                                @Override
                                                public void accept(String lockResult) {
                                                    LogUtil.i("\u5f00\u9501\u7ed3\u679c\uff1a" + lockResult);
                                                    getMvpView().dismissLoading();
                                                    // Only the reply "0" counts as unlocked; loading is
                                                    // dismissed before either outcome.
                                                    if (lockResult != null && lockResult.equals("0")) {
                                                        getMvpView().unLockSuccessful();
                                                    } else {
                                                        getMvpView().unLockFail();
                                                    }
                                                }
                                            }));
                                } else {
                                    getMvpView().dismissLoading();
                                    getMvpView().unLockFail();
                                }
                            }
                        }));
                break;
        }

    }

    /**
     * Receives the view captured by the caller and the device type that chooses how the lock reply
     * is parsed.
     */
    private void cmdLock(String random, int session, BellFaceAliContract.View mvpView, String deviceId) {
        LogUtil.i("\u83b7\u53d6\u968f\u673a\u6570\uff1a" + random);
        // An empty random value means the first step failed, so no unlock is sent and failure is
        // reported.
        if (!TextUtils.isEmpty(random)) {
            addSubscription(LockHelper.instance().toUserLock(session,random,deviceId)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String lockResult) throws Exception {
                            LogUtil.i("\u5f00\u9501\u7ed3\u679c\uff1a" + lockResult);
                            mvpView.dismissLoading();
                            if (!TextUtils.isEmpty(deviceId)) {
                                switch (deviceId) {
                                    case "07":
                                        // Type "07" has its own parse and check; the reply must
                                        // pass both, and every other type uses the general parse
                                        // with judge.
                                        if (Code.praseCommandQiXin(lockResult) && Code.judgeQX(lockResult)) {
                                            mvpView.unLockSuccessful();
                                        } else {
                                            mvpView.unLockFail();
                                        }
                                        break;
                                    default:
                                        if (Code.praseCommand(lockResult) && Code.judge(lockResult)) {
                                            mvpView.unLockSuccessful();
                                        } else {
                                            mvpView.unLockFail();
                                        }

                                }
                            }
                        }
                    }));
        } else {
            mvpView.dismissLoading();
            mvpView.unLockFail();
        }
    }


    @Override
    public void toBackVoice(Activity activity) {

    }
    @Override
    public void toDoTurnUpVoice(Activity activity) {

    }

    @Override
    public void startSendVoice(int session) {
        // Sends command '1' with argument "0"; the view is told of success whatever the reply,
        // which is only logged.
        addSubscription(NativeCommands.instance().sendCommand('1', "0", session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String VoiceSta) throws Exception {
                        LogUtil.i("SendVoice:" + VoiceSta);
                        getMvpView().getVoiceSuccessful();
                    }
                }));
    }

    /**
     * Sends the command to query the battery level
     */
    @Override
    public void queryBattery(int session) {
        // The Handler binds to the calling thread's Looper, and the query is sent 1 s later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("\u5f00\u59cb\u83b7\u53d6\u7535\u91cf");
                addSubscription(NativeCommands.instance().sendCommand('6', "0", session)
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String ss) throws Exception {
                                LogUtil.i("sss" + ss);
                                // An empty reply or "TIME_OUT" leads to one more try after a 200
                                // ms pause; if that also fails, nothing is reported.
                                if (!TextUtils.isEmpty(ss) && !ss.equals("TIME_OUT")) {
                                    getMvpView().getBatterSuccessful(ss);
                                } else {
                                    SystemClock.sleep(200);
                                    addSubscription(NativeCommands.instance().sendCommand('6', "0", session)
                                            .subscribe(new Consumer<String>() {
                                                @Override
                                                public void accept(String ss) throws Exception {
                                                    LogUtil.i("sss" + ss);
                                                    if (!TextUtils.isEmpty(ss) && !ss.equals("TIME_OUT")) {
                                                        getMvpView().getBatterSuccessful(ss);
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
    public void getWIFI(int session) {
        LogUtil.i("\u5f00\u59cb\u83b7\u53d6WIFI");
        // Sends command 'R' at once, without the battery query's first delay, and uses the same
        // single retry after 200 ms on an empty reply or "TIME_OUT".
        addSubscription(NativeCommands.instance().sendCommand('R', "0", session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String ss) throws Exception {
                        LogUtil.i("sss" + ss);
                        if (!TextUtils.isEmpty(ss) && !ss.equals("TIME_OUT")) {
                            getMvpView().getWIFISuccessful(ss);
                        } else {
                            SystemClock.sleep(200);
                            addSubscription(NativeCommands.instance().sendCommand('R', "0", session)
                                    .subscribe(new Consumer<String>() {
                                        @Override
                                        public void accept(String ss) throws Exception {
                                            LogUtil.i("sss" + ss);
                                            if (!TextUtils.isEmpty(ss) && !ss.equals("TIME_OUT")) {
                                                getMvpView().getWIFISuccessful(ss);
                                            }
                                        }
                                    }));
                        }
                    }
                }));
    }

    @Override
    public void getBitmapAndVoiceAgain(String isVoice, int session) {
        // Sends command '0' with the caller's isVoice argument; a reply of "0" also restarts audio
        // through startSendVoice.
        addSubscription(NativeCommands.instance().sendCommand('0', isVoice,session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String isAgain) throws Exception {
                        LogUtil.i("\u91cd\u65b0\u83b7\u53d6\u89c6\u9891\u548c\u97f3\u9891:" + isAgain);
                        if (isAgain != null && isAgain.equals("0")) {
                            startSendVoice(session);
                        }
                    }
                }));
    }

    @Override
    public void updateEquipmentStata(UploadEquipmentStata uploadEquipmentStata) {
        LogUtil.i("\u4e0a\u4f20\u8bbe\u5907\u72b6\u6001 BellFaceAliPresenter\uff1a" + uploadEquipmentStata.toString());
        // The state upload is fire-and-forget: a success response is only logged as JSON, and
        // errors are ignored.
        RequestManager3.getInstance().updateEquipmentState(uploadEquipmentStata, new HttpResponseListener<BaseObtainObjBean>() {
            @Override
            public void onResponseSuccess(int successHttpCode, BaseObtainObjBean response) {
                LogUtil.i("\u4e0a\u4f20\u8bbe\u5907\u4fe1\u606f BellFaceAliPresenter\u7ed3\u679c:" + new Gson().toJson(response));
            }

            @Override
            public void onResponseError(Throwable throwable) {
            }

        });
    }

    @Override
    public void saveItemLastPic(Bitmap bitmap, String userViewUid) {
        // The bitmap is saved through PlayHelpUtils under the app's storage directory with
        // userViewUid; the outcome is only logged.
        addSubscription(PlayHelpUtils.screenshots(GlobalApp.getAppContext(), FileSdcardHelper.getApp_sd(), userViewUid, bitmap, true)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBooleans) throws Exception {
                        LogUtil.i("\u4fdd\u5b58\u6700\u540e\u4e00\u5f20:" + aBooleans);
                    }
                })
        );
    }

    @Override
    public void getDevType(String isSubDev) {

    }

    @Override
    public void hasLock(String devType) {
        // Codes "03", "04", "06" and "07" report a lock; "02", unknown codes and an empty string
        // all report none.
        boolean hasLock = false;
        if (!TextUtils.isEmpty(devType)){
            int model;
            switch (devType){
                case "02":
                    model = 0;
                    break;
                case "03":
                    model = 1;
                    break;
                case "04":
                    model = 2;
                    break;
                case "06":
                    model = 3;
                    break;
                case "07":
                    model = 4;
                    break;
                default:
                    model = -1;
            }
           switch (model){
               case 0:
                   hasLock = false;
                   break;
               case 1:
               case 2:
               case 3:
               case 4:
                   hasLock = true;
                   break;
           }

        }
        getMvpView().equipmentHasLock(hasLock);
    }

    @Override
    public void getLockConfiginfor(int sesstion,String deviceId) {
        BellFaceAliContract.View mvpView = getMvpView();
        // Type "07" is skipped entirely and gets no callback; other types read the lock config
        // through LockHelper.
        if (!deviceId.equals("07")){
            addSubscription(LockHelper.instance().getLockConfiginfor(sesstion)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String param) throws Exception {
                            if (!TextUtils.isEmpty(param)) {
                                // A reply counts only when it parses and passes judge2; success
                                // resets the retry counter.
                                if (Code.praseCommand(param) && Code.judge2(param)){
                                    times = 0;
                                    mvpView.getLockConfigSuccessful(param);
                                }else {
                                    // Each failure raises times and tries again while it is at
                                    // most 5, so up to six requests are sent before the counter
                                    // resets with no callback.
                                    times++;
                                    if (times <= 5){
                                        getLockConfiginfor(sesstion,deviceId);
                                    }else {
                                        times = 0;
                                    }
                                }
                            }else {
                                times++;
                                if (times <= 5){
                                    getLockConfiginfor(sesstion,deviceId);
                                }else {
                                    times = 0;
                                }
                            }

                        }
                    }));
        }
    }

    @Override
    public void toDoOpenLock(String lockPwd,int session,String deviceId) {
        BellFaceAliContract.View mvpView = getMvpView();
        showLoadingProgress(getString(R.string.lock_dolock));
        // The password is checked by the server at the user's selected address plus
        // "equipment/unlock" before any command reaches the device.
        RequestManager.getInstance().setLockPwd(AccountConfig.getUserSelectAddress() + "equipment/unlock",deviceId,lockPwd,new HttpResponseListener<BaseObtainObjBean>() {
            @Override
            public void onResponseSuccess(int successHttpCode, BaseObtainObjBean response) {
                // On HTTP 200 the device command goes out through doTurnOnLock0x33, which
                // dismisses loading once the device replies.
                if (successHttpCode == 200) {
                    doTurnOnLock0x33(session);
                } else {
                    mvpView.dismissLoading();
                    mvpView.unLockFail();
                    // For other codes, the tip dialog shows the text HttpCode maps from the
                    // response's own code, after the failure is reported.
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(response.getCode()));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                mvpView.dismissLoading();
                mvpView.unLockFail();
                // A network error gets a generic "no response" toast and no server code.
                showToast(R.string.server_has_no_response);
            }
        });
    }

}
