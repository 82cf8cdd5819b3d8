package com.belvilix.wecsee.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvilix.R;
import com.belvilix.wecsee.bean.ShareUserBean;

import java.util.List;

/**
 * Lists share messages: who and when, with a right-hand action whose click reaches the screen
 * through the item child click listener.
 */
public class ShareMsgAdapter extends BaseQuickAdapter<ShareUserBean, BaseViewHolder> {

    public ShareMsgAdapter(@LayoutRes int layoutResId, @Nullable List<ShareUserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShareUserBean bean) {
        // A null item is skipped.
        if (bean != null) {
            // user_name and date_time are shown as given, with no formatting.
            baseViewHolder.setText(R.id.tv_user_name, bean.user_name)
                    .setText(R.id.tv_time, bean.date_time)
                    .addOnClickListener(R.id.tv_right);
        }
    }
}
