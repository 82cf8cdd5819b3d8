/*
 * Shows one day's device messages, filtered by device and by message type, and lets the user open
 * an entry or delete it. The filter popups get their entries from getItemsName, which reads the
 * bound devices that onSupportVisible loads from the local database. A filter choice, a calendar
 * pick or an "allclear" event each call getListDate. getListDate sends the date, the device
 * serials and the type key, then replaces the adapter data with the result sorted newest first.
 * custDownTextView marks the filter control whose popup is open, so that tapping that control
 * again closes it.
 */
package com.belvilix.wecsee.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.application.utils.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvilix.R;
import com.belvilix.wecsee.activities.album.ImageViewpagerActivity;
import com.belvilix.wecsee.adapter.MsgNewAdapter;
import com.belvilix.wecsee.base.Fragment.BaseFragment;
import com.belvilix.wecsee.callback.DateCallback;
import com.belvilix.wecsee.common.CustPopUp;
import com.belvilix.wecsee.common.calendar.material.MaterialManager;
import com.belvilix.wecsee.common.views.CustDownTextView;
import com.belvilix.wecsee.eventbus.UserEvent;
import com.belvilix.wecsee.model.IncomingRecord;
import com.belvilix.wecsee.utils.DateUtils;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.belvilix.wecsee.utils.db.UserBindEquipmentDBUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.ralrilor.netlib.bean.ParameBean;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.bean.equipment.MsgBean;
import com.ralrilor.netlib.bean.equipment.MsgObject;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgFragment extends BaseFragment {

    /**
     * Assigned directly by MsgFragment_ViewBinding, so this field cannot be private.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private final String TAG = "MsgFragment";
    private MsgNewAdapter msgAdapter;
    //message Data
    private List<MsgBean> listMsg = new ArrayList<>();
    private CustDownTextView ctvMsg,ctvDynamic,ctvDate;

    private LinearLayout llCtv;
    /**
     * Holds the filter control whose popup or calendar is open, or null when none is;
     * onViewClicked reads it to decide whether a tap opens a popup or closes one.
     */
    private CustDownTextView custDownTextView;

    /**
     * Filled by getScreenPixels and passed to each CustPopUp; both fields are static, so every
     * instance shares the last values measured.
     */
    public static int screenW;
    public static int screenH;
    private ArrayList<ParameBean> listDevice;
    private ArrayList<ParameBean> listDevType;
    /**
     * The selected device filter; an empty key stands for all devices, which getDevIds expands
     * into every bound serial.
     */
    private ParameBean deviceItem;
    /**
     * Bound devices from the local database; replaced in onSupportVisible and read by
     * getItemsName, getDevIds and the long-click check.
     */
    private List<DeviceInfo> deviceInfos;
    /**
     * The selected message type; its key is sent as the type in MsgObject, and the first entry,
     * "00", is the default.
     */
    private ParameBean mesTypeItem;
    private boolean isOnResume = false;
    /**
     * The day being shown, as yyyyMMdd text; it is set in onViewCreated and by mCallBack.
     */
    private String pageCurrentDate;
    private MaterialManager materialManager;
    /**
     * The list popup currently built, cleared when an item is picked.
     */
    private CustPopUp mCustPopUp;

    public MsgFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment MsgFragment.
     */
    public static MsgFragment newInstance() {
        return new MsgFragment();
    }

    /**
     * Needs deviceItem and mesTypeItem to be set, because both are read to build the request. With
     * no network it only shows a toast and sends nothing.
     */
    private void getListDate(){
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.http_network_failed));
            return;
        }

        MsgObject msgObject = new MsgObject(pageCurrentDate,getDevIds(), mesTypeItem.getKey());
        LogUtil.i("请求参数："+"");
        if (!isOnResume){
            isOnResume =true;
        }

        RequestManager3.getInstance().getObjects(msgObject, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int code, Object msgBean) {
                closeLoading();
                // On code 200 with non-null data the list is replaced. With 200 and null data
                // nothing changes, not even the title.
                if (200 == code){
                    BaseObtainObjBean baseBean = (BaseObtainObjBean) msgBean;
                    if (baseBean != null && baseBean.getData() != null){
                        // getData is untyped, so it is turned into JSON text and parsed again to
                        // get a typed MsgBean list.
                        List<MsgBean> beans = JSON.parseArray(JSON.toJSONString(baseBean.getData()),MsgBean.class);
                        if (beans != null && beans.size() > 0) {
                            // Sorts newest first; listMsg is reassigned to the sorted list so that
                            // positions used by the click listeners follow the adapter's order.
                            Collections.sort(beans,comparator);
                            listMsg = beans;
                            msgAdapter.replaceData(listMsg);
                        }else {
                            // An empty result clears both listMsg and the adapter, so the empty
                            // view shows and updateTitle drops the count.
                            listMsg.clear();
                            msgAdapter.setNewData(null);
                        }
                        updateTitle();
                    }
                }else {
                    // Other codes show the text HttpCode maps for them, except this one code,
                    // which shows nothing.
                    if (10345134 != code)
                        showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(code));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A transport failure is only logged; the list keeps its earlier contents.
                closeLoading();
                LogUtil.i("云消息 失败："+throwable.getMessage());
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_msg_layout;
    }

    @Override
    public void initParms(Bundle bundle) {

    }

    @Override
    public void doBusiness(Context context) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.i("msg:onViewCreated");
        initImmersionBar();
        ImmersionBar.setTitleBar(getActivity(), toolbar);
        // Both filters start at their first entries: "all devices" with an empty key, and type
        // "00". On first creation deviceInfos is still null when these lines run, so the type list
        // holds only the "00" entry.
        deviceItem = getItemsName(1).get(0);
        mesTypeItem = getItemsName(2).get(0);
        deviceInfos = new ArrayList<>();
        // A date picked earlier is kept when the view is recreated; otherwise today's date is
        // used, in the same yyyyMMdd form that mCallBack builds.
        if (TextUtils.isEmpty(pageCurrentDate)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            long c = System.currentTimeMillis();
            Date date = new Date(c);
            pageCurrentDate = formatter.format(date);
            ctvDate.setContent(pageCurrentDate);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LogUtil.i("onSupportVisible");
        // Reloads the bound devices each time the fragment becomes visible; the subscription is
        // tracked with addSubscription.
        addSubscription(UserBindEquipmentDBUtils.queryEquipment().subscribe(new Consumer<List<DeviceInfo>>() {
            @Override
            public void accept(List<DeviceInfo> deviceInfos) throws Exception {
                // With devices present, the device filter resets to "all" and the messages are
                // fetched again; the type filter keeps its current choice.
                if (deviceInfos != null && deviceInfos.size() > 0) {
                    MsgFragment.this.deviceInfos = deviceInfos;
                    ctvMsg.setContent(getString(R.string.all));
                    // The device filter label and deviceItem are both reset to "all".
                    deviceItem = getItemsName(1).get(0);
                    getListDate();
                }else {
                    // With no devices, the adapter is emptied without sending a request.
                    if (MsgFragment.this.deviceInfos != null) {
                        MsgFragment.this.deviceInfos.clear();
                        msgAdapter.setNewData(null);
                    }
                    updateTitle();
                }
            }
        }));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        setTitleBarColor();
    }

    @Override
    public void initView(View view) {

        // Paired with the unregister call in onDestroy. Because changeEvent is sticky, an event
        // posted earlier is delivered at registration, possibly before mesTypeItem is set.
        EventBus.getDefault().register(this);
        setToolBarUp(getRootView());
        setTooBarTitle(getString(R.string.message));
        setBackHint(true);

        getScreenPixels();
        llCtv = getRootView().findViewById(R.id.ll_ctv);
        ctvMsg = getRootView().findViewById(R.id.ctv_msg);
        ctvDynamic = getRootView().findViewById(R.id.ctv_dynamic);
        ctvDate = getRootView().findViewById(R.id.ctv_date);

        ctvDate.setContent(DateUtils.getMonthDayDate());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with the same list instance that listMsg refers to.
        msgAdapter = new MsgNewAdapter(R.layout.item_msg_info_layout, listMsg,"");
        msgAdapter.openLoadAnimation(1);
        // The adapter shows this layout whenever its data is empty.
        msgAdapter.setEmptyView(R.layout.item_list_no_data, (ViewGroup) recyclerView.getParent());
        recyclerView.setAdapter(msgAdapter);

        ArrayList<String> mListDays = new ArrayList<>();
        // The calendar reports the picked day through mCallBack; the day list is passed empty.
        materialManager = new MaterialManager(mActivity,mCallBack,mListDays);
        materialManager.setMCVdata();
        String sqlTime = DateUtils.getDateStr();
        materialManager.setSelectData(sqlTime);

        setListener();
    }

    /**
     * @return 根据设备数量和包含设备类型获取相关数据
     */
    private ArrayList<ParameBean> getItemsName(int key) {
        // Key 1 builds the device entries and key 2 the message-type entries; any other key gives
        // an empty list. Each list starts with a default entry, which callers pick by index 0.
        ArrayList<ParameBean> tempItem = new ArrayList<>();
        if (key == 1) {
            // The empty key marks "all devices"; getDevIds turns it into every bound serial.
            tempItem.add(new ParameBean("",getString(R.string.all)));
            if (deviceInfos != null) {
                for (DeviceInfo info :
                        deviceInfos) {
                    if (info != null){
                        String deviceName = info.getName();
                        // A device without a name is listed by its serial; the serial is always
                        // the key.
                        if (TextUtils.isEmpty(deviceName)) {
                            deviceName = info.getSn();
                        }
                        tempItem.add(new ParameBean(info.getSn(), deviceName));
                    }
                }
            }
        }else if (key == 2){
            tempItem.add(new ParameBean("00",getString(R.string.dynamic)));
            if (deviceInfos != null && deviceInfos.size()>0) {
                    // Doorbell and infrared types are offered whenever at least one device is
                    // bound.
                    tempItem.add(new ParameBean("50", getString(R.string.doorbell_record)));
                    tempItem.add(new ParameBean("57", getString(R.string.infrared_record)));

                boolean isT = false;//根据是否存在拆机动态 存在他添加
                boolean isR = false;//根据关联是否有锁设备来进行添加
                // For example, devices of types "01" and "06" give "00", "50", "57", "58", "51",
                // "52" in that order. Type "02", and any type not tested here, adds nothing.
                for (int j = 0; j< deviceInfos.size(); j++){
                    String type = deviceInfos.get(j).getType();
                    if (!TextUtils.isEmpty(type)){
                        if (type.equals("01")){
                            isT = true;
                        }else {
                            if (type.equals("04") || type.equals("07") || type.equals("06")){
                                isR = true;
                            }else if (type.equals("02")){
                            }
                        }
                    }
                }
                if (isT) {
                    tempItem.add(new ParameBean("58", getString(R.string.tamper_record)));
                }
                if (isR) {
                    tempItem.add(new ParameBean("51", getString(R.string.un_lock_recourd)));
                    tempItem.add(new ParameBean("52",getString(R.string.illegally_unlock)));
                }
            }
        }
        return tempItem;
    }



    /**
     * Measures the full display through the activity, so it needs the fragment to be attached.
     */
    public void getScreenPixels() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
    }

    @OnClick({R.id.ctv_msg, R.id.ctv_dynamic, R.id.ctv_date})
    public void onViewClicked(View view) {

        // A tap on the control whose popup is open closes both the list popup and the calendar,
        // then clears the marker.
        if (custDownTextView != null && view.getId() == custDownTextView.getId()) {
            if (mCustPopUp != null) mCustPopUp.dismiss();
            if (materialManager != null)  materialManager.dismiss();
            custDownTextView = null;
            return;
        }

        // While another list popup is open, a tap on the other list control only clears the marker
        // and opens nothing; a tap on the date control still opens the calendar.
        if (custDownTextView != null && view.getId() != R.id.ctv_date){
            custDownTextView = null;
            return;
        }

        switch (view.getId()) {
            case R.id.ctv_dynamic:
                listDevType = getItemsName(2);
                mCustPopUp = new CustPopUp(getContext(), screenW, screenH, listDevType, 2, mesTypeItem, new CustPopUp.CustDownTextViewItemListener() {
                    @Override
                    public void itemListener(ParameBean agencyItemBean) {
                        // Picking a type stores it and fetches again at once; the popup and the
                        // marker are then cleared.
                        mesTypeItem = agencyItemBean;
                        getListDate();
                        ctvDynamic.setContent(agencyItemBean.getValue());
                        custDownTextView = null;
                        mCustPopUp = null;
                    }
                });
                mCustPopUp.show(llCtv, ctvDynamic);
                ctvDynamic.setDrawableUp(true);
                custDownTextView = ctvDynamic;
                break;
            case R.id.ctv_msg:
                listDevice = getItemsName(1);
                mCustPopUp = new CustPopUp(getContext(), screenW, screenH, listDevice, 1, deviceItem, new CustPopUp.CustDownTextViewItemListener() {
                    @Override
                    public void itemListener(ParameBean agencyItemBean) {
                        // Picking a device narrows the request to that serial through getDevIds,
                        // or to every serial for the "all" entry.
                        deviceItem = agencyItemBean;
                        getListDate();
                        ctvMsg.setContent(agencyItemBean.getValue());
                        custDownTextView = null;
                        mCustPopUp = null;
                    }
                });
                mCustPopUp.show(llCtv, ctvMsg);
                ctvMsg.setDrawableUp(true);
                custDownTextView = ctvMsg;
                break;
            case R.id.ctv_date:
                // Closing the calendar dialog clears the marker through its dismiss listener;
                // mCallBack handles the day that was chosen.
                materialManager.show();
                custDownTextView = ctvDate;
                Dialog diagle = materialManager.getDiagle();
                if (diagle != null){
                    diagle.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            custDownTextView = null;
                            mCustPopUp = null;
                        }
                    });
                }
                break;
        }
        // When a list popup closes by any path, the marker is cleared 200 ms later rather than at
        // once. A tap arriving within that window still meets the first check above and closes
        // instead of reopening.
        if (mCustPopUp != null) {
            mCustPopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (custDownTextView != null) {
                        custDownTextView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                custDownTextView = null;
                            }
                        }, 200);
                    }
                }
            });
        }
    }

    private DateCallback mCallBack = new DateCallback() {
        @Override
        public void resultDate(CalendarDay date) {
            try {
                // getMonth is zero-based here, hence the +1. For example, month index 2 and day 5
                // become "3" and "5", then "03" and "05" after padding.
                String month = (date.getMonth() + 1)+"";
                String day = date.getDay()+"";
                if (month.length() == 1){
                    // month is a String, so 0+month joins the two as text: "3" becomes "03".
                    month = 0+month;
                }
                if (day.length() == 1){
                    day = 0+day;
                }
                // Setting the date refetches with the current device and type filters.
                pageCurrentDate = date.getYear()+month+day;
                ctvDate.setContent(pageCurrentDate);
                getListDate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void setListener() {
        msgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An empty list makes the tap do nothing.
                if (listMsg == null || listMsg.size() <= 0) {
                    return;
                }
                ArrayList<String> temp = new ArrayList<>();
                MsgBean msg = listMsg.get(position);
                // The message content is passed as the single image path; an empty content gives
                // the viewer an empty list.
                String url = msg.getContent();
                if (!TextUtils.isEmpty(url)) {
                    temp.add(url);
                }
                Intent intent = new Intent(getActivity(), ImageViewpagerActivity.class);
                intent.putExtra("file_path", temp);
                // Position 0 selects the only entry passed.
                intent.putExtra("img_position", 0);
                intent.putExtra("current_sn", msg.getSn());
                intent.putExtra("current_type", ImageViewpagerActivity.TYPE_NET);
                startActivity(intent);
            }
        });
        msgAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A bound serial that contains the record's serial counts as a match. If any
                // matching device has getOwn other than 1, the user is told and nothing is
                // deleted; a record with no matching device goes on to the confirm dialog.
                String sn = listMsg.get(position).getSn();
                for (int i = 0; i < deviceInfos.size(); i++) {
                    if (deviceInfos.get(i).getSn().contains(sn)) {
                        if (deviceInfos.get(i).getOwn() != 1) {
                            showTipDialog(getString(R.string.delete_this_record_not_own), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissDialog();
                                }
                            });
                            return true;
                        }
                    }
                }
                showTipDialogCancelAndPositive(getString(R.string.delete_this_record_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        if (!NetworkUtil.isNetworkConnected(getActivity())) {
                            showToast(getString(R.string.http_network_failed));
                            return;
                        }
                        //删除记录
                        showBigLoadingProgress(getString(R.string.loading));
                        // The record is looked up again at confirm time, using the position
                        // captured at the long tap.
                        final MsgBean msgBean = listMsg.get(position);
                        RequestManager3.getInstance().deteleMsg(msgBean.getUrl(), new HttpResponseListener() {
                            @Override
                            public void onResponseSuccess(int code, Object data) {
                                closeLoading();
                                if (200 == code) {
                                    // On success the entry leaves listMsg, the adapter and the
                                    // local incoming-record store, where it is keyed by serial and
                                    // time string.
                                    listMsg.remove(position);
                                    msgAdapter.remove(position);
                                    updateTitle();
                                    IncomingRecord.getInstance().deleteIncoming(msgBean.getSn(), msgBean.getTimeStr());
                                } else {
                                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(code));
                                }
                            }

                            @Override
                            public void onResponseError(Throwable throwable) {
                                // A failed request leaves the list unchanged.
                                showToast(getString(R.string.server_has_no_response));
                                closeLoading();
                            }
                        });
                    }
                });
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    private void updateTitle() {
        // Three messages give the message title followed by "(3)"; with no data the plain title is
        // shown.
        if (msgAdapter.getData() != null && msgAdapter.getData().size() > 0) {
            setTooBarTitle(getString(R.string.message) + "(" +listMsg.size() + ")");
        } else {
            setTooBarTitle(getString(R.string.message));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("msg:onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i("msg:onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in initView; unDisposable then releases
        // the subscriptions.
        EventBus.getDefault().unregister(this);
        LogUtil.i("msg:onDestroy");
        unDisposable();
    }

    @Override
    public void onRefreshData() {

    }

    public List getDevIds(){
        // Returns every bound serial when the device filter's key is empty, otherwise only the
        // chosen serial. With "all" chosen and no bound devices the list is empty.
        List<String> strs = new ArrayList<>();
        if (TextUtils.isEmpty(deviceItem.getKey())) {
            for (int i = 0; i < deviceInfos.size(); i++) {
                strs.add(deviceInfos.get(i).getSn());
            }
        }else {
            strs.add(deviceItem.getKey());
        }
        return strs;
    }

    Comparator<MsgBean> comparator = new Comparator<MsgBean>() {

        @Override
        public int compare(MsgBean left, MsgBean right) {
            // Compares right to left, so the order is descending by getTime, newest first.
            return right.getTime().compareTo(left.getTime());
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void changeEvent(UserEvent userEvent) {
        // Only the "allclear" type is handled: the list and title are emptied, then the data is
        // fetched again once mesTypeItem is set.
        if ("allclear".equals(userEvent.type)) {
            listMsg.clear();
            if (msgAdapter != null) {
                msgAdapter.setNewData(null);
                updateTitle();
            }
            if (mesTypeItem != null) {
                getListDate();
            }
            LogUtil.i("listMsg:"+listMsg.size());
        }
    }

}
