// Stands in for PhotoView2's PhotoView (uk.co.senab2.photoview2): an ImageView that shows its whole
// image centred in the view.
package uk.co.senab2.photoview2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // No zoom or pan, unlike PhotoView.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
