/*
 * Binds each EquipmentType to a cell showing its name, in Chinese or English, and its head image
 * loaded by Glide.
 */
package com.belvilix.wecsee.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvilix.R;
import com.belvilix.wecsee.utils.AppUtils;
import com.ralrilor.netlib.bean.equipment.EquipmentType;

import java.util.List;

public class DeviceTypeAdapter extends BaseQuickAdapter<EquipmentType, BaseViewHolder> {

    public DeviceTypeAdapter(int layoutResId, @Nullable List<EquipmentType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EquipmentType type) {
        if (type != null) {
            // Any app locale string containing "zh" selects the Chinese name. Every other locale
            // gets the English name.
            if (AppUtils.getAppLocaleLanguage().contains("zh")) {
                baseViewHolder.setText(R.id.item_name, type.getName());
            } else {
                baseViewHolder.setText(R.id.item_name, type.getEnName());
            }
            ImageView imageView = baseViewHolder.getView(R.id.item_head);
            // asBitmap decodes the head image as a still bitmap, so an animated source shows a
            // single frame. app_camra is shown while the image loads.
            Glide.with(mContext)
                    .asBitmap()
                    .load(type.getHead())
                    .centerCrop()
                    .placeholder(R.drawable.app_camra)
                    .into(imageView);
        }
    }
}
