/*
 * The widest view contract here: its callbacks deliver DeviceRecord lists, a DeviceConfig, a
 * Bitmap, int results and a long value, and the rest only signal an outcome with no data.
 */
package com.belvilix.wecsee.mvp.View;

import android.graphics.Bitmap;

import com.application.bean.DeviceConfig;
import com.application.bean.DeviceRecord;
import com.belvilix.wecsee.mvp.base.BaseMvpView;

import java.util.List;

public interface DeviceRecordView extends BaseMvpView {
    void setProgressIndex();

    void getListSuccessful(List<DeviceRecord> list);

    /**
     * Success and failure both receive the int result, so the screen gets the code either way.
     */
    void awakenEquimentSuccessful(int result);

    void awakenEquimentFaile(int result);

    void startPlayFailed();

    /**
     * Despite the parameter name, the value passed is a plain Integer.
     */
    void startPlaySuccessful(Integer webRTCBean);

    void initDeviceConfigSuccessful(DeviceConfig deviceConfig);

    void parseFirmwareFaile();

    void initP2PSuccessful();

   /**
    * ptr arrives as a raw long with nothing else describing it.
    */
   void  initCodecSuccfull(long ptr);

   void initCodecFailed();

    void notFoundSD();

    void getVideoBitmapError();

    void showBitmap(Bitmap bitmap);
}
