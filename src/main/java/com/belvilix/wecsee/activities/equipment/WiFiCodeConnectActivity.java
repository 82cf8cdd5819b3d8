/*
 * Shows a configuring screen with a two-minute circular progress and closes when the user taps the
 * button or when an EventBus UserEvent of type "dismiss" arrives. initParms reads the setup type,
 * device type and a "plus" extra and registers for events, initView starts the progress, and
 * doBusiness builds the failure dialog and enables the finish button at once. When the progress
 * passes 359.5 of its 360 maximum, the failure dialog is shown. onDestroy unregisters and stops
 * the progress animation.
 */
package com.belvilix.wecsee.activities.equipment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvilix.R;
import com.belvilix.wecsee.base.BaseActivity;
import com.belvilix.wecsee.common.CircleProgress;
import com.belvilix.wecsee.common.dialog.ConfigFailedDialog;
import com.belvilix.wecsee.eventbus.UserEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WiFiCodeConnectActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_go)
    Button btnGo;
    @BindView(R.id.cpv)
    CircleProgress mCircleProgress;
    private int BUTTON_TYPE = 0;
    private int[] mShaderColors = new int[]{0xFF4FEAAC, 0xFFA8DD51, 0xFFE8D30F, 0xFFA8DD51, 0xFF4FEAAC};

    public static String WIFI_SETTING_TYPE = "wifi_setting_type";
    public static String DEV_TYPE = "dev_type";
    private boolean wifiSettingType = false;
    private String devType;
    private String plus;

    private int networkId = -1;
    private ConfigFailedDialog mConfigFailedDialog;

    @Override
    public void initParms(Bundle parms) {
        wifiSettingType = getIntent().getBooleanExtra(WIFI_SETTING_TYPE, false);
        devType = getIntent().getStringExtra(DEV_TYPE);
        plus = getIntent().getStringExtra("plus");
        // Registration here is paired with unregister in onDestroy; without it the bus would keep
        // delivering to a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.configuring));
        setBackHint(true);
        // The listener set here uses mConfigFailedDialog, which is created only in doBusiness, so
        // that dialog must exist before the progress reaches its end.
        startAnimRun();
    }

    /**
     * Left empty, so the back key does nothing on this screen and the button is the way out.
     */
    @Override
    public void onBackPressedSupport() {

    }

    @OnClick(R.id.btn_go)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void doBusiness(Context mContext) {
        mConfigFailedDialog = new ConfigFailedDialog(this);
        btnGo.setEnabled(true);
        btnGo.setText(getString(R.string.finish));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_wifi_connect3_layout;
    }


    /**
     * 开启设置Wif-i往返动画
     */
    private void startAnimRun() {
        // 120 * 1000 ms gives 120 seconds to animate from the start up to the maximum of 360.
        mCircleProgress.setAnimTime(120 * 1000L);
        mCircleProgress.setMaxValue(360);
        mCircleProgress.setValue(360);

        mCircleProgress.setOnChangeListener(new CircleProgress.OnChangeListener() {
            @Override
            public void onProgressChanged(float newValue, float newBigValue) {
                // Fires once the value is within 0.5 of the 360 maximum, so a float that stops
                // just short of 360 still counts as the end.
                if (359.5 < newBigValue) {
                    mConfigFailedDialog.show();
                }
            }
        });
    }


    /**
     * 结束动画
     */
    private void stopAnimStop(boolean isSuc) {
        // Both branches enable the button with the finish text; they differ only in BUTTON_TYPE
        // and in whether the failure dialog is shown.
        if (isSuc) {
            btnGo.setEnabled(true);
            btnGo.setText(getString(R.string.finish));
            BUTTON_TYPE = 0;
        } else {
            mConfigFailedDialog.show();
            btnGo.setEnabled(true);
            btnGo.setText(getString(R.string.finish));
            BUTTON_TYPE = 1;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the progress view's animation and drops the field; the null check covers a view
        // that was never bound.
        if (null != mCircleProgress) {
            mCircleProgress.removeAnimator();
            mCircleProgress.clearAnimation();
            mCircleProgress = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectPageEvent(UserEvent mEvent) {//接受EventBus发布过来的通知
        // Any other event type is ignored.
        if ("dismiss".equals(mEvent.type)) {
            finish();
        }
    }
}
