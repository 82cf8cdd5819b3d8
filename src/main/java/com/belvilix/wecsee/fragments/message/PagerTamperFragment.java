/*
 * Shows the tamper messages of one device in a list and lets the user open a message's image or
 * delete it. The list is filled by sticky RefreshTamperEvent posts. newInstance stores the
 * DeviceInfo in the arguments and onCreate reads it back. onCreateView builds the adapter over the
 * shared listMsg before registering with EventBus, so a sticky event delivered at registration
 * already finds the adapter. A tap opens ImageViewpagerActivity on the message content, while a
 * confirmed long press on an owned device deletes the message on the server and, on status 200,
 * locally and in IncomingRecord.
 */
package com.belvilix.wecsee.fragments.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.application.utils.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvilix.R;
import com.belvilix.wecsee.activities.album.ImageViewpagerActivity;
import com.belvilix.wecsee.adapter.MsgNewAdapter;
import com.belvilix.wecsee.base.Fragment.BaseFragmentDialog;
import com.belvilix.wecsee.eventbus.RefreshAllEvent;
import com.belvilix.wecsee.eventbus.RefreshTamperEvent;
import com.belvilix.wecsee.model.IncomingRecord;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.equipment.MsgBean;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PagerTamperFragment extends BaseFragmentDialog {

    private Unbinder unbinder;
    public static final String RESULT = "result";
    public static final String device = "device";
    /**
     * Shared by reference with msgAdapter, so each change to it is followed by
     * notifyDataSetChanged or setNewData to redraw the list.
     */
    private List<MsgBean> listMsg = new ArrayList<>();
    private MsgNewAdapter msgAdapter;
    private boolean isFirstCreat;
    private String msgType = "00";
    private String date = "";
    /**
     * Read in onCreate from the arguments; its type is passed to the adapter, and its getOwn()
     * value decides whether a long press may delete.
     */
    private DeviceInfo deviceInfo;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * The fragment has to be created through this method, because onCreate casts the argument
     * stored under the device key and initView calls methods on the result.
     */
    public static PagerTamperFragment newInstance(DeviceInfo device) {
        Bundle args = new Bundle();
        args.putSerializable(PagerTamperFragment.device, device);
        PagerTamperFragment fragment = new PagerTamperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstCreat = true;
        // Registered in onCreateView and unregistered in onDestroyView, so each re-created view
        // registers again once its adapter exists.
        Bundle args = getArguments();
        deviceInfo = (DeviceInfo) args.getSerializable(device);
        LogUtil.i("listMsg:" + listMsg.size() + "msgTYPE:" + msgType);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        EventBus.getDefault().register(this);
        return view;
    }


    /**
     * Runs inside onCreateView before EventBus registration, so msgAdapter already exists when a
     * sticky event is delivered.
     */
    public void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        msgAdapter = new MsgNewAdapter(R.layout.item_msg_info_layout, listMsg, deviceInfo.getType());
        msgAdapter.openLoadAnimation(1);
        // The empty view is attached to the RecyclerView's parent and is shown while the list has
        // no entries.
        msgAdapter.setEmptyView(R.layout.item_list_no_data, (ViewGroup) recyclerView.getParent());
        recyclerView.setAdapter(msgAdapter);
        setListener();
    }

    private void setListener() {
        // 单个点击事件
        msgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes listMsg directly, which works because the adapter was built on
                // this same list.
                if (listMsg != null && listMsg.size() > 0) {
                    ArrayList<String> filePathList = new ArrayList<>();
                    MsgBean msgBean = listMsg.get(position);
                    String filePath = msgBean.getContent();
                    // An empty content leaves filePathList empty, and the activity is still
                    // started with that empty list.
                    if (!TextUtils.isEmpty(filePath)) {
                        filePathList.add(filePath);
                    }
                    Intent intent = new Intent(getActivity(), ImageViewpagerActivity.class);
                    intent.putExtra("file_path", filePathList);
                    // The list holds at most one path, so the viewer opens at index 0.
                    intent.putExtra("img_position", 0);
                    intent.putExtra("current_sn", msgBean.getSn());
                    intent.putExtra("current_type", ImageViewpagerActivity.TYPE_NET);
                    startActivity(intent);
                }
            }
        });
        // 子项单个长按事件
        msgAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only an owner value of 1 may delete; any other value shows an information
                // dialog, and the press is still reported as handled.
                if (deviceInfo.getOwn() != 1) {
                    showTipDialog(getString(R.string.delete_this_record_not_own), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    });
                    return true;
                }
                // The record is captured when the long click happens, so a list replaced by an
                // event before confirmation still deletes the chosen record.
                final MsgBean msgBean = listMsg.get(position);
                showTipDialogCancelAndPositive(getString(R.string.delete_this_record_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        // The network check runs only after the user confirms, so an offline
                        // device gets a toast and no request is sent.
                        if (!NetworkUtil.isNetworkConnected(getActivity())) {
                            showToast(getString(R.string.http_network_failed));
                            return;
                        }
                        showBigLoadingProgress(getString(R.string.loading));
                        RequestManager3.getInstance().deteleMsg(msgBean.getUrl(), new HttpResponseListener() {
                            @Override
                            public void onResponseSuccess(int status, Object object) {
                                // The loading indicator is closed on both the success and the
                                // error path, so it does not stay up after the request ends.
                                closeLoading();
                                if (status == 200) {
                                    // Removes by msgBean, so a list replaced during the request
                                    // loses only the deleted record.
                                    listMsg.remove(msgBean);
                                    msgAdapter.notifyDataSetChanged();
                                    // Posted sticky so a RefreshAllEvent subscriber that registers
                                    // later still receives the removed record.
                                    EventBus.getDefault().postSticky(new RefreshAllEvent(msgBean, "other"));
                                    //将此通话记录删除
                                    IncomingRecord.getInstance().deleteIncoming(msgBean.getSn(), msgBean.getTimeStr());
                                } else {
                                    // Any status other than 200 is shown as the text HttpCode maps
                                    // it to, and the list stays unchanged.
                                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(status));
                                }
                            }

                            @Override
                            public void onResponseError(Throwable ex) {
                                showToast(getString(R.string.server_has_no_response));
                                closeLoading();
                            }
                        });
                    }
                });
                // Returning true marks the long press as handled on the confirmation path as well.
                return true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with the register call in onCreateView, so a destroyed view receives no more
        // events that would touch its adapter.
        EventBus.getDefault().unregister(this);
    }

    /**
     * As a sticky subscriber it receives the last posted RefreshTamperEvent as soon as
     * onCreateView registers, so a re-created view refills itself from that event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListEvent(RefreshTamperEvent event) {
        // Events of type "all" are skipped, and of the rest only "tamper" with a non-null list
        // replaces the contents; other types are just logged. Example: a tamper event with three
        // beans clears listMsg, adds the three and hands the same list back to the adapter.
        if ("all".equals(event.type)) {
            return;
        }
        if (event.mMsgBeanList != null) {
            LogUtil.i("EVENT:" + event.type + event.mMsgBeanList.size());
            if ("tamper".equals(event.type)) {
                listMsg.clear();
                listMsg.addAll(event.mMsgBeanList);
                msgAdapter.setNewData(listMsg);
            }
        }
    }

}
