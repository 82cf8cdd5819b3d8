package com.belvilix.wecsee.activities.other;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvilix.R;
import com.belvilix.wecsee.activities.userinfo.TermsOfServiceActivity;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.View.AboutView;
import com.belvilix.wecsee.mvp.presenter.AboutPresenter;

/**
 * App name and version, the update check, and the privacy policy and service agreement pages.
 */
public class AboutUsActivity extends BaseMvpMvpActivity<AboutPresenter, AboutView> implements AboutView, View.OnClickListener {

    @Override
    public int bindLayout() {
        return R.layout.activity_about_layout;
    }

    @Override
    public AboutPresenter getPresenter() {
        return presenter != null ? presenter : new AboutPresenter(this);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.about));
        try {
            // The version shown is the installed package's versionName.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version_name, version));
        } catch (PackageManager.NameNotFoundException e) {
            // The version text then keeps its layout default.
            e.printStackTrace();
        }
        findViewById(R.id.uiv_check_update).setOnClickListener(this);
        findViewById(R.id.uiv_privacy).setOnClickListener(this);
        findViewById(R.id.uiv_service).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onClick(View v) {
        // Switching on R.id values requires them to be constants, which they are in an app module.
        switch (v.getId()) {
            case R.id.uiv_check_update:
                // The update check is left to the presenter.
                presenter.checkUpdateApp();
                break;
            case R.id.uiv_privacy:
                toWeb(TermsOfServiceActivity.PRIVACY);
                break;
            case R.id.uiv_service:
                toWeb(TermsOfServiceActivity.SERVICE_AGREEMENT);
                break;
        }
    }

    /**
     * TYPE tells TermsOfServiceActivity which page to load.
     */
    private void toWeb(String type) {
        Intent intent = new Intent(this, TermsOfServiceActivity.class);
        intent.putExtra(TermsOfServiceActivity.TYPE, type);
        startActivity(intent);
    }
}
