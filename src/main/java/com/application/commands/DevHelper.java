/*
 * Wraps the static Native device interface in a singleton whose methods mostly return cold RxJava
 * Observables. Each subscription runs one or more native calls inside subscribe, maps the reply to
 * a Boolean, Integer, String, list or Bitmap, emits it, and is composed with an RxSchedulerHelper
 * transformer. Device commands go through Native.Command with a one-character code, a payload, a
 * length and a session id. Every Boolean built from a Native.Command reply is true only when that
 * reply is exactly "0". A typical flow is devInitP2P, then devConnect or devActivateAndConnect to
 * get a positive session id, then commands keyed by that id, and finally devDisconnect and
 * devDeInitP2P; the three frame-loop methods own a codec handle from Native.InitCodec until their
 * native frame call returns a negative code.
 */
package com.application.commands;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.application.Native;
import com.application.bean.DeviceConfig;
import com.application.bean.DeviceRecord;
import com.application.bean.WiFiInfo;
import com.application.utils.FirmwareParseHelpUtils;
import com.application.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The class holds no instance fields, so any state shared between calls lives in the native layer.
 * The Observable-returning methods do nothing when called: each subscription repeats the native
 * work, so subscribing twice sends the command twice.
 */
public class DevHelper {

    /**
     * The only instance. instance() creates it lazily, and nothing in this class ever clears it.
     */
    private static DevHelper devHelper;

    public static DevHelper instance() {
        // The unlocked check skips taking the class lock once the instance exists, which makes
        // every call after the first cheap.
        if (devHelper == null) {
            synchronized (DevHelper.class) {
                // Two threads that both saw null at the outer check are serialized by the class
                // lock, and this second check stops the later one from building a second instance.
                if (devHelper == null) {
                    devHelper = new DevHelper();
                }
            }
        }
        return devHelper;
    }

    /**
     * 初始化p2p
     *
     * @param deveciID 初始化字符串
     */
    public Observable<Boolean> devInitP2P(String deveciID) {

        // Native.InitP2P runs when the Observable is subscribed, not when this method returns.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {

                int status = Native.InitP2P(deveciID);
                // A status of 0 or -2 counts as success; every other status, positive or negative,
                // emits false. For example, -2 gives true and -1 gives false.
                if (status == 0 || status == -2) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * 退出p2p
     */
    public void devDeInitP2P() {
        // Runs synchronously on the caller's thread and reports no result.
        Native.DeInitP2P();
    }

    /**
     * 激活设备
     *
     * @return 是否激活
     */
    public Observable<Boolean> devActivateDevice(final String deviceTMSAddress, String deveciID, String APPID) {

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {

                int status = Native.ActivateDevice(deviceTMSAddress, deveciID, APPID);
                // Only a status of exactly 1 counts as failure. A status of 0, any negative value
                // or any other number emits true; for example, -3 gives true.
                if (status != 1) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * 连接设备
     *
     * @return 连接产生的session
     */
    public Observable<Integer> devConnect(final String DID) {

        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {

                // This starts at -1, so the emitted value stays non-positive if every attempt
                // fails.
                int dwSessionID = -1;
                int i = 0;
                // Makes at most five attempts (i = 0 to 4) back to back with no delay, and a
                // positive id ends the loop at once. If all five return -1, the loop exits with i
                // = 5 and -1 is emitted, so callers must check for a positive id themselves.
                while (i < 5) {
                    LogUtil.e("devConnect", "连接" + i + "次");
                    dwSessionID = Native.Connect(DID);
                    if (dwSessionID > 0) {
                        LogUtil.e("devConnect", "连接成功跳出循环.");
                        break;
                    }
                    i++;
                }
                emitter.onNext(dwSessionID);
                emitter.onComplete();
            }
        }).compose(RxSchedulerHelper.newThreadToMain());


    }

    //重新连接设备 重新激活设备-->>连接设备
    public Observable<Integer> devReconnect(final String deviceTMSAddress, final String deviceSN, final String clientID, final String DID) {

        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {

                // The activation result is never checked. Connect runs regardless, and its raw
                // return, either a positive session or a failure code, is emitted unchanged with
                // no retry.
                Native.ActivateDevice(deviceTMSAddress, deviceSN, clientID);
                int status = Native.Connect(DID);
                emitter.onNext(status);
                emitter.onComplete();
            }
        }).compose(RxSchedulerHelper.newThreadToMain());

    }

    /**
     * 连接设备
     *
     * @return 连接产生的session
     */
    public Observable<Integer> devActivateAndConnect(final String deviceTMSAddress, final String deviceSN, final String clientID, final String DID) {

        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {

                LogUtil.e("devActivateAndConnect", "连接");
                // Makes a single connect attempt. A non-positive result skips the probe below and
                // is emitted as it is.
                int dwSessionID = Native.Connect(DID);

                if (dwSessionID > 0) {
                    // Probes the new session with command '0' and payload "1", the same call
                    // devInitPlayer makes; a reply of "0" keeps the session.
                    String ret = Native.Command('0', "1", 1, dwSessionID);
                    // Only a non-null reply other than "0" triggers the retry, so a null reply
                    // keeps the first session. Example: a reply of "1" leads to disconnect, one
                    // reconnect, and emission of the second id, which is not probed again.
                    if (ret != null && !ret.equals("0")) {
                        // The rejected session is released before a new one is opened. The id is
                        // known to be positive here, so devDisconnect does make the native call.
                        devDisconnect(dwSessionID);
                        LogUtil.d("devActivateAndConnect", "连接不成功,重新连接一次");
                        dwSessionID = Native.Connect(DID);
                    }
                }
                LogUtil.d("devActivateAndConnect", "连接完毕跳出循环." + dwSessionID);
                emitter.onNext(dwSessionID);
                emitter.onComplete();
            }
        }).compose(RxSchedulerHelper.newThreadToMain());


    }

    /**
     * 断开连接
     *
     * @param dwSessionID session
     */
    public void devDisconnect(int dwSessionID) {
        // Ids of 0 or below, such as the -1 that devConnect emits after five failures, cause no
        // native call, so a failed connect result can be passed straight in.
        if (dwSessionID > 0) {
            Native.Disconnect(dwSessionID);
        }
    }

    /**
     * 获取设备sn码
     */
    public Observable<String> devGetSN() {

        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {

                String sn = Native.GetDeviceSN();
                // A null from native becomes an empty string, so subscribers never see null and
                // must treat "" as meaning no serial.
                if (sn != null) {
                    emitter.onNext(sn);
                } else {
                    emitter.onNext("");
                }
                emitter.onComplete();
            }
        }).compose(RxSchedulerHelper.newThreadToMain());

    }

    /**
     * @param SSID     wifi的名字
     * @param Password wifi的密码
     * @return 是否设置成功
     */
    public Observable<Boolean> devWifiSetup(final String SSID, final String Password, final String InitString) {

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The SSID is sent as UTF-8 bytes with its byte count, while the password and init
                // string go as Java strings with length() counted in UTF-16 units; for non-ASCII
                // text the two counts differ, for example "é" is 2 UTF-8 bytes but length 1. A
                // null argument throws here, and Observable.create delivers that as onError.
                byte[] sSSID = SSID.getBytes("utf-8");
                int mode = Native.WifiSetupNew(sSSID, sSSID.length, Password, Password.length(), InitString, InitString.length());
                // Only mode 0 is success; any other value emits false.
                if (mode == 0) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        }).compose(RxSchedulerHelper.newThreadToMain());

    }

    /**
     * 获取wifi列表
     *
     * @return wifi列表数组
     */
    public Observable<List<WiFiInfo>> getWifiLists() {
        // This Observable is composed with ioToMain, unlike the other Observable-returning
        // methods, which use newThreadToMain.
        return Observable.create(new ObservableOnSubscribe<List<WiFiInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WiFiInfo>> emitter) {
                String WifiLists = Native.GetWifiLists();
                List<WiFiInfo> lists = new ArrayList<>();
                // A null or empty reply gives an empty list rather than an error. A reply fastjson
                // cannot parse makes it throw, which Observable.create turns into onError.
                if (WifiLists != null && !WifiLists.equals("")) {
                    // The raw native reply is parsed directly as a JSON array.
                    lists = JSON.parseArray(WifiLists, WiFiInfo.class);
                }
                emitter.onNext(lists);
                emitter.onComplete();
            }
        }).compose(RxSchedulerHelper.ioToMain());

    }


    /**
     * 向设备发送命令
     *
     * @param cmd        命令
     * @param describe   内容
     * @param sessionId  连接产生的id
     */
    public synchronized Observable<String> devSendCommand(final char cmd, final String describe, final int sessionId) {
        // The synchronized modifier on this method guards only the building of the Observable. The
        // Native.Command call below runs later, at subscription time, outside that lock.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {

                // The length comes from describe.length(), so a null describe throws and reaches
                // subscribers as onError. A null reply becomes "", so the stream always emits
                // exactly one string.
                String reply = Native.Command(cmd, describe, describe.length(), sessionId);
                if (reply != null) {
                    emitter.onNext(reply);
                } else {
                    emitter.onNext("");
                }
                emitter.onComplete();

            }
        }).compose(RxSchedulerHelper.newThreadToMain());

    }


    /**
     * Makes the same native call as devSendCommand, but synchronously and while holding the
     * singleton's monitor for the whole call. Concurrent checkSdcardStatus runs are therefore
     * serialized with each other.
     */
    private synchronized String NativeCommand(char cmd, String describe, int sessionId) {
        return Native.Command(cmd, describe, describe.length(), sessionId);
    }


    /**
     * 初始化摄像头预览
     *
     * @param mSessionID
     */
    public Observable<Boolean> devInitPlayer(int mSessionID) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {

                // Success needs a reply of exactly "0". A null reply, "TIME_OUT" or any other text
                // emits false.
                String ret = Native.Command('0', "1", 1, mSessionID);
                if (ret != null && ret.equals("0")) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();

            }
        }).compose(RxSchedulerHelper.newThreadToMain());


    }

    /**
     * 开启语音通信
     *
     * @param mSessionID
     */
    public Observable<Boolean> devStartPlayVoice(int mSessionID) {

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {

                // Sends command '1' with payload "0"; the same pair is the second step of
                // devRestorePlayVideo.
                String ret = Native.Command('1', "0", 1, mSessionID);
                if (ret != null && ret.equals("0")) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();

            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * 切换码流
     *
     * @param mSessionID
     */
    public Observable<Boolean> devStreamSwitch(final String msg, int mSessionID) {

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {

                // The length argument is fixed at 1 whatever msg's length is, whereas
                // devSendCommand passes the payload's own length. devVideoColorType and
                // devSetRecordTime use the same fixed 1.
                String ret = Native.Command('#', msg, 1, mSessionID);
                if (ret != null && ret.equals("0")) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();

            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * 修改视频颜色类型
     *
     * @param msg
     * @param mSessionID
     */
    public Observable<Boolean> devVideoColorType(final String msg, int mSessionID) {

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {

                // Sends command 'G' with the caller's msg and the fixed length 1; the result is
                // true only on the reply "0".
                String ret = Native.Command('G', msg, 1, mSessionID);
                if (ret != null && ret.equals("0")) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();

            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }


    //设置录制时间
    public Observable<Boolean> devSetRecordTime(final String msg, int mSessionID) {

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {

                // Sends command 'F' with the caller's msg and the fixed length 1, mapped to true
                // or false the same way as the other toggles.
                String ret = Native.Command('F', msg, 1, mSessionID);
                if (ret != null && ret.equals("0")) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();

            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * 重置视频播放
     *
     * @param mSessionID
     */
    public Observable<Boolean> devRestorePlayVideo(final int mSessionID) {

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {

                // First step of two. The reply to '0' "0" must be exactly "0" before '1' "0" is
                // sent; if the first fails, the second is never sent. The result is true only when
                // both replies are "0".
                String ret = Native.Command('0', "0", 1, mSessionID);
                LogUtil.d("devRestorePlayVideo","ret_30:" + ret);
                if (ret != null && ret.equals("0")) {
                    String val = Native.Command('1', "0", 1, mSessionID);
                    if (val != null && val.equals("0")) {
                        emitter.onNext(true);
                    } else {
                        emitter.onNext(false);
                    }
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();

            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }


    /**
     * 获取设备电量
     *
     * @param mSessionID 获取设备电量
     */
    public Observable<Integer> devGetBattery(final int mSessionID) {

        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {

                // The reply is read as a percentage. "", "TIME_OUT" and "00" map to 0, a parsed
                // value is emitted only if it lies within 1 to 100, and anything else also gives
                // 0. Examples: "85" gives 85, "0" and "120" give 0, and "abc" gives 0 after its
                // stack trace is printed. So 0 covers every failure case as well as a genuine
                // zero.
                String ret = Native.Command('6', "1", 1, mSessionID);
                if (ret != null) {
                    if (ret.equals("") || ret.equals("TIME_OUT") || ret.equals("00")) {
                        emitter.onNext(0);
                    } else {
                        try {
                            int bat = Integer.parseInt(ret);
                            if (bat > 0 && bat <= 100) {
                                emitter.onNext(bat);
                            } else {
                                emitter.onNext(0);
                            }
                        } catch (NumberFormatException e) {
                            emitter.onNext(0);
                            e.printStackTrace();
                        }
                    }

                } else {
                    emitter.onNext(0);
                }
                emitter.onComplete();

            }
        }).compose(RxSchedulerHelper.newThreadToMain());

    }

    /**
     * 获取音频的实时分贝值
     *
     * @param mSessionID 获取设备的实时音频的分贝值
     */
    public Observable<Integer> devGetAudioVolume(final int mSessionID) {

        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {

                // Applies the same parsing and the same 1 to 100 range as devGetBattery to the
                // reply to command '<'. For example, "42" gives 42 and "-5" gives 0.
                String ret = Native.Command('<', "1", 1, mSessionID);
                if (ret != null) {
                    if (ret.equals("") || ret.equals("TIME_OUT") || ret.equals("00")) {
                        emitter.onNext(0);
                    } else {
                        try {
                            int bat = Integer.parseInt(ret);
                            if (bat > 0 && bat <= 100) {
                                emitter.onNext(bat);
                            } else {
                                emitter.onNext(0);
                            }
                        } catch (NumberFormatException e) {
                            emitter.onNext(0);
                            e.printStackTrace();
                        }
                    }

                } else {
                    emitter.onNext(0);
                }
                emitter.onComplete();

            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }


    /**
     * 获取设备WIFI IP地址
     *
     * @param mSessionID 获取连接设备的Ip地址
     */
    public Observable<String> devGetLocalIP(final int mSessionID) {

        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {

                // The raw reply is emitted unchanged unless it is null, "", "TIME_OUT" or "00",
                // each of which becomes "". The text is not checked against any address format.
                String ret = Native.Command('8', "1", 1, mSessionID);
                if (ret != null) {
                    if (ret.equals("") || ret.equals("TIME_OUT") || ret.equals("00")) {
                        emitter.onNext("");
                    } else {
                        try {
                            emitter.onNext(ret);
                        } catch (NumberFormatException e) {
                            emitter.onNext("");
                            e.printStackTrace();
                        }
                    }

                } else {
                    emitter.onNext("");
                }
                emitter.onComplete();

            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * 获取设备MAC地址
     *
     * @param mSessionID
     */
    public Observable<String> devGetLocalMAC(final int mSessionID) {

        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {

                // Sends the same command and payload ('8', "1") as devGetLocalIP and filters the
                // reply the same way, so both methods emit the same reply text.
                String ret = Native.Command('8', "1", 1, mSessionID);
                if (ret != null) {
                    if (ret.equals("") || ret.equals("TIME_OUT") || ret.equals("00")) {
                        emitter.onNext("");
                    } else {
                        try {
                            emitter.onNext(ret);
                        } catch (NumberFormatException e) {
                            emitter.onNext("");
                            e.printStackTrace();
                        }
                    }

                } else {
                    emitter.onNext("");
                }
                emitter.onComplete();

            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * 获取视频帧
     *
     * @param mSessionID
     */

    public Observable<Bitmap> devGetVideoFrame(final int mSessionID) {

        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {

                // Only -1 is treated as failure to create the codec; any other value, including
                // other negative numbers, is used as a handle.
                long mHandler0 = Native.InitCodec();
                LogUtil.d("devGetVideoFrame", "mHandler-->>:" + mHandler0);

                if (mHandler0 != -1) {
                	LogUtil.d("devGetVideoFrame", "获取视频数据..");
                    Bitmap bmp = null;
                    // Sized for 1920x1080 at 2 bytes per pixel (RGB_565), which is 4,147,200 bytes,
                    // enough for the largest frame size handled below.
                    ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(1920 * 1080 * 2);
                    // The loop ends only when the native call returns a negative code. Disposing
                    // the subscription stops emissions but not the loop, so frames keep being
                    // pulled until the native side ends the stream.
                    while (true) {
                        // The native call fills the direct buffer with one frame and returns a
                        // code. A negative code ends the stream, 0 to 3 choose the bitmap size
                        // below, and 4 with no bitmap yet skips the frame.
                        int IFrame = Native.GetVideoFrame(mByteBuffer, mHandler0, mSessionID);
                        if (IFrame < 0) {
                            if (emitter != null) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new Throwable("error"));
                                }
                            }
                            LogUtil.e("getVideoPlayFrame", "接收处理视频播放--->>线程(error)" + IFrame);

                            break;
                        }
                        // The bitmap is sized once, from the first usable code, and reused for
                        // every later frame; later codes do not resize it. Example: a first code
                        // of 2 gives 1280x720, so 1,843,200 bytes are copied per frame, and a
                        // later code of 0 is still copied into that 1280x720 bitmap.
                        if (bmp == null) {
                            if (IFrame == 0) {
                                bmp = Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565);
                            } else if (IFrame == 1) {
                                bmp = Bitmap.createBitmap(640, 360, Bitmap.Config.RGB_565);
                            } else if (IFrame == 2) {
                                bmp = Bitmap.createBitmap(1280, 720, Bitmap.Config.RGB_565);
                            } else if (IFrame == 3) {
                                bmp = Bitmap.createBitmap(1920, 1080, Bitmap.Config.RGB_565);
                            } else if (IFrame == 4) {
                                // Code 4 before any bitmap exists just polls again. Once a bitmap
                                // exists, code 4 falls through and is copied like any other frame.
                                continue;
                            } else {
                                // Any other non-negative code, 5 and above, falls back to 640x360.
                                bmp = Bitmap.createBitmap(640, 360, Bitmap.Config.RGB_565);
                            }
                        }
                        // copyPixelsFromBuffer reads width*height*2 bytes from the buffer's
                        // position and advances that position. Without the reset that follows, the
                        // next frame would be read from past the end of this one.
                        bmp.copyPixelsFromBuffer(mByteBuffer);
                        mByteBuffer.position(0);
                        if (emitter != null) {
                            if (!emitter.isDisposed()) {
                                // The same Bitmap object is emitted every time and overwritten by
                                // the next frame, so a subscriber that keeps a reference sees its
                                // pixels change and must copy it to hold one frame.
                                emitter.onNext(bmp);
                            }
                        }
                    }
                    try {
                        // The bitmap is recycled before the codec is freed, so a subscriber still
                        // holding the emitted bitmap will find it recycled.
                        if (bmp != null && !bmp.isRecycled()) {
                            bmp.recycle();
                            bmp = null;
                        }
                        LogUtil.e("getVideoPlayFrame", "接收处理视频播放--->>FreeCodec(FreeCodec)");
                        Native.FreeCodec(mHandler0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // A failed InitCodec is reported as an error without entering the loop, and
                    // FreeCodec is not called for the -1 handle.
                    if (emitter != null) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable("InitCodec Error..-1"));
                        }
                    }
                }

            }
        }).compose(RxSchedulerHelper.newThreadToMain());

    }

    //获取视频帧
    public Observable<Bitmap> devGetVideoFrame(final int mSessionID, Context mComtext) {

        // Runs the same frame loop as the single-argument overload, with three differences: a
        // Throwable raised while signalling the error is swallowed, the error is logged only when
        // the emitter was still live, and the log records which cleanup branch ran.
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {

                long mHandler0 = Native.InitCodec();
                LogUtil.d("devGetVideoFrame", "mHandler-->>:" + mHandler0);

                if (mHandler0 != -1) {
                    LogUtil.d("devGetVideoFrame", "获取视频数据..");
                    Bitmap VeoBit = null;
                    ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(1920 * 1080 * 2);
                    while (true) {
                        int IFrame = Native.GetVideoFrame(mByteBuffer, mHandler0, mSessionID);
                        if (IFrame < 0) {
                            try {
                                if (emitter != null) {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new Throwable("error"));
                                        LogUtil.e("getVideoPlayFrame", "接收处理视频播放--->>线程(error)" + IFrame);
                                    }
                                }
                            } catch (Throwable throwable) {

                            }
                            break;
                        }
                        // The same size selection as the other overload: the bitmap is fixed by
                        // the first code from 0 to 3, or by any code above 4, while code 4 before
                        // that just polls again.
                        if (VeoBit == null) {
                            if (IFrame == 0) {
                                VeoBit = Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565);
                            } else if (IFrame == 1) {
                                VeoBit = Bitmap.createBitmap(640, 360, Bitmap.Config.RGB_565);
                            } else if (IFrame == 2) {
                                VeoBit = Bitmap.createBitmap(1280, 720, Bitmap.Config.RGB_565);
                            } else if (IFrame == 3) {
                                VeoBit = Bitmap.createBitmap(1920, 1080, Bitmap.Config.RGB_565);
                            } else if (IFrame == 4) {
                                continue;
                            } else {
                                VeoBit = Bitmap.createBitmap(640, 360, Bitmap.Config.RGB_565);
                            }
                        }

                        VeoBit.copyPixelsFromBuffer(mByteBuffer);
                        // The position is reset so that the next copyPixelsFromBuffer starts at
                        // the beginning of the next frame.
                        mByteBuffer.position(0);
                        if (emitter != null) {
                            if (!emitter.isDisposed()) {
                                emitter.onNext(VeoBit);
                            }
                        }
                    }

                    // The three log branches only record whether a bitmap existed and whether it
                    // was already recycled. FreeCodec runs in every branch, after recycling.
                    try {
                        if (VeoBit != null) {
                            if (!VeoBit.isRecycled()) {
                                VeoBit.recycle();
                                VeoBit = null;
                                LogUtil.e("getVideoPlayFrame", "接收处理视频播放--->>FreeCodec(FreeCodec) 有网");
                            } else {
                                LogUtil.e("getVideoPlayFrame", "接收处理视频播放--->>FreeCodec(FreeCodec) 没网");
                            }
                        } else {
                            LogUtil.e("getVideoPlayFrame", "接收处理视频播放--->>FreeCodec(FreeCodec)01 VeoBit != null");
                        }
                        Native.FreeCodec(mHandler0);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (emitter != null) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable("InitCodec Error..-1"));
                        }
                    }
                }

            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * 获取返回的配置信息
     *
     * @param mSessionID
     */

    public Observable<DeviceConfig> devGetConfigInfo(final int mSessionID) throws Exception {

        return Observable.create(new ObservableOnSubscribe<DeviceConfig>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceConfig> emitter) {

                // Command '8' with payload "0" returns configuration XML; checkSdcardStatus sends
                // the same request.
                String configXml = Native.Command('8', "0", 1, mSessionID);
                // A null, "TIME_OUT" or empty reply ends the stream with onError, whereas the
                // Boolean wrappers emit false on failure.
                if (configXml != null && !configXml.equals("TIME_OUT") && !configXml.equals("")) {
                    // The reply is parsed as XML, and a null parse result is still emitted
                    // as-is.
                    DeviceConfig firmwareInfoBean = FirmwareParseHelpUtils.parseXMLWithPull(configXml);
                    // RxJava 2's emitter turns a null passed to onNext into onError with a
                    // NullPointerException, so a null parse result reaches subscribers as an
                    // error, not as a value.
                    emitter.onNext(firmwareInfoBean);
                    emitter.onComplete();
                } else {
                    LogUtil.d("devGetConfigInfo","读取固件配置信息失败!!!");
                    emitter.onError(new Throwable("读取固件配置信息失败!!!"));
                }
            }
        }).compose(RxSchedulerHelper.newThreadToMain());

    }

    /**
     * @param date
     * @param mSessionID
     * @Tag 查询存储卡中某天的内容
     */
    public Observable<List<DeviceRecord>> devGetSdcardRecord(final String date, final int mSessionID) {

        return Observable.create(new ObservableOnSubscribe<List<DeviceRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DeviceRecord>> emitter) throws Exception {
                // The date string is the payload, sent with its own length. A null date throws
                // here, and Observable.create delivers that as onError.
                String SDCardVideoList = Native.Command('P', date, date.length(), mSessionID);
                LogUtil.d("devGetSdcardRecord", "SD卡内容:" + SDCardVideoList);
                // The same three failure values as devGetConfigInfo end the stream with onError,
                // not with an empty list. An empty list arrives only when a real reply parses to
                // no records.
                if (SDCardVideoList != null && !SDCardVideoList.equals("TIME_OUT") && !SDCardVideoList.equals("")) {
                    LogUtil.i("devGetSdcardRecord", "检查SD有内容.");
                    List<DeviceRecord> mSdbeans = FirmwareParseHelpUtils.parseXMLWithPullDeviceRecord(SDCardVideoList);
                    emitter.onNext(mSdbeans);
                    emitter.onComplete();

                } else {
                    LogUtil.d("devGetSdcardRecord", "未检查SD卡内容..");
                    emitter.onError(new Throwable("未检查SD卡内容.."));
                }

            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    //检查SDCARD是否处于可用状态
    public Observable<Boolean> devCheckSdcardStatus(final int mSessionID) {

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            @SuppressLint("CheckResult")
            public void subscribe(ObservableEmitter<Boolean> emitter) {

                // Delegates to checkSdcardStatus, so the native request runs under that helper's
                // lock. A single true or false is emitted, never an error.
                emitter.onNext(checkSdcardStatus(mSessionID));
                emitter.onComplete();
            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    private boolean checkSdcardStatus(int mSessionID) {
        String jsonBean = NativeCommand('8', "0", mSessionID);
        LogUtil.d("devCheckSdcardStatus","sdcard." + jsonBean);
        // A null, "TIME_OUT" or empty reply, or a config that parses to null, falls through to
        // false.
        if (jsonBean != null && !jsonBean.equals("TIME_OUT") && !jsonBean.equals("")) {
            DeviceConfig info = FirmwareParseHelpUtils.parseXMLWithPull(jsonBean);
            if (info != null) {
                // A missing free or total field, or either one equal to "1", means no usable card.
                // Examples: free "1024" with total "29800" gives true, free "1" with total "29800"
                // gives false, and a null total gives false.
                if (info.getSdcardFree() == null || info.getSdcardTotal() == null || info.getSdcardFree().equals("1") || info.getSdcardTotal().equals("1")) {
                    LogUtil.d("devCheckSdcardStatus","未检测到sdcard,继续检查.");
                    return false;
                } else {
                    LogUtil.d("devCheckSdcardStatus","检查到有sdcard.");
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * @param mSessionID 播放sd卡时关闭视频预览
     * @Tag 播放视频前把当前媒体DePV一下
     */
    public void devDeVideoPlay(int mSessionID) {
        // Runs four steps in a fixed order, synchronously on the caller's thread: P2P teardown,
        // disconnect, then the SD pause and receive stop using the same id. devDisconnect skips
        // ids of 0 or below, but the other three calls are always made.
        devDeInitP2P();
        devDisconnect(mSessionID);
        Native.PauseSD(mSessionID);
        Native.StopVeoRecv();
    }


    /**
     * @param mSessionID
     * @Tag 格式化sdcard
     */
    public Observable<Boolean> devFormatSdcard(int mSessionID) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // Sends the format request; the result is true only on the reply "0", and any
                // other reply or null gives false.
                String ret = Native.Command('Q', "1", 1, mSessionID);
                if (ret != null && ret.equals("0")) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();

            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * @Tag 播放sd卡查找到的媒体先初始化一下编解码器
     */
    public Observable<Long> devInitSdcardPlay() {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                // The handle is emitted even when it is negative, so callers must check it.
                // Receiving starts only for handles of 0 or more, and the handle is later released
                // through devRecycleSdcardPlay.
                long mHandler = Native.InitCodec();
                if (mHandler >= 0) {
                    Native.StartVeoRecv();
                }
                emitter.onNext(mHandler);
                emitter.onComplete();

            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * @param mSessionID
     * @param irType
     * @Tag 设置红外状态
     */
    public Observable<Boolean> devSetIRStatus(final int mSessionID, final String irType) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // Unlike the toggles below, the payload here is the caller's irType text, sent
                // with its own length.
                String ret = Native.Command('7', irType, irType.length(), mSessionID);
                if (ret != null && ret.equals("0")) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * @param mSessionID
     * @param bean
     * @Tag 开关布防
     */
    public Observable<Boolean> devSetTheftStatus(final int mSessionID, final boolean bean) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // true maps to "1" and false to "0", a one-character payload; success needs the
                // reply "0".
                String theft = bean ? "1" : "0";
                String ret = Native.Command(':', theft, theft.length(), mSessionID);
                if (ret != null && ret.equals("0")) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * @param mSessionID
     * @param bean
     * @Tag 开关发声类型
     */
    public Observable<Boolean> devSetSpeakType(final int mSessionID, final boolean bean) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // The same true-to-"1", false-to-"0" mapping as devSetTheftStatus, sent with
                // command ';'.
                String speed = bean ? "1" : "0";
                String ret = Native.Command(';', speed, speed.length(), mSessionID);
                if (ret != null && ret.equals("0")) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * @param mSessionID
     * @param bean
     * @Tag 开关视频翻转
     */
    public Observable<Boolean> devSetVideoFlip(final int mSessionID, final boolean bean) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // The same one-character mapping, sent with command '='.
                String speed = bean ? "1" : "0";
                String ret = Native.Command('=', speed, speed.length(), mSessionID);
                if (ret != null && ret.equals("0")) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }


    /**
     * @param mSessionID
     * @Tag 获取固件信息
     */
    public Observable<String> devUpgrade(final int mSessionID) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // A null reply or "TIME_OUT" becomes "". Any other reply, including an empty one,
                // is emitted unchanged.
                String retString = Native.Command('4', "1", 1, mSessionID);
                if (retString == null || retString.equals("TIME_OUT")) {
                    emitter.onNext("");
                } else {
                    emitter.onNext(retString);
                }
                emitter.onComplete();
            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }


    /**
     * 心跳包的设置
     *
     * @param struid
     * @param init
     */

    public int devInitMess(final String struid, final String init) {
        // Runs synchronously. The '.' character and init with its length go to the native layer,
        // and its int result is returned unchanged; a null init throws before the native call.
        return Native.InitMess(struid, '.', init, init.length());
    }


    /**
     * 退出心跳包
     */
    public void devDeInitMess() {
        // Runs synchronously and reports no result.
        Native.DeInitMess();
    }

    //设置心跳包
    public String devMessHandle(final String msg, Integer port) {
        // Uses the same '.' character as devInitMess. msg must be non-null, because its length is
        // read before the call.
        return Native.MessHandle('.', msg, msg.length(), port);
    }


    /**
     * @param date
     * @param mSessionID
     */
    public Observable<Integer> devGetBytesFromSdcard(final String date, int mSessionID, int dwSessionID) {

        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                // The session pair is registered before the byte request, so GetBytesForFD runs
                // with it in place; devSetSeekBar uses the same order before seeking.
                Native.SetSessionId(dwSessionID, mSessionID);

                // Emits the raw native int for the date with no check on its sign.
                int GetBytesForFD = Native.GetBytesForFD(date, date.length(), mSessionID);
                emitter.onNext(GetBytesForFD);
                emitter.onComplete();
            }
        }).compose(RxSchedulerHelper.newThreadToMain());

    }

    /**
     * @param mByteBuffer
     * @param mHandler
     * @param IFrame
     * @Tag 获取视频帧
     */
    public int devGetVideoFrameSdcard(ByteBuffer mByteBuffer, Long mHandler, int IFrame, int mSessionID) {
        // A direct synchronous pass-through; the caller supplies the buffer and a handle such as
        // the one devInitSdcardPlay emits.
        return Native.GetVideoFrameSD(mByteBuffer, mHandler, IFrame, mSessionID);
    }

    //释放编解码器的资源
    public void devRecycleSdcardPlay(long mHandler) {
        try {
            LogUtil.e("", "接收处理视频播放--->>FreeCodec(FreeCodec)");
            // Exceptions from FreeCodec are printed and not rethrown.
            Native.FreeCodec(mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //sdcard录制时暂停播放
    public void devPauseSdcardPlay(int mSessionID) {
        // A synchronous pass-through with no result; devDeVideoPlay makes the same call.
        Native.PauseSD(mSessionID);
    }

    /**
     * @param mAudioFrame
     * @param AudioFrameSize
     * @param mSessionID
     * @Tag 播放SDCARD语音
     */
    public int devPlaySdcardVoice(ByteBuffer mAudioFrame, int AudioFrameSize, int extra, int mSessionID) {
        // A direct synchronous pass-through of the caller's audio buffer and sizes; the native int
        // is returned unchanged.
        return Native.AoutBufRecvSD(mAudioFrame, AudioFrameSize, extra, mSessionID);
    }

    /**
     * @param mSessionID
     * @Tag 播放sdcard的视频
     */
    public Observable<Bitmap> devGetVideoFrameSdcard(final int mSessionID, final int dwSessionID) {

        // The SD playback frame loop. Each subscription opens its own codec, reads frames through
        // GetVideoFrameSD with both session ids, paces its output, and ends with onComplete rather
        // than onError when the frames run out.
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                long mHandler0 = Native.InitCodec();
                LogUtil.d("devGetVideoFrame", "mHandler-->>:" + mHandler0);

                if (mHandler0 != -1) {
                    LogUtil.d("devGetVideoFrame", "获取视频数据..");
                    Bitmap VeoBit = null;
                    ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(1920 * 1080 * 2);
                    while (true) {
                        // Start time of this iteration, measured before the native fetch so that
                        // the pacing below covers fetch, copy and emit.
                        long s = System.currentTimeMillis();
                        int IFrame = Native.GetVideoFrameSD(mByteBuffer, mHandler0, mSessionID, dwSessionID);

                        // A negative code ends playback normally with onComplete.
                        if (IFrame < 0) {
                            if (emitter != null) {
                                if (!emitter.isDisposed()) {
                                    emitter.onComplete();
                                }
                            }
                            LogUtil.e("getVideoPlayFrame", "接收处理视频播放--->>线程(error)" + IFrame);
                            break;
                        }

                        // Size selection matches the live loops: the first code from 0 to 3 fixes
                        // the bitmap, any code above 4 gives 640x360, and code 4 before that just
                        // polls again.
                        if (VeoBit == null) {
                            if (IFrame == 0) {
                                VeoBit = Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565);
                            } else if (IFrame == 1) {
                                VeoBit = Bitmap.createBitmap(640, 360, Bitmap.Config.RGB_565);
                            } else if (IFrame == 2) {
                                VeoBit = Bitmap.createBitmap(1280, 720, Bitmap.Config.RGB_565);
                            } else if (IFrame == 3) {
                                VeoBit = Bitmap.createBitmap(1920, 1080, Bitmap.Config.RGB_565);
                            } else if (IFrame == 4) {
                                continue;
                            } else {
                                VeoBit = Bitmap.createBitmap(640, 360, Bitmap.Config.RGB_565);
                            }
                        }

                        VeoBit.copyPixelsFromBuffer(mByteBuffer);
                        mByteBuffer.position(0);
                        // Emitted without a disposal check, and the same bitmap object is emitted
                        // every time.
                        emitter.onNext(VeoBit);

                        long e = System.currentTimeMillis();
                        // Example of the pacing: an iteration taking 20 ms sleeps 46 ms, giving 66
                        // ms per frame. A duration of 66 ms or more, or of 0 ms, leads to no
                        // sleep.
                        long durt = e - s;

                        // 限制约15帧每秒
                        if (durt > 0 && durt < 66) {
                            try {
                                Thread.sleep(66 - durt);
                            } catch (InterruptedException e1) {
                                // An interrupt is printed and the loop continues; it does not stop
                                // playback.
                                e1.printStackTrace();
                            }
                        }
                    }
                    // Recycled after the last emission and before the codec is freed.
                    if (VeoBit != null && !VeoBit.isRecycled()) {
                        VeoBit.recycle();
                    }
                    try {
                        LogUtil.e("getVideoPlayFrame", "接收处理视频播放--->>FreeCodec(FreeCodec)");
                        Native.FreeCodec(mHandler0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (emitter != null) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable("InitCodec Error..-1"));
                        }
                    }
                }

            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * @param sessionid
     * @param dwSessionID
     * @param seekvalue
     * @Tag 设置sdcard当前时间
     */
    public void devSetSeekBar(int sessionid, int dwSessionID, int seekvalue) {
        // SetSessionId is called before SeekToPos, the same order used in devGetBytesFromSdcard.
        Native.SetSessionId(dwSessionID, sessionid);
        Native.SeekToPos(seekvalue, sessionid);
    }

    /**
     * A public static flag held on the class, not on the singleton instance, and accessed with no
     * synchronization.
     */
    public static boolean isCaill = false;
}
