/*
 * Wires the views of SettingActivity's layout into the activity's fields and routes their clicks
 * to its single onViewClicked handler, then undoes that wiring on demand. The constructor looks up
 * each view by resource id under one root view and fails at once if a required view is absent or
 * of the wrong type. Every clickable view is also kept in a private field, so that unbind can
 * detach its listener later. unbind may run only once after construction; it nulls the activity's
 * view fields and clears every listener so the activity and its views are not held past teardown.
 */
package com.belvilix.wecsee.activities.notify;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvilix.R;
import com.belvilix.wecsee.common.views.UserItemView;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; set by the constructor and set to null by unbind, which is how
     * unbind detects a second call.
     */
    private SettingActivity target;

    /**
     * Each of these holds one view that received a click listener, so unbind can remove it;
     * several have no matching field on the activity and are kept only here.
     */
    private View uivInfraView;
    private View uivTamperModeView;
    private View uivCheckSdView;
    private View uivFormatSdView;
    private View uivBaseSettingView;
    private View uivBatManageView;
    private View sbInfraRedView;
    private View rbLowView;
    private View rbMidView;
    private View rbHighView;
    private View sbTamperView;
    private View rlLockUserManagerAddView;
    private View rlLockUserManagerDeleteView;
    private View rlPairView;
    private View rlUnPairView;
    private View uivUpdateTimeView;
    private View uivFirmwareView;
    private View uivDevConfigView;
    private View uivLockUserView;
    private View uivLockRecordView;
    private View rlInfraLayoutView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole window; the content view must already be set, or the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds and casts; the quoted text only labels the error
        // thrown when the id is missing or the view has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

        // One local is reused for every clickable view so the same view can be stored in the
        // activity field, in this binding's own field and given its listener.
        View view;
        // The lookup and the cast are split here because the raw view is needed both for the typed
        // field and for the click listener.
        view = Utils.findRequiredView(source, R.id.uiv_rl_infra, "field 'uivInfra' and method 'onViewClicked'");
        target.uivInfra = Utils.castView(view, R.id.uiv_rl_infra, "field 'uivInfra'", UserItemView.class);
        uivInfraView = view;
        // The debouncing listener drops a second click that arrives before the first has finished
        // dispatching, so a fast double tap starts onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                // Every listener in this class passes the clicked view itself, so onViewClicked
                // must tell sources apart by the view it receives.
                target.onViewClicked(sourceClick);
            }
        });

        view = Utils.findRequiredView(source, R.id.uiv_tamper_mode, "field 'uivTamperMode' and method 'onViewClicked'");
        target.uivTamperMode = Utils.castView(view, R.id.uiv_tamper_mode, "field 'uivTamperMode'", UserItemView.class);
        uivTamperModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        view = Utils.findRequiredView(source, R.id.uiv_check_sd, "field 'uivCheckSd' and method 'onViewClicked'");
        target.uivCheckSd = Utils.castView(view, R.id.uiv_check_sd, "field 'uivCheckSd'", UserItemView.class);
        uivCheckSdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        view = Utils.findRequiredView(source, R.id.uiv_format_sd, "field 'uivFormatSd' and method 'onViewClicked'");
        target.uivFormatSd = Utils.castView(view, R.id.uiv_format_sd, "field 'uivFormatSd'", UserItemView.class);
        uivFormatSdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        view = Utils.findRequiredView(source, R.id.uivbase_setting, "field 'uivBaseSetting' and method 'onViewClicked'");
        target.uivBaseSetting = Utils.castView(view, R.id.uivbase_setting, "field 'uivBaseSetting'", UserItemView.class);
        uivBaseSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        // These three views only display state, so they are bound without click listeners.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'tvCapacity'", TextView.class);
        target.pbSdcard = Utils.findRequiredViewAsType(source, R.id.pb_sdcard, "field 'pbSdcard'", ProgressBar.class);

        view = Utils.findRequiredView(source, R.id.uiv_battery_manage, "field 'mUivbatManage' and method 'onViewClicked'");
        target.mUivbatManage = Utils.castView(view, R.id.uiv_battery_manage, "field 'mUivbatManage'", UserItemView.class);
        uivBatManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        // Bound as a plain View with no cast, so any view type with this id is accepted.
        target.redTips = Utils.findRequiredView(source, R.id.tips_view, "field 'redTips'");
        target.rlInfra = Utils.findRequiredViewAsType(source, R.id.rl_infra, "field 'rlInfra'", RelativeLayout.class);

        // The check box's click listener fires as well as its own toggle, so onViewClicked sees
        // the state after the tap.
        view = Utils.findRequiredView(source, R.id.sb_infra_red, "field 'sbInfraRed' and method 'onViewClicked'");
        target.sbInfraRed = Utils.castView(view, R.id.sb_infra_red, "field 'sbInfraRed'", CheckBox.class);
        sbInfraRedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        // The three radio buttons below share the one handler like every other view here; only the
        // passed view tells low, mid and high apart.
        view = Utils.findRequiredView(source, R.id.rb_low, "field 'rbLow' and method 'onViewClicked'");
        target.rbLow = Utils.castView(view, R.id.rb_low, "field 'rbLow'", RadioButton.class);
        rbLowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        view = Utils.findRequiredView(source, R.id.rb_mid, "field 'rbMid' and method 'onViewClicked'");
        target.rbMid = Utils.castView(view, R.id.rb_mid, "field 'rbMid'", RadioButton.class);
        rbMidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        view = Utils.findRequiredView(source, R.id.rb_high, "field 'rbHigh' and method 'onViewClicked'");
        target.rbHigh = Utils.castView(view, R.id.rb_high, "field 'rbHigh'", RadioButton.class);
        rbHighView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        target.rlTamper = Utils.findRequiredViewAsType(source, R.id.rl_tamper, "field 'rlTamper'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.sb_tamper, "field 'sbTamper' and method 'onViewClicked'");
        target.sbTamper = Utils.castView(view, R.id.sb_tamper, "field 'sbTamper'", CheckBox.class);
        sbTamperView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_lock_user_manager_add, "field 'rlLockUserManagerAdd' and method 'onViewClicked'");
        // Stored without a cast, so the activity field takes any View and a layout change to
        // another view type will not fail here.
        target.rlLockUserManagerAdd = view;
        rlLockUserManagerAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_lock_user_manager_delete, "field 'rlLockUserManagerDelete' and method 'onViewClicked'");
        target.rlLockUserManagerDelete = Utils.castView(view, R.id.rl_lock_user_manager_delete, "field 'rlLockUserManagerDelete'", RelativeLayout.class);
        rlLockUserManagerDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_pair, "field 'rlPair' and method 'onViewClicked'");
        target.rlPair = Utils.castView(view, R.id.rl_pair, "field 'rlPair'", RelativeLayout.class);
        rlPairView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_un_pair, "field 'rlUnPair' and method 'onViewClicked'");
        target.rlUnPair = Utils.castView(view, R.id.rl_un_pair, "field 'rlUnPair'", RelativeLayout.class);
        rlUnPairView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        view = Utils.findRequiredView(source, R.id.uivUpdateTime, "field 'uivUpdateTime' and method 'onViewClicked'");
        // Like the add row above, this field receives the uncast view.
        target.uivUpdateTime = view;
        uivUpdateTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        // From here on the views get a click listener but no activity field; the activity can
        // reach them only through the view passed to onViewClicked.
        view = Utils.findRequiredView(source, R.id.uiv_firmware, "method 'onViewClicked'");
        uivFirmwareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        view = Utils.findRequiredView(source, R.id.uivDevConfig, "method 'onViewClicked'");
        uivDevConfigView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        view = Utils.findRequiredView(source, R.id.uivLockUser, "method 'onViewClicked'");
        uivLockUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        view = Utils.findRequiredView(source, R.id.uivLockRecord, "method 'onViewClicked'");
        uivLockRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });

        // Last binding; if this id is missing the constructor throws after the earlier listeners
        // have already been attached.
        view = Utils.findRequiredView(source, R.id.rl_infra_layout, "method 'onViewClicked'");
        rlInfraLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View sourceClick) {
                target.onViewClicked(sourceClick);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local before clearing it lets the rest of the method use it while
        // the field already marks the binding as cleared.
        SettingActivity target = this.target;
        // A second unbind call fails here rather than hitting a null pointer in the field clears
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields drops its references to the view tree, so the views can
        // be freed even if the activity object lives on.
        target.toolbar = null;
        target.uivInfra = null;
        target.uivTamperMode = null;
        target.uivCheckSd = null;
        target.uivFormatSd = null;
        target.uivBaseSetting = null;
        target.tvVersion = null;
        target.tvCapacity = null;
        target.pbSdcard = null;
        target.mUivbatManage = null;
        target.redTips = null;
        target.rlInfra = null;
        target.sbInfraRed = null;
        target.rbLow = null;
        target.rbMid = null;
        target.rbHigh = null;
        target.rlTamper = null;
        target.sbTamper = null;
        target.rlLockUserManagerAdd = null;
        target.rlLockUserManagerDelete = null;
        target.rlPair = null;
        target.rlUnPair = null;
        target.uivUpdateTime = null;

        // Detaching each listener removes the view's link back to this binding and the activity;
        // each stored view is nulled right after so it is not held either.
        uivInfraView.setOnClickListener(null);
        uivInfraView = null;
        uivTamperModeView.setOnClickListener(null);
        uivTamperModeView = null;
        uivCheckSdView.setOnClickListener(null);
        uivCheckSdView = null;
        uivFormatSdView.setOnClickListener(null);
        uivFormatSdView = null;
        uivBaseSettingView.setOnClickListener(null);
        uivBaseSettingView = null;
        uivBatManageView.setOnClickListener(null);
        uivBatManageView = null;
        sbInfraRedView.setOnClickListener(null);
        sbInfraRedView = null;
        rbLowView.setOnClickListener(null);
        rbLowView = null;
        rbMidView.setOnClickListener(null);
        rbMidView = null;
        rbHighView.setOnClickListener(null);
        rbHighView = null;
        sbTamperView.setOnClickListener(null);
        sbTamperView = null;
        rlLockUserManagerAddView.setOnClickListener(null);
        rlLockUserManagerAddView = null;
        rlLockUserManagerDeleteView.setOnClickListener(null);
        rlLockUserManagerDeleteView = null;
        rlPairView.setOnClickListener(null);
        rlPairView = null;
        rlUnPairView.setOnClickListener(null);
        rlUnPairView = null;
        uivUpdateTimeView.setOnClickListener(null);
        uivUpdateTimeView = null;
        uivFirmwareView.setOnClickListener(null);
        uivFirmwareView = null;
        uivDevConfigView.setOnClickListener(null);
        uivDevConfigView = null;
        uivLockUserView.setOnClickListener(null);
        uivLockUserView = null;
        uivLockRecordView.setOnClickListener(null);
        uivLockRecordView = null;
        rlInfraLayoutView.setOnClickListener(null);
        rlInfraLayoutView = null;
    }
}
