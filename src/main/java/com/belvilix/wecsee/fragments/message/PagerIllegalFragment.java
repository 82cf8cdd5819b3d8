/*
 * Shows one device's violation messages in a list and lets the user open or delete them. The
 * device arrives as a serializable argument in onCreate, and initView builds an adapter over
 * listMsg. The sticky RefreshIllegalEvent subscriber refills listMsg whenever an "illegal" event
 * is posted, and on registration it also receives the last such event posted earlier. A tap opens
 * the record's content in an image pager. A long press by the owner deletes the record on the
 * server, removes it from the list and posts a sticky RefreshAllEvent so other subscribers can
 * drop it too.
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
import com.belvilix.wecsee.eventbus.RefreshIllegalEvent;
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

public class PagerIllegalFragment extends BaseFragmentDialog  {
    public static final String RESULT = "result";
    /**
     * Argument key written by newInstance and read back in onCreate; both must use the same key
     * for the device to arrive.
     */
    public static final String device = "device";
    private boolean isFirstCreat;


    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter and indexed by adapter position in both click handlers.
     * ListEvent refills it in place and successful deletes shrink it, so it always holds what the
     * user sees.
     */
    private List<MsgBean> listMsg = new ArrayList<>();
    private MsgNewAdapter msgAdapter;
    private Unbinder unbinder;
    private String msgType = "00";
    private String date = "";
    private DeviceInfo deviceInfo;

    public PagerIllegalFragment() {
    }

    /**
     * The device goes into the argument Bundle rather than a field, so the system can restore it
     * when it re-creates the fragment.
     */
    public static PagerIllegalFragment newInstance(DeviceInfo deviceInfo) {
        Bundle args = new Bundle();
        args.putSerializable(device, deviceInfo);
        PagerIllegalFragment fragment = new PagerIllegalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstCreat = true;
        // Registered in onCreateView and unregistered in onDestroyView, so each re-created view
        // registers again once its adapter exists.
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance or given a "device" argument. Otherwise this line throws.
        deviceInfo = (DeviceInfo) getArguments().getSerializable(device);
        LogUtil.i("listMsg:" + listMsg.size()+"msgTYPE:"+msgType);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        unbinder = ButterKnife.bind(this, view);

        initView(view);
        // With sticky delivery, ListEvent can run during this call and uses msgAdapter, so
        // registration has to come after initView.
        EventBus.getDefault().register(this);
        return view;
    }

    public void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // deviceInfo.getType() is read here, so a Bundle without a device fails when the view is
        // built as well as in onCreate.
        msgAdapter = new MsgNewAdapter(R.layout.item_msg_info_layout, listMsg, deviceInfo.getType());
        msgAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The no-data layout sits in the RecyclerView's parent and is shown whenever listMsg is
        // empty, including before the first event arrives.
        msgAdapter.setEmptyView(R.layout.item_list_no_data, (ViewGroup) recyclerView.getParent());
        recyclerView.setAdapter(msgAdapter);
        setListener();
    }

    private void setListener() {
        msgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                              @Override
                                              public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                  // Clicks are ignored while the list is empty.
                                                  // Otherwise the tapped record's position indexes
                                                  // listMsg directly.
                                                  if (listMsg != null && listMsg.size() > 0) {
                                                      ArrayList<String> unread_list = new ArrayList<>();
                                                      MsgBean msgBean = listMsg.get(position);
                                                      String value = msgBean.getContent();
                                                      // An empty content string leaves the path list
                                                      // empty, but the pager activity is still started
                                                      // with position 0.
                                                      if (!TextUtils.isEmpty(value)) {
                                                          unread_list.add(value);
                                                      }
                                                      Intent intent = new Intent(getActivity(), ImageViewpagerActivity.class);
                                                      intent.putExtra("file_path", unread_list);
                                                      intent.putExtra("img_position", 0);
                                                      intent.putExtra("current_sn", msgBean.getSn());
                                                      intent.putExtra("current_type", ImageViewpagerActivity.TYPE_NET);
                                                      startActivity(intent);
                                                  }
                                              }
                                          }
        );

        msgAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a device whose own flag is 1 may delete records; anyone else sees a notice
                // whose button just closes it. Returning true marks the long press as handled.
                if (deviceInfo.getOwn() != 1) {
                    showTipDialog(getString(R.string.delete_this_record_not_own),new View.OnClickListener() {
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
                        // The network is checked only after the user confirms, so an offline
                        // attempt still closes the dialog and shows a toast instead of sending a
                        // request.
                        if (!NetworkUtil.isNetworkConnected(getActivity())) {
                            showToast(getString(R.string.http_network_failed));
                            return;
                        }

                        showBigLoadingProgress(getString(R.string.loading));
                        // The record's URL is what identifies it to the server for deletion.
                        RequestManager3.getInstance().deteleMsg(msgBean.getUrl(), new HttpResponseListener() {
                            @Override
                            public void onResponseSuccess(int code, Object obj) {
                                closeLoading();
                                if (code == 200) {
                                    // Removal is by object rather than by position, so it still
                                    // works if the list shifted while the request was in flight.
                                    listMsg.remove(msgBean);
                                    msgAdapter.notifyDataSetChanged();
                                    // Sticky posting lets a subscriber that registers later still
                                    // receive the deletion. The "other" tag marks where the
                                    // deletion came from.
                                    EventBus.getDefault().postSticky(new RefreshAllEvent(msgBean,"other"));

                                    IncomingRecord incomingRecord = IncomingRecord.getInstance();
                                    // The local incoming record is keyed by serial number and time
                                    // string, so both must match what was stored.
                                    incomingRecord.deleteIncoming(msgBean.getSn(), msgBean.getTimeStr());
                                } else {
                                    // Any code other than 200 is turned into readable text by
                                    // HttpCode and shown in a dialog. The list is left unchanged.
                                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(code));
                                }
                            }

                            @Override
                            public void onResponseError(Throwable error) {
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
        // Unbinding and unregistering here pairs with the bind and register in onCreateView, so a
        // re-created view binds and registers again.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 查看违规相关的信息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListEvent(RefreshIllegalEvent event) {
        // Events typed "all" are ignored and only "illegal" refills the list. A null list is
        // skipped, so a bad event cannot clear what is already shown.
        if(!"all".equals(event.type)) {
            if (event.mMsgBeanList != null) {
                LogUtil.i("EVENT:" + event.type + event.mMsgBeanList.size());
                if("illegal".equals(event.type)) {
                    listMsg.clear();
                    listMsg.addAll(event.mMsgBeanList);
                    msgAdapter.setNewData(listMsg);
                }
            }
        }
    }
}
