/*
 * Connects to a camera, reads its SD-card recordings and plays a chosen recording, reporting each
 * step to a DeviceRecordView. awakenEquipment optionally activates the device and then connects,
 * producing the session number that initDeviceConfig, doOnReadDeviceVideoInfo and startPlayItem
 * pass to Native and NativeCommands. initCodec needs a positive session: it creates a codec handle
 * and starts two background loops, one for audio and one for video frames. Both loops are
 * controlled by public flags on the activity (doOnVideoPlayThread, isClickPlayStop, hasPush) and
 * pass its sessionId to every native read. The fields mSession, mHandler and countGetVideoFaile
 * are shared between those loops and the inner thread classes.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.View;

import com.application.Native;
import com.application.bean.DeviceConfig;
import com.application.bean.DeviceRecord;
import com.application.commands.NativeCommands;
import com.application.utils.FirmwareParseHelpUtils;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.activities.notify.DeviceRecordActivity;
import com.belvilix.wecsee.mvp.View.DeviceRecordView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.thread.NotDoHandlerMessageNonUIThread;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.utils.AESUtiles;

import io.reactivex.functions.Consumer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceRecordPresenter extends BaseMvpPresenter<DeviceRecordView> {


    /**
     * The loops read doOnVideoPlayThread, isClickPlayStop, hasPush and sessionId from this
     * activity, so these values decide when playback pauses and when it stops.
     */
    public DeviceRecordActivity deviceRecordActivity;
    /**
     * Codec handle from Native.InitCodec. It is passed to every video frame read and freed when a
     * video loop ends.
     */
    private long mHandler;
    /**
     * The last positive session given to initCodec. The inner thread classes read this field, not
     * a parameter.
     */
    private int mSession;

    public DeviceRecordPresenter(DeviceRecordActivity deviceRecordActivity) {
        this.deviceRecordActivity = deviceRecordActivity;
    }

    /**
     * 初始化P2P
     *
     * @param did 设备ID
     */
    public void initP2P(String did) {
        // The loading dialog is closed here only when init fails. On success it stays open for the
        // view's later steps, and an empty did also leaves it open.
        showLoadingProgress(getString(R.string.load_connecting));
        if (!TextUtils.isEmpty(did)) {
            // The device ID is held encrypted, and AESUtiles.Decrypt turns it back into the plain
            // form before InitP2P receives it.
            addSubscription(NativeCommands.instance().InitP2P(AESUtiles.Decrypt(did)).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // Both 0 and -2 count as a successful init. Any other code closes the dialog
                    // and shows a toast.
                    if (integer == 0 || integer == -2) {

                        if (getMvpView() != null) {
                            getMvpView().initP2PSuccessful();
                        }

                    } else {

                        closeLoadDialog();
                        showToast(getString(R.string.video_play_init_fail));
                    }
                }
            }));

        }
    }

    /**
     * Set true when a connect thread starts and false once its attempt loop ends, whether the
     * connect succeeded or not.
     */
    boolean isConnectDeviceThreadRunning = true;

    /**
     * All work runs on a new thread, so the view callbacks at the end arrive off the UI thread.
     */
    public void awakenEquipment(final String hostId, final String DID, final String cpu_type) {

        // The view is captured before the thread starts, so the result goes to the view attached
        // when this method was called.
        final DeviceRecordView mvpView = getMvpView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int activeResult;
                int session = -1;
                isConnectDeviceThreadRunning = true;


                // Activation is skipped when cpu_type is "02". Its result is only logged and has
                // no effect on the connect attempts.
                if (!"02".equals(cpu_type)) {
                    activeResult = Native.ActivateDevice(AccountConfig.getTmsAddress(), hostId, "enxun");
                    LogUtil.i("activeResult:" + activeResult);
                }

                if (isConnectDeviceThreadRunning) {
                    // Up to five connect attempts run back to back with no delay. The loop stops
                    // early at the first positive session.
                    int temp = 5;
                    while (temp > 0) {
                        session = Native.Connect(AESUtiles.Decrypt(DID));
                        LogUtil.i("session:" + session);
                        if (session <= 0) {
                            // When the last attempt fails the loop ends and the view is told the
                            // result below.
                            if (temp == 1) {
                                isConnectDeviceThreadRunning = false;
                                break;
                            }
                        } else {
                            isConnectDeviceThreadRunning = false;
                            break;
                        }
                        temp--;
                    }

                }
                if (mvpView != null) {
                    // -2 is reported as a success, just like a positive session. For example,
                    // session 0 or -1 calls awakenEquimentFaile, while -2 or 7 calls
                    // awakenEquimentSuccessful with that value.
                    if (session != -2 && session <= 0) {
                        mvpView.awakenEquimentFaile(session);

                    } else {
                        mvpView.awakenEquimentSuccessful(session);
                    }

                }

            }
        }).start();
    }


    /**
     * 获取设备配置信息
     */
    public void initDeviceConfig(int session) {

        final DeviceRecordView mvpView = getMvpView();

        // Command '8' with argument "0" asks the device for its configuration, and the XML reply
        // is parsed into a DeviceConfig.
        addSubscription(NativeCommands.instance().sendCommand('8', "0", session).subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                // A null reply or the "TIME_OUT" reply shows the firmware-parse-failure dialog.
                // Its button calls parseFirmwareFaile.
                if (response != null && !response.equals("TIME_OUT")) {
                    DeviceConfig dc = FirmwareParseHelpUtils.parseXMLWithPull(response);
                    // If parsing returns null, no branch runs, so the view gets no callback and
                    // the loading dialog stays open.
                    if (dc != null) {

                        if (dc.getSdcardFree() != null && dc.getSdcardTotal() != null) {

                            // Free and total both equal to "1" is treated the same as missing SD
                            // values: the "not found" dialog appears and notFoundSD follows the
                            // click.
                            if (dc.getSdcardFree().equals("1") && dc.getSdcardTotal().equals("1")) {
                                closeLoadDialog();
                                showTipDialog(getString(R.string.sdcard_not_found), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismissDialog();
                                        if (mvpView != null) {
                                            mvpView.notFoundSD();
                                        }
                                    }
                                });

                            } else {

                                if (mvpView != null) {
                                    mvpView.initDeviceConfigSuccessful(dc);
                                }

                            }
                        } else {
                            closeLoadDialog();
                            showTipDialog(getString(R.string.sdcard_not_found), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissDialog();
                                    if (mvpView != null) {
                                        mvpView.notFoundSD();
                                    }
                                }
                            });
                        }
                    }
                } else {

                    closeLoadDialog();
                    showTipDialog(getString(R.string.failure_to_parse_firmware_information), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog();
                            if (mvpView != null) {
                                mvpView.parseFirmwareFaile();
                            }
                        }
                    });
                }

            }
        }));

    }


    /**
     * 读取设备视频信息
     */
    public void doOnReadDeviceVideoInfo(String date, int session) {

        // Command 'P' with the given date returns the device's recording list for that date as
        // XML.
        addSubscription(NativeCommands.instance().sendCommand('P', date, session).subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                try {

                    closeLoadDialog();
                    List<DeviceRecord> list = new ArrayList<>();

                    // A reply containing "_" goes to the V300 parser, and any other reply goes to
                    // the pull parser.
                    if(response.contains("_")){
                        list = FirmwareParseHelpUtils.parseXMLV300DeviceRecord(response);
                    }else {
                        list = FirmwareParseHelpUtils.parseXMLWithPullDeviceRecord(response);
                    }

                    // Each entry's time is logged, then the list is sorted newest first with
                    // comparator.
                    if (list.size() > 0) {
                        int length = list.size();
                        for (int i = 0; i < length; i++) {
                            LogUtil.i("TIME :" + list.get(i).getDateTime());
                        }
                        // 按照时间降序排序
                        Collections.sort(list, comparator);
                    }


                    // An empty list is still reported. Any exception here, including a detached
                    // view or an unparsable time in the sort, is only printed, and no list reaches
                    // the view.
                    getMvpView().getListSuccessful(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }


    private VolumeThread mVolumeThread;
    private VideoThread mVideoThread;

    /**
     * 初始化播放器
     */
    public void initCodec(int mSession, final int session) {
        // Nothing happens for a session of zero or less, not even a failure callback.
        if (mSession > 0) {
            this.mSession = mSession;

            // Native.FreeCodec is called with the second session argument before a new codec is
            // created for it.
            Native.FreeCodec(session);
            long codec = Native.InitCodec(session);

            LogUtil.i("ddddddddddddd01:" + mHandler + "   session:" + this.mSession);
            // -1 means codec creation failed. Otherwise the handle is stored, receiving starts,
            // the view is told, and then the audio and video loops start with this.mSession.
            if (codec != -1) {
                this.mHandler = codec;
                Native.StartVeoRecv();
                getMvpView().initCodecSuccfull(mHandler);
                playVoiceThread(this.mSession);
                playVideoThread(mHandler, this.mSession);
            } else {
                getMvpView().initCodecFailed();
            }


        }
    }

    /**
     * Plays 8 kHz mono 16-bit PCM in 320-byte chunks. That is 320 / 2 = 160 samples, and 160 /
     * 8000 Hz = 20 ms of sound per chunk.
     */
    public void playVoiceThread(final int mSession){

        new Thread(new Runnable() {
            @Override
            public void run() {
                int minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AudioTrack trackplayer = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(320);
                trackplayer.play();//开始播放
                int result;
                // While isClickPlayStop is set, the loop repeats without reading or sleeping until
                // the flag clears or doOnVideoPlayThread turns false.
                while (deviceRecordActivity.doOnVideoPlayThread) {
                    if(deviceRecordActivity.isClickPlayStop)
                        continue;
                    result = Native.AoutBufRecvSD(byteBuffer, 320, mSession,deviceRecordActivity.sessionId);

                    LogUtil.i("ret:"+result);
                    // Result 0 writes the whole chunk. -20 retries at once, and any other code
                    // ends the loop, after which the track is stopped and released.
                    if (result == 0) {
                        trackplayer.write(byteBuffer.array(), 0, 320);
                    } else if (result == -20) {
                        LogUtil.i("ret2:"+result);
                        continue;
                    } else {
                        LogUtil.i("ret3:"+result);
                        break;
                    }
                }
                trackplayer.stop();
                trackplayer.release();
            }
        }).start();

    }


    /**
     * Counts failed frame reads in a row. playVideoThread resets it at start, and VideoThread
     * shares the same counter.
     */
    int countGetVideoFaile = 0;
    /**
     * 播放视频数据
     */
    public void playVideoThread(final long handler, final int session) {

        final DeviceRecordView mvpView = getMvpView();
        countGetVideoFaile = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 1920 × 1080 × 2 = 4,147,200 bytes, which fits the largest bitmap below at 2
                    // bytes per RGB_565 pixel.
                    ByteBuffer videoBuff = ByteBuffer.allocateDirect(1920 * 1080 * 2);
                    long endTime;
                    long startTime;


                    int getVideoFrameResultCode = 0;
                    Bitmap bitmap = null;
                    while (deviceRecordActivity.doOnVideoPlayThread) {
                        if (deviceRecordActivity.isClickPlayStop) {
                            continue;
                        }

                        // While hasPush is set, the loop body does nothing, and no frames are read
                        // or counted.
                        if (deviceRecordActivity.hasPush) {
                        } else {

                            startTime = System.currentTimeMillis();
                            LogUtil.i("t1:" + startTime);
                            getVideoFrameResultCode = Native.GetVideoFrameSD(videoBuff, handler, session,deviceRecordActivity.sessionId);
                            // -20 retries without counting. Any other negative code adds one to
                            // the counter, and the 11th failure in a row (counter > 10) calls
                            // getVideoBitmapError and ends the loop. Any successful read resets
                            // the counter to 0.
                            if (getVideoFrameResultCode == -20) {
                                continue;
                            } else if (getVideoFrameResultCode < 0) {
                                if (!deviceRecordActivity.hasPush) {
                                    countGetVideoFaile++;
                                    if (countGetVideoFaile > 10) {
                                        countGetVideoFaile = 0;
                                        mvpView.getVideoBitmapError();


                                        break;
                                    }
                                }else{
                                    countGetVideoFaile = 0;
                                }
                                continue;
                            } else {
                                countGetVideoFaile = 0;
                            }

                            // On the first frame the result code picks the bitmap size: 0 gives
                            // 320×240, 1 gives 640×360, 2 gives 1280×720, 3 gives 1920×1080, and
                            // any other code gives 1280×720. Code 4 carries no image, so no bitmap
                            // is created for it. Negative codes never reach this step.
                            if (bitmap == null) {
                                if (getVideoFrameResultCode == 0) {
                                    bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565);

                                } else if (1 == getVideoFrameResultCode) {
                                    bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.RGB_565);

                                } else if (2 == getVideoFrameResultCode) {
                                    bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.RGB_565);

                                } else if (3 == getVideoFrameResultCode) {
                                    bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.RGB_565);

                                } else if (4 == getVideoFrameResultCode) {
                                    continue;
                                } else {
                                    bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.RGB_565);

                                }
                            }

                            // Code 4 frames are skipped even after a bitmap exists, so they are
                            // never drawn.
                            if (4 == getVideoFrameResultCode) {
                                continue;
                            }


                            // copyPixelsFromBuffer advances the buffer's position, so it is reset
                            // to 0 so the next frame is read from the start of the buffer.
                            bitmap.copyPixelsFromBuffer(videoBuff);
                            videoBuff.position(0);

                            mvpView.showBitmap(bitmap);
                            endTime = System.currentTimeMillis();
                            try {
                                // A NullPointerException from a detached view is swallowed here,
                                // so playback continues.
                                getMvpView().setProgressIndex();
                            } catch (NullPointerException n) {
                            }
                            long tmp = endTime - startTime;

                            LogUtil.i("t2:" + endTime);
                            // Frames are spaced at least 66 ms apart, about 15 per second. For
                            // example, a 20 ms frame sleeps 46 ms, while 0 ms or 66 ms or more
                            // skips the sleep.
                            if (tmp > 0 && tmp < 66) {
                                try {

                                    Thread.sleep(66 - tmp);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }

                    // After the loop ends, the bitmap is recycled and the codec behind handler is
                    // freed. An exception skips both steps and is only printed.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    Native.FreeCodec(handler);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }).start();
    }

    /**
     * Same audio loop as playVoiceThread, but it reads the mSession field instead of a parameter
     * and does not log.
     */
    private class VolumeThread extends NotDoHandlerMessageNonUIThread {

        @Override
        public void doRun() {
            super.doRun();
            int minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioTrack trackplayer = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(320);
            trackplayer.play();//开始播放
            int result;
            while (deviceRecordActivity.doOnVideoPlayThread) {
                if (deviceRecordActivity.isClickPlayStop)
                    continue;

                result = Native.AoutBufRecvSD(byteBuffer, 320, mSession,deviceRecordActivity.sessionId);

                if (result == 0) {
                    trackplayer.write(byteBuffer.array(), 0, 320);
                } else if (result == -20) {
                    continue;
                } else {
                    break;
                }
            }
            trackplayer.stop();
            trackplayer.release();


        }
    }

    /**
     * 视频数据播放
     */
    private class VideoThread extends NotDoHandlerMessageNonUIThread {

        @Override
        public void doRun() {
            super.doRun();

            try {
                // Mirrors playVideoThread, but uses the mHandler and mSession fields. After 11
                // failures in a row it shows a tip dialog, and the view's getVideoBitmapError runs
                // only when the dialog is clicked.
                ByteBuffer videoBuff = ByteBuffer.allocateDirect(1920 * 1080 * 2);
                long startTime;
                Bitmap bitmap = null;
                int getVideoFrameResultCode;
                while (deviceRecordActivity.doOnVideoPlayThread) {
                    if (deviceRecordActivity.isClickPlayStop) {
                        continue;
                    }

                    if (deviceRecordActivity.hasPush) {
                    } else {

                        startTime = System.currentTimeMillis();
                        getVideoFrameResultCode = Native.GetVideoFrameSD(videoBuff, mHandler, mSession,deviceRecordActivity.sessionId);
                        LogUtil.i("getVideoFrameResultCode :" + getVideoFrameResultCode);
                        if (getVideoFrameResultCode == -20) {
                            continue;
                        } else if (getVideoFrameResultCode < 0) {
                            if (!deviceRecordActivity.hasPush) {
                                countGetVideoFaile++;
                                if (countGetVideoFaile > 10) {
                                    countGetVideoFaile = 0;
                                    showTipDialog(getString(R.string.play_video_failed),new View.OnClickListener(){
                                        @Override
                                        public void onClick(View v) {
                                            dismissDialog();
                                            try {
                                                getMvpView().getVideoBitmapError();
                                            } catch (NullPointerException e) {
                                            }
                                        }
                                    });
                                    break;
                                }
                            }else{
                                countGetVideoFaile = 0;
                            }
                            continue;
                        } else {
                            countGetVideoFaile = 0;
                        }

                        if (bitmap == null) {
                            if (getVideoFrameResultCode == 0) {
                                bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565);

                            } else if (1 == getVideoFrameResultCode) {
                                bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.RGB_565);

                            } else if (2 == getVideoFrameResultCode) {
                                bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.RGB_565);

                            } else if (3 == getVideoFrameResultCode) {
                                bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.RGB_565);

                            } else if (4 == getVideoFrameResultCode) {
                                continue;
                            } else {
                                bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.RGB_565);

                            }
                        }

                        if (4 == getVideoFrameResultCode) {
                            continue;
                        }


                        bitmap.copyPixelsFromBuffer(videoBuff);
                        videoBuff.position(0);
                        getMvpView().showBitmap(bitmap);
                        long endTime = System.currentTimeMillis();
                        long tmp = endTime - startTime;
                        // Uses the same 66 ms pacing as playVideoThread, but this loop does not
                        // call setProgressIndex.
                        if (tmp > 0 && tmp < 66) {
                            try {

                                Thread.sleep(66 - tmp);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                Native.FreeCodec(mHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Orders records newest first by reading getDateTime as a long number. For times 5 and 9,
     * compare(5, 9) returns 1, so 9 sorts first. A non-numeric time throws NumberFormatException.
     */
    public Comparator<DeviceRecord> comparator = new Comparator<DeviceRecord>() {
        @Override
        public int compare(DeviceRecord first, DeviceRecord last) {

            long fTime = Long.parseLong(first.getDateTime());
            long lTime = Long.parseLong(last.getDateTime());

            if (fTime > lTime) {
                return -1;
            } else if (fTime == lTime) {
                return 0;
            } else {
                return 1;
            }
        }
    };


    /**
     * Tags session with id i, then asks for the file at path + "/" + filename under i. A positive
     * result is passed to startPlaySuccessful, and zero or less calls startPlayFailed. Exceptions
     * are discarded.
     */
    public void startPlayItem(int session, int i, String path, String filename) {
        try {
            showLoadingProgress(getString(R.string.loading));

            Native.SetSessionId(session, i);
            addSubscription(NativeCommands.instance().doOnGetBytesForFD(path + "/" + filename, i).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer result) throws Exception {
                    closeLoadDialog();
                    if (result > 0) {
                        getMvpView().startPlaySuccessful(result);
                    } else {
                        getMvpView().startPlayFailed();
                    }
                }
            }));
        } catch (Exception e) {
        }
    }

    /**
     * Only drops the thread references. The running loops stop only when the activity's
     * doOnVideoPlayThread turns false or a read fails.
     */
    public void clear() {
        if (mVolumeThread != null) {

            mVolumeThread = null;
        }

        if (mVideoThread != null) {

            mVideoThread = null;
        }
    }
}
