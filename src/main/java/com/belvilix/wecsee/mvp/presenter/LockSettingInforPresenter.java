/*
 * Reads and writes a lock's settings over a session. getInfor slices the lock's hex reply into
 * model, id, pattern, voice, wrong-attempt limit and auto-lock time and hands them to the view.
 * updateSetting first fetches a random value from the lock and then sends it joined with the
 * setting fields. Replies pass only when Code accepts them; otherwise the view's error or failure
 * callback is called.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.text.TextUtils;

import com.application.commands.Code;
import com.application.commands.JavaHex;
import com.application.commands.LockHelper;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.contract.LockSettingInforContract;

import io.reactivex.functions.Consumer;

public class LockSettingInforPresenter extends BaseMvpPresenter<LockSettingInforContract.LockSettingInfoView> implements LockSettingInforContract.LockSettingInforBasePresenter{
    /**
     * Shows loading, asks the lock for its settings, and closes the loading dialog on any reply
     * before parsing.
     */
    @Override
    public void getInfor(int session) {
        showLoadingProgress("");
        final LockSettingInforContract.LockSettingInfoView mvpView = getMvpView();
        addSubscription(LockHelper.instance().getLockSettingInfo(session).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                closeLoadDialog();
                LogUtil.i("开锁获取锁信息:"+s);
                if(!TextUtils.isEmpty(s) && Code.praseCommand(s) && Code.judge2(s)){
                    // After the 12-character header, fixed slices give the model as hex text (0 to
                    // 12), the lock id (12 to 20), the pattern (20 to 22), the voice (22 to 24),
                    // the wrong-attempt limit (24 to 26) and the auto-lock time (the rest).
                    String lockInfromation = s.substring(12);
                    String lockModel = JavaHex.hexStringToString(lockInfromation.substring(0, 12).replace("00", ""));
                    String lockId = lockInfromation.substring(12, 20);
                    String lockPattern = lockInfromation.substring(20, 22);
                    String pattern ;
                    // Order matters: "00" is tested exactly, then any "1", then any "2", so "12"
                    // is reported under the first keyed pattern.
                    if(lockPattern.equals("00")){
                        pattern = getString(R.string.lock_config_common_model);
                    }else if(lockPattern.contains("1")){
                        pattern = getString(R.string.lock_config_common_model2_key);
                    }else if(lockPattern.contains("2")){
                        pattern = getString(R.string.lock_config_common_model2_key_user);
                    }else{
                        pattern = getString(R.string.lock_setting_other);
                    }
                    // Keeps only the second character, so "01" becomes "1".
                    String lockVoice = lockInfromation.substring(22, 24).substring(1);
                    // Dropping leading "0"s turns "05" into "5"; "00" becomes empty and is reset to
                    // "0" below.
                    String lockMistakTimes = lockInfromation.substring(24, 26).replaceFirst("^0+","");
                    String lockCloseTime = lockInfromation.substring(26);

                    if(TextUtils.isEmpty(lockMistakTimes)){
                        lockMistakTimes = "0";
                    }
                    // Passes both the readable values and the raw hex slices, so the view can send
                    // the raw values back through updateSetting.
                    mvpView.setLockInfor(lockModel,lockInfromation.substring(0, 12),lockId,pattern,lockInfromation.substring(20, 22),lockVoice,lockMistakTimes,lockCloseTime,lockInfromation.substring(26));
                    LogUtil.i("锁型号："+ lockModel +"  锁型号:"+lockInfromation.substring(0, 12).replace("00","") +"  lockIdCmd:"+lockId
                            + "  lockPatternCmd:"+pattern + "  lockVoice:"+lockVoice +"  lockMistakTimes:"+lockMistakTimes+"  lockCloseTime:"+lockCloseTime);

                }else{
                    mvpView.getInforEorre();
                }
            }
        }));
    }

    /**
     * Gets a random value from the lock for sn, then sends it followed by the setting fields in
     * fixed order. The fields must already be in the lock's hex form, because they are
     * concatenated as given. No loading indicator is shown here.
     */
    @Override
    public void updateSetting(int session,String sn , final String lockModelCmd , final String lockId , final String lockPatternCmd , final String lockVoiceCmd , final String lockMistakTimesCmd , final String lockCloseTime) {
        final LockSettingInforContract.LockSettingInfoView mvpView = getMvpView();
        addSubscription(LockHelper.instance().getRandomDigit(session,sn).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // An empty random value fails the update without sending anything.
                if(!TextUtils.isEmpty(s)){
                    LogUtil.i("随机数:"+s +"  锁型号:"+lockModelCmd+"  锁ID:"+ lockId +"  锁模式:"+ lockPatternCmd +"   声音:" +lockVoiceCmd+"   错误次数:"+ lockMistakTimesCmd+ "  上锁时间:"+lockCloseTime);
                    addSubscription(LockHelper.instance().updateLockSetting(session,s + lockModelCmd + lockId + lockPatternCmd + lockVoiceCmd + lockMistakTimesCmd + lockCloseTime).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            LogUtil.i("修改回调："+s);
                            // The update reply is judged with Code.judge, while the settings read
                            // uses Code.judge2.
                            if(!TextUtils.isEmpty(s) && Code.praseCommand(s) && Code.judge(s)){
                                mvpView.updateSuccessful();
                            }else{
                                mvpView.updateFaile();
                            }

                        }
                    }));
                }else{
                    mvpView.updateFaile();
                }

            }
        }));
    }
}
