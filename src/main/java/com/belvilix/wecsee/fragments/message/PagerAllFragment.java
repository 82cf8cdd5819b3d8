/*
 * Lists one device's messages on the "all" page, fills the list from sticky RefreshEvent posts,
 * and lets the device owner delete items. EventBus registration runs from onStart to onStop, so
 * ListEvent fires only while the fragment is started, and the pending sticky event arrives on
 * registration. A tap opens ImageViewpagerActivity with the item's content path. A long press by
 * the owner asks for confirmation, deletes the item on the server through RequestManager3, then
 * removes it locally, posts a sticky RefreshAllEvent tagged "all" and drops the matching
 * IncomingRecord entry. listMsg is the one list shared by the adapter, the click handlers and
 * ListEvent.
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
import com.belvilix.wecsee.eventbus.RefreshEvent;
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

public class PagerAllFragment extends BaseFragmentDialog {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private MsgNewAdapter msgAdapter;
    private Unbinder unbinder;
    /**
     * The adapter receives this list at construction and again in setNewData; deletions and
     * refresh events edit it in place and then notify the adapter, and click handlers index into
     * it by adapter position.
     */
    private List<MsgBean> listMsg = new ArrayList<>();

    public static final String RESULT = "result";
    /**
     * Bundle key written by newInstance and read in onCreate.
     */
    public static final String device = "device";
    private DeviceInfo deviceInfo;
    private String msgType = "00";
    private String date = "";
    private boolean isFirstCreat;


    public static PagerAllFragment newInstance(DeviceInfo e) {
        Bundle args = new Bundle();
        args.putSerializable(device, e);
        PagerAllFragment fragment = new PagerAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance;
        // deviceInfo must be set here because initView and the long-press check both read it.
        deviceInfo = (DeviceInfo) getArguments().getSerializable(device);
        LogUtil.i("listMsg:" + listMsg.size());
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i("onCreate");
        // Sticky registration hands over the latest RefreshEvent at once; onCreateView runs before
        // onStart, so msgAdapter already exists when ListEvent fires.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    public void initView(View view) {

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        msgAdapter = new MsgNewAdapter(R.layout.item_msg_info_layout, listMsg, deviceInfo.getType());
        msgAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The no-data layout is attached to the RecyclerView's parent and stands in for the list
        // while listMsg is empty.
        msgAdapter.setEmptyView(R.layout.item_list_no_data, (ViewGroup) recyclerView.getParent());
        recyclerView.setAdapter(msgAdapter);
        setListener();
    }

    private void setListener() {
        msgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View convertView, int position) {
                // Guards against a click arriving while the list is empty.
                if (listMsg != null && listMsg.size() > 0) {
                    ArrayList<String> list = new ArrayList<>();
                    MsgBean msgBean = listMsg.get(position);
                    String url = msgBean.getContent();
                    // An empty content value leaves the path list empty, and the viewer is still
                    // opened with it.
                    if (!TextUtils.isEmpty(url)) {
                        list.add(url);
                    }
                    Intent intent = new Intent(getActivity(), ImageViewpagerActivity.class);
                    intent.putExtra("file_path", list);
                    // Index 0, since the path list holds at most one entry.
                    intent.putExtra("img_position", 0);
                    intent.putExtra("current_sn", msgBean.getSn());
                    intent.putExtra("current_type", ImageViewpagerActivity.TYPE_NET);
                    startActivity(intent);
                }
            }
        });

        msgAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only getOwn() == 1 may delete; others get a dialog whose button just dismisses
                // it, and returning true consumes the long press.
                if (deviceInfo.getOwn() != 1) {
                    showTipDialog(getString(R.string.delete_this_record_not_own),new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    });
                    return true;
                }

                final MsgBean pressedMsg = listMsg.get(position);
                showTipDialogCancelAndPositive(getString(R.string.delete_this_record_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        if (!NetworkUtil.isNetworkConnected(getActivity())) {
                            showToast(getString(R.string.http_network_failed));
                            return;
                        }
                        showBigLoadingProgress(getString(R.string.loading));
                        // The item is the one captured when the long press happened.
                        final MsgBean msgBean = pressedMsg;
                        // The server delete is keyed by getUrl(), while the viewer above opens
                        // getContent().
                        RequestManager3.getInstance().deteleMsg(msgBean.getUrl(), new HttpResponseListener() {
                            @Override
                            public void onResponseSuccess(int flag, Object response) {
                                closeLoading();
                                switch (flag) {
                                    case 200:
                                        LogUtil.i("position:" + position + " Id:" + msgBean.getPushTime() + " size:" + listMsg.size());
                                        // Removes by object rather than index; if a RefreshEvent
                                        // replaced the list while the request ran and the object
                                        // is gone, nothing is removed but the adapter is still
                                        // notified.
                                        listMsg.remove(msgBean);
                                        msgAdapter.notifyDataSetChanged();

                                        // Sticky, so subscribers that register later still receive
                                        // this deletion; the "all" tag marks which page posted it.
                                        EventBus.getDefault().postSticky(new RefreshAllEvent(msgBean, "all"));
                                        // Drops the matching local record by serial and time
                                        // string, only after the server reports 200.
                                        IncomingRecord.getInstance().deleteIncoming(msgBean.getSn(), msgBean.getTimeStr());
                                        break;
                                    default:
                                        showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(flag));
                                        break;
                                }

                            }

                            @Override
                            public void onResponseError(Throwable e) {
                                // On failure listMsg is left unchanged.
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
        // Pairs with the register in onStart; EventBus rejects registering the same object twice,
        // so the next onStart depends on this call.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super releases the ButterKnife view bindings made in onCreateView.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Handles only lists typed "all" and replaces the contents in place. The log line tolerates a
     * null list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListEvent(RefreshEvent e) {
        LogUtil.i("RefreshEvent:" + (e.mMsgBeanList == null ? "null" : e.mMsgBeanList.size()));
        if (e.mMsgBeanList != null && "all".equals(e.type)) {
            // Clearing and refilling keeps the same list object, so the adapter and the click
            // handlers keep seeing one shared list.
            listMsg.clear();
            listMsg.addAll(e.mMsgBeanList);
            LogUtil.i("ListEvent:" + listMsg.size());
            msgAdapter.setNewData(listMsg);
        }

    }
}
