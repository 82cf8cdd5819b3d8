package com.belvilix.wecsee.common;

import android.content.Context;

import uk.co.senab2.photoview2.PhotoView;

/**
 * The zoomable picture of one page in the image viewer.
 */
public class MySmoothImageView extends PhotoView {

    /**
     * There is only a Context constructor, so this view is built in code rather than from XML.
     */
    public MySmoothImageView(Context context) {
        super(context);
    }
}
