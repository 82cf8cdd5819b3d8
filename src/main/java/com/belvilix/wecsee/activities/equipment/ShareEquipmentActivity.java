/*
 * Shows who a device is shared with and a list of share messages, and lets the user confirm
 * removing a message through a dialog. initParms reads the device serial from the launching
 * intent, initView builds both lists and the dialog, and doBusiness asks the presenter for the
 * device's partners using that serial. The presenter answers through getListSuccessful, which
 * replaces the user rows. A message's delete button stores its position in msgPosition, and only
 * the dialog's OK button acts on that position.
 */
package com.belvilix.wecsee.activities.equipment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvilix.R;
import com.belvilix.wecsee.adapter.ShareMsgAdapter;
import com.belvilix.wecsee.adapter.ShareUserAdapter;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.bean.ShareUserBean;
import com.belvilix.wecsee.common.DividerItemDecoration;
import com.belvilix.wecsee.common.FullyLinearLayoutManager;
import com.belvilix.wecsee.common.dialog.CommonDialog;
import com.belvilix.wecsee.common.views.FloatScrollView;
import com.belvilix.wecsee.mvp.View.ShareEquipmentView;
import com.belvilix.wecsee.mvp.presenter.ShareEquipmentPresenter;
import com.ralrilor.netlib.bean.equipment.Owner;

import java.util.ArrayList;
import java.util.List;

public class ShareEquipmentActivity extends BaseMvpMvpActivity<ShareEquipmentPresenter, ShareEquipmentView> implements ShareEquipmentView {

    /**
     * Intent extra key under which the device serial is passed to this screen; callers must put it
     * there before launching.
     */
    public static final String EQUIPMENT_SN = "EQUIPMENT_SN";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scroll_View)
    FloatScrollView mScrollView;
    @BindView(R.id.share_recyclerView)
    RecyclerView userRyView;
    @BindView(R.id.msg_recyclerView)
    RecyclerView msgRyView;
    private String equipment_sn;
    private List<Owner> userList = new ArrayList<Owner>();
    private List<ShareUserBean> msgList = new ArrayList<ShareUserBean>();
    private ShareUserAdapter userAdapter;
    private ShareMsgAdapter msgAdapter;
    /**
     * Position of the message awaiting confirmation; -1 means none has been chosen, and OK then
     * only closes the dialog.
     */
    int msgPosition = -1;
    private CommonDialog mDialog;

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDialog.dismiss();
        }
    };
    /**
     * Removes the message whose delete button opened the dialog, then closes it; the position was
     * stored by the child-click listener before show() was called.
     */
    private View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (msgPosition != -1) {
                msgAdapter.remove(msgPosition);
            }
            mDialog.dismiss();
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.activity_share_equipment;
    }

    @Override
    public void initParms(Bundle parms) {
        equipment_sn = getIntent().getStringExtra(EQUIPMENT_SN);
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.share_device_title));

// user
        userRyView.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        userRyView.addItemDecoration(new DividerItemDecoration(this, 0, 1,
                getResources().getColor(R.color.gray_e7)));
        userAdapter = new ShareUserAdapter(R.layout.item_share_layout, userList);
        userAdapter.openLoadAnimation();
        userRyView.setAdapter(userAdapter);
        // The empty view is attached to the RecyclerView's parent, so that parent must be a
        // ViewGroup; it appears whenever the adapter has no rows.
        userAdapter.setEmptyView(R.layout.item_list_share_no_data, (ViewGroup) userRyView.getParent());
        // With nested scrolling off, the surrounding FloatScrollView handles scrolling rather than
        // this list.
        userRyView.setNestedScrollingEnabled(false);



// msg
        msgRyView.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        //  绘制Item的分割线
        msgRyView.addItemDecoration(new DividerItemDecoration(this, 0, 1,
                getResources().getColor(R.color.gray_e7)));
        msgAdapter = new ShareMsgAdapter(R.layout.item_share_msg_layout, msgList);
        msgAdapter.openLoadAnimation();
        msgRyView.setAdapter(msgAdapter);
        msgAdapter.setEmptyView(R.layout.item_list_share_no_data, (ViewGroup) msgRyView.getParent());
        msgRyView.setNestedScrollingEnabled(false);


        // One dialog is built here and reused for every delete request; setListener must run after
        // both adapters exist, because it attaches handlers to them.
        mDialog = new CommonDialog(mContext);
        setListener();
    }

    private void setListener() {
        userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showToast("u clicked the " + (position + 1) + "item");
            }
        });
        msgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                // Only the child view with id tv_right opens the dialog, and other child clicks
                // are ignored; the dialog body joins the user name and the date text with no
                // separator.
                if (v.getId() == R.id.tv_right) {
                    msgPosition = position;
                    mDialog.setStrData(getString(R.string.dialog_title), msgList.get(position).user_name + msgList.get(position).date_time, getString(R.string.cancel), getString(R.string.ok));
                    mDialog.setUnderListener(cancelListener, okListener);
                    mDialog.show();
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // Requests the partner list for the serial read in initParms; a missing extra leaves that
        // serial null.
        presenter.queryPatener(equipment_sn);
    }

    @Override
    public ShareEquipmentPresenter getPresenter() {
        // Creates the presenter on first call and returns the same instance afterwards.
        if (null == presenter) {
            presenter = new ShareEquipmentPresenter(this);
        }
        return presenter;
    }

    @Override
    public void getListSuccessful(List<Owner> list) {
        // Replaces the user rows with the list the presenter delivered.
        userAdapter.setNewData(list);
    }
}
