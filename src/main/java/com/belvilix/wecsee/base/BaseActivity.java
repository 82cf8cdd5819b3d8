package com.belvilix.wecsee.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvilix.R;
import com.ralrilor.netlib.constant.HttpCode;
import com.belvilix.wecsee.common.dialog.DialogWhiteUtil;
import com.belvilix.wecsee.common.dialog.LoadingDialogUtil;
import com.belvilix.wecsee.utils.BackgroundThread;
import com.belvilix.wecsee.utils.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base for the app's screens: runs initParms, bindLayout, initView and doBusiness in that order,
 * binds ButterKnife, finds the common title bar (toolbar_common) and holds one loading dialog and
 * one tip dialog.
 */
public abstract class BaseActivity extends SupportActivity implements LogicService {
    /**
     * The simple name of the runtime subclass, not of BaseActivity.
     */
    protected final String TAG = getClass().getSimpleName();
    public android.content.Context mContext;
    public View mContextView;

    public Toolbar toolbar;
    public LinearLayout llLeft;
    public LinearLayout llRight;
    public ImageView ivBack;
    public ImageView ivRight;
    public TextView tvTitle;
    public TextView tvRight;

    protected ImmersionBar mImmersionBar;
    private Dialog dialogLoading;
    public Dialog dialog;
    private Unbinder unbinder;
    private CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initParms, so every hook below can use it.
        mContext = this;
        // initParms comes first, so initView can use what it read from the intent.
        initParms(getIntent().getExtras());
        onParmsRead();
        // Inflated without a parent. setContentView(View) then sizes it to match the window.
        mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(mContextView);
        // Bound after setContentView, so the views exist.
        unbinder = ButterKnife.bind(this);
        // Comes before initView, so setTooBarTitle and setBackHint work there.
        setToolBarUp();
        // Created once before initView and doBusiness, so both can show the loading dialog.
        dialogLoading = LoadingDialogUtil.createBigLoadingDialog(this, getString(R.string.loading));
        dialogLoading.setCancelable(true);
        // An outside touch never closes it. Back does unless showLoadingProgress says otherwise.
        dialogLoading.setCanceledOnTouchOutside(false);
        initView(mContextView);
        doBusiness(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending 30 s close, so it cannot run after the screen is gone.
        BackgroundThread.removeTask(autoDismissDialogRunnable);
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Requests are cancelled before super.onDestroy, while the views still exist.
        unDisposable();
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * Runs right after initParms, before the layout is made.
     */
    protected void onParmsRead() {
    }

    /**
     * Finds the title bar views of toolbar_common. A layout without a title bar leaves them null;
     * the back area finishes the screen after setbackClick.
     */
    public void setToolBarUp() {
        toolbar = findViewById(R.id.toolbar);
        llLeft = findViewById(R.id.ll_left_title);
        llRight = findViewById(R.id.ll_right_title);
        ivBack = findViewById(R.id.iv_back);
        ivRight = findViewById(R.id.iv_right);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        // Layouts without a title bar leave these null. Listeners are only set when found.
        if (llLeft != null) {
            llLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("clicked----->", "you clicked back");
                    // The screen's hook runs before the screen finishes.
                    setbackClick();
                    finish();
                }
            });
        }
        if (llRight != null) {
            llRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });
            // The right area is shown only once a screen asks for it with setRightHint(false).
            setRightHint(true);
        }
    }

    public void setTooBarTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * true hides the back area, false shows it.
     */
    public void setBackHint(boolean isGone) {
        // Needs a layout with the title bar: llLeft and ivBack are used without null checks.
        llLeft.setVisibility(isGone ? View.GONE : View.VISIBLE);
        ivBack.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    /**
     * true hides the right area, false shows it.
     */
    public void setRightHint(boolean isGone) {
        // Needs llRight and ivRight from the title bar. They are used without null checks.
        llRight.setVisibility(isGone ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    public void setRightBackGround(int drawable) {
        // -1 keeps the current image.
        if (drawable != -1) {
            // Needs ivRight from the title bar.
            ivRight.setImageResource(drawable);
        }
    }

    /**
     * Colours the status bar with the given colour resource.
     */
    public void setToolbarColor(int color) {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(color).statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * Called on a right-area tap. Screens override it.
     */
    public void onRightClick() {

    }

    /**
     * Called on a back-area tap, just before finish.
     */
    public void setbackClick() {

    }

    /**
     * Starts clz with no extras.
     */
    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 隐藏虚拟按键, 全屏
     */
    public void hideBottomUIMenu() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Places the window at the given gravity across the full width, as for a bottom sheet.
     */
    public void setWindGravity(int gravity) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Stops double taps: the view is disabled for one second after a click.
     */
    public void setConcurrenceClick(final View view) {
        // Each call posts its own re-enable after 1000 ms.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }

    public void setVisible(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setGone(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * A clickable button gets the filled style with white text, a disabled one the outlined style.
     */
    public void setClickable(boolean clickable, TextView button) {
        button.setClickable(clickable);
        button.setBackgroundResource(clickable ? R.drawable.btn_login_shape : R.drawable.btn_login_shape_normal);
        button.setTextColor(clickable ? Color.WHITE : ContextCompat.getColor(this, R.color.main_color));
    }

    /**
     * Passwords are 6 to 20 characters: the field takes no more than 20.
     */
    public void setPasswordExceed(EditText editText) {
        // setFilters replaces any filters the field had before.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    public void addSubscription(Disposable disposable) {
        // A disposed CompositeDisposable refuses new items, so a fresh one replaces it.
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            // Also creates the container on first use.
            compositeDisposable = new CompositeDisposable();
        }
        // Null or already disposed items are not kept.
        if (disposable != null && !disposable.isDisposed()) {
            compositeDisposable.add(disposable);
        }
    }

    public void unDisposable() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            // clear() disposes every item but leaves the container usable for later
            // addSubscription calls, unlike dispose().
            compositeDisposable.clear();
        }
    }

    /**
     * Closes the loading dialog 30 s after it was shown when nobody else does.
     */
    private Runnable autoDismissDialogRunnable = new Runnable() {
        @Override
        public void run() {
            closeLoadDialog();
        }
    };

    public void showLoadingProgress(String msg) {
        showLoadingProgress(msg, true);
    }

    /**
     * Shows the loading dialog with msg (an empty msg keeps the current text); isCancel lets the
     * back key close it.
     */
    public void showLoadingProgress(final String msg, final boolean isCancel) {
        // dialogLoading is null until onCreate makes it.
        if (isFinishing() || dialogLoading == null) {
            return;
        }
        // runOnUiThread lets callers on any thread use this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView message = dialogLoading.findViewById(R.id.tv_message);
                if (message != null && !TextUtils.isEmpty(msg)) {
                    message.setText(msg);
                }
                dialogLoading.setCancelable(isCancel);
                // Checked again on the UI thread, since the screen may have started finishing in
                // between.
                if (!isFinishing() && !dialogLoading.isShowing()) {
                    dialogLoading.show();
                    // Posted only when the dialog newly shows. A second call while it shows does
                    // not restart the 30000 ms.
                    BackgroundThread.postDelayed(autoDismissDialogRunnable, 30 * 1000);
                }
            }
        });
    }

    public void closeLoadDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each show starts a fresh 30 s timer after this.
                BackgroundThread.removeTask(autoDismissDialogRunnable);
                if (dialogLoading != null && dialogLoading.isShowing()) {
                    dialogLoading.dismiss();
                }
            }
        });
    }

    /**
     * 关闭除Loading框以外所有的框
     */
    public void dismissDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    // Nulled, so a later dismissDialog or showWhiteDialog finds no stale dialog.
                    dialog = null;
                }
            }
        });
    }

    public void showTipDialog(String content) {
        showTipDialog(content, null);
    }

    public void showTipDialog(String content, View.OnClickListener pClickListener) {
        showWhiteDialog(content, null, getString(R.string.sure), null, pClickListener, false);
    }

    public void showTipDialogCancelAndPositive(String content, View.OnClickListener pClickListener) {
        showWhiteDialog(content, getString(R.string.cancel), getString(R.string.sure), null, pClickListener, false);
    }

    /**
     * Like showTipDialogCancelAndPositive, but back or a touch outside also closes it.
     */
    public void showTipDialogCancelORPositive(String content, View.OnClickListener pClickListener) {
        showWhiteDialog(content, getString(R.string.cancel), getString(R.string.sure), null, pClickListener, true);
    }

    public void showTipDialogCancelAndPositivePText(String content, String positive, View.OnClickListener onCancel, View.OnClickListener onPositive) {
        showWhiteDialog(content, getString(R.string.cancel), positive, onCancel, onPositive, false);
    }

    /**
     * Only one tip at a time: the loading dialog and an earlier tip are closed first. Unless
     * cancelable, the user has to press a button; back and outside touches do nothing.
     */
    private void showWhiteDialog(final String content, final String cancel, final String positive,
                                 final View.OnClickListener onCancel, final View.OnClickListener onPositive,
                                 final boolean cancelable) {
        // A finishing or destroyed screen shows no tip.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Already on the UI thread, so runOnUiThread runs the close at once, before the
                // tip shows.
                closeLoadDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = DialogWhiteUtil.createDialogWhiteNote(BaseActivity.this, getString(R.string.tips),
                        content, cancel, positive, onCancel, onPositive);
                // cancelable is set on each new dialog, since the previous one is thrown away.
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(cancelable);
                dialog.show();
            }
        });
    }

    public void showToast(String msg) {
        // Toasts are dropped once the screen is finishing.
        if (!isFinishing() && !isDestroyed()) {
            ToastUtils.showToast(this, msg);
        }
    }

    // What the MVP views (BaseMvpView, IBaseView) ask of a screen.
    public void showLoading(Object msg) {
        // A dialog shown this way can be closed with back.
        showLoadingTime(msg, true);
    }

    /**
     * A String is shown as is, an Integer is a string resource id, anything else shows the
     * loading text.
     */
    public void showLoadingTime(Object msg, boolean isCancel) {
        String tip;
        if (msg instanceof String) {
            tip = msg.toString();
        } else if (msg instanceof Integer) {
            // An id that is not a string resource makes getString throw.
            tip = getString((Integer) msg);
        } else {
            // A null msg also shows the loading text.
            tip = getString(R.string.loading);
        }
        showLoadingProgress(tip, isCancel);
    }

    public void dismissLoading() {
        closeLoadDialog();
    }

    /**
     * A String is shown as is, an Integer is a string resource id; other types show nothing.
     */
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
    public void showTipDiagle(Object msg) {
        if (msg instanceof String) {
            showTipDialog(msg.toString());
        } else if (msg instanceof Integer) {
            // An unknown code shows whatever getCodeString returns for it.
            showTipDialog(HttpCode.getInstance(this).getCodeString((Integer) msg));
        }
    }
}
