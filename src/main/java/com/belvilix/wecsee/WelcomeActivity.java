/*
 * Shows a splash screen whose look depends on AppConfig.SIMPLE_NAME, then sends the user on once
 * the presenter reports that permissions were granted. initView marks the welcome page as starting
 * in AccountConfig. If the service agreement has not been accepted and no TMS address is stored,
 * it also shows a PrivacyFragment that cannot be cancelled, and that fragment's callback either
 * opens country selection or closes the screen. doBusiness asks the presenter for permissions.
 * getPermissionSuccessful waits two seconds, then picks the next screen from the TMS address, the
 * agreement flag and the stored login password.
 */
package com.belvilix.wecsee;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.activities.userinfo.LoginActivity;
import com.belvilix.wecsee.activities.userinfo.SelectCountryActivity;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.fragments.dialog.PrivacyFragment;
import com.belvilix.wecsee.mvp.View.WelView;
import com.belvilix.wecsee.mvp.presenter.WelPresenter;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.constant.AppConfig;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends BaseMvpMvpActivity<WelPresenter, WelView> implements WelView, PrivacyFragment.PrivacyCallBack {

    private PrivacyFragment mPrivacyFragment;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        // 隐藏虚拟按键
        hideBottomUIMenu();
        // Set here and cleared in onDestroy, so the flag is true for as long as this activity
        // lives.
        AccountConfig.setIsStartingWelcomePage(true);

        if (!AccountConfig.getServiceAgreementPrivacy()) {
            // checkPrivacy adds a second condition, an empty TMS address, so both must hold before
            // the dialog appears.
            checkPrivacy();
        }
        ImageView icammBg = findViewById(R.id.icammBg);
        View iVWelcomBg = findViewById(R.id.iVWelcomBg);
        View lineLogAndReminder = findViewById(R.id.lineLogAndReminder);
        TextView tvWelcomTitle = findViewById(R.id.tvWelcomTitle);

        // Only the exact names "globell" and "newring" get the full background with the login row
        // hidden; every other name falls to default, where substring checks add per-name tweaks.
        switch (AppConfig.SIMPLE_NAME) {
            case "globell":
            case "newring":
                iVWelcomBg.setBackgroundResource(R.drawable.adv_bg);
                iVWelcomBg.setVisibility(View.VISIBLE);
                lineLogAndReminder.setVisibility(View.GONE);
                break;
            default:
                if (AppConfig.SIMPLE_NAME.contains("zjsl")) {
                    tvWelcomTitle.setText(getResources().getString(R.string.welcome_title) + "");
                } else if (AppConfig.SIMPLE_NAME.contains("icambell")) {
                    icammBg.setVisibility(View.VISIBLE);
                    icammBg.setImageResource(R.drawable.default_center);
                    // The image view's height is 1.55 times the decoded drawable height, for
                    // example 400 px gives 620; a zero result falls back to 600.
                    double height = BitmapFactory.decodeResource(getResources(), R.drawable.default_center).getHeight();
                    double wheight = height * 1.55;
                    if (wheight <= 0) {
                        wheight = 600;
                    }
                    ViewGroup.LayoutParams layoutParams = icammBg.getLayoutParams();
                    layoutParams.height = (int) wheight;
                    icammBg.setLayoutParams(layoutParams);
                }
                iVWelcomBg.setVisibility(View.GONE);
                lineLogAndReminder.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 隐私
    private void checkPrivacy() {
        boolean tms = TextUtils.isEmpty(AccountConfig.getTmsAddress());
        if (tms) {
            mPrivacyFragment = PrivacyFragment.newInstance("Privacy");
            mPrivacyFragment.setCallBack(this);
            mPrivacyFragment.show(getSupportFragmentManager(), "privacy");
            // Not cancelable, so the user can leave the dialog only through onSelectBack.
            mPrivacyFragment.setCancelable(false);
            mPrivacyFragment.setShowsDialog(false);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Navigation waits for the presenter to call getPermissionSuccessful.
        presenter.doRequestPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountConfig.setIsStartingWelcomePage(false);
        if (mPrivacyFragment != null) {
            mPrivacyFragment = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public WelPresenter getPresenter() {
        return presenter == null ? new WelPresenter(this) : presenter;
    }


    @Override
    public void getPermissionSuccessful() {
        // The two-second timer is registered through addSubscription, and routing runs in its
        // callback.
        addSubscription(Observable.timer(2000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                LogUtil.i("Long:" + aLong);
                boolean useMobile = TextUtils.isEmpty(AccountConfig.getTmsAddress());
                // With no TMS address, this path moves on only if the agreement was already
                // accepted; otherwise the privacy dialog's onSelectBack does the navigation.
                if (useMobile) {
                    boolean servicePrivacy = AccountConfig.getServiceAgreementPrivacy();
                    if (servicePrivacy) {
                        startActivity(SelectCountryActivity.class);
                        finish();
                    }
                } else {
                    String user = AccountConfig.getUserLoginPassword();
                    // A stored, non-empty login password skips the login screen; either way this
                    // activity is finished afterwards.
                    if (!TextUtils.isEmpty(user)) {
                        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        }));
    }

    @Override
    public void onSelectBack(boolean state) {
        // true means the user accepted, so country selection follows; false just closes the
        // welcome screen.
        if (state) {
            startActivity(SelectCountryActivity.class);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_welcome_layout;
    }

}
