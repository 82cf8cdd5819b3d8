/*
 * Settings screen that loads each stored account preference into its view when it opens and writes
 * each change straight back to AccountConfig when the view is clicked. doBusiness reads the bound
 * devices from the local database and asks the presenter for the first device's details. The reply
 * arrives in getEquipmentDetailedSuccessful, which stores mDeviceInfo and fills the UTC label and
 * the summer/winter boxes. The time-zone handlers need both of these values, and they send their
 * updates to every serial number in mSnList. Ringtone picking, the time-zone page and image
 * picking come back through onActivityResult, each told apart by its request code; the album
 * dialog's pick comes back through setValue.
 */
package com.belvilix.wecsee.activities.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.activities.equipment.TimeZoneActivity;
import com.belvilix.wecsee.activities.userinfo.SelectCountryActivity;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.common.views.UserItemView;
import com.belvilix.wecsee.eventbus.UserEvent;
import com.belvilix.wecsee.fragments.AlbumDialogFragment;
import com.belvilix.wecsee.mvp.View.AppSettingView;
import com.belvilix.wecsee.mvp.presenter.AppSettingPresenter;
import com.belvilix.wecsee.utils.DataCleanManager;
import com.belvilix.wecsee.utils.FileSdcardHelper;
import com.belvilix.wecsee.utils.FileSizeUtil;
import com.belvilix.wecsee.utils.db.UserBindEquipmentDBUtils;
import com.google.gson.Gson;
import com.ralrilor.netlib.NetLibApplication;
import com.ralrilor.netlib.bean.ParameBean;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.equipment.MsgObject;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述: 应用设置
 */
public class AppSettingActivity extends BaseMvpMvpActivity<AppSettingPresenter, AppSettingView> implements AppSettingView
        , View.OnClickListener, AlbumDialogFragment.FragmentCallback {

    /**
     * Request code for the image-picking result; onActivityResult reads its "path" extra as the
     * new homepage image.
     */
    private final int IMAGE_REQUEST_CODE = 101;

    /*
     *选择国家
     * */
    private UserItemView uivCountry;
    /*
     *选择语言
     * */
    private UserItemView uiv_language;
    /*
     *消息铃声
     * */
    private UserItemView uiv_bell;
    /*
     *电池电量显示
     * */
    CheckBox cbBatteryPercentShow;
    /*
     *图片默认展示
     * */
    private CheckBox cb_homepageShowDefaultImage;
    /**
     * Buttons to choose and to remove the homepage image; setDefaultHomePageImage shows or hides
     * them from the stored flag and path.
     */
    private View setDefaultHomepageShowDefaultImage, deleteDefaultHomepageShowDefaultImage;
    /*
     * 清楚缓存
     * */
    private UserItemView viewClearCache;
    /*
     *设置list
     * */
    private RelativeLayout mListModeLayout;
    /*设置list-icon
     * */
    private CheckBox mCbListMode;
    /**
     * Clears all messages, but only for devices this account owns.
     */
    private UserItemView clearAllMsg;

 // 夏令时冬令时标识。
    private CheckBox checkBoxSummerTime;
    /**
     * Winter-time box; it and the summer box are never both left checked by the click handlers.
     */
    private CheckBox checkBoxWinterTime;
    /**
     * Shows the device offset as "GMT+8:00"; the DST handlers read their base offset back out of
     * this text.
     */
    private UserItemView uivUtc;
    /**
     * Details of the first bound device, set in getEquipmentDetailedSuccessful; its isXls (summer)
     * and isDls (winter) flags decide how the DST boxes toggle.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Request code for the system ringtone picker result.
     */
    public static final int RING_CODE = 60066;
    /**
     * Chosen message ringtone, with key as the title and value as the URI string; it stays null
     * when no choice has been saved.
     */
    private ParameBean parameBean;


    @Override
    public int bindLayout() {
        return R.layout.activity_setting_app;
    }

    /**
     * Request code for TimeZoneActivity; its result carries the new offset in the "utc" extra.
     */
    public static final int UPDATE_TIME_ZONE = 103;//接收回调更新时区

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Finds the views and sets this activity as their click listener; deviceInfos starts empty so
     * the delete-all check works before the database query returns.
     */
    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.local_setting));
        deviceInfos =new ArrayList<>();
        cbBatteryPercentShow = findViewById(com.belvilix.R.id.cb_battery_percent_show);
        cbBatteryPercentShow.setOnClickListener(this);
        cb_homepageShowDefaultImage = findViewById(R.id.cb_homepageShowDefaultImage);
        cb_homepageShowDefaultImage.setOnClickListener(this);
        uiv_bell = findViewById(com.belvilix.R.id.uiv_bell);
        uiv_bell.setOnClickListener(this);
        uiv_language = findViewById(R.id.uiv_language);
        uiv_language.setOnClickListener(this);
        uivCountry = findViewById(R.id.uiv_select_country);
        uivUtc = findViewById(com.belvilix.R.id.uiv_select_utc);
        checkBoxSummerTime = findViewById(R.id.checkBoxSummerTime);
        checkBoxWinterTime = findViewById(R.id.checkBoxWinterTime);
        mListModeLayout = findViewById(com.belvilix.R.id.listmode_layout);
        cbBatteryPercentShow = findViewById(com.belvilix.R.id.cb_battery_percent_show);
        setDefaultHomepageShowDefaultImage = findViewById(R.id.setDefaultHomepageShowDefaultImage);
        setDefaultHomepageShowDefaultImage.setOnClickListener(this);
        deleteDefaultHomepageShowDefaultImage = findViewById(R.id.deleteDefaultHomepageShowDefaultImage);
        deleteDefaultHomepageShowDefaultImage.setOnClickListener(this);
        clearAllMsg = findViewById(com.belvilix.R.id.uiv_delete_all);
        clearAllMsg.setOnClickListener(this);
        mCbListMode = findViewById(com.belvilix.R.id.cb_devicelist_mode);
        mCbListMode.setOnClickListener(this);
        viewClearCache = findViewById(com.belvilix.R.id.viewClearCache);
        viewClearCache.setOnClickListener(this);
        uivCountry.setOnClickListener(this);
        uivUtc.setOnClickListener(this);
        checkBoxWinterTime.setOnClickListener(this);
        checkBoxSummerTime.setOnClickListener(this);



    }

    /**
     * Copies the stored flags into the checkboxes and labels, then starts the async device query,
     * whose callback fills deviceInfos and mSnList.
     */
    @Override
    public void doBusiness(Context mContext) {
        cb_homepageShowDefaultImage.setChecked(AccountConfig.getDefeaultImageHomePage());
        cbBatteryPercentShow.setChecked(AccountConfig.getShowBatteryPercent());
        uivCountry.setRightContent(AccountConfig.getUseCheckCountry());
        mCbListMode.setChecked(AccountConfig.getListMode());
        setDefaultHomePageImage();
        getCache();//获取缓存大小
        selectLanguage();
        getRingBean();
        addSubscription(UserBindEquipmentDBUtils.queryEquipment(TAG).subscribe(new Consumer<List<DeviceInfo>>() {
            @Override
            public void accept(List<DeviceInfo> deviceInfoList) throws Exception {
                // Only the first device's details are requested, but every serial number is
                // collected, so one device's time zone is shown and then applied to all of them.
                if(deviceInfoList!=null&&deviceInfoList.size()>0) {
                    deviceInfos = deviceInfoList;
                    if(deviceInfos.size()>0){
                        presenter.getEquipmentDetailed(deviceInfos.get(0).getSn());
                        int size = deviceInfoList.size();
                        for (int i = 0; i < size; i++) {
                            // Entries are appended, not replaced, so an earlier list is kept and
                            // grows.
                            mSnList.add(deviceInfoList.get(i).getSn());
                        }
                    }

                }
            }
        }));

    }

    /**
     * A saved choice is parsed from JSON; without one, the system default ringtone's title is only
     * shown and parameBean stays null, so the picker later preselects the default URI. Any failure
     * is swallowed and leaves the label unchanged.
     */
    private void getRingBean() {
        try {
            String userCheckRings = AccountConfig.getUserCheckRings();
            if (!TextUtils.isEmpty(userCheckRings)) {
                Gson gson = new Gson();
                parameBean = gson.fromJson(userCheckRings, ParameBean.class);
                setRingTitle(parameBean);
            } else {
                Uri uri = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE);
                Ringtone rt = RingtoneManager.getRingtone(mContext, uri);
                String title = rt.getTitle(mContext);
                setRingTitle(new ParameBean(title, uri.getPath()));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the total cache size as text; it is called again after clearing so the label updates.
     */
    private void getCache() {
        try {
            String clearCount = DataCleanManager.getTotalCacheSize(NetLibApplication.getInstance().getAppContext());
            viewClearCache.setRightContent(clearCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Bound devices from the local database, used by delete-all to filter owned devices.
     */
    private List<DeviceInfo> deviceInfos;
    /**
     * The choose button shows only while the default-image option is on, and the remove button
     * shows only when a path is also stored; with the option off, both are hidden.
     */
    private void setDefaultHomePageImage() {
        if (AccountConfig.getDefeaultImageHomePage()) {
            setDefaultHomepageShowDefaultImage.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(AccountConfig.getDefeaultImageHomePath())) {
                deleteDefaultHomepageShowDefaultImage.setVisibility(View.GONE);
            } else {
                deleteDefaultHomepageShowDefaultImage.setVisibility(View.VISIBLE);
            }
        } else {
            setDefaultHomepageShowDefaultImage.setVisibility(View.GONE);
            deleteDefaultHomepageShowDefaultImage.setVisibility(View.GONE);

        }
    }



    /**
     * Maps the stored language code to its display name; an empty code shows the "local" label,
     * and an unknown code leaves res at 0 so the label is left as it was.
     */
    private void selectLanguage() {
        String language = AccountConfig.getAppLanguage();
        int res = 0;
        if (TextUtils.isEmpty(language)) {
            res = R.string.language_local;
        } else {
            if (language.equals("zh")) {
                res = R.string.language_china;
            } else if (language.equals("zh-hant")) {
                res = R.string.language_china_tw;
            } else if (language.equals("en")) {
                res = R.string.language_english;
            } else if (language.equals("ru")) {
                res = R.string.language_russkiy;
            } else if (language.equals("ja")) {
                res = R.string.language_Japanese;
            } else if (language.equals("es")) {
                res = R.string.language_spanish;
            } else if (language.equals("ko")) {
                res = R.string.language_korea;
            } else if (language.equals("it")) {
                res = R.string.language_lingua_italiana;
            }else if (language.equals("cs")) {
            res = R.string.language_lingua_czech;
            } else if (language.equals("fr")) {
                res = R.string.language_french;
            }
            else if (language.equals("de")) {
                res = R.string.language_german;
            }



        }
        if (res != 0) {
            uiv_language.setRightContent(getString(res));
        }
    }

    /**
     * Each case writes its change at once; dialogs guard only the destructive or navigating
     * actions.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //选择语言
            case R.id.uiv_language:
                startActivity(new Intent(mContext, SelectLanguageActivity.class));
                break;
            //电池电量展示
            case R.id.cb_battery_percent_show:
                AccountConfig.setShowBatteryPercent(((CheckBox) view).isChecked());
                break;
            case R.id.uiv_bell:
                doOnJumpRingSetting();
                break;
            case R.id.uiv_select_country:
                showTipDialogCancelAndPositive(getString(R.string.select_country_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDialog();
                        startActivity(new Intent(AppSettingActivity.this, SelectCountryActivity.class));
                    }
                });
                break;
            //清除缓存
            case R.id.viewClearCache:
                showTipDialogCancelAndPositive(getString(R.string.delete_all_locat_cache)+"?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DataCleanManager.clearAllCache(mContext);
                        FileSdcardHelper.deletAallLocationFile();
                        dismissDialog();
                        getCache();
                    }
                });
                break;
            case R.id.cb_homepageShowDefaultImage:
                // The checkbox has already toggled itself on click, so its new state is stored and
                // the image buttons are refreshed to match.
                AccountConfig.setDefeaultImageHomePage(cb_homepageShowDefaultImage.isChecked());
                setDefaultHomePageImage();
                break;
            case R.id.setDefaultHomepageShowDefaultImage:
                selectPic();
                break;
            case R.id.deleteDefaultHomepageShowDefaultImage:
                // An empty path clears the stored image, and judgeHasHomePic then shows the delete
                // toast.
                judgeHasHomePic("");
                break;
            case R.id.uiv_delete_all:
                showTipDialogCancelAndPositive(getString(R.string.delete_all_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDialog();
                        showLoading(getString(R.string.loading));

                        // Only devices with own == 1 and a non-empty serial are sent; if every
                        // device is shared, the request still goes out with an empty list.
                        if(deviceInfos.size()>0) {
                            List<String> snList = new ArrayList<>();
                            int size = deviceInfos.size();
                            for (int i = 0; i < size; i++) {
                                if (deviceInfos.get(i).getOwn() == 1 && !TextUtils.isEmpty(deviceInfos.get(i).getSn())) {
                                    snList.add(deviceInfos.get(i).getSn());
                                }
                            }
                            RequestManager3.getInstance().deteleMsgAll(new MsgObject(snList), new HttpResponseListener() {
                                @Override
                                public void onResponseSuccess(int code, Object result) {
                                    closeLoadDialog();
                                    if (code == 200) {
                                        showToast(getString(R.string.delete_all) + getString(R.string.success));
                                    } else {
                                        showToast(getString(R.string.delete) + getString(R.string.fail));
                                    }
                                    // The sticky "allclear" event is posted after any HTTP
                                    // response, including a non-200 code, but not after a
                                    // transport error.
                                    EventBus.getDefault().postSticky(new UserEvent("allclear"));
                                }

                                @Override
                                public void onResponseError(Throwable error) {
                                    LogUtil.i(error.getMessage());
                                    closeLoadDialog();
                                    showToast(getString(R.string.delete) + getString(R.string.fail));
                                }
                            });
                        }else{
                            showToast(getString(R.string.not_bind_device));
                        }
                    }
                });

                break;
            case R.id.cb_devicelist_mode:
                if (mCbListMode.isChecked()) {
                    AccountConfig.setListMode(true);
                } else {
                    AccountConfig.setListMode(false);
                }
                LogUtil.i("devicelist:" + AccountConfig.getListMode());
                EventBus.getDefault().post(new UserEvent("listMode"));//设置是否是List模式
                // The activity closes right after posting "listMode", so the device list is
                // rebuilt by whoever handles that event.
                finish();
                break;
            //夏令时选择
            case R.id.checkBoxSummerTime:
                // Base offset from the label: "GMT+08:00" becomes "GMT+08.00", then "+08.00" after
                // substring(3), then "8.00" once "+0" is stripped, giving 8.0; "GMT-05:00" gives
                // "-5.00", that is -5.0, and "GMT+10:00" keeps "+10.00", that is 10.0.
                if(!TextUtils.isEmpty(uivUtc.getRightContext())){
                    String sUtc= uivUtc.getRightContext().replace(":",".").substring(3);
                    if(sUtc.startsWith("+0")){
                       sUtc=sUtc.substring(2);
                    }else if(sUtc.startsWith("-0")){
                        sUtc="-"+sUtc.substring(2);
                    }
                    float fUtc = Float.parseFloat(sUtc);
                    // Checking summer while winter is on turns winter off and sends the offset
                    // plus one with flags (isDls 0, isXls 1), e.g. 8.0 sends "9.0".
                    if(checkBoxWinterTime.isChecked()){
                        checkBoxWinterTime.setChecked(false);
                        mDeviceInfo.isXls=1;
                        mDeviceInfo.isDls=0;
                        presenter.updateTimeZone(String.valueOf(fUtc+1),mSnList,0,1);
                    }else{
                        // The box's own toggle is overridden: its state is set from
                        // mDeviceInfo.isXls, so a second tap sends the plain offset with both
                        // flags cleared.
                        if(1==mDeviceInfo.isXls){
                            checkBoxSummerTime.setChecked(false);
                            mDeviceInfo.isXls=0;
                            mDeviceInfo.isDls=0;
                            presenter.updateTimeZone(String.valueOf(fUtc),mSnList,0,0);
                        }else{
                            checkBoxSummerTime.setChecked(true);
                            mDeviceInfo.isXls=1;
                            mDeviceInfo.isDls=0;
                            presenter.updateTimeZone(String.valueOf(fUtc+1),mSnList,0,1);
                        }

                    }

                }
                break;
            //冬令时选择
            case R.id.checkBoxWinterTime:
                // Same parsing as the summer case; winter instead subtracts one hour, e.g.
                // "GMT+08:00" sends "7.0" with isDls 1.
                if(!TextUtils.isEmpty(uivUtc.getRightContext())){
                    String sUtc= uivUtc.getRightContext().replace(":",".").substring(3);
                    if(sUtc.startsWith("+0")){
                       sUtc=sUtc.substring(2);
                    }else if(sUtc.startsWith("-0")){
                        sUtc="-"+sUtc.substring(2);
                    }
                    float fUtc = Float.parseFloat(sUtc);
                    if(checkBoxSummerTime.isChecked()){
                        checkBoxSummerTime.setChecked(false);
                        mDeviceInfo.isDls=1;
                        mDeviceInfo.isXls=0;
                        presenter.updateTimeZone(String.valueOf(fUtc-1),mSnList,1,0);
                    }else{
                        if(1==mDeviceInfo.isDls){
                            checkBoxWinterTime.setChecked(false);
                            mDeviceInfo.isDls=0;
                            mDeviceInfo.isXls=0;
                            presenter.updateTimeZone(String.valueOf(fUtc),mSnList,0,0);
                        }else{
                            checkBoxWinterTime.setChecked(true);
                            mDeviceInfo.isDls=1;
                            mDeviceInfo.isXls=0;
                            presenter.updateTimeZone(String.valueOf(fUtc-1),mSnList,1,0);
                        }


                    }

                }
                break;

            //选择时区
            case R.id.uiv_select_utc:
                // Opens the time-zone page only once a UTC label exists, that is after the device
                // details or an earlier result filled it, and passes the serial list and current
                // DST flags.
                if(!TextUtils.isEmpty(uivUtc.getRightContext())){
                    Intent intent = new Intent(this, TimeZoneActivity.class);
                    intent.putExtra("deviceSN", (Serializable) mSnList);
                    intent.putExtra("isDls",mDeviceInfo.isDls);
                    intent.putExtra("isXls",mDeviceInfo.isXls);
                    startActivityForResult(intent, UPDATE_TIME_ZONE);
                }

                break;
        }
        setConcurrenceClick(view);

    }

    /**
     * Stores the path (empty means remove) and refreshes the buttons after 500 ms on the thread
     * that made the Handler; the toast appears only for a removal.
     */
    private void judgeHasHomePic(final String path) {
        AccountConfig.setDefeaultImageHomePath(path);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setDefaultHomePageImage();
                if (TextUtils.isEmpty(path))
                    showToast(getString(R.string.delete_sucessful));
            }
        }, 500);

    }

    /**
     * Permission check comes first; the presenter calls permissionSuccessful, which opens the
     * album dialog, whose pick returns through setValue.
     */
    private void selectPic() {
        presenter.checkPermission();
    }

    /**
     * 跳转到铃声设置
     */
    private void doOnJumpRingSetting() {
        // Preselects the saved ringtone URI when one exists, otherwise the system default
        // ringtone; the silent entry is hidden.
        try {
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
            if (parameBean != null) {
                Uri uri = Uri.parse(parameBean.getValue());
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
            } else {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
            }
            startActivityForResult(intent, RING_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Titles longer than 12 characters are cut to the first 12 plus "...", e.g. a 15-character
     * title shows as 15 characters. The passed bean's key is changed in place.
     */
    private void setRingTitle(ParameBean name) {
        if (name != null && !TextUtils.isEmpty(name.key) && name.key.length() > 12) {
            name.key = name.key.substring(0, 12) + "...";
        }
        uiv_bell.setRightContent(name.key);
    }


    /**
     * Results are routed by request code: image path, ringtone choice, or new time zone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_REQUEST_CODE) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                //设置首页默认图片
                String path = data.getStringExtra("path");
                // A missing path, or a file whose size text starts with "0B", is ignored, so an
                // empty file never becomes the homepage image.
                if (TextUtils.isEmpty(path) || FileSizeUtil.getAutoFileOrFilesSize(path).startsWith("0B")) {
                    return;
                }
                judgeHasHomePic(path);
            }
        } else if (requestCode==RING_CODE){
            if (data != null && resultCode == Activity.RESULT_OK) {
                // A cancelled picker can still return data with no picked URI, or the "silent"
                // choice can do so; such a result is ignored.
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                Ringtone rt = uri == null ? null : RingtoneManager.getRingtone(mContext, uri);
                if (rt == null) {
                    return;
                }
                parameBean=new ParameBean(rt.getTitle(mContext), uri.toString());
                Gson gson = new Gson();
                // The bean is saved before setRingTitle runs, so preferences keep the full title
                // while the in-memory key may be shortened.
                AccountConfig.setUserCheckRings(gson.toJson(parameBean));

                setRingTitle(parameBean);
            }
        }else if(requestCode==UPDATE_TIME_ZONE){
            if(data!=null){
                String utc = data.getStringExtra("utc");
                if(utc!=null) {
                    LogUtil.i("Utc:" + utc);

                }
                uivUtc.setRightContent(utc);
                // Unlike the DST handlers, this sends substring(3) without stripping "+0", e.g.
                // "GMT+08:00" sends "+08.00", together with the current DST flags.
                presenter.updateTimeZone(uivUtc.getRightContext().replace(":",".").substring(3),mSnList,mDeviceInfo.isDls,mDeviceInfo.isXls);

            }
        }
    }

    @Override
    public AppSettingPresenter getPresenter() {
        // Created on first request and reused afterwards.
        if (presenter == null)
            presenter = new AppSettingPresenter(this);
        return presenter;
    }

    //权限检测通过
    @Override
    public void permissionSuccessful() {
        new AlbumDialogFragment().show(getSupportFragmentManager(), "album");
    }

    /**
     * Formats the device offset for display: "8.00" shows "GMT+8:00", "-5.00" shows "GMT-5:00",
     * and an empty value falls back to "GMT+8:00". A sign is added only when the value has none.
     */
    @Override
    public void getEquipmentDetailedSuccessful(DeviceInfo deviceInfo) {
        mDeviceInfo=deviceInfo;
        if(!TextUtils.isEmpty(mDeviceInfo.getUtc())){
            if(!mDeviceInfo.getUtc().startsWith("+")&&!mDeviceInfo.getUtc().startsWith("-")){
                uivUtc.setRightContent("GMT"+ "+"+mDeviceInfo.getUtc().replace(".",":"));
            }else{
                uivUtc.setRightContent("GMT"+mDeviceInfo.getUtc().replace(".",":"));
            }

        }else{
            uivUtc.setRightContent("GMT+8:00");
        }

        // Both boxes mirror the device flags exactly, so the click handlers start from the
        // server's state.
        if(1==mDeviceInfo.isXls){
            checkBoxSummerTime.setChecked(true);
        }else{
            checkBoxSummerTime.setChecked(false);

        }

        if(1==mDeviceInfo.isDls){
            checkBoxWinterTime.setChecked(true);
        }else{
            checkBoxWinterTime.setChecked(false);

        }
    }

    /**
     * A failure leaves mDeviceInfo and the UTC label as they were; with the label still empty, the
     * time-zone and DST handlers do nothing.
     */
    @Override
    public void getEquipmentDetailedFaile() {

    }

    /**
     * Nothing is refreshed after a successful update; the boxes and flags were already changed
     * before the request was sent.
     */
    @Override
    public void updateTimeZoneSuccessful() {

    }

    //回调
    @Override
    public void setValue(String url) {
        //设置首页默认图片
        if (TextUtils.isEmpty(url) || FileSizeUtil.getAutoFileOrFilesSize(url).startsWith("0B")) {
            // Same check as the image-result branch: an empty URL or a zero-byte file is ignored.
            return;
        }
        judgeHasHomePic(url);
    }
    private String mSn;
    private List<String> mSnList=new ArrayList<>();
}
