/*
 * Binds each DeviceInfo to a row in the device list, setting the title, the child click targets, a
 * share badge, an infrared lock toggle, replay and progress views, a connection icon and a preview
 * photo. The photo comes from one of two places. When the home-page default image setting is on,
 * every row shows the same configured image. Otherwise each bind requests an image for the
 * device's serial through RequestManager3.getFirst and loads the returned URL with Glide. The
 * serial is stored as a tag on the photo view before the request, so the callback can check that
 * the row still shows the same device. The isLoading flag is only stored and exposed here, for
 * callers to read and set.
 */
package com.belvilix.wecsee.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.application.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.utils.AppUtils;
import com.belvilix.wecsee.utils.DeviceHelperUtils;
import com.belvilix.wecsee.utils.FileSdcardHelper;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

    private List<DeviceInfo> mInfoList = new ArrayList<>();

    private boolean isLoading = true;

    private FileSdcardHelper sdFileHelper = null;
    private final String indexImageFileName = "ZCN79DDDHIHYYIA.jpg";

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * Reads the serial stored under the R.id.iv_photo key and compares it with sn. Returns false
     * once a recycled row has been rebound to another device. TextUtils.equals also counts two
     * nulls as equal.
     */
    private static boolean isBoundTo(ImageView view, String sn) {
        return TextUtils.equals((CharSequence) view.getTag(R.id.iv_photo), sn);
    }

    public DeviceAdapter(int layoutResId, List<DeviceInfo> data) {
        super(layoutResId, data);
        sdFileHelper = new FileSdcardHelper();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final DeviceInfo info) {
        if (info != null) {
            String sn = info.getName();
            // The title falls back to the serial when the name is empty. The quiet-hour icon is
            // visible only while getProcessQuietHourModel() is true. Each addOnClickListener id is
            // reported through the adapter's item-child click listener, not the row click.
            baseViewHolder.setText(R.id.tv_device, TextUtils.isEmpty(sn) ? info.getSn() : sn)
                    .setGone(R.id.iv_quiet, AccountConfig.getProcessQuietHourModel())
                    .addOnClickListener(R.id.atv_record)
                    .addOnClickListener(R.id.atv_setting)
                    .addOnClickListener(R.id.atv_playback)
                    .addOnClickListener(R.id.atv_share)
                    .addOnClickListener(R.id.tv_infrared)
                    .addOnClickListener(R.id.txt_delete)
                    .addOnClickListener(R.id.iv_photo);

            // Devices with own == 1 get no share badge. Otherwise the badge is shown, and its
            // image is chosen by whether the app locale string contains "zh".
            if (info.getOwn() == 1) {
                baseViewHolder.setVisible(R.id.iv_share, false);
            } else {
                if (AppUtils.getAppLocaleLanguage().contains("zh")) {
                    baseViewHolder.setVisible(R.id.iv_share, true)
                            .setImageResource(R.id.iv_share, R.drawable.index_share_cn);
                } else {
                    baseViewHolder.setVisible(R.id.iv_share, true)
                            .setImageResource(R.id.iv_share, R.drawable.index_share_en);
                }
            }

            // The infrared toggle is considered only when pir is not -1 and the firmware is not
            // the new version. pir 3 shows the lock image, and any other value shows open_lock.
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

            // The battery layout is hidden on every bind, whatever the device reports.
            baseViewHolder.getView(R.id.battery_layout).setVisibility(View.GONE);

            View rePlay = baseViewHolder.getView(R.id.rePlay);
            View aTxtPlayback = baseViewHolder.getView(R.id.atv_playback);
            final View progressBar = baseViewHolder.getView(R.id.progress_bar_video);
            View rootView = baseViewHolder.getView(R.id.item_rootview);
            ImageView connectStatus = baseViewHolder.getView(R.id.connect_status);

            // 新版版本
            if (DeviceHelperUtils.isNewFirmwareVersion(info.getSn())) {
                rePlay.setVisibility(View.GONE);
                aTxtPlayback.setVisibility(View.GONE);
                baseViewHolder.getView(R.id.tv_infrared).setVisibility(View.GONE);
            } else {
                rePlay.setVisibility(View.VISIBLE);
                aTxtPlayback.setVisibility(View.GONE);
                baseViewHolder.getView(R.id.tv_infrared).setVisibility(View.GONE);
            }

            // The spinner is visible only when GlobalApp.isFirst is true, connectstatus is empty
            // and the firmware is not new, and in that case replay is hidden as well. Every other
            // path hides it explicitly, so a recycled row cannot keep a spinner from an earlier
            // device.
            if (GlobalApp.isFirst) {
                if (TextUtils.isEmpty(info.connectstatus)) {
                    rePlay.setVisibility(View.GONE);
                    // 新版本
                    if (DeviceHelperUtils.isNewFirmwareVersion(info.getSn())) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                progressBar.setVisibility(View.GONE);
            }

            // Only the exact string "0" selects the highlighted icon. Null and any other value get
            // the normal icon, and calling equals on the literal means a null field cannot throw.
            if ("0".equals(info.connecting)) {
                connectStatus.setImageResource(R.drawable.icon_equipment_sel);
            } else {
                connectStatus.setImageResource(R.drawable.icon_equipment_nor);
            }

            final ImageView photoView = baseViewHolder.getView(R.id.iv_photo);
            // This tag must be set before the request is issued, because both callbacks compare
            // against it.
            photoView.setTag(R.id.iv_photo, info.getSn());

            // In this mode the photo is not requested per device. The early return skips the
            // network call entirely.
            if (AccountConfig.getDefeaultImageHomePage()) {
                try {
                    String iamgePath = AccountConfig.getDefeaultImageHomePath();
                    ImageView imageView = baseViewHolder.getView(R.id.iv_photo);
                    // Clears the drawable the recycled view still holds, so an old device's photo
                    // is not visible while Glide loads.
                    imageView.setImageDrawable(null);

                    if (!TextUtils.isEmpty(iamgePath)) {
                        Glide.with(mContext).load(iamgePath)
                                .centerCrop()
                                .placeholder(R.drawable.default_center)
                                .into(imageView);
                    } else {
                        baseViewHolder.setImageResource(R.id.iv_photo, R.drawable.default_center);
                    }
                } catch (Exception e) {
                    baseViewHolder.setImageResource(R.id.iv_photo, R.drawable.default_center);
                }
                return;
            }

            // One request is issued per bind, so scrolling re-requests images. The callback writes
            // into the holder it captured only while that row is still bound to this device.
            RequestManager3.getInstance().getFirst(info.getSn(), new HttpResponseListener() {
                @Override
                public void onResponseSuccess(int what, Object result) {
                    if (!isBoundTo(photoView, info.getSn())) {
                        return;
                    }
                    // Only what == 200 is parsed. The data object is serialized back to JSON and
                    // its "content" string is used as the image URL. A failed cast or parse falls
                    // back to the placeholder. Glide is given the application context, so the load
                    // is tied to the application's lifecycle rather than the screen's.
                    if (what == 200) {
                        try {
                            String jsonObjectString = JSON.toJSONString(((BaseObtainObjBean) result).getData());
                            String imageUrl = JSON.parseObject(jsonObjectString).getString("content");
                            Glide.with(GlobalApp.getAppContext()).load(imageUrl)
                                    .dontAnimate()
                                    .placeholder(R.drawable.default_center)
                                    .into((ImageView) baseViewHolder.getView(R.id.iv_photo));
                        } catch (Exception e) {
                            baseViewHolder.setImageResource(R.id.iv_photo, R.drawable.default_center);
                        }
                    } else {
                        baseViewHolder.setImageResource(R.id.iv_photo, R.drawable.default_center);
                    }
                }

                @Override
                public void onResponseError(Throwable e) {
                    // Errors for a row that has since been rebound are ignored, the same as on
                    // success.
                    if (!isBoundTo(photoView, info.getSn())) {
                        return;
                    }
                    baseViewHolder.setImageResource(R.id.iv_photo, R.drawable.default_center);
                }
            });
        }
    }
}
