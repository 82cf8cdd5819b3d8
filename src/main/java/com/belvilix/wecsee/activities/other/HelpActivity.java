package com.belvilix.wecsee.activities.other;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvilix.R;
import com.belvilix.wecsee.base.BaseActivity;

/**
 * What to check when the device does not join the Wi-Fi network.
 */
public class HelpActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_help_layout;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        // The four Wi-Fi checks are joined in order, one per line, into a single text.
        setTooBarTitle(getString(R.string.help));
        ((TextView) findViewById(R.id.tv_help)).setText(getString(R.string.wifi_question_one) + "\n"
                + getString(R.string.wifi_question_two) + "\n"
                + getString(R.string.wifi_question_three) + "\n"
                + getString(R.string.wifi_question_four));
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
