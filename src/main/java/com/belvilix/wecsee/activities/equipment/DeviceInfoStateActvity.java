/*
 * Shows the stored details of one device as labelled rows and lets the user switch its summer-time
 * and winter-time flags. initParms takes the DeviceInfo from the intent and registers on EventBus.
 * doBusiness then asks the presenter for fresh details by serial number, and
 * getEquipmentDetailedSuccessful stores the result and fills the rows through setDate.
 * Pull-to-refresh, a successful time zone update and a RESULT_OK from request UPDATE_TIME_ZONE all
 * fetch again. A SetInfoEvent can also replace the device and redraw the rows. Checkbox clicks
 * send updateTimeZone with the current utc and serial, winter in the third argument and summer in
 * the fourth.
 */
package com.belvilix.wecsee.activities.equipment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.utils.FirmwareParseHelpUtils;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.common.views.UserItemView;
import com.belvilix.wecsee.eventbus.SetInfoEvent;
import com.belvilix.wecsee.mvp.contract.DeviceDetailedContract;
import com.belvilix.wecsee.mvp.presenter.DeviceDetailedPresenter;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.google.gson.Gson;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.utils.AESUtiles;
import com.ralrilor.netlib.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备信息状态页面
 */
public class DeviceInfoStateActvity extends BaseMvpMvpActivity<DeviceDetailedPresenter, DeviceDetailedContract.DeviceDetailedView>
        implements DeviceDetailedContract.DeviceDetailedView, View.OnClickListener {
    /**
     * Mirror the device flags: winter follows isDls and summer follows isXls. setDate resets both
     * after each fetch or event.
     */
    private CheckBox checkBoxWinterTime, checkBoxSummerTime;
    public static final int UPDATE_TIME_ZONE = 103;
    /**
     * The current device; it must be non-null by the time doBusiness runs, since doBusiness,
     * refresh and the click handlers read its serial and utc.
     */
    private DeviceInfo mDeviceInfo;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public int bindLayout() {
        return R.layout.ac_device_info_state;
    }

    @Override
    public void initParms(Bundle parms) {
        // The "obj" extra must hold a Serializable DeviceInfo. The register here pairs with the
        // unregister in onDestroy.
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("obj");
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.device_info));
        // The second wifi entry of the layout is hidden on this screen in every case.
        findViewById(R.id.icv_wifi02).setVisibility(View.GONE);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doOnRefreshingData();
            }
        });
        checkBoxWinterTime = findViewById(R.id.checkBoxWinterTime);
        checkBoxWinterTime.setOnClickListener(this);
        checkBoxSummerTime = findViewById(R.id.checkBoxSummerTime);
        checkBoxSummerTime.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The first fetch; the result arrives in getEquipmentDetailedSuccessful or
        // getEquipmentDetailedFaile.
        presenter.getEquipmentDetailed(mDeviceInfo.getSn());
    }

    /**
     * Reads the passed mDeviceInfo for most rows, but the cpuVersion checks and the push language
     * row read this.mDeviceInfo, so both must describe the same device. The call in setDeviceInfo
     * stores the event object before passing it.
     */
    public void setDate(DeviceInfo mDeviceInfo, Activity activity) {
        UserItemView itemDevSN = activity.findViewById(R.id.devSn);
        itemDevSN.setRightContent(mDeviceInfo.getSn());

        UserItemView itemDevName = activity.findViewById(R.id.userItemDeviceName);
        itemDevName.setRightContent(mDeviceInfo.getName());

        UserItemView itemDevType = activity.findViewById(R.id.userItemDeviceDevType);
        // Maps type codes to labels: "06" shares the "02" label, "10" to "15" share one label, and
        // any other non-empty code shows the none text. An empty type leaves the row untouched.
        if (!TextUtils.isEmpty(mDeviceInfo.getDevType())) {
            switch (mDeviceInfo.getDevType()) {
                case "01":
                    itemDevType.setRightContent(activity.getString(R.string.deviceInfo_type_01));
                    break;
                case "02":
                    itemDevType.setRightContent(activity.getString(R.string.deviceInfo_type_02));
                    break;
                case "06":
                    itemDevType.setRightContent(activity.getString(R.string.deviceInfo_type_02));
                    break;
                case "04":
                    itemDevType.setRightContent(activity.getString(R.string.deviceInfo_type_04));
                    break;
                case "10":
                case "11":
                case "12":
                case "13":
                case "14":
                case "15":
                    itemDevType.setRightContent(activity.getString(R.string.deviceInfo_type_10));
                    break;
                default:
                    itemDevType.setRightContent(activity.getString(R.string.deviceInfo_none));
                    break;
            }
        }

        UserItemView itemFirmware = activity.findViewById(R.id.userItemFirmwareVersion);
        // The firmware string is stored encrypted and decrypted before formatting. It is parsed as
        // IPC firmware when the stored cpuVersion is "02", and as ML firmware otherwise.
        if (!TextUtils.isEmpty(mDeviceInfo.firmwareVersion)) {
            LogUtil.i("firmwareVersion:" + AESUtiles.Decrypt(mDeviceInfo.firmwareVersion));
            if (null != this.mDeviceInfo && !TextUtils.isEmpty(this.mDeviceInfo.cpuVersion)&&"02".equals(this.mDeviceInfo.cpuVersion)) {
                itemFirmware.setRightContent(FirmwareParseHelpUtils.newIPCVersion(AESUtiles.Decrypt(mDeviceInfo.firmwareVersion)));
            } else {
                itemFirmware.setRightContent(FirmwareParseHelpUtils.newMLVersion(AESUtiles.Decrypt(mDeviceInfo.firmwareVersion)));
            }
        }

        UserItemView itemMac = activity.findViewById(R.id.userItemMac);
        UserItemView itemIP = activity.findViewById(R.id.userItemIp);
        // MAC and IP rows appear only for cpuVersion "02", and a null value there shows the none
        // text.
        if (null != this.mDeviceInfo && !TextUtils.isEmpty(this.mDeviceInfo.cpuVersion)&&"02".equals(this.mDeviceInfo.cpuVersion)) {
            itemMac.setVisibility(View.VISIBLE);
            itemIP.setVisibility(View.VISIBLE);
            itemMac.setRightContent(mDeviceInfo.deviceMac != null ? mDeviceInfo.deviceMac : getString(R.string.deviceInfo_none));
            itemIP.setRightContent(mDeviceInfo.deviceIP != null ? mDeviceInfo.deviceIP : getString(R.string.deviceInfo_none));
        } else {
            itemMac.setVisibility(View.GONE);
            itemIP.setVisibility(View.GONE);
        }
        UserItemView itemBattery = activity.findViewById(R.id.userItemBattery);
        // Only 1 to 100 counts as a battery level, so 57 shows "57%", while 0, negative or larger
        // values show the none text.
        if (mDeviceInfo.getBattery() > 0 && mDeviceInfo.getBattery() <= 100) {
            itemBattery.setRightContent(mDeviceInfo.getBattery() + "%");
        } else {
            itemBattery.setRightContent(activity.getString(R.string.deviceInfo_none));
        }

        UserItemView itemIr = activity.findViewById(R.id.userItemIr);
        LogUtil.i("item:" + new Gson().toJson(mDeviceInfo));
        // Type "14" only changes the left label of the IR row; its value is still set below.
        if (mDeviceInfo.getDevType() != null && "14".equals(mDeviceInfo.getDevType())) {
            itemIr.setLifeContent(getString(R.string.deviceInfo_cry_pir));
        }
        if (!TextUtils.isEmpty(mDeviceInfo.irState)) {
            // Tests substrings in the order 3, 1, 2, so "13" shows high and "21" shows low. A
            // string with none of them, or an empty one, shows closed.
            if (mDeviceInfo.irState.contains("3")) {
                itemIr.setRightContent(activity.getString(R.string.high));
            } else if (mDeviceInfo.irState.contains("1")) {
                itemIr.setRightContent(activity.getString(R.string.low));
            } else if (mDeviceInfo.irState.contains("2")) {
                itemIr.setRightContent(activity.getString(R.string.middle));
            } else {
                itemIr.setRightContent(activity.getString(R.string.deviceInfo_status_close));
            }
        } else {
            itemIr.setRightContent(activity.getString(R.string.deviceInfo_status_close));
        }
        UserItemView itemTamperState = activity.findViewById(R.id.userItemTamperState);
        // The tamper row is shown only for type "01": any "1" in tamperState shows open, and
        // anything else, including empty, shows closed.
        if (mDeviceInfo.getDevType() != null && mDeviceInfo.getDevType().equals("01")) {
            try{
                if (!TextUtils.isEmpty(mDeviceInfo.tamperState)) {
                    if (!TextUtils.isEmpty(mDeviceInfo.tamperState) && mDeviceInfo.tamperState.contains("1")) {
                        itemTamperState.setRightContent(activity.getString(R.string.deviceInfo_status_open));
                    }else{
                        itemTamperState.setRightContent(activity.getString(R.string.deviceInfo_status_close));
                    }
                    itemTamperState.setVisibility(View.VISIBLE);
                } else {
                    itemTamperState.setVisibility(View.VISIBLE);
                    itemTamperState.setRightContent(activity.getString(R.string.deviceInfo_status_close));
                }
            }catch (Exception e){

            }
        } else {
            itemTamperState.setVisibility(View.GONE);
        }

        UserItemView userItemPushLanguage = activity.findViewById(R.id.userItemPushLanguage);
        // The language row is visible only for cpuVersion "02", yet its text is always set: "en"
        // gives English, any other non-null code gives language_cn, and null gives language_china.
        if("02".equals(this.mDeviceInfo.cpuVersion)) {
            userItemPushLanguage.setVisibility(View.VISIBLE);
        }else{
            userItemPushLanguage.setVisibility(View.GONE);
        }
        if (null != mDeviceInfo.language) {
            if ("en".equals(mDeviceInfo.language)) {
                userItemPushLanguage.setRightContent(activity.getString(R.string.language_english));
            } else {
                userItemPushLanguage.setRightContent(activity.getString(R.string.language_cn));
            }
        } else {
            userItemPushLanguage.setRightContent(activity.getString(R.string.language_china));
        }
        UserItemView userItemUTC = activity.findViewById(R.id.userItemUTC);
        // Unsigned offsets get a "+" and dots become colons, so "8.00" shows "GMT+8:00" and
        // "-5.30" shows "GMT-5:30". An empty utc falls back to "GMT+8:00".
        if (!TextUtils.isEmpty(mDeviceInfo.getUtc())) {
            if (!mDeviceInfo.getUtc().startsWith("+") && !mDeviceInfo.getUtc().startsWith("-")) {
                userItemUTC.setRightContent("GMT+"+mDeviceInfo.getUtc().replace(".", ":"));
            } else {
                userItemUTC.setRightContent("GMT"+mDeviceInfo.getUtc().replace(".", ":"));
            }
        }else{
            userItemUTC.setRightContent("GMT+8:00");
        }
        // The time zone row is hidden and the UTC row's arrow is removed, so the offset is
        // display-only here.
        activity.findViewById(R.id.relTimeZone).setVisibility(View.GONE);
        userItemUTC.setRightImgHide(true);
        // Only the value 1 checks a box; any other flag value leaves it unchecked.
        if(1==mDeviceInfo.isXls){
            checkBoxSummerTime.setChecked(true);
        }else{
            checkBoxSummerTime.setChecked(false);
        }
        if(1 ==mDeviceInfo.isDls){
            checkBoxWinterTime.setChecked(true);
        }else{
            checkBoxWinterTime.setChecked(false);
        }
        UserItemView itemIp = activity.findViewById(R.id.userItemService);
        if (!TextUtils.isEmpty(mDeviceInfo.getTmsIp())) {
            String cntypedata=mDeviceInfo.getTmsIp();
            int firstDot = cntypedata.indexOf(".");
            int lastDot = cntypedata.lastIndexOf(".");
            if (firstDot < lastDot) {
                String interception =cntypedata.substring(firstDot + 1,lastDot);
                String interceptionResult = cntypedata.replace(interception,"******");
                itemIp.setRightContent(interceptionResult);
            } else {
                itemIp.setRightContent(cntypedata);
            }
        }
        UserItemView itemuserItemManagerAccount = activity.findViewById(R.id.userItemManagerAccount);
        if (!TextUtils.isEmpty(mDeviceInfo.getOwnerName())) {
            // Names of 8 or more characters have characters 3 to 6 masked, so "13812345678"
            // becomes "138****5678"; replace also masks any repeat of those four characters.
            // Shorter names are shown whole.
            if(8<=mDeviceInfo.getOwnerName().length()){
                String field=mDeviceInfo.getOwnerName().substring(3,7);
                String code=mDeviceInfo.getOwnerName().replace(field,"****");
                itemuserItemManagerAccount.setRightContent(code);
            }else{
                itemuserItemManagerAccount.setRightContent(mDeviceInfo.getOwnerName());
            }
        }
        UserItemView itemuserItemLastTimeLogin = activity.findViewById(R.id.userItemLastTimeLogin);
        if (!TextUtils.isEmpty(mDeviceInfo.getLoginTime())) {
            String date;
            try {
                // Any formatting failure falls back to showing the raw login time string.
                date = DateUtils.toLongDateString(mDeviceInfo.getLoginTime());
           } catch (Exception e) {
                date = mDeviceInfo.getLoginTime();
            }
            itemuserItemLastTimeLogin.setRightContent(date);
        }
    }

    /**
     * When offline, shows a toast and stops the spinner without fetching. Otherwise the spinner
     * keeps running until the success or failure callback stops it.
     */
    private void doOnRefreshingData() {
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            showToast(getString(R.string.http_network_failed));
            swipeRefreshLayout.setRefreshing(false);
            return;
        } else {
            swipeRefreshLayout.setRefreshing(true);
            presenter.getEquipmentDetailed(mDeviceInfo.getSn());
        }
    }

    @Override
    public DeviceDetailedPresenter getPresenter() {
        return new DeviceDetailedPresenter();
    }

    @Override
    public void getEquipmentDetailedSuccessful(DeviceInfo mDeviceInfo) {
        swipeRefreshLayout.setRefreshing(false);
        // Replacing the field makes later clicks and refreshes use the fetched utc, serial and
        // flags.
        this.mDeviceInfo=mDeviceInfo;
        setDate(this.mDeviceInfo, this);
    }

    @Override
    public void getEquipmentDetailedFaile(DeviceInfo mDeviceInfo) {
        // A failed fetch only stops the spinner, so the rows keep their previous values.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void updateTimeZoneSuccessful() {
        // Fetches again so the checkboxes and stored flags match the device after the change.
        presenter.getEquipmentDetailed(mDeviceInfo.getSn());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only UPDATE_TIME_ZONE with RESULT_OK refreshes, and the refresh still passes the network
        // check.
        if(requestCode==UPDATE_TIME_ZONE&&resultCode==RESULT_OK){
            //回传更新数据
            doOnRefreshingData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every branch sets the box explicitly, overriding the toggle a CheckBox click has
            // already applied. If winter is checked, winter is cleared and summer is turned on.
            // Otherwise the stored isXls, not the box state, decides: 1 sends 0,0 and anything
            // else sends 0,1. The stored flags change only after the refetch, so a quick second
            // click still reads the old isXls.
            case R.id.checkBoxSummerTime:
                if(checkBoxWinterTime.isChecked()){
                    //冬令时勾选时
                    checkBoxWinterTime.setChecked(false);
                    presenter.updateTimeZone(mDeviceInfo.getUtc(), mDeviceInfo.getSn(), 0, 1);
                }else {
                    if(1==mDeviceInfo.isXls){
                        //夏令时已开启时
                        checkBoxSummerTime.setChecked(false);
                        presenter.updateTimeZone(mDeviceInfo.getUtc(), mDeviceInfo.getSn(), 0, 0);
                    }else {
                        checkBoxSummerTime.setChecked(true);
                        presenter.updateTimeZone(mDeviceInfo.getUtc(), mDeviceInfo.getSn(), 0, 1);
                    }
                }
                break;
            // Mirrors the summer case: a checked summer box is cleared and winter is turned on
            // with 1,0. Otherwise the stored isDls decides: 1 sends 0,0 and anything else sends
            // 1,0.
            case R.id.checkBoxWinterTime:
                if(checkBoxSummerTime.isChecked()){
                    //夏令时勾选时
                    checkBoxSummerTime.setChecked(false);
                    presenter.updateTimeZone(mDeviceInfo.getUtc(), mDeviceInfo.getSn(), 1, 0);

                }else {
                    if(1==mDeviceInfo.isDls){
                        //冬令时已开启时
                        checkBoxWinterTime.setChecked(false);
                        presenter.updateTimeZone(mDeviceInfo.getUtc(), mDeviceInfo.getSn(), 0, 0);
                    }else {
                        checkBoxWinterTime.setChecked(true);
                        presenter.updateTimeZone(mDeviceInfo.getUtc(), mDeviceInfo.getSn(), 1, 0);

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread because it redraws views. An event without a device is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setDeviceInfo(SetInfoEvent event){
        if(null!=event.mDeviceInfo){
            this.mDeviceInfo=event.mDeviceInfo;
            setDate(this.mDeviceInfo,this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in initParms, so events stop reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
