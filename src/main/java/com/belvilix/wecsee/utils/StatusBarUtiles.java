package com.belvilix.wecsee.utils;

import android.content.res.Resources;

public class StatusBarUtiles {

    /**
     * Height of the system status bar in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looked up by name among the system's resources; id 0 means the system has no such value.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
