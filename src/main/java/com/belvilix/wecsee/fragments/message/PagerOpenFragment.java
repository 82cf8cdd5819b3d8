/*
 * Shows a device's message records in a RecyclerView, filled only by sticky RefreshOpenEvent posts
 * whose type is "open". The DeviceInfo from the arguments sets the adapter's item type and decides
 * whether long-press deletion is allowed. A tap opens the item's content URL in
 * ImageViewpagerActivity. A confirmed long press on a device whose own value is 1 sends a delete
 * request; on code 200 it drops the record locally, posts a sticky RefreshAllEvent tagged "other"
 * and removes the matching IncomingRecord entry. The event handler and both click handlers all
 * read and change the one listMsg, which is the list handed to the adapter.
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
import com.belvilix.wecsee.eventbus.RefreshOpenEvent;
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

public class PagerOpenFragment extends BaseFragmentDialog {

    /**
     * Argument key under which newInstance stores the DeviceInfo and onCreate reads it back.
     */
    public static final String device = "device";
    public static final String RESULT = "result";
    private String msgType = "00";
    private boolean isFirstCreat;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * Backing list handed to the adapter; ListEvent clears and refills it in place rather than
     * replacing it, so the click handlers keep indexing the same object the adapter shows.
     */
    private List<MsgBean> listMsg = new ArrayList<MsgBean>();
    private MsgNewAdapter msgAdapter;
    private Unbinder unbinder;
    private DeviceInfo deviceInfo;
    private String date = "";

    /**
     * Stores the DeviceInfo as a Serializable argument, so it is still available when the
     * framework re-creates the fragment.
     */
    public static PagerOpenFragment newInstance(DeviceInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(device, info);
        PagerOpenFragment homeFragment = new PagerOpenFragment();
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstCreat = true;
        // Registered in onCreateView and unregistered in onDestroyView, so each re-created view
        // registers again once its adapter exists.
        // Throws if created without newInstance, since getArguments() is then null; deviceInfo is
        // later dereferenced without a null check.
        deviceInfo = (DeviceInfo) getArguments().getSerializable(device);
        LogUtil.i("listMsg:" + listMsg.size() + "msgTYPE:" + msgType);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        // Binding must come before initView, which uses the bound recyclerView; the returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        EventBus.getDefault().register(this);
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
                                // The spinner is closed on every response; only code 200 counts as
                                // success, and any other code is mapped to text by HttpCode and
                                // shown in a dialog, leaving the list as it was.
                                if (code == 200) {
                                    // Removes by msgBean, so a list refreshed during the request
                                    // loses only the deleted record.
                                    listMsg.remove(msgBean);
                                    msgAdapter.notifyDataSetChanged();
                                    // Posted sticky, so subscribers that register later still
                                    // receive the deleted bean tagged "other"; a later sticky post
                                    // of the same event type takes its place.
                                    EventBus.getDefault().postSticky(new RefreshAllEvent(msgBean, "other"));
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
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with the register call in onCreateView, so each new view registers once; EventBus
        // throws if an object registers twice.
        EventBus.getDefault().unregister(this);
    }


    //获取最新列表
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListEvent(RefreshOpenEvent event) {
        // Events tagged "all" are skipped; of the rest, only "open" with a non-null list replaces
        // the contents. Being sticky, the latest RefreshOpenEvent is delivered again at each
        // registration.
        if ("all".equals(event.type))
            return;
        if (event.mMsgBeanList != null) {
            LogUtil.i("EVENT:" + event.type + event.mMsgBeanList.size());
            if ("open".equals(event.type)) {
                // Clear and addAll keep the same list object, so the click handlers index the
                // newly shown items.
                listMsg.clear();
                listMsg.addAll(event.mMsgBeanList);
                msgAdapter.setNewData(listMsg);
            }
        }
    }

}
