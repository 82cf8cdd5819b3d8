/*
 * Handles login. toLogin checks the network, shows loading and passes the credentials to
 * LoginModel, then forwards success or error to the view. loginSuccess takes the server response.
 * When account info is present, it stores the account in AccountConfig, UserConfig and the request
 * headers and registers a push alias. When account info is absent, it clears those values and
 * reports failure. A not-registered error is shown in the app's locale. doOnRequestPermission asks
 * for audio recording and storage permissions, and asks again whenever audio is denied.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.Manifest;
import android.view.View;

import com.alibaba.PushHelper;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.model.UserConfig;
import com.belvilix.wecsee.mvp.View.LoginView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.model.LoginModel;
import com.belvilix.wecsee.utils.AppUtils;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.ralrilor.netlib.bean.base.BaseObtainBean;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.config.NetConfig;
import com.ralrilor.netlib.constant.AppConfig;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 登录
 */

public class LoginPresenter extends BaseMvpPresenter<LoginView> {

    /**
     * Created from the activity passed to the constructor and used for every toLogin call.
     */
    private LoginModel loginModel;

    public LoginPresenter(BaseMvpMvpActivity context) {
        super();
        loginModel = new LoginModel(context);
    }

    //登录
    public void toLogin(String userName, String pwd) {

        final LoginView attachView = getMvpView();
        // When there is no network, a toast is shown and the model is never called.
        if (!NetworkUtil.isNetworkConnected(attachView.getSelfActivity())) {
            attachView.toastShow(R.string.http_network_failed);
            return;
        }

        attachView.showLoading(R.string.logging_in);

        loginModel.login(userName, pwd, new HttpResponseListener() {

            @Override
            public void onResponseSuccess(int requestCode, Object obj) {
                // Both callbacks dismiss loading before reporting, so the view never sees a result
                // while the spinner is still showing.
                attachView.dismissLoading();
                attachView.LoginSuccessful(requestCode, obj);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                attachView.dismissLoading();
                attachView.LoginFaile(throwable);
            }
        });
    }

    /**
     * 登录成功
     */
    public void loginSuccess(BaseObtainBean<BaseObtainBean.DataBean> data, String userName, String pwd) {
        LoginView loginView = getMvpView();

        AccountConfig.setUserLoginAddress(userName.replace("", ""));
        // A nonzero stored user id means an earlier account was set up, so its push alias is
        // removed before a new one can be added below.
        if (AccountConfig.getProcessUserID() != 0) {
            PushHelper.removeAlias(); //登录前先同时取消一遍别名
        }
        //登录成功的话 account 账户内容也是有值的 所以判断是否登录成功最好还是判断 data
        if (data.getData() != null) {
            try {
                // The five Aws values are reset to empty on every response that carries data,
                // before any account info is read.
                AccountConfig.setAwsBucketName("");
                AccountConfig.setAwsId("");
                AccountConfig.setAwsKey("");
                AccountConfig.setAwsUrlHead("");
                AccountConfig.setAwsUrlBucketRegion("");

                // The password and the logged-in flags are saved even if the account-info branch
                // below later fails.
                AccountConfig.setUserLoginPassword(pwd);
                AccountConfig.setLogout(false);
                AccountConfig.setLogoIn(true);

                LogUtil.i("是否登录" + AccountConfig.getLogout() + "   userId:" + data.getData().getAccount());
                //保存用户信息到本地
                if (data.getData().getAccountInfo() != null) {
                    // The local user record copies id, account, MAC address and name from the
                    // response. It uses an empty head icon and the country already stored in
                    // AccountConfig.
                    UserConfig userConfig = new UserConfig();
                    userConfig.setUserId(data.getData().getAccountInfo().getUserID());
                    userConfig.setAccount(data.getData().getAccountInfo().account);
                    userConfig.setMacAddr(data.getData().getAccountInfo().macAddr);
                    userConfig.setUserName(data.getData().getAccountInfo().userName);
                    userConfig.setHeadIcon("");
                    userConfig.setCountry(AccountConfig.getUseCheckCountry());

                    UserConfig.getInstance().saveUserConfig(userConfig);

                    //保存相关用户ID 名字等 到本地
                    AccountConfig.setProcessUserID(data.getData().getAccountInfo().getUserID());
                    AccountConfig.setUserLoginName(data.getData().getAccountInfo().userName);
                    LogUtil.i("01processUserID:" + AccountConfig.getProcessUserID());
                    AccountConfig.setUserProductModel(data.getData().getAccountInfo().getAppleIRSound());
                    //设置请求头相关值
                    NetConfig.setHeaderAppToken(data.getData().getToken());
                    // The token and user-id headers set here are sent with later requests. The
                    // user id is turned into a decimal string by adding "".
                    NetConfig.setHeaderAppUserId(data.getData().getAccountInfo().getUserID() + "");
                    switch (AppConfig.SIMPLE_NAME) {
                        case "eighthundred":
                        case "zjsl":
                        default:
                            break;
                    }
                    //通知用户信息保存成功
                    loginView.saveUserInfoSuccessfal();

                    //添加该账号的推送别名
                    PushHelper.addAlias("enxun_" + String.valueOf(AccountConfig.getProcessUserID()));
                    // The alias uses the user id just stored above, so user id 42 gives
                    // "enxun_42". Push is opened after the alias is added.
                    LogUtil.i("addAlias:enxun_" + String.valueOf(AccountConfig.getProcessUserID()));
                    PushHelper.openPush();
                } else {
                    // Without account info, the product model, user id and both headers are
                    // cleared, so no previous account's values remain before failure is reported.
                    AccountConfig.setUserProductModel("");  //删除产品型号
                    AccountConfig.setProcessUserID(0);
                    NetConfig.setHeaderAppToken("");
                    NetConfig.setHeaderAppUserId("");

                    loginView.saveUserInfoFaile();
                }
            } catch (NullPointerException e) {
                // A NullPointerException anywhere above ends in this toast, and any values already
                // saved before it stay saved.
                showToast(getString(R.string.login) + getString(R.string.fail));
            }
        } else {
            //根据错误码弹出相应错误内容
            if (HttpCode.NOT_REGISTER == data.getCode()) {
                // An empty locale passes the code to the view. Each listed locale shows its own
                // not-registered message, and any other locale shows nothing. In every case
                // failure is still reported below.
                String local = AppUtils.getAppLocaleLanguage();
                if (local.equals("")) {
                    loginView.showTipDiagle(data.getCode());
                } else if (local.equals("zh")) {
                    showTipDialog(getString(R.string.not_register_zh));
                } else if (local.equals("zh-hant")) {
                    showTipDialog(getString(R.string.not_register_tw));
                } else if (local.equals("en")) {
                    showTipDialog(getString(R.string.not_register));
                } else if (local.equals("ru")) {
                    showTipDialog(getString(R.string.not_register_ru));
                } else if (local.equals("ja")) {
                    showTipDialog(getString(R.string.not_register_ja));
                } else if (local.equals("es")) {
                    showTipDialog(getString(R.string.not_register_es));
                } else if (local.equals("ko")) {
                    showTipDialog(getString(R.string.not_register_ko));
                } else if (local.equals("it")) {
                    showTipDialog(getString(R.string.not_register_it));
                } else if (local.equals("cs")) {
                    showTipDialog(getString(R.string.not_register_cs));
                } else if (local.equals("fr")) {
                    showTipDialog(getString(R.string.not_register_fr));
                } else if (local.equals("de")) {
                    showTipDialog(getString(R.string.not_register_de));
                }
            } else {
                loginView.showTipDiagle(data.getCode());
            }

            // This is reached for every response without data, whatever its error code.
            loginView.saveUserInfoFaile();
        }
    }

    /**
     * 请求权限
     */
    public void doOnRequestPermission() {
        // requestEach emits one Permission for each requested permission. Only a denied
        // RECORD_AUDIO opens a dialog, and a denied storage permission is ignored.
        addSubscription(new RxPermissions(getMvpView().getSelfActivity())
                .requestEach(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(final Permission permission) throws Exception {

                        if (permission.name.equals(Manifest.permission.RECORD_AUDIO) && !permission.granted) {
                            showTipDialogCancelAndPositivePText(getMvpView().getSelfActivity().getString(R.string.permission_need_audio),
                                    getMvpView().getSelfActivity().getString(R.string.next_step),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Both buttons ask again before dismissing, so the
                                            // dialog returns each time audio is denied again.
                                            doOnRequestPermission();
                                            dismissDialog();
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            doOnRequestPermission();
                                            dismissDialog();
                                        }
                                    });
                        }
                    }
                }));
    }
}
