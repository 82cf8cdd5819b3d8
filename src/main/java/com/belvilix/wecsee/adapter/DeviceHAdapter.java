/*
 * Binds each DeviceInfo to a row showing the device title, an infrared lock toggle and a strip of
 * indicator dots in ll_point. The dot whose index holds this device's serial is highlighted. Each
 * bind re-reads getData() into mInfoList, so the dots follow the current list size. The size
 * branches address children 0 through 4 directly, so ll_point must have at least five children.
 */
package com.belvilix.wecsee.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.application.utils.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvilix.R;
import com.belvilix.wecsee.utils.DeviceHelperUtils;
import com.belvilix.wecsee.utils.FileSdcardHelper;
import com.ralrilor.netlib.bean.account.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceHAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

    private List<DeviceInfo> mInfoList = new ArrayList<>();
    private FileSdcardHelper sdFileHelper = null;
    private final String indexImageFileName = "ZCN79DDDHIHYYIA.jpg";

    public DeviceHAdapter(int layoutResId, List<DeviceInfo> data) {
        super(layoutResId, data);
        sdFileHelper = new FileSdcardHelper();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final DeviceInfo info) {
        if (info != null) {
            String sn = info.getName();
            // A device with no name is titled by its serial.
            if (TextUtils.isEmpty(sn)) {
                sn = info.getSn();
            }

            // Logs the size left by the previous bind, because mInfoList is refreshed only on the
            // next lines.
            LogUtil.i("mHInfoList:" + mInfoList.size());
            LinearLayout mPoint = baseViewHolder.getView(R.id.ll_point);
            // Re-read on every bind so the dot count matches the data as it is now, not as it was
            // at construction.
            mInfoList = this.getData();
            if (mInfoList.size() > 0) {
                // With a single device only the first dot is highlighted and dots 1 to 4 are
                // hidden. No serial match is needed here.
                if (mInfoList.size() == 1) {
                    mPoint.getChildAt(0).setBackgroundResource(R.drawable.shape_point);
                    (mPoint.getChildAt(1)).setVisibility(View.GONE);
                    (mPoint.getChildAt(2)).setVisibility(View.GONE);
                    (mPoint.getChildAt(3)).setVisibility(View.GONE);
                    (mPoint.getChildAt(4)).setVisibility(View.GONE);

                } else if (mInfoList.size() == 2) {
                    (mPoint.getChildAt(0)).setVisibility(View.VISIBLE);
                    (mPoint.getChildAt(1)).setVisibility(View.VISIBLE);
                    (mPoint.getChildAt(2)).setVisibility(View.GONE);
                    (mPoint.getChildAt(3)).setVisibility(View.GONE);
                    (mPoint.getChildAt(4)).setVisibility(View.GONE);
                    // For two to four devices, the first n dots are shown and the rest hidden. The
                    // loop highlights every dot whose item has the same serial as this row. For
                    // example, with three devices, binding the second one marks dot 1 with
                    // shape_point and dots 0 and 2 with shape_none_point.
                    int count = mInfoList.size();
                    for (int i = 0; i < count; i++) {
                        if (info.getSn().equals(mInfoList.get(i).getSn())) {
                            mPoint.getChildAt(i).setBackgroundResource(R.drawable.shape_point);
                        } else {
                            mPoint.getChildAt(i).setBackgroundResource(R.drawable.shape_none_point);
                        }
                    }
                } else if (mInfoList.size() == 3) {
                    (mPoint.getChildAt(0)).setVisibility(View.VISIBLE);
                    (mPoint.getChildAt(1)).setVisibility(View.VISIBLE);
                    (mPoint.getChildAt(2)).setVisibility(View.VISIBLE);
                    (mPoint.getChildAt(3)).setVisibility(View.GONE);
                    (mPoint.getChildAt(4)).setVisibility(View.GONE);
                    int count = mInfoList.size();
                    for (int i = 0; i < count; i++) {
                        if (info.getSn().equals(mInfoList.get(i).getSn())) {
                            mPoint.getChildAt(i).setBackgroundResource(R.drawable.shape_point);
                        } else {
                            mPoint.getChildAt(i).setBackgroundResource(R.drawable.shape_none_point);
                        }
                    }
                } else if (mInfoList.size() == 4) {
                    (mPoint.getChildAt(0)).setVisibility(View.VISIBLE);
                    (mPoint.getChildAt(1)).setVisibility(View.VISIBLE);
                    (mPoint.getChildAt(2)).setVisibility(View.VISIBLE);
                    (mPoint.getChildAt(3)).setVisibility(View.VISIBLE);
                    (mPoint.getChildAt(4)).setVisibility(View.GONE);
                    int count = mInfoList.size();
                    for (int i = 0; i < count; i++) {
                        if (info.getSn().equals(mInfoList.get(i).getSn())) {
                            mPoint.getChildAt(i).setBackgroundResource(R.drawable.shape_point);
                        } else {
                            mPoint.getChildAt(i).setBackgroundResource(R.drawable.shape_none_point);
                        }
                    }
                } else {
                    // With five or more devices, the count is capped at the number of dots. For
                    // example, with seven devices and five dots, only indices 0 to 4 are checked,
                    // so binding the device at index 6 highlights none. This branch sets only
                    // backgrounds, so visibility stays as the holder's last bind left it.
                    int count = Math.min(mInfoList.size(), mPoint.getChildCount());
                    for (int i = 0; i < count; i++) {
                        if (info.getSn().equals(mInfoList.get(i).getSn())) {
                            mPoint.getChildAt(i).setBackgroundResource(R.drawable.shape_point);
                        } else {
                            mPoint.getChildAt(i).setBackgroundResource(R.drawable.shape_none_point);
                        }
                    }
                }
            }

            // Only the infrared toggle and the photo report child clicks in this row.
            baseViewHolder.setText(R.id.tv_device, sn)
                    .addOnClickListener(R.id.tv_infrared)
                    .addOnClickListener(R.id.iv_photo);

            // The same rule as the device list: the toggle is shown only when pir is not -1 and
            // the firmware is not new, and pir 3 selects the lock image.
            if (-1 != info.pir && !DeviceHelperUtils.isNewFirmwareVersion(info.getSn())) {
                LogUtil.i("pir2:" + info.pir);
                baseViewHolder.setVisible(R.id.tv_infrared, true);
                if (3 == info.pir) {
                    baseViewHolder.setImageResource(R.id.tv_infrared, R.drawable.lock);
                } else {
                    baseViewHolder.setImageResource(R.id.tv_infrared, R.drawable.open_lock);
                }
            } else {
                LogUtil.i("pir1:" + info.pir);
                baseViewHolder.setVisible(R.id.tv_infrared, false);
            }

            // setGone with false hides the battery text. The battery layout is hidden as well, on
            // every bind.
            baseViewHolder.setGone(R.id.tv_battery, false);

            baseViewHolder.getView(R.id.battery_layout).setVisibility(View.GONE);
        }
    }
}
