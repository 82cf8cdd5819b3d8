/*
 * Base fragment that pairs its view with a presenter from getPresenter and implements the
 * BaseMvpView callbacks by handing them to the loading, toast and tip-dialog helpers of
 * BaseFragmentDialog. The presenter is created and attached in onCreate before super.onCreate. It
 * is detached in onDestroyView and attached again in the next onViewCreated, so it is detached
 * only while no view exists, and presenterDetached marks that gap.
 */
package com.belvilix.wecsee.base.Fragment;

import android.os.Bundle;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvilix.R;
import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.belvilix.wecsee.mvp.base.Presenter;
import com.ralrilor.netlib.constant.HttpCode;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseMVPFragment<P extends Presenter<V>, V extends BaseMvpView> extends BaseFragment implements BaseMvpView {

    protected P presenter;

    /**
     * True from onDestroyView until the next onViewCreated.
     */
    private boolean presenterDetached;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Attached again before super.onViewCreated, which runs initView.
        if (presenterDetached && presenter != null) {
            presenter.attachView((V) this);
            presenterDetached = false;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // getPresenter must not return null, because attachView is called on its result right
        // away.
        presenter = getPresenter();
        presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public SupportActivity getSelfActivity() {
        return mActivity;
    }

    public abstract P getPresenter();

    @Override
    public void showLoading(Object message) {
        showLoadingTime(message, true);
    }

    @Override
    public void showLoadingTime(Object message, boolean cancelable) {
        // message must not be null. The type is picked by simple class name: a String is shown as
        // is, an Integer is read as a string resource id, and anything else falls back to the
        // loading text.
        String messageType = message.getClass().getSimpleName();
        String mTipMessage = "";
        if ("String".equals(messageType)) {
            mTipMessage = message.toString();
        } else if ("Integer".equals(messageType)) {
            mTipMessage = getString((int) message);
        } else {
            mTipMessage = getString(R.string.loading);
        }
        showBigLoadingProgress(mTipMessage);

    }

    @Override
    public void dismissLoading() {
        closeLoading();

    }

    @Override
    public void toastShow(Object message) {
        // Same type dispatch as showLoadingTime, but any type other than String or Integer shows
        // nothing.
        String messageType = message.getClass().getSimpleName();
        if ("String".equals(messageType)) {
            showToast(message.toString());
        } else if ("Integer".equals(messageType)) {
            showToast(getString((int) message));
        }
    }

    @Override
    public void showTipDiagle(Object message) {
        String messageType = message.getClass().getSimpleName();
        if ("String".equals(messageType)) {
            showTipDialog(message.toString());
        } else if ("Integer".equals(messageType)) {
            // An Integer here is not a resource id: HttpCode looks it up as a code, and the text
            // it returns is shown.
            showTipDialog(HttpCode.getInstance(mActivity).getCodeString((int) message));
        }
    }

    @Override
    public void onDestroyView() {
        // Detached in onDestroyView and attached again in onViewCreated when the view is
        // recreated.
        if (presenter != null) {
            presenter.detachView();
            presenterDetached = true;
        }
        super.onDestroyView();
    }
}
