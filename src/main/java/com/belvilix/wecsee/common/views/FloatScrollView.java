package com.belvilix.wecsee.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the share screen, which holds both lists at full height and scrolls them
 * together.
 */
public class FloatScrollView extends ScrollView {

    /**
     * Adds nothing to ScrollView; it only passes the XML attributes on.
     */
    public FloatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
