/*
 * Drives two-way voice through one MediaEco instance. init creates and initialises it, and
 * destroyVoice releases it and sets it to null. Every method except init null-checks mediaEco, so
 * calls before init or after destroyVoice only log.
 */
package com.application.commands;

import android.annotation.SuppressLint;

import com.application.MediaEco;
import com.application.utils.LogUtil;

import io.reactivex.functions.Consumer;

/**
 * 手机语音管理类
 */
public class PhoneVoiceHelper {

    private final String TAG = "PhoneVoiceHelper";
    private MediaEco mediaEco;


    /**
     * 初始化语音配置参数
     * @param channelCount
     */
    public void init(int channelCount) {
        LogUtil.d(TAG,"init");
        mediaEco = new MediaEco();
        int audioRecordState = mediaEco.getAudioRecordState();
        // A state other than 1 is only logged, and initialization goes ahead anyway.
        if (audioRecordState != 1) {
            LogUtil.e("VoiceHelper", "initialization voice failed");
        }

        mediaEco.initialization(channelCount);
    }

    @SuppressLint("CheckResult")
    public void playPhoneVoice(int session) {
        LogUtil.d(TAG,"playPhoneVoice:"+session);
        // Sends command '1' with payload "0" through DevHelper, and enables playback only after
        // the reply arrives.
        DevHelper.instance().devSendCommand('1',"0",session).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                LogUtil.d(TAG,"playPhoneVoice:"+s);
                if (mediaEco!=null) {
                    mediaEco.AudioEnable();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtil.e(TAG,"playPhoneVoice error:"+throwable.getMessage());
            }
        });
    }

    public void playPhoneVoice() {
        LogUtil.d(TAG,"playPhoneVoice");
        if (mediaEco != null) {
            mediaEco.AudioEnable();
        }
    }

    public void stopPhoneVoice() {
        LogUtil.d(TAG,"stopPhoneVoice");
        if (mediaEco != null) {
            mediaEco.AudioDisable();
        }
    }

    public void startSendVoice() {
        LogUtil.d(TAG,"startSendVoice");
        if (mediaEco != null) {
            // Playback is disabled before sending starts, so the two are never switched on
            // together.
            mediaEco.AudioDisable();
            mediaEco.sendAudioStart();
        }
    }

    public void stopSendVoice() {
        LogUtil.d(TAG,"stopSendVoice");
        if (mediaEco != null) {
            mediaEco.sendAudioStop();
        }
    }

    public void destroyVoice() {
        LogUtil.d(TAG,"destroyVoice");
        if (mediaEco != null) {
            mediaEco.deInitialization();
            mediaEco = null;
        }
    }
}
