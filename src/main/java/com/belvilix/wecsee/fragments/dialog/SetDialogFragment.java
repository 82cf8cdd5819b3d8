/*
 * Shows a bottom-anchored, full-width choice sheet for one device setting, picked by the type
 * string passed to newInstance. The flow runs as follows: onCreate reads the arguments,
 * onCreateView inflates the sheet and calls initView, initView binds the five rows, builds the
 * loading dialog, labels the rows for the type and wires the clicks, and onStart styles the
 * window. A row tap dismisses the sheet, maps the pair of type and row to a value string, and
 * sends it through NativeCommands with a one-character code and the session. Each reply then
 * reports the type and value to the SettingCallBack. Subscriptions are kept in a shared
 * CompositeDisposable.
 */
package com.belvilix.wecsee.fragments.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.application.commands.NativeCommands;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.common.dialog.LoadingDialogUtil;
import com.belvilix.wecsee.utils.BackgroundThread;
import com.ralrilor.netlib.bean.account.DeviceInfo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 功能：设备设置选项弹窗
 *  语言设置、灯光、防拆、红外感应等
 ******************************/

public class SetDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Bundle keys. newInstance writes under these and onCreate reads under them, so both sides
     * must use the same constants.
     */
    private static final String EVTYPE = "ev_type";
    private static final String TYPE = "TYPE";
    private static final String SESSION = "SESSION";

    /**
     * Only read for the "infra" type, where the value "02" adds a middle option between low and
     * high.
     */
    private String mEVType;
    /**
     * Rows 0 to 4 of the sheet. onClick maps each row id, together with mType, to the value that
     * gets sent.
     */
    private TextView mTvMode0, mTvMode1, mTvMode2, mTvMode3, mTvMode4;

    /**
     * Selects both the row labels in initData and the command sent in onClick. An unknown key
     * falls through to default in both switches, so layout labels stay as they are and taps only
     * dismiss. A null key makes the String switch throw NullPointerException.
     */
    private String mType;
    /**
     * Passed unchanged as the last argument to every sendCommand call.
     */
    private int mSession;
    private DeviceInfo mDeviceInfo;

    /**
     * Kept so that initView and initListener can look up children after onCreateView has inflated
     * the layout.
     */
    View mRootView;
    /**
     * Assigned in onStart, once the dialog's window exists.
     */
    private Window mWindow;
    /**
     * Created lazily by addSubscription and recreated there if it has been disposed.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Shared error handler for every command subscription. It only logs, so a failed command calls
     * no callback and shows the user nothing.
     */
    private final Consumer<Throwable> mCommandError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            LogUtil.i("command error:" + throwable);
        }
    };

    /**
     * Called from each reply handler without a null check, so setCallBack must run before any row
     * is tapped.
     */
    private SettingCallBack mCallBack;
    public void setCallBack(SettingCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor. State therefore
     * has to travel in the arguments Bundle, as newInstance does, not through constructor
     * parameters.
     */
    public SetDialogFragment() {
        super();
    }

    /**
     * Example: newInstance("infra", "02", 3) stores all three values, and onCreate later reads
     * them back, which gives the infra sheet with four visible options on session 3.
     */
    public static SetDialogFragment newInstance(String type, String evType, int session) {
        SetDialogFragment frag = new SetDialogFragment();
        Bundle args = new Bundle();
        args.putString(EVTYPE, evType);
        args.putString(TYPE, type);
        args.putInt(SESSION, session);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance.
        // Otherwise these reads throw NullPointerException.
        mEVType = getArguments().getString(EVTYPE);
        mType = getArguments().getString(TYPE);
        mSession = getArguments().getInt(SESSION);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before DialogFragment attaches the returned view, which is when a window feature
        // has to be requested.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root's layout width is not applied. onStart sets the
        // window width explicitly instead.
        mRootView = inflater.inflate(R.layout.set_video_flip, null);
        initView();
        return mRootView;
    }

    /**
     * The views are looked up first because initData and initListener both use them. The loading
     * dialog is also built here, although nothing in this class ever shows it.
     */
    private void initView() {
        mTvMode0 = mRootView.findViewById(R.id.set_mode_0);
        mTvMode1 = mRootView.findViewById(R.id.set_mode_1);
        mTvMode2 = mRootView.findViewById(R.id.set_mode_2);
        mTvMode3 = mRootView.findViewById(R.id.set_mode_3);
        mTvMode4 = mRootView.findViewById(R.id.set_mode_4);

        initDialog();
        initData();
        initListener();
    }

    //**********************加载********************************
    private Dialog dialogLoading;

    public void initDialog() {
        // Uses getActivity(), so the fragment must already be attached. That holds during
        // onCreateView.
        dialogLoading = LoadingDialogUtil.createBigLoadingDialog(getActivity(), getString(R.string.loading));
        // The back key can cancel the spinner, but a touch outside it cannot.
        dialogLoading.setCancelable(true);
        dialogLoading.setCanceledOnTouchOutside(false);
    }

    public void showLoadingProgress(String msg) {
        showLoadingProgress(msg, true);
    }

    /**
     * All UI work is posted to the activity's UI thread, so the method may be called from any
     * thread. Any exception, such as a NullPointerException from getActivity() once detached, is
     * caught and printed.
     */
    public void showLoadingProgress(String msg, boolean isAutoClose) {
        try {
            if (!getActivity().isFinishing() && dialogLoading != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView tv = dialogLoading.findViewById(R.id.tv_message);
                        // The current label is kept when msg is null or empty.
                        if (tv != null && !TextUtils.isEmpty(msg)) {
                            tv.setText("" + msg);
                        }
                        // Rechecked inside the posted runnable because the activity may start
                        // finishing between posting and running. A dialog that is already showing
                        // gets no second show and no second timer.
                        if (!getActivity().isFinishing() && !dialogLoading.isShowing()) {
                            dialogLoading.show();
                            if (isAutoClose) {
                                // 15 * 1000 = 15000 ms. The timer fires on BackgroundThread, and
                                // closeLoadDialog then hops back to the UI thread to dismiss.
                                BackgroundThread.postDelayed(autoDismissDialogRunnable, 15 * 1000);
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept as one shared instance, so each shown spinner posts the same runnable.
     */
    private Runnable autoDismissDialogRunnable = new Runnable() {
        @Override
        public void run() {
            closeLoadDialog();
        }
    };

    /**
     * Marshals onto the UI thread because it is also reached from the BackgroundThread timer. It
     * does nothing when the dialog is null or not showing.
     */
    public void closeLoadDialog() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialogLoading != null && dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels the rows per type. Two-choice types hide row 3 and leave row 0 untouched. Three types
     * make row 0 visible and use it: infra, audioVolume and sleepTime. Row 4 mostly reads
     * "cancel", and onClick sends a command for row 4 only under sleepTime and screenshotCount.
     */
    private void initData() {
        switch (mType) {
            case "language":
                mTvMode1.setText(getString(R.string.language_cn));
                mTvMode2.setText(getString(R.string.language_english));
                mTvMode3.setVisibility(View.GONE);
                mTvMode4.setText(getString(R.string.cancel));
                break;
            case "lamp":
                // The "open" label sits on row 1 and "close" on row 2. onClick sends "1" for row 1
                // and "0" for row 2 for lamp, devlamp, wifilamp, tamper, screenFlip and
                // humanNature.
                mTvMode1.setText(getString(R.string.deviceInfo_status_open));
                mTvMode2.setText(getString(R.string.lock_config_key_close));
                mTvMode3.setVisibility(View.GONE);
                mTvMode4.setText(getString(R.string.cancel));
                break;
            case "devlamp":
                mTvMode1.setText(getString(R.string.deviceInfo_status_open));
                mTvMode2.setText(getString(R.string.lock_config_key_close));
                mTvMode3.setVisibility(View.GONE);
                mTvMode4.setText(getString(R.string.cancel));
                break;
            case "wifilamp":
                mTvMode1.setText(getString(R.string.deviceInfo_status_open));
                mTvMode2.setText(getString(R.string.lock_config_key_close));
                mTvMode3.setVisibility(View.GONE);
                mTvMode4.setText(getString(R.string.cancel));
                break;
            case "tamper":
                mTvMode1.setText(getString(R.string.deviceInfo_status_open));
                mTvMode2.setText(getString(R.string.lock_config_key_close));
                mTvMode3.setVisibility(View.GONE);
                mTvMode4.setText(getString(R.string.cancel));
                break;
            case "infra":
                // Infra uses row 0 for "close". The rows send "0" for close, "1" for low, "2" for
                // middle and "3" for high.
                mTvMode0.setVisibility(View.VISIBLE);
                mTvMode0.setText(getString(R.string.lock_config_key_close));
                mTvMode1.setText(getString(R.string.low));
                // The constant comes first, so a null mEVType compares false and the middle row is
                // hidden, which leaves close, low and high.
                if ("02".equals(mEVType)) {
                    mTvMode2.setVisibility(View.VISIBLE);
                    mTvMode2.setText(getString(R.string.middle));
                } else {
                    mTvMode2.setVisibility(View.GONE);
                }
                mTvMode3.setText(getString(R.string.high));
                mTvMode4.setText(getString(R.string.cancel));
                break;
            case "intercom":
                // Intercom is zero-based, unlike the open and close types: row 1 sends "0" and row
                // 2 sends "1".
                mTvMode1.setText(getString(R.string.single_intercom));
                mTvMode2.setText(getString(R.string.double_intercom));
                mTvMode3.setVisibility(View.GONE);
                mTvMode4.setText(getString(R.string.cancel));
                break;
            case "screenFlip":
                mTvMode1.setText(getString(R.string.deviceInfo_status_open));
                mTvMode2.setText(getString(R.string.lock_config_key_close));
                mTvMode3.setVisibility(View.GONE);
                mTvMode4.setText(getString(R.string.cancel));
                break;
            case "recordTime":
                // These labels match the seconds values that onClick sends for rows 1 to 3: "15",
                // "30" and "60".
                mTvMode1.setText("15s");
                mTvMode2.setText("30s");
                mTvMode3.setText("60s");
                mTvMode4.setText(getString(R.string.cancel));
                break;
            case "videoMode":
                // Video mode sends the row position minus one: row 1 sends "0", row 2 sends "1"
                // and row 3 sends "2".
                mTvMode1.setText(getString(R.string.auto));
                mTvMode2.setText(getString(R.string.all_color));
                mTvMode3.setText(getString(R.string.at_night));
                mTvMode4.setText(getString(R.string.cancel));
                break;
            case "audioVolume":
                // Rows 0 to 3 send "0", "50", "65" and "80". Row 4 reads "cancel" and sends
                // nothing for this type.
                mTvMode0.setVisibility(View.VISIBLE);
                mTvMode0.setText(getString(R.string.lower));
                mTvMode1.setText(getString(R.string.low));
                mTvMode2.setText(getString(R.string.middle));
                mTvMode3.setText(getString(R.string.high));
                mTvMode4.setText(getString(R.string.cancel));
                break;
            case "videoPriority":
                mTvMode1.setText(getString(R.string.clarity_first));
                mTvMode2.setText(getString(R.string.fluency_priority));
                mTvMode3.setVisibility(View.GONE);
                mTvMode4.setText(getString(R.string.cancel));
                break;
            case "sleepTime":
                // The labels show seconds, but the value sent is the row index. For example, the
                // "60s" row 2 sends "2", and the row 4 "not_sleep" option sends "4".
                mTvMode0.setVisibility(View.VISIBLE);
                mTvMode0.setText("15s");
                mTvMode1.setText("30s");
                mTvMode2.setText("60s");
                mTvMode3.setText("120s");
                mTvMode4.setText(getString(R.string.not_sleep));
                break;
            case "screenshotCount":
                // Only row 0 stays visible and sends "1". The other rows still carry labels and
                // click mappings ("2" to "5"), but they are GONE.
                mTvMode0.setVisibility(View.VISIBLE);
                mTvMode0.setText("1");
                mTvMode1.setText("2");
                mTvMode1.setVisibility(View.GONE);
                mTvMode2.setText("3");
                mTvMode2.setVisibility(View.GONE);
                mTvMode3.setText("4");
                mTvMode3.setVisibility(View.GONE);
                mTvMode4.setText("5");
                mTvMode4.setVisibility(View.GONE);
                break;
            case "humanNature":
                mTvMode1.setText(getString(R.string.deviceInfo_status_open));
                mTvMode2.setText(getString(R.string.lock_config_key_close));
                mTvMode3.setVisibility(View.GONE);
                mTvMode4.setText(getString(R.string.cancel));
                break;
            default:
                break;
        }
    }

    private void initListener() {
        mTvMode0.setOnClickListener(this);
        mTvMode1.setOnClickListener(this);
        mTvMode2.setOnClickListener(this);
        mTvMode3.setOnClickListener(this);
        mTvMode4.setOnClickListener(this);
        // The full-size root view dismisses the sheet when tapped, which acts as the tap-outside
        // close.
        mRootView.findViewById(R.id.rootView).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        // super.onStart() shows the dialog, so its window is ready to be styled from here on.
        super.onStart();
        mWindow = getDialog().getWindow();
        // A transparent background removes the default dialog frame, so the sheet can reach the
        // screen edges.
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        mWindow.setWindowAnimations(R.style.menu_animation);
        WindowManager.LayoutParams windowLp = mWindow.getAttributes();
        windowLp.gravity = Gravity.BOTTOM;
        // Uses the full display width in pixels, because the inflated root's own layout width was
        // dropped.
        windowLp.width = getResources().getDisplayMetrics().widthPixels;
        mWindow.setAttributes(windowLp);
    }

    @Override
    public void onClick(View v) {
        // Every row tap dismisses before sending. dismiss() does not touch compositeDisposable, so
        // the command subscription stays registered after the sheet closes.
        switch (v.getId()) {
            case R.id.rootView:
                dismiss();
                break;
            case R.id.set_mode_0:
                dismiss();
                // Row 0 sends "0" for infra, audioVolume and sleepTime, but "1" for
                // screenshotCount.
                switch (mType) {
                    case "infra":
                        setInfra("0", mSession);
                        break;
                    case "audioVolume":
                        setAudioVolume("0", mSession);
                        break;
                    case "sleepTime":
                        setSleepTime("0", mSession);
                        break;
                    case "screenshotCount":
                        setScreenshotCount("1", mSession);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.set_mode_1:
                dismiss();
                switch (mType) {
                    case "language":
                        // Row 1 sends language value "0". Row 2 sends "1".
                        setDevLanguage("0", mSession);
                        break;
                    case "lamp":
                        setLamp("1", mSession);
                        break;
                    case "devlamp":
                        setDeviceLamp("1", mSession);
                        break;
                    case "wifilamp":
                        setWIFILamp("1", mSession);
                        break;
                    case "tamper":
                        toTamper("1", mSession);
                        break;
                    case "infra":
                        setInfra("1", mSession);
                        break;
                    case "intercom":
                        setIntercom("0", mSession);
                        break;
                    case "screenFlip":
                        setVideoFlip("1", mSession);
                        break;
                    case "recordTime":
                        // Record time sends the seconds as the value, for example "15" for row 1.
                        setRecordTime("15", mSession);
                        break;
                    case "videoMode":
                        setVideoMode("0", mSession);
                        break;
                    case "audioVolume":
                        // Volume values are absolute numbers, not row indices: row 1 sends "50".
                        setAudioVolume("50", mSession);
                        break;
                    case "videoPriority":
                        setVideoPriority("0", mSession);
                        break;
                    case "sleepTime":
                        // Sleep time sends the row index, not the seconds shown on the label.
                        setSleepTime("1", mSession);
                        break;
                    case "humanNature":
                        setHumanNature("1", mSession);
                        break;
                    case "screenshotCount":
                        setScreenshotCount("2", mSession);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.set_mode_2:
                dismiss();
                switch (mType) {
                    case "language":
                        setDevLanguage("1", mSession);
                        break;
                    case "lamp":
                        setLamp("0", mSession);
                        break;
                    case "devlamp":
                        setDeviceLamp("0", mSession);
                        break;
                    case "wifilamp":
                        setWIFILamp("0", mSession);
                        break;
                    case "tamper":
                        toTamper("0", mSession);
                        break;
                    case "infra":
                        setInfra("2", mSession);
                        break;
                    case "intercom":
                        setIntercom("1", mSession);
                        break;
                    case "screenFlip":
                        setVideoFlip("0", mSession);
                        break;
                    case "recordTime":
                        setRecordTime("30", mSession);
                        break;
                    case "videoMode":
                        setVideoMode("1", mSession);
                        break;
                    case "audioVolume":
                        setAudioVolume("65", mSession);
                        break;
                    case "videoPriority":
                        setVideoPriority("1", mSession);
                        break;
                    case "sleepTime":
                        setSleepTime("2", mSession);
                        break;
                    case "humanNature":
                        setHumanNature("0", mSession);
                        break;
                    case "screenshotCount":
                        setScreenshotCount("3", mSession);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.set_mode_3:
                dismiss();
                switch (mType) {
                    case "infra":
                        setInfra("3", mSession);
                        break;
                    case "recordTime":
                        // Row 3 is visible for infra, recordTime, videoMode, audioVolume and
                        // sleepTime, so these are the only types mapped here.
                        setRecordTime("60", mSession);
                        break;
                    case "videoMode":
                        setVideoMode("2", mSession);
                        break;
                    case "audioVolume":
                        setAudioVolume("80", mSession);
                        break;
                    case "sleepTime":
                        setSleepTime("3", mSession);
                        break;
                    case "screenshotCount":
                        setScreenshotCount("4", mSession);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.set_mode_4:
                dismiss();
                // Row 4 shows "cancel" for most types, so for them this tap only dismisses.
                switch (mType) {
                    case "sleepTime":
                        setSleepTime("4", mSession);
                        break;
                    case "screenshotCount":
                        setScreenshotCount("5", mSession);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * type receives mType. The second argument receives the value string that was sent, not a
     * device type.
     */
    public interface SettingCallBack {
        void onClickBack(String type, String devType);
    }

    /**
     * A disposed CompositeDisposable disposes anything added to it, so a fresh container is made
     * first. A null or already disposed subscription is skipped.
     */
    public void addSubscription(Disposable observable) {
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }
        if(observable != null && !observable.isDisposed())
            compositeDisposable.add(observable);
    }

    /**
     * clear() disposes the held subscriptions but leaves the container usable, so later
     * addSubscription calls keep working without recreating it.
     */
    public void unDisposable() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.clear();
        }
    }


    // 切换语言
    public void setDevLanguage(final String value, int session) {
        // Each setter below follows one pattern: log the value, send it with its own command
        // character and the session, and register the subscription. Language uses 'V'.
        LogUtil.i("devType:" + value);
        addSubscription(NativeCommands.instance().sendCommand('V', value, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        LogUtil.i("status:" + status);
                        // The callback fires for any emitted status, including null or non-"0",
                        // because it runs before the status test.
                        mCallBack.onClickBack(mType, value);
                        if (status != null && status.equals("0")) {
                        } else {
                        }
                    }
                }, mCommandError));
    }

    //灯光开关
    public void setLamp(final String value, int session) {
        LogUtil.i("devType:" + value);
        // Lamp uses the 'S' command. Its value is "1" from row 1 or "0" from row 2.
        addSubscription(NativeCommands.instance().sendCommand('S', value, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        LogUtil.i("status:" + status);
                        mCallBack.onClickBack(mType, value);
                        if (status != null && status.equals("0")) {
                        } else {
                        }
                    }
                }, mCommandError));
    }

    //设备灯开关
    public void setDeviceLamp(final String value, int session) {
        LogUtil.i("devType:" + value);
        // Device lamp uses the 'T' command, with the same row-to-value mapping as lamp.
        addSubscription(NativeCommands.instance().sendCommand('T', value, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        LogUtil.i("status:" + status);
                        mCallBack.onClickBack(mType, value);
                        if (status != null && status.equals("0")) {
                        } else {
                        }
                    }
                }, mCommandError));
    }

    //WiFi指示灯开关
    public void setWIFILamp(final String value, int session) {
        LogUtil.i("devType:" + value);
        // WiFi lamp uses the 'U' command, again with the same mapping.
        addSubscription(NativeCommands.instance().sendCommand('U', value, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        LogUtil.i("status:" + status);
                        mCallBack.onClickBack(mType, value);
                        if (status != null && status.equals("0")) {
                        } else {
                        }
                    }
                }, mCommandError));
    }


    //防拆
    public void toTamper(final String value, int session) {
        LogUtil.i("devType:" + value);
        // Tamper uses the ':' command with "1" or "0". As in every setter, the callback runs on
        // any reply.
        addSubscription(NativeCommands.instance().sendCommand(':', value, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        LogUtil.i("status:" + status);
                        mCallBack.onClickBack(mType, value);
                        if (status != null && status.equals("0")) {

                        } else {

                        }
                    }
                }, mCommandError));
    }

    //红外感应
    public void setInfra(final String value, int session) {
        LogUtil.i("devType:" + value);
        // Infra uses the '7' command, with "0" to "3" taken from rows 0 to 3.
        addSubscription(NativeCommands.instance().sendCommand('7', value, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        LogUtil.i("status:" + status);
                        mCallBack.onClickBack(mType, value);
                        if (status != null && status.equals("0")) {
                        } else {
                        }
                    }
                }, mCommandError));
    }

    //对讲模式
    public void setIntercom(final String value, int session) {
        LogUtil.i("devType:" + value);
        // Intercom uses the ';' command, with "0" or "1".
        addSubscription(NativeCommands.instance().sendCommand(';', value, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        LogUtil.i("status:" + status);
                        mCallBack.onClickBack(mType, value);
                        if (status != null && status.equals("0")) {
                        } else {
                        }
                    }
                }, mCommandError));
    }

    //翻转
    public void setVideoFlip(final String value, int session) {
        LogUtil.i("devType:" + value);
        // Flip uses the '=' command, with "1" from row 1 or "0" from row 2.
        addSubscription(NativeCommands.instance().sendCommand('=', value, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        LogUtil.i("status:" + status);
                        mCallBack.onClickBack(mType, value);
                        if (status != null && status.equals("0")) {
                        } else {
                        }
                    }
                }, mCommandError));
    }

    //录像时间
    public void setRecordTime(final String value, int session) {
        LogUtil.i("devType:" + value);
        // Record time uses the 'F' command, with "15", "30" or "60".
        addSubscription(NativeCommands.instance().sendCommand('F', value, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        LogUtil.i("status:" + status);
                        mCallBack.onClickBack(mType, value);
                        if (status != null && status.equals("0")) {
                        } else {
                        }
                    }
                }, mCommandError));
    }

    //视频模式
    public void setVideoMode(final String value, int session) {
        LogUtil.i("devType:" + value);
        // Video mode uses the 'G' command, with "0" to "2".
        addSubscription(NativeCommands.instance().sendCommand('G', value, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        LogUtil.i("status:" + status);
                        mCallBack.onClickBack(mType, value);
                        if (status != null && status.equals("0")) {
                        } else {
                        }
                    }
                }, mCommandError));
    }

    //音量调节
    public void setAudioVolume(final String value, int session) {
        LogUtil.i("devType:" + value);
        // Volume uses the '<' command, with "0", "50", "65" or "80".
        addSubscription(NativeCommands.instance().sendCommand('<', value, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        LogUtil.i("status:" + status);
                        mCallBack.onClickBack(mType, value);
                        if (status != null && status.equals("0")) {
                        } else {
                        }
                    }
                }, mCommandError));
    }

    // 视频优先
    public void setVideoPriority(final String value, int session) {
        LogUtil.i("devType:" + value);
        // Video priority uses the 'W' command, with "0" or "1".
        addSubscription(NativeCommands.instance().sendCommand('W', value, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        LogUtil.i("status:" + status);
                        mCallBack.onClickBack(mType, value);
                        if (status != null && status.equals("0")) {
                        } else {
                        }
                    }
                }, mCommandError));
    }

    // 休眠时间
    public void setSleepTime(final String sleepTime, int session) {
        LogUtil.i("devType:" + sleepTime);
        // Sleep time uses the 'X' command. The value is a row index from "0" to "4", and the
        // callback receives that same index.
        addSubscription(NativeCommands.instance().sendCommand('X', sleepTime, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        LogUtil.i("status:" + status);
                        mCallBack.onClickBack(mType, sleepTime);
                        if (status != null && status.equals("0")) {
                        } else {
                        }
                    }
                }, mCommandError));
    }

    public void setScreenshotCount(final String value, int session) {
        LogUtil.i("devType:" + value);
        // Screenshot count uses the 'Y' command. While rows 1 to 4 are hidden, only "1" is
        // reachable.
        addSubscription(NativeCommands.instance().sendCommand('Y', value, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        LogUtil.i("status:" + status);
                        mCallBack.onClickBack(mType, value);
                        if (status != null && status.equals("0")) {
                        } else {
                        }
                    }
                }, mCommandError));
    }

    //人形侦测
    public void setHumanNature(final String value, int session) {
        LogUtil.i("devType:" + value);
        // Human detection uses the '`' command, with "1" from row 1 or "0" from row 2.
        addSubscription(NativeCommands.instance().sendCommand('`', value, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        LogUtil.i("status:" + status);
                        mCallBack.onClickBack(mType, value);
                        if (status != null && status.equals("0")) {
                        } else {
                        }
                    }
                }, mCommandError));
    }

}
