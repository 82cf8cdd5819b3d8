package com.belvilix.wecsee.activities.notify.BuildView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pinch-zoom and drag for a view inside a group: two fingers on the group scale the view (1x to
 * MAX_SCALE), one finger moves the zoomed view, never so far that an edge of the group shows
 * through. Each scale step is reported to OnScaleListener, the last one with isEnd set.
 */
public class GestureViewBinder {

    private static final float MAX_SCALE = 5f;
    private ViewGroup viewGroup;
    private View targetView;
    private float scale = 1f;
    private OnScaleListener onScaleListener;

    @SuppressLint("ClickableViewAccessibility")
    private GestureViewBinder(Context context, ViewGroup viewGroup, View view) {
        this.viewGroup = viewGroup;
        this.targetView = view;
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the running product to 1..MAX_SCALE. Example: 4 × 1.5 = 6 becomes 5, and
                // 1 × 0.8 stays 1.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                targetView.setScaleX(scale);
                targetView.setScaleY(scale);
                // Re-clamps the offset to the new bounds. Zooming back to 1x pulls the view back
                // to center.
                moveBy(0, 0);
                if (onScaleListener != null) {
                    onScaleListener.onScale(scale, false);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (onScaleListener != null) {
                    onScaleListener.onScale(scale, true);
                }
            }
        });
        final GestureDetector scrollDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only a single finger drags, so fingers left after a pinch do not pan.
                if (e2.getPointerCount() == 1) {
                    moveBy(-distanceX, -distanceY);
                }
                return true;
            }
        });
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                // Dragging is ignored while a pinch is in progress.
                if (!scaleDetector.isInProgress()) {
                    scrollDetector.onTouchEvent(event);
                }
                // Claims every touch, so the whole gesture keeps coming to this listener.
                return true;
            }
        });
    }

    public static GestureViewBinder bind(Context context, ViewGroup viewGroup, View view) {
        return new GestureViewBinder(context, viewGroup, view);
    }

    /**
     * With fullGroup the view is laid out over the whole group, so zooming fills the group.
     */
    public void setFullGroup(boolean fullGroup) {
        if (fullGroup) {
            // The view must already have layout params from the group it sits in.
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            targetView.setLayoutParams(params);
        }
    }

    public void setOnScaleListener(OnScaleListener onScaleListener) {
        this.onScaleListener = onScaleListener;
    }

    /**
     * Moves the view, keeping its scaled edges outside the group's: at 1x it stays put.
     */
    private void moveBy(float dx, float dy) {
        // Half the overflow on each side, since the view scales about its center. Example: a 1000
        // px view at 2x in a 1000 px group may move 500 px either way.
        float maxX = Math.max(0, (targetView.getWidth() * scale - viewGroup.getWidth()) / 2);
        float maxY = Math.max(0, (targetView.getHeight() * scale - viewGroup.getHeight()) / 2);
        // Keeps the offset within ±maxX and ±maxY.
        targetView.setTranslationX(Math.max(-maxX, Math.min(maxX, targetView.getTranslationX() + dx)));
        targetView.setTranslationY(Math.max(-maxY, Math.min(maxY, targetView.getTranslationY() + dy)));
    }

    public interface OnScaleListener {
        /**
         * curScale is always in 1..MAX_SCALE. isEnd is true only on the call made when the pinch
         * ends.
         */
        void onScale(float curScale, boolean isEnd);
    }
}
