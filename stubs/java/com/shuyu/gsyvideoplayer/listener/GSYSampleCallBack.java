// Stand-in for GSYVideoPlayer's GSYSampleCallBack: playback events of a player, each doing nothing
// unless overridden.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    /** The video is ready and starts playing; objects hold the title and the player. */
    public void onPrepared(String url, Object... objects) {
    }

    /** The player left full screen; objects hold the title and the player. */
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
