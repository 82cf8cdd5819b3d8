/*
 * An image view whose drawing catches any exception thrown by the normal draw and logs it instead
 * of letting it crash the app. That frame's image is simply not drawn.
 */
package com.belvilix.wecsee.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.application.utils.LogUtil;

/**
 * 自定义捕获Canvas: trying to use a recycled bitmap异常
 */
public class MyImageView extends AppCompatImageView {
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Any Exception is caught, not only the recycled-bitmap case, but the log line always
        // names that case.
        try {
            super.onDraw(canvas);
        }catch (Exception e){
            LogUtil.i("捕获到异常：MyImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
        }
    }
}
