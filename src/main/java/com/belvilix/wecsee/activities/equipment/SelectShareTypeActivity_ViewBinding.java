/*
 * A Butter Knife binding that fills the share screen's three fields and routes clicks on both
 * icons to onViewClicked. Each icon's click listener is a debouncing listener. The two icon views
 * are kept so that unbind can detach their listeners; unbind also nulls the fields, and it can run
 * only once.
 */
package com.belvilix.wecsee.activities.equipment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;

public class SelectShareTypeActivity_ViewBinding implements Unbinder {
    private SelectShareTypeActivity target;

    private View viewShareUser;

    private View viewQrCode;

    @UiThread
    public SelectShareTypeActivity_ViewBinding(SelectShareTypeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectShareTypeActivity_ViewBinding(final SelectShareTypeActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.swpShare = Utils.findRequiredViewAsType(source, R.id.swp_share, "field 'swpShare'", SwipeRefreshLayout.class);
        target.shareUserRecycleView = Utils.findRequiredViewAsType(source, R.id.share_user_recyclerView, "field 'shareUserRecycleView'", RecyclerView.class);
        // Both icons call the same method, and onViewClicked tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.iv_qr_code, "method 'onViewClicked'");
        viewQrCode = view;
        // The debouncing listener drops repeat clicks that arrive before clicks are re-enabled on
        // the main thread, so a double tap does not start two requests or open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share_user, "method 'onViewClicked'");
        viewShareUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectShareTypeActivity target = this.target;
        // A second unbind finds target null and throws instead of clearing the views again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.swpShare = null;
        target.shareUserRecycleView = null;

        // The anonymous listeners hold a reference to the activity, so detaching them lets the
        // activity be released along with the views.
        viewQrCode.setOnClickListener(null);
        viewQrCode = null;
        viewShareUser.setOnClickListener(null);
        viewShareUser = null;
    }
}
