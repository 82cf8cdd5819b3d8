package com.belvilix.wecsee;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.PushHelper;
import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.common.views.TabView;
import com.belvilix.wecsee.fragments.AlbumFragment;
import com.belvilix.wecsee.fragments.DeviceFragment;
import com.belvilix.wecsee.fragments.MsgFragment;
import com.belvilix.wecsee.fragments.UserFragment;
import com.belvilix.wecsee.mvp.View.MainView;
import com.belvilix.wecsee.mvp.presenter.MainPresenter;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Main screen: devices, messages, album and user page behind the four bottom tabs. It starts the
 * push service, and starts it again whenever a device has been added (REGISTER_PUSH).
 */
public class MainActivity extends BaseMvpMvpActivity<MainPresenter, MainView> implements MainView, View.OnClickListener {

    public static final String REGISTER_PUSH = "com.belvilix.wecsee.MainActivity.REGISTER_PUSH";

    /**
     * Index order matches tabs: 0 devices, 1 messages, 2 album, 3 user. onClick uses the same
     * index for both arrays.
     */
    private final SupportFragment[] fragments = new SupportFragment[4];
    private TabView[] tabs;
    private int current;

    private final BroadcastReceiver registerPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registers again every time REGISTER_PUSH arrives.
            PushHelper.register(MainActivity.this);
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.activity_main_layout;
    }

    @Override
    public MainPresenter getPresenter() {
        // Reuses the presenter once one is set.
        return presenter == null ? new MainPresenter() : presenter;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        tabs = new TabView[]{findViewById(R.id.tab_device), findViewById(R.id.tab_msg),
                findViewById(R.id.tab_album), findViewById(R.id.tab_user)};
        for (TabView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // After a restore the fragment manager already holds the four pages.
        fragments[0] = findFragment(DeviceFragment.class);
        if (fragments[0] == null) {
            fragments[0] = DeviceFragment.newInstance();
            fragments[1] = MsgFragment.newInstance();
            fragments[2] = AlbumFragment.newInstance();
            fragments[3] = UserFragment.newInstance();
            // Shows fragments[0] and adds the other three hidden.
            loadMultipleRootFragment(R.id.fl_main, 0, fragments);
        } else {
            fragments[1] = findFragment(MsgFragment.class);
            fragments[2] = findFragment(AlbumFragment.class);
            fragments[3] = findFragment(UserFragment.class);
        }
        // Matches current, which starts at 0.
        tabs[0].setSelected(true);
    }

    @Override
    public void doBusiness(Context mContext) {
        IntentFilter filter = new IntentFilter(REGISTER_PUSH);
        // From API 33 a receiver registered at runtime can be marked not exported, which keeps
        // other apps from sending REGISTER_PUSH.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(registerPushReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(registerPushReceiver, filter);
        }
        // Also registers once at start, not only when the broadcast arrives.
        PushHelper.register(this);
        presenter.checkUpdate();
        presenter.doRequestPermission();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // A tap on the tab already shown does nothing.
            if (tabs[i] == v && i != current) {
                // Shows the tapped page and hides the current one.
                showHideFragment(fragments[i], fragments[current]);
                tabs[current].setSelected(false);
                tabs[i].setSelected(true);
                current = i;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in doBusiness. Unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(registerPushReceiver);
        super.onDestroy();
    }

    @Override
    public void findNewVersion(String bean) {

    }

    @Override
    public void checkPermission() {

    }

    @Override
    public void listFragment(List<Fragment> mfragments) {

    }
}
