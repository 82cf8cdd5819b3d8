// Stand-in for GSYVideoPlayer's GSYVideoType: how every player scales the video to its view.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    /** Keep the video's aspect ratio, fitting it inside the player. */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    /** Stretch the video over the whole player. */
    public static final int SCREEN_MATCH_FULL = -4;

    private static int showType = SCREEN_TYPE_DEFAULT;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
