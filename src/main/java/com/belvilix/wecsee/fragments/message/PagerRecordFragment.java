/*
 * Shows a device's message records in a RecyclerView, filled by sticky RefreshRecordEvent posts
 * whose type is "record", with the same tap-to-view and owner-only long-press delete flow as the
 * open-message page. Here the EventBus subscription lasts from onStart to onStop, so the latest
 * sticky event is delivered again each time the fragment starts and nothing arrives while it is
 * stopped. A confirmed delete posts a sticky RefreshAllEvent tagged "record" and removes the
 * matching IncomingRecord entry. getListDate is a second data path that fetches one message's
 * objects over the network, sorts them newest first and swaps them into the adapter.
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

import com.alibaba.fastjson.JSON;
import com.application.utils.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvilix.R;
import com.belvilix.wecsee.activities.album.ImageViewpagerActivity;
import com.belvilix.wecsee.adapter.MsgNewAdapter;
import com.belvilix.wecsee.base.Fragment.BaseFragmentDialog;
import com.belvilix.wecsee.eventbus.RefreshAllEvent;
import com.belvilix.wecsee.eventbus.RefreshRecordEvent;
import com.belvilix.wecsee.model.IncomingRecord;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.bean.equipment.MsgBean;
import com.ralrilor.netlib.bean.equipment.MsgObject;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PagerRecordFragment extends BaseFragmentDialog {

    /**
     * Argument key shared by newInstance and onCreate for the DeviceInfo.
     */
    public static final String device = "device";
    public static final String RESULT = "result";
    private String msgType = "50";
    private boolean isFirstCreat;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * Backing list for the adapter; ListEvent refills it in place, while getListDate points the
     * field at a freshly parsed list.
     */
    private List<MsgBean> listMsg = new ArrayList<MsgBean>();
    private MsgNewAdapter msgAdapter;
    private Unbinder unbinder;
    private DeviceInfo deviceInfo;
    private String date = "";

    // Newest messages first
    Comparator<MsgBean> comparator = new Comparator<MsgBean>() {
        @Override
        public int compare(MsgBean a, MsgBean b) {
            // Explicit branches rather than subtraction. Example: times 9 and 5 give compare(9, 5)
            // = -1, so 9 sorts first; equal times give 0 and, since Collections.sort is stable,
            // keep the order in which they arrived.
            if (a.getTime() > b.getTime()) {
                return -1;
            } else if (a.getTime() == b.getTime()) {
                return 0;
            } else {
                return 1;
            }
        }
    };

    /**
     * Stores the DeviceInfo as a Serializable argument, so it is still available when the
     * framework re-creates the fragment.
     */
    public static PagerRecordFragment newInstance(DeviceInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(device, info);
        PagerRecordFragment homeFragment = new PagerRecordFragment();
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstCreat = true;
        // initView and the long-press handler later read this DeviceInfo's type and own fields.
        deviceInfo = (DeviceInfo) getArguments().getSerializable(device);
        LogUtil.i("listMsg:" + listMsg.size());

    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i("onCreate");
        // onStart runs after onCreateView, so msgAdapter already exists when registration delivers
        // the pending sticky RefreshRecordEvent.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        // Binding must come before initView, which uses the bound recyclerView.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    /**
     * Sets up a vertical list, an adapter over listMsg keyed by the device type, the empty-state
     * layout and the click handlers; needs recyclerView bound and deviceInfo set.
     */
    public void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        msgAdapter = new MsgNewAdapter(R.layout.item_msg_info_layout, listMsg, deviceInfo.getType());
        msgAdapter.openLoadAnimation(1);
        // The empty-state layout is inflated against the RecyclerView's parent and shown by the
        // adapter while listMsg has no items.
        msgAdapter.setEmptyView(R.layout.item_list_no_data, (ViewGroup) recyclerView.getParent());
        recyclerView.setAdapter(msgAdapter);
        setListener();
    }

    private void setListener() {
        msgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stops a tap that arrives after the list was emptied; with a non-empty list the
                // position is used as given.
                if (listMsg == null || listMsg.size() <= 0) {
                    return;
                }
                List<String> urlList = new ArrayList<>();
                MsgBean bean = listMsg.get(position);
                String url = bean.getContent();
                // An empty content field leaves urlList empty, and the viewer is still started
                // with no paths.
                if (!TextUtils.isEmpty(url)) {
                    urlList.add(url);
                }

                Intent intent = new Intent(getActivity(), ImageViewpagerActivity.class);
                intent.putExtra("file_path", (ArrayList<String>) urlList);
                // Index 0 because urlList holds at most one path.
                intent.putExtra("img_position", 0);
                intent.putExtra("current_sn", bean.getSn());
                intent.putExtra("current_type", ImageViewpagerActivity.TYPE_NET);
                startActivity(intent);

            }
        });
        msgAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only an own value of exactly 1 allows deletion; any other value gets an
                // informational dialog whose button just closes it.
                if (deviceInfo.getOwn() != 1) {
                    showTipDialog(getString(R.string.delete_this_record_not_own), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog();
                        }
                    });
                    // Returning true marks the long press as handled in both branches.
                    return true;
                }
                // The record is captured when the long click happens, so a list replaced by an
                // event before confirmation still deletes the chosen record.
                final MsgBean msgBean = listMsg.get(position);
                showTipDialogCancelAndPositive(getString(R.string.delete_this_record_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDialog();
                        // Connectivity is checked after the confirm dialog closes, so no spinner
                        // appears when offline.
                        if (!NetworkUtil.isNetworkConnected(getActivity())) {
                            showToast(getString(R.string.http_network_failed));
                            return;
                        }
                        showBigLoadingProgress(getString(R.string.loading));
                        // The record's URL, not its sn, identifies it to the delete request.
                        RequestManager3.getInstance().deteleMsg(msgBean.getUrl(), new HttpResponseListener() {
                            @Override
                            public void onResponseSuccess(int code, Object paramT) {
                                closeLoading();
                                // Only code 200 counts as success; any other code is mapped to
                                // text by HttpCode and shown in a dialog, leaving the list as it
                                // was.
                                if (code == 200) {
                                    // Removes by msgBean, so a list replaced during the request
                                    // loses only the deleted record.
                                    listMsg.remove(msgBean);
                                    msgAdapter.notifyDataSetChanged();
                                    // Posted sticky, so subscribers that register later still
                                    // receive the deleted bean tagged "record".
                                    EventBus.getDefault().postSticky(new RefreshAllEvent(msgBean, "record"));
                                    // The local incoming record is removed too, keyed by the
                                    // bean's sn and time string.
                                    IncomingRecord.getInstance().deleteIncoming(msgBean.getSn(), msgBean.getTimeStr());
                                } else
                                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(code));
                            }

                            @Override
                            public void onResponseError(Throwable exception) {
                                // A transport failure only toasts and closes the spinner; listMsg
                                // is untouched.
                                showToast(getString(R.string.server_has_no_response));
                                closeLoading();
                            }
                        });
                    }
                });
                return true;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i("onDestroyView");
        // Mirrors the register call in onStart, so each start registers exactly once; EventBus
        // throws if an object registers twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Only the view binding is released; listMsg keeps its contents, so a re-created view
        // builds a new adapter over the current list.
        unbinder.unbind();
        super.onDestroyView();
    }

    //获取最新列表
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListEvent(RefreshRecordEvent event) {
        // The size is logged for any type; only "record" events with a non-null list replace the
        // contents, in place.
        if (event.mMsgBeanList != null)
            LogUtil.i("RefreshRecordEvent:" + event.mMsgBeanList.size());
        if (event.mMsgBeanList != null && "record".equals(event.type)) {
            listMsg.clear();
            listMsg.addAll(event.mMsgBeanList);
            msgAdapter.setNewData(listMsg);
        }
    }

    /**
     * Fetches the objects for one message sn of a device and shows them newest first. Nothing is
     * sent while offline. On code 200 a null body or null data returns with the list unchanged; a
     * non-empty result is sorted and replaces listMsg, and an empty one clears it. Other codes
     * except 10345134 show a dialog, that one is ignored, and transport errors are only logged.
     */
    private void getListDate(String device_sn, String sn, String type) {
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.http_network_failed));
            return;
        }
        List<String> msg_sn = new ArrayList<>();
        msg_sn.add(sn);
        // MsgObject takes a list of message sns, so the single sn is wrapped in one.
        MsgObject msgObject = new MsgObject(device_sn, msg_sn, type);
        showBigLoadingProgress(getString(R.string.loading));
        RequestManager3.getInstance().getObjects(msgObject, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int code, Object paramT) {
                closeLoading();
                if (code == 200) {
                    BaseObtainObjBean objBean = (BaseObtainObjBean) paramT;

                    if (objBean == null || objBean.getData() == null) {
                        return;
                    }
                    // Round-trips getData through JSON to turn the untyped payload into MsgBean
                    // objects.
                    String json = JSON.toJSONString(objBean.getData());
                    List<MsgBean> beanList = JSON.parseArray(json, MsgBean.class);
                    if (beanList != null && beanList.size() > 0) {
                        // Sorted with comparator so the newest time comes first.
                        Collections.sort(beanList, comparator);
                        // The field now points at the parsed list, so a later ListEvent clears and
                        // refills that object.
                        listMsg = beanList;
                        msgAdapter.replaceData(listMsg);
                    } else {
                        // An empty or unparsable result clears the current list, and the adapter
                        // falls back to the empty view.
                        listMsg.clear();
                        msgAdapter.notifyDataSetChanged();
                    }
                } else if (10345134 != code) {
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(code));
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                // An error only closes the spinner and logs the message; unlike the delete flow,
                // no toast is shown.
                closeLoading();
                LogUtil.i("云消息 失败：" + exception.getMessage());

            }
        });
    }
}
