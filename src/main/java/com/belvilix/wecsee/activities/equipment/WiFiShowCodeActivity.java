/*
 * Shows a QR code carrying the Wi-Fi name, password, time zone and server addresses, then polls
 * the server until the account's device list grows, which counts as a successful bind. initParms
 * reads the intent extras and derives shortTimeZone. doBusiness loads the locally stored device
 * list, builds the QR payload with doOnGetJson and renders it in a small image and a screen-wide
 * one. It then plays the voice prompt and starts the listeners and the polling. When a poll finds
 * more devices than were stored locally, the success checkbox is ticked, which enables the next
 * button leading to WiFiCodeConnectActivity.
 */
package com.belvilix.wecsee.activities.equipment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.base.BaseActivity;
import com.belvilix.wecsee.fragments.DeviceFragment;
import com.belvilix.wecsee.utils.AppUtils;
import com.belvilix.wecsee.utils.Base64Utiles;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.belvilix.wecsee.utils.SystemUtils;
import com.belvilix.wecsee.utils.db.UserBindEquipmentDBUtils;
import com.belvilix.wecsee.utils.qr.QrCodeUtils;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.equipment.EquipmentListObtain;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

//配网成功引导也在此页面
public class WiFiShowCodeActivity extends BaseActivity {
    private String TAG = "WiFiShowCodeActivity";
    /**
     * Intent extra keys read in initParms; callers must put their extras under these same strings.
     */
    public static String WIFI_SSID = "wifi_ssid";
    public static String WIFI_PASSWORD = "wifi_password";
    public static String WIFI_SETTING_TYPE = "wifi_setting_type";
    public static String DEV_TYPE = "dev_type";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.iv_code_scale)
    ImageView ivCodeScale;
    @BindView(R.id.ll_code)
    LinearLayout ll_code;
    @BindView(R.id.image_scan_code)
    ImageView mImageScanCode;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.config_success_tip)
    CheckBox mCheckBox;
    private String wifiName;
    private String wifiPassword;
    private boolean wifiSettingType;
    private Bitmap mBitmap;
    private String deviceType;
    /**
     * mp plays the scanning prompt and mPlayer the success prompt; onDestroy stops both.
     */
    private MediaPlayer mp;
    /**
     * When non-empty, selects the plain-JSON QR format in doOnGetJson instead of the Base64 one.
     */
    private String plus;
    /**
     * Hour offset from UTC as text, e.g. "8" or "-5". It stays "8" when the short zone name lacks
     * "GMT" or is shorter than six characters.
     */
    private String shortTimeZone = "8";
    /**
     * Set once a poll detects the new device; after that, polls send no more requests.
     */
    private boolean isBindSuccess;
    private MediaPlayer mPlayer;

    /**
     * Devices bound before this screen opened, filled asynchronously from the local database; its
     * size is the baseline the poll compares against.
     */
    List<DeviceInfo> mDeviceList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_wifi_input_layout;
    }

    @Override
    public void initParms(Bundle savedInstanceState) {
        wifiName = getIntent().getStringExtra(WIFI_SSID);
        wifiPassword = getIntent().getStringExtra(WIFI_PASSWORD);
        wifiSettingType = getIntent().getBooleanExtra(WIFI_SETTING_TYPE, false);
        deviceType = getIntent().getStringExtra(DEV_TYPE);
        plus = getIntent().getStringExtra("plus");
        LogUtil.i("deviceType:" + deviceType);
        // Example: "GMT+08:00" has "+" at index 3, so "08" parses to 8 and gives "8". "GMT-05:00"
        // gives "-" plus 5, i.e. "-5". The parse drops the leading zero and ignores minutes.
        TimeZone tz = TimeZone.getDefault();
        String displayName = tz.getDisplayName(false, TimeZone.SHORT);

        if (displayName.contains("GMT")) {
            if (displayName.length() >= 6) {
                if ("+".equals(displayName.substring(3, 4)))
                    shortTimeZone = String.valueOf(Integer.parseInt(displayName.substring(4, 6)));
                else
                    shortTimeZone = displayName.substring(3, 4) + Integer.parseInt(displayName.substring(4, 6));
                LogUtil.i("timeZone:" + shortTimeZone);

            }

        }
        LogUtil.i("timeZone:" + displayName);
    }

    @Override
    public void initView(View view) {
        // Sets a static flag on DeviceFragment as soon as this screen's views are set up.
        DeviceFragment.IS_ADD = true;

    }

    @Override
    public void doBusiness(final Context mContext) {
        setTooBarTitle(getString(R.string.wifi_config_title));
        // A null or empty result leaves the baseline at zero, so any device on the server then
        // counts as new.
        addSubscription(UserBindEquipmentDBUtils.queryEquipment().subscribe(new Consumer<List<DeviceInfo>>() {
            @Override
            public void accept(List<DeviceInfo> deviceInfos) throws Exception {
                if (deviceInfos != null && deviceInfos.size() > 0) {
                    mDeviceList.addAll(deviceInfos);
                }
            }
        }));
        // One bitmap fills the small image; a copy scaled to the screen width in both directions
        // fills the enlarged one.
        addSubscription(QrCodeUtils.createQRImage(this, doOnGetJson(wifiName, wifiPassword, wifiSettingType))
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        if (bitmap != null) {
                            ivCode.setImageBitmap(bitmap);
                            mBitmap = zoomImg(bitmap, SystemUtils.getScreenWidth(WiFiShowCodeActivity.this),
                                    SystemUtils.getScreenWidth(WiFiShowCodeActivity.this));
                            ivCodeScale.setImageBitmap(mBitmap);
                        }
                    }
                }));
        // play starts the voice prompt; initLIstener then wires the image toggles, the checkbox
        // and the polling timer.
        play();
        initLIstener();

    }

    /**
     * Scales bm to exactly newWidth by newHeight through a scale matrix, ignoring aspect ratio.
     * For example, a 300x300 code on a screen 1080 pixels wide gets factor 3.6 on both axes and
     * becomes 1080x1080. The filter flag smooths the enlarged pixels.
     */
    public Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbm;
    }

    private void initLIstener() {
        // Tapping the small code hides its panel and shows the enlarged copy; tapping the enlarged
        // copy restores the panel.
        ivCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_code.setVisibility(View.GONE);
                ivCodeScale.setVisibility(View.VISIBLE);

            }
        });
        ivCodeScale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_code.setVisibility(View.VISIBLE);
                ivCodeScale.setVisibility(View.GONE);
            }
        });

        // The checkbox gates the next button: checked makes it clickable, enabled and styled as
        // active, and unchecked reverts all three. A successful poll ticks it automatically.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    btnNext.setClickable(true);
                    btnNext.setEnabled(true);
                    btnNext.setBackgroundResource(R.drawable.btn_login_shape);
                } else {
                    btnNext.setClickable(false);
                    btnNext.setEnabled(false);
                    btnNext.setBackgroundResource(R.drawable.btn_login_shape_normal1);
                }
            }
        });
        // The first poll runs after 8 seconds, then every 5 seconds, 20 polls in all. The last one
        // comes about 103 seconds after start (8 + 19 × 5).
        addSubscription(Observable.interval(8, 5, TimeUnit.SECONDS).take(20).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                LogUtil.i("aLong:" + aLong);
                doOnRefreshingData();
            }
        }));
    }

    /**
     * Builds the QR text. With plus set, it is plain JSON with s (SSID), p (password), u (time
     * zone), a (login address), h (TMS address) and the fixed t, o and d. Otherwise a shorter JSON
     * with s, p, a, u and i (TMS address) is Base64-encoded.
     */
    private String doOnGetJson(String wifiName, String wifiPassword, boolean wifiSettingType) {
        String result = "";
        if (!TextUtils.isEmpty(plus) && plus != null)
            result = "{\"s\":\"" + wifiName + "\"" +
                    ",\"t\":\"enxun\",\"h\":\"" + AccountConfig.getTmsAddress() + "\",\"o\":\"8080\",\"d\":\"\",\"p\":\""
                    + wifiPassword
                    + "\",\"u\":\"" + shortTimeZone + "\",\"a\":\"" + AccountConfig.getUserLoginAddress() + "\"}";
        else
            result = Base64Utiles.getBase64("{\"s\":\"" + wifiName + "\"" +
                    ",\"p\":\"" + wifiPassword + "\",\"a\":\"" + AccountConfig.getUserLoginAddress() + "\",\"u\":" +
                    "\"" + shortTimeZone + "\",\"i\":\"" + AccountConfig.getTmsAddress() + "\"}");
        LogUtil.i("result length:" + result.length());
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each player is stopped and released only while it is still playing.
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();
            }
        }
        if (mBitmap != null)
            mBitmap.recycle();
        mBitmap = null;
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.release();
            }
        }
    }


    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        startActivity(new Intent(this, WiFiCodeConnectActivity.class));
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends this broadcast every time the activity stops, including when the user leaves for
        // another app.
        Intent intentBroadcast = new Intent("com.belvilix.wecsee.MainActivity.REGISTER_PUSH");
        sendBroadcast(intentBroadcast);
    }

    private void play() {
        try {
            // Picks the Chinese prompt when the app locale language contains "zh", otherwise
            // English. If create returns null, start throws and the catch only logs it.
            mp = MediaPlayer.create(this, AppUtils
                    .getAppLocaleLanguage().contains("zh") ? R.raw.bind_cn : R.raw.bind_en);
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same locale choice as play, used for the success prompt; called from the poll callback when
     * a new device appears.
     */
    private void startSuccess() {
        try {
            mPlayer = MediaPlayer.create(this,
                    AppUtils.getAppLocaleLanguage().contains("zh") ? R.raw.bind_success_cn : R.raw.bind_success_en);
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doOnRefreshingData() {
        // Once success is recorded, no more requests go out. An offline tick only shows a toast,
        // yet it still uses up one of the 20 polls.
        if (isBindSuccess) return;
        if (!NetworkUtil.isNetworkConnected(WiFiShowCodeActivity.this)) {
            showToast(getString(R.string.http_network_failed));
            return;
        }
        RequestManager3.getInstance().equipmentList(new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int status, Object obj) {
                if (200 == status) {
                    EquipmentListObtain equipmentList = (EquipmentListObtain) obj;
                    if (equipmentList.getData() != null && equipmentList.getData().size() > 0) {
                        // Success means the server lists more devices than the local baseline,
                        // e.g. 2 stored and 3 returned; an equal or smaller count keeps polling.
                        if (mDeviceList.size() < equipmentList.getData().size()) {
                            mCheckBox.setChecked(true);
                            startSuccess();
                            isBindSuccess=true;
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Errors are only logged; the next tick tries again.
                LogUtil.i(throwable.getMessage());
            }
        });
    }
}
