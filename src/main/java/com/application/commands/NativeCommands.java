/*
 * Wraps calls into Native as RxJava Observables, so each native call runs when the Observable is
 * subscribed; most are composed with RxSchedulerHelper.ioToMain. A static FIFO queue of Runnables
 * is drained by one worker thread, which LinkCommand starts on demand. sendCommand turns an empty
 * or null native reply into "", so each subscription gets one item. Most other wrappers just
 * complete without an item on null. The class is reached through the singleton returned by
 * instance().
 */
package com.application.commands;

import android.text.TextUtils;
import android.util.Log;

import com.application.Native;
import com.application.utils.LogUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

public class NativeCommands {
    private static NativeCommands nativeCommands = null;

    public static NativeCommands instance() {
        if (nativeCommands == null) {
            synchronized (NativeCommands.class) {
                if (nativeCommands == null) {
                    nativeCommands = new NativeCommands();
                }
            }
        }
        return nativeCommands;
    }

    /**
     * Shared by LinkCommand and the worker. Every read and write happens while holding this list's
     * own monitor.
     */
    private static final LinkedList<Runnable> linkedList = new LinkedList<>();//排队的指令，按加入顺序执行
    /**
     * Null whenever no worker is running. It is set and cleared only while the linkedList lock is
     * held.
     */
    private static Thread thread;

    /**
     * The task is queued, and the worker checked and started, under the lock, so a task added just
     * as the worker clears thread starts a new one and never a second.
     */
    public static void LinkCommand(Runnable runnable) {
        synchronized (linkedList) {
            linkedList.add(runnable);
            if (thread == null) {
                thread = new Thread(run);
                thread.start();
            }
        }
    }

    private static Runnable run = new Runnable() {
        @Override
        public void run() {
            // The worker takes each task under the queue lock but runs it outside, so LinkCommand
            // callers queue without waiting for a slow task.
            while (true) {
                Runnable task;
                synchronized (linkedList) {
                    task = linkedList.poll();
                    if (task == null) {
                        thread = null;
                        return;
                    }
                }
                // Runs the tasks one at a time on the worker thread, in the order they were
                // queued.
                task.run();
            }
        }
    };


    /**
     * init p2p engine
     *
     * @param initString init string
     */
    public Observable<Integer> InitP2P(final String initString) {
        // Emits the native init result once. If the native call has not returned within 15
        // seconds, the timeout raises a TimeoutException to the subscriber.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                e.onNext(Native.InitP2P(initString));
                e.onComplete();
            }
        })
                .timeout(15000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulerHelper.<Integer>ioToMain());
    }

    /**
     * 主动唤醒设备
     */
    public void ActivateDevice(final String ip, final String s, final String s1) {
        // The caller gets nothing back; the native result is only logged when it arrives.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                e.onNext(Native.ActivateDevice(ip, s, s1));
                e.onComplete();
            }
        })
                .compose(RxSchedulerHelper.<Integer>ioToMain())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        Log.i("主动唤醒设备", "-->>>>>call:" + integer);
                    }
                });
    }

    /**
     * 激活和连接
     * @param ip
     * @param s
     * @param s1
     * @param did
     * @return
     */
    public Observable<Integer> ActiveAndConnectDevice(final String ip, final String s, final String s1, final String did) {
        // Makes up to 5 attempts, each calling activate and then connect. An activate result of 1
        // fails at once with "device is null". A connect result above 0 is emitted and completes
        // the stream. If all 5 connects return 0 or less, the fifth attempt emits "time out"
        // unless the subscriber has disposed. This method is composed with newThreadToMain rather
        // than ioToMain.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                for (int i = 0; i < 5; i++) {
                    int activeResult = Native.ActivateDevice(ip, s, s1);
                    int connectResult = Native.Connect(did);
                    Log.d("ActiveAndConnectDevice", "activeResult:" + activeResult + "----connectResult:" + connectResult);
                    if (e != null) {
                        if (activeResult == 1) {
                            e.onError(new Exception("device is null"));
                            return;
                        } else if (connectResult > 0) {
                            e.onNext(connectResult);
                            e.onComplete();
                            return;
                        } else if (!e.isDisposed() && i == 4) {
                            e.onError(new Exception("time out"));
                        }
                    }
                }
            }
        }).compose(RxSchedulerHelper.<Integer>newThreadToMain());
    }

    public void ActivateDeviceCounts(final String ip, final String s, final String s1) {
        Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> emitter) throws Exception {

            }
        }, BackpressureStrategy.BUFFER).compose(RxSchedulerHelper.<Integer>ioToMainFlowable())
                .subscribe(new FlowableSubscriber<Integer>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(10);
                    }

                    @Override
                    public void onNext(Integer integer) {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 连接设备
     *
     */
    public Observable<Integer> Connect(final String DID) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // The native connect result is emitted as is. A call that takes longer than 3
                // seconds errors with a TimeoutException.
                e.onNext(Native.Connect(DID));
                e.onComplete();
            }
        })
                .timeout(3000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulerHelper.<Integer>ioToMain());
    }

    /**
     * 初始化语音
     *
     */
    public Observable<Long> InitCodec() {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                e.onNext(Native.InitCodec());
                e.onComplete();
            }
        })
                .timeout(15000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulerHelper.<Long>ioToMain());
    }

    /**
     * 设备SN
     *
     */
    public Observable<String> GetDeviceSN() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // A null serial number completes the stream with no item, so a subscriber that
                // handles only onNext sees nothing.
                String deviceSN = Native.GetDeviceSN();
                if (deviceSN != null) {
                    e.onNext(deviceSN);
                }
                e.onComplete();
            }
        })
                .compose(RxSchedulerHelper.<String>ioToMain());
    }

    /**
     * 配置WiFi
     *
     * @param SSID
     * @param PWD
     * @param IP
     */
    public Observable<Integer> WifiSetup(final String SSID, final String PWD, final String IP) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {

                // The SSID is passed as UTF-8 bytes with its byte length, while the password and
                // IP go as Strings with their character counts.
                byte[] SSID1 = SSID.getBytes("utf-8");


                int i = Native.WifiSetupNew(SSID1, SSID1.length, PWD, PWD.length(), IP, IP.length());
                LogUtil.i("WiFi配置:" + i);
                e.onNext(i);
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<Integer>ioToMain());
    }

    /**
     * 发送指令
     *
     * @param cmd     命令
     * @param cmdBuf  命令内容
     * @param session 需要发送指令的session ID
     * @return
     */
    public String nativeCommand(char cmd, String cmdBuf, int session) {
        // Runs the native call at once on the caller's thread and returns its result as is,
        // without the "" normalisation that sendCommand applies.
        return Native.Command(cmd, cmdBuf, cmdBuf.length(), session);
    }

    public Observable<String> nativeUpgradeDevice(final int session) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Sends command character '4' with the one-character payload "0". A null reply
                // completes the stream without an item.
                String result = Native.Command('4', "0", 1, session);
                if (result != null) {
                    e.onNext(result);
                }
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<String>ioToMain());
    }

    /**
     * 切换视频流
     *
     * @param AudioStream
     * @param session
     */
    public synchronized Observable<Long> switchVideoStream(final int AudioStream, final int session) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                long result = Native.SwitchVideoStream(AudioStream, session);
                LogUtil.i("向固件发送指令的结果:" + result);
                e.onNext(result);
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<Long>ioToMain());
    }

    /**
     * 发送指令
     *
     * @param cmd     命令
     * @param cmdBuf  命令内容
     * @param session 需要发送指令的session ID
     * @return
     */
    public synchronized Observable<String> sendCommand(final char cmd, final String cmdBuf, final int session) {
        // The method lock is held only while the Observable is built. Native.Command runs later,
        // when the Observable is subscribed.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String result = Native.Command(cmd, cmdBuf, cmdBuf.length(), session);
                LogUtil.i("向固件发送指令的结果:" + result);
                // A null or empty reply becomes "", so LockHelper's reply checks always receive
                // exactly one item before completion.
                if (TextUtils.isEmpty(result) || result == null) {
                    e.onNext("");
                } else {
                    e.onNext(result);
                }

                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<String>ioToMain());
    }

    /**
     * 发送指令
     *
     * @param cmd     命令
     * @param cmdBuf  命令内容
     * @param session 需要发送指令的session ID
     * @return
     */
    public synchronized Observable<Integer> sendCommand2(final char cmd, final String cmdBuf, final int session) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Returns the native integer result instead of a reply string.
                e.onNext(Native.CommandBytes(cmd, cmdBuf, cmdBuf.length(), session));
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<Integer>ioToMain());
    }

    /**
     * 发送指令
     *
     * @param cmd     命令
     * @param cmdBuf  命令内容
     * @param session 需要发送指令的session ID
     * @return
     */
    public synchronized Observable<String> sendCommand(final char cmd, final byte[] cmdBuf, final int session) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Unlike the String overload, a null reply here gives no item, only completion.
                String result = Native.CommandByBytes(cmd, cmdBuf, cmdBuf.length, session);
                if (result != null) {
                    e.onNext(result);
                }
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<String>ioToMain());
    }

    public Observable<byte[]> doOnGetFirmwareFile(final int session, final String requestName) {
        return Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> e) throws Exception {
                // When the native file read returns null, the stream completes with no item.
                byte[] songs = Native.GetOneFile(session, requestName, requestName.length());
                if (songs != null) {
                    e.onNext(songs);
                }
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<byte[]>ioToMain());
    }

    public Observable<Integer> doOnGetBytesForFD(final String filePath, final int bufferLen) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                e.onNext(Native.GetBytesForFD(filePath, filePath.length(), bufferLen));
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<Integer>ioToMain());
    }

    public Observable<Integer> addLockUser(final String user, final byte[] pwd, final int session) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // The name is URL-encoded with the gb2312 charset, so non-ASCII characters become
                // %XX escapes and a space becomes "+". The length passed is that of the encoded
                // text.
                String encode = URLEncoder.encode(user, "gb2312");
                e.onNext(Native.BaBaiAddUser(encode, encode.length(), pwd, session));
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<Integer>newThreadToMain());
    }

}
