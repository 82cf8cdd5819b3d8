// Stand-in for NewbieGuide's HighLight: a view the guide overlay leaves uncovered, in a shape.
package com.app.hubert.library;

import android.graphics.RectF;
import android.view.View;

public class HighLight {

    public enum Type {
        CIRCLE, RECTANGLE
    }

    final View view;
    final Type type;

    HighLight(View view, Type type) {
        this.view = view;
        this.type = type;
    }

    /** The view's bounds, relative to the given overlay. */
    RectF rectIn(View overlay) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        overlay.getLocationInWindow(origin);
        float left = at[0] - origin[0];
        float top = at[1] - origin[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
