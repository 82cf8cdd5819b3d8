// Stand-in for GSYVideoPlayer's GSYVideoManager: owns the one MediaPlayer that plays at a time, so
// starting a video stops the one before.
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;

public class GSYVideoManager {

    private static MediaPlayer player;

    /** Releases the current player, if any, and hands out a new one. */
    public static MediaPlayer newPlayer() {
        releaseAllVideos();
        player = new MediaPlayer();
        return player;
    }

    /** Releases the given player if it is the current one. */
    public static void release(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null && mediaPlayer == player) {
            releaseAllVideos();
        }
    }

    public static void releaseAllVideos() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
