/*
 * Renders one row per DeviceRecord. The row holds the record's time, formatted with
 * DateUtils.converNew300SdcardTime, a description and colour chosen by record type, and a play
 * icon tinted by whether that record is playing. Lock and message records are described through
 * getLockType and getMsgType, which map numeric codes to string resources and fall back to
 * "unknown". A host can pass an OnClickItem and the activity through the four-argument
 * constructor, and can set the static playIndex through setPlayIndex.
 */
package com.belvilix.wecsee.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.application.bean.DeviceRecord;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvilix.R;
import com.belvilix.wecsee.activities.notify.DeviceRecordActivity;
import com.belvilix.wecsee.utils.DateUtils;
import com.belvilix.wecsee.utils.ImageViewUtiles;

import java.util.List;

public class DeviceRecordSimpleAdapter extends BaseQuickAdapter<DeviceRecord, BaseViewHolder> {

    /**
     * Stays null when the two-argument constructor is used.
     */
    private OnClickItem onClickItem = null;
    /**
     * This field is static, so the value is shared by every instance of the adapter.
     */
    private static int playIndex = -1;
    private ImageView imageView;

    public DeviceRecordSimpleAdapter(@LayoutRes int layoutResId, @Nullable List<DeviceRecord> data) {
        super(layoutResId, data);
    }

    private DeviceRecord deviceRecordBean;
    /**
     * Set only by the four-argument constructor, and null otherwise.
     */
    private DeviceRecordActivity deviceRecordActivity;

    public DeviceRecordSimpleAdapter(@LayoutRes int layoutResId, @Nullable List<DeviceRecord> data, OnClickItem onClickItem, DeviceRecordActivity deviceRecordActivity) {
        super(layoutResId, data);
        this.onClickItem = onClickItem;
        this.deviceRecordActivity = deviceRecordActivity;
    }

    public static void setPlayIndex(int playIndex) {
        DeviceRecordSimpleAdapter.playIndex = playIndex;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final DeviceRecord bean) {
        if (null != bean) {
            // Type 4 is a lock record, described by getLockType and coloured blue. Type 3 is
            // described by getMsgType and coloured yellow. Type 2 is a tamper record, also yellow.
            // Type 1 is an infrared record, coloured red. Each branch sets the time colour and
            // tints the matching icon with the same colour.
            if (bean.getType() == 4) {
                baseViewHolder.setText(R.id.tv_time, DateUtils.converNew300SdcardTime(bean.getDateTime()));
                baseViewHolder.setText(R.id.tv_info, getLockType(bean.getLockType()));
                baseViewHolder.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.blue));
                ImageView imageView = baseViewHolder.getView(R.id.iv_type);
                ImageViewUtiles.setImageTint(mContext, R.drawable.message_blue, imageView, R.color.blue);
            } else if (bean.getType() == 3) {
                baseViewHolder.setText(R.id.tv_time, DateUtils.converNew300SdcardTime(bean.getDateTime()));
                baseViewHolder.setText(R.id.tv_info, getMsgType(bean.getMsgType()));
                baseViewHolder.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.yellow));
                ImageView imageView = baseViewHolder.getView(R.id.iv_type);
                ImageViewUtiles.setImageTint(mContext, R.drawable.message_yellow, imageView, R.color.yellow);
            } else if (bean.getType() == 2) {
                baseViewHolder.setText(R.id.tv_time, DateUtils.converNew300SdcardTime(bean.getDateTime()));
                baseViewHolder.setText(R.id.tv_info, mContext.getString(R.string.tamper_record));
                baseViewHolder.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.yellow));
                ImageView imageView = baseViewHolder.getView(R.id.iv_type);
                ImageViewUtiles.setImageTint(mContext, R.drawable.message_yellow, imageView, R.color.yellow);
            } else if (bean.getType() == 1) {
                baseViewHolder.setText(R.id.tv_time, DateUtils.converNew300SdcardTime(bean.getDateTime()));
                baseViewHolder.setText(R.id.tv_info, mContext.getString(R.string.infrared_record));
                baseViewHolder.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.low_red));
                ImageView imageView = baseViewHolder.getView(R.id.iv_type);
                ImageViewUtiles.setImageTint(mContext, R.drawable.message_red, imageView, R.color.low_red);
            } else if (bean.getType() == 14) {
                baseViewHolder.setText(R.id.tv_time, DateUtils.converNew300SdcardTime(bean.getDateTime()));
                baseViewHolder.setText(R.id.tv_info, mContext.getString(R.string.cry_record));
                baseViewHolder.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.baby_yellow));
                ImageView imageView = baseViewHolder.getView(R.id.iv_type);
                imageView.setImageResource(R.drawable.baby_msg);
            } else {
                baseViewHolder.setText(R.id.tv_time, DateUtils.converNew300SdcardTime(bean.getDateTime()));
                baseViewHolder.setText(R.id.tv_info, mContext.getString(R.string.doorbell_record));
                baseViewHolder.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.colorAccent));
                ImageView imageView = baseViewHolder.getView(R.id.iv_type);
                ImageViewUtiles.setImageTint(mContext, R.drawable.message_green, imageView, R.color.colorAccent);
            }

            // This local shadows the field of the same name. Both playing states set the icon
            // explicitly, so a recycled row does not keep the red "playing" tint.
            ImageView imageView = baseViewHolder.getView(R.id.iv_msg);
            if (bean.getPlaying()) {
                ImageViewUtiles.setImageTint(mContext, R.drawable.video_play_pressed, imageView, android.R.color.holo_red_dark);
            } else {
                ImageViewUtiles.setImageTint(mContext, R.drawable.video_play_normal, imageView, R.color.colorAccent);
            }
        }
    }

    /**
     * Codes 1 to 3 map to their message strings, and anything else reads as unknown. For example,
     * 2 gives violent_destruct and 7 gives unknown.
     */
    private String getMsgType(int type) {
        String msgType;
        switch (type) {
            case 1:
                msgType = mContext.getResources().getString(R.string.illegally_unlock);
                break;
            case 2:
                msgType = mContext.getResources().getString(R.string.violent_destruct);
                break;
            case 3:
                msgType = mContext.getResources().getString(R.string.doorbell);
                break;
            default:
                msgType = mContext.getResources().getString(R.string.unknown);
        }
        return msgType;
    }

    /**
     * Codes 1, 2, 3, 5, 6, 8 and 10 have their own unlock strings. Gaps such as 4, 7 and 9, and
     * any other value, fall to unknown. For example, 8 gives lock_remote_unlock.
     */
    private String getLockType(int type) {
        String msgType;
        switch (type) {
            case 1:
                msgType = mContext.getResources().getString(R.string.lock_password_unlock);
                break;
            case 2:
                msgType = mContext.getResources().getString(R.string.lock_fingerprint_unlock);
                break;
            case 3:
                msgType = mContext.getResources().getString(R.string.lock_card_unlock);
                break;
            case 5:
                msgType = mContext.getResources().getString(R.string.lock_anti_hijack_password_unlock);
                break;
            case 6:
                msgType = mContext.getResources().getString(R.string.lock_anti_hijack_fingerprint_unlock);
                break;
            case 8:
                msgType = mContext.getResources().getString(R.string.lock_remote_unlock);
                break;
            case 10:
                msgType = mContext.getResources().getString(R.string.lock_mechanical_unlock);
                break;
            default:
                msgType = mContext.getResources().getString(R.string.unknown);
        }
        return msgType;
    }

    /**
     * Callback contract for the host screen, supplied through the four-argument constructor.
     * setOnClickItem receives a position and a view, and stopPlay takes no arguments.
     */
    public interface OnClickItem {
        void setOnClickItem(int position, View view);

        void stopPlay();
    }
}
