package com.belvilix.wecsee.common.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A filter label with a drop-down arrow at its end: the arrow points up while the filter's list is
 * open and down otherwise.
 */
public class CustDownTextView extends AppCompatTextView {

    public CustDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts with the down arrow.
        setDrawableUp(false);
    }

    public void setContent(String content) {
        setText(content);
    }

    public void setDrawableUp(boolean up) {
        // The zeros clear the left, top and bottom drawables, so any set in XML are dropped.
        setCompoundDrawablesWithIntrinsicBounds(0, 0,
                up ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float, 0);
    }
}
