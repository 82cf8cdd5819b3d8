/*
 * Looks up the three views of LockUserManagerDeleteActivity by id and stores them in its annotated
 * fields. unbind clears them again. The target is released on unbind, so the binding can be
 * cleared only once.
 */
package com.belvilix.wecsee.activities.notify;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvilix.R;

public class LockUserManagerDeleteActivity_ViewBinding implements Unbinder {
    private LockUserManagerDeleteActivity target;

    @UiThread
    public LockUserManagerDeleteActivity_ViewBinding(LockUserManagerDeleteActivity target) {
        // Uses the window's decor view as the root for all three lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LockUserManagerDeleteActivity_ViewBinding(LockUserManagerDeleteActivity target, View source) {
        this.target = target;
        // Each required lookup fails at once, naming the field, if the id is missing or the view
        // has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.swpLockUserDelete = Utils.findRequiredViewAsType(source, R.id.swp_lock_user_delete, "field 'swpLockUserDelete'", SwipeRefreshLayout.class);
        target.rvLockUserDelete = Utils.findRequiredViewAsType(source, R.id.rv_lock_user_delete, "field 'rvLockUserDelete'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LockUserManagerDeleteActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
        target.swpLockUserDelete = null;
        target.rvLockUserDelete = null;
    }
}
