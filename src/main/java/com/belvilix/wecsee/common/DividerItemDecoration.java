package com.belvilix.wecsee.common;

import android.content.Context;

import com.belvilix.wecsee.adapter.RecycleViewDivider;

/**
 * The same divider as RecycleViewDivider, under the name the share screen and the list dialogs use.
 */
public class DividerItemDecoration extends RecycleViewDivider {

    /**
     * All arguments go to RecycleViewDivider unchanged; this class adds no behaviour.
     */
    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        super(context, orientation, dividerHeight, dividerColor);
    }
}
