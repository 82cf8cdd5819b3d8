package com.belvilix.wecsee.activities.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.eventbus.UserEvent;
import com.belvilix.wecsee.fragments.UseInfoFragment;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.base.BaseMvpView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the user's account page (UseInfoFragment), which starts the name editor
 * (EditUserNameFragment) over itself. The page's back button posts "close", which ends this screen.
 */
public class UserInfoActivity extends BaseMvpMvpActivity<BaseMvpPresenter<BaseMvpView>, BaseMvpView> implements BaseMvpView {

    @Override
    public int bindLayout() {
        return R.layout.activity_userinfo_layout;
    }

    @Override
    public BaseMvpPresenter<BaseMvpView> getPresenter() {
        // A plain presenter, since this screen makes no requests of its own.
        return new BaseMvpPresenter<>();
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        // After recreation the fragment is restored by the fragment manager. Loading it again
        // would stack a second copy.
        if (findFragment(UseInfoFragment.class) == null) {
            loadRootFragment(R.id.fl_container, UseInfoFragment.newInstance());
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The subscriber is not sticky, so a "close" posted before this registration is not seen.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        if ("close".equals(event.type)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in doBusiness.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
