package com.belvilix.wecsee.base.baseActivity;

import android.os.Bundle;

import com.belvilix.R;
import com.belvilix.wecsee.base.BaseActivity;
import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.belvilix.wecsee.mvp.base.Presenter;
import com.ralrilor.netlib.constant.HttpCode;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * MVP screen: P comes from getPresenter() and is attached to this activity, cast to V, before the
 * life cycle of BaseActivity runs; it is detached in onDestroy.
 */
public abstract class BaseMvpMvpActivity<P extends Presenter<V>, V extends BaseMvpView> extends BaseActivity implements BaseMvpView {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = getPresenter();
        // Unchecked cast; the subclass must implement V.
        presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    public abstract P getPresenter();

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public SupportActivity getSelfActivity() {
        return this;
    }

    @Override
    public void showLoading(Object msg) {
        showLoadingTime(msg, true);
    }

    /**
     * A String is shown as is, an Integer is a string resource id, anything else shows the
     * loading text.
     */
    @Override
    public void showLoadingTime(Object msg, boolean isCancel) {
        String tip;
        if (msg instanceof String) {
            tip = msg.toString();
        } else if (msg instanceof Integer) {
            tip = getString((Integer) msg);
        } else {
            tip = getString(R.string.loading);
        }
        showLoadingProgress(tip, isCancel);
    }

    @Override
    public void dismissLoading() {
        closeLoadDialog();
    }

    /**
     * A String is shown as is, an Integer is a string resource id; other types show nothing.
     */
    @Override
    public void toastShow(Object msg) {
        if (msg instanceof String) {
            showToast(msg.toString());
        } else if (msg instanceof Integer) {
            showToast(getString((Integer) msg));
        }
    }

    /**
     * An Integer here is a server code looked up through HttpCode, not a string resource id.
     */
    @Override
    public void showTipDiagle(Object msg) {
        if (msg instanceof String) {
            showTipDialog(msg.toString());
        } else if (msg instanceof Integer) {
            showTipDialog(HttpCode.getInstance(this).getCodeString((Integer) msg));
        }
    }
}
