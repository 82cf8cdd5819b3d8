/*
 * Lists the account's bound devices in a swipe-to-refresh list and handles the per-row actions:
 * live view, playback, message records, settings, sharing, PIR switching and unbinding. Device
 * lists come either from the server through RequestManager3 or from the local table in
 * UserBindEquipmentDBUtils. Both paths end in doOnBindDeviceState, which adds push aliases, copies
 * the rows into mDeviceInfos (the list the adapter was built on) and, while GlobalApp.isFirst is
 * set, opens P2P connections on worker threads. Those threads report back through EventBus
 * UserEvent posts, which changeIconEvent applies on the main thread. Rows whose own value is 0 are
 * checked against a fresh server list before a screen opens.
 */
package com.belvilix.wecsee.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.PushHelper;
import com.app.hubert.library.Controller;
import com.app.hubert.library.HighLight;
import com.app.hubert.library.NewbieGuide;
import com.app.hubert.library.OnGuideChangedListener;
import com.application.Native;
import com.application.bean.PushInfo;
import com.application.utils.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.activities.equipment.DeviceInfoActivity;
import com.belvilix.wecsee.activities.equipment.MsgInfoActivity;
import com.belvilix.wecsee.activities.equipment.SelectShareTypeActivity;
import com.belvilix.wecsee.activities.notify.BellFaceTalkActivity;
import com.belvilix.wecsee.activities.notify.DeviceRecordActivity;
import com.belvilix.wecsee.adapter.DeviceAdapter;
import com.belvilix.wecsee.base.Fragment.BaseFragment;
import com.belvilix.wecsee.common.SlideRecyclerView;
import com.belvilix.wecsee.eventbus.UserEvent;
import com.belvilix.wecsee.fragments.dialog.BottomDialogFragment;
import com.belvilix.wecsee.permission.FloatWindowManager;
import com.belvilix.wecsee.thread.NotDoHandlerMessageNonUIThread;
import com.belvilix.wecsee.utils.AppUtils;
import com.belvilix.wecsee.utils.CountDownTimerUtiles;
import com.belvilix.wecsee.utils.DeviceHelperUtils;
import com.belvilix.wecsee.utils.FileSdcardHelper;
import com.belvilix.wecsee.utils.ImageViewUtiles;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.belvilix.wecsee.utils.db.UserBindEquipmentDBUtils;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.bean.equipment.BindBtain;
import com.ralrilor.netlib.bean.equipment.EquipmentListObtain;
import com.ralrilor.netlib.bean.equipment.UploadEquipmentStata;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.constant.AppConfig;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.ralrilor.netlib.utils.AESUtiles;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.helper.StringUtil;

/**
 * 设备列表
 */
public class DeviceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Log tag used by the guide-layer callbacks in setHUD.
     */
    private final String TAG = DeviceFragment.class.getSimpleName();
    /**
     * Request code for the playback screen; onActivityResult takes no action for it.
     */
    private final int DEVICE_RECORD = 102;
    /**
     * Request code for the live view screen; onActivityResult may relaunch that screen when this
     * code comes back.
     */
    private final int WATCH_LIVE = 101;
    /**
     * The view fields below are injected by ButterKnife from fragment_device_layout, the layout
     * returned by bindLayout.
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView_dev)
    SlideRecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Banner that stays visible until both the overlay permission check and the battery check
     * pass; tapping it runs onViewClicked.
     */
    @BindView(R.id.rl_other_permission)
    RelativeLayout rlOtherPermission;
    /**
     * Last server device list. doOnRefreshingData replaces it with the response's own list and
     * writes it to the local table, so later in-place edits also change that response list.
     */
    private List<DeviceInfo> data = new ArrayList<>();
    /**
     * Snapshot of server rows taken only while GlobalApp.isFirst is true; doOnBindDeviceState
     * starts one P2P attempt per entry.
     */
    private List<DeviceInfo> connectList = new ArrayList<>();
    /**
     * mDeviceInfos is the adapter's backing list and is null until initView creates it. Code
     * clears, fills and removes from it in place. mDeviceInfoList keeps the last list
     * checkBindDevice received.
     */
    private List<DeviceInfo> mDeviceInfos, mDeviceInfoList = new ArrayList<>();
    private DeviceAdapter mAdapter;
    private View mInflateView1;
    private View mInflateView2;
    private DeviceInfo mInfo;
    /**
     * PushInfo last sent to the live view screen, kept so onActivityResult can relaunch that
     * screen with the same extras.
     */
    private PushInfo pushInfo;
    /**
     * Row index that is clamped whenever the list shrinks: initBindState resets it to 0, and
     * doOnBindDeviceState moves it back by one when it is at or past the new size.
     */
    private int curPosition = 0;
    /**
     * Set to false before each checkBindDevice request and to true only when the response contains
     * the requested serial.
     */
    private boolean mIsBind;
    private boolean isConnectSuccess = false;

    /**
     * Display settings last read from AccountConfig; doOnBindDeviceState overwrites all four on
     * every call that reaches the UI step.
     */
    private boolean defeaultImageHomePage;
    private boolean processQuietHourModel;
    private boolean showBatteryPercent;
    private String defeaultImageHomePath;

    /**
     * Queue of native session ids. Before a live view or playback opens, the queue is drained and
     * Native.Disconnect is called on each id.
     */
    private Queue<Integer> mList = new LinkedList<Integer>();
    /**
     * Row indexes touched by connect and disconnect events; the same index is added again on each
     * event.
     */
    private List<Integer> mPositionList = new ArrayList<>();
    @BindView(R.id.list_emptyview)
    LinearLayout emptyviewLayout;

    /**
     * Bottom sheet opened from the toolbar's right button; a new instance is created for each tap.
     */
    private BottomDialogFragment mDialogFragment;

    /**
     * Static, so every instance shares it. When true, initBindState skips the local table and
     * refetches from the server. doOnRefreshingData sets it back to false after queuing its
     * request.
     */
    public static boolean IS_ADD = false;

    public static DeviceFragment newInstance() {
        return new DeviceFragment();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Layout that the base class inflates for this fragment.
     */
    @Override
    public int bindLayout() {
        return R.layout.fragment_device_layout;
    }

    @Override
    public void initParms(Bundle parms) {

    }


    /**
     * Setup order matters here. EventBus is registered first so connection events can arrive. The
     * toolbar helpers prepare ivRight before setHUD highlights it. The adapter must exist before
     * setListener attaches to it.
     */
    @Override
    public void initView(View view) {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setToolBarUp(getRootView());
        setTooBarTitle(getString(R.string.my_device));
        setBackHint(true);
        setRightHint(false);
        setRightBackGround(R.drawable.add);
        setHUD();
        // Only one SIMPLE_NAME value gets the add icon tinted white; other builds keep the
        // drawable's own colours.
        switch (AppConfig.SIMPLE_NAME) {
            case "YBell":
                ImageViewUtiles.setImageTint(mActivity,R.drawable.add,ivRight,R.color.white);
                break;
        }
        // The spinner starts before any request; the response callbacks in doOnRefreshingData turn
        // it off.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color), getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.blue));
        swipeRefreshLayout.setOnRefreshListener(this);

        // Created before the adapter because the adapter receives this exact list instance, and
        // later code edits it in place.
        mDeviceInfos = new ArrayList<>();
        mInflateView1 = LayoutInflater.from(mActivity).inflate(R.layout.dev_list_emptyview, null);

        mAdapter = new DeviceAdapter(R.layout.item_device_ver_layout, mDeviceInfos);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        setListener();


    }

    /**
     * Sends an unbind request with type "1", the row's serial and the user id. On HTTP 200 it
     * calls doOnDeleteEquipment for the same position, which sends its own unbind request and
     * removes the row. Errors are ignored. The position must still point at the same row when the
     * response arrives.
     */
    private void getAppUnBind(final int position) {
        BindBtain unBind = new BindBtain("1",mDeviceInfos.get(position).getSn(),String.valueOf(AccountConfig.getProcessUserID()));
        RequestManager3.getInstance().postAppUnBind(unBind, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int statusCode, Object o) {
                if(statusCode==200){
                    doOnDeleteEquipment(position);
                }
            }

            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }

    @SuppressLint("WrongConstant")
    private void setDeviceListMode(boolean isVertical) {
        LogUtil.i("isVertical" + isVertical);
        if (isVertical) {
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * 获取设备列表
     */
    private void doOnRefreshingData() {
        // Fetches the device list from the server. When there is no network, it stops the spinner,
        // shows a toast and sends no request.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.http_network_failed));
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        RequestManager3.getInstance().equipmentList(new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int statusCode, Object o) {
                LogUtil.i("statusCode:" + statusCode);
                // The spinner is stopped before parsing, so every success response ends the
                // pull-to-refresh state.
                swipeRefreshLayout.setRefreshing(false);
                // The previous list is emptied first. If the response has no object or no list,
                // data stays this empty list, and that empty list is what gets written to the
                // local table below.
                if (data != null) {
                    data.clear();
                }

                final EquipmentListObtain obtain = (EquipmentListObtain) o;
                if (obtain != null) {
                    if (obtain.getData() != null) {
                        data = obtain.getData();
                        // An empty server list clears the rows and shows the empty view; the else
                        // branch below then runs doOnNotBindDeviceState a second time.
                        if (data.size() == 0) {
                            mDeviceInfos.clear();
                            LogUtil.i("data.size() :" + data.size() + " :" + mDeviceInfos.size());
                            doOnNotBindDeviceState();
                        }
                        if (obtain.getData() != null && obtain.getData().size() > 0) {
                            // The UI is only updated while the host activity exists and is not
                            // finishing.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                data = obtain.getData();
                                // Rows with an empty serial are dropped before display. For
                                // example, a response with three devices, one of them with a blank
                                // serial, shows two rows.
                                List<DeviceInfo> spamList = new ArrayList<>();
                                for (DeviceInfo deviceInfo : data) {
                                    if (TextUtils.isEmpty(deviceInfo.getSn())) {
                                        spamList.add(deviceInfo);
                                    }
                                }
                                data.removeAll(spamList);
                                // Only the first load after start fills connectList, so later
                                // refreshes do not start new P2P attempts.
                                if (GlobalApp.isFirst) {
                                    connectList.clear();
                                    connectList.addAll(data);
                                }
                                doOnBindDeviceState(data);
                            }
                        } else {
                            doOnNotBindDeviceState();
                        }
                    }
                }
                //刷新本地数据库
                addSubscription(UserBindEquipmentDBUtils.upgradeDeviceInfo(data).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean o) throws Exception {
                        // The result is only logged. The upgrade runs for any success callback
                        // whatever its status code, so the local table follows data as it was left
                        // above.
                        LogUtil.i("保存本地数据库:" + o);

                    }
                }));
            }

            @Override
            public void onResponseError(Throwable e) {
                // The callback can arrive after the fragment has left its activity. These checks
                // avoid touching views then, and an IllegalStateException from getString is
                // swallowed.
                try {
                    if (getActivity() != null && !getActivity().isFinishing()
                            && !getActivity().isDestroyed() && isAdded() && swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                        showToast(getString(R.string.server_has_no_response));
                    }
                } catch (IllegalStateException ignored) {
                }
            }

        });
        // Cleared right after the request is queued, not when the response arrives.
        IS_ADD = false;
    }


        @Override
        public void onSupportVisible() {
            super.onSupportVisible();
        }

    @Override
    public void onRefreshData() {
        checkAndroidPermission();
        LogUtil.i("Device : onrefreshdata" + IS_ADD);
        doOnRefreshingData();
        if (!TextUtils.isEmpty(AccountConfig.getUser_Update_tms())) {
            doPostDeviceTms(AccountConfig.getTmsAddress(), AccountConfig.getUser_Update_tms(), 1);
        }


    }

    /**
     * Collects the names of devices whose dmsTmsIp is blank or differs, after trimming, from the
     * current TMS address, and shows one dialog naming them. For example, A (matching), B (blank)
     * and C (different) produce the suffix "(B，C ) ".
     */
    private void tipsToWiFiSetting(List<DeviceInfo> deviceInfos) {
        if (dialog != null) {
            dismissDialog();
        }
        List<String> notSynSn = new ArrayList<>();
        for (int i = 0; i < deviceInfos.size(); i++) {
            if (!TextUtils.isEmpty(deviceInfos.get(i).dmsTmsIp)) {
                // Both sides are trimmed, so surrounding spaces do not count as a mismatch.
                if (!deviceInfos.get(i).dmsTmsIp.trim().equals(AccountConfig.getTmsAddress().trim())) {
                    notSynSn.add(deviceInfos.get(i).getEquipment_name());
                }
            } else {
                notSynSn.add(deviceInfos.get(i).getEquipment_name());
            }
        }
        if (notSynSn.size() > 0) {
            String equipmentName = "";
            StringBuffer waitNewList = new StringBuffer(equipmentName);
            for (int i = 0; i < notSynSn.size(); i++) {
                waitNewList.append(notSynSn.get(i) + "，");
            }
            // The list is non-empty in this branch, so the substring always drops exactly the one
            // trailing full-width comma.
            if (!waitNewList.equals("")) {
                equipmentName = waitNewList.substring(0, waitNewList.length() - 1);
            }
            String format = getString(R.string.config_wifi_again);
            showTipDialog(format + "(" + equipmentName + " ) ");
        }

    }

    /**
     * Sends the old and new server address with the given type. Offline, it returns without a
     * loading dialog. Only an HTTP 200 clears the stored pending value, so a failed send is
     * retried on the next onRefreshData.
     */
    private void doPostDeviceTms(String oldString, String newString, int type) {
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            return;
        }
        // The loading dialog opened here is closed in both callbacks below.
        showBigLoadingProgress(getString(R.string.loading));
        RequestManager3.getInstance().updateSeverState(type, newString, oldString, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int statusCode, Object o) {
                if (statusCode == 200) {
                    AccountConfig.setUpdate_tms("");
                }
                closeLoading();
            }

            @Override
            public void onResponseError(Throwable e) {
                closeLoading();
            }
        });
    }

    /**
     * Asks FloatWindowManager asynchronously whether the overlay window is allowed. The banner is
     * hidden only when that result is true and AppUtils.requestBattery also returns true; any
     * other result shows it.
     */
    private void checkAndroidPermission() {
        try {
            addSubscription(FloatWindowManager.getInstance().isApplyOrShowFloatWindowAsync(getActivity()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isShow) throws Exception {
                    // The async result may arrive after the activity is finishing; in that case
                    // the banner is left as it is.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (isShow && AppUtils.requestBattery(getActivity())) {
                            rlOtherPermission.setVisibility(View.GONE);
                        } else {
                            rlOtherPermission.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the list from the local table when IS_ADD is false. When IS_ADD is true, it fetches
     * from the server and clears the flag.
     */
    private void initBindState() {
        //数据库查询
        if (!IS_ADD) {
            addSubscription(UserBindEquipmentDBUtils.queryEquipment(DeviceFragment.class.getSimpleName()).subscribe(new Consumer<List<DeviceInfo>>() {
                @Override
                public void accept(List<DeviceInfo> list) throws Exception {
                    if (list != null && list.size() > 0) {
                        LogUtil.i("list:" + list.size() + "mDeviceInfos:" + mDeviceInfos.size());
                        // Resets the index when the stored list is shorter than the rows shown.
                        // For example, 4 rows shown, 3 stored and curPosition 2 gives 0.
                        if (list.size() < mDeviceInfos.size() && curPosition >= 1) {
                            curPosition = 0;
                        }
                        LogUtil.i("curPosition del:" + curPosition);
                        doOnBindDeviceState(list);
                    } else {
                        // An empty or null stored list clears the rows before the empty view is
                        // shown.
                        mDeviceInfos.clear();
                        doOnNotBindDeviceState();
                    }
                }
            }));
        } else {
            doOnRefreshingData();
            IS_ADD=false;
        }

    }


    /**
     * Registers a push alias for each device, then updates the rows and, on first load, starts
     * connecting. The alias step runs even when the activity is already destroyed.
     */
    private void doOnBindDeviceState(List<DeviceInfo> list) {
        //注册推送服务
        for (DeviceInfo deviceInfo : list) {
            String devSn = deviceInfo.getSn();
            // Serials are cut to their first 16 characters for the alias; a 20-character serial
            // keeps characters 0 to 15.
            if(devSn.length()>16){
                devSn = devSn.substring(0,16);
            }
            //添加推送别名
            String alias = "enxun" + "_" + AccountConfig.getProcessUserID()+ "_" + devSn;
            // Aliases are re-added on every call for every device in the list, including devices
            // already registered.
            PushHelper.addAlias(alias);
        }
        //界面刷新
        if (getActivity() != null && !getActivity().isDestroyed()) {
            // The four settings are read fresh from AccountConfig on each call and stored in the
            // fields below.
            boolean defeaultImageHomepage = AccountConfig.getDefeaultImageHomePage();
            boolean processQuietHourModel = AccountConfig.getProcessQuietHourModel();
            String defeaultImageHomepagePath = AccountConfig.getDefeaultImageHomePath();

            boolean isShowBatteryPercent = AccountConfig.getShowBatteryPercent();
            if (new Gson().toJson(list).equals(new Gson().toJson(mDeviceInfos)) && mDeviceInfos.size() == list.size()
                    && this.defeaultImageHomePage == defeaultImageHomepage
                    && this.processQuietHourModel == processQuietHourModel
                    && (TextUtils.isEmpty(this.defeaultImageHomePath) || this.defeaultImageHomePath.equals(defeaultImageHomepagePath))
                    && (!TextUtils.isEmpty(this.defeaultImageHomePath) || TextUtils.isEmpty(defeaultImageHomepagePath))
                    && showBatteryPercent == isShowBatteryPercent) {
            }
            this.defeaultImageHomePage = defeaultImageHomepage;
            this.processQuietHourModel = processQuietHourModel;
            this.defeaultImageHomePath = defeaultImageHomepagePath;
            this.showBatteryPercent = isShowBatteryPercent;
            // mDeviceInfos is only null before initView has run.
            if (mDeviceInfos == null) {
                return;
            }
            removeDuplicateWithOrder();
            // Rows are replaced in place, so the list passed to the adapter in initView remains
            // the list being edited.
            mDeviceInfos.clear();
            mDeviceInfos.addAll(list);
            LogUtil.i("data.size()2 :" + mDeviceInfos.size() + "mDeviceInfos :" + mDeviceInfos.size());

            // Keeps the index inside the new size. For example, with size 2 and curPosition 2, it
            // becomes 1.
            if (curPosition >= mDeviceInfos.size()) {
                curPosition--;
            }
            LogUtil.i("data.size()2 :" + AccountConfig.getListMode());
            // Switches from the empty view back to the list.
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            emptyviewLayout.setVisibility(View.GONE);
            mAdapter.replaceData(mDeviceInfos);
            LogUtil.i("isFirst:"+ GlobalApp.isFirst);
            if (GlobalApp.isFirst) {
                // With a single device on new firmware, the first-load flag is cleared at once.
                // The loop below still runs, but that device's thread returns without connecting.
                if (connectList.size() == 1 && DeviceHelperUtils.isNewFirmwareVersion(connectList.get(0).getSn())) {
                    //若为最新固件，无须连接
                    GlobalApp.isFirst = false;
                }
                for (DeviceInfo device : connectList) {
                    // Each device gets its own worker thread because doOnInitP2P and
                    // doOnConnectDevice block on native calls.
                    new NotDoHandlerMessageNonUIThread() {
                        @Override
                        public void doRun() {
                            super.doRun();
                            if (DeviceHelperUtils.isNewFirmwareVersion(device.getSn())) {
                                return;
                            }
                            doOnInitP2P(device);
                        }
                    }.start();
                }
            }
        }

    }


    /**
     * Decrypts the init string and passes it to Native.InitP2P, treating 0 or -2 as usable. It
     * activates the device unless cpuVersion is "02", then connects with the decrypted DID. Any
     * other code shows a toast on the UI thread. A null device or init string does nothing.
     */
    private void doOnInitP2P(DeviceInfo device1) {
        DeviceInfo device = device1;
        if (device != null && device.getInitString() != null) {
            int ret = Native.InitP2P(AESUtiles.Decrypt(device.getInitString()));
            if (ret == 0 || ret == -2) {
                //到达这里,P2P总是会初始化成，直接使用
                LogUtil.i("mInfoDiD:" + device.getDid());
                // The activation call is skipped only for cpuVersion "02"; any other value,
                // including null, goes through it.
                if (!"02".equals(device.cpuVersion)) {
                    int activeResult = Native.ActivateDevice(AccountConfig.getTmsAddress(), device.getSn(), "enxun");
                    LogUtil.i("activeResult:" + activeResult);
                }
                doOnConnectDevice(AESUtiles.Decrypt(device.getDid()), device.getSn());
            } else {
                LogUtil.i("设备协议命令返回错误:" + ret);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, getString(R.string.video_play_init_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }


    /**
     * Tries Native.Connect up to twice. The first positive session posts a "connect" event with
     * the serial and session. Two non-positive results post "disconnect" with session -1. For
     * example, -3 and then 5 posts connect with 5.
     */
    private void doOnConnectDevice(String did, String sn) {
        int session;
        LogUtil.i("mInfoDiDsn:" + sn);
        for (int i = 0; i < 2; i++) {
            session = Native.Connect(did);
            if (session > 0) {
                LogUtil.i("session:" + session);
                EventBus.getDefault().post(new UserEvent("connect", sn, session));
                break;
            } else {
                LogUtil.i("session:" + session);
                if (i == 1) {
                    EventBus.getDefault().post(new UserEvent("disconnect", sn, -1));
                    LogUtil.i("连接失败");
                    break;
                }
            }
        }
    }

    /**
     * Keeps the first occurrence of each row, in order, using DeviceInfo's equals and hashCode.
     * Any exception is swallowed, and the list keeps whatever contents it had at that moment.
     */
    public void removeDuplicateWithOrder() {
        try {
            Set set = new HashSet();
            List newList = new ArrayList();
            for (Iterator iter = mDeviceInfos.iterator(); iter.hasNext(); ) {
                Object element = iter.next();
                if (set.add(element))
                    newList.add(element);
            }
            mDeviceInfos.clear();
            mDeviceInfos.addAll(newList);
        } catch (Exception e) {
        }
    }


    /**
     * Shows the empty view. It does not clear mDeviceInfos itself; callers clear it first when
     * needed.
     */
    private void doOnNotBindDeviceState() {
        mAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setVisibility(View.GONE);
        emptyviewLayout.setVisibility(View.VISIBLE);
        LogUtil.i("doOnNotBindDeviceState" + mDeviceInfos.size());

    }

    /**
     * @param devSn        设备sn
     * @param operatorType 跳转Type（消息记录，设置，录像记录，分享，视频）
     */
    private void checkBindDevice(final String devSn, final int operatorType) {
        // Re-fetches the server list and looks for devSn. If found, it opens the screen for
        // operatorType (1 messages, 2 settings, 3 playback, 4 share, 5 live view) using the
        // server's copy of the device. If not found, it shows a notice and rebuilds the list from
        // that response.
        showBigLoadingProgress("");
        // Reset before the request; only the response callback can set it again, so anything
        // reading it right after this call sees false.
        mIsBind = false;
        mDeviceInfoList.clear();
        synchronized (DeviceFragment.class) {
            RequestManager3.getInstance().equipmentList(new HttpResponseListener() {
                @Override
                public void onResponseSuccess(int statusCode, Object o) {
                    closeLoading();
                    // A non-200 status closes the loading dialog and does nothing else.
                    if (200 == statusCode) {
                        EquipmentListObtain obtain = (EquipmentListObtain) o;
                        if (obtain != null) {
                            List<DeviceInfo> infoList = obtain.getData() != null ? obtain.getData() : new ArrayList<DeviceInfo>();
                            // A 200 response whose data is null is treated as an empty device
                            // list.
                            if (infoList.size() > 0) {
                                int len = infoList.size();
                                // The loop stops at the first row whose serial matches, through
                                // the break after the switch.
                                for (int i = 0; i < len; i++) {
                                    if (devSn.equals(infoList.get(i).getSn())) {
                                        mIsBind = true;
                                        switch (operatorType) {
                                            case 1:
                                                // Every branch also requires the shown list to be
                                                // non-empty before opening a screen.
                                                if (mDeviceInfos != null && mDeviceInfos.size() > 0) {
                                                    Intent intent = new Intent(getActivity(), MsgInfoActivity.class);
                                                    intent.putExtra("obj", infoList.get(i));
                                                    startActivity(intent);
                                                }
                                                break;
                                            case 2:
                                                if (mDeviceInfos != null && mDeviceInfos.size() > 0) {
                                                    Intent intent = new Intent(getActivity(), DeviceInfoActivity.class);
                                                    intent.putExtra("obj", infoList.get(i));
                                                    startActivity(intent);
                                                }
                                                break;
                                            case 3:
                                                if (mDeviceInfos != null && mDeviceInfos.size() > 0) {
                                                    Intent intent = new Intent(getActivity(), DeviceRecordActivity.class);
                                                    //录像记录
                                                    intent.putExtra("device_record_init_string", infoList.get(i).getInitString());
                                                    intent.putExtra("device_record_did", infoList.get(i).getDid());
                                                    intent.putExtra("device_record_sn", infoList.get(i).getSn());
                                                    intent.putExtra("device_record_cpuType", infoList.get(i).cpuVersion);
                                                    // Started for a result so onActivityResult receives
                                                    // DEVICE_RECORD when playback closes.
                                                    startActivityForResult(intent, DEVICE_RECORD);
                                                }
                                                break;
                                            case 4:
                                                if (mDeviceInfos != null && mDeviceInfos.size() > 0) {
                                                    Intent intent = new Intent(getActivity(), SelectShareTypeActivity.class);
                                                    intent.putExtra("device_sn", infoList.get(i).getSn());
                                                    startActivity(intent);
                                                }
                                                break;
                                            case 5:
                                                if (mDeviceInfos != null && mDeviceInfos.size() > 0) {
                                                    // This local mInfo shadows the field of the same
                                                    // name; only pushInfo keeps the data after the
                                                    // branch ends.
                                                    DeviceInfo mInfo = infoList.get(i);
                                                    pushInfo = new PushInfo();
                                                    pushInfo.setDevName(mInfo.getName());
                                                    pushInfo.setDevId(mInfo.getSn());
                                                    pushInfo.setDevDID(mInfo.getDid());
                                                    pushInfo.setDevType(mInfo.getType());
                                                    pushInfo.setCpuVersion(mInfo.cpuVersion);

                                                    Intent intent = new Intent(getActivity(), BellFaceTalkActivity.class);
                                                    intent.putExtra("manual_wake_up", "MANUAL_WAKE_UP");
                                                    intent.putExtra("pushInfo", pushInfo);
                                                    // pushInfo is kept in the field so onActivityResult
                                                    // can relaunch live view with the same data.
                                                    startActivityForResult(intent, WATCH_LIVE);
                                                }

                                                break;

                                        }
                                        break;
                                    }
                                }
                            }
                            // Stored whenever the response body exists, whether or not the serial
                            // matched.
                            mDeviceInfoList = infoList;
                        }
                        // Not found: the rows are cleared and rebuilt from the server list, or the
                        // empty view is shown when that list is empty.
                        if (!mIsBind) {
                            showTipDialog("该设备已经被解绑");
                            mDeviceInfos.clear();
                            if (mDeviceInfoList.size() == 0) {
                                doOnNotBindDeviceState();
                            } else {
                                doOnBindDeviceState(mDeviceInfoList);
                            }
                            //刷新本地数据库
                            addSubscription(UserBindEquipmentDBUtils.upgradeDeviceInfo(data).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean o) throws Exception {

                                }
                            }));
                        }
                    }
                }

                @Override
                public void onResponseError(Throwable e) {
                    // On a network error, only the loading dialog closes; no screen opens and no
                    // notice is shown.
                    closeLoading();
                    mIsBind = false;
                }
            });
        }
        LogUtil.i("mIsBind :" + mIsBind);

    }


    /**
     * 删除设备
     */
    private void doOnDeleteEquipment(final int position) {
        // Unbinds the device at position and cleans up its local data. Offline, it shows a toast
        // and sends no request.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.http_network_failed));
            return;
        }

        final DeviceInfo deviceInfo = mDeviceInfos.get(position);
        showBigLoadingProgress(getString(R.string.loading));
        // own 1 is sent as "01"; every other own value is sent as "03".
        String own = "03";
        switch (deviceInfo.getOwn()) {
            case 1:
                own = "01";
                break;
        }
        RequestManager3.getInstance().unBindEquipment(AccountConfig.getUserAccount(), own, deviceInfo.getSn(), new HttpResponseListener() {

            @Override
            public void onResponseSuccess(int statusCode, Object o) {
                closeLoading();
                final BaseObtainObjBean bean = (BaseObtainObjBean) o;
                // Success is read from the response body's code, not the HTTP status, and only
                // then is the row at position removed.
                if (bean.getCode() == 200) {
                    mDeviceInfos.remove(position);
                    // Removing the last row switches to the empty view; otherwise the whole list
                    // is redrawn.
                    if (mDeviceInfos.size() == 0) {
                        doOnNotBindDeviceState();
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    addSubscription(FileSdcardHelper.deleteAllFolder(deviceInfo.getSn())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    // The local table row is deleted only after the folder
                                    // deletion emits, so the two steps run in that order.
                                    addSubscription(UserBindEquipmentDBUtils.deleteEquipmentSn(deviceInfo.getSn()).subscribe(new Consumer<Integer>() {
                                        @Override
                                        public void accept(Integer aBoolean) throws Exception {

                                        }
                                    }));
                                }
                            }));
                    addSubscription(FileSdcardHelper.deleteLastImage(deviceInfo.getSn())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {

                                }
                            }));
                } else {
                    // A non-200 body code is shown as the text HttpCode maps to it.
                    showToast(HttpCode.getInstance(getActivity()).getCodeString(bean.getCode()));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                closeLoading();
                // A network failure leaves the row and all local data untouched.
                showToast(getString(R.string.server_has_no_response));
            }
        });
    }


    /**
     * Sends every row-child tap to one switch on the tapped view's id, always using the row's
     * index in mDeviceInfos.
     */
    private void setListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // While first-load connections are pending, taps on rows whose connecting field is
                // still empty are ignored. Events later set that field to "0" or "1", and
                // changeConnect clears it again after its countdown.
                if (TextUtils.isEmpty(mDeviceInfos.get(position).connecting) && GlobalApp.isFirst) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_photo:
                        LogUtil.i("iv_photo");
                        if (!NetworkUtil.isNetworkConnected(getActivity())) {
                            showToast(getString(R.string.http_network_failed));
                            return;
                        }

                        // Devices that DeviceHelperUtils reports as new firmware do not open live
                        // view from here.
                        if (DeviceHelperUtils.isNewFirmwareVersion(mDeviceInfos.get(position).getSn())) {
                            //是最新固件版本,无法查看视频
                            return;
                        }
                        /* 首页监控 */
                        while (mList.peek() != null) {
                            // Every queued native session is disconnected before opening live
                            // view.
                            Native.Disconnect(mList.poll());
                        }
                        // Rows with own 0 go through checkBindDevice with type 5; other rows open
                        // live view directly with the row data.
                        if (mDeviceInfos.get(position).getOwn() == 0) {
                            checkBindDevice(mDeviceInfos.get(position).getSn(), 5);
                        } else {
                            if (mDeviceInfos != null && mDeviceInfos.size() > 0) {
                                DeviceInfo mInfo = mDeviceInfos.get(position);
                                pushInfo = new PushInfo();
                                pushInfo.setDevName(mInfo.getName());
                                pushInfo.setDevId(mInfo.getSn());
                                pushInfo.setDevDID(mInfo.getDid());
                                pushInfo.setDevType(mInfo.getType());
                                pushInfo.setCpuVersion(mInfo.cpuVersion);

                                Intent intent = new Intent(getActivity(), BellFaceTalkActivity.class);
                                intent.putExtra("manual_wake_up", "MANUAL_WAKE_UP");
                                intent.putExtra("pushInfo", pushInfo);
                                startActivityForResult(intent, WATCH_LIVE);
                            }
                        }


                        break;
                    case R.id.txt_delete:
                        // The swipe menu is closed before the confirm dialog opens.
                        recyclerView.closeMenu();
                        showTipDialogCancelAndPositive(getString(R.string.delete_device_tip), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissDialog();
                                doOnDeleteEquipment(position);
                            }
                        });
                        break;
                    //是否禁用PIR
                    case R.id.tv_infrared:
                        if (mDeviceInfos.get(position) != null) {
                            // pir is compared as text. A value of 3 leads to a prompt that sets
                            // "0"; any other value leads to a prompt that sets "3".
                            if ("3".equals(String.valueOf(mDeviceInfos.get(position).pir))) {
                                showTipDialogCancelAndPositive(getString(R.string.is_close_pir), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissDialog();

                                        setDevicePirstate(position, "0");
                                    }
                                });
                            } else {
                                showTipDialogCancelAndPositive(getString(R.string.is_open_pir), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissDialog();
                                        setDevicePirstate(position, "3");
                                    }
                                });
                            }
                        }
                        break;
                    case R.id.atv_playback:
                        if (!NetworkUtil.isNetworkConnected(getActivity())) {
                            showToast(getString(R.string.http_network_failed));
                            return;
                        }
                        //录像回放
                        while (mList.peek() != null) {
                            Native.Disconnect(mList.poll());
                        }
                        if (mDeviceInfos.get(position).getOwn() == 0) {
                            checkBindDevice(mDeviceInfos.get(position).getSn(), 3);
                        } else {

                            if (mDeviceInfos != null && mDeviceInfos.size() > 0) {
                                Intent intent = new Intent(getActivity(), DeviceRecordActivity.class);
                                intent.putExtra("device_record_init_string", mDeviceInfos.get(position).getInitString());
                                intent.putExtra("device_record_did", mDeviceInfos.get(position).getDid());
                                intent.putExtra("device_record_sn", mDeviceInfos.get(position).getSn());
                                intent.putExtra("device_record_cpuType", mDeviceInfos.get(position).cpuVersion);
                                startActivityForResult(intent, DEVICE_RECORD);
                            }
                        }
                        break;

                    case R.id.atv_share://分享设备
                        if (!NetworkUtil.isNetworkConnected(getActivity())) {
                            showToast(getString(R.string.http_network_failed));
                            return;
                        }
                        // Sharing is allowed only for rows whose own value is 1; other rows get a
                        // notice dialog instead.
                        if (mDeviceInfos != null && mDeviceInfos.size() > 0 && 1 == mDeviceInfos.get(position).getOwn()) {
                            Intent intent = new Intent(getActivity(), SelectShareTypeActivity.class);
                            intent.putExtra("device_sn", mDeviceInfos.get(position).getSn());
                            startActivity(intent);
                        } else {
                            showTipDialog(getString(R.string.not_lock_user_manager), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissDialog();
                                }
                            });
                        }

                        break;
                    case R.id.atv_setting://设备配置
                        // Unlike the other actions, settings opens without a network check; rows
                        // with own 0 still go through checkBindDevice with type 2.
                        if (mDeviceInfos.get(position).getOwn() == 0) {
                            checkBindDevice(mDeviceInfos.get(position).getSn(), 2);
                        } else {
                            if (mDeviceInfos != null && mDeviceInfos.size() > 0) {
                                Intent intent = new Intent(getActivity(), DeviceInfoActivity.class);
                                intent.putExtra("obj", (Serializable) mDeviceInfos.get(position));
                                startActivity(intent);
                            }
                        }
                        break;
                    case R.id.atv_record:
                        //消息记录选项
                        if (!NetworkUtil.isNetworkConnected(getActivity())) {
                            showToast(getString(R.string.http_network_failed));
                            return;
                        }
                        // Message records need a network connection; rows with own 0 are checked
                        // with type 1.
                        if (mDeviceInfos.get(position).getOwn() == 0) {
                            checkBindDevice(mDeviceInfos.get(position).getSn(), 1);
                        } else {
                            if (mDeviceInfos != null && mDeviceInfos.size() > 0) {
                                Intent intent = new Intent(getActivity(), MsgInfoActivity.class);
                                intent.putExtra("obj", (Serializable) mDeviceInfos.get(position));
                                startActivity(intent);
                            }
                        }
                        break;
                }
            }
        });

    }

    //设置pir状态
    private void setDevicePirstate(int position, String pirstate) {
        // Shows a loading dialog, then on a worker thread initializes P2P, activates the device
        // unless cpuVersion is "02", and makes up to five connect attempts. The first positive
        // session sends the PIR command, then updates the row, the local table and the server. The
        // result is reported on the UI thread.
        showBigLoadingProgress(getString(R.string.loading));
        LogUtil.i("mInfoDiD:" + mDeviceInfos.get(position).getDid());
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The worker thread reads mDeviceInfos by position on every step, so the row at
                // that index must stay the same while the thread runs.
                int ret = Native.InitP2P(AESUtiles.Decrypt(mDeviceInfos.get(position).getInitString()));
                int session;
                if (ret == 0 || ret == -2) {
                    //到达这里,P2P总是会初始化成，直接使用
                    if (!"02".equals(mDeviceInfos.get(position).cpuVersion)) {
                        int activeResult = Native.ActivateDevice(AccountConfig.getTmsAddress(), mDeviceInfos.get(position).getSn(), "enxun");
                        LogUtil.i("activeResult:" + activeResult);
                    }
                    // Up to five attempts; the failure toast appears only after the fifth
                    // non-positive session. For example, four failures followed by session 7 still
                    // sends the command.
                    for (int i = 0; i < 5; i++) {
                        session = Native.Connect(AESUtiles.Decrypt(mDeviceInfos.get(position).getDid()));
                        if (session > 0) {
                            LogUtil.i("session:" + session);
                            // The length argument is the state string's length, which is 1 for
                            // both "0" and "3".
                            int enable = pirstate.length();
                            String setResult = Native.Command((char) 0x37, pirstate, enable, session);
                            LogUtil.i("result :" + setResult);
                            // A reply of "1" always counts as success. A reply of "0" counts as
                            // success only when cpuVersion is not "02".
                            if ("1".equals(setResult) || ("0".equals(setResult) && !"02".equals(mDeviceInfos.get(position).cpuVersion))) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        closeLoading();
                                        // The row's pir is changed only after the device confirms,
                                        // so a failed command leaves the shown state unchanged.
                                        mDeviceInfos.get(position).setPir(Integer.parseInt(pirstate));
                                        mAdapter.notifyDataSetChanged();
                                        addSubscription(UserBindEquipmentDBUtils.saveAndUpgradePir(mDeviceInfos.get(position), pirstate).subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean o) throws Exception {

                                            }
                                        }));
                                        //上传设备状态
                                        UploadEquipmentStata stata = new UploadEquipmentStata(mDeviceInfos.get(position).getSn(), AccountConfig.getTmsAddress());
                                        // A blank state is uploaded as 0; otherwise the parsed
                                        // number is sent.
                                        stata.setIrState(StringUtil.isBlank(pirstate) ? 0 : Integer.parseInt(pirstate));
                                        updateEquipmentStata(stata);
                                    }
                                });
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        closeLoading();
                                        LogUtil.i("shibei" + getString(R.string.home_pir_close_failure));
                                        if ("0".equals(pirstate)) {
                                            Toast.makeText(mActivity, getString(R.string.home_pir_close_failure), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mActivity, getString(R.string.home_pir_open_failure), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                            // The session is closed after the command whatever its result, and the
                            // return ends the retry loop.
                            Native.Disconnect(session);
                            return;
                        } else {
                            if (i == 4) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        closeLoading();
                                        if ("0".equals(pirstate)) {
                                            Toast.makeText(mActivity, getString(R.string.home_pir_close_failure), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mActivity, getString(R.string.home_pir_open_failure), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    }

                } else {
                    // Any InitP2P result other than 0 or -2 skips connecting and shows the close
                    // or open failure toast.
                    LogUtil.i("设备协议命令返回错误:" + ret);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoading();
                            if ("0".equals(pirstate)) {
                                Toast.makeText(mActivity, getString(R.string.home_pir_close_failure), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, getString(R.string.home_pir_open_failure), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 上传设备状态
     *
     * @param uploadEquipmentStata 设备信息对象
     */
    private void updateEquipmentStata(UploadEquipmentStata uploadEquipmentStata) {
        // Sends the device state to the server and logs the response as JSON; errors are ignored.
        RequestManager3.getInstance().updateEquipmentState(uploadEquipmentStata, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int statusCode, Object o) {
                LogUtil.i("上传设备信息 DeviceFragment:" + new Gson().toJson(o));
            }

            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }


    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        doOnScanAndBindDevice();
    }

    private void doOnScanAndBindDevice() {
        // The sheet is only shown while a host activity is set.
        if (mActivity != null) {
            mDialogFragment = new BottomDialogFragment();
            mDialogFragment.show(getChildFragmentManager(), "selectDevice");
        }
    }

    /**
     * 第一次添加设备提示蒙版
     */
    private void setHUD() {
        // Shows a guide layer over the add button under the label "main"; dismissing it only logs.
        NewbieGuide.with(mActivity)
                .setLabel("main")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        LogUtil.i(TAG, "-->>onShowed");
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        LogUtil.i(TAG, "-->>onRemoved");
                    }
                })
                .setEveryWhereCancelable(false) //点击任意处不消失
                .setLayoutRes(R.layout.view_hud_layout, R.id.iv_hud_right)//自定义的提示layout
                .alwaysShow(false)//不是每次都显示引导层
                .addHighLight(ivRight, HighLight.Type.CIRCLE)
                .build()
                .show();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        setTitleBarColor();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is adjusted against this toolbar before the immersion bar settings are
        // applied.
        ImmersionBar.setTitleBar(getActivity(), toolbar);
        initImmersionBar();
    }

    @OnClick(R.id.rl_other_permission)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_other_permission:
                LogUtil.i("申请悬浮窗权限,和检查省电优化");
                try {
                    addSubscription(FloatWindowManager.getInstance().isApplyOrShowFloatWindowAsync(getActivity()).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (!aBoolean) {
                                FloatWindowManager.getInstance().applyOrShowFloatWindow(getActivity());
                            } else if (!AppUtils.requestBattery(getActivity())) {
                                AppUtils.batteryOptimizations(getActivity());
                            }
                        }
                    }));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i("申请悬浮窗权限,和检查省电优化:" + e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i("onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The dialog belongs to the FloatWindowManager singleton, so it is checked and dismissed
        // here rather than owned by this fragment.
        if (FloatWindowManager.getInstance().dialog != null && FloatWindowManager.getInstance().dialog.isShowing()) {
            FloatWindowManager.getInstance().dialog.dismiss();
        }
        unDisposable();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("DeviceFragment", "onActivityResult");
        switch (requestCode) {
            // 视频通话
            case WATCH_LIVE:
                // While BellFaceTalkActivity.isDegBug is true, each return from live view reopens
                // it after 1000 ms with the same pushInfo, so the screen keeps reopening until the
                // flag changes.
                if (BellFaceTalkActivity.isDegBug) {
                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    Intent intent = new Intent(getActivity(), BellFaceTalkActivity.class);
                                    intent.putExtra("manual_wake_up", "MANUAL_WAKE_UP");
                                    intent.putExtra("pushInfo", pushInfo);
                                    startActivityForResult(intent, WATCH_LIVE);
                                }
                            }, 1000);
                }
                break;
            case DEVICE_RECORD:
                break;
            default:
                // Any request code other than the two above re-runs the permission banner check.
                checkAndroidPermission();
                break;
        }
    }

    /**
     * 用户事件 eventbus 接收
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeIconEvent(UserEvent event) {
        // Applies connection results posted by doOnConnectDevice. "connect" marks the row
        // connected and starts a 10-second countdown that closes the session. "disconnect" marks
        // the row failed. "disturb" only redraws the list.
        int size;
        if ("connect".equals(event.type)) {
            LogUtil.i("connect" + String.valueOf(mList.peek()) + event.connect);
            recyclerView.setFocusableInTouchMode(true);
            // The first connect or disconnect event clears the first-load flag. Later loads then
            // start no P2P attempts, and row taps are no longer blocked.
            GlobalApp.isFirst = false;
            // An empty serial is ignored, but only after the flag above has been cleared.
            if (TextUtils.isEmpty(event.connect)) {
                return;
            }
            // The countdown starts before the row lookup, so the session is closed after 10 s even
            // if no row has this serial.
            changeConnect(event.connect, event.session);
            size = mDeviceInfos.size();
            for (int i = 0; i < size; i++) {
                // Only the first row with the matching serial is updated.
                if (event.connect.equals(mDeviceInfos.get(i).getSn())) {
                    mDeviceInfos.get(i).connectstatus = "0";
                    // connecting "0" marks the row connected and lets taps through the guard in
                    // setListener.
                    mDeviceInfos.get(i).connecting = "0";
                    mAdapter.notifyItemChanged(i);
                    mPositionList.add(i);
                    // The local table receives status "0" for both connect and disconnect events.
                    addSubscription(UserBindEquipmentDBUtils.saveAndUpgradeStatus(mDeviceInfos.get(i), "0").subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {

                        }
                    }));
                    break;
                }
            }

        } else if ("disconnect".equals(event.type)) {
            GlobalApp.isFirst = false;
            LogUtil.i("disConnect" + String.valueOf(mList.peek()) + event.connect);
            if (TextUtils.isEmpty(event.connect)) {
                return;
            }
            size = mDeviceInfos.size();
            for (int i = 0; i < size; i++) {
                if (event.connect.equals(mDeviceInfos.get(i).getSn())) {
                    mDeviceInfos.get(i).connectstatus = "0";
                    // connecting "1" marks the row as failed but lets taps through as well.
                    mDeviceInfos.get(i).connecting = "1";
                    mAdapter.notifyItemChanged(i);
                    mPositionList.add(i);
                    addSubscription(UserBindEquipmentDBUtils.saveAndUpgradeStatus(mDeviceInfos.get(i), "0").subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {

                        }
                    }));
                    break;

                }
            }
        } else if ("disturb".equals(event.type)) {
            // A "disturb" event changes no data here; it only redraws every row.
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Counts down 10000 ms and logs whole seconds remaining; for example, 7500 ms logs 7. When the
     * countdown finishes, it disconnects the session and sets the row's connecting field back to
     * empty.
     */
    private void changeConnect(String connect, int session) {
        CountDownTimerUtiles.getTimeCount(10000, new CountDownTimerUtiles.OnListenerTime() {
            @Override
            public void onTick(long l) {
                LogUtil.i("倒计时:" + l / 1000);
            }

            @Override
            public void onFinish() {
                LogUtil.i("mCountDownTimer " + ":finish");
                Native.Disconnect(session);
                int size = mDeviceInfos.size();
                for (int i = 0; i < size; i++) {
                    if (connect.equals(mDeviceInfos.get(i).getSn())) {
                        mDeviceInfos.get(i).connecting = "";
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }).start();
    }

    @Override
    public void onRefresh() {
        doOnRefreshingData();
    }


}
