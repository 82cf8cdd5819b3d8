/*
 * Collects a six-digit verification code for an account on a custom on-screen keypad and hands it
 * to ForgotPassWordPresenter. initParms resolves the account, and initView wires up six digit
 * boxes and their backgrounds. doBusiness then either starts a local 60-second resend countdown or
 * asks the presenter for a code, and hooks up the keypad. listNumber, listTextView and listImage
 * share one index, so the next digit goes to position listNumber.size(). Once six digits are held,
 * changeButStata submits them, and the presenter answers through the ForgotPassWordView callbacks,
 * which open NewPasswordActivity, reset the boxes or close the screen.
 */
package com.belvilix.wecsee.activities.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.common.keyborder.VirtualKeyboardView;
import com.belvilix.wecsee.mvp.View.ForgotPassWordView;
import com.belvilix.wecsee.mvp.presenter.ForgotPassWordPresenter;
import com.belvilix.wecsee.utils.CountDownTimerUtiles;
import com.gyf.barlibrary.ImmersionBar;
import com.ralrilor.netlib.config.AccountConfig;

import java.util.ArrayList;
import java.util.Map;

public class VerifyPasswordActivity extends BaseMvpMvpActivity<ForgotPassWordPresenter, ForgotPassWordView> implements ForgotPassWordView ,View.OnClickListener{

    /**
     * Keypad entries from VirtualKeyboardView, read by grid position; each entry's "name" value is
     * the text placed into a box.
     */
    private ArrayList<Map<String, String>> valueList;
    private GridView gridView;
    public CountDownTimer mCodeTimeCount;
    private TextView tvVerificationReminder; // 验证码提示
    private TextView tvGetVerifyCode;

    /**
     * Read from the isVerify extra; when true, doBusiness only starts the countdown instead of
     * asking the presenter for a code.
     */
    private boolean isVerify = false;  //是否已经获取验证码
    public static final String ACCOUNT = "account";
    private String account;

    private View imgBack;
    private TextView btn_complete;
    private VirtualKeyboardView virtualKeyboardView;

    private ArrayList<TextView> listTextView; //6个密码框
    private ArrayList<ImageView> listImage; //6个密码框背景
    private ArrayList<String> listNumber; //已输入的数字
    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        account = intent.getStringExtra(ACCOUNT);
        isVerify = intent.getBooleanExtra("isVerify",false);
        LogUtil.i("account :" + account);
        // Without an account extra, the stored user account is used.
        if(account == null) {
            account = AccountConfig.getUserAccount();
        }
    }

    @Override
    public void initView(View view) {
        imgBack = this.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        ImmersionBar.with(this).statusBarColor(R.color.app_bar).titleBar(imgBack).statusBarDarkFont(true, 0.2f).init();
        tvVerificationReminder = findViewById(R.id.tvVerificationReminder);
        tvGetVerifyCode = findViewById(R.id.tv_getVerifyCode);
        TextView tvAccount = findViewById(R.id.tvAccount);
        tvAccount.setText(account);
        virtualKeyboardView = findViewById(R.id.virtualKeyboardView);

        listNumber = new ArrayList<>();

        listTextView = new ArrayList<>();
        listImage = new ArrayList<>();

        listTextView.add(findViewById(R.id.tv_pass1));
        listTextView.add(findViewById(R.id.tv_pass2));
        listTextView.add(findViewById(R.id.tv_pass3));
        listTextView.add(findViewById(R.id.tv_pass4));
        listTextView.add(findViewById(R.id.tv_pass5));
        listTextView.add(findViewById(R.id.tv_pass6));

        listImage.add(findViewById(R.id.img_pass1));
        listImage.add(findViewById(R.id.img_pass2));
        listImage.add(findViewById(R.id.img_pass3));
        listImage.add(findViewById(R.id.img_pass4));
        listImage.add(findViewById(R.id.img_pass5));
        listImage.add(findViewById(R.id.img_pass6));

        // Tapping any of the six boxes shows the keypad again if it was hidden; the keypad's back
        // area hides it.
        for (int i = 0 ; i < listTextView.size() ; i++){
            listTextView.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(virtualKeyboardView.getVisibility() != View.VISIBLE){
                        virtualKeyboardView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        btn_complete = findViewById(R.id.btn_complete);
        // The code is submitted from changeButStata, not from this button, and onClick has no case
        // for its id.
        btn_complete.setVisibility(View.INVISIBLE);
        btn_complete.setOnClickListener(this);
        findViewById(R.id.tv_getVerifyCode).setOnClickListener(this);
        // Called here while the list is still empty, so it submits nothing.
        changeButStata();
    }

    private void changeButStata(){
        // Joins the digits in the order entered, for example keys 1,2,3,4,5,6 give "123456", and
        // passes the code with the account to the presenter. It runs after every keypad press,
        // including the ignored position 9 and digit presses while all boxes are full, so with six
        // digits held each such press submits the same code again.
        if(listNumber.size() == 6){
            String code = "";
            for (String str : listNumber){
                code += str;
            }
            LogUtil.i("code:" + code);
            presenter.doOnForgotPassword(account,code);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        if(isVerify){
            // 60 * 1000 ms gives a 60-second lockout; each tick shows whole seconds left, for
            // example 45300 ms shows "45s " followed by the retry text, and the button becomes
            // clickable again when the countdown finishes.
            mCodeTimeCount = CountDownTimerUtiles.getTimeCount(60 * 1000, new CountDownTimerUtiles.OnListenerTime() {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvGetVerifyCode.setClickable(false);
                    tvGetVerifyCode.setTextColor(getResources().getColor(R.color.colorAccent));
                    tvGetVerifyCode.setText((millisUntilFinished / 1000) + "s " + getString(R.string.upgrade_try));
                }

                @Override
                public void onFinish() {
                    tvGetVerifyCode.setText(getString(R.string.get_identify));
                    tvGetVerifyCode.setTextColor(getResources().getColor(R.color.text_color));
                    tvGetVerifyCode.setClickable(true);
                }
            });
            mCodeTimeCount.start();
        }else {
            // Otherwise the presenter is asked right away to send a code for the account.
            presenter.getVerifyCode(account);
        }

        gridView = virtualKeyboardView.getGridView();
        valueList = virtualKeyboardView.getValueList();
        virtualKeyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualKeyboardView.setVisibility(View.GONE);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // 位置9不处理，位置11是删除键
                if (i != 9) { // 忽略位置9
                    // 数字键
                    if(i != 11) {
                       //判断输入的密码是否小于密码框的个数
                        if (listNumber.size() < listTextView.size()) {
                            // A digit key fills the box at index listNumber.size(), marks its
                            // background red, then records the digit; once six digits are held,
                            // further digit keys change nothing.
                            String number = valueList.get(i).get("name");
                            //这个文字显示到密码框里
                            listTextView.get(listNumber.size()).setText(number);
                            listImage.get(listNumber.size()).setBackgroundResource(R.drawable.shape15_red);
                            //数字储存起来 为了获取输入完成后密码
                            listNumber.add(number);
                        }
                    } else { // 点击删除键 对输入的数字进行删除操作
                        if (listNumber.size() > 0) {
                            // Delete clears the most recent box and restores its normal
                            // background; with nothing entered it does nothing.
                            int number = listNumber.size()-1;
                            listTextView.get(number).setText("");
                            listImage.get(number).setBackgroundResource(R.drawable.btn_login_shape_normal);
                            listNumber.remove(number);
                        }
                    }
                }
                //当改变输入数字的时候看看是否输入了全部的密码
                changeButStata();
            }
        });
    }

    @Override
    public ForgotPassWordPresenter getPresenter() {
        // Reuses the existing presenter and creates a new one only when none is set.
        if (presenter != null)
            return presenter;
        return new ForgotPassWordPresenter(this);
    }
    @Override
    public void getVerifyCodeSuccessFul(String verify) {
        // Passes the account and the returned verify value on to NewPasswordActivity, then closes
        // this screen so Back does not return here.
        Intent intent = new Intent(this, NewPasswordActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("verify", verify);
        startActivity(intent);
        finish();
    }
    @Override
    public void getVerifyCodeFailed() {
        // Empties the stored digits and resets all six boxes, so the next digit goes into the
        // first box again.
        listNumber.clear();
        for (int i = 0; i < listTextView.size(); i++) {
            listTextView.get(i).setText("");
            listImage.get(i).setBackgroundResource(R.drawable.btn_login_shape_normal);
        }
    }
    @Override
    public void updatePassWordFailed() {

    }
    @Override
    public void updatePassWordSuccessful() {
        finish();
    }

    @Override
    public int bindLayout() {
        return R.layout.ac_forgetpassword;
    }

    //获取验证码倒计时回调
    @Override
    public void onTick(long millisUntilFinished) {
        tvGetVerifyCode.setClickable(false);
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.colorAccent));
        // Same display as the local countdown in doBusiness: whole seconds left plus the retry
        // text, with the button unclickable until onFinish runs.
        tvGetVerifyCode.setText((millisUntilFinished / 1000) + "s " + getString(R.string.upgrade_try));
    }

    @Override
    public void onFinish() {
        tvGetVerifyCode.setText(getString(R.string.get_identify));
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.text_color));
        tvGetVerifyCode.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancels the presenter's countdown; a NullPointerException from a missing presenter
            // or timer is swallowed so that destroy still completes.
            presenter.getVerifyCodeTimeCount.cancel();
        }catch (NullPointerException e){

        }
    }

    @Override
    public void onClick(View v) {
        // tv_getVerifyCode requests a new code for the same account each time it is clicked while
        // clickable.
        switch (v.getId()){
            case R.id.imgBack:
                finish();
                break;
            case R.id.tv_getVerifyCode:
               presenter.getVerifyCode(account);
                break;
        }
    }
}
