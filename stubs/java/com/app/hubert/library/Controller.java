// Stand-in for NewbieGuide's Controller: puts the guide overlay (dimmed, with its highlighted
// views cut out and its layout on top) over the activity's content, and takes it away again.
package com.app.hubert.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Controller {

    private static final String PREFS = "NewbieGuide";
    private final NewbieGuide guide;
    private Overlay overlay;

    Controller(NewbieGuide guide) {
        this.guide = guide;
    }

    /** Shows the overlay, unless it was shown before under this label and is not always shown. */
    public void show() {
        SharedPreferences prefs = guide.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if ((!guide.alwaysShow && prefs.getBoolean(guide.label, false)) || overlay != null) {
            return;
        }
        ViewGroup content = guide.activity.findViewById(android.R.id.content);
        overlay = new Overlay(guide.activity);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        };
        if (guide.layoutRes != 0) {
            View layout = LayoutInflater.from(guide.activity).inflate(guide.layoutRes, overlay, false);
            overlay.addView(layout);
            for (int id : guide.closeIds) {
                View view = layout.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(close);
                }
            }
        }
        // The overlay takes every touch, so the screen under it cannot be used while it shows.
        overlay.setClickable(true);
        if (guide.everywhereCancelable) {
            overlay.setOnClickListener(close);
        }
        content.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        prefs.edit().putBoolean(guide.label, true).apply();
        if (guide.listener != null) {
            guide.listener.onShowed(this);
        }
    }

    public void remove() {
        if (overlay == null) {
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (guide.listener != null) {
            guide.listener.onRemoved(this);
        }
    }

    private class Overlay extends FrameLayout {
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB2000000);
            for (HighLight highLight : guide.highLights) {
                RectF rect = highLight.rectIn(this);
                if (highLight.type == HighLight.Type.CIRCLE) {
                    float radius = Math.max(rect.width(), rect.height()) / 2;
                    canvas.drawCircle(rect.centerX(), rect.centerY(), radius, clear);
                } else {
                    canvas.drawRect(rect, clear);
                }
            }
        }
    }
}
