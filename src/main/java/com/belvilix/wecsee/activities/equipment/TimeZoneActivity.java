/*
 * Lets the user pick a time zone from a list and hands the choice back to the caller. initParms
 * reads a device serial list and two flags from the intent, initView builds the list and its click
 * handler, and doBusiness asks the presenter for the zones, which arrive through setListDate.
 * Tapping a row returns its UTC string as the "utc" extra with RESULT_OK and closes the screen.
 * updateTimeZoneSuccessful returns the same extra but with a "GMT" prefix.
 */
package com.belvilix.wecsee.activities.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvilix.R;
import com.belvilix.wecsee.adapter.RecycleViewDivider;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.contract.TimeZoneContract;
import com.belvilix.wecsee.mvp.presenter.TimeZonePresenter;
import com.belvilix.wecsee.utils.AppUtils;
import com.ralrilor.netlib.bean.TimeZoneBean;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneActivity extends BaseMvpMvpActivity<TimeZonePresenter, TimeZoneContract.TimeZoneView> implements TimeZoneContract.TimeZoneView {

    /**
     * Backing rows for the adapter; a tap reads the UTC value from this list by position.
     */
    private List<TimeZoneBean> list = new ArrayList<>();
    private List<String> mList = new ArrayList<>();

    private BaseQuickAdapter<TimeZoneBean, BaseViewHolder> baseQuickAdapter;


    private RecyclerView recyclerView;
    private int isDls;//是否开启夏令时 1代表开启  0 代表关闭
    private int isXls;//是否是修改夏令时 1代表是  0 代表否

    @Override
    public TimeZonePresenter getPresenter() {
        return new TimeZonePresenter();
    }

    @Override
    public void initParms(Bundle parms) {
        // Unchecked cast: the "deviceSN" extra must be a serializable list of strings, and if the
        // extra is missing mList becomes null instead of the empty list it started as.
        mList = (List<String>) getIntent().getSerializableExtra("deviceSN");
        isDls = getIntent().getIntExtra("isDls", 0);
        isXls = getIntent().getIntExtra("isXls", 0);
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.deviceInfo_utc));


        recyclerView = findViewById(R.id.recyclerView);

        // A grid with a single column lays the rows out as a plain vertical list.
        GridLayoutManager mGridLayMgr = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(mGridLayMgr);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(android.R.color.transparent)));

        baseQuickAdapter = new BaseQuickAdapter<TimeZoneBean, BaseViewHolder>(R.layout.item_list_layout, list) {

            @Override
            protected void convert(BaseViewHolder helper, TimeZoneBean item) {
                TextView textView = helper.getView(R.id.list_tv);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                // Picks the city name by app language: any locale string containing "zh" shows
                // getCity, all others getEnCity, both as "(utc) city".
                if (AppUtils.getAppLocaleLanguage().contains("zh")) {
                    textView.setText("(" + item.getUtc() +") " + item.getCity()) ;
                } else {
                    textView.setText("(" + item.getUtc() + ") " + item.getEnCity());
                }
            }
        };
        recyclerView.setAdapter(baseQuickAdapter);


        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Intent intent = new Intent();
                // Reads the tapped position from list, which matches the adapter's rows because
                // setListDate refreshes both together.
                intent.putExtra("utc", list.get(i).getUtc());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {
        presenter.getTimeZoneList();
    }

    @Override
    public int bindLayout() {
        return R.layout.ac_listview;
    }

    @Override
    public void setListDate(List<TimeZoneBean> list) {
        // Refills the field list in place instead of swapping it, so the click handler keeps
        // reading the same object; a null result leaves it empty.
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        baseQuickAdapter.replaceData(this.list);
    }

    @Override
    public void updateTimeZoneSuccessful(String utc) {
        Intent intent = new Intent();
        // The value gets a "GMT" prefix, e.g. "+08:00" becomes "GMT+08:00", unlike a row tap,
        // which returns the UTC string as it is.
        intent.putExtra("utc", "GMT" + utc);
        setResult(RESULT_OK, intent);
        finish();
    }
}
