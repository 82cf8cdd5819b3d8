/*
 * Shows one of three legal documents in a WebView, chosen by the string extra stored under TYPE.
 * initParms saves that extra. initView uses it to set the toolbar title, and doBusiness uses it
 * again with the app's locale language to pick which page to load, so initParms must run before
 * the other two. An unrecognised type closes the activity in initView and loads nothing in
 * doBusiness. onDestroy releases the WebView.
 */
package com.belvilix.wecsee.activities.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.belvilix.R;
import com.belvilix.wecsee.base.BaseActivity;
import com.belvilix.wecsee.utils.AppUtils;

public class TermsOfServiceActivity extends BaseActivity {
    /**
     * Key of the intent extra; its value must equal one of the three constants below to be
     * handled.
     */
    public static final String TYPE = "type";
    public final static String PRIVACY = "Privacy";
    public final static String REGISTER = "REGISTER";
    public final static String SERVICE_AGREEMENT = "Service_Agreement";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.wv_terms_of_service)
    WebView webView;
    private String type;

    @Override
    public int bindLayout() {
        return R.layout.activity_terms_of_service_layout;
    }

    @Override
    public void initParms(Bundle parms) {
        type = getIntent().getStringExtra(TYPE);
    }

    @Override
    public void initView(final View view) {
        setToolBarUp();
        // Any value other than the three constants closes the screen immediately.
        switch (type) {
            case PRIVACY:
                setTooBarTitle(getString(R.string.privacy_title));
                break;
            case REGISTER:
                setTooBarTitle(getString(R.string.terms_of_service));
                break;
            case SERVICE_AGREEMENT:
                setTooBarTitle(getString(R.string.service_agreement));
                break;
            default:
                finish();
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // REGISTER accepts any language string that contains "zh", while the other two cases need
        // it to equal "zh" exactly; any other value gets the English page.
        String local = AppUtils.getAppLocaleLanguage();
        switch (type) {
            case PRIVACY:
                if ("zh".equals(local)) {
                    webView.loadUrl("http://www.vendor.example/privacy/cn/app/yin-si-zheng-ce.html");
                } else {
                    webView.loadUrl("http://www.vendor.example/privacy/en/app/yin-si-zheng-ce.html");
                }
                break;
            case REGISTER:
                if (local.contains("zh")) {
                    // REGISTER is loaded from the app's bundled assets, the other two types from
                    // remote pages.
                    webView.loadUrl("file:///android_asset/terms_of_service_cn.html");
                } else {
                    webView.loadUrl("file:///android_asset/terms_of_service_en.html");
                }
                break;
            case SERVICE_AGREEMENT:
                if ("zh".equals(local)) {
                    webView.loadUrl("http://www.vendor.example/privacy/cn/app/yong-hu-xie-yi.html");
                } else {
                    webView.loadUrl("http://www.vendor.example/privacy/en/app/yong-hu-xie-yi.html");
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Form data is cleared before destroy, and the field is set to null so this activity does
        // not touch the destroyed WebView again.
        if (webView != null) {
            webView.clearFormData();
            webView.destroy();
            webView = null;
        }
    }
}
