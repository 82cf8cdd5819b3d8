/*
 * Collects a six-digit login verification code for the account passed in the "account" extra,
 * using an on-screen keypad rather than the system keyboard. initView wires six digit slots, each
 * a text view plus a background image, held in lists indexed alongside listNumber. doBusiness
 * requests a code and hooks up the keypad grid. Each keypad tap adds or removes a digit and then
 * calls changeButStata, which submits by itself once six digits are held. The presenter drives the
 * resend countdown through onTick and onFinish and reports the send and submit results; on success
 * the activity returns RESULT_OK to its caller.
 */
package com.belvilix.wecsee.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.common.keyborder.VirtualKeyboardView;
import com.belvilix.wecsee.mvp.View.VerificationView;
import com.belvilix.wecsee.mvp.presenter.VerificationLoginPresenter;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.Map;

/**
 * description ：登录验证码
 */
public class VerificationLoginActivity extends BaseMvpMvpActivity<VerificationLoginPresenter, VerificationView> implements VerificationView, View.OnClickListener {

    private VirtualKeyboardView virtualKeyboardView;
    private TextView btn_complete;
    /**
     * Digits in the order they were entered; its size is also the index of the next empty slot in
     * listTextView and listImage.
     */
    private ArrayList<String> listNumber;//输入的数字
    private ArrayList<TextView> listTextView;//显示的数字
    private ArrayList<ImageView> listImage;//显示的图片背景

    private GridView gridView;
    private TextView tvGetVerifyCode;
    private TextView tvVerificationReminder;
    private String account;
    /**
     * Keypad entries by grid position; the "name" key gives the digit entered for that key.
     */
    private ArrayList<Map<String, String>> valueList;
    private View imgBack;

    @Override
    public VerificationLoginPresenter getPresenter() {
        if (presenter == null) {
            // Created once and stored, so later calls return the same presenter.
            presenter = new VerificationLoginPresenter(this);
        }
        return presenter;
    }

    @Override
    public void initParms(Bundle parms) {
        // Null if the caller did not put an "account" extra.
        account = getIntent().getStringExtra("account");
    }

    @Override
    public void initView(View view) {
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.app_bar)
                .titleBar(imgBack)
                .statusBarDarkFont(true, 0.2f)//原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                .init();

        tvVerificationReminder = findViewById(R.id.tvVerificationReminder);
        tvGetVerifyCode = findViewById(R.id.tv_getVerifyCode);
        ((TextView) findViewById(R.id.tvAccount)).setText(account);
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
        for (int i = 0; i < listTextView.size(); i++) {
            // Tapping any slot brings the keypad back if the close button hid it.
            listTextView.get(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (virtualKeyboardView.getVisibility() != View.VISIBLE) {
                        virtualKeyboardView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        btn_complete = findViewById(R.id.btn_complete);
        // The button stays invisible; submission goes through performClick in changeButStata
        // instead of a user tap.
        btn_complete.setVisibility(View.INVISIBLE);
        btn_complete.setOnClickListener(this);
        findViewById(R.id.tv_getVerifyCode).setOnClickListener(this);
        // Called with an empty list, this sets the disabled style at start.
        changeButStata();
    }

    /**
     * 改变提交按钮的状态
     */
    private void changeButStata() {
        // Once the sixth digit is in, the button is made clickable and clicked through code, which
        // calls onClick and submits. Any later tap while six digits are held, including position 9
        // or a digit rejected as over the limit, submits again.
        if (listNumber.size() == 6) {
            btn_complete.setBackgroundResource(R.drawable.btn_login_shape);
            btn_complete.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            btn_complete.setClickable(true);
            btn_complete.performClick();

        } else {

            btn_complete.setBackgroundResource(R.drawable.btn_register_shape);
            btn_complete.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
            btn_complete.setClickable(false);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The first code is requested as soon as the screen opens.
        presenter.getVerificationCode(account);
        gridView = virtualKeyboardView.getGridView();

        valueList = virtualKeyboardView.getValueList();
        //关闭按钮
        virtualKeyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualKeyboardView.setVisibility(View.GONE);
            }
        });
        //监听数字键盘事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 11 deletes and position 9 does nothing; every other position enters
                // that key's "name" value.
                switch (position) {
                    case 11://back删除
                        if (listNumber.size() > 0) {
                            //改变状态
                            int lastposition = listNumber.size() - 1;
                            listTextView.get(lastposition).setText("");
                            listImage.get(lastposition).setBackgroundResource(R.drawable.btn_login_shape_normal);
                            listNumber.remove(lastposition);
                        }
                        break;
                    case 9:

                        break;
                    default:
                        //如果当前输入的数字没有填满自己的应该在的格子的话，那么就往下走
                        if (listNumber.size() < listTextView.size()) {
                            String number = valueList.get(position).get("name");
                            // The new digit goes into the slot at the current size, for example
                            // the third slot when two digits are held, before the list grows.
                            listTextView.get(listNumber.size()).setText(number);
                            listImage.get(listNumber.size()).setBackgroundResource(R.drawable.shape15_red);
                            listNumber.add(number);
                        }
                        break;
                }
                changeButStata();
            }
        });

    }


    @Override
    public void onTick(long millisUntilFinished) {
        tvGetVerifyCode.setClickable(false);
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.colorAccent));
        // Integer division drops the fraction, so 59500 ms shows as 59s.
        tvGetVerifyCode.setText(getString(R.string.send_verification_code_age) + millisUntilFinished / 1000 + "s ");
    }

    @Override
    public void onFinish() {
        tvGetVerifyCode.setText(getString(R.string.get_identify));
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.text_color));
        tvGetVerifyCode.setClickable(true);
    }

    @Override
    public void getVerificationSuccessful() {
        tvVerificationReminder.setText(getString(R.string.login_verification_send));
    }

    @Override
    public void getVerificationFeiled() {
        tvVerificationReminder.setText(getString(R.string.get_verify_code_fail));

        // Reuses the countdown-finished state so the user can ask for a code again right away.
        onFinish();
    }

    @Override
    public void submitSuccessful() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void submitFiled() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                // Digits are joined in entry order, for example 4,0,7,1,9,2 gives "407192".
                String code = "";
                for (String s : listNumber) {
                    code += s;
                }
                presenter.submit(account, code);
                break;
            case R.id.tv_getVerifyCode:
                presenter.getVerificationCode(account);
                break;
            case R.id.imgBack:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancelled so the countdown stops along with the activity; a NullPointerException,
            // for example when no countdown was created, is ignored.
            presenter.getVerifyCodeTimeCount.cancel();
        } catch (NullPointerException e) {

        }
    }

    @Override
    public int bindLayout() {
        return R.layout.ac_verification_login;
    }

}
