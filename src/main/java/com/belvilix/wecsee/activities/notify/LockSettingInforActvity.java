/*
 * Shows a lock's settings for a session and edits four of them through DialogSettingLock.
 * doBusiness asks the presenter for the settings. setLockInfor fills the rows and keeps
 * command-form copies. Tapping a row opens the dialog with the matching TYPE and current value.
 * onActivityResult stores the returned value, asks for a password, and then sends every setting to
 * the presenter. Both success and failure reload the settings, while a load error closes the
 * screen.
 */
package com.belvilix.wecsee.activities.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.application.commands.JavaHex;
import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.common.keyborder.OnPasswordInputFinish;
import com.belvilix.wecsee.common.keyborder.PopEnterPassword;
import com.belvilix.wecsee.common.views.UserItemView;
import com.belvilix.wecsee.mvp.contract.LockSettingInforContract;
import com.belvilix.wecsee.mvp.presenter.LockSettingInforPresenter;

public class LockSettingInforActvity extends BaseMvpMvpActivity<LockSettingInforPresenter, LockSettingInforContract.LockSettingInfoView> implements LockSettingInforContract.LockSettingInfoView, View.OnClickListener {
    /**
     * This is the request code passed to startActivityForResult.
     */
    private final int LOCK_SETTING = 101;
    private UserItemView tvLockId, tvLockModel, tvLockPattern, tvLockVoice, tvLockTimes, tvLockCloseTime;
    /**
     * -1 when the "session" extra is absent.
     */
    int seesion = -1;
    private String lockPatternCmd;//锁具的模式
    /**
     * These cmd fields hold the values in the form sent back through updateSetting. Only the
     * edited one changes between loads.
     */
    private String lockModelCmd;
    private String lockVoiceCmd;
    private String lockMistakTimesCmd;
    private String lockCloseTime;

    @Override
    public int bindLayout() {
        return R.layout.ac_lock_setting_infor;
    }

    @Override
    public void initParms(Bundle parms) {
        seesion = getIntent().getIntExtra("session", -1);
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.lock_setting_infor));
        tvLockId = findViewById(R.id.tvLockId);
        tvLockModel = findViewById(R.id.tvLockModel);
        tvLockPattern = findViewById(R.id.tvLockPattern);
        tvLockVoice = findViewById(R.id.tvLockVoice);
        tvLockTimes = findViewById(R.id.tvLockMistackTimes);
        tvLockCloseTime = findViewById(R.id.tvLockCloseTime);
        tvLockPattern.setOnClickListener(this);
        tvLockVoice.setOnClickListener(this);
        tvLockTimes.setOnClickListener(this);
        tvLockCloseTime.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        presenter.getInfor(seesion);
    }

    @Override
    public LockSettingInforPresenter getPresenter() {
        return new LockSettingInforPresenter();
    }

    @Override
    public void setLockInfor(String model, String modelCmd, String lockId, String pattern, String patternCmd,
                             String voiceCmd, String mistakeTime, String firstCloseTime, String lookTime) {
        tvLockId.setRightContent(lockId);
        tvLockModel.setRightContent(model);
        tvLockPattern.setRightContent(pattern);
        tvLockVoice.setRightContent(voiceCmd);
        tvLockTimes.setRightContent(mistakeTime);
        // The raw close time is kept in lockCloseTime. The row shows its JavaHex conversion
        // followed by "s".
        tvLockCloseTime.setRightContent(JavaHex.hexStr2Str(firstCloseTime) +"s");
        lockPatternCmd = patternCmd;
        lockModelCmd = modelCmd;
        // The voice value gets a leading "0", e.g. "5" becomes "05".
        lockVoiceCmd= "0"+voiceCmd;
        // The mistake count is padded to two characters, e.g. "3" becomes "03", while "10" stays
        // as it is.
        lockMistakTimesCmd=mistakeTime.length()==1?"0"+mistakeTime:mistakeTime;
        lockCloseTime=firstCloseTime;
    }

    @Override
    public void getInforEorre() {
        showToast(getString(R.string.lock_setting_infor_error));
        finish();
    }

    @Override
    public void updateFaile() {
        showToast(getString(R.string.lock_setting_xiugai));
        // Reloading makes the rows show the lock's stored values again after a failed write.
        presenter.getInfor(seesion);
    }

    @Override
    public void updateSuccessful() {
        showToast(getString(R.string.lock_setting_successful));
        presenter.getInfor(seesion);
    }


    @Override
    public void onClick(View v) {
        setConcurrenceClick(v);
        // Only these four rows have this listener, so one case always sets the extras.
        Intent intent = new Intent(mContext, DialogSettingLock.class);
        switch (v.getId()) {
            case R.id.tvLockPattern:
                intent.putExtra("TYPE", DialogSettingLock.PATTERN);
                intent.putExtra("obj", lockPatternCmd);
                break;
            case R.id.tvLockVoice:
                intent.putExtra("TYPE", DialogSettingLock.VIOCE);
                intent.putExtra("obj", lockVoiceCmd);
                break;
            case R.id.tvLockMistackTimes:
                intent.putExtra("TYPE", DialogSettingLock.MistackTimes);
                intent.putExtra("obj", lockMistakTimesCmd);
                break;
            case R.id.tvLockCloseTime:
                intent.putExtra("TYPE", DialogSettingLock.SHANG_SUO_TIME);
                // The dialog parses "obj" as a decimal int, so the close time is converted by
                // JavaHex before it is passed.
                intent.putExtra("obj", JavaHex.hexStr2Str(lockCloseTime));
                break;
        }
        startActivityForResult(intent, LOCK_SETTING);
    }

    private PopEnterPassword popEnterPassword;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String type = data.getStringExtra("TYPE");
                String obj = data.getStringExtra("obj");
                // The dialog returns unpadded progress, so "7" becomes "07". The pattern codes are
                // already two characters.
                if(obj.length()==1){
                    obj="0"+obj;
                }
                int pos = -1;
                switch (type) {
                    case DialogSettingLock.PATTERN:
                        pos = 0;
                        break;
                    case DialogSettingLock.VIOCE:
                        pos = 1;
                        break;
                    case DialogSettingLock.MistackTimes:
                        pos = 2;
                        break;
                    case DialogSettingLock.SHANG_SUO_TIME:
                        pos = 3;
                        break;
                }
                switch (pos) {
                    case 0:
                        lockPatternCmd = obj;
                        break;
                    case 1:
                        lockVoiceCmd = obj;
                        break;
                    case 2:
                        lockMistakTimesCmd = obj;
                        break;
                    case 3:
                        // The decimal seconds go through JavaHex.hexInt, and every "00" in the
                        // result is removed. That shortened text is what gets sent.
                        lockCloseTime = JavaHex.hexInt(Integer.parseInt(obj));
                        lockCloseTime=lockCloseTime.replace("00","");
                        break;
                }
                // The settings are sent only after a password is entered. Unedited settings are
                // resent with their loaded values, and the lock id is read back from its row's
                // text.
                popEnterPassword = new PopEnterPassword(this, new OnPasswordInputFinish() {

                    @Override
                    public void inputFinish(String passWord) {
                        popEnterPassword.dismiss();
                        presenter.updateSetting(seesion, passWord, lockModelCmd, tvLockId.getRightContext(), lockPatternCmd, lockVoiceCmd, lockMistakTimesCmd, lockCloseTime);
                    }
                });
                // The password popup is anchored to the bottom centre of the window containing
                // tvLockCloseTime.
                popEnterPassword.showAtLocation(tvLockCloseTime, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

}
