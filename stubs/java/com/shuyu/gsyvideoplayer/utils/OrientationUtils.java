// Stand-in for GSYVideoPlayer's OrientationUtils: turns the activity to landscape or portrait as the
// device is turned, while enabled.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {

    private final OrientationEventListener listener;
    private int requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * The player goes unused here, while the library's OrientationUtils consults it before
     * turning.
     */
    public OrientationUtils(final Activity activity, StandardGSYVideoPlayer player) {
        this.listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                int orientation = requested;
                if (degrees < 30 || degrees > 330) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (degrees > 240 && degrees < 300) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (degrees > 60 && degrees < 120) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                if (orientation != requested) {
                    requested = orientation;
                    activity.setRequestedOrientation(orientation);
                }
            }
        };
        listener.enable();
    }

    public void setEnable(boolean enable) {
        if (enable) {
            listener.enable();
        } else {
            listener.disable();
        }
    }

    public void releaseListener() {
        listener.disable();
    }
}
