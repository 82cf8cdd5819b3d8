package com.belvilix.wecsee.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.application.bean.LockUser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvilix.R;

import java.util.List;

/**
 * Lists the users stored in the lock. Each row shows the user name and a delete icon, whose click
 * reaches the screen through the item child click listener.
 */
public class LockUserAdapter extends BaseQuickAdapter<LockUser, BaseViewHolder> {

    public LockUserAdapter(@LayoutRes int layoutResId, @Nullable List<LockUser> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LockUser lockUser) {
        // A null item is skipped.
        if (lockUser != null) {
            baseViewHolder.setText(R.id.tv_user_name, lockUser.getName())
                    .addOnClickListener(R.id.iv_delete);
        }
    }
}
