package com.belvilix.wecsee.base.baseActivity;

import android.os.Bundle;

import com.belvilix.wecsee.base.BaseActivity;
import com.belvilix.wecsee.mvp.base.IBaseView;
import com.belvilix.wecsee.mvp.base.IPresenter;

import java.util.Map;

/**
 * MVP screen that a push notification opens: like BaseMvpMvpActivity, bound to IPresenter and
 * IBaseView. When the notice comes with the intent (extras "title", "summary" and the map
 * "extMap", as the push channel's popup hands them over), onSysNoticeOpened gets it after
 * initParms and before initView.
 */
public abstract class BaseAliBabaActivity<P extends IPresenter<V>, V extends IBaseView> extends BaseActivity implements IBaseView {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = getPresenter();
        presenter.attachView((V) this);
        // The presenter is attached before super.onCreate, so it already has its view when the
        // steps of BaseActivity run.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onParmsRead() {
        // Only the "summary" extra marks a push open. Title and extMap may still be null, and
        // extMap is an unchecked cast.
        if (getIntent().hasExtra("summary")) {
            onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"),
                    (Map<String, String>) getIntent().getSerializableExtra("extMap"));
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);

    public abstract P getPresenter();

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Detach before super.onDestroy so the presenter drops this view before teardown.
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public BaseAliBabaActivity getSelfActivity() {
        return this;
    }
}
