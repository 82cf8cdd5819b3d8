/*
 * Shows one device's messages for a chosen day, split into tabs by message type. initParms reads
 * the DeviceInfo passed under "obj" and derives the serial used for queries. initView registers on
 * EventBus, sets up the calendar picker and builds the tabs, and doBusiness then asks the
 * presenter for today's messages. The presenter answers through setList, which keeps the full
 * list, sorts it into per-type lists and posts each as a sticky event for the tab fragments.
 * Deletions come back as RefreshAllEvent and shrink the matching lists, and the toolbar title
 * shows the selected tab's name with a count.
 */
package com.belvilix.wecsee.activities.equipment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.adapter.MessageFragmentAdapter;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.callback.DateCallback;
import com.belvilix.wecsee.common.calendar.material.MaterialManager;
import com.belvilix.wecsee.common.views.CircularImage;
import com.belvilix.wecsee.eventbus.RefreshAllEvent;
import com.belvilix.wecsee.eventbus.RefreshEvent;
import com.belvilix.wecsee.eventbus.RefreshIllegalEvent;
import com.belvilix.wecsee.eventbus.RefreshInfraredEvent;
import com.belvilix.wecsee.eventbus.RefreshOpenEvent;
import com.belvilix.wecsee.eventbus.RefreshRecordEvent;
import com.belvilix.wecsee.eventbus.RefreshTamperEvent;
import com.belvilix.wecsee.mvp.View.MsgInfoView;
import com.belvilix.wecsee.mvp.presenter.MsgInfoPresenter;
import com.google.android.material.tabs.TabLayout;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.equipment.MsgBean;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgInfoActivity extends BaseMvpMvpActivity<MsgInfoPresenter, MsgInfoView> implements MsgInfoView {

    public static String DEVICE_NAME = "device_name";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.fab)
    CircularImage mBtnFab;
    /**
     * Full message list for the loaded day; it gives the first tab its count and is the list
     * searched by push time when a deletion event arrives.
     */
    private List<MsgBean> list = new ArrayList<>();
    private MessageFragmentAdapter mFragmentAdapter;
    private MaterialManager materialManager;
    private String deviceSN, mDevType;
    private DeviceInfo deviceInfo;
    /**
     * Holds the tab titles in tab order, with 2 to 5 entries as set by setTabTitle; its size
     * decides which per-type events setFragmentList posts and which list onTabSelected counts.
     */
    private List<String> mTitleList = new ArrayList<>();//tab栏标题
    /**
     * These per-type lists are refilled from list by the two-argument setFragmentList and lose one
     * item at a time in the three-argument setFragmentList.
     */
    private List<MsgBean> mRecordList = new ArrayList<>();//门铃录播数据
    private List<MsgBean> mInfraredList = new ArrayList<>();//红外报警数据
    private List<MsgBean> mTamperList = new ArrayList<>();//撬门报警数据
    private List<MsgBean> mOpenList = new ArrayList<>();//门是否被打开
    private List<MsgBean> mIllegalList = new ArrayList<>();//非法开锁报
    private List<MsgBean> mCryList = new ArrayList<>();//哭声报
    private List<MsgBean> mOtherList = new ArrayList<>();//其它未知报警

    @Override
    public int bindLayout() {
        return R.layout.activity_msginfo_layout;
    }

    @Override
    public void initParms(Bundle parms) {
        // The launching intent must carry a DeviceInfo under "obj"; if it is absent,
        // getSerializableExtra returns null and getSn throws.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("obj");
        deviceSN = deviceInfo.getSn();
        mDevType = deviceInfo.getType();
        // Serials longer than 16 characters lose their last five before querying, so a
        // 20-character serial becomes 15 characters; deviceInfo keeps the full serial, which the
        // delete-all click sends.
        if (deviceSN != null && deviceSN.length() > 16) {
            deviceSN = deviceSN.substring(0, deviceSN.length() - 5);
        }
    }


    @Override
    public void initView(View view) {
        // Because the subscriber is sticky, a RefreshAllEvent posted earlier is delivered right
        // here, but with list still empty no push time matches and nothing changes.
        EventBus.getDefault().register(this);
        // The calendar takes the dash-separated form to mark today as selected, while doBusiness
        // sends the compact yyyyMMdd form to the server.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        setRightHint(false);
        setRightBackGround(R.drawable.calendar);
        ArrayList<String> list = new ArrayList<>();
        // mCallBack is the DateCallback handed to the calendar; its resultDate reloads messages
        // for the picked day.
        materialManager = new MaterialManager(mContext, mCallBack, list);
        materialManager.setMCVdata();
        materialManager.setSelectData(date);
        // setTabTitle fills mTitleList before that list is handed to the adapter.
        setTabTitle();
        mFragmentAdapter = new MessageFragmentAdapter(getSupportFragmentManager(), deviceInfo, mTitleList);
        mViewPager.setAdapter(mFragmentAdapter);
        // setupWithViewPager rebuilds the tab strip from the adapter, replacing the tabs that
        // setTabTitle added.
        mTabLayout.setupWithViewPager(mViewPager);
        setListener();
    }

    private void setListener() {
        if (deviceInfo.getOwn() == 1) {
            mBtnFab.setVisibility(View.GONE);
        } else {
            mBtnFab.setVisibility(View.GONE);
        }
        mBtnFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every message of the device using its untrimmed serial; the presenter
                // reports the outcome through deteleSuccessful.
                presenter.deteleAll(deviceInfo.getSn());
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtil.i("tab:" + tab.getText().toString());
                if (tab.getText().toString().equals(mTitleList.get(0))) {
                    setTooBarTitle(mTitleList.get(0) + "(" + list.size() + ")");
                } else if (tab.getText().toString().equals(mTitleList.get(1))) {
                    // For device type "14" the second tab lists cry messages, so its count comes
                    // from mCryList instead of mRecordList.
                    setTooBarTitle(mTitleList.get(1) + "(" + ("14".equals(mDevType) ? mCryList : mRecordList).size() + ")");
                } else if (tab.getText().toString().equals(mTitleList.get(2))) {
                    if ("14".equals(mDevType)) {
                        setTooBarTitle(mTitleList.get(1) + "(" + mCryList.size() + ")");
                    } else {
                        setTooBarTitle(mTitleList.get(2) + "(" + mInfraredList.size() + ")");
                    }

                } else if (mTitleList.size() == 4) {
                    setTooBarTitle(mTitleList.get(3) + "(" + mTamperList.size() + ")");
                } else if (5 == mTitleList.size()) {
                    if (tab.getText().toString().equals(mTitleList.get(3))) {
                        setTooBarTitle(mTitleList.get(3) + "(" + mOpenList.size() + ")");
                    } else if (tab.getText().toString().equals(mTitleList.get(4))) {
                        setTooBarTitle(mTitleList.get(4) + "(" + mIllegalList.size() + ")");
                    }

                } else if (6 == mTitleList.size()) {
                    if (tab.getText().toString().equals(mTitleList.get(3))) {
                        setTooBarTitle(mTitleList.get(3) + "(" + mTamperList.size() + ")");
                    } else if (tab.getText().toString().equals(mTitleList.get(4))) {
                        setTooBarTitle(mTitleList.get(4) + "(" + mOpenList.size() + ")");
                    } else if (tab.getText().toString().equals(mTitleList.get(5))) {
                        setTooBarTitle(mTitleList.get(5) + "(" + mIllegalList.size() + ")");
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // The right toolbar button opens the calendar picker built in initView.
        materialManager.show();
    }

    @Override
    public void doBusiness(Context mContext) {
        // Locale.US keeps the digits ASCII in the server query whatever the device locale is.
        String date1 = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis()));
        getImageFromTime(date1);
    }

    private void getImageFromTime(String date) {
        presenter.getImageList(deviceSN, date);
    }

    @Override
    public MsgInfoPresenter getPresenter() {
        // Created lazily on first request and reused afterwards.
        if (presenter == null) {
            presenter = new MsgInfoPresenter(this);
        }
        return presenter;
    }

    @Override
    public void deteleSuccessful(int code) {
        // Empties the full list and posts it only to the all, record and infrared subscribers; the
        // per-type lists and the toolbar title stay as they were.
        list.clear();
        EventBus.getDefault().postSticky(new RefreshEvent(list, "all"));
        EventBus.getDefault().postSticky(new RefreshRecordEvent(list, "record"));
        EventBus.getDefault().postSticky(new RefreshInfraredEvent(list, "infrared"));
    }

    @Override
    public void setList(List<MsgBean> list) {
        // Copies into the existing list object, so the activity keeps one list instance across
        // reloads.
        this.list.clear();
        this.list.addAll(list);
        // An empty result removes every tab and tells the adapter to refresh.
        if (list.size() == 0) {
            mTabLayout.removeAllTabs();
            mFragmentAdapter.notifyDataSetChanged();
        }
        LogUtil.i("list:" + this.list.size() + "mTitle:" + mTitleList.size());
        // The empty type marks a fresh load, so setFragmentList posts the whole list and re-sorts
        // every per-type list.
        setFragmentList(list, "");
    }

    @Override
    public void setListFailed() {
        showToast(getString(R.string.server_has_no_response));
    }

    /**
     * Rebuilds the per-type lists when type is empty or "all" and posts each one; any other type
     * value does nothing here.
     */
    private void setFragmentList(List<MsgBean> list, String type) {
        if (TextUtils.isEmpty(type)) {
            // Only an empty type posts the full list; sticky posting lets a fragment that
            // subscribes later still receive the latest data.
            EventBus.getDefault().postSticky(new RefreshEvent(list, "all"));
        }

        if ("all".equals(type) || TextUtils.isEmpty(type)) {
            // The title takes the selected tab's name but the size of the full list.
            setTooBarTitle(mTitleList.get(mTabLayout.getSelectedTabPosition()) + "(" + list.size() + ")");
        }


        // Clearing first keeps a rebuild from stacking on the previous load's entries.
        if ("all".equals(type) || TextUtils.isEmpty(type)) {
            mRecordList.clear();
            mInfraredList.clear();
            mTamperList.clear();
            mOpenList.clear();
            mIllegalList.clear();
            mCryList.clear();
            mOtherList.clear();
            int size;
            if (list.size() > 0) {
                size = list.size();
                for (int i = 0; i < size; i++) {
                    // Each message lands in at most one list by its msgType; any other code is
                    // counted only in the full list, e.g. types "50", "50", "57" give two record
                    // entries and one infrared entry.
                    if ("50".equals(list.get(i).getMsgType())) {//录播
                        mRecordList.add(list.get(i));
                    } else if ("57".equals(list.get(i).getMsgType())) {//红外
                        mInfraredList.add(list.get(i));
                    } else if ("58".equals(list.get(i).getMsgType())) {//撬门
                        mTamperList.add(list.get(i));
                    } else if ("99".equals(list.get(i).getMsgType())) {
                        mOtherList.clear();
                        mOtherList.add(list.get(i));
                    } else if ("51".equals(list.get(i).getMsgType())) {//开门告警
                        mOpenList.add(list.get(i));
                    } else if ("52".equals(list.get(i).getMsgType())) {//非法开锁
                        mIllegalList.add(list.get(i));
                    } else if ("53".equals(list.get(i).getMsgType())) {//哭声
                        mCryList.add(list.get(i));
                    }

                }
            }

            // For type "14" the record event carries the cry list, matching what that device's
            // second tab shows.
            if ("14".equals(mDevType)) {
                EventBus.getDefault().postSticky(new RefreshRecordEvent(mCryList, "record"));
            } else {
                EventBus.getDefault().postSticky(new RefreshRecordEvent(mRecordList, "record"));
            }
            EventBus.getDefault().postSticky(new RefreshInfraredEvent(mInfraredList, "infrared"));
            // Extra events follow the extra tabs: four titles add the tamper event, five add the
            // open and illegal-unlock events.
            if (mTitleList.size() == 4) {
                EventBus.getDefault().postSticky(new RefreshTamperEvent(mTamperList, "tamper"));
            } else if (mTitleList.size() == 5) {
                EventBus.getDefault().postSticky(new RefreshOpenEvent(mOpenList, "open"));
                EventBus.getDefault().postSticky(new RefreshIllegalEvent(mIllegalList, "illegal"));
            } else if (mTitleList.size() == 6) {
                EventBus.getDefault().postSticky(new RefreshIllegalEvent(mTamperList, "tamper"));
                EventBus.getDefault().postSticky(new RefreshOpenEvent(mOpenList, "open"));
                EventBus.getDefault().postSticky(new RefreshIllegalEvent(mIllegalList, "illegal"));
            }

        }
    }

    /**
     * 设置tab标题上，门铃如果只显示门铃内容，召唤器显示召唤内容
     */
    private void setTabTitle() {
        // Each addTab below is paired with an add to mTitleList, so title index i names tab i.
        mTitleList.clear();
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.dynamic));
        mTitleList.add(getString(R.string.dynamic));
        if ("10".equals(mDevType) || "11".equals(mDevType)) {
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.call_record));
            mTitleList.add(getString(R.string.call_record));
        } else if ("14".equals(mDevType)) {//婴儿哭声
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.cry_record));
            mTitleList.add(getString(R.string.cry_record));
        } else {
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.doorbell_record));
            mTitleList.add(getString(R.string.doorbell_record));
        }
        // Type "14" gets no infrared tab, which leaves its title list at two entries.
        if (!"14".equals(mDevType)) {
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.infrared_record));
            mTitleList.add(getString(R.string.infrared_record));
        }
        boolean isTamper = false;
        boolean isIllegally = false;
        // Type "01" adds one tamper tab, "04", "06" and "07" add the open and illegal-unlock pair,
        // and any other type adds nothing, giving 3, 4 or 5 titles for non-"14" devices.
        if (!TextUtils.isEmpty(mDevType)) {
            if (mDevType.equals("01")) {
                isTamper = true;
            } else if (mDevType.equals("04") || mDevType.equals("07") || mDevType.equals("06")) {
                isIllegally = true;
            } else if (mDevType.equals("02")) {
            }
        }
        if (isTamper) {
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tamper_record));
            mTitleList.add(getString(R.string.tamper_record));
        }
        if (isIllegally) {
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.un_lock_recourd));
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.illegally_unlock));
            mTitleList.add(getString(R.string.un_lock_recourd));
            mTitleList.add(getString(R.string.illegally_unlock));
        }
    }

    private DateCallback mCallBack = new DateCallback() {
        @Override
        public void resultDate(CalendarDay date) {
            // The month is shifted by one and month and day are zero-padded to build yyyyMMdd,
            // e.g. month index 2 and day 5 give "03" and "05".
            String getM = "" + (date.getMonth() + 1);
            String getD = "" + date.getDay();
            if (getM.length() == 1) {
                getM = "0" + getM;
            }
            if (getD.length() == 1) {
                getD = "0" + getD;
            }
            // Switches to the first tab before reloading, since the reload replaces the data of
            // every tab.
            mViewPager.setCurrentItem(0, true);
            getImageFromTime(date.getYear() + getM + getD);
        }
    };

    //数据修改监听事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void reFreshEvent(RefreshAllEvent event) {
        // Looks up the deleted message in the full list by push time, taking the first match; an
        // event with no match, such as a stale sticky one, changes nothing.
        if (event.mMsgBean != null) {
            int index = -1;
            for (int i = 0, size = list.size(); i < size; i++) {
                if (event.mMsgBean.getPushTime().equals(list.get(i).getPushTime())) {
                    index = i;
                    break;
                }
            }
            LogUtil.i("index:" + index);
            if (index >= 0) {
                list.remove(index);
                LogUtil.i("event.type:" + event.type);
                LogUtil.i("event.mMsgBean:" + event.mMsgBean.getMsgType());
                // "all" re-sorts every per-type list from the shortened full list; any other type
                // removes the message from that one list only.
                if ("all".equals(event.type)) {
                    setFragmentList(list, event.type);
                } else {
                    setFragmentList(list, event.type, event.mMsgBean);
                }
                LogUtil.i("event.position:" + mTabLayout.getSelectedTabPosition());
                LogUtil.i("event.name:" + mTitleList.get(mTabLayout.getSelectedTabPosition()));
            }
        }
    }

    private void setFragmentList(List<MsgBean> list, String type, MsgBean msgBean) {
        // Any non-empty type posts the shortened full list, so the first tab drops the message as
        // well.
        if (!TextUtils.isEmpty(type)) {
            EventBus.getDefault().postSticky(new RefreshEvent(list, "all"));
        }
        if ("all".equals(type) || TextUtils.isEmpty(type)) {//删除所有
            setTooBarTitle(mTitleList.get(mTabLayout.getSelectedTabPosition()) + "(" + list.size() + ")");
        } else if ("record".equals(type)) {//录播
            int index = -1;
            // For type "14" record deletions are taken from the cry list, which that device's
            // second tab shows.
            if ("14".equals(mDevType)) {
                if (mCryList.size() > 0) {
                    for (int i = 0, size = mCryList.size(); i < size; i++) {
                        if (msgBean.getPushTime().equals(mCryList.get(i).getPushTime())) {
                            index = i;
                            break;
                        }
                    }
                }
                LogUtil.i("index:" + index);
                if (index >= 0) {
                    mCryList.remove(index);
                }
                setTooBarTitle(mTitleList.get(mTabLayout.getSelectedTabPosition()) + "(" + mCryList.size() + ")");
            } else {
                if (mRecordList.size() > 0) {
                    for (int i = 0, size = mRecordList.size(); i < size; i++) {
                        if (msgBean.getPushTime().equals(mRecordList.get(i).getPushTime())) {
                            index = i;
                            break;
                        }
                    }
                }
                LogUtil.i("index:" + index);
                if (index >= 0) {
                    mRecordList.remove(index);
                }
                setTooBarTitle(mTitleList.get(mTabLayout.getSelectedTabPosition()) + "(" + mRecordList.size() + ")");
            }
        } else if ("infrared".equals(type)) {
            LogUtil.i("List:" + mInfraredList.size());
            int index = -1;
            if (mInfraredList.size() > 0) {
                for (int i = 0, size = mInfraredList.size(); i < size; i++) {
                    if (msgBean.getPushTime().equals(mInfraredList.get(i).getPushTime())) {
                        index = i;
                        break;
                    }
                }
            }
            LogUtil.i("index:" + index);
            if (index >= 0) {
                mInfraredList.remove(index);
            }
            setTooBarTitle(mTitleList.get(mTabLayout.getSelectedTabPosition()) + "(" + mInfraredList.size() + ")");
        } else if ("tamper".equals(type)) {
            int index = -1;
            if (mTamperList.size() > 0) {
                for (int i = 0, size = mTamperList.size(); i < size; i++) {
                    if (msgBean.getPushTime().equals(mTamperList.get(i).getPushTime())) {
                        index = i;
                        break;
                    }
                }
            }
            LogUtil.i("index:" + index);
            if (index >= 0) {
                mTamperList.remove(index);
            }
            setTooBarTitle(mTitleList.get(mTabLayout.getSelectedTabPosition()) + "(" + mTamperList.size() + ")");
        } else if ("open".equals(type)) {
            int index = -1;
            if (mOpenList.size() > 0) {
                for (int i = 0, size = mOpenList.size(); i < size; i++) {
                    if (msgBean.getPushTime().equals(mOpenList.get(i).getPushTime())) {
                        index = i;
                        break;
                    }
                }
            }
            LogUtil.i("index:" + index);
            if (index >= 0) {
                mOpenList.remove(index);
            }
            setTooBarTitle(mTitleList.get(mTabLayout.getSelectedTabPosition()) + "(" + mOpenList.size() + ")");
        } else if ("illegal".equals(type)) {
            int index = -1;
            if (mIllegalList.size() > 0) {
                for (int i = 0, size = mIllegalList.size(); i < size; i++) {
                    if (msgBean.getPushTime().equals(mIllegalList.get(i).getPushTime())) {
                        index = i;
                        break;
                    }
                }
            }
            LogUtil.i("index:" + index);
            if (index >= 0) {
                mIllegalList.remove(index);
            }
            setTooBarTitle(mTitleList.get(mTabLayout.getSelectedTabPosition()) + "(" + mIllegalList.size() + ")");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before list is set to null, so no subscriber call can reach the
        // nulled field.
        EventBus.getDefault().unregister(this);
        list.clear();
        list = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // finish runs after the base handling so the activity closes on back.
        finish();
    }
}
