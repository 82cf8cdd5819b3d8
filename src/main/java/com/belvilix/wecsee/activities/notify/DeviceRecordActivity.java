/*
 * Lists a device's recorded videos for one chosen day and plays a selected recording through the
 * Native layer, with DeviceRecordPresenter doing the device work and calling back into this view.
 * initParms reads the connection extras, initView builds the list and calendar for today, and
 * doBusiness starts P2P setup. The callbacks then chain: initP2PSuccessful wakes the device when
 * session is 0, initDeviceConfigSuccessful queries the day's list and the codec, and
 * getListSuccessful fills the list. Tapping an item picks a fresh random sessionId and asks the
 * presenter to play it, and frames arrive through showBitmap. A broadcast on this activity's own
 * action, screen off, back or any playback error ends the screen, and onDestroy pauses native
 * playback and unregisters both receivers.
 */
package com.belvilix.wecsee.activities.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.application.Native;
import com.application.bean.DeviceConfig;
import com.application.bean.DeviceRecord;
import com.application.bean.PushInfo;
import com.application.utils.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvilix.R;
import com.belvilix.wecsee.adapter.DeviceRecordSimpleAdapter;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.callback.DateCallback;
import com.belvilix.wecsee.common.calendar.material.MaterialManager;
import com.belvilix.wecsee.mvp.View.DeviceRecordView;
import com.belvilix.wecsee.mvp.presenter.DeviceRecordPresenter;
import com.belvilix.wecsee.utils.CountDownTimerUtiles;
import com.belvilix.wecsee.utils.DateUtils;
import com.google.gson.Gson;
import com.ralrilor.netlib.constant.AppConfig;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class DeviceRecordActivity extends
        BaseMvpMvpActivity<DeviceRecordPresenter, DeviceRecordView>
        implements DeviceRecordView {

    /**
     * Intent extra keys read in initParms; a missing session reads as 0, which makes
     * initP2PSuccessful wake the device to obtain one.
     */
    public static final String DEVICE_RECORD_SESSION = "device_record_session";
    public static final String DEVICE_RECORD_INIT_STRING = "device_record_init_string";
    public static final String DEVICE_RECORD_DID = "device_record_did";
    public static final String DEVICE_RECORD_SN = "device_record_sn";
    public static final String DEVICE_RECORD_CPUTYPE = "device_record_cpuType";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.device_record_rv)
    RecyclerView recyclerView;
    @BindView(R.id.device_record_rl)
    RelativeLayout device_record_rl;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.device_record_sb)
    SeekBar mSeekBar;
    @BindView(R.id.device_record_tv)
    TextView deviceRecordTv;


    private BaseQuickAdapter adapter;
    /**
     * Native connection handle passed to every Native and presenter call; replaced by
     * awakenEquimentSuccessful when the device had to be woken.
     */
    public int session;
    private String initString;
    private String cpuType;
    private String did;
    private String sn;

    public final String TAG = DeviceRecordActivity.class.getSimpleName();
    /**
     * -1 means no item; itemPosition is set on tap, and itemLastPosition only takes that value
     * once startPlaySuccessful confirms playback.
     */
    private int itemPosition = -1;
    private int itemLastPosition = -1;
    private MaterialManager materialManager;
    private List<DeviceRecord> mRecordList = new ArrayList<>();

    /**
     * Playback position in seek bar units: reset to 0 on a new start, set on a seek and raised by
     * setProgressIndex.
     */
    public int index = 0;
    //当前进度
    public int mCurindex = 0;
    /**
     * Regenerated as 1 to 255 on each item tap and each seek; volatile, like the two flags below,
     * so a write on one thread is visible to readers on others.
     */
    public volatile int sessionId = 0;
    /**
     * True while no item is playing (date change, new config, finish, destroy) and false after
     * startPlaySuccessful; the tap handler reads it to decide whether to re-mark the previous
     * item.
     */
    public volatile boolean isClickPlayStop = false;
    public volatile boolean doOnVideoPlayThread = false;
    private CountDownTimer mCountDownTimer;
    private ScreenChangeReceiver mScreenOReceiver;
    public boolean isShowLoading = false;
    /**
     * Compact yyyyMMdd form used as the presenter's query key; the toolbar shows the dashed form.
     */
    private String currentDate;//当前日期
    private ImageView mIvPlay;

    @Override
    public void initParms(Bundle parms) {
        if (getIntent() != null) {
            session = getIntent().getIntExtra(DEVICE_RECORD_SESSION, 0);
            initString = getIntent().getStringExtra(DEVICE_RECORD_INIT_STRING);
            did = getIntent().getStringExtra(DEVICE_RECORD_DID);
            sn = getIntent().getStringExtra(DEVICE_RECORD_SN);
            cpuType = getIntent().getStringExtra(DEVICE_RECORD_CPUTYPE);
        }
        //注册广播
        mScreenOReceiver = new ScreenChangeReceiver();
        // Only SCREEN_OFF is in the filter, so ScreenChangeReceiver's SCREEN_ON branch never fires
        // from this registration; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenOReceiver, filter);
    }

    /**
     * False while a recording plays; onStop and the push receiver then click imageView before
     * anything else.
     */
    public boolean isPlayFinlish = true;

    /**
     * Clears the playback flag and pauses native SD playback on the current session; used by back,
     * push handover and onDestroy.
     */
    private void release() {
        doOnVideoPlayThread = false;
        Native.PauseSD(session);
    }

    @Override
    public void initView(View view) {
        // Listens for this activity's own action string; not exported, so only broadcasts from
        // inside the app arrive, and onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("com.belvilix.wecsee.activities.notify.DeviceRecordActivity");
        registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        // Global flag held true for this screen's lifetime and cleared in onDestroy.
        AppConfig.IS_CONNECT_DEV = true;
        setRightHint(false);
        setRightBackGround(R.drawable.calendar);
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        currentDate = sf.format(curDate);
        setTooBarTitle(sf2.format(curDate));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceRecordSimpleAdapter(R.layout.item_device_record_layout, mRecordList);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The empty view appears whenever mRecordList is empty, for example right after a date
        // change clears it and before the new list arrives.
        adapter.setEmptyView(R.layout.item_list_no_data, (ViewGroup) recyclerView.getParent());
        recyclerView.setAdapter(adapter);
        // Calendar picker whose selections come back through mCallBack.resultDate.
        materialManager = new MaterialManager(mContext, mCallBack, null);
        materialManager.setMCVdata();
        materialManager.setSelectData(DateUtils.getDateStr());
        setListener();

        // The back button pauses native playback before finishing, rather than leaving that to
        // onDestroy.
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
                finish();
            }
        });
    }

    //日期回调
    private DateCallback mCallBack = new DateCallback() {
        @Override
        public void resultDate(CalendarDay date) {
            Native.PauseSD(session);
            String monthStr = date.getMonth() + 1 + "";
            String dayStr = date.getDay() + "";
            if (monthStr.length() == 1) {
                monthStr = 0 + monthStr;
            }
            if (dayStr.length() == 1) {
                dayStr = 0 + dayStr;
            }
            currentDate = date.getYear() + monthStr + dayStr;
            setTooBarTitle(date.getYear() + "-" + monthStr + "-" + dayStr);
            // Setting both flags true before the query keeps the next tap from re-marking an item
            // from the old day; the list stays empty until getListSuccessful.
            isClickPlayStop = true;
            isPlayFinlish = true;
            presenter.doOnReadDeviceVideoInfo(currentDate, session);
            itemLastPosition = -1;
            itemPosition = -1;
            mRecordList.clear();
            adapter.notifyDataSetChanged();
            if (mSeekBar != null) {
                mSeekBar.setProgress(0);
            }
        }
    };

    @Override
    public void onRightClick() {
        super.onRightClick();
        materialManager.show();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_device_record_layout;
    }

    @OnClick({R.id.imageView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageView:
                break;
        }
    }

    /**
     * 模拟点击当前条目
     */
    private void settingOnClickItem() {
        // Simulates a tap on the item at itemPosition; if no view is found there, the resulting
        // NullPointerException is swallowed and nothing happens.
        try {
            View itemView = adapter.getViewByPosition(recyclerView, itemPosition, R.id.itemView);
            itemView.performClick();
        } catch (NullPointerException e) {

        }
    }

    /**
     * Keeps exactly one item flagged as playing by clearing every flag first; position must be a
     * valid index, so -1 would throw.
     */
    private void toChangeItemtype(int position) {
        for (int i = 0; i < mRecordList.size(); i++) {
            mRecordList.get(i).setPlaying(false);
        }
        mRecordList.get(position).setPlaying(true);
        adapter.notifyDataSetChanged();
    }

    private void setListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemPosition = position;
                isShowLoading = true;
                //重新生成sessionId
                Random random = new Random();
                // nextInt(255) + 1 yields 1 to 255, never 0. Any running countdown is cancelled,
                // and if an item was playing its flag is restored until startPlaySuccessful marks
                // the new one.
                sessionId = random.nextInt(255) + 1;
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    if (!isClickPlayStop && itemLastPosition != -1) {
                        toChangeItemtype(itemLastPosition);
                    }
                }
                // Outcome returns through startPlaySuccessful or startPlayFailed.
                presenter.startPlayItem(sessionId, session, currentDate, mRecordList.get(position).getVideoName());
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.i("progress:" + progress + " fromUser::" + fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.i(TAG, "onStartTrackingTouch:" + seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A seek hands the native side a fresh sessionId before SeekToPos with the
                // released position, then stores that position in index.
                Log.i(TAG, "onStopTrackingTouch: " + seekBar.getProgress());
                //重新生成sessionId
                Random random = new Random();
                sessionId = random.nextInt(255) + 1;
                Log.e(TAG, "onStopTrackingTouch  sessionId: " + sessionId);
                Native.SetSessionId(sessionId, session);
                Native.SeekToPos(seekBar.getProgress(), session);
                seekBar.setProgress(seekBar.getProgress());
                index = seekBar.getProgress();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        presenter.initP2P(initString);
        // A session with no init string (from the settings screen) is P2P already up: on to the records.
        if (TextUtils.isEmpty(initString) && session != 0) {
            presenter.initDeviceConfig(session);
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
                // Stops playback, then after 200 ms opens BellFaceTalkActivity with the
                // broadcast's PushInfo and closes this screen.
                if (!TextUtils.isEmpty(action) && action.equals("com.belvilix.wecsee.activities.notify.DeviceRecordActivity")){
                    hasPush = true;
                    if(!isPlayFinlish){
                        // While a recording plays, a click on imageView is simulated before
                        // release pauses the stream.
                        imageView.performClick();
                    }
                    release();
                    addSubscription(Observable.timer(200, TimeUnit.MILLISECONDS)
                            .subscribe(new Consumer<Long>() {
                                       @Override
                                       public void accept(Long aLong) throws Exception {
                                           PushInfo pushInfo = (PushInfo) intent.getSerializableExtra("obj");
                                              Intent i = new Intent(mContext, BellFaceTalkActivity.class);
                                           // The call screen opens in a new task and is kept out
                                           // of the recents list.
                                           i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                   | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                           );
                                           i.putExtra("pushInfo", pushInfo);
                                           startActivity(i);
                                           finish();
                                       }
                                   }
                            ));
                }
            }
    };


    @Override
    protected void onDestroy() {
        // Pauses native playback, unregisters both receivers, clears the presenter, resets every
        // flag to the idle state and cancels the countdown.
        super.onDestroy();
        LogUtil.i("onDestroy");
        release();
        if (mScreenOReceiver != null) {
            unregisterReceiver(mScreenOReceiver);
        }
        if (presenter != null) {
            presenter.clear();
        }
        doOnVideoPlayThread = false;
        isPlayFinlish = true;
        isClickPlayStop = true;
        AppConfig.IS_CONNECT_DEV = false;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (broadcastReceiver != null){
            unregisterReceiver(broadcastReceiver);
        }
    }


    /**
     * 切换流屏幕熄灭广播监听
     */
    class ScreenChangeReceiver extends BroadcastReceiver {
        /**
         * Finishes the activity as soon as the screen turns off.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_ON)) {//屏幕点亮
                LogUtil.i("—— SCREEN_ON ——");
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {//屏幕熄灭
                LogUtil.i("—— SCREEN_OFF ——");
                DeviceRecordActivity.this.finish();
            }
        }
    }


    @Override
    public DeviceRecordPresenter getPresenter() {
        // Created lazily, so repeated calls return the same presenter.
        if (presenter == null) {
            presenter = new DeviceRecordPresenter(this);
        }
        return presenter;
    }


    @Override
    public void awakenEquimentFaile(int tag) {
        closeLoadDialog();
    }

    @Override
    public void initP2PSuccessful() {
        LogUtil.i("01 初始化P2P成功:");
        // Session 0 means no connection yet, so the device is woken with its serial, id and CPU
        // type; otherwise configuration starts at once.
        if (session == 0) {
            presenter.awakenEquipment(sn, did, cpuType);
        } else {
            presenter.initDeviceConfig(session);
        }
    }

    @Override
    public void awakenEquimentSuccessful(int mSession) {
        // Stores the woken device's session so all later native calls use it.
        session = mSession;
        presenter.initDeviceConfig(session);
    }


    @Override
    public void parseFirmwareFaile() {
        finish();
    }

    @Override
    public void notFoundSD() {
        finish();
    }

    @Override
    public void initDeviceConfigSuccessful(DeviceConfig config) {
        LogUtil.i("03 获取设备配置成功：" + new Gson().toJson(config));
        isClickPlayStop = true;
        presenter.doOnReadDeviceVideoInfo(currentDate, session);
        // Asks for the selected day's list, then initialises the codec with mode 0 when cpuType is
        // "02" and mode 1 otherwise.
        if ("02".equals(cpuType)) {
            presenter.initCodec(session,0);
        } else {
            presenter.initCodec(session,1);
        }
    }

    @Override
    public void getListSuccessful(List<DeviceRecord> recordList) {
        // Hides the player area and cancels any countdown; mRecordList is refilled in place
        // because the adapter was built on that same list.
        device_record_rl.setVisibility(View.GONE);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mRecordList.clear();
        mRecordList.addAll(recordList);
        adapter.replaceData(mRecordList);
    }


    @Override
    public void initCodecSuccfull(long handle) {
        doOnVideoPlayThread = true;
    }

    @Override
    public void initCodecFailed() {
        // Posted to the UI thread so the dialog can be raised from whatever thread reports the
        // failure; dismissing it closes the screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTipDialog(getString(R.string.play_video_failed), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        try {
                            finish();
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }


    @Override
    public void getVideoBitmapError() {
        // Same handling as initCodecFailed: dialog on the UI thread, then finish on dismiss.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTipDialog(getString(R.string.play_video_failed), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        try {
                            finish();
                        } catch (NullPointerException e) {

                        }
                    }
                });
            }
        });
    }

    @Override
    public void showBitmap(final Bitmap bitmap) {
        try {
            // The first frame after a tap closes the loading dialog; null or recycled bitmaps are
            // skipped and any exception is only logged.
            if (isShowLoading) {
                isShowLoading = false;
                closeLoadDialog();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.i("显示图片异常");
        }
    }


    @Override
    public void startPlaySuccessful(Integer max) {
        int byteSize = max;
        LogUtil.i("byteSize:" + byteSize + "max:" + "");
        // Shows the player area, promotes the tapped item to itemLastPosition, marks it playing
        // and resets all progress to 0; max is only logged.
        device_record_rl.setVisibility(View.VISIBLE);
        itemLastPosition = itemPosition;
        isClickPlayStop = false;
        toChangeItemtype(itemLastPosition);
        mSeekBar.setProgress(0);
        index = 0;
        mCurindex = 0;
    }

    @Override
    public void startPlayFailed() {
        // A failed start shows a dialog and closes the screen once it is dismissed.
        showTipDialog(getString(R.string.play_video_failed), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                finish();
            }
        });
    }

    public int i = 0;

    /**
     * Counts down totalRetCount ms and maps remaining time to progress: with max 10000 and 4000
     * left, index becomes 6000. At max, isToStop lets the stop flags be set only once; onFinish
     * marks playback over.
     */
    private void getTimeCount(long totalRetCount) {
        mCountDownTimer = CountDownTimerUtiles.getmilliTimeCount(totalRetCount,
                new CountDownTimerUtiles.OnListenerTime() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        index = (int) (mSeekBar.getMax() - millisUntilFinished);
                        mSeekBar.setProgress(index);
                        if ((index) >= mSeekBar.getMax()) {
                            isPlayFinlish = true;
                            LogUtil.i("isPlayFinlish");

                            if (index >= mSeekBar.getMax() && !isToStop) {
                                LogUtil.i("isToStop");
                                isToStop = true;
                                isClickPlayStop = true;
                            }
                        } else {
                            LogUtil.i("isPlayFinlish:" + isPlayFinlish);
                            isPlayFinlish = false;
                            isToStop = false;
                        }
                    }

                    @Override
                    public void onFinish() {
                        isPlayFinlish = true;
                        isClickPlayStop = true;
                        toChangeItemtype(itemPosition);
                        LogUtil.i("onFinish ");
                    }
                });
        mCountDownTimer.start();
    }

    //进度索引加一
    @Override
    public void setProgressIndex() {
        // Moves the tracked position forward by one step without touching the seek bar.
        index++;
        LogUtil.i("mSeekBar:" + index + "ret:");
    }

    private void changeItemStatus(int ret) {
        // Treats any positive ret beyond index as the end of playback: index 5 with ret 6 stops,
        // while ret 0 is ignored.
        if (ret > 0 && ret > index) {
            isPlayFinlish = true;
            isClickPlayStop = true;
            toChangeItemtype(itemPosition);
            LogUtil.i("onFinish ");
        }
    }

    public volatile boolean hasPush = false;

    /**
     * Set when a tick reaches the end so that branch runs once, and cleared by any earlier tick.
     */
    boolean isToStop = false;

    @Override
    protected void onStop() {
        super.onStop();
        if(!isPlayFinlish){
            imageView.performClick();
        }
    }
}
