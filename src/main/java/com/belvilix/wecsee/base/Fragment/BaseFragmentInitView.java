/*
 * Lighter base fragment with only title-bar wiring and a guarded toast, without the lifecycle
 * handling of BaseFragment. Subclasses call setToolBarUp with their inflated view before the other
 * title-bar setters, since those dereference the fields it fills.
 */
package com.belvilix.wecsee.base.Fragment;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilix.R;
import com.belvilix.wecsee.utils.ToastUtils;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseFragmentInitView extends SupportFragment {
    public LinearLayout llLeft;
    public LinearLayout llRight;
    public TextView tvTitle;
    public ImageView ivBack;
    public ImageView ivRight;
    public View mRootView;
    public Context mContext;

    protected Activity mActivity;


    /**
     * Same lookups and listeners as BaseFragment.setToolBarUp, except that the left area also
     * finishes the host activity.
     */
    public void setToolBarUp(View view) {

        llLeft = view.findViewById(R.id.ll_left_title);
        llRight = view.findViewById(R.id.ll_right_title);
        tvTitle = view.findViewById(R.id.tv_title);
        ivBack = view.findViewById(R.id.iv_back);
        ivRight = view.findViewById(R.id.iv_right);
        llRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("clicked----->", "you clicked back");
                setbackClick();
                // finish() runs after setbackClick returns, so an override can react to the back
                // press but cannot stop the screen from closing.
                getActivity().finish();
            }
        });


    }

    /**
     * true hides the left container and its icon with GONE; false makes both visible again.
     */
    public void setBackHint(boolean isGone) {
        if (isGone) {
            llLeft.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
        } else {
            llLeft.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.VISIBLE);
        }
    }

    public void setRightHint(boolean isGone) {
        if (isGone) {
            llRight.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
        } else {
            llRight.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);
        }
    }

    public void setTooBarTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Empty hooks called by the title-bar listeners; subclasses override them to react.
     */
    public void onRightClick() {

    }

    public void setbackClick() {

    }

    public void showToast(final String msg) {
        // Uses getActivity() rather than a cached field, so the check reflects whether the
        // fragment is attached right now.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            ToastUtils.showToast(getActivity(), msg);
        }
    }
}
