/*
 * Shows a checkable list of options that the presenter loads for the TYPE passed in the intent
 * ("TIME" or "WEEK"). Row 0 acts as select-all. Its state lives in isAll, and every tap keeps
 * isAll in step with the selection flags of the rows. The right toolbar button hands the whole
 * list to the presenter to encode. getHexSuccessful returns that hex string and isAll to the
 * caller and closes the screen.
 */
package com.belvilix.wecsee.activities.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvilix.R;
import com.belvilix.wecsee.adapter.RecycleViewDivider;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.contract.OpenLockContract;
import com.belvilix.wecsee.mvp.presenter.OpenLockPresenter;
import com.ralrilor.netlib.bean.ParameBean;

import java.util.ArrayList;
import java.util.List;

public class OpenLockWeekActivity extends BaseMvpMvpActivity<OpenLockPresenter, OpenLockContract.OpenLockView> implements OpenLockContract.OpenLockView, View.OnClickListener {

    private RecyclerView recyclerView;
    private List<ParameBean> mList = new ArrayList<ParameBean>();
    private BaseQuickAdapter<ParameBean, BaseViewHolder> adapter;
    /**
     * True only when every row after row 0 is selected; it sets row 0's checkbox image.
     */
    private boolean isAll = false;

    /**
     * Chooses the title and is passed to both presenter calls.
     */
    private String TYPE;
    private String hex;

    @Override
    public OpenLockPresenter getPresenter() {
        // Makes a new presenter on every call, with no view passed to its constructor.
        return new OpenLockPresenter();
    }

    @Override
    public int bindLayout() {
        return R.layout.ac_open_lock_week;
    }

    @Override
    public void initParms(Bundle parms) {
        TYPE = getIntent().getStringExtra("TYPE");
    }

    @Override
    public void initView(View view) {
        findViewById(R.id.butRight).setOnClickListener(this);
        initRecyclerView();

        // Only these two values set a title; any other leaves the toolbar title unchanged.
        switch (TYPE) {
            case "TIME":
                setTooBarTitle(getString(R.string.lock_add_open_time));
                break;
            case "WEEK":
                setTooBarTitle(getString(R.string.lock_add_open_data));
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        presenter.getListBean(TYPE);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        // A span count of 1 lays the grid out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // A transparent divider only adds 1px of spacing between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(android.R.color.transparent)));
        adapter = new BaseQuickAdapter<ParameBean, BaseViewHolder>(R.layout.item_open_lock, mList) {

            @Override
            protected void convert(BaseViewHolder helper, ParameBean item) {
                helper.setText(R.id.textView, item.getValue());
                ImageView imageView = helper.getView(R.id.imageView);

                // The first row is the "select all" entry
                if (helper.getAdapterPosition() != 0) {
                    if (item.isSeclect()) {
                        imageView.setImageResource(R.drawable.checkbox_sel);
                    } else {
                        imageView.setImageResource(R.drawable.checkbox_nor);
                    }
                } else if (isAll) {
                    imageView.setImageResource(R.drawable.checkbox_sel);
                } else {
                    imageView.setImageResource(R.drawable.checkbox_nor);
                }
                // A new listener is set on every bind, so it always holds the current item and
                // holder.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (helper.getAdapterPosition() != 0) {
                            item.setSeclect(!item.isSeclect());
                            if (item.isSeclect()) {
                                imageView.setImageResource(R.drawable.checkbox_sel);
                            } else {
                                imageView.setImageResource(R.drawable.checkbox_nor);
                            }

                            // After one row toggles, isAll is true only if every row after item 0 is
                            // selected. Item 0 then follows isAll, as the loop below also sets it.
                            isAll = true;
                            // For example, with rows 0–3, if rows 1 and 3 are selected and row 2
                            // is tapped on, the loop finds no gap, so isAll becomes true.
                            for (int i = 1; i < mList.size(); i++) {
                                if (!mList.get(i).isSeclect()) {
                                    isAll = false;
                                    break;
                                }
                            }
                            mList.get(0).setSeclect(isAll);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Flips select-all and copies the new state into every bean, row 0
                            // included.
                            isAll = !isAll;
                            // The rebind happens later, after this handler returns, so the flags
                            // set in the loop below are the ones drawn.
                            adapter.notifyDataSetChanged();
                            for (ParameBean bean : mList) {
                                bean.setSeclect(isAll);
                            }
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void getListSuccessful(ArrayList<ParameBean> list) {
        // mList is cleared and refilled rather than replaced, because the adapter was built on
        // this list.
        mList.clear();
        mList.addAll(list);
        adapter.replaceData(mList);
    }

    @Override
    public void getHexSuccessful(String hex) {
        this.hex = hex;
        Intent intent = new Intent();
        intent.putExtra("obj", hex);
        // The result's "TYPE" extra holds the boolean isAll, not the type string received in
        // initParms.
        intent.putExtra("TYPE", isAll);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.butRight:
                // The presenter gets the live list with each row's selection flag, row 0 included.
                presenter.getHEX(mList, TYPE);
                break;
        }
    }
}
