/*
 * Drives a sign-in screen where the user enters an email address or phone number plus a
 * six-character code sent by the server. getVerifyCode asks for a code and, on success, starts a
 * countdown whose ticks and finish are forwarded to the view. toLogin sends the address and code,
 * and reports the result through the listener built by getListener. setMonitorCouldLogin stores
 * both fields and attaches one shared watcher, which reformats phone numbers as they are typed and
 * tells the view when login should be enabled. checkAddress is the validity rule used by both the
 * watcher and checkAbleGetVerifyCode.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.activities.userinfo.VerifyPasswordActivity;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.contract.LoginVerifyContract;
import com.belvilix.wecsee.mvp.model.ForgotPassModel;
import com.belvilix.wecsee.utils.AppUtils;
import com.belvilix.wecsee.utils.CountDownTimerUtiles;
import com.belvilix.wecsee.utils.EmailUtils;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.xw.repo.XEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginVerifyPresenter extends BaseMvpPresenter<LoginVerifyContract.View>
        implements LoginVerifyContract.MyPresenter{
    private ForgotPassModel forgotPassModel;
    /**
     * True when the view was last told login is disabled. The watcher calls ableLogin only when
     * this state flips, so the view is not notified on every keystroke. It starts false, so the
     * first failing input sends ableLogin(false).
     */
    boolean isSure = false;
    /**
     * Stored by setMonitorCouldLogin so the shared watcher can read and rewrite both fields,
     * whichever one changed.
     */
    private XEditText et_print_name,et_print_identify;
    /**
     * Built on the first successful code request and reused afterwards, so its duration comes from
     * that first response only; later requests restart the same timer.
     */
    public CountDownTimer getVerifyCodeTimeCount;
    public LoginVerifyPresenter(VerifyPasswordActivity activity){
        forgotPassModel = new ForgotPassModel(activity);
    }
    private void getTimeCount(long time){
        getVerifyCodeTimeCount = CountDownTimerUtiles.getTimeCount(time, new CountDownTimerUtiles.OnListenerTime() {
            @Override
            public void onTick(long millisUntilFinished) {
                // A NullPointerException while forwarding to the view is swallowed, so it does not
                // escape the timer callback.
                try {
                    getMvpView().onTick(millisUntilFinished);
                } catch (NullPointerException e) {}
            }

            @Override
            public void onFinish() {
                try {
                    getMvpView().onFinish();
                } catch (NullPointerException e) {}
            }
        });
    }

    /**
     * Sends the code request with type "02", the same type toLogin uses. Without a network
     * connection it only shows a toast.
     */
    public void getVerifyCode(String phone) {
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(R.string.http_network_failed);
            return;
        }
        forgotPassModel.postCode(phone, "02", new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int httpCode, Object dataObject) {
                if(httpCode == 200) {
                    // Default of 60 seconds, kept when the response has no usable expires value.
                    int expires = 60;
                    try{
                        // The payload is round-tripped through JSON text to read it as a
                        // JSONObject. A missing expires unboxes null and throws, and the catch
                        // keeps 60; an explicit 0 also keeps 60. For example, expires 90 gives a
                        // 90000 ms countdown.
                        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(((BaseObtainObjBean)dataObject).getData()));
                        int expiresC = jsonObject.getInteger("expires");
                        LogUtil.i("expiresC:"+expiresC);
                        if(expiresC != 0){
                            expires = expiresC;
                        }
                    }catch (Exception e){
                    }
                    if(getVerifyCodeTimeCount == null)
                       getTimeCount(expires * 1000);
                    getVerifyCodeTimeCount.start();
                    showToast(R.string.get_verify_code_success);
                }else if(HttpCode.NOT_REGISTER == httpCode){
                    String language = AppUtils.getAppLocaleLanguage();
                   if(language.equals("")){
                       showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(httpCode));
                   }else {
                       if(language.equals("zh")){
                           showTipDialog(getString(R.string.not_register_zh));
                       }else if(language.equals("zh-hant")){
                           showTipDialog(getString(R.string.not_register_tw));
                       }else if(language.equals("en")){
                           showTipDialog(getString(R.string.not_register));
                       }else if(language.equals("ru")){
                           showTipDialog(getString(R.string.not_register_ru));
                       }else if(language.equals("ja")){
                           showTipDialog(getString(R.string.not_register_ja));
                       }else if(language.equals("es")){
                           showTipDialog(getString(R.string.not_register_es));
                       }else if(language.equals("ko")){
                           showTipDialog(getString(R.string.not_register_ko));
                       }else if(language.equals("it")){
                           showTipDialog(getString(R.string.not_register_it));
                       }else if(language.equals("cs")){
                           showTipDialog(getString(R.string.not_register_cs));
                       }else if(language.equals("fr")){
                           showTipDialog(getString(R.string.not_register_fr));
                       }else if(language.equals("de")){
                           showTipDialog(getString(R.string.not_register_de));
                       }
                   }
                }else{
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(httpCode));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                showToast(R.string.server_has_no_response);
                throwable.printStackTrace();
            }
        });
    }

    //验证码处理
    @Override
    public void checkAbleGetVerifyCode(String address) {
        // Tells the view whether the typed address is a valid email or phone number.
        getMvpView().getVerifyCodeCondition(checkAddress(address));
    }

    /*******此处为监听edittext是否获取秒可登录******/
    @Override
    public void setMonitorCouldLogin(XEditText name, final XEditText pass) {
        this.et_print_name = name;
        this.et_print_identify = pass;
        name.addTextChangedListener(textWatcher);
        pass.addTextChangedListener(textWatcher);
    }
    /**
     * Shows a loading dialog and logs in with type "02". On success the dialog is left for the
     * view to handle; every failure path in getListener closes it.
     */
    @Override
    public void toLogin(String address, String identifyCode) {
        LoginVerifyContract.View view = getMvpView();
        if (!NetworkUtil.isNetworkConnected(view.getSelfActivity())) {
            view.toastShow(R.string.http_network_failed);
            return;
        }
        view.showLoading(R.string.logging_in);
        RequestManager3.getInstance().login("02", address, identifyCode, getListener(view));
    }
    /**
     * A 200 response hands the data to LoginSuccessful. Any other code, or a transport error,
     * closes loading, reports failure and shows a message.
     */
    private HttpResponseListener getListener(final LoginVerifyContract.View view) {
        return new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int httpCode, Object dataObject) {
                if (httpCode == 200) {
                    view.LoginSuccessful(dataObject);
                } else {
                    closeLoadDialog();
                    view.LoginFaile();
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(httpCode));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                closeLoadDialog();
                view.LoginFaile();
                showToast(R.string.server_has_no_response);
            }
        };
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs after changes in either field, including the setText calls below, which fire this
        // watcher again on the address field.
        @Override
        public void afterTextChanged(Editable s) {
            String trimmedString = et_print_name.getTrimmedString();
            Pattern p = EmailUtils.getPhonePattern();  // 验证手机号
            Matcher m = p.matcher(trimmedString);
            if (m.matches()){
                changeUserNumber(trimmedString);
                //如果用键盘删除数据
            }else if(trimmedString.contains(" ") && trimmedString.length() > 13){
                et_print_name.setText(reduUserNumber(trimmedString));
                et_print_name.setSelection(et_print_name.getTrimmedString().length());
            }
            String pass = et_print_identify.getTrimmedString();
            // Login needs a valid address and a code of exactly six characters.
            if(!TextUtils.isEmpty(trimmedString) && !TextUtils.isEmpty(pass) &&
                    checkAddress(trimmedString) && pass.length() == 6 ) {
                if(isSure) {
                    isSure = false;
                    getMvpView().ableLogin(true);
                }
            }else {
                if(!isSure){
                    isSure = true;
                    getMvpView().ableLogin(false);
                }
            }
        }
    };
    /******此处为监听edittext是否获取秒可登录******/
    /*********手机号码格式化***************/
    private void changeUserNumber(String s){
        // Keeps characters at indexes 3 and 8 even when they are spaces, drops other spaces, and
        // inserts a space when the builder reaches length 4 or 9 ending in a non-space. For
        // example, "12345678901" becomes "123 4567 8901", and that spaced string rebuilds
        // unchanged.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i=0;i<s.length();i++) {
            if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                stringBuilder.append(s.charAt(i));
                if ((stringBuilder.length() == 4 || stringBuilder.length() == 9)) {
                    if(stringBuilder.charAt(stringBuilder.length()-1) != ' ')
                        stringBuilder.insert(stringBuilder.length() - 1, ' ');
                }
            }
        }
        et_print_name.setText(stringBuilder.toString());
        et_print_name.setSelection(et_print_name.getTrimmedString().length());
    }

    //还原号码格式
    private String reduUserNumber(String s){
        // Strips every space; empty or all-space input returns null rather than "".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i=0;i<s.length();i++){
            if (' ' != s.charAt(i)) {
                stringBuilder.append(s.charAt(i));
            }
        }
        if (stringBuilder.length() > 0) {
            return stringBuilder.toString();
        }else{
            return null;
        }
    }

    /**
     * An address containing "@" must be at most 100 characters and pass emailFormat. Anything else
     * is checked as a phone number with spaces removed, so "123 4567 8901" is tested as
     * "12345678901".
     */
    private boolean checkAddress(String address){
        boolean iscorrectFormat = false;
        if(TextUtils.isEmpty(address)){
            return false;
        }
        if(address.contains("@")){
            if(address.length() > 100)
                return false;
            iscorrectFormat = EmailUtils.emailFormat(address);
            if(!iscorrectFormat)
                return false;
        }else{
            return  checkPhone(address);
        }
        return true;
    }
    private boolean checkPhone(String phone){
        Pattern p = EmailUtils.getPhonePattern();  // 验证手机号
        String s = reduUserNumber(phone);
        Matcher m = p.matcher(s);
        return m.matches();
    }
}
