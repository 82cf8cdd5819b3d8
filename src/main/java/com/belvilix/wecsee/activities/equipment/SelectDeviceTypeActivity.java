/*
 * A screen that shows device types in a three-column grid, plus a QR icon for adding a device by
 * scanning. On start it checks the network and asks the presenter for the type list. The presenter
 * delivers the list to getDeviceType, which refills mTypeList, the list the adapter draws from.
 * Tapping a type sends it to the presenter's permission check, which leads to toConfigWifi. The QR
 * icon leads to toAddEquipment.
 */
package com.belvilix.wecsee.activities.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.application.utils.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvilix.R;
import com.belvilix.wecsee.adapter.DeviceTypeAdapter;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.View.SelectDeviceView;
import com.belvilix.wecsee.mvp.presenter.SelectDevicePresenter;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.ralrilor.netlib.bean.equipment.EquipmentType;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码添加设备的选择界面
 */
public class SelectDeviceTypeActivity extends BaseMvpMvpActivity<SelectDevicePresenter, SelectDeviceView> implements SelectDeviceView {

    public static final String DEVICE_SN = "device_sn";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.device_recyclerView)
    RecyclerView mRecycleView;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQRCode;

    /**
     * The same list instance is handed to the adapter, so it is refilled in place and never
     * reassigned.
     */
    private List<EquipmentType> mTypeList = new ArrayList<>();
    private DeviceTypeAdapter mTypeAdapter;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_select_type_layout;
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.select_device));
    }

    @Override
    public void doBusiness(Context mContext) {
        // The 3 is the column count, so, for example, seven types fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecycleView.setLayoutManager(gridLayoutManager);
        mRecycleView.setHasFixedSize(true);
        mTypeAdapter = new DeviceTypeAdapter(R.layout.item_devicetype_layout, mTypeList);
        mTypeAdapter.openLoadAnimation();
        mRecycleView.setAdapter(mTypeAdapter);
        mRecycleView.setNestedScrollingEnabled(false);

        //防止RecycleView嵌套，出现滑动不流畅问题

        mTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // This guard ignores taps that arrive before any types have loaded.
                if (mTypeList != null && mTypeList.size() > 0) {
                    presenter.configWifiCheckPermission(mTypeList.get(position));
                }
            }
        });

        mIvQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addEquipmentCheckPermission();
            }
        });

        // The load runs last, after the adapter exists, so getDeviceType always has an adapter to
        // refresh.
        doOnAdminQueryPartners();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void toAddEquipment() {
        Intent toAdd = new Intent(this, AddEquipmentActivity.class);

        startActivity(toAdd);
        finish();
    }

    @Override
    public void getDeviceType(List<EquipmentType> mEquipmentTypes) {
        // An empty result leaves the current grid unchanged. Otherwise, for example, 4 old entries
        // followed by 6 new ones leave exactly those 6, because the list is cleared before it is
        // refilled.
        if (mEquipmentTypes.size() > 0) {
            mTypeList.clear();
            mTypeList.addAll(mEquipmentTypes);
            mTypeAdapter.replaceData(mTypeList);
        }
    }

    /**
     * Unlike toAddEquipment, this does not finish the screen, so going back from Wi-Fi input
     * returns to the grid.
     */
    @Override
    public void toConfigWifi(EquipmentType mEquipmentType) {
        Intent intent = new Intent(this, WiFiInputActivity.class);
        intent.putExtra(WiFiInputActivity.WIFI_SETTING_TYPE, false);
        intent.putExtra(WiFiInputActivity.EQUIPMENT, mEquipmentType);
        startActivity(intent);
    }

    private void doOnAdminQueryPartners() {
        // When offline, the user sees a toast and no request is sent. onResume does not retry, so
        // the grid stays empty until the screen is opened again.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.http_network_failed));
            return;
        }
        presenter.doOnDeviceTypeList();
    }

    @Override
    public SelectDevicePresenter getPresenter() {
        // When the field is null, a new presenter is created and returned, but it is not stored in
        // the field.
        if (presenter != null) {
            return presenter;
        }
        return new SelectDevicePresenter();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i("SelectDeviceTypeActivity:onDestroy");
        super.onDestroy();
    }
}
