package com.belvilix.wecsee.activities.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.View.EditDeviceNameView;
import com.belvilix.wecsee.mvp.presenter.EditDeviceNamePresenter;
import com.xw.repo.XEditText;

/**
 * Renames a device: "edit_info" is the current name, "equipment_sn" the device. A saved name
 * comes back as RESULT_OK with the new name under "name".
 */
public class EditDeviceNameActivity extends BaseMvpMvpActivity<EditDeviceNamePresenter, EditDeviceNameView> implements EditDeviceNameView, View.OnClickListener {

    private XEditText etName;
    private String name;
    private String equipmentSn;

    @Override
    public int bindLayout() {
        return R.layout.activity_edit_device_name_layout;
    }

    @Override
    public EditDeviceNamePresenter getPresenter() {
        return presenter != null ? presenter : new EditDeviceNamePresenter(this);
    }

    @Override
    public void initParms(Bundle parms) {
        // Null when the caller sends no name; the field then starts empty.
        name = getIntent().getStringExtra("edit_info");
        equipmentSn = getIntent().getStringExtra("equipment_sn");
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.edit_device_name));
        etName = findViewById(R.id.et_name);
        etName.setText(name);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a name of only spaces counts as empty.
        String newName = etName.getTrimmedString();
        if (TextUtils.isEmpty(newName)) {
            showToast(getString(R.string.edit_isempty));
            return;
        }
        // The change goes to the presenter with the device it applies to.
        presenter.doOnEditName(newName, equipmentSn);
    }

    @Override
    public void updateDeviceNameSuccessful(String name) {
        Intent intent = new Intent();
        // The caller reads the new name under "name".
        intent.putExtra("name", name);
        setResult(RESULT_OK, intent);
        // setResult comes first, so the caller gets RESULT_OK when this screen closes.
        finish();
    }
}
