package com.belvilix.wecsee.activities.equipment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.View.EditEquipmentView;
import com.belvilix.wecsee.mvp.presenter.EditEquipmentPresenter;
import com.xw.repo.XEditText;

/**
 * One input, two uses picked by "edit_type": 102 adds a device by the ID typed in (checked with
 * the server, then on to Wi-Fi setup); 103 shares the device "edit_info" with the account typed
 * in or picked from the contacts.
 */
public class EditEquipmentActivity extends BaseMvpMvpActivity<EditEquipmentPresenter, EditEquipmentView> implements EditEquipmentView, View.OnClickListener {

    public static final int TYPE_ADD = 102;
    public static final int TYPE_SHARE = 103;
    private static final int REQUEST_CONTACT = 1;
    /**
     * Device IDs are 16 characters; the check uses the first 16.
     */
    private static final int DEVICE_ID_LENGTH = 16;

    private int editType;
    private String equipmentSn;
    private XEditText etInput;

    @Override
    public int bindLayout() {
        return R.layout.activity_edit_equipment_layout;
    }

    @Override
    public EditEquipmentPresenter getPresenter() {
        return presenter != null ? presenter : new EditEquipmentPresenter(this);
    }

    @Override
    public void initParms(Bundle parms) {
        // Defaults to adding. Any value other than TYPE_SHARE also takes the add path in onClick.
        editType = getIntent().getIntExtra("edit_type", TYPE_ADD);
        // Only the share path uses this.
        equipmentSn = getIntent().getStringExtra("edit_info");
    }

    @Override
    public void initView(View view) {
        etInput = findViewById(R.id.et_input);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        View ivContact = findViewById(R.id.iv_contact);
        // The contact icon is visible and clickable only when sharing.
        if (editType == TYPE_SHARE) {
            setTooBarTitle(getString(R.string.share_device_title));
            etInput.setHint(R.string.share_account_hint);
            ivContact.setVisibility(View.VISIBLE);
            ivContact.setOnClickListener(this);
        } else {
            setTooBarTitle(getString(R.string.add_equipment_title));
            etInput.setHint(R.string.device_id_hint);
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onClick(View v) {
        // Picking a contact first goes through the presenter's permission step.
        if (v.getId() == R.id.iv_contact) {
            presenter.doOnContract();
            return;
        }
        // Trimmed, so input of only spaces counts as empty.
        String text = etInput.getTrimmedString();
        if (editType == TYPE_SHARE) {
            if (TextUtils.isEmpty(text)) {
                showToast(getString(R.string.account_null));
            } else {
                presenter.doOnShare(equipmentSn, text);
            }
        } else if (TextUtils.isEmpty(text)) {
            showToast(getString(R.string.device_did_not_empty));
        } else if (text.length() < DEVICE_ID_LENGTH) {
            showToast(getString(R.string.device_id_length));
        } else {
            showLoadingProgress(getString(R.string.loading));
            presenter.doOnCheckDevice(text.substring(0, DEVICE_ID_LENGTH));
        }
    }

    @Override
    public void getContractPermissionSuccessful() {
        // Runs once contacts access is granted. The phone URI makes the picker return one number
        // row.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Only NUMBER is requested, so it is column 0 below.
            Cursor cursor = getContentResolver().query(data.getData(),
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null) {
                // The number is typed in without the spaces and dashes of its display form.
                if (cursor.moveToFirst()) {
                    etInput.setText(cursor.getString(0).replace(" ", "").replace("-", ""));
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
    }

    @Override
    public void ShareEquipmentSuccessful() {
        finish();
    }

    /**
     * The device exists: Wi-Fi setup goes on with its ID and type.
     */
    @Override
    public void CheckDeviceSuccessful(String deviceName, String device_id) {
        // deviceName goes under SCAN_EQUIPMENT_SN and device_id under DEVICE_TYPE.
        Intent intent = new Intent(this, WiFiSettingActivity.class);
        intent.putExtra(WiFiSettingActivity.SCAN_EQUIPMENT_SN, deviceName);
        intent.putExtra(WiFiSettingActivity.DEVICE_TYPE, device_id);
        startActivity(intent);
        // Finishes, so going back from Wi-Fi setup does not return to this input.
        finish();
    }
}
