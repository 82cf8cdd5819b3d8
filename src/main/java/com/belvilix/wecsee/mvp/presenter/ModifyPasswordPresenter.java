/*
 * Changes the user's password on the server and, on success, ends the current sign-in. Both
 * methods show loading, send through ModifyPasswordModel and handle the result the same way. On
 * 200 the push alias is removed, the account is marked logged out, the saved password is cleared
 * and the view is told. Other codes show the code's text, and a transport error dismisses loading
 * with a no-response toast.
 */
package com.belvilix.wecsee.mvp.presenter;

import com.alibaba.PushHelper;
import com.belvilix.R;
import com.belvilix.wecsee.mvp.View.ModifyPasswordView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.model.ModifyPasswordModel;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

public class ModifyPasswordPresenter extends BaseMvpPresenter<ModifyPasswordView> {
    private final ModifyPasswordModel modifyPasswordModel = new ModifyPasswordModel();

    /**
     * Sends only the old and new password.
     */
    public void doOnModifyPassword(String oldPassword, String newPassword) {
        getMvpView().showLoading(getString(R.string.loading));
        modifyPasswordModel.updatePassword(oldPassword, newPassword, new HttpResponseListener() {

            @Override
            public void onResponseSuccess(int httpCode, Object dataObject) {
                closeLoadDialog();
                if (httpCode == 200) {
                    showToast(R.string.modify_password_success);
                    PushHelper.removeAlias();
                    //修改密码之后重新登录
                    AccountConfig.setLogout(true);
                    AccountConfig.setLogoIn(false);
                    AccountConfig.setUserLoginPassword("");
                    getMvpView().modifyPasswordSucceeful();
                } else {
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(httpCode));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Loading is closed through the view here, not through closeLoadDialog as in the
                // success path.
                getMvpView().dismissLoading();
                showToast(R.string.server_has_no_response);
            }
        });

    }
    /**
     * Same flow as doOnModifyPassword, but the confirmation value is sent too, so the server
     * receives all three.
     */
    public void doOnNewPassword(String oldPsd, String newPsd, String confirmNewPsd) {
        getMvpView().showLoading(getString(R.string.loading));
        modifyPasswordModel.updateNewPassword(oldPsd, newPsd, confirmNewPsd, new HttpResponseListener() {

            @Override
            public void onResponseSuccess(int httpCode, Object dataObject) {
                closeLoadDialog();
                if (httpCode == 200) {
                    showToast(R.string.modify_password_success);
                    PushHelper.removeAlias();
                    //修改密码之后重新登录
                    AccountConfig.setLogout(true);
                    AccountConfig.setLogoIn(false);
                    AccountConfig.setUserLoginPassword("");
                    getMvpView().modifyPasswordSucceeful();
                } else {
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(httpCode));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getMvpView().dismissLoading();
                showToast(R.string.server_has_no_response);
            }
        });
    }
}
