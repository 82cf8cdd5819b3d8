/*
 * Shows a lock's configuration decoded from a hex-style string. The string comes from the "obj"
 * extra, or, when that is empty, is requested by broadcasting GET_LOCK_CONFIG and arrives through
 * a LOCK_CONFIG broadcast. The receiver is registered in initParms and unregistered in onDestroy.
 * Each received string replaces lockConfig and redraws the rows. setConfigInformation slices the
 * string at fixed offsets, passes later fields through JavaHex, and maps four characters of one
 * field to open/closed labels. Row clicks take no action.
 */
package com.belvilix.wecsee.activities.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.application.commands.JavaHex;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.common.views.UserItemView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.base.BaseMvpView;

public class LockConfigActivity extends BaseMvpMvpActivity<BaseMvpPresenter<BaseMvpView>, BaseMvpView> implements BaseMvpView, View.OnClickListener {
    private UserItemView uivLockType, uivId,uivLockModel,uivPwdNum, uivMenChi, uivUnLocked, uivKey, uivXieShe;
    /**
     * This stays null until the extra or the broadcast provides it.
     */
    private String lockConfig;

    @Override
    public int bindLayout() {
        return R.layout.ac_lock_config;
    }

    @Override
    public void initParms(Bundle parms) {
        // The receiver is registered before the request is broadcast, so the reply can be caught.
        IntentFilter filter = new IntentFilter("com.belvilix.wecsee.activities.notify.LockConfigActivity.LOCK_CONFIG");
        registerReceiver(broadcastReceiver, filter);
        lockConfig = getIntent().getStringExtra("obj");
        // A null or empty extra both trigger the request.
        if(TextUtils.isEmpty(lockConfig)){
            Intent intent=new Intent("com.belvilix.wecsee.activities.notify.LockConfigActivity.GET_LOCK_CONFIG");
            sendBroadcast(intent);
        }
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.lock_config));
        uivLockType = findViewById(R.id.uivLockType);
        uivId = findViewById(R.id.uivId);
        uivPwdNum = findViewById(R.id.uivPwdNum);
        uivMenChi = findViewById(R.id.uivMenChi);
        uivUnLocked = findViewById(R.id.uivUnLocked);
        uivKey = findViewById(R.id.uivKey);
        uivXieShe = findViewById(R.id.uivXieShe);
        uivLockModel=findViewById(R.id.uivLockModel);
    }

    @Override
    public void doBusiness(Context mContext) {
        uivLockType.setOnClickListener(this);
        uivId.setOnClickListener(this);
        uivPwdNum.setOnClickListener(this);
        uivMenChi.setOnClickListener(this);
        uivUnLocked.setOnClickListener(this);
        uivKey.setOnClickListener(this);
        uivXieShe.setOnClickListener(this);
        uivLockModel.setOnClickListener(this);
        // If lockConfig is still null here, the NullPointerException is caught inside and the rows
        // stay blank until the broadcast arrives.
        setConfigInformation();
    }

    private void setConfigInformation() {
        try {
            // Character ranges: [0,2), [2,6), [6,8), [8,10) and [10,12). Then [12,14) is the type,
            // [14,22) the id, [22,26) the key count and [26,28) the sensor byte. Everything from
            // 28 on is the mode.
            String LOCK_MODEL = lockConfig.substring(0, 2);
            String LOCK_ID = lockConfig.substring(2, 6);
            String KEY_NUM = lockConfig.substring(6, 8);
            String COM_PASSWORD = lockConfig.substring(8, 10);
            String FORCE_PASSWORD = lockConfig.substring(10, 12);
            String LOCK_TYPE = JavaHex.hexStr2Str(lockConfig.substring(12, 14));
            String LOCK_ID2 = JavaHex.hexStr2Str(lockConfig.substring(14, 22));
            String KEY_NUM2 = JavaHex.hexStr2Str(lockConfig.substring(22, 26));
            // The byte's binary text from JavaHex loses its first four characters. The four
            // switches below read the remaining characters 0 to 3 for the door, latch, key and
            // bolt rows.
            String LOCK_SENSOR = JavaHex.hexString2binaryString(lockConfig.substring(26, 28)).substring(4);
            String LOCK_MODE = JavaHex.hexStr2Str(lockConfig.substring(28));
            LogUtil.i("LOCK_MODEL:" + LOCK_TYPE + "   LOCK_ID:" + LOCK_ID2 + "   KEY_NUM:" + KEY_NUM2 + "   LOCK_SENSOR:" + LOCK_SENSOR+"   LOCK_MODE:"+LOCK_MODE);
            uivLockType.setRightContent(LOCK_TYPE);
            uivId.setRightContent(LOCK_ID2);
            uivPwdNum.setRightContent(KEY_NUM2);
            // These rows get a fallback value first. The switches below overwrite it when the
            // matching character is '0' or '1'; any other character keeps the fallback.
            uivMenChi.setRightContent(JavaHex.hexStr2Str(LOCK_TYPE));
            uivUnLocked.setRightContent(JavaHex.hexStr2Str(LOCK_TYPE));
            uivKey.setRightContent(JavaHex.hexStr2Str(LOCK_TYPE));
            uivXieShe.setRightContent(JavaHex.hexStr2Str(LOCK_TYPE));
            switch (LOCK_SENSOR.charAt(0)) {
                case '0':
                    uivMenChi.setRightContent(getString(R.string.lock_add_door_close));
                    break;
                case '1':
                    uivMenChi.setRightContent(getString(R.string.lock_add_door_open));
                    break;
            }

            switch (LOCK_SENSOR.charAt(1)) {
                case '0':
                    uivUnLocked.setRightContent(getString(R.string.lock_add_xieshe_unlocked));
                    break;
                case '1':
                    uivUnLocked.setRightContent(getString(R.string.lock_add_xieshe_locked));
                    break;
            }
            switch (LOCK_SENSOR.charAt(2)) {
                case '0':
                    uivKey.setRightContent(getString(R.string.lock_config_key_close));
                    break;
                case '1':
                    uivKey.setRightContent(getString(R.string.lock_config_key_open));
                    break;
            }
            switch (LOCK_SENSOR.charAt(3)) {
                case '0':
                    uivXieShe.setRightContent(getString(R.string.lock_add_xieshe_close01));
                    break;
                case '1':
                    uivXieShe.setRightContent(getString(R.string.lock_add_xieshe_open));
                    break;
            }
            // Any "1" in the mode text selects the second model label. Everything else, including
            // an empty mode, shows the common model.
            if(LOCK_MODE.contains("1")){
                uivLockModel.setRightContent(getString(R.string.lock_config_common_model2_key));
            }else{
                uivLockModel.setRightContent(getString(R.string.lock_config_common_model));
            }
        } catch (NullPointerException e) {

        }
    }

    @Override
    public BaseMvpPresenter<BaseMvpView> getPresenter() {
        return new BaseMvpPresenter<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uivLockType:
                break;
            case R.id.uivId:

                break;
            case R.id.uivPwdNum:

                break;
            case R.id.uivMenChi:

                break;
            case R.id.uivUnLocked:
                break;
            case R.id.uivKey:
                break;
            case R.id.uivXieShe:
                break;
        }
    }

    /**
     * This is created with the activity, so it already exists when initParms registers it.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.belvilix.wecsee.activities.notify.LockConfigActivity.LOCK_CONFIG")) {
                lockConfig = intent.getStringExtra("obj");
                // A reply replaces any config taken from the extra and redraws every row.
                setConfigInformation();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registerReceiver call in initParms.
        unregisterReceiver(broadcastReceiver);
    }
}
