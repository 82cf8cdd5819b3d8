package com.belvilix.wecsee.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * Draws the battery level of a device as a small battery icon.
 */
public class BatteryUtils {

    /**
     * Shows a battery outline filled to the level (0 to 100; more counts as full), green, or red
     * at 20 and below. A level that is not a number leaves the image as it is.
     */
    public static void showBattery(ImageView imageView, String battery, Context context) {
        int level;
        try {
            // Clamped to 0..100, so 150 draws full and -5 draws empty. A null battery also throws
            // NumberFormatException and returns.
            level = Math.max(0, Math.min(100, Integer.parseInt(battery)));
        } catch (NumberFormatException e) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int width = (int) (24 * density);
        int height = (int) (12 * density);
        float stroke = density;
        float bodyRight = width - 2 * stroke;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The outline is inset by half the stroke so the line stays inside the bitmap.
        canvas.drawRect(stroke / 2, stroke / 2, bodyRight - stroke / 2, height - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bodyRight, height / 3f, width, height * 2 / 3f, paint);
        paint.setColor(level <= 20 ? Color.RED : Color.GREEN);
        float inner = 2 * stroke;
        // At density 2 the bitmap is 48 x 24 px and the body ends at 44. Level 50 fills x 4 to 22,
        // which is half of the 36 px inside.
        canvas.drawRect(inner, inner, inner + (bodyRight - 2 * inner) * level / 100f, height - inner, paint);
        imageView.setImageBitmap(bitmap);
    }
}
