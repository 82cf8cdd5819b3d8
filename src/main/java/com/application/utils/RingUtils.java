package com.application.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 来电铃声: 循环播放用户选择的铃声, 未选择时播放系统默认铃声
 */
public class RingUtils {
    private static RingUtils ringUtils;
    private MediaPlayer mediaPlayer;

    /**
     * One lazily created instance. It is synchronized so two threads cannot each create one.
     */
    public static synchronized RingUtils init() {
        if (ringUtils == null) {
            ringUtils = new RingUtils();
        }
        return ringUtils;
    }

    /**
     * @param ring 铃声的uri或文件路径, 为空时用系统默认铃声
     */
    public void startPlayingRings(Context context, String ring) {
        // Stops any ringing first, so a second start cannot leave an older player looping.
        stopPlayingRings();
        Uri uri = TextUtils.isEmpty(ring) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE) : Uri.parse(ring);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            LogUtil.e("RingUtils", "startPlayingRings:" + e.getMessage());
        }
    }

    public void stopPlayingRings() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared so a repeated stop does nothing.
            mediaPlayer = null;
        }
    }
}
