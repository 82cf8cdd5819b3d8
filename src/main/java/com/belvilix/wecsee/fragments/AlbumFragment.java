/*
 * Hosts the album screen: a two-page pager of child fragments, a tab header, an edit label and a
 * device-filter popup. One EventBusMessages instance is reused for every post. Each time the
 * fragment becomes visible it loads the bound devices and posts them sticky as SELECT_ALL. The
 * popup posts the chosen device as SELECT_SN, and page changes or the edit label post EDIT with
 * false. Between onStart and onStop the fragment listens for EDIT messages to show or hide the
 * edit label, and tab indices 0 and 1 tie header, pager and adapter together.
 */
package com.belvilix.wecsee.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.base.Fragment.BaseFragment;
import com.belvilix.wecsee.common.CustPopUp;
import com.belvilix.wecsee.common.CustomViewPager;
import com.belvilix.wecsee.eventbus.EventBusMessages;
import com.belvilix.wecsee.fragments.album.ChildVideoFragment;
import com.belvilix.wecsee.utils.ImageViewUtiles;
import com.belvilix.wecsee.utils.db.UserBindEquipmentDBUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.ralrilor.netlib.bean.ParameBean;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.constant.AppConfig;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumFragment extends BaseFragment {

    private final String TAG = "AlbumFragment";

    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;
    @BindView(R.id.line_photo)
    View linePhoto;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    @BindView(R.id.line_video)
    View lineVideo;
    @BindView(R.id.ct_viewpager)
    CustomViewPager viewPager;
    @BindView(R.id.ib_back)
    ImageButton mIBback;
    @BindView(R.id.iv_media_add)
    ImageView ivAdd;
    @BindView(R.id.rl_album)
    RelativeLayout rlAlbum;
    @BindView(R.id.tv_media_edit)
    TextView tvEdit;

    private CustPopUp mCustPopUp;
    /**
     * Shared by every post from this fragment, so each later setter also changes what holders of
     * an earlier post see, including the sticky one.
     */
    private EventBusMessages messages;
    /**
     * When set, the next onSupportVisible skips the device reload once and clears the flag.
     */
    public boolean isDetiled = false;
    /**
     * Display size in pixels, filled by getScreenPixels and passed to the filter popup; static, so
     * all instances share the last value written.
     */
    public static int screenW;
    public static int screenH;

    public final static String TYPE = "type";
    /**
     * Arguments given to ChildVideoFragment.getInstance for page 0 and page 1 respectively.
     */
    public final static String PIC = "PIC";
    public final static String VEDIO = "VEDIO";

    public static AlbumFragment newInstance() {
        return new AlbumFragment();
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_album_layout;
    }

    @Override
    public void initView(View view) {
        mIBback.setVisibility(View.GONE);
        messages = new EventBusMessages();
        getScreenPixels();
        ivAdd.setVisibility(View.VISIBLE);
        AlbumAdapter adapter = new AlbumAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setScroll(true);
        viewPager.setCurrentItem(0);
        // The header is matched to page 0 by hand because the page listener is only attached
        // afterwards, in setListener.
        switchTitle(0);
        setListener();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        toolbar = getRootView().findViewById(R.id.rl_album);
        setTitleBarColor();
        // Only one value of AppConfig.SIMPLE_NAME retints the edit text, the add icon and both tab
        // underlines white; any other value keeps the layout's colours.
        switch (AppConfig.SIMPLE_NAME) {
            case "YBell":
                tvEdit.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                ImageViewUtiles.setImageTint(mActivity, R.drawable.message_menu_nor, ivAdd, R.color.white);
                linePhoto.setBackgroundResource(R.color.white);
                lineVideo.setBackgroundResource(R.color.white);
                break;

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), rlAlbum);
        initImmersionBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits EDIT handling to while the
        // fragment is started; the subscriber is not sticky, so earlier posts are not replayed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!isDetiled) {
            // Copies the query result into deviceInfos, which also feeds the popup items, then
            // into the message. The message is tagged SELECT_ALL by hand because setListDeviceInfo
            // leaves the type alone. The sticky post lets subscribers that register later still
            // get the latest list, and a null or empty result posts an empty list.
            addSubscription(UserBindEquipmentDBUtils.queryEquipment(TAG).subscribe(new Consumer<List<DeviceInfo>>() {
                @Override
                public void accept(List<DeviceInfo> deviceInfos) throws Exception {
                    AlbumFragment.this.deviceInfos.clear();
                    if (deviceInfos != null && deviceInfos.size() > 0) {
                        AlbumFragment.this.deviceInfos.addAll(deviceInfos);
                    }
                    messages.setListDeviceInfo(AlbumFragment.this.deviceInfos);
                    messages.setMessageType(EventBusMessages.EVENT_MESSAGE_SELECT_ALL);
                    LogUtil.i("messages:" + messages.getListDeviceInfo().size());
                    EventBus.getDefault().postSticky(messages);
                }
            }));
        } else {
            isDetiled = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unDisposable();
    }

    /**
     * Reacts only to EDIT messages, including those this fragment posts itself: true shows the
     * edit label, false hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessages messages) {
        if (messages != null && messages.getMessageType() == EventBusMessages.EVENT_MESSAGE_EDIT) {
            if (messages.getEdit()) {
                tvEdit.setVisibility(View.VISIBLE);
            } else {
                tvEdit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initParms(Bundle parms) {

    }


    @OnClick({R.id.ib_back, R.id.ll_video, R.id.ll_photo, R.id.tv_media_edit, R.id.iv_media_add})
    public void onViewClicked(View view) {
        // A second tap on the add button while the popup is open only closes it
        if (mCustPopUp != null && view.getId() == R.id.iv_media_add) {
            mCustPopUp = null;
            return;
        }
        switch (view.getId()) {
            case R.id.ll_video:
                // Tab taps move the pager; when the page actually changes, onPageSelected also
                // runs and leaves edit mode.
                switchTitle(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_photo:
                switchTitle(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.ib_back:
                pop();
                break;
            case R.id.tv_media_edit:
                doOnChangeEditStatus();
                break;
            case R.id.iv_media_add:
                // Builds the filter popup with the current selection. Picking an item closes it,
                // stores the choice, which retags the message as SELECT_SN, and posts it without
                // sticky.
                mCustPopUp = new CustPopUp(getContext(), screenW, screenH, getItemsName(),
                        2, messages.getAlbumCheckEquipment(), new CustPopUp.CustDownTextViewItemListener() {
                    @Override
                    public void itemListener(ParameBean args) {
                        mCustPopUp.dismiss();
                        messages.setAlbumCheckEquipment(args);
                        EventBus.getDefault().post(messages);
                    }
                });
                mCustPopUp.show(ivAdd);
                mCustPopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The 200 ms delay keeps mCustPopUp set briefly after dismissal, so a tap
                        // on the add button in that window is caught by the check at the top
                        // instead of opening a new popup.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCustPopUp = null;
                            }
                        }, 200);
                    }
                });
                break;
        }
    }

    /**
     * Always posts edit = false, which retags the shared message as EDIT; this fragment's own
     * handler then hides the edit label.
     */
    private void doOnChangeEditStatus() {
        messages.setEdit(false);
        EventBus.getDefault().post(messages);
    }

    private void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page change leaves edit mode before the header moves to the new page.
                doOnChangeEditStatus();
                switchTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The current tab shows its underline and is disabled, so tapping it again does nothing. For
     * example, index 1 shows the video underline, disables the video tab and re-enables the photo
     * tab.
     */
    public void switchTitle(int currentIndex) {
        linePhoto.setVisibility(currentIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        llPhoto.setEnabled(currentIndex != 0);
        lineVideo.setVisibility(currentIndex == 1 ? View.VISIBLE : View.INVISIBLE);
        llVideo.setEnabled(currentIndex != 1);
    }

    private List<DeviceInfo> deviceInfos = new ArrayList<>();


    /**
     * Builds the popup entries: first one labelled with R.string.all, then one per non-null device
     * holding its serial and name; e.g. two bound devices give three entries.
     */
    private ArrayList<ParameBean> getItemsName() {
        ArrayList<ParameBean> bindEquipmentList = new ArrayList<>();
        bindEquipmentList.add(new ParameBean("", getString(R.string.all)));
        if (deviceInfos != null && deviceInfos.size() > 0) {
            for (DeviceInfo deviceInfo : deviceInfos) {
                if (deviceInfo == null) {
                    continue;
                }
                String name = deviceInfo.getName();

                ParameBean bindEquipmentBean = new ParameBean(deviceInfo.getSn(), name);
                bindEquipmentList.add(bindEquipmentBean);
            }
        }
        return bindEquipmentList;
    }

    //获取屏幕宽高
    public void getScreenPixels() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        hideSoftInput();
    }

    /**
     * Builds both pages up front, index 0 with PIC and index 1 with VEDIO, matching the indices
     * switchTitle and the tab clicks use.
     */
    private class AlbumAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList = new ArrayList<>();

        private AlbumAdapter(FragmentManager fm) {
            super(fm);
            if (fragmentList.size() != 0) {
                fragmentList.clear();
            }
            fragmentList.add(ChildVideoFragment.getInstance(PIC));
            fragmentList.add(ChildVideoFragment.getInstance(VEDIO));
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return fragmentList.get(position);
            } else {
                return fragmentList.get(position);
            }
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
