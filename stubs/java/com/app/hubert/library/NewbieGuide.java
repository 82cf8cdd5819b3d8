// Stand-in for NewbieGuide (com.app.hubert.library): a builder for a one-time guide overlay over
// an activity. Builder settings are kept here; Controller shows and removes the overlay.
package com.app.hubert.library;

import android.app.Activity;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {

    final Activity activity;
    String label;
    OnGuideChangedListener listener;
    boolean everywhereCancelable = true;
    int layoutRes;
    int[] closeIds = new int[0];
    boolean alwaysShow;
    final List<HighLight> highLights = new ArrayList<>();

    private NewbieGuide(Activity activity) {
        this.activity = activity;
    }

    public static NewbieGuide with(Activity activity) {
        return new NewbieGuide(activity);
    }

    /** Names the guide; a guide that is not always shown is shown once per label. */
    public NewbieGuide setLabel(String label) {
        this.label = label;
        return this;
    }

    public NewbieGuide setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    /** Whether a tap anywhere on the overlay removes it. */
    public NewbieGuide setEveryWhereCancelable(boolean cancelable) {
        this.everywhereCancelable = cancelable;
        return this;
    }

    /** The layout drawn on the overlay, and the ids of views in it whose click removes the overlay. */
    public NewbieGuide setLayoutRes(@LayoutRes int layoutRes, @IdRes int... closeIds) {
        this.layoutRes = layoutRes;
        this.closeIds = closeIds;
        return this;
    }

    public NewbieGuide alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public NewbieGuide addHighLight(View view, HighLight.Type type) {
        highLights.add(new HighLight(view, type));
        return this;
    }

    public Controller build() {
        return new Controller(this);
    }
}
