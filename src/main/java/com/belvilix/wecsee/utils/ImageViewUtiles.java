package com.belvilix.wecsee.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class ImageViewUtiles {

    /**
     * Shows the drawable in imageView tinted with the colour resource; the shared drawable is
     * not changed.
     */
    public static void setImageTint(Context context, int drawableRes, ImageView imageView, int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // Without a drawable the image view is left unchanged.
        if (drawable == null) {
            return;
        }
        // mutate gives this copy its own state so the tint does not reach other users of the
        // resource; wrap lets tinting work on older Android.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, colorRes));
        imageView.setImageDrawable(wrapped);
    }
}
