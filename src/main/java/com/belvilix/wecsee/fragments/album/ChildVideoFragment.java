/*
 * Shows locally stored pictures or videos, chosen by the "type" argument, grouped into day
 * sections that each hold a four-column thumbnail grid, with a long-press edit mode for
 * multi-select and deletion. loadVideoData fetches a flat ImageBean list through FileSdcardHelper,
 * updateData buckets it into VedioBean groups sorted newest first, and the outer adapter builds
 * one nested child grid per group. Sticky EventBus messages, received between onStart and onStop,
 * trigger reloads or leave edit mode, and the fragment posts its own message when edit mode
 * changes. The check flags stored on the beans, together with isEditMode and isSelectAll, drive
 * checkbox drawing, the select-all label and which files are deleted.
 */
package com.belvilix.wecsee.fragments.album;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvilix.R;
import com.belvilix.wecsee.activities.album.ImageViewpagerActivity;
import com.belvilix.wecsee.activities.album.Video2Activity;
import com.belvilix.wecsee.adapter.RecycleViewDivider;
import com.belvilix.wecsee.base.Fragment.BaseFragment;
import com.belvilix.wecsee.bean.ImageBean;
import com.belvilix.wecsee.bean.VedioBean;
import com.belvilix.wecsee.eventbus.EventBusMessages;
import com.belvilix.wecsee.utils.DateUtils;
import com.belvilix.wecsee.utils.FileSdcardHelper;
import com.belvilix.wecsee.utils.SystemUtils;
import com.ralrilor.netlib.bean.account.DeviceInfo;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相册视频
 */
@SuppressLint("ValidFragment")
public class ChildVideoFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = ChildVideoFragment.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult when a video is opened for playback.
     */
    private final int DELETE_VIDEO = 102;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<VedioBean, BaseViewHolder> adapter; // 主要
    /**
     * Flat list of every loaded item, replaced by each successful load; its size is the count
     * shown in the parent's title.
     */
    private List<ImageBean> imageBeanList = new ArrayList<ImageBean>();

    /**
     * Day groups built from imageBeanList by updateData and backing the outer adapter; each
     * group's list holds the same ImageBean objects, so check flags are shared between both lists.
     */
    private List<VedioBean> listVedios = new ArrayList<VedioBean>();
    /**
     * Cached copy of the "type" argument, filled lazily the first time a thumbnail is bound.
     */
    private String type;
    /**
     * Reused on each picture tap to hold every file path in display order for the full-screen
     * viewer.
     */
    private ArrayList<String> imgFileList = new ArrayList<>();
    /**
     * Read from the "equipment_sn" argument in initView and stays null when that key is absent, in
     * which case loads span every device in deviceInfos.
     */
    private String currentSn = null;
    private TextView tvVedioTitle;
    private TextView tvAlbumTitle;

    private boolean isEditMode = false;
    private boolean isSelectAll = false;
    /**
     * Layout params taken from the first bound thumbnail, sized once and then applied to every
     * later cell so all cells share one square size.
     */
    private ViewGroup.LayoutParams layoutParams;
    private int itemWidth;
    private List<DeviceInfo> deviceInfos;
    /**
     * Single event object reused for every edit-mode broadcast this fragment posts; only its edit
     * flag is set here.
     */
    private EventBusMessages messages;
    LinearLayout llStatus;
    TextView tvSelectAll;

    public ChildVideoFragment() {
    }

    /**
     * Builds the fragment with only the "type" argument; the code checks that value against "PIC"
     * for pictures and "VEDIO" for the video badge, and treats any other value as video for titles
     * and taps.
     */
    public static ChildVideoFragment getInstance(String type) {
        ChildVideoFragment fragment = new ChildVideoFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int bindLayout() {
        return R.layout.frg_childphoto_layout;
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void initParms(Bundle args) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on every start, so the sticky subscriber below receives the most
        // recent EventBusMessages immediately; onStop unregisters to keep calls paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the subscriptions added through addSubscription in loadVideoData and
        // doOnDeleteItem.
        unDisposable();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessages event) {
        //获取设备数据
        List<DeviceInfo> deviceInfos = event.getListDeviceInfo();
        //更新列表所有信息
        this.deviceInfos.clear();
        this.deviceInfos.addAll(deviceInfos);
        LogUtil.i("messageslist:" + event.getListDeviceInfo().size() + event.getMessageType());
        //当前设备列表全选
        if (event.getMessageType() == 2) {
            loadVideoData(currentSn);
        } else {
            //单独选择设备查看
            if (event.getMessageType() == 0) {
                loadVideoData(event.getAlbumCheckEquipment().getKey());
            }
        }

        //来自图片视频列表
        boolean withPIC = event.getMessageType() == 1;
        if (withPIC) {
            if (getUserVisibleHint()) {
                // Only a type-1 event that turns editing off, seen while this page is visible,
                // resets selection here.
                if (!event.getEdit()) {

                    this.isEditMode = event.getEdit();
                    this.isSelectAll = true;
                    // Setting isSelectAll to true first means the simulated click flips it to
                    // false, so doOnSelectAll clears every check flag and judgeSelectAll resets
                    // the label to "select all".
                    tvSelectAll.performClick();
                    llStatus.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView(View view) {
        // Splits the screen width into four columns to match the child grid's span count; for
        // example, if dip2px returns 0 for 0 dp, a 1080 px wide screen gives 270 px, and convert
        // later trims 15 px, giving 255 px square cells.
        itemWidth = (mActivity.getResources().getDisplayMetrics().widthPixels - SystemUtils.dip2px(mActivity, 0)*3) / 4;
        deviceInfos = new ArrayList<>();
        messages = new EventBusMessages();
        Bundle arguments = getArguments();
        if (null != arguments) {
            currentSn = arguments.getString("equipment_sn");
        }
        // Both titles live in the parent fragment's view, so the parent must already have a
        // laid-out view when initView runs.
        tvVedioTitle = getParentFragment().getView().findViewById(R.id.titleVideo);
        tvAlbumTitle = getParentFragment().getView().findViewById(R.id.titleAlbum);
        llStatus = view.findViewById(R.id.ll_status);
        tvSelectAll = view.findViewById(R.id.tv_select_all);
        view.findViewById(R.id.rl_delete).setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        initRecyclerView();
    }

    /**
     * recyclerViewAll
     */
    private void initRecyclerView() {
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        // A single-column grid stacks one day section per row; the four-column layout is built per
        // section in convert.
        RecyclerView.LayoutManager manager = new GridLayoutManager(mActivity, 1);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecycleViewDivider(mActivity, 0, 0, getResources().getColor(android.R.color.transparent)));

        adapter = new BaseQuickAdapter<VedioBean, BaseViewHolder>(R.layout.item_video, listVedios) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, final VedioBean item) {
                try {
                    // A title recognised as today or yesterday is replaced by the localized word,
                    // and any other title is shown as stored.
                    if (DateUtils.IsToday(item.getTitle())) {
                        baseViewHolder.setText(R.id.title, R.string.today);
                    } else if (DateUtils.IsYesterday(item.getTitle())) {
                        baseViewHolder.setText(R.id.title, R.string.yesterday);
                    } else {
                        baseViewHolder.setText(R.id.title, item.getTitle());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                List<ImageBean> list = item.getList();
                final RecyclerView recyclerViewChild = baseViewHolder.getView(R.id.recyclerView);
                // Every bind creates a new layout manager, divider and adapter for the nested
                // grid, because the recycled row may have held a different day's items.
                RecyclerView.LayoutManager manager = new GridLayoutManager(mActivity, 4);
                recyclerViewChild.setLayoutManager(manager);
                recyclerViewChild.setHasFixedSize(true);
                recyclerViewChild.addItemDecoration(new RecycleViewDivider(mActivity, 0, 0, getResources().getColor(android.R.color.background_light)));

                // Sorts the group's own list in place, newest first, so positions used by the
                // click listeners below index into this sorted order.
                Collections.sort(list, comparator02);

                BaseQuickAdapter<ImageBean, BaseViewHolder> adapter = new BaseQuickAdapter<ImageBean, BaseViewHolder>(R.layout.item_album_content, list) {
                    @Override
                    protected void convert(BaseViewHolder baseHelper, ImageBean item) {
                        View viewById = baseHelper.getView(R.id.iv_select);
                        // Checkboxes are drawn only in edit mode; the long-press listener rebinds
                        // the whole outer list so this check runs again after the mode changes.
                        if(isEditMode){
                            viewById.setVisibility(View.VISIBLE);
                        }else {
                            viewById.setVisibility(View.GONE);
                        }
                        View videoTip = baseHelper.getView(R.id.iv_video_tips);

                        if (TextUtils.isEmpty(type)) {
                            type = getArguments().getString("type");
                        }
                        // The play badge is shown only for the exact type "VEDIO"; any other type,
                        // including "PIC", hides it.
                        if (!TextUtils.isEmpty(type) && type.equals("VEDIO")) {
                            videoTip.setVisibility(View.VISIBLE);
                        } else {
                            videoTip.setVisibility(View.GONE);
                        }
                        ImageView imageView = baseHelper.getView(R.id.iv_img);

                        if (item.getCheckStatus()) {
                            baseHelper.setImageResource(R.id.iv_select, R.drawable.checkbox_sel);
                        } else {
                            baseHelper.setImageResource(R.id.iv_select, R.drawable.checkbox_nor);
                        }

                        if (layoutParams == null) {
                            layoutParams = imageView.getLayoutParams();
                            layoutParams.width = itemWidth- 15;
                            layoutParams.height = itemWidth- 15;
                        }
                        imageView.setLayoutParams(layoutParams);

                        String imageUrl = item.getFilePath();
                        LogUtil.i("imageUrl1 :" + imageUrl.replace("mp4", "jpg"));
                        // String.replace swaps every "mp4" occurrence in the path, not only the
                        // extension, to load a companion ".jpg" thumbnail with a placeholder while
                        // loading.
                        Glide.with(mContext).load(imageUrl.replace("mp4", "jpg"))
                                .placeholder(R.drawable.default_center).dontAnimate().centerCrop()
                                .into(imageView);
                    }
                };
                adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        // A long press only takes effect outside edit mode: it shows the
                        // delete/select bar, rebinds every section so checkboxes appear, and
                        // broadcasts edit=true to other subscribers.
                        if(!isEditMode){
                            llStatus.setVisibility(View.VISIBLE);
                            isEditMode = true;
                            ChildVideoFragment.this.adapter.replaceData(listVedios);
                            messages.setEdit(isEditMode);
                            EventBus.getDefault().post(messages);
                        }
                        return false;
                    }
                });

                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                        if (isEditMode) {
                            if (null != imageBeanList) {
                                // The checkbox view is looked up on this group's nested
                                // RecyclerView at the tapped position and updated directly,
                                // without rebinding the row.
                                ImageView ivSelect = (ImageView) adapter.getViewByPosition(recyclerViewChild, position, R.id.iv_select);
                                ImageBean imageBean = item.getList().get(position);
                                if (imageBean.getCheckStatus()) {
                                    ivSelect.setImageResource(R.drawable.checkbox_nor);
                                    imageBean.setCheckStatus(false);
                                    // Unchecking any item can never leave everything selected, so
                                    // the flag and label are reset directly; checking needs a full
                                    // scan through judgeSelectAll.
                                    isSelectAll = false;
                                    tvSelectAll.setText(getString(R.string.select_all));
                                } else {
                                    ivSelect.setImageResource(R.drawable.checkbox_sel);
                                    imageBean.setCheckStatus(true);
                                    judgeSelectAll();
                                }
                            }
                        }else {
                            String pictype = getArguments().getString("type");
                            if (pictype.equals("PIC")) {
                                // Flattens every group in display order into one path list and
                                // records where the tapped file lands; for example, groups [a, b]
                                // and [c] with c tapped give paths [a, b, c] and index 2. If the
                                // same path appears twice, the later position wins.
                                int index = 0;
                                imgFileList.clear();
                                for (VedioBean vedioBean : listVedios) {
                                    List<ImageBean> beanList = vedioBean.getList();
                                    for (ImageBean imageBean : beanList) {
                                        imgFileList.add(imageBean.getFilePath());
                                        LogUtil.i("imgFileList:" + imageBean.getFilePath());
                                        if (imageBean.getFilePath().equals(item.getList().get(position).getFilePath())) {
                                            index = imgFileList.size() - 1;
                                        }
                                    }
                                }
                                Intent intent = new Intent(getActivity(), ImageViewpagerActivity.class);
                                intent.putExtra("file_path", imgFileList);
                                intent.putExtra("img_position", index);
                                intent.putExtra("current_sn", currentSn);
                                intent.putExtra("current_type", ImageViewpagerActivity.TYPE_LOCAL);
                                intent.putExtra("hasTitle", true);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), Video2Activity.class);
                                intent.putExtra("video_path", item.getList().get(position).getFilePath());
                                intent.putExtra("INDEX_POSTITON",  position);
                                // Videos open one at a time with only the tapped path and its
                                // position inside its own group, not the global index.
                                startActivityForResult(intent,DELETE_VIDEO);
                            }
                        }
                    }
                });

                recyclerViewChild.setAdapter(adapter);
            }
        };
        recyclerView.setAdapter(adapter);

        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        emptyView.setText(getString(R.string.media_no_data));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(getResources().getColor(R.color.text_color));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        adapter.setEmptyView(emptyView);
    }

    /**
     * Orders day groups by time value descending, newest first; for example, values 300, 100, 200
     * sort as 300, 200, 100. Equal values return 0 and keep their relative order.
     */
    Comparator<VedioBean> comparator = new Comparator<VedioBean>() {
        public int compare(VedioBean arg0, VedioBean arg1) {
            if(arg1.getTimeLong() > arg0.getTimeLong()){
                return 1;
            }
            else if(arg1.getTimeLong() == arg0.getTimeLong()){
                return 0;
            }
            else {
                return -1;
            }
        }
    };
    /**
     * Same descending rule as comparator, applied to individual items by their time value inside
     * one day group.
     */
    Comparator<ImageBean> comparator02 = new Comparator<ImageBean>() {
        public int compare(ImageBean arg0, ImageBean arg1) {
            if(arg1.getTime() > arg0.getTime()){
                return 1;
            }
            else if(arg1.getTime() == arg0.getTime()){
                return 0;
            }
            else {
                return -1;
            }
        }
    };
    /**
     * 更新数据
     */
    private void updateData() {
        // Rebuilds the groups from scratch, so any earlier grouping is discarded and only
        // imageBeanList decides the result.
        listVedios.clear();
        Map<String, List<ImageBean>> map = new HashMap<>();
        for (int i = 0; i < imageBeanList.size(); i++) {
            ImageBean imageBean = imageBeanList.get(i);
            String date = imageBean.getStrTime();
            // The group key is the trimmed text before the first hyphen of the time string; for
            // example, "A - B" and "A-C" both land in group "A". A string with no hyphen becomes
            // its own whole key.
            String[] split = date.split("-");
            String day = split[0].trim();
            if (!map.containsKey(day)) {
                List<ImageBean> imageBeanListMore = new ArrayList<>();
                imageBeanListMore.add(imageBean);
                map.put(day, imageBeanListMore);
            } else {
                List<ImageBean> imageBeanListMore = map.get(day);
                imageBeanListMore.add(imageBean);
            }
        }
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            String esKey = (String) key;
            Object val = entry.getValue();
            List<ImageBean> list = (List<ImageBean>) val;
            listVedios.add(new VedioBean(esKey, list));
        }


        // HashMap iteration order is arbitrary, so the groups are sorted afterwards to put the
        // newest day first.
        Collections.sort(listVedios, comparator);



    }
    /* 判断删除后是否全选  或图片、视频为空 */
    private void judgeSelectAll() {
        boolean selectAll = true;
        for (int i = 0; i < listVedios.size(); i++) {
            List<ImageBean> images = listVedios.get(i).getList();
            if (images != null) {
                for (int j = 0; j < images.size(); j++) {
                    ImageBean imageBean = images.get(j);
                    if (!imageBean.getCheckStatus()) {
                        selectAll = false;
                        // The break only leaves the inner loop; later groups are still scanned,
                        // but selectAll can never return to true.
                        break;
                    }
                }
            }
        }
        // With nothing loaded, the result is forced to false, so an empty screen always offers
        // "select all" rather than "unselect all".
        if (listVedios.size() == 0 || imageBeanList.size() == 0) {
            selectAll = false;
        }

        isSelectAll = selectAll;
        if (isSelectAll) {
            tvSelectAll.setText(getString(R.string.un_select_all));
        } else {
            tvSelectAll.setText(getString(R.string.select_all));
        }
    }

    /* 全选或者不全选 */
    private void doOnSelectAll() {
        // Copies the just-toggled isSelectAll onto every item's check flag, so the caller must
        // flip the flag before calling.
        for (int i = 0; i < listVedios.size(); i++) {
            List<ImageBean> images = listVedios.get(i).getList();
            if (images != null) {
                for (int j = 0; j < images.size(); j++) {
                    ImageBean imageBean = images.get(j);
                    imageBean.setCheckStatus(isSelectAll);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Re-deriving the state here keeps the label consistent; with no items, judgeSelectAll
        // sets isSelectAll back to false even after a select-all tap.
        judgeSelectAll();
    }

    /**
     * 根据是否全部删除图片或视频，决定是否退出图片视频界面
     */
    @SuppressLint("SetTextI18n")
    private void upgradeData() {
        try {
            String text = "";
            // Once every group is gone, editing ends and other subscribers are told edit=false;
            // otherwise the count suffix is built, for example "(12)" for twelve items.
            if (listVedios.size() == 0) {
                isSelectAll = false;
                isEditMode = false;
                llStatus.setVisibility(View.GONE);
                messages.setEdit(isEditMode);
                EventBus.getDefault().post(messages);
            } else
                text = "(" + imageBeanList.size() + ")";

            // The type argument decides which of the parent's two tab titles receives the count.
            if (getArguments().getString("type").equals("PIC")) {
                tvAlbumTitle.setText(getString(R.string.local_img) + text);
            } else {
                tvVedioTitle.setText(getString(R.string.video) + text);
            }
        } catch (NullPointerException e) {

        }
    }


    /**
     * 配置recycler数据
     */
    private void loadVideoData(String sn) {
        LogUtil.i("sn :" + sn);
        String pictype = getArguments().getString("type");
        // An empty or null serial loads from all devices in deviceInfos; otherwise only that one
        // device is loaded.
        if (TextUtils.isEmpty(sn)) {
            addSubscription(FileSdcardHelper.loadPicAndVedio(deviceInfos, pictype).subscribe(new Consumer<List<ImageBean>>() {
                @Override
                public void accept(List<ImageBean> beans) throws Exception {
                    if(null != beans&&beans.size()>0){
                        for (ImageBean imageBean :beans){
                            // Check flags are carried over from the previous list by matching file
                            // names, so selections made in edit mode survive a reload; this only
                            // happens on the all-devices branch.
                            for (ImageBean imageBean1:imageBeanList){
                                if(imageBean.getFileName().equals(imageBean1.getFileName())){
                                    LogUtil.i("FileName : "+imageBean.getFileName());
                                    imageBean.setCheckStatus(imageBean1.getCheckStatus());
                                }
                            }
                        }
                        imageBeanList = beans;
                        updateData();
                    }else {
                        // An empty or null result clears the groups and also the device list
                        // shared with onMessageEvent.
                        listVedios.clear();
                        deviceInfos.clear();
                    }
                    adapter.notifyDataSetChanged();
                    upgradeData();
                }
            }));
        } else {
            addSubscription(FileSdcardHelper.loadPicAndVedio(sn, pictype).subscribe(new Consumer<List<ImageBean>>() {
                @Override
                public void accept(List<ImageBean> beans) throws Exception {

                    // The single-device branch replaces the list without carrying over earlier
                    // check flags.
                    if (null != beans && beans.size() > 0) {
                        imageBeanList = beans;
                        updateData();
                    } else {
                        listVedios.clear();
                        deviceInfos.clear();
                    }
                    adapter.notifyDataSetChanged();
                    upgradeData();
                }
            }));
        }
    }

    /**
     * Deletion runs only after the user confirms in the dialog; the tip text depends on whether
     * this page shows pictures or videos.
     */
    private void doOnDeleteItem() {
        boolean isImg = getArguments().getString("type").equals("PIC");
        String tip = isImg ? getString(R.string.delete_photo_tip) : getString(R.string.delete_video_tip);
        showTipDialogCancelAndPositive(tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                List<String> listSors = new ArrayList<>();
                List<VedioBean> listDelete = new ArrayList<>();
                // Removes checked items from both each group's list and the flat list, and
                // collects groups left empty; for example, groups A [x checked, y] and B [z
                // checked] give paths [x, z], A keeps [y], and B is dropped.
                for (VedioBean vedioBean : listVedios) {
                    List<ImageBean> images = vedioBean.getList();
                    List<ImageBean> imageDelete = new ArrayList<>();
                    if (images != null) {
                        for (ImageBean imageBean : images) {
                            if (imageBean.getCheckStatus() == true) {
                                listSors.add(imageBean.getFilePath());
                                imageDelete.add(imageBean);
                            }
                        }
                        images.removeAll(imageDelete);
                        imageBeanList.removeAll(imageDelete);
                    }
                    if (images == null || images.size() == 0) {
                        listDelete.add(vedioBean);
                    }
                }
                // Empty groups are removed only after the loop, because removing them while
                // iterating listVedios would break the for-each iteration.
                listVedios.removeAll(listDelete);
                adapter.notifyDataSetChanged();
                // The screen and titles are updated before the files themselves are deleted, and
                // upgradeData leaves edit mode if nothing remains.
                upgradeData();
                // Nothing selected shows a hint and skips file deletion; the list was left
                // unchanged by the loop above in that case.
                if (listSors.size() == 0) {
                    showToast(getString(R.string.no_select_tip));
                    return;
                }
                // The deletion result is ignored; the files are deleted asynchronously and the
                // subscription is kept so onDestroy can dispose it.
                addSubscription(FileSdcardHelper.deleteImageFileList(listSors).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                    }
                }));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes the bar's delete button to doOnDeleteItem and the select-all text to a toggle
        // followed by doOnSelectAll.
        switch (v.getId()) {
            case R.id.rl_delete:
                doOnDeleteItem();
                break;
            case R.id.tv_select_all:
                // The toggle must happen before doOnSelectAll, which applies the new value to
                // every item.
                isSelectAll = !isSelectAll;
                doOnSelectAll();
                break;
        }
    }
}
