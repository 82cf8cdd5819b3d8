/*
 * Presenter base for views implementing IBaseView: the view is held weakly and RxJava Disposables
 * are gathered in one CompositeDisposable, which detachView clears along with the reference.
 * Because IBaseView's getSelfActivity is bounded by BaseAliBabaActivity, getActivity returns the
 * view's activity as is, and the toast and dialog helpers call that activity. attachView must come
 * first, since isAttachView and checkViewAttach read mvpView directly.
 */
package com.belvilix.wecsee.mvp.base;

import android.view.View;

import com.belvilix.wecsee.base.baseActivity.BaseAliBabaActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BasePresenter<V extends IBaseView> implements IPresenter<V> {
    /**
     * Held weakly and null outside an attach cycle; the helpers below read it through getMvpView.
     */
    protected Reference<V> mvpView;
    /**
     * Lazily created by addSubscription and only cleared on detach, so one container is reused
     * across attach cycles.
     */
    private CompositeDisposable compositeDisposable;

    public void addSubscription(Disposable subscription) {
        // A disposed container would dispose new items at once, so a new CompositeDisposable is
        // made.
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }
        if (subscription != null && !subscription.isDisposed())
            compositeDisposable.add(subscription);
    }

    private void unDisposable() {
        if (null != compositeDisposable && !compositeDisposable.isDisposed()) {
            // clear disposes the tracked subscriptions while keeping the container open.
            compositeDisposable.clear();
        }
    }

    // implement the interface to associate the Presenter layer with the View
    public void attachView(V view) {
        // An earlier reference is replaced without being cleared.
        mvpView = new WeakReference<>(view);
    }

    public void detachView() {
        if (mvpView != null) {
            mvpView.clear();
            mvpView = null;
        }
        // Disposal happens whether or not a view had been attached.
        unDisposable();
    }

    public boolean isAttachView() {
        // Before attachView or after detachView this throws NullPointerException instead of
        // returning false.
        return mvpView.get() != null;
    }


    public V getMvpView() {
        try {
            // The NullPointerException from a null mvpView becomes null, making this the
            // null-tolerant way to reach the view.
            return mvpView.get();
        } catch (NullPointerException e) {
            return null;
        }
    }

    public void checkViewAttach() {
        if (!isAttachView()) {
            // Throws BaseMvpPresenter's exception type when the weak reference is empty.
            throw new BaseMvpPresenter.MvpViewNotAttachedException();
        }
    }

    public BaseAliBabaActivity getActivity() {
        V view = getMvpView();
        if (view != null) {
            // getSelfActivity's type parameter is inferred as BaseAliBabaActivity here, so no
            // explicit cast is written.
            return view.getSelfActivity();
        }
        return null;
    }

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
     * Goes through the view, not the activity, like the two showLoadingProgress overloads.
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

    public void showTipDialogCancelAndPositivePText(String title, String positive,View.OnClickListener onCancel, View.OnClickListener onPositive) {
        if (getActivity() != null) {
            getActivity().showTipDialogCancelAndPositivePText(title, positive, onCancel, onPositive);
        }
    }


    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("请求数据前请先调用 attachView(MvpView) 方法与View建立连接");
        }
    }
}
