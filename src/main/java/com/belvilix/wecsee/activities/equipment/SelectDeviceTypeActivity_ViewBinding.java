/*
 * A Butter Knife binding that fills the activity's three @BindView fields from a view tree and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as the
 * tree to search.
 */
package com.belvilix.wecsee.activities.equipment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvilix.R;

public class SelectDeviceTypeActivity_ViewBinding implements Unbinder {
    private SelectDeviceTypeActivity target;

    @UiThread
    public SelectDeviceTypeActivity_ViewBinding(SelectDeviceTypeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectDeviceTypeActivity_ViewBinding(SelectDeviceTypeActivity target, View source) {
        this.target = target;

        // If a view is missing or has the wrong type, findRequiredViewAsType throws, and the
        // message names the field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.device_recyclerView, "field 'mRecycleView'", RecyclerView.class);
        target.mIvQRCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQRCode'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding can happen only once; a second call finds target null and throws.
        SelectDeviceTypeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.mRecycleView = null;
        target.mIvQRCode = null;
    }
}
