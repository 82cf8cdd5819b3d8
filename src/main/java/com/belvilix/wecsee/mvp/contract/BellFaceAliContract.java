package com.belvilix.wecsee.mvp.contract;

import android.app.Activity;
import android.graphics.Bitmap;

import com.application.bean.PushInfo;
import com.belvilix.wecsee.mvp.base.IBaseView;
import com.belvilix.wecsee.mvp.base.IPresenter;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.equipment.UploadEquipmentStata;

public interface BellFaceAliContract {

    interface View extends IBaseView {

        void initP2PSuccessful();

        void initP2PFail(String error);

        /**
         * Receives an int session id, the same kind of value that doOnDisConnectDevice,
         * doOnInitVideoAndPlayVideo, queryBattery and getWIFI take.
         */
        void connectDeviceSuccessful(int sessinId);

        void connectDeviceFail(String error);

        void showVideoFrame(Bitmap frame);

        void initVideoPlaySuccessful();

        void initVideoPlayFail();

        void getVoiceSuccessful();

        void unLockSuccessful();

        void unLockFail();

        void getLockConfigSuccessful(String config);

        void getBatterSuccessful(String bat);

        void getDevTypeAndIsOwn(String type, boolean isOwn);

        void showPopEnterPassword(String id);

        void getWIFISuccessful(String wifi);

        void getDeviceInfo(DeviceInfo info);

        void equipmentHasLock(boolean exist);

        void countdownToTheInterval(long mm);        //倒计时

        void countdownToTheEnd();                    //倒计时结束

    }

    interface Presenter extends IPresenter<View> {

        void doOnInitP2P(String did);

        void getDevType(String did);   // 获取设备类型
        /**
         * Overload without the third string argument; the other overload takes it as devType.
         */
        void doOnConnectDevice(boolean isOwn, PushInfo pushInfo );

        void doOnConnectDevice(boolean isOwn, PushInfo pushInfo, String devType); //连接设备

        void doOnDisConnectDevice(int session);

        void doOnInitVideoAndPlayVideo(int sessionId);

        void startSendVoice(int sessionId);

        void queryBattery(int sessionId);

        void hasLock(String id);

        /**
         * Takes newpassword before oldpassword, the reverse of doOnUnlock's order, so callers must
         * keep the two apart.
         */
        void initUnlock(String newpassword, String oldpassword, int sessionId);

        void doOnUnlock(String oldpassword, String newpassword, String id, int ctlort);

        void getLockConfiginfor(int channel, String did);

        void toDoTurnUpVoice(Activity activity);

        void toBackVoice(Activity activity);               //切换监听回退

        void getWIFI(int sessionId);

        void saveItemLastPic(Bitmap mBitmap, String devId);        //以影像保存最后一帧

        void getBitmapAndVoiceAgain(String did, int sessionId);

        void startRingTimer(int timeVal);

        void stopRingTimer();

        void updateEquipmentStata(UploadEquipmentStata stata);

        void toDoOpenLock(String mLockId, int mPosition, String mUsername);
    }
}
