/*
 * Base presenter that holds its view through a WeakReference and collects RxJava Disposables, so
 * both can be released together. attachView must run before any view call: isAttachView and
 * checkViewAttach read mvpView directly, while getMvpView turns the resulting NullPointerException
 * into null. Every UI helper goes through getMvpView or getActivity and skips its work when
 * neither is available, with getString falling back to an empty string. detachView drops the
 * reference and clears the disposables, and addSubscription keeps working afterwards.
 */
package com.belvilix.wecsee.mvp.base;

import android.view.View;

import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BaseMvpPresenter<V extends BaseMvpView> implements Presenter<V> {
    /**
     * Weak, so the presenter does not keep the screen from being collected; null before attachView
     * and after detachView.
     */
    protected Reference<V> mvpView;
    /**
     * Created lazily by addSubscription and only cleared on detach, so the same container serves
     * later attach cycles.
     */
    private CompositeDisposable compositeDisposable;

    public void addSubscription(Disposable subscription) {
        // A disposed CompositeDisposable would dispose anything added to it at once, so a fresh
        // one is made instead.
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }
        // Null or already-disposed subscriptions are ignored rather than tracked.
        if (subscription != null && !subscription.isDisposed())
            compositeDisposable.add(subscription);
    }

    private void unDisposable() {
        if (null != compositeDisposable && !compositeDisposable.isDisposed()) {
            // clear disposes every tracked subscription but leaves the container open for later
            // adds, unlike dispose.
            compositeDisposable.clear();
        }
    }

    // implement the interface to associate the Presenter layer with the View
    public void attachView(V view) {
        // Does not check for an existing attachment; any earlier reference is simply replaced.
        mvpView = new WeakReference<>(view);
    }

    public void detachView() {
        if (mvpView != null) {
            // Clearing empties the Reference object itself before the field is nulled.
            mvpView.clear();
            mvpView = null;
        }
        // Runs even when no view was ever attached.
        unDisposable();
    }

    public boolean isAttachView() {
        // With mvpView null this throws NullPointerException; it returns false only when the
        // referent was collected or cleared.
        return mvpView.get() != null;
    }


    public V getMvpView() {
        try {
            // A null mvpView raises NullPointerException here, which is mapped to null, so callers
            // need only one null check.
            return mvpView.get();
        } catch (NullPointerException e) {
            return null;
        }
    }

    public void checkViewAttach() {
        // Throws MvpViewNotAttachedException for a collected view, but the NullPointerException
        // from isAttachView when mvpView is null.
        if (!isAttachView()) {
            throw new BaseMvpPresenter.MvpViewNotAttachedException();
        }
    }

    /**
     * Also returns null if the weak reference has been cleared while mvpView itself is non-null,
     * since getMvpView then returns null.
     */
    public BaseMvpMvpActivity getActivity() {
        V view = getMvpView();
        if (view != null) {
            // The hosting activity must be a BaseMvpMvpActivity for this cast to succeed.
            return (BaseMvpMvpActivity)view.getSelfActivity();
        }
        return null;
    }

    /**
     * Uses the activity's toastShow, not the view's own, so a BaseMvpMvpActivity host is needed.
     */
    public void showToast(Object msg) {
        if (getActivity() != null) {
            getActivity().toastShow(msg);
        }
    }

    public String getString(int resId) {
        if (getActivity() != null) {
            return getActivity().getString(resId);
        }
        // Empty string when no activity can be reached.
        return "";
    }

    /**
     * Works through the view rather than the activity, as do both showLoadingProgress overloads.
     */
    public void closeLoadDialog() {
        if (getMvpView() != null) {
            getMvpView().dismissLoading();
        }
    }

    public void showLoadingProgress(String msg) {
        if (getMvpView() != null) {
            getMvpView().showLoading(msg);
        }
    }

    public void showLoadingProgress(String msg, boolean isCancel) {
        if (getMvpView() != null) {
            getMvpView().showLoadingTime(msg, isCancel);
        }
    }

    public void dismissDialog() {
        if (getActivity() != null) {
            getActivity().dismissDialog();
        }
    }

    public void showTipDialog(String title) {
        if (getActivity() != null) {
            // Forwards a null listener to the two-argument activity method.
            getActivity().showTipDialog(title,null);
        }
    }

    public void showTipDialog(String title, View.OnClickListener conform) {
        if (getActivity() != null) {
            getActivity().showTipDialog(title, conform);
        }
    }

    public void showTipDialogCancelAndPositive(String title, View.OnClickListener onClickListener) {
        if (getActivity() != null) {
            getActivity().showTipDialogCancelAndPositive(title, onClickListener);
        }
    }

    public void showTipDialogCancelAndPositivePText(String title, String positive, View.OnClickListener onCancel, View.OnClickListener onPositive) {
        if (getActivity() != null) {
            getActivity().showTipDialogCancelAndPositivePText(title, positive,onCancel, onPositive);
        }
    }

    /**
     * Thrown by checkViewAttach when the weak reference no longer holds a view.
     */
    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("请求数据前请先调用 attachView(MvpView) 方法与View建立连接");
        }
    }
}
