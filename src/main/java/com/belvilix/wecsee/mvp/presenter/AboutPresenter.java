/*
 * Checks for an app update using the upgrade info held by Bugly's Beta module. If that info names
 * a higher version code than the installed build, a download-only dialog for the APK shown there
 * is started. If no info is available, the user is told no update is needed.
 */
package com.belvilix.wecsee.mvp.presenter;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.activities.other.AboutUsActivity;
import com.belvilix.wecsee.mvp.View.AboutView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.utils.SystemUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import java.io.File;

public class AboutPresenter extends BaseMvpPresenter<AboutView>
{

    public AboutPresenter(AboutUsActivity aboutUsActivity)
    {

    }

    public void checkUpdateApp()
    {
        // Beta.getUpgradeInfo returns at once, so the loading dialog is closed in both branches
        // below.
        showLoadingProgress(getString(R.string.loading));

        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();

        if (upgradeInfo != null)
        {
            closeLoadDialog();
            // If the installed build is 12 and upgradeInfo.versionCode is 13, the download starts;
            // 13 against 13 does nothing further and shows no message.
            int version = SystemUtils.getVersionCode(GlobalApp.getAppContext());
            if (version < upgradeInfo.versionCode)
            {

                // The download listener's callbacks do nothing; excuteMission starts the task
                // against the current activity.
                AllenVersionChecker
                        .getInstance()
                        .downloadOnly(

                                UIData.create().setDownloadUrl(upgradeInfo.apkUrl)
                                        .setTitle(getString(R.string.tips))
                                        .setContent(getString(R.string.need_update))
                        ).setApkDownloadListener(new APKDownloadListener()
                {
                    @Override
                    public void onDownloading(int progress)
                    {

                    }

                    @Override
                    public void onDownloadSuccess(File file)
                    {

                    }

                    @Override
                    public void onDownloadFail()
                    {

                    }
                }).excuteMission(getActivity());
            }
        } else
        {
            closeLoadDialog();
            showToast(getString(R.string.not_need_update));
        }

    }
}
