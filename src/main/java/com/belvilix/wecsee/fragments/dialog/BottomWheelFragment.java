/*
 * Shows a bottom sheet holding a non-cyclic wheel of five fixed strings, "10" through "50", and
 * reports the chosen string through SettingCallBack when the submit button is pressed. The wheel's
 * selection listener writes into value, and setBatteryValue reads that field on submit just before
 * the sheet is dismissed. Cancel and the rootView view dismiss without calling back. The sheet
 * sits at the bottom of the screen at full width over a transparent background.
 */
package com.belvilix.wecsee.fragments.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.belvilix.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BottomWheelFragment extends DialogFragment implements View.OnClickListener {
    View mRootView;
    private Window mWindow;

    private CompositeDisposable compositeDisposable;
    private Dialog dialog;
    WheelView mWheelView;
    SettingCallBack mCallBack;
    /**
     * Written only by the wheel's selection listener; it stays null until that listener runs, and
     * that null is what a submit would pass to the callback.
     */
    private String value;
    private List<String> mOptionsItems;

    /**
     * Must be set before submit for a value to be delivered; without a callback, submit only
     * dismisses.
     */
    public void setCallBack(SettingCallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface SettingCallBack {
        void onSelectBack(String batteryValue);
    }

    public static BottomWheelFragment newInstance() {
        BottomWheelFragment dialogFragment = new BottomWheelFragment();
        Bundle args = new Bundle();
        // Attaches an empty argument Bundle; nothing in this class reads it.
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = inflater.inflate(R.layout.battery_wheel_layout, null);
        initView();
        return mRootView;
    }

    private void initView() {
        mWheelView = mRootView.findViewById(R.id.wheelview);
        mRootView.findViewById(R.id.btnCancel).setOnClickListener(this);
        mRootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        mRootView.findViewById(R.id.rootView).setOnClickListener(this);

        initWheelView();
    }

    private void initWheelView() {
        mWheelView.setCyclic(false);
        mOptionsItems = new ArrayList<>();
        mOptionsItems.add("10");
        mOptionsItems.add("20");
        mOptionsItems.add("30");
        mOptionsItems.add("40");
        mOptionsItems.add("50");
        //设置适配器
        mWheelView.setAdapter(new ArrayWheelAdapter(mOptionsItems));//设置显示数据
        mWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The wheel's index maps straight into mOptionsItems, so index 2 gives "30" and
                // index 4 gives "50".
                value = mOptionsItems.get(index);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow = getDialog().getWindow();
        // Same window setup as a bottom sheet: transparent background, bottom gravity and a width
        // equal to the screen's pixel width.
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        mWindow.setWindowAnimations(R.style.menu_animation);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        mWindow.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnSubmit:
                // The callback fires before dismiss, so the receiver gets the value while the
                // sheet is still showing.
                setBatteryValue();
                dismiss();
                break;
            case R.id.rootView:
                dismiss();
                break;
        }
    }

    private void setBatteryValue() {
        // With no callback registered, the selection is dropped silently.
        if (null != mCallBack) {
            mCallBack.onSelectBack(value);
        }
    }

    public void addSubscription(Disposable disposable) {
        // A disposed CompositeDisposable would dispose new additions at once, so a fresh one is
        // created; null or already-disposed handles are skipped.
        if (this.compositeDisposable == null || this.compositeDisposable.isDisposed()) {
            this.compositeDisposable = new CompositeDisposable();
        }
        if (disposable != null && !disposable.isDisposed()) {
            this.compositeDisposable.add(disposable);
        }
    }

    public void unDisposable() {
        // clear disposes the tracked subscriptions but leaves the container reusable.
        if (this.compositeDisposable != null && !this.compositeDisposable.isDisposed()) {
            this.compositeDisposable.clear();
        }
    }

}
