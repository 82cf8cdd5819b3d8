package com.belvilix.wecsee.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows slide left to uncover a menu (the delete button). A row is a
 * ViewGroup whose last child is the menu, laid out past the right edge; dragging a row sideways
 * scrolls it by up to the menu's width, and on release it settles open or closed. Touching
 * another row closes the open one.
 */
public class SlideRecyclerView extends RecyclerView {

    /**
     * Fling speed in pixels per second, since velocity is computed per 1000 ms below. A release
     * faster than this decides open or closed by direction alone.
     */
    private static final int SNAP_VELOCITY = 600;
    private final int touchSlop;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * The row under the last touch, which may be left open.
     */
    private ViewGroup flingView;
    /**
     * Width of the touched row's menu and the furthest the row may scroll. It is 0 when the row
     * has no menu, and then a drag never starts.
     */
    private int menuWidth;
    private float firstX, firstY, lastX;
    private boolean isSliding;

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // A row still settling jumps to where it was heading, so a new touch never leaves it
            // half open.
            if (!scroller.isFinished() && flingView != null) {
                flingView.scrollTo(scroller.getFinalX(), 0);
                scroller.abortAnimation();
            }
            firstX = lastX = e.getX();
            firstY = e.getY();
            View row = findChildViewUnder(e.getX(), e.getY());
            // The old row is closed before flingView is replaced, because closeMenu works on
            // flingView.
            if (flingView != null && flingView != row) {
                closeMenu();
            }
            flingView = row instanceof ViewGroup ? (ViewGroup) row : null;
            menuWidth = flingView != null && flingView.getChildCount() > 1
                    ? flingView.getChildAt(flingView.getChildCount() - 1).getWidth() : 0;
            // One tracker per gesture; it is released on UP or CANCEL below.
            velocityTracker = VelocityTracker.obtain();
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(e);
        }
        // Cleanup waits until after super, because onTouchEvent still reads the tracker and
        // isSliding on this same UP or CANCEL.
        boolean handled = super.dispatchTouchEvent(e);
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            isSliding = false;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Once a sideways drag starts, the list takes the events, so the row's children get no
        // click.
        return isHorizontalDrag(e) || super.onInterceptTouchEvent(e);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isHorizontalDrag(e)) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX, which is clamped to 0..menuWidth. With
                // menuWidth 200 and scrollX 150, an 80 px move left gives 200.
                int scrollX = (int) Math.max(0, Math.min(menuWidth, flingView.getScrollX() + lastX - e.getX()));
                flingView.scrollTo(scrollX, 0);
                lastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                int startX = flingView.getScrollX();
                // A quick fling decides; otherwise the row opens when more than half the menu shows.
                boolean open = velocityX < -SNAP_VELOCITY || (velocityX <= SNAP_VELOCITY && startX > menuWidth / 2);
                // Settles from startX to menuWidth or 0. With menuWidth 200, a slow release at 101
                // opens and one at 100 closes.
                scroller.startScroll(startX, 0, (open ? menuWidth : 0) - startX, 0);
                // Starts the draw passes that call computeScroll.
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Starts a sideways drag of the touched row once the finger has moved further sideways than
     * down, past the touch slop, while the list itself is not scrolling.
     */
    private boolean isHorizontalDrag(MotionEvent e) {
        // isSliding latches and stays true until UP or CANCEL, so a drag that turns vertical keeps
        // sliding the row.
        if (!isSliding && e.getAction() == MotionEvent.ACTION_MOVE && menuWidth > 0
                && getScrollState() == SCROLL_STATE_IDLE) {
            float dx = Math.abs(e.getX() - firstX);
            isSliding = dx > touchSlop && dx > Math.abs(e.getY() - firstY);
        }
        return isSliding;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the row one step and asks for another frame, until the scroller
        // finishes.
        if (scroller.computeScrollOffset() && flingView != null) {
            flingView.scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    /**
     * Closes the open row, if any.
     */
    public void closeMenu() {
        if (flingView != null && flingView.getScrollX() != 0) {
            // Shuts the row at once without animation, stopping any settle in progress.
            scroller.abortAnimation();
            flingView.scrollTo(0, 0);
        }
    }
}
