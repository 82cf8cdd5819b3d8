/*
 * Shows one device's messages by day: the toolbar title carries the chosen date, a calendar picks
 * a new date, and the tab strip is rebuilt from the device type after each successful fetch.
 * newInstance stores a DeviceInfo under KEY_RESULT, and initParms reads it back and keeps its
 * serial in deviceSN. initView titles the toolbar with today's date and wires a MaterialManager to
 * mCallBack. A picked date goes through mCallBack to getImageFromTime, whose 200 response becomes
 * MsgBean objects that comparator sorts newest first before they are handed to setList.
 */
package com.belvilix.wecsee.fragments.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.base.Fragment.BaseFragment;
import com.belvilix.wecsee.callback.DateCallback;
import com.belvilix.wecsee.common.calendar.material.MaterialManager;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.google.android.material.tabs.TabLayout;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.bean.equipment.MsgBean;
import com.ralrilor.netlib.bean.equipment.MsgObject;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private DeviceInfo deviceInfo;
    /**
     * Shared bundle key: newInstance writes the DeviceInfo under it and initParms reads it back.
     */
    static final String KEY_RESULT = "result";
    private MaterialManager materialManager;
    /**
     * Stays null when the arguments hold no DeviceInfo; getImageFromTime sends it as the only
     * serial in each request.
     */
    private String deviceSN;


    public static MessageFragment newInstance(DeviceInfo entity) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_RESULT, entity);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initParms(Bundle parms) {
        // The cast expects the Serializable stored by newInstance; a bundle without the key yields
        // null and leaves deviceSN unset.
        deviceInfo = (DeviceInfo) parms.getSerializable(KEY_RESULT);
        if (deviceInfo != null)
            deviceSN = deviceInfo.getSn();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_message_layout;
    }

    @Override
    public void initView(View view) {
        setToolBarUp(getRootView());
        // Uses the same yyyy-MM-dd layout that mCallBack builds for later titles, so the first
        // title matches picked-date titles; the same string is handed to setSelectData.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        setTooBarTitle(time);
        setRightHint(false);
        setRightBackGround(R.drawable.calendar);
        ArrayList<String> data = new ArrayList<>();
        // The manager gets mCallBack, so every date picked in its calendar comes back through
        // resultDate.
        materialManager = new MaterialManager(mActivity, mCallBack, data);
        materialManager.setMCVdata();
        materialManager.setSelectData(time);
        setListener();
    }

    private void setListener() {


    }

    private DateCallback mCallBack = new DateCallback() {
        @Override
        public void resultDate(CalendarDay date) {

            // Addition runs before string concatenation here, so getMonth() plus one is computed
            // first; the +1 treats the calendar's month as zero-based, e.g. 2 becomes "3".
            String month = date.getMonth()+1+"";
            String day = date.getDay()+"";
            // Pads single digits to two, e.g. month "3" and day "9" become "03" and "09", so both
            // parts always have two characters.
            if (month.length()==1){
                month = "0"+month;
            }
            if (day.length() ==1){
                day = "0"+day;
            }
            setTooBarTitle(date.getYear()+"-"+month+"-"+day);
            // The request gets the compact yyyyMMdd form with no dashes, unlike the dashed title
            // above.
            getImageFromTime(date.getYear()+month+day);
        }
    };

    @Override
    public void onRefreshData() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    private void getImageFromTime(String date) {
        // Without a network the method returns before the loading dialog is shown, so no
        // closeLoading call is needed on this path.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.http_network_failed));
            return;
        }
        showBigLoadingProgress(getString(R.string.loading));
        List<String> sns = new ArrayList<>();
        sns.add(deviceSN);
        // The request covers the single device serial; "00" is the same value the pager fragments
        // keep as their default msgType.
        MsgObject msgObject = new MsgObject(date, sns, "00");
        RequestManager3.getInstance().getObjects(msgObject, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int flag, Object response) {
                closeLoading();
                switch (flag) {
                    case 200:
                        BaseObtainObjBean obtainMediaBean = (BaseObtainObjBean) response;
                        if (obtainMediaBean != null && obtainMediaBean.getData() != null) {
                            // getData() is untyped, so it is written back to JSON text and parsed
                            // again to get typed MsgBean objects.
                            String obj = JSON.toJSONString(obtainMediaBean.getData());
                            List<MsgBean> msgList = JSON.parseArray(obj, MsgBean.class);
                            LogUtil.i("云消息 ：" + msgList.size());
                            if (msgList != null && msgList.size() > 0) {
                                // Sorting is skipped for an empty list; the comparator puts later
                                // times first.
                                Collections.sort(msgList, comparator);
                            }
                            setList(msgList);
                        }

                        break;
                    case 10345134:
                        // no dialog for this code
                        break;
                    default:
                        // Any flag other than 200 and the code above is shown as the text HttpCode
                        // maps it to.
                        showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(flag));
                        break;
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Failures only close the dialog and log; the title and tabs stay as they were.
                closeLoading();
                LogUtil.i("云消息 失败：" + e.getMessage());
            }
        });
    }

    /**
     * Reached only from a 200 response with non-null data; it rebuilds the tab strip through
     * setTabTitle.
     */
    private void setList(List<MsgBean> msgList) {
        setTabTitle();
    }

    /**
     * Every call clears the earlier tabs before adding the set, so each successful query
     * shows one set.
     */
    private void setTabTitle() {
        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.all));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.doorbell_record));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.infrared_record));

        //根据设备类型决定页卡的个数
        boolean tamper = false;
        boolean anti = false;
        // The type decides the extra tabs: "01" gives four tabs in all, "04", "06" or "07" give
        // five, and "02", any other value or an empty type keep the three fixed tabs.
        String deviceType = deviceInfo.getType();
        if (!TextUtils.isEmpty(deviceType)) {
            if (deviceType.equals("01")) {
                tamper = true;
            } else if (deviceType.equals("04") || deviceType.equals("07")) {
                anti = true;
            } else if (deviceType.equals("06")) {
                anti = true;
            } else if (deviceType.equals("02")) {
            }
        }
        //防撬记录
        if (tamper) {
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tamper_record));
        }
        //开锁记录
        if (anti) {
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.un_lock_recourd));
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.illegally_unlock));
        }

    }

    /**
     * Orders MsgBean by getTime() descending: for times 5 and 9, compare returns 1, so the item
     * with 9 sorts ahead; equal times return 0 and keep their relative order under
     * Collections.sort.
     */
    Comparator<MsgBean> comparator = new Comparator<MsgBean>() {
        @Override
        public int compare(MsgBean o1, MsgBean o2) {
            if ((o1.getTime()) > (o2.getTime())) {
                return -1;
            } else if ((o1.getTime()) == (o2.getTime())) {
                return 0;
            } else
                return 1;
        }
    };

}
