/*
 * Abstract base fragment that inflates the subclass layout, binds it with ButterKnife, then runs
 * title-bar, view and loading-dialog setup in a fixed order once the view exists. On top of the
 * dialog helpers from BaseFragmentDialog it adds an optional toolbar whose left and right areas
 * forward clicks to overridable hooks, and status-bar styling that is reapplied each time the
 * fragment becomes visible. It also reapplies the language on every resume and keeps one
 * CompositeDisposable that collects Rx subscriptions until onDestroy clears them.
 */
package com.belvilix.wecsee.base.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvilix.R;
import com.belvilix.wecsee.common.views.CircularImage;
import com.belvilix.wecsee.utils.AppUtils;
import com.belvilix.wecsee.utils.language.LanguageUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.constant.AppConfig;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends BaseFragmentDialog implements LogicServiceFragment {
    protected ImmersionBar mImmersionBar;
    public View mRootView;
    /**
     * Created lazily by addSubscription and recreated if it is found disposed; unDisposable only
     * clears it, so it stays usable afterwards.
     */
    private CompositeDisposable compositeDisposable;//管理订阅者者
    /**
     * Set in onViewCreated and released in onDestroy.
     */
    private Unbinder unbinder;

    public  LinearLayout llLeft;
    public  LinearLayout llRight;
    public  TextView tvTitle;
    public  CircularImage ivBack;
    public  ImageView ivRight;
    public  View  toolbar;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * onViewCreated does not call this, so subclasses call it themselves. It fills the title-bar
     * fields that the visibility, icon and title setters below dereference, so it must run before
     * any of them.
     */
    public void setToolBarUp(View view) {

        llLeft= view.findViewById(R.id.ll_left_title);
        llRight=view.findViewById(R.id.ll_right_title);
        tvTitle=view.findViewById(R.id.tv_title);
        ivBack=view.findViewById(R.id.iv_back);
        ivRight=view.findViewById(R.id.iv_right);
        llRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("clicked----->","you clicked back");
                // Unlike BaseFragmentInitView, the left click does not finish the activity here;
                // what happens is left entirely to the setbackClick override.
                setbackClick();

            }
        });


    }

    /**
     * true hides both the left container and its icon with GONE so they take no layout space;
     * false shows both again.
     */
    public void setBackHint(boolean isGone){
        if (isGone){
            llLeft.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
        }else {
            llLeft.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.VISIBLE);
        }
    }
    public void setRightHint(boolean isGone){
        if (isGone){
            llRight.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
        }else {
            llRight.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * -1 means keep the current icon; any other value is passed on as a drawable resource id.
     */
    public  void setLeftBackGround(int drawable){
        if (drawable !=-1){
            ivBack.setImageResource(drawable);
        }
    }
    public  void setRightBackGround(int drawable){
        if (drawable !=-1){
            ivRight.setImageResource(drawable);
        }
    }

    public void setTooBarTitle(String title){
        tvTitle.setText(title);
    }
    /**
     * Empty hooks for subclasses, called from the listeners set in setToolBarUp.
     */
    public void onRightClick(){

    }
    public void setbackClick(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(bindLayout(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding uses the view from onCreateView, so bound fields are ready before initTitleBar
        // and initView run; initDialog comes last and uses mActivity, which onAttach has already
        // set.
        unbinder = ButterKnife.bind(this, mRootView);
        initTitleBar();
        initView(mRootView);
        initDialog();
    }

    protected void initTitleBar() {
        try {
            // findViewById returns null when the layout has no toolbar id, and setTitleBarColor
            // checks for that null.
            toolbar = mRootView.findViewById(R.id.toolbar);
        }catch (NullPointerException ignored){
        }
    }

    @Override
    public void onDestroy() {
        // closeLoading and dismissDialog do nothing once onDetach has cleared mActivity, so they
        // run here while it is still set.
        dismissDialog();
        closeLoading();
        unDisposable();
        super.onDestroy();
        unbinder.unbind();
        // mImmersionBar is only set after initImmersionBar has run, so it can still be null here.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a language changed while another screen was in front is applied
        // when this one returns; onRefreshData is called after it.
        changeAppLanguage();
        onRefreshData();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Styling is redone each time the fragment becomes visible, not once at creation; a
        // subclass returns false from isImmersionBarEnabled to skip it.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }
    public void changeAppLanguage() {
        // A saved language setting wins; when it is null or empty, the app locale language from
        // AppUtils is used instead.
        String mLanguage= AccountConfig.getAppLanguage();
        if (TextUtils.isEmpty(mLanguage)){
            mLanguage= AppUtils.getAppLocaleLanguage();
        }
        LanguageUtil.applyLanguage(mActivity, mLanguage);
    }

    public View getRootView(){
        if (mRootView==null){
            // Used when called before onCreateView; the inflated view has no parent, and
            // onCreateView later replaces mRootView with its own inflation.
            mRootView = LayoutInflater.from(mActivity).inflate(bindLayout(), null);
        }
        return mRootView;
    }


    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false).init();
    }
    
    
    /**
     * Needs mImmersionBar, so call it only after initImmersionBar. One configured app name also
     * tints the status bar and the toolbar with titlebar_color; every other name only gets a dark
     * status-bar font.
     */
    public void setTitleBarColor(){
        switch (AppConfig.SIMPLE_NAME){
            case  "YBell":
                mImmersionBar.statusBarDarkFont(true, 0.2f)
                        .statusBarColor(R.color.titlebar_color)
                        .init();
                if (toolbar!=null){
                    toolbar.setBackgroundResource(R.color.titlebar_color);
                }

                break;
            default:
                mImmersionBar.statusBarDarkFont(true, 0.2f)
                        .init();
                break;
        }
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public void addSubscription(Disposable subscription) {
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }
        // Null or already disposed subscriptions are skipped rather than added.
        if (subscription != null && !subscription.isDisposed())
            compositeDisposable.add(subscription);
    }

    public void unDisposable() {

        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            // clear() disposes the held subscriptions but leaves the container open, so
            // addSubscription can keep adding to it.
            compositeDisposable.clear();
        }
    }
}
