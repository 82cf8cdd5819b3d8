/*
 * Wraps native P2P calls as RxJava Observables: P2P set-up, connection by device id with up to
 * five attempts, and a frame loop that turns each native buffer into a Bitmap copy for the
 * subscriber. The frame loops stop through static state shared by all instances.
 * setSwitchStatus(false) clears mStatus and bumps mStopCount, and each loop compares against the
 * count captured when its Observable was built. Each loop calls Native.FreeCodec on its handler
 * when it ends.
 */
package com.belvilix.wecsee.mvp.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Log;

import com.application.Native;
import com.application.commands.NativeCommands;
import com.application.utils.LogUtil;
import com.application.commands.RxSchedulerHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.nio.ByteBuffer;

public class BellFaceModel {

    /**
     * Added to red, green and blue by the colour matrix, so a channel value of 200 comes out as
     * 150 and anything at or below 50 clamps to 0.
     */
    private int mBrightness = -50;//亮度等

    /**
     * Buffer of the latest frame subscription. A new subscription clears the previous one, which
     * resets its position and limit but does not release it.
     */
    private ByteBuffer mByteBuf;

    /**
     * Carries the colour filter built from mColorMatrix in the constructor.
     */
    private Paint mPaint;

    private Canvas mCanvas;

    /**
     * Static, so one flag is shared by every instance and every running frame loop. Each loop
     * checks it before reading a frame, and both frame methods overwrite it when called.
     */
    private static boolean mStatus;

    /**
     * Counts setSwitchStatus(false) calls; a frame loop ends once this differs from the count it
     * started with.
     */
    private static volatile int mStopCount;

    public BellFaceModel() {
        // The 4x5 matrix is read row by row, with its fifth column as an offset. Rows one to three
        // keep each colour and add mBrightness, and row four keeps alpha, so pixel (200, 120, 30)
        // becomes (150, 70, 0). mColorMatrix, though declared further down, is already set because
        // field initializers run before this body.
        mColorMatrix.set(new float[]{1, 0, 0, 0, mBrightness,
                0, 1, 0, 0, mBrightness,
                0, 0, 1, 0, mBrightness,
                0, 0, 0, 1, 0});//对比度，亮度等

        mPaint = new Paint();
        mPaint.setColorFilter(new ColorMatrixColorFilter(mColorMatrix));
        mCanvas = new Canvas();
    }

    private ColorMatrix mColorMatrix = new ColorMatrix();

    /**
     * Returns the NativeCommands Observable as is, adding no scheduling or retry.
     */
    public Observable<Integer> doOnInitP2P(String did) {
        return NativeCommands.instance().InitP2P(did);
    }

    /**
     * The work runs on subscribe, not when this is called, and emits at most one session id
     * followed by completion, or a single error.
     */
    public Observable<Integer> doOnConnectDevice(final String TmdAddress, final String SN, final String appType, final String did,
                                                 final String devType) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) {
                LogUtil.i("TmdAddress" + TmdAddress + "appType:" + appType + " did :" + did);
                // Calling equals on the literal is null-safe, so a null devType takes the
                // connect-only branch.
                if ("01".equals(devType)) {

                    int activeResult = Native.ActivateDevice(TmdAddress, SN, appType);
                    LogUtil.i("activeResult:" + activeResult);
                    // Only a result of exactly 1 stops here with an error; any other activation
                    // result, negative ones included, goes on to connect.
                    if (activeResult == 1) {
                        emitter.onError(new Throwable("返回1表示设备不存在，不需要继续."));
                        return;
                    }
                    // Makes at most five Connect calls back to back with no wait. The first id
                    // above zero is emitted and ends the stream, and zero or a negative id counts
                    // as a miss. If attempts 0 to 3 miss and attempt 4 returns, say, -1, the i ==
                    // 4 branch raises the timeout error.
                    for (int i = 0; i < 5; i++) {
                        int sessionid = Native.Connect(did);
                        if (sessionid > 0) {
                            emitter.onNext(sessionid);
                            emitter.onComplete();
                            break;
                        } else if (i == 4) {
                            // After disposal, onError would go to RxJavaPlugins' global error
                            // handler instead of a subscriber, so it is sent only while the
                            // emitter is live.
                            if (emitter != null && !emitter.isDisposed()) {
                                emitter.onError(new Throwable("连接设备超时啦~~~"));

                            }
                            break;
                        }
                    }

                } else {

                    // Same five-attempt loop as above, without activation.
                    for (int i = 0; i < 5; i++) {
                        int sessionid = Native.Connect(did);
                        if (sessionid > 0) {
                            emitter.onNext(sessionid);
                            emitter.onComplete();
                            break;
                        } else if (i == 4) {
                            if (emitter != null && !emitter.isDisposed()) {
                                emitter.onError(new Throwable("连接设备超时啦~~~"));

                            }
                            break;
                        }
                    }
                }
            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * TmdAddress, SN and appType are only logged here. No activation runs, so this behaves like
     * the devType overload given any value other than "01".
     */
    public Observable<Integer> doOnConnectDevice(final String TmdAddress, final String SN, final String appType, final String did) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                LogUtil.i("TmdAddress" + TmdAddress + "appType:" + appType + " did :" + did);
                for (int i = 0; i < 5; i++) {
                    int sessionid = Native.Connect(did);
                    if (sessionid > 0) {
                        emitter.onNext(sessionid);
                        emitter.onComplete();
                        break;
                    } else if (i == 4) {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(new Throwable("连接设备超时啦~~~"));

                        }
                        break;
                    }
                }
            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * status and the stop count are taken when this method is called, not on subscribe. If
     * setSwitchStatus(false) raises mStopCount from 3 to 4 before subscription, the loop sees 3 !=
     * 4, reads no frame, and goes straight to recycling and FreeCodec.
     */
    public Observable<Bitmap> getVideoPlayFrame(boolean status, final long handler, final int session) {
        mStatus = status;
        final int stopCount = mStopCount;
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                if (mByteBuf != null) {
                    mByteBuf.clear();
                }
                // 1920 * 1080 * 2 = 4,147,200 bytes, exactly one 1920x1080 RGB_565 frame at two
                // bytes per pixel, which is the largest Bitmap this loop makes. A direct buffer
                // lives outside the Java heap.
                final ByteBuffer byteBuf = ByteBuffer.allocateDirect(1920 * 1080 * 2);
                mByteBuf = byteBuf;

                Bitmap bitmap = null;
                LogUtil.i("mStatus:" + mStatus);
                // Ends only when mStatus goes false, when setSwitchStatus(false) bumps mStopCount,
                // or when a read fails. Emitter disposal is not checked here, so a disposed
                // subscriber alone does not stop the native reads.
                while (mStatus && stopCount == mStopCount) {
                    int getVideoFrameResultCode = Native.GetVideoFrame(byteBuf, handler, session);
                    // A negative code ends the loop, raising an error only if the subscriber is
                    // still there; either path still reaches recycle and FreeCodec below.
                    if (getVideoFrameResultCode < 0) {
                        Log.e("getVideoPlayFrame", "接收处理视频播放--->>线程(error)" + getVideoFrameResultCode);
                        if (emitter.isDisposed()) {
                            break;
                        }
                        emitter.onError(new Throwable("GetVideoFrame Error..."));
                        break;
                    }

                    // The Bitmap size is fixed by the first usable code and never changes
                    // afterwards. Code 4 before that skips the frame, but once a Bitmap exists
                    // code 4 is copied like any other, and codes above 4 give 640x360.
                    if (bitmap == null) {
                        if (getVideoFrameResultCode == 0) { //320*240
                            bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565);
                        } else if (1 == getVideoFrameResultCode) { //640*360
                            bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.RGB_565);
                        } else if (2 == getVideoFrameResultCode) {// 1280*720
                            bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.RGB_565);
                        } else if (3 == getVideoFrameResultCode) { //1920*1080
                            bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.RGB_565);
                        } else if (4 == getVideoFrameResultCode) {//不创建位图，读取下一帧
                            continue;
                        } else {
                            bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.RGB_565);
                        }
                    }
                    // copyPixelsFromBuffer reads from the buffer's position and advances it by the
                    // Bitmap's byte count, so position(0) is needed. At 640x360 each frame takes
                    // 460,800 bytes, and without the reset the tenth copy would find nothing
                    // remaining and throw.
                    bitmap.copyPixelsFromBuffer(byteBuf);
                    byteBuf.position(0);
                    // Each frame is sent as its own copy, so the loop can keep writing to and
                    // finally recycle its working Bitmap.
                    emitter.onNext(bitmap.copy(bitmap.getConfig(), false));
                }

                // Only the working Bitmap is recycled; copies already emitted stay with the
                // subscriber.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                // Runs after every exit from the loop, whether by error or by stop, so the handler
                // is freed once per subscription. An Exception from it is only printed.
                try {
                    Log.e("getVideoPlayFrame", "接收处理视频播放--->>FreeCodec(FreeCodec)");
                    Native.FreeCodec(handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * Same loop as getVideoPlayFrame, sharing its mStatus and mStopCount, but with a buffer twice
     * as large. Its error path, though written differently, also sends onError only when not
     * disposed and always breaks.
     */
    public Observable<Bitmap> getSwitchVideoPlayFrame(boolean status, final long handler, final int session) {
        mStatus = status;
        final int stopCount = mStopCount;
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                if (mByteBuf != null) {
                    mByteBuf.clear();
                }
                // 1920 * 1080 * 4 = 8,294,400 bytes, twice the largest RGB_565 frame, so at
                // 640x360 eighteen copies would fit before the position(0) reset mattered.
                final ByteBuffer byteBuf = ByteBuffer.allocateDirect(1920 * 1080 * 4);
                mByteBuf = byteBuf;

                Bitmap bitmap = null;
                LogUtil.i("mByteBuf:" + mByteBuf.toString() + "mHandler:" + handler + "session:" + session);
                LogUtil.i("mStatus:" + mStatus);
                while (mStatus && stopCount == mStopCount) {
                    int getVideoFrameResultCode = Native.GetVideoFrame(byteBuf, handler, session);
                    if (getVideoFrameResultCode < 0) {
                        Log.e("getVideoPlayFrame", "接收处理视频播放--->>线程(error)" + getVideoFrameResultCode);
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable("GetVideoFrame Error..."));
                        }
                        break;
                    }

                    if (bitmap == null) {
                        if (getVideoFrameResultCode == 0) { //320*240
                            bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565);
                        } else if (1 == getVideoFrameResultCode) { //640*360
                            bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.RGB_565);
                        } else if (2 == getVideoFrameResultCode) {// 1280*720
                            bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.RGB_565);
                        } else if (3 == getVideoFrameResultCode) { //1920*1080
                            bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.RGB_565);
                        } else if (4 == getVideoFrameResultCode) {//不创建位图，读取下一帧
                            continue;
                        } else {
                            bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.RGB_565);
                        }
                    }
                    bitmap.copyPixelsFromBuffer(byteBuf);
                    byteBuf.position(0);
                    emitter.onNext(bitmap.copy(bitmap.getConfig(), false));
                }

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                try {
                    Log.e("getVideoPlayFrame", "接收处理视频播放--->>FreeCodec(FreeCodec)");
                    Native.FreeCodec(handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).compose(RxSchedulerHelper.newThreadToMain());
    }

    /**
     * false increments mStopCount, so every loop built before this call exits even if mStatus is
     * later set true again. For example, loop A captures 5, setSwitchStatus(false) makes it 6, and
     * a new getVideoPlayFrame(true, ...) sets mStatus true and captures 6 for loop B, so only B
     * keeps running. true restarts nothing; it only sets the flag.
     */
    public void setSwitchStatus(boolean status) {
        if (!status) {
            mStopCount++;
        }
        mStatus = status;
    }

}
