/*
 * Lists the lock-opening records for one session. initView builds a single-column RecyclerView
 * whose BaseQuickAdapter wraps the shared list. doBusiness asks the presenter for the session's
 * records, and the presenter hands each record back through setList, which appends it to the
 * adapter. Each row shows the serial, the formatted time, the user name and the key type. An empty
 * view appears while there are no rows.
 */
package com.belvilix.wecsee.activities.notify;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvilix.R;
import com.belvilix.wecsee.adapter.RecycleViewDivider;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.bean.LockOpenUserBean;
import com.belvilix.wecsee.mvp.contract.LockRecordContract;
import com.belvilix.wecsee.mvp.presenter.LockRecordPresenter;

import java.util.ArrayList;
import java.util.List;

public class LockRecordActvity extends BaseMvpMvpActivity<LockRecordPresenter, LockRecordContract.LockRecordView> implements LockRecordContract.LockRecordView {
    private RecyclerView recyclerView;
    private BaseQuickAdapter<LockOpenUserBean, BaseViewHolder> adapter;
    private int session;
    List<LockOpenUserBean> list = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.ac_lock_record;
    }

    @Override
    public void initParms(Bundle parms) {
        // -1 when the extra is absent. It is passed unchanged to the presenter.
        session = getIntent().getIntExtra("session", -1);
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.lock_open_record));
        list.clear();
        recyclerView = findViewById(R.id.recyclerView);
        // A span count of 1 makes the grid behave as a vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, 0, 0, getResources().getColor(android.R.color.transparent)));

        adapter = new BaseQuickAdapter<LockOpenUserBean, BaseViewHolder>(R.layout.item_openlock, list) {
            @Override
            protected void convert(BaseViewHolder helper, LockOpenUserBean item) {
                helper.setText(R.id.tvSN, item.getSn());
                String tvTime=item.getTime();
                // yyyyMMddHHmm -> yyyy-MM-dd  HH:mm, raw value kept if it is malformed
                try {
                   // For example, "123456789012" becomes "1234-56-78  90:12". substring(10) keeps
                   // every character after the tenth, and a null time is also caught and shown as
                   // null.
                   tvTime= tvTime.substring(0,4)+"-"+tvTime.substring(4,6)+"-"+tvTime.substring(6,8)+"  "+tvTime.substring(8,10)+":"+tvTime.substring(10);
                }catch (Exception e){

                }
                helper.setText(R.id.tvTime, tvTime);
                // The user name is always shown prefixed with ":".
                helper.setText(R.id.tv_user_name, ":"+item.getUserName());
                helper.setText(R.id.tvType, item.getKeyType());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.list_emptyview, null));
    }

    @Override
    public void doBusiness(Context mContext) {
        // The list is cleared before the request so the rows hold only what this request returns.
        list.clear();
        presenter.getListData(session);
    }

    @Override
    public LockRecordPresenter getPresenter() {
        return new LockRecordPresenter();
    }

    @Override
    public void setList(LockOpenUserBean bean) {
        // Each call appends one record.
        adapter.addData(bean);
    }
}
