/*
 * Base fragment that inflates the layout from bindLayout(), binds views with ButterKnife, builds a
 * loading dialog and looks up the toolbar once the view exists. It assumes the Fragmentation
 * lifecycle. onAttach stores the host Activity in mActivity, and later dialog, language and
 * UI-thread work all go through it. Each time the fragment becomes visible it rebuilds the
 * immersion status bar and calls onRefreshData. Each resume reapplies the app language. The field
 * dialog holds at most one tip dialog, which is replaced on each show. Rx subscriptions collect in
 * one CompositeDisposable that is cleared, along with both dialogs and the bindings, in onDestroy.
 */
package com.belvilix.wecsee.base.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.common.dialog.DialogWhiteUtil;
import com.belvilix.wecsee.common.dialog.LoadingDialogUtil;
import com.belvilix.wecsee.utils.AppUtils;
import com.belvilix.wecsee.utils.BackgroundThread;
import com.belvilix.wecsee.utils.ToastUtils;
import com.belvilix.wecsee.utils.language.LanguageUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.constant.AppConfig;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseSupportFragment extends SupportFragment implements LogicServiceFragment {

    protected ImmersionBar mImmersionBar;

    private Dialog dialogLoading;

    public Dialog dialog;
    private Unbinder unbinder;

    public LinearLayout llLeft;
    public LinearLayout llRight;
    public ImageView ivBack;
    public ImageView ivRight;
    public TextView tvTitle;

    protected Activity mActivity;
    public View mRootView;
    public View toolbar;

    private CompositeDisposable compositeDisposable;// 存储订阅

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the host context to be an Activity. It runs before onCreateView, so
        // initDialog and the dialog helpers can use mActivity.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // The view is cached in mRootView, which getRootView and onViewCreated reuse.
        mRootView = inflater.inflate(bindLayout(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens before initView so that annotated view fields are already filled when it
        // runs. The unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, mRootView);
        initView(mRootView);//初始化view 需绑定
        initDialog(); //初始化dialog
        initTitleBar();
    }

    protected void initTitleBar() {
        try {
            // findViewById returns null when the layout has no toolbar id, so toolbar can stay
            // null. setTitleBarColor checks for that.
            toolbar = mRootView.findViewById(R.id.toolbar);
        } catch (NullPointerException e) {

        }
    }
    @Override
    public void onDestroy() {
        // Tears down in a set order: the tip dialog, the loading dialog, the subscriptions, then
        // the view bindings and the immersion bar.
        dismissDialog();
        closeLoading();
        unDisposable();
        super.onDestroy();
        unbinder.unbind();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * Posted by showBigLoadingProgress so that a loading dialog left open closes itself after the
     * delay.
     */
    private Runnable autoDismissDialogRunnable = new Runnable() {
        @Override
        public void run() {
            closeLoading();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so a language change made on another screen takes effect when
        // the user returns here.
        changeAppLanguage();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Subclasses return false from isImmersionBarEnabled to skip this. Otherwise the bar is
        // rebuilt on every visibility change.
        if (isImmersionBarEnabled()){
            initImmersionBar();
        }
        LogUtil.i("onSupportVisible");
        // Runs on every visibility change, not only the first one, so data reloads each time the
        // user returns to this fragment.
        onRefreshData();
    }

    protected void initImmersionBar() {

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    protected boolean isImmersionBarEnabled(){
        return true;
    }


    /**
     * Needs initImmersionBar to have run first; otherwise mImmersionBar is null. Only the one
     * matched SIMPLE_NAME also colours the status bar and the toolbar.
     */
    public void setTitleBarColor(){
        switch (AppConfig.SIMPLE_NAME){
            case "YBell":
                mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarColor(R.color.titlebar_color).init();
                if (toolbar != null) {
                    toolbar.setBackgroundResource(R.color.titlebar_color);
                }
                break;
            default:
                mImmersionBar.statusBarDarkFont(true, 0.2f).init();
                break;
        }
    }

    public void addSubscription(Disposable disposable) {
        // A disposed container rejects new items, so a fresh one is created. Subscriptions added
        // after unDisposable are still tracked.
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }
        // Null or already-disposed subscriptions are skipped and never stored.
        if (disposable != null && !disposable.isDisposed()) {
            compositeDisposable.add(disposable);
        }
    }


    public void unDisposable() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            // clear() disposes every held subscription but keeps the container usable, so
            // addSubscription can keep adding to it.
            compositeDisposable.clear();
        }
    }
    public void onRightClick(){

    }
    public void setbackClick(){

    }

    /**
     * The given view must contain all five ids. Call this before setBackHint, setRightHint or
     * setTooBarTitle, which use these fields.
     */
    public void setToolBarUp(View view) {

        llLeft = view.findViewById(R.id.ll_left_title);
        llRight = view.findViewById(R.id.ll_right_title);
        tvTitle = view.findViewById(R.id.tv_title);
        ivBack = view.findViewById(R.id.iv_back);
        ivRight = view.findViewById(R.id.iv_right);
        llRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightClick();
            }
        });
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("clicked----->", "you clicked back");
                // The subclass hook runs first. The back click then finishes the whole host
                // activity rather than popping this fragment.
                setbackClick();
                getActivity().finish();
            }
        });
    }

    /**
     * true hides the views with GONE, so they also take no space; false shows them again.
     */
    public void setBackHint(boolean isHint) {
        if (isHint) {
            llLeft.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
        } else {
            llLeft.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.VISIBLE);
        }
    }

    public void setRightHint(boolean isHint) {
        if (isHint) {
            llRight.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
        } else {
            llRight.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);
        }
    }

    public void setTooBarTitle(String tooBarTitle) {
        tvTitle.setText(tooBarTitle);
    }
    /**
     * A new dialog is built on each view creation. The back key can cancel it, but a touch outside
     * cannot.
     */
    public void initDialog() {
        //加载等待框
        dialogLoading = LoadingDialogUtil.createBigLoadingDialog(mActivity, getString(R.string.loading));
        dialogLoading.setCancelable(true);
        dialogLoading.setCanceledOnTouchOutside(false);
    }

    /**
     * 关闭等待框
     */
    public void closeLoading() {
        try {
            // Posting to the UI thread lets this be called from any thread. It does nothing before
            // onAttach, and nothing when no dialog is showing.
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialogLoading != null && dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示大的Loading
     */
    public void showBigLoadingProgress(String content) {
        showBigLoadingProgress(content, null);
    }

    /**
     * 显示大的Loading
     */
    public void showBigLoadingProgress(String content, DialogInterface.OnKeyListener keyListener) {
        try {
            if (!mActivity.isFinishing() && dialogLoading != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView dialog_loading_message = dialogLoading.findViewById(R.id.tv_message);
                        // An empty or null content leaves the message text from the previous call
                        // in place.
                        if (dialog_loading_message != null && !TextUtils.isEmpty(content)) {
                            dialog_loading_message.setText("" + content);
                        }

                        // A null listener leaves any listener set by an earlier call in place.
                        if (keyListener != null) {
                            dialogLoading.setOnKeyListener(keyListener);
                        }

                        // Checked again on the UI thread, because the activity may finish between
                        // posting and running.
                        if (!mActivity.isFinishing() && !dialogLoading.isShowing()) {
                            dialogLoading.show();
                            // 30 * 1000 = 30000 ms. After that autoDismissDialogRunnable calls
                            // closeLoading, which does nothing if the dialog has already closed.
                            BackgroundThread.postDelayed(autoDismissDialogRunnable, 30 * 1000);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭除Loading框以外所有的框
     */
    public void dismissDialog() {
        // Touches only the tip dialog in dialog; the loading dialog stays open.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
        }
    }

    public void showTipDialog(String content) {
        showTipDialog(content, null);
    }

    public void showTipDialog(String content, View.OnClickListener pClickListener) {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On the UI thread runOnUiThread runs dismissDialog's runnable at once. The old
                // dialog is therefore dismissed and nulled before the new one is assigned, so the
                // new one is not cleared by mistake.
                closeLoading();
                dismissDialog();
                dialog = DialogWhiteUtil.createDialogWhiteNote(mActivity, getString(R.string.tips),
                        content, null, getString(R.string.sure), null, pClickListener);
                // The dialog cannot be cancelled, so the user must press its button to close it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }
    /**
     * Same flow as showTipDialog, but this dialog also shows a cancel button next to the confirm
     * button.
     */
    public void showTipDialogCancelAndPositive(String content, View.OnClickListener pClickListener) {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeLoading();
                dismissDialog();
                dialog = DialogWhiteUtil.createDialogWhiteNote(mActivity, mActivity.getString(R.string.tips),
                        content, getString(R.string.cancel), getString(R.string.sure), null, pClickListener);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    public void showToast(String content){
        // Uses getActivity rather than the cached mActivity, so the toast is skipped once the
        // fragment is detached.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()){
            return;
        }
        ToastUtils.showToast(getActivity(), content);
    }
    /**
     * 语言切换
     */
    public void changeAppLanguage() {
        // Uses the stored account language. When that is null or empty, it falls back to the app
        // locale language.
        String sta = AccountConfig.getAppLanguage();
        if (TextUtils.isEmpty(sta)) {
            sta = AppUtils.getAppLocaleLanguage();
        }
        LanguageUtil.applyLanguage(mActivity, sta);
    }

    /**
     *  获取RootView
     * @return  view
     */
    public View getRootView() {
        // Inflates with no parent only if onCreateView has not yet run. onCreateView always
        // inflates again and overwrites mRootView.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(mActivity).inflate(bindLayout(), null);
        }
        return mRootView;
    }
}
