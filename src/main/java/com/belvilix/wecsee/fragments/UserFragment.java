/*
 * Drives a user screen showing a masked account name, nickname, avatar and a do-not-disturb
 * switch, plus a download QR code and links to settings, help, password and user info screens.
 * initView sets up the switch, avatar and listeners, and onRefreshData rereads the account text.
 * Clicks arrive through two handlers: the annotated onViewClicked, and the View.OnClickListener
 * onClick that initView attaches to three views. Logout and local cache clearing both go through
 * doOnLogOut, which needs a network connection and ends in deleteCacheData. There push is switched
 * off, the account is marked logged out, and LoginActivity replaces the host activity.
 */
package com.belvilix.wecsee.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.PushHelper;
import com.application.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.activities.other.AboutUsActivity;
import com.belvilix.wecsee.activities.other.AppSettingActivity;
import com.belvilix.wecsee.activities.other.HelpSettingPermissionActivity;
import com.belvilix.wecsee.activities.userinfo.LoginActivity;
import com.belvilix.wecsee.activities.userinfo.ModifyPasswordActivity;
import com.belvilix.wecsee.activities.userinfo.UserInfoActivity;
import com.belvilix.wecsee.base.Fragment.BaseFragment;
import com.belvilix.wecsee.common.dialog.QrCodeDialog;
import com.belvilix.wecsee.common.views.CircularImage;
import com.belvilix.wecsee.eventbus.UserEvent;
import com.belvilix.wecsee.model.UserConfig;
import com.belvilix.wecsee.utils.AppUtils;
import com.belvilix.wecsee.utils.FileSdcardHelper;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.belvilix.wecsee.utils.db.UserBindEquipmentDBUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.config.AcrossProcessesConfig;
import com.ralrilor.netlib.config.SharedPreferenceUtiles;
import com.ralrilor.netlib.constant.UrlManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.heard)
    RelativeLayout llHeard;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;

    @BindView(R.id.sb_not_disturb)
    CheckBox sbNotDisturb;
    @BindView(R.id.iv_user_img)
    CircularImage ivUserImg;

    /**
     * Created on the first QR tap from either click handler and reused afterwards.
     */
    private QrCodeDialog mDialog;
    /**
     * Devices whose last saved image deleteCacheData removes; initView starts it as an empty list.
     */
    private List<DeviceInfo> deviceInfos;
    private final String TAG = "UserFragment";

    public static final int MODIFY_PASSWORD_REQUEST_CODE = 901;

    public static UserFragment newInstance() {
        return new UserFragment();
    }


    @Override
    public void initView(View view) {

        Log.i(TAG, AppUtils.getAppLocaleLanguage() + ":当前系统语言");


        // The switch starts from the stored quiet-hour flag, the same flag that the sb_not_disturb
        // click writes.
        sbNotDisturb.setChecked(AccountConfig.getProcessQuietHourModel());
        deviceInfos = new ArrayList<>();
        // These three views are also in the @OnClick list; setting this fragment as their listener
        // routes their clicks to onClick below.
        mRootView.findViewById(R.id.iv_qr_code).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_setting).setOnClickListener(this);
        mRootView.findViewById(R.id.userItemClearLocatCoach).setOnClickListener(this);
        ImmersionBar.setTitleBar(getActivity(), llHeard);

        // The avatar is loaded only for a logged-in account with a stored, non-empty path;
        // otherwise the layout's own image stays.
        String path = UserConfig.getInstance().queryUserConfig(AccountConfig.getUserAccount()).getHeadIcon();
        if (AccountConfig.getLogoIn() && !TextUtils.isEmpty(path)) {
            Glide.with(mActivity)
                    .load(path)
                    .centerCrop()
                    .placeholder(R.drawable.share_user_face)
                    .into(ivUserImg);
        }


    }


    @Override
    public void onRefreshData() {
        // Account text is set here rather than in initView, so each refresh rereads AccountConfig.
        checkBindState();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unDisposable();
    }

    /**
     * Uses the same masking as the user info screen: 11 characters are treated as a phone number,
     * anything else is masked before its "@", if it has one.
     */
    private void checkBindState() {

        //账号状态处理
        if (AccountConfig.getUserLoginAddress().length() == 11) {
            tvUserName.setText(AccountConfig.getUserLoginAddress().substring(0, 3) +
                    "****" +
                    AccountConfig.getUserLoginAddress().substring(7, 11));
        } else {
            //账号处理
            String[] email = AccountConfig.getUserLoginAddress().split("@");
            //邮箱负责部分
            String address = email[0];
            int salt = 0;
            if (address.length() >= 6)
                salt = (address.length() - 4) / 2;
            else if (address.length() >= 3)
                salt = 1;
            if (salt >= 4)
                salt = 4;
            String beginStr = address.substring(0, salt);
            String endStr = address.substring(address.length() - salt, address.length());
            String middleStr = address.substring(salt, address.length() - salt);
            String regex = "";
            for (int i = 0; i < middleStr.length(); ++i)
                regex += "*";
            address = beginStr + regex + endStr + (email.length > 1 ? "@" + email[1] : "");
            tvUserName.setText(address);
        }

        // An empty nickname shows the hint_login_name string in its place.
        if (TextUtils.isEmpty(AccountConfig.getUserLoginName())){
            mTvNickName.setText(getString(R.string.hint_login_name));
        }else{
            mTvNickName.setText(AccountConfig.getUserLoginName());
        }


    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Dark status-bar font is re-applied each time this fragment becomes visible.
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public int bindLayout() {
        return R.layout.nav_header_main;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }


    /**
     * Each id bound here needs its case in the switch, or its clicks silently do nothing.
     */
    @OnClick({R.id.iv_qr_code, R.id.iv_user_img, R.id.sb_not_disturb, R.id.iv_setting, R.id.userItemClearLocatCoach,
            R.id.uiv_modify_password, R.id.uiv_about, R.id.uiv_use_help, R.id.uiv_local_setting, R.id.ll_name, R.id.uiv_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_qr_code:
                // The dialog is built once with the download link and its title, then only shown
                // again on later taps.
                if (mDialog == null) {
                    mDialog = new QrCodeDialog(mActivity, UrlManager.getDownLoadApk());
                    mDialog.setQRTitle(getString(R.string.app_download_QRcode));
                }
                mDialog.show();
                break;
            case R.id.ll_name://跳转到用户信息
                // User info needs a logged-in account; otherwise a tip dialog leads to
                // LoginActivity.
                if (AccountConfig.getLogoIn()) {
                    Intent intent = new Intent(mActivity, UserInfoActivity.class);
                    startActivity(intent);
                } else {
                    showTipDialog(getString(R.string.logoin_status), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                            Intent intent = new Intent(mActivity, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                }

                break;
            case R.id.sb_not_disturb:
                // The checkbox has already toggled when the click arrives, so isChecked is the new
                // state. Turning quiet mode on stores it and stops push, removes the alias and
                // closes the assist channel. Turning it off stores false, reopens push and
                // restores the alias "enxun_" plus the user id. In both cases a
                // UserEvent("disturb") is posted.
                if (sbNotDisturb.isChecked()){
                    Log.d(TAG,"onClick: 勿扰模式开启");
                    AccountConfig.setProcessQuietHourModel(true);
                    PushHelper.closePush();
                    PushHelper.removeAlias();
                    PushHelper.closeAssistChannel(GlobalApp.getAppContext());
                }else{
                    Log.d(TAG,"onClick: 勿扰模式关闭");
                    AccountConfig.setProcessQuietHourModel(false);
                    PushHelper.openPush();
                    PushHelper.addAlias("enxun_"+String.valueOf(AccountConfig.getProcessUserID()));
                }
                EventBus.getDefault().post(new UserEvent("disturb"));
                break;
            case R.id.uiv_modify_password://修改密码
                startActivity(new Intent(mActivity, ModifyPasswordActivity.class));
                break;
            case R.id.uiv_local_setting://本地设置
                startActivity(new Intent(mActivity, AppSettingActivity.class));
                break;
            case R.id.uiv_about://关于
                Intent intent = new Intent(mActivity, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.uiv_use_help://使用帮助
                Intent helpIntent = new Intent(mActivity, HelpSettingPermissionActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.uiv_out:
                // Logout happens only after the confirm dialog, as doOnLogOut type 0.
                showTipDialogCancelAndPositive(getString(R.string.logout_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        doOnLogOut(0);
                    }
                });
                break;
            case R.id.userItemClearLocatCoach:
                // Clearing the local cache uses type 1, which also logs the user out once the wipe
                // is done.
                showTipDialogCancelAndPositive(getString(R.string.delete_all_locat_cache) + "?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        doOnLogOut(1);
                    }
                });
                break;
        }
    }

    /**
     * Type 0 only logs out. Type 1 first wipes SharedPreferenceUtiles and AcrossProcessesConfig
     * data, local files, bound equipment and Glide caches, then logs out the same way. Without a
     * network connection neither runs and only a toast appears. With one, the loading progress is
     * shown before the work starts.
     */
    private void doOnLogOut(int type) {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            showBigLoadingProgress(getString(R.string.loading));
            switch (type) {
                case 0: {
                    deleteCacheData();
                    break;
                }

                case 1: {
                    LogUtil.i("删除本地所以文件 SharedPreference:" + SharedPreferenceUtiles.getInstance().clearData() + "    AcrossProcessesConfig:" + AcrossProcessesConfig.clearData());
                    //删除已产生的文件
                    LogUtil.i("删除本地所以文件 File:" + FileSdcardHelper.deletAallLocationFile());
                    UserBindEquipmentDBUtils.delAllEquipment();
                    // Cache-clearing failures are ignored so that logout still proceeds. Glide's
                    // clearDiskCache must run off the main thread, so it gets a thread of its own.
                    try {
                        final Glide glide = Glide.get(mActivity);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                glide.clearDiskCache();
                            }
                        }).start();
                        glide.clearMemory();
                    } catch (Exception ex) {

                    }

                    deleteCacheData();
                    break;
                }
            }

        } else {
            showToast(getString(R.string.http_network_failed));
        }
    }

    private void deleteCacheData() {
        // The rest of the logout runs inside this callback, so it starts only once the equipment
        // deletion emits its count.
        addSubscription(UserBindEquipmentDBUtils.delAllEquipment().subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                //删除图片缓冲
                if (deviceInfos != null) {
                    // With more than one device, each device's last image is deleted by serial
                    // number, and the list is cleared when the delete for the last index emits.
                    // With one device or none, the list is simply cleared.
                    if (deviceInfos.size() > 1) {
                        for (int i = 0; i < deviceInfos.size(); i++) {
                            final int finalI = i;
                            addSubscription(FileSdcardHelper.deleteLastImage(deviceInfos.get(i).getSn()).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (finalI == deviceInfos.size() - 1) {
                                        deviceInfos.clear();
                                    }
                                }
                            }));
                        }
                    } else {
                        deviceInfos.clear();
                    }
                }

                //退出登录时取消推送注册
                com.PushHelper.unregister(getActivity());
                //清除账号数据
                PushHelper.removeAlias();
                PushHelper.closePush();
                PushHelper.closeAssistChannel(GlobalApp.getAppContext());

                // Account flags are reset: the account is marked logged out, the password and head
                // image are cleared, and quiet mode is set off, so the switch starts unchecked for
                // the next login.
                AccountConfig.setLogout(true);
                AccountConfig.setLogoIn(false);
                AccountConfig.setUserLoginPassword("");
                AccountConfig.setUserLoginHeadImg("");
                AccountConfig.setProcessQuietHourModel(false);

                UserBindEquipmentDBUtils.delAllEquipment();

                // LoginActivity is started and the host activity is finished, so back does not
                // return to the logged-out screen.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        }));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult--->>" + resultCode);
    }

    @Override
    public void onClick(View v) {
        // Handles the three views given this listener in initView: iv_setting opens
        // AppSettingActivity, and the QR and cache-clearing cases do what onViewClicked does for
        // them.
        switch (v.getId()) {
            case R.id.iv_qr_code:
                if (mDialog == null) {
                    mDialog = new QrCodeDialog(mActivity, UrlManager.getDownLoadApk());
                    mDialog.setQRTitle(getString(R.string.app_download_QRcode));
                }
                mDialog.show();
                break;
            case R.id.iv_setting:
                startActivity(new Intent(mActivity, AppSettingActivity.class));
                break;
            case R.id.userItemClearLocatCoach:
                showTipDialogCancelAndPositive(getString(R.string.delete_all_locat_cache) + "?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        doOnLogOut(1);
                    }
                });
                break;
        }
    }
}
