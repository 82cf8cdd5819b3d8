/*
 * Shows the signed-in user's profile (a masked login account, country, nickname and avatar) and
 * lets the user change the nickname and the avatar. initView fills each row from AccountConfig and
 * the stored UserConfig. Tapping the nickname opens EditUserNameFragment for a result, which
 * onFragmentResult writes back. Tapping the avatar, once logged in, asks for the camera permission
 * before opening the Matisse picker, and onActivityResult shows and stores the pick. Changes are
 * announced to other subscribers through EventBus UserEvent posts.
 */
package com.belvilix.wecsee.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.application.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.activities.userinfo.LoginActivity;
import com.belvilix.wecsee.base.Fragment.BaseFragment;
import com.belvilix.wecsee.common.views.CircularImage;
import com.belvilix.wecsee.common.views.UserItemView;
import com.belvilix.wecsee.eventbus.UserEvent;
import com.belvilix.wecsee.model.UserConfig;
import com.belvilix.wecsee.permission.PermissionUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.ralrilor.netlib.config.AccountConfig;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UseInfoFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ci_headIcon)
    CircularImage mUserHead;
    @BindView(R.id.icv_user_nick)
    UserItemView mUserNick;
    @BindView(R.id.icv_user_account)
    UserItemView mUserAccount;
    @BindView(R.id.icv_user_from)
    UserItemView mUserFrom;


    /**
     * Request code passed to startForResult for the nickname editor; onFragmentResult only acts on
     * results that carry it.
     */
    private final static int REQ_MODIFY_FRAGMENT = 100;
    /**
     * Request code for the Matisse picker; onActivityResult ignores picker results under any other
     * code.
     */
    private static final int IMAGE_REQUEST_CODE = 999;


    public static UseInfoFragment newInstance() {
        return new UseInfoFragment();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //重新布局后的沉浸式状态栏
        ImmersionBar.setTitleBar(getActivity(), toolbar);
        initImmersionBar();

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        setTitleBarColor();
    }

    @Override
    public void setbackClick() {
        // Back posts a UserEvent("close") for other subscribers and then pops this fragment off
        // the stack.
        EventBus.getDefault().post(new UserEvent("close"));
        pop();
    }

    @Override
    public void initView(View view) {
        // 初始化头部
        setToolBarUp(getRootView());
        setTooBarTitle(getString(R.string.user_info));
        setBackHint(false);
        setRightHint(true);


        //设置默认用户账号信息
        if (AccountConfig.getUserLoginAddress().length() == 11) {
            mUserAccount.setRightContent(AccountConfig.getUserLoginAddress().substring(0, 3) +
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
            // Because salt never exceeds half the length, the begin and end slices never overlap,
            // so these substring bounds stay valid even for an empty login.
            String endStr = address.substring(address.length() - salt, address.length());
            String middleStr = address.substring(salt, address.length() - salt);
            String regex = "";
            for (int i = 0; i < middleStr.length(); ++i)
                regex += "*";
            // The text after the "@" is re-appended unmasked; a login without "@" gets no suffix.
            address = beginStr + regex + endStr + (email.length > 1 ? "@" + email[1] : "");
            mUserAccount.setRightContent(address);
        }
        mUserFrom.setRightContent(AccountConfig.getUseCheckCountry());
        mUserNick.setRightContent(AccountConfig.getUserLoginName());

        // queryUserConfig returns an empty UserConfig when the account has no config row, so the
        // placeholder is shown then.
        Glide.with(mActivity)
                .load(UserConfig.getInstance().queryUserConfig(AccountConfig.getUserAccount()).getHeadIcon())
                .centerCrop()
                .placeholder(R.drawable.share_user_face)
                .into(mUserHead);


    }


    /**
     * Changing the avatar needs a logged-in account; otherwise a tip dialog leads to
     * LoginActivity. The nickname row opens EditUserNameFragment seeded with the current name, and
     * onFragmentResult handles its answer.
     */
    @OnClick({R.id.ci_headIcon, R.id.icv_user_nick})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ci_headIcon://修改头像
                if (AccountConfig.getLogoIn()) {
                    doRequestPermission();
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
            case R.id.icv_user_nick:
                startForResult(EditUserNameFragment.newInstance(AccountConfig.getUserLoginName()), REQ_MODIFY_FRAGMENT);
                break;
        }
    }


    /**
     * Asks for CAMERA through RxPermissions because the picker also offers taking a photo, and
     * keeps the subscription through addSubscription. When granted, the picker opens; when denied,
     * a dialog's positive button calls PermissionUtils.getAppDetailSettingIntent.
     */
    public void doRequestPermission() {
        addSubscription(new RxPermissions(mActivity).request(Manifest.permission.CAMERA)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        //申请摄像头权限成功
                        toImageResult();
                    } else {
                        showTipDialogCancelAndPositive(getString(R.string.permission_need_camera), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissDialog();
                                PermissionUtils.getAppDetailSettingIntent(GlobalApp.getAppContext());
                            }
                        });
                    }
                }));
    }

    /**
     * 跳转本地相册选择
     */
    private void toImageResult() {
        // Opens a single-image picker with camera capture enabled, whose result arrives in
        // onActivityResult under IMAGE_REQUEST_CODE. The selection and check listeners only log.
        Matisse.from(this)
                .choose(MimeType.ofImage())//显示的资源类型
                .theme(R.style.Matisse_Dracula)//照相机以及预览的风格，黑色
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.ylst.wecsee.fileProvider", "photo"))
                .maxSelectable(1)
                .originalEnable(true)
                .maxOriginalSize(10)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())  // 使用Glide加载
                .setOnSelectedListener((uriList, pathList) -> {
                    Log.e("onSelected", "onSelected: pathList=" + pathList);
                })

                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> {
                    Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                })
                .forResult(IMAGE_REQUEST_CODE);
    }



    @Override
    public void onRefreshData() {

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        //获取值并加载到试图中
        if (requestCode == REQ_MODIFY_FRAGMENT && resultCode == RESULT_OK && data != null) {
            String nick = data.getString("nick");
            mUserNick.setRightContent(nick);
            EventBus.getDefault().postSticky(new UserEvent("nick"));
        }
    }


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // The soft keyboard is hidden whenever this fragment leaves view, so it does not stay up
        // over the next screen.
        hideSoftInput();

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_userinfo;

    }

    @Override
    public void initParms(Bundle parms) {

    }


    @Override
    public void doBusiness(Context mContext) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with data is handled; Matisse.obtainResult gives the
        // chosen URIs, and with maxSelectable(1) the first one is the pick.
        if (resultCode == RESULT_OK && requestCode == IMAGE_REQUEST_CODE) {
            if (data != null) {
                List<Uri> photos = Matisse.obtainResult(data);
                if (photos != null && photos.size() > 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    // The picked URI is shown in the head view at once. Its string form is then
                    // saved as the login head image and, when a UserConfig row exists for the
                    // account, into that row, which initView reads the avatar from next time.
                    Glide.with(this.mActivity)
                            .load(photos.get(0))
                            .centerCrop()
                            .placeholder(R.drawable.share_user_face)
                            .into((ImageView) getRootView().findViewById(R.id.ci_headIcon));
                    AccountConfig.setUserLoginHeadImg(photos.get(0).toString());
                    UserConfig models = UserConfig.getInstance().queryUserConfig(AccountConfig.getUserAccount());
                    if (models != null)
                        UserConfig.getInstance().saveAndUpgradeData(models, photos.get(0).toString());
                    LogUtil.i("photos:" + photos.get(0));
                }

            }

        }
    }


}
