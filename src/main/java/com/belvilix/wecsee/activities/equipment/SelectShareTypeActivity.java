/*
 * A share screen for one device, whose serial number arrives in the DEVICE_SN extra. It lists the
 * accounts the device is shared with and reloads that list on every resume and every swipe.
 * getOwnerlistSuccessful and getOwnerlistFailed deliver the results and stop the spinner. Tapping
 * a row asks for confirmation and then has the presenter remove that account; delOwnerCuccessful
 * then drops the row by position. The QR icon asks the presenter to share the device, and
 * showQRDialogfinlish reloads the list afterwards.
 */
package com.belvilix.wecsee.activities.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvilix.R;
import com.belvilix.wecsee.adapter.ShareUserAdapter;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.View.ShareTypeView;
import com.belvilix.wecsee.mvp.presenter.ShareTypePresenter;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.ralrilor.netlib.bean.equipment.BindBtain;
import com.ralrilor.netlib.bean.equipment.Owner;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备分享的选择界面
 */
public class SelectShareTypeActivity extends BaseMvpMvpActivity<ShareTypePresenter, ShareTypeView> implements ShareTypeView {

    public static final String DEVICE_SN = "device_sn";
    /**
     * Holds the device serial number. It stays null when the extra is missing; the QR action is
     * then skipped, but the list query and the share-user screen still receive null.
     */
    private String pram;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swp_share)
    SwipeRefreshLayout swpShare;
    @BindView(R.id.share_user_recyclerView)
    RecyclerView shareUserRecycleView;
    private List<Owner> userList = new ArrayList<>();
    private ShareUserAdapter shareUserAdapter;

    @Override
    public void initParms(Bundle parms) {
        if (getIntent().getStringExtra(DEVICE_SN) != null) {
            pram = getIntent().getStringExtra(DEVICE_SN);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_share_type_layout;
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.share));
    }

    @OnClick({R.id.iv_qr_code, R.id.iv_share_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_qr_code:
                if (pram != null) {
                    doOnRequestShared();
                }
                break;
            case R.id.iv_share_user:

                Intent intent = new Intent(this, EditEquipmentActivity.class);
                // The edit screen receives the serial number, which may be null, under the key
                // edit_info.
                intent.putExtra("edit_info", pram);
                // Edit type TYPE_SHARE opens the edit screen to share with a user account; the serial
                // number goes with it.
                intent.putExtra("edit_type", EditEquipmentActivity.TYPE_SHARE);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The spinner starts off; the first doOnAdminQueryPartners call, made from onResume, turns
        // it on.
        swpShare.setRefreshing(false);
        shareUserRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        shareUserAdapter = new ShareUserAdapter(R.layout.item_share_layout, userList);
        shareUserAdapter.openLoadAnimation();
        shareUserRecycleView.setAdapter(shareUserAdapter);
        // The no-data layout appears in place of rows while the list is empty. It is attached to
        // the RecyclerView's parent.
        shareUserAdapter.setEmptyView(R.layout.item_list_share_no_data, (ViewGroup) shareUserRecycleView.getParent());
        shareUserRecycleView.setNestedScrollingEnabled(false);
        //防止RecycleView嵌套，出现滑动不流畅问题

        shareUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The position is captured at tap time and used only after the user confirms, so
                // it refers to whatever userList holds at that moment.
                if (userList != null && userList.size() > 0) {
                    String msg = getString(R.string.delete_share_tip);
                    showTipDialogCancelAndPositive(msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is closed before the request is sent, so a second confirm
                            // cannot be tapped.
                            dismissDialog();
                            doOnAdminDelPartners(userList.get(position).getAccount(), position);
                        }
                    });
                }
            }
        });
        swpShare.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doOnAdminQueryPartners();
            }
        });
    }

    private void getAppUnBind(final int pos) {
        BindBtain bindBtain = new BindBtain("", pram, String.valueOf(userList.get(pos).userId));
        RequestManager3.getInstance().postAppUnBind(bindBtain, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int responseCode, Object response) {
                switch (responseCode) {
                    case 200:
                        doOnAdminDelPartners(userList.get(pos).getAccount(), pos);
                        break;
                }
            }

            @Override
            public void onResponseError(Throwable exception) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list reloads each time the screen returns, for example after sharing from the edit
        // screen, so new accounts appear.
        doOnAdminQueryPartners( );
    }

    /**
     * 请求分享设备
     */
    private void doOnRequestShared() {
        presenter.doOnRequestShared(pram);
    }

    /**
     * 查询管理员列表
     */
    private void doOnAdminQueryPartners() {
        // When offline, the spinner is stopped so it does not spin forever, and no request is
        // sent.
        if (!NetworkUtil.isNetworkConnected(this)) {
            swpShare.setRefreshing(false);
            showToast(getString(R.string.http_network_failed));
            return;
        }
        // The spinner stays on until one of the owner-list callbacks turns it off.
        swpShare.setRefreshing(true);
        presenter.doOnAdminQueryPartners(pram);
    }

    /**
     * 删除管理员
     */
    private void doOnAdminDelPartners(String account, int position) {
        presenter.doOnAdminDelPartners(account, position, pram);
    }

    @Override
    public ShareTypePresenter getPresenter() {
        // When the field is null, a new presenter is created and returned without being stored.
        if (presenter != null) {
            return presenter;
        }
        return new ShareTypePresenter(this);
    }

    @Override
    public void showQRDialogfinlish() {
        doOnAdminQueryPartners();
    }

    @Override
    public void getOwnerlistSuccessful(List<Owner> mOwnerList) {
        // The list reference is replaced and handed to the adapter, so later removals in
        // delOwnerCuccessful act on the list the adapter shows.
        userList = mOwnerList;
        shareUserAdapter.setNewData(userList);
        swpShare.setRefreshing(false);
    }

    @Override
    public void getOwnerlistFailed() {
        // swpShare may already be null once the bindings have been cleared, so it is checked
        // first.
        if (swpShare != null) {
            swpShare.setRefreshing(false);
        }
    }

    @Override
    public void delOwnerCuccessful(int pos) {
        // pos must be at least 0 and below the list size. For example, rows A, B, C with pos 1
        // leave A, C.
        if (userList != null && userList.size() > 0) {
            if (pos >= 0) {
                userList.remove(pos);
                shareUserAdapter.setNewData(userList);
            }
        }
    }
}
