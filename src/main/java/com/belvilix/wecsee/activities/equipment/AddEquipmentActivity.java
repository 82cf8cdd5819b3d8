/*
 * Lets the user add a device by reading a QR code, either live from an embedded camera scan view
 * or from one picked gallery image, and routes the decoded text to the presenter. Both paths apply
 * the same rules. Text of six or fewer characters is ignored. Text containing "SHARE" loses its
 * last five characters and goes to share binding. Any other text is trimmed, capped at 16
 * characters and looked up in the local bound-device store before a server check. The presenter
 * answers through the AddEquipmentView callbacks, which either open Wi-Fi setup for the checked
 * device or close the screen.
 */
package com.belvilix.wecsee.activities.equipment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.fragments.DeviceFragment;
import com.belvilix.wecsee.mvp.View.AddEquipmentView;
import com.belvilix.wecsee.mvp.presenter.AddEquipmentPresenter;
import com.belvilix.wecsee.utils.FileSdcardHelper;
import com.belvilix.wecsee.utils.db.UserBindEquipmentDBUtils;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.equipment.EquipmentCheckObtain;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 添加设备
 */

public class AddEquipmentActivity extends BaseMvpMvpActivity<AddEquipmentPresenter, AddEquipmentView> implements  AddEquipmentView {

    /**
     * Matches the picker result in onActivityResult to the picker launched by onRightClick.
     */
    private static final int IMAGE_REQUEST_CODE = 999;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cb_hand_light)
    CheckBox cbHandLight;
    private CaptureFragment captureFragment;  //扫码界面
    /**
     * Path of the picked image that imageResult decodes. It is reset on each pick and filled
     * either straight from the picker (API 28 and below) or from a compressed copy of the loaded
     * bitmap.
     */
    private String mPath;

    /**
     * Reuses the toolbar's right-hand text as the photo action and hides its icon. A failure while
     * mounting the scan fragment is only printed, so the screen still opens without a camera view.
     */
    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.add_equipment_title));
        setRightHint(false);
        ivRight.setVisibility(View.GONE);
        tvRight.setText(getString(R.string.photo));
        try {
            initCaptureFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mounts the capture fragment with the custom camera layout into fl_code_container and
     * attaches analyzeCallback, so every camera decode reaches the shared handling below.
     */
    private void initCaptureFragment() throws Exception {
        captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.code_camera_layout);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_code_container, captureFragment).commit();
        captureFragment.setAnalyzeCallback(analyzeCallback);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @OnClick({R.id.tv_print_id,R.id.cb_hand_light})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_hand_light:
                // The torch follows the checkbox state as it stands after the click.
                if (cbHandLight.isChecked()) {
                    CodeUtils.isLightEnable(true);
                } else {
                    CodeUtils.isLightEnable(false);
                }
                break;
            // Manual ID entry replaces this screen, and edit_type TYPE_ADD tells the editor which mode
            // to open in.
            case R.id.tv_print_id:
                Intent intent = new Intent(AddEquipmentActivity.this, EditEquipmentActivity.class);
                intent.putExtra("edit_type", EditEquipmentActivity.TYPE_ADD);
                startActivity(intent);
                finish();
                break;
        }
    }

    private int MESSAGE_DECODE_FROM_BITMAP = 4444;

    /**
     * Handles text decoded from the camera. For example, "ABC123XYZSHARE" (14 characters) contains
     * "SHARE", so substring(0, 9) sends "ABC123XYZ" to share binding. The last five characters are
     * cut wherever "SHARE" appears in the text.
     */
    private CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Log.i(TAG, "---->>>>onAnalyzeSuccess:" + result);
            // A null result, or one of six or fewer characters, is dropped without any message,
            // and scanning simply goes on.
            if (result != null && result.length() > 6) {
                if (result.contains("SHARE")) {
                    String equipmentSN = result.substring(0, result.length() - 5);
                    doOnShareBindDevice(equipmentSN);
                } else {
                    // Example: "  0123456789ABCDEFGH " trims to 18 characters and is capped to
                    // "0123456789ABCDEF"; trimmed text of 16 characters or fewer is kept whole.
                    String equipmentSN = result.trim().length() > 16 ? result.trim().substring(0, 16) : result.trim();
                    LogUtil.i("DeviceInfo:" + equipmentSN );
                    // The local store lookup emits a DeviceInfo asynchronously, so the decision
                    // below runs in the subscriber, not in this callback.
                    addSubscription(UserBindEquipmentDBUtils.queryEquipmentInfo(equipmentSN).subscribe(new Consumer<DeviceInfo>() {
                        @Override
                        public void accept(DeviceInfo deviceInfo) throws Exception {
                            LogUtil.i("DeviceInfo:" + deviceInfo.language );
                            // Only a stored record with a serial and own == 1 counts as already
                            // added, and its dialog button closes the screen. Any other record,
                            // including own values other than 1, falls through to the server
                            // check.
                            if(deviceInfo != null && deviceInfo.getSn() != null && deviceInfo.getOwn() == 1){
                                Log.d(TAG, "本地数据设备存在并且是管理员!!!!!");
                                showTipDialog(getString(R.string.add_device_already), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissDialog();
                                        finish();
                                    }
                                });
                            } else {
                                Log.d(TAG, "本地数据设备不存在~~~");
                                doOnCheckDevice(equipmentSN);
                            }
                        }
                    }));
                }
            }
        }

        @Override
        public void onAnalyzeFailed() {
            Log.i(TAG, "---->>>>onAnalyzeFailed");
        }
    };

    /**
     * Passes the serial to the presenter's server check, which answers through checkSuccessful or
     * checkFaile.
     */
    private void doOnCheckDevice(String equipmentSN) {
        presenter.doOnCheckDevice(equipmentSN);
    }

    /**
     * Passes the serial with the share suffix removed to the presenter's share binding.
     */
    private void doOnShareBindDevice(String sn) {
        presenter.doOnShareBindDevice(sn);
    }

    /**
     * Creates the presenter on first request and returns that same instance afterwards.
     */
    @Override
    public AddEquipmentPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AddEquipmentPresenter(this);
        }
        return presenter;
    }


    @Override
    public void tryAgainRequestService() {

    }

    /**
     * Sets the static DeviceFragment.IS_ADD flag before closing, to record that a device was
     * added.
     */
    @Override
    public void scanQrAddEquipmentSuccessful() {
        LogUtil.i("添加成功!");
        DeviceFragment.IS_ADD = true;
        finish();
    }

    @Override
    public void scanQrAddEquipmentFailed() {
        finish();
    }

    /**
     * Casts the presenter's result to EquipmentCheckObtain, so any other type throws
     * ClassCastException. It forwards serial, type and head to WiFiSettingActivity and closes this
     * screen, so Back skips the scanner.
     */
    @Override
    public void checkSuccessful(Object o) {
        EquipmentCheckObtain obtain = (EquipmentCheckObtain) o;
        Intent intent = new Intent(this, WiFiSettingActivity.class);
        intent.putExtra(WiFiSettingActivity.SCAN_EQUIPMENT_SN, obtain.getSn());
        intent.putExtra("DEVICE_TYPE", obtain.getType());
        intent.putExtra("OBJECT", obtain.getHead());
        startActivity(intent);
        finish();
    }

    @Override
    public void checkFaile() {

        finish();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_addequipment_layout;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Sends the serial straight to the presenter's bind request without the local lookup.
     */
    @Override
    public void factoryPattern(String equipmentSN) {
        presenter.doOnBindEquipment(equipmentSN);
    }

    /**
     * Closes the screen whatever the bind state is.
     */
    @Override
    public void resultBindEquipment(boolean state) {
        finish();
    }

    /**
     * Opens the picker limited to one image, with originals allowed up to the size set below. The
     * result returns under IMAGE_REQUEST_CODE.
     */
    @Override
    public void onRightClick() {
        super.onRightClick();
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Dracula)
                .countable(false)
                .maxSelectable(1) // 选择的最大个数
                .originalEnable(true) // 是否允许选择原始文件
                .maxOriginalSize(10) // 最大可选择文件大小
                .imageEngine(new GlideEngine()) // 图片加载引擎
                .showSingleMediaType(true)  // 是否只显示图片或视频其中之一
                .forResult(IMAGE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("MatisseActivity", "当前时间1:" + SystemClock.currentThreadTimeMillis());
        Log.i(TAG, "onActivityResult--->>" + resultCode);
        // Only a confirmed result from this screen's picker is handled, and a null data intent is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_REQUEST_CODE) {
            if (data == null) {
                return;
            }
            mPath = null;
            // On API 28 and below the picker returns a file path, so decoding starts at once.
            // Newer versions get a content Uri, which is loaded into a bitmap and compressed to a
            // file whose path is decoded. Both paths use only the first item, matching
            // maxSelectable(1).
            if (Build.VERSION.SDK_INT <= 28) {
                mPath = Matisse.obtainPathResult(data).get(0);
                imageResult();
                return;
            }
            List<Uri> uris = Matisse.obtainResult(data);
            Log.e("MatisseActivity", "当前时间2.1:" + SystemClock.currentThreadTimeMillis());
            // Loading runs asynchronously and imageResult is called from the subscriber after
            // mPath is set. A load error is only logged, so the scan view stays open.
            addSubscription(FileSdcardHelper.getBitmap(GlobalApp.getAppContext(), uris.get(0)).subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) throws Exception {
                    mPath = FileSdcardHelper.compressImage(GlobalApp.getAppContext(),bitmap).getAbsolutePath();
                    imageResult();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.e(TAG, "load picked image failed", throwable);
                }
            }));
            Log.e("MatisseActivity", "当前时间2.2:" + SystemClock.currentThreadTimeMillis());
        }
    }

    /**
     * Decodes the image at mPath with the same rules as the camera path. An exception raised while
     * starting the decode is printed and ignored.
     */
    private void imageResult() {
        try {
            Log.e("MatisseActivity", "当前时间2:" + SystemClock.currentThreadTimeMillis());
            LogUtil.i("photos:" + mPath);
            CodeUtils.analyzeBitmap(mPath, new CodeUtils.AnalyzeCallback() {
                @Override
                public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                    Log.i(TAG, "---->>>>onAnalyzeSuccess:" + result);
                    Log.e("MatisseActivity", "当前时间3:" + SystemClock.currentThreadTimeMillis());
                    if (result != null && result.length() > 6) {
                        if (result.contains("SHARE")) {
                            // Example: "DEV01SHARE" (10 characters) yields "DEV01".
                            String equipmentSN = result.trim().substring(0, result.length() - 5);
                            doOnShareBindDevice(equipmentSN);
                        } else {
                            // As on the camera path, a picked image longer than 16 characters
                            // is trimmed and capped at 16, so a 20-character code keeps its
                            // first 16.
                            String equipmentSN = result.trim().length() > 16 ? result.trim().substring(0, 16) : result.trim();
                            addSubscription(UserBindEquipmentDBUtils.queryEquipmentInfo(equipmentSN).subscribe(new Consumer<DeviceInfo>() {
                                @Override
                                public void accept(DeviceInfo deviceInfo) throws Exception {
                                    LogUtil.i("DeviceInfo:" + deviceInfo.getSn());
                                    // Same rule as the camera path: only a stored record with a
                                    // serial and own == 1 stops here with the already-added
                                    // dialog.
                                    if(deviceInfo != null && deviceInfo.getSn() != null && deviceInfo.getOwn() == 1){
                                        Log.d(TAG, "本地数据设备存在并且是管理员!!!!!");
                                        showTipDialog(getString(R.string.add_device_already), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dismissDialog();
                                                finish();
                                            }
                                        });
                                    } else {
                                        Log.d(TAG, "本地数据设备不存在~~~");
                                        doOnCheckDevice(equipmentSN);
                                    }
                                }
                            }));
                        }
                    }
                }

                @Override
                public void onAnalyzeFailed() {
                    Log.e("MatisseActivity", "当前时间4:" + SystemClock.currentThreadTimeMillis());
                    LogUtil.i(TAG, "---->>>>onAnalyzeFailed");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
