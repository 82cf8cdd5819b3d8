package com.belvilix.wecsee.base.baseActivity;

import android.os.Bundle;

import com.belvilix.wecsee.base.BaseActivity;
import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.belvilix.wecsee.mvp.base.Presenter;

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
        // Attach before super.onCreate so the presenter has its view when the steps of
        // BaseActivity run.
        super.onCreate(savedInstanceState);
    }

    public abstract P getPresenter();

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Detach before super.onDestroy so the presenter lets go of this view first.
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public SupportActivity getSelfActivity() {
        return this;
    }
}
