package com.belvilix.wecsee.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvilix.R;
import com.ralrilor.netlib.bean.equipment.Owner;

import java.util.List;

/**
 * Lists the accounts a device is shared with, one account name per row.
 */
public class ShareUserAdapter extends BaseQuickAdapter<Owner, BaseViewHolder> {

    public ShareUserAdapter(@LayoutRes int layoutResId, @Nullable List<Owner> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Owner owner) {
        if (owner != null) {
            // A null owner is skipped. Only the account name of Owner is shown.
            baseViewHolder.setText(R.id.tv_user_name, owner.getAccount());
        }
    }
}
