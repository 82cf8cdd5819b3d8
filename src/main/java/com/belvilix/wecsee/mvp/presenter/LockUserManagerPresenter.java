/*
 * Registers a new lock user after validating the inputs. Type "03" sends the name and password as
 * an XML request with command 'Q'. Types "02" and "04" instead run a three-step exchange: an
 * 8-character random string is traded via 'p', and an HMAC built from both strings and the unlock
 * password is sent via 'r'. On reply "0", the user is added with a key derived from the unlock
 * password and password. Each step starts only inside the previous step's reply handler, and
 * success shows a dialog whose click tells the view that registration succeeded.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.text.TextUtils;
import android.view.View;

import com.application.commands.NativeCommands;
import com.application.utils.LogUtil;
import com.application.utils.SHA256;
import com.belvilix.R;
import com.belvilix.wecsee.activities.notify.LockUserManagerAddActivity;
import com.belvilix.wecsee.mvp.View.LockUserManagerView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.utils.NumberUtils;

import io.reactivex.functions.Consumer;

public class LockUserManagerPresenter extends BaseMvpPresenter<LockUserManagerView> {

    public LockUserManagerPresenter(LockUserManagerAddActivity activity) {
        super();
    }

    public void doOnRegisterUser(final String userName, final String password, final String unlockPassword,
                                 final String type, int session) {

        // Checks run in order, and each failure shows a toast and returns before the loading
        // dialog appears. An empty type returns without any message.
        if (TextUtils.isEmpty(userName)) {
            showToast(getString(R.string.hint_login_name));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.password_null));
            return;
        }
        if (TextUtils.isEmpty(unlockPassword)) {
            showToast(getString(R.string.password_null));
            return;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }

        showLoadingProgress("");
        // The type code maps "02" to 1, "03" to 0 and "04" to 2. Any other code leaves -1, which
        // matches no case below, so no command is sent.
        int nType = -1;

        switch (type) {
            case "02":
                nType = 1;
                break;
            case "03":
                nType = 0;
                break;
            case "04":
                nType = 2;
                break;
        }

        switch (nType) {
            // Only userName and password go into this request. The unlock password is not used in
            // this branch.
            case 0://用户(普密)输入
                final String user = getConfigXml(userName, password);
                addSubscription(NativeCommands.instance()
                        .sendCommand('Q', user, session).subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String ret) {

                                // The dialog is closed before the reply is checked, so both
                                // outcomes hide it.
                                closeLoadDialog();
                                //门锁回复内容
                                if (ret != null && ret.equals("0")) {

                                    showTipDialog(getString(R.string.success), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            dismissDialog();
                                            getMvpView().registerSuccessful();
                                        }
                                    });
                                } else {
                                    showTipDialog(getString(R.string.fail), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            dismissDialog();
                                        }
                                    });
                                }
                            }
                        })
                );
                break;
            // Types 1 and 2 share one flow; nothing below depends on which of the two was chosen.
            case 1://用户(密码)不作为密钥
            case 2://用户(密码)加密
                doOnRegisterHashUser(userName, password, unlockPassword, session);
                break;
        }
    }

    /**
     * 注册组合用户
     *
     * @param userName       用户名
     * @param password       密码
     * @param unlockPassword 解锁密码
     */
    private void doOnRegisterHashUser(final String userName, final String password, final String unlockPassword, int session) {
        // This random string is sent to the lock and later combined with the lock's own
        // 8-character reply.
        final String random = NumberUtils.getRandomString(8); // 生成一个8位的随机数

        addSubscription(NativeCommands.instance()
                .sendCommand('p', random, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {

                        LogUtil.i("8位随机数:" + s);
                        // The reply must be exactly 8 characters. A null or other-length reply
                        // ends the flow with a failure dialog.
                        if (s == null || s.length() != 8) {
                            closeLoadDialog();
                            showTipDialog(getString(R.string.lock_user_fail));
                            return;
                        }

                        // Example: random "ABCDEFGH" and reply "12345678" give "ABCDEFGH12345678".
                        // This combined 16-character string goes to SHA256.sha256_HMAC together
                        // with the unlock password.
                        String result = random + s;
                        String information = SHA256.sha256_HMAC(result, unlockPassword, 16);

                        addSubscription(NativeCommands.instance()
                                .sendCommand('r', information, session)
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String ret) {

                                        LogUtil.i("ret:" + ret);
                                        if (ret != null && ret.equals("0")) {

                                            // The user's key is derived from the unlock password
                                            // and the login password, and its string bytes are
                                            // passed to addLockUser, whose integer result 0 means
                                            // success.
                                            String key = SHA256.sha256_HMAC(unlockPassword, password, 10);
                                            addSubscription(NativeCommands.instance()
                                                    .addLockUser(userName, key.getBytes(), session)
                                                    .subscribe(new Consumer<Integer>() {
                                                        @Override
                                                        public void accept(Integer integer) {

                                                            LogUtil.i("integer:"+integer);
                                                            closeLoadDialog();
                                                            if (integer == 0) {
                                                                showTipDialog(getString(R.string.lock_user_success), new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        dismissDialog();
                                                                        getMvpView().registerSuccessful();
                                                                    }
                                                                });
                                                            } else {
                                                                showTipDialog(getString(R.string.lock_user_fail));
                                                            }
                                                        }
                                                    })
                                            );
                                        } else {
                                            // A reply other than "0" to the 'r' step stops the
                                            // flow before any user is added.
                                            closeLoadDialog();
                                            showTipDialog(getString(R.string.lock_user_fail));
                                        }
                                    }
                                })
                        );
                    }
                })
        );
    }


    /**
     * Builds the body of the 'Q' request. Because both values are HTML-encoded, a name such as
     * "a<b" is inserted as "a&lt;b".
     */
    private String getConfigXml(final String userName, final String password) {
        String sBuffer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<REQ>" +
                "<USER>%s</USER>" +
                "<PWD>%s</PWD>" +
                "</REQ>";

        // 转义特殊字符，避免破坏XML结构
        return String.format(sBuffer, TextUtils.htmlEncode(userName), TextUtils.htmlEncode(password));
    }
}
