/*
 * Lists the credential kinds that can be added to a lock. For the tapped row it opens
 * `AddLockTypeActivity` to collect the details, then sends them to the presenter with a two-digit
 * type code and the session id. The flow runs from a row click to `startActivityForResult` with
 * request code 101–105, then `onActivityResult` maps the code to "01"–"05" and calls
 * `presenter.addUser`. The presenter answers through the four view callbacks, each of which shows
 * a dialog.
 */
package com.belvilix.wecsee.activities.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.common.views.UserItemView;
import com.belvilix.wecsee.mvp.contract.AddLockUserContract;
import com.belvilix.wecsee.mvp.presenter.AddLockPresenter;

/**
 * 添加锁用户
 */

public class AddLockUserActivity extends BaseMvpMvpActivity<AddLockPresenter, AddLockUserContract.AddLockView> implements AddLockUserContract.AddLockView, View.OnClickListener {

    private Intent intent;
    /**
     * Read from the launch intent, or -1 when absent, and passed unchanged to `addUser`.
     */
    private int session;
    /**
     * Extra keys shared with `AddLockTypeActivity`, which writes its result under these names.
     */
    public static final String NAME = "name";
    public static final String PWD = "PwD";
    public static final String UserKeyCode = "UserKeyCode";
    public static final String DATE = "Date";
    public static final String TIME = "Time";
    public static final String WEEK = "Week";



    @Override
    public int bindLayout() {
        return R.layout.ac_add_lock_user;
    }

    @Override
    public AddLockPresenter getPresenter() {
        return new AddLockPresenter();
    }

    @Override
    public void initParms(Bundle parms) {
        session = getIntent().getIntExtra("session", -1);
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.lock_user_manager_add));
        findViewById(R.id.itemViewAddPwd).setOnClickListener(this);
        findViewById(R.id.itemViewAddFingerPrint).setOnClickListener(this);
        findViewById(R.id.itemViewAddCard).setOnClickListener(this);
        findViewById(R.id.itemViewAddFingerPwdHijack).setOnClickListener(this);
        findViewById(R.id.itemViewAddFingerFingerprintHijack).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onClick(View v) {
        // A new intent is built on every click, with its title taken from the tapped row's left
        // title.
        intent = new Intent(mContext, AddLockTypeActivity.class);
        // The cast relies on every view that uses this listener being a `UserItemView`, as the
        // five rows wired in `initView` are.
        UserItemView viewById = (UserItemView) v;
        LogUtil.i("title:"+viewById.getTitleLift());
        intent.putExtra("TITLE", viewById.getTitleLift());
        switch (v.getId()) {
            case R.id.itemViewAddPwd:
                // Only the password row sets "TYPE" true, which shows the key code field in the
                // form.
                intent.putExtra("TYPE", true);
                startActivityForResult(intent, 101);
                break;
            case R.id.itemViewAddFingerPrint:
                startActivityForResult(intent, 102);
                break;
            case R.id.itemViewAddCard:
                startActivityForResult(intent, 103);
                break;
            case R.id.itemViewAddFingerPwdHijack:
                startActivityForResult(intent, 104);
                break;
            case R.id.itemViewAddFingerFingerprintHijack:
                startActivityForResult(intent, 105);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String name = data.getStringExtra(NAME);
        // This is null when the form did not include a user key code.
        String UserKeyCode = data.getStringExtra(AddLockUserActivity.UserKeyCode);
        String pwd = data.getStringExtra(PWD);
        String date = data.getStringExtra(DATE);
        String time = data.getStringExtra(TIME);
        String week = data.getStringExtra(WEEK);
        String type = "";
        // Maps each request code to its type, for example 103 to "03". Any other code leaves type
        // as an empty string and still reaches `addUser`.
        switch (requestCode) {
            case 101:
                type = "01";
                break;
            case 102:
                type = "02";
                break;
            case 103:
                type = "03";
                break;
            case 104:
                type = "04";
                break;
            case 105:
                type = "05";
                break;
        }
        presenter.addUser(name, pwd, UserKeyCode, date, time, week, type, session);
    }

    @Override
    public void addUserSuccessful() {
        // On success, pressing the dialog button closes this screen.
        showTipDialog(getString(R.string.lock_add_config_successful), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddLockUserActivity.this.finish();
            }
        });
    }

    @Override
    public void addUserFail() {
        // The failure dialogs have no click handler, so the screen stays open for another try.
        showTipDialog(getString(R.string.lock_add_config_faile));
    }

    @Override
    public void IssuedPwdSuccessful() {
        showTipDialog(getString(R.string.lock_add_issue_successful), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddLockUserActivity.this.finish();
            }
        });
    }

    @Override
    public void IssuedPwdFail() {
        showTipDialog(getString(R.string.lock_add_issue_faile));
    }

}
