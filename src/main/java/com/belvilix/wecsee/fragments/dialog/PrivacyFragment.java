/*
 * Shows a centered, full-width consent dialog whose title switches to the service agreement string
 * when its type argument is "Service_Agreement". Agreeing stores consent in AccountConfig and then
 * reports true through PrivacyCallBack. Disagreeing reports false without storing anything, and
 * both choices then dismiss the dialog. The title and the service_agreement view each open
 * TermsOfServiceActivity, passing the fragment's type or the fixed "Service_Agreement" string
 * respectively.
 */
package com.belvilix.wecsee.fragments.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belvilix.R;
import com.belvilix.wecsee.activities.userinfo.TermsOfServiceActivity;
import com.ralrilor.netlib.config.AccountConfig;

public class PrivacyFragment extends DialogFragment implements View.OnClickListener {
    View mRootView;
    private Window mWindow;

    protected PrivacyCallBack mCallBack;

    public void setCallBack(PrivacyCallBack callBack) {
        this.mCallBack = callBack;
    }

    private String type;

    /**
     * The type is kept in the arguments Bundle, which onCreateView reads back, so instances are
     * expected to come from this factory rather than the plain constructor.
     */
    public static PrivacyFragment newInstance(String type) {
        PrivacyFragment dialogFragment = new PrivacyFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = inflater.inflate(R.layout.privacy_fragment, null);
        type = getArguments().getString("type");
        initView();
        return mRootView;
    }

    private TextView mtvTitle;

    private void initView() {
        mRootView.findViewById(R.id.disagree).setOnClickListener(this);
        mRootView.findViewById(R.id.agree).setOnClickListener(this);
        mtvTitle = mRootView.findViewById(R.id.privacy_title);
        // Any other type, including null, keeps the title text from the layout.
        if ("Service_Agreement".equals(type)) {
            mtvTitle.setText(getString(R.string.service_agreement));
        }
        mtvTitle.setOnClickListener(this);
        mRootView.findViewById(R.id.privacy_title).setOnClickListener(this);
        mRootView.findViewById(R.id.service_agreement).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow = getDialog().getWindow();
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        mWindow.setWindowAnimations(R.style.menu_animation);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        // Unlike the bottom sheets, the window is centered, but it still spans the screen's full
        // pixel width.
        params.gravity = Gravity.CENTER;
        params.width = getResources().getDisplayMetrics().widthPixels;
        mWindow.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.disagree:
                if (null != mCallBack) {
                    mCallBack.onSelectBack(false);
                }
                dismiss();
                break;
            case R.id.agree:
                // Consent is saved before the callback runs, so the receiver already sees it
                // stored.
                AccountConfig.setServiceAgreementPrivacy(true);
                if (null != mCallBack) {
                    mCallBack.onSelectBack(true);
                }
                dismiss();
                break;
            case R.id.privacy_title:
                Intent mIntent = new Intent(getActivity(), TermsOfServiceActivity.class);
                // A null type launches the activity without a type extra.
                if (null != type) {
                    mIntent.putExtra("type", type);
                }
                startActivity(mIntent);
                break;
            case R.id.service_agreement:
                Intent mIntent3 = new Intent(getActivity(), TermsOfServiceActivity.class);
                // This link always requests the service agreement, whatever type this dialog was
                // given.
                mIntent3.putExtra("type", "Service_Agreement");
                startActivity(mIntent3);
                break;
        }
    }

    public interface PrivacyCallBack {
        void onSelectBack(boolean isAgree);
    }
}
