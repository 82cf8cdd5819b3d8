/*
 * Collects the settings for one lock user and hands them back to the launching screen as result
 * extras: a name, an optional user key code, a start/end validity window, an open-time value and a
 * week value. `initParms` reads the launch extras, then `initView` fills the form either from a
 * passed `LockUserBean` or from defaults. `doBusiness` wires the listeners and builds the date
 * picker, so `pvTime` exists only after it runs. The open-time and week values arrive from
 * `OpenLockWeekActivity` through `onActivityResult` and are stored as view tags. `checkState`
 * reads those tags and the text fields to enable or disable the finish button, and the finish flow
 * asks for a password in a pop-up keypad before returning everything and finishing.
 */
package com.belvilix.wecsee.activities.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.application.utils.LogUtil;
import com.bigkoo.pickerview.TimePickerView;
import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.bean.LockUserBean;
import com.belvilix.wecsee.common.keyborder.OnPasswordInputFinish;
import com.belvilix.wecsee.common.keyborder.PopEnterPassword;
import com.belvilix.wecsee.common.views.UserItemView;
import com.belvilix.wecsee.mvp.contract.AddLockTypeContract;
import com.belvilix.wecsee.mvp.presenter.AddLockTypePresenter;
import com.belvilix.wecsee.utils.DateUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddLockTypeActivity extends BaseMvpMvpActivity<AddLockTypePresenter, AddLockTypeContract.AddLockTypeView>
        implements AddLockTypeContract.AddLockTypeView, View.OnClickListener {

    public AppCompatEditText etName;
    private UserItemView uivOpenTime;
    private UserItemView uivOpenData;
    private Button btnFinish;
    public AppCompatEditText etUserKeyCode;
    private CheckBox checkboxPwd;
    private UserItemView uivStartDate;
    private UserItemView uivEndDate;
    /**
     * The date row the picker is currently editing. `onClick` assigns it before `pvTime.show()`,
     * so `onTimeSelect` knows which row to update and which other row's tag to compare against.
     */
    private UserItemView userItemView;
    private TimePickerView pvTime;
    /**
     * Recomputed by each `checkState` call. It is empty when either date tag is missing, otherwise
     * the two compact dates joined by a dash.
     */
    private String dataStr;
    private String timeStr;
    private String weekStr;
    private PopEnterPassword popEnterPassword;
    private String name;
    private String userKeyCode;
    private boolean hasPWD;
    private String title;
    private LockUserBean lockUserBean;

    @Override
    public int bindLayout() {
        return R.layout.ac_add_lock_type;
    }

    @Override
    public AddLockTypePresenter getPresenter() {
        return new AddLockTypePresenter();
    }

    @Override
    public void initParms(Bundle parms) {
        // This is true only when launched from the password row of `AddLockUserActivity`. It
        // reveals the key code row and turns on the six-digit length check in `onClick`.
        hasPWD = getIntent().getBooleanExtra("TYPE", false);
        title = getIntent().getStringExtra("TITLE");
        // A non-null bean means an existing user is being edited, and `initView` then prefills
        // from it instead of using defaults.
        lockUserBean = (LockUserBean) getIntent().getSerializableExtra("obj");
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(title);
        etName = findViewById(R.id.etName);
        uivOpenTime = findViewById(R.id.uivOpenTime);
        uivOpenData = findViewById(R.id.uivWeek);
        if (hasPWD) {
            findViewById(R.id.linePwd).setVisibility(View.VISIBLE);
        }
        btnFinish = findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(this);
        etUserKeyCode = findViewById(R.id.etPwd);
        checkboxPwd = findViewById(R.id.checkboxPwd);
        uivStartDate = findViewById(R.id.uivStartDate);
        uivEndDate = findViewById(R.id.uivEndDate);

        if (lockUserBean != null) {
            LogUtil.i(new Gson().toJson(lockUserBean) + "");
            etName.setText(lockUserBean.userName);
            // When editing, the name is shown but cannot be focused, so it cannot be changed.
            etName.setFocusable(false);
            etName.setFocusableInTouchMode(false);
            // Tags keep the compact `yyMMddHHmm` form, which is used for the picker comparison and
            // the result. The right-hand content keeps the readable text.
            uivStartDate.setTag(lockUserBean.getStartTime16());
            uivStartDate.setRightContent(lockUserBean.startTime);
            uivEndDate.setTag(lockUserBean.getEndTime16());
            uivEndDate.setRightContent(lockUserBean.endTime);
            // The default label is chosen only when the stored value equals the same literal that
            // a new user gets in the else branch.
            setDefautelTime(101, lockUserBean.dayTime, lockUserBean.dayTime.equals("ffffff"));
            setDefautelTime(102, lockUserBean.weekTime, lockUserBean.weekTime.equals("fe"));
        } else {
            setDefautelTime(101, "ffffff", true);
            setDefautelTime(102, "fe", true);
            // A new user's window starts at the current minute. The tag and the shown text are
            // formatted separately from the same `Date`, so they always agree.
            SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmm", Locale.getDefault());//设置日期格式
            Date dd = new Date(System.currentTimeMillis());
            df.format(dd);
            String dateStr = df.format(dd);
            uivStartDate.setTag(dateStr);
            uivStartDate.setRightContent(DateUtils.getDateStr(dd, "yyyy-MM-dd HH:mm"));
            // The end row gets a fixed far-off default whose tag is the same moment in compact
            // form.
            uivEndDate.setRightContent("2099-12-31 23:59");
            uivEndDate.setTag("9912312359");
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        uivOpenTime.setOnClickListener(this);
        uivOpenData.setOnClickListener(this);
        uivStartDate.setOnClickListener(this);
        uivEndDate.setOnClickListener(this);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkState();
            }
        });
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // `time16` is in `yyMMddHHmm`, like every date tag. As a 10-digit number its
                // digits run from year down to minute, so numeric order matches time order within
                // one century.
                String time16 = DateUtils.getDateStr(date, "yyMMddHHmm");
                long startTime;
                long endTime;
                if (userItemView.getId() == R.id.uivStartDate) {
                    startTime = Long.parseLong(time16);
                    Object tag = uivEndDate.getTag();
                    // If the other row has no tag, it counts as 0.
                    endTime = tag != null ? Long.parseLong(tag.toString()) : 0;
                } else {
                    endTime = Long.parseLong(time16);
                    Object tag = uivStartDate.getTag();
                    startTime = tag != null ? Long.parseLong(tag.toString()) : 0;
                }
                // A start of 0 skips the check entirely. When the start is after the end, the
                // toast is shown and the row keeps its old tag and text.
                if (startTime != 0 && startTime > endTime) {
                    showToast(getString(R.string.lock_select_time_faile));
                    return;
                }
                String dateStr = DateUtils.getDateStr(date, "yyyy-MM-dd HH:mm");
                userItemView.setTag(time16);
                userItemView.setRightContent(dateStr);
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .isCenterLabel(false)
                .build();
        // Runs once after setup so the button reflects the values prefilled by `initView`.
        checkState();
    }

    /**
     * Also refreshes the `name`, `userKeyCode`, `dataStr`, `timeStr` and `weekStr` fields that the
     * finish flow later puts into the result.
     */
    private void checkState() {
        name = etName.getText().toString();
        userKeyCode = etUserKeyCode.getText().toString();
        if (uivStartDate == null || uivEndDate == null
                || uivStartDate.getTag() == null || uivEndDate.getTag() == null) {
            dataStr = "";
        } else {
            dataStr = uivStartDate.getTag() + "-" + uivEndDate.getTag();
        }

        timeStr = (String) uivOpenTime.getTag();
        weekStr = (String) uivOpenData.getTag();
        // The name must be 2 to 4 characters long. For example, "Al" passes, while "A" or "Alice"
        // keeps the button disabled.
        if (TextUtils.isEmpty(name) || name.length() < 2 || name.length() > 4 ||
                TextUtils.isEmpty(dataStr) || TextUtils.isEmpty(timeStr) || TextUtils.isEmpty(weekStr)) {
            btnFinish.setBackgroundResource(R.drawable.btn_register_shape);
            // While disabled, the button takes no clicks, so the finish case in `onClick` cannot
            // run.
            btnFinish.setClickable(false);
            btnFinish.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
        } else {

            btnFinish.setBackgroundResource(R.drawable.btn_login_shape);
            btnFinish.setClickable(true);
            btnFinish.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.btnFinish:
                // Refreshes the fields from the current inputs before validating them.
                checkState();
                // The minimum length applies only on the password path with the box checked. A
                // 5-digit code is rejected here.
                if (hasPWD && checkboxPwd.isChecked() && userKeyCode.length() < 6) {
                    showToast(getString(R.string.lock_user_pwd_hint));
                    return;
                }
                // This check runs whenever the box is checked, whether or not `hasPWD` is set.
                if (checkboxPwd.isChecked() && userKeyCode.startsWith("0")){
                    showToast(getString(R.string.lock_pwd_not_zore));
                    return;
                }
                // Nothing is returned until a password is entered in the keypad. Dismissing the
                // pop-up leaves the form open.
                popEnterPassword = new PopEnterPassword(AddLockTypeActivity.this, new OnPasswordInputFinish() {
                    @Override
                    public void inputFinish(String password) {
                        //四位且以 00 开头的周数据去掉前两位
                        if(weekStr.length()==4 &&weekStr.startsWith("00")){
                            // For example, "0012" becomes "12". Because `weekStr` is a field, this
                            // change stays in place for later reads.
                            weekStr=weekStr.substring(2);
                        }
                        popEnterPassword.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra(AddLockUserActivity.NAME, name);
                        intent.putExtra(AddLockUserActivity.PWD, password);// 数字密码
                        // When no key code is sent, the receiver reads the extra as null.
                        if (!TextUtils.isEmpty(userKeyCode) && checkboxPwd.isChecked()) {  //输入了用户密码
                            intent.putExtra(AddLockUserActivity.UserKeyCode, userKeyCode);
                        }

                        intent.putExtra(AddLockUserActivity.DATE, dataStr);
                        intent.putExtra(AddLockUserActivity.TIME, timeStr);
                        intent.putExtra(AddLockUserActivity.WEEK, weekStr);
                        // `AddLockUserActivity.onActivityResult` reads these extras back using the
                        // same key constants.
                        AddLockTypeActivity.this.setResult(RESULT_OK, intent);
                        AddLockTypeActivity.this.finish();
                    }
                });
                popEnterPassword.showAtLocation(findViewById(R.id.btnFinish), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.uivEndDate:
                userItemView = uivEndDate;
                pvTime.show();
                break;
            case R.id.uivOpenTime:
                intent = new Intent(mContext, OpenLockWeekActivity.class);
                intent.putExtra("TYPE", "TIME");
                // Request codes 101 and 102 double as the row selectors in `setDefautelTime`.
                startActivityForResult(intent, 101);
                break;
            case R.id.uivStartDate:
                userItemView = uivStartDate;
                pvTime.show();
                break;
            case R.id.uivWeek:
                intent = new Intent(mContext, OpenLockWeekActivity.class);
                intent.putExtra("TYPE", "WEEK");
                startActivityForResult(intent, 102);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or an empty "obj", leaves the current row value untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        String obj = data.getStringExtra("obj");
        // "TYPE" tells whether the returned value is the default one, which picks the row's label.
        boolean isDefautl = data.getBooleanExtra("TYPE", false);
        if (TextUtils.isEmpty(obj)) {
            return;
        }
        setDefautelTime(requestCode, obj, isDefautl);
    }

    /**
     * Code 101 updates the open-time row and 102 the week row, while any other code does nothing.
     * Each branch re-runs `checkState` because these tags feed the button rule.
     */
    private void setDefautelTime(int requestCode, String obj, boolean isDefautl) {
        switch (requestCode) {
            case 101:
                if (!isDefautl) {
                    uivOpenTime.setRightContent(getString(R.string.lock_add_custom));
                } else {
                    uivOpenTime.setRightContent(getString(R.string.lock_add_all_day));
                }
                uivOpenTime.setTag(obj);
                checkState();
                break;
            case 102:
                if (!isDefautl) {
                    uivOpenData.setRightContent(getString(R.string.lock_add_custom));
                } else {
                    uivOpenData.setRightContent(getString(R.string.lock_add_everyday));
                }
                uivOpenData.setTag(obj);
                checkState();
                break;
        }
    }
}
