package com.belvilix.wecsee.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.belvilix.R;

/**
 * Draws a value as an arc from the top, clockwise, with the percentage in the middle. setValue
 * animates from the current value to the new one over the time given to setAnimTime. The maximum
 * is 360 (a full turn) unless setMaxValue says otherwise.
 */
public class CircleProgress extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();
    /**
     * The default of 360 makes a value read as degrees. At or below 0, onDraw shows 0%.
     */
    private float maxValue = 360;
    private float value;
    private long animTime = 1000;
    private ValueAnimator animator;
    private OnChangeListener onChangeListener;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(6 * density);
        bgPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * density);
        textPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setAnimTime(long animTime) {
        // Only affects the next setValue call; a running animation keeps its own duration.
        this.animTime = animTime;
    }

    public void setValue(float newValue) {
        // Cancel first so two animators never write value at once. The new one starts where the
        // old one stopped.
        removeAnimator();
        animator = ValueAnimator.ofFloat(value, newValue);
        animator.setDuration(animTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                value = (float) animation.getAnimatedValue();
                invalidate();
                if (onChangeListener != null) {
                    onChangeListener.onProgressChanged(value / maxValue, value);
                }
            }
        });
        animator.start();
    }

    /**
     * Stops a running animation; the arc stays where it is.
     */
    public void removeAnimator() {
        if (animator != null) {
            // Listeners go before cancel, so no late update repaints or reports after the stop.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the outer edge of the ring is not clipped at the view
        // bounds.
        float inset = arcPaint.getStrokeWidth() / 2;
        rectF.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // Clamped at 1: a value of 450 with a max of 360 still draws a full ring and 100%.
        float percent = maxValue > 0 ? Math.min(value / maxValue, 1f) : 0;
        canvas.drawArc(rectF, 0, 360, false, bgPaint);
        // -90 starts at twelve o'clock. A value of 90 of 360 gives a 90 degree sweep and 25%.
        canvas.drawArc(rectF, -90, 360 * percent, false, arcPaint);
        // ascent is negative, so this moves the baseline to centre the glyphs vertically on the
        // ring.
        float baseline = rectF.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(Math.round(percent * 100) + "%", rectF.centerX(), baseline, textPaint);
    }

    public interface OnChangeListener {
        /**
         * @param percent the share of the maximum reached, 0 to 1
         * @param value   the current value, 0 to the maximum
         */
        void onProgressChanged(float percent, float value);
    }
}
