package com.belvilix.wecsee.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvilix.R;
import com.belvilix.wecsee.utils.ImageViewUtiles;
import com.ralrilor.netlib.bean.equipment.MsgBean;

import java.util.List;

/**
 * Lists cloud messages: the snapshot in content, a label and icon from the message type, and the
 * time. devType is the device type of the list ("" when it mixes devices); it only changes the
 * label of record messages, which read as call records on types "10" and "11".
 */
public class MsgNewAdapter extends BaseQuickAdapter<MsgBean, BaseViewHolder> {

    /**
     * Compared only against "10" and "11". A null value reads as a doorbell device.
     */
    private String devType;

    public MsgNewAdapter(@LayoutRes int layoutResId, @Nullable List<MsgBean> data, String devType) {
        super(layoutResId, data);
        this.devType = devType;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MsgBean bean) {
        if (bean == null) {
            return;
        }
        baseViewHolder.setText(R.id.tv_time, bean.getTimeStr());
        ImageView typeView = baseViewHolder.getView(R.id.iv_type);
        // The codes are the ones MsgInfoActivity sorts into tabs: 50 record, 57 infrared,
        // 58 tamper, 51 unlock, 52 illegal unlock, 53 baby cry.
        switch (String.valueOf(bean.getMsgType())) {
            case "50":
                // Any devType other than "10" or "11", including "" for mixed lists, gives the
                // doorbell label.
                baseViewHolder.setText(R.id.tv_info, mContext.getString("10".equals(devType) || "11".equals(devType)
                        ? R.string.call_record : R.string.doorbell_record));
                ImageViewUtiles.setImageTint(mContext, R.drawable.message_green, typeView, R.color.colorAccent);
                break;
            case "57":
                baseViewHolder.setText(R.id.tv_info, mContext.getString(R.string.infrared_record));
                ImageViewUtiles.setImageTint(mContext, R.drawable.message_red, typeView, R.color.low_red);
                break;
            case "58":
                baseViewHolder.setText(R.id.tv_info, mContext.getString(R.string.tamper_record));
                ImageViewUtiles.setImageTint(mContext, R.drawable.message_yellow, typeView, R.color.yellow);
                break;
            case "51":
                baseViewHolder.setText(R.id.tv_info, mContext.getString(R.string.un_lock_recourd));
                ImageViewUtiles.setImageTint(mContext, R.drawable.message_blue, typeView, R.color.blue);
                break;
            case "52":
                baseViewHolder.setText(R.id.tv_info, mContext.getString(R.string.illegally_unlock));
                ImageViewUtiles.setImageTint(mContext, R.drawable.message_red, typeView, R.color.low_red);
                break;
            case "53":
                baseViewHolder.setText(R.id.tv_info, mContext.getString(R.string.cry_record));
                // Baby cry uses its own drawable and sets no tint.
                typeView.setImageResource(R.drawable.baby_msg);
                break;
            default:
                // Unknown codes get the unknown label with the green record icon.
                baseViewHolder.setText(R.id.tv_info, mContext.getString(R.string.unknown));
                ImageViewUtiles.setImageTint(mContext, R.drawable.message_green, typeView, R.color.colorAccent);
                break;
        }
        // Rows are recycled. Glide replaces the previous row's image, with the placeholder shown
        // until the snapshot loads.
        Glide.with(mContext).load(bean.getContent())
                .placeholder(R.drawable.default_center)
                .into((ImageView) baseViewHolder.getView(R.id.iv_msg));
    }
}
