/*
 * Shows one device's infrared (heat-sensing) messages, reusing the same list, click and delete
 * flow as the violation pager. The fragment registers with EventBus in onStart and unregisters in
 * onStop, so sticky RefreshInfraredEvent posts update listMsg only while it is started; the view
 * and adapter already exist by then. A successful delete posts a sticky RefreshAllEvent tagged
 * "infrared" and removes the local incoming record. A private fetch path can also load messages
 * from the server, sort them newest first and replace the adapter's data.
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
import com.belvilix.wecsee.eventbus.RefreshInfraredEvent;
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

/**
 * Argument handling, view binding and adapter setup follow the same order as the violation pager.
 * Only the EventBus lifecycle and the tags differ.
 */
public class PagerInfraredFragment extends BaseFragmentDialog {
    public static final String RESULT = "result";
    public static final String device = "device";
    private boolean isFirstCreat;


    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private List<MsgBean> listMsg = new ArrayList<>();
    private MsgNewAdapter msgAdapter;
    private Unbinder unbinder;
    private String msgType = "57";
    private String date = "";
    private DeviceInfo deviceInfo;

    public PagerInfraredFragment() {
    }

    // newInstance constructor for creating fragment with arguments
    public static PagerInfraredFragment newInstance(DeviceInfo deviceInfo) {
        Bundle args = new Bundle();
        args.putSerializable(device, deviceInfo);
        PagerInfraredFragment fragment = new PagerInfraredFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstCreat = true;

        // getArguments() is read without a null check, so the fragment must be created through
        // newInstance or be given a "device" argument.
        deviceInfo = (DeviceInfo) getArguments().getSerializable(device);
        LogUtil.i("listMsg:" + listMsg.size());
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i("onCreate");
        // onStart always follows onCreateView, so msgAdapter exists before a sticky event can
        // reach ListEvent.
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
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter takes listMsg and the device type, so deviceInfo must already be set by
        // onCreate.
        msgAdapter = new MsgNewAdapter(R.layout.item_msg_info_layout, listMsg, deviceInfo.getType());
        msgAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        msgAdapter.setEmptyView(R.layout.item_list_no_data, (ViewGroup) recyclerView.getParent());
        recyclerView.setAdapter(msgAdapter);
        setListener();
    }

    private void setListener() {
        msgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                              @Override
                                              public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                  // Nothing happens while the list is empty. Otherwise
                                                  // the item at the click position supplies the single
                                                  // content path and serial number for the pager.
                                                  if (listMsg != null && listMsg.size() > 0) {
                                                      ArrayList<String> unread_list = new ArrayList<>();
                                                      MsgBean msgBean = listMsg.get(position);
                                                      String value = msgBean.getContent();
                                                      // A record with empty content still opens the pager,
                                                      // just with an empty path list.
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
                // Non-owners (own != 1) get a notice that only closes itself, and no request is
                // made. Returning true tells the adapter the long press was handled.
                if (deviceInfo.getOwn() != 1) {
                    showTipDialog(getString(R.string.delete_this_record_not_own), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    });
                    return true;
                }

                // Reading the record here means a later position change cannot point the delete at
                // a different row.
                final MsgBean msgBean = listMsg.get(position);
                showTipDialogCancelAndPositive(getString(R.string.delete_this_record_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        // Offline confirmations end with a toast, and the loading indicator is
                        // never shown.
                        if (!NetworkUtil.isNetworkConnected(getActivity())) {
                            showToast(getString(R.string.http_network_failed));
                            return;
                        }

                        showBigLoadingProgress(getString(R.string.loading));
                        // The item was taken at the long press, so a list replaced in between
                        // does not change which record is deleted.
                        RequestManager3.getInstance().deteleMsg(msgBean.getUrl(), new HttpResponseListener() {
                            @Override
                            public void onResponseSuccess(int code, Object obj) {
                                closeLoading();
                                if (code == 200) {
                                    // Removal by object keeps the list right even if ListEvent
                                    // reordered or refilled it while the request was pending.
                                    listMsg.remove(msgBean);
                                    msgAdapter.notifyDataSetChanged();
                                    // The "infrared" tag tells RefreshAllEvent subscribers which
                                    // pager the deletion came from. Posting it sticky keeps it for
                                    // subscribers that register later.
                                    EventBus.getDefault().postSticky(new RefreshAllEvent(msgBean, "infrared"));

                                    IncomingRecord incomingRecord = IncomingRecord.getInstance();
                                    // The local incoming record is removed using the same serial
                                    // number and time string as the deleted bean.
                                    incomingRecord.deleteIncoming(msgBean.getSn(), msgBean.getTimeStr());
                                } else {
                                    // Failure codes are mapped to text by HttpCode, and the list
                                    // stays as it was.
                                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(code));
                                }
                            }

                            @Override
                            public void onResponseError(Throwable error) {
                                // On a transport error the loading indicator is closed and a toast
                                // is shown. The record stays listed.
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
        // Unregistering in onStop pairs with onStart; sticky events posted while the fragment is
        // stopped are delivered when it starts again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // The view is unbound before the superclass tears it down, which is the reverse of the
        // order used in the violation pager.
        unbinder.unbind();
        super.onDestroyView();
    }


    /**
     * 查看热感相关的信息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListEvent(RefreshInfraredEvent event) {
        LogUtil.i("RefreshInfraredEvent:" + (event.mMsgBeanList == null ? 0 : event.mMsgBeanList.size()));
        // A null list is skipped, and only events typed "infrared" replace the contents. Any other
        // type is logged and then ignored.
        if (event.mMsgBeanList != null) {
            if("infrared".equals(event.type)){
                listMsg.clear();
                listMsg.addAll(event.mMsgBeanList);
                msgAdapter.setNewData(listMsg);

            }
        }
    }

    /**
     * Requests the messages for one event source. The source is wrapped in a one-element list,
     * because the MsgObject request carries a list of sources plus the token and type.
     */
    private void getListDate(String token, String eventFrom, String type) {
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.http_network_failed));
            return;
        }

        ArrayList<String> s = new ArrayList<>();
        s.add(eventFrom);
        MsgObject md = new MsgObject(token, s, type);
        showBigLoadingProgress(getString(R.string.loading));
        RequestManager3.getInstance().getObjects(md, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int code, Object obj) {
                closeLoading();
                if (code == 200) {
                    //解析数据
                    BaseObtainObjBean msg = (BaseObtainObjBean) obj;
                    // A 200 reply with no body or no data returns early and leaves the current
                    // list untouched.
                    if (msg == null || msg.getData() == null) {
                        return;
                    }
                    // The untyped data is written back to JSON and parsed as a MsgBean array,
                    // which turns generic maps into typed beans.
                    String jsondata = JSON.toJSONString(msg.getData());
                    List<MsgBean> list = JSON.parseArray(jsondata, MsgBean.class);
                    // A non-empty result is sorted newest first and becomes the new list. An empty
                    // one clears the current list so the no-data view appears.
                    if (list != null && list.size() > 0) {
                        //排序
                        Collections.sort(list, comparator);
                        // listMsg is reassigned to the new list object, and replaceData passes
                        // that list to the adapter, so later removals act on the fetched records.
                        listMsg = list;
                        msgAdapter.replaceData(listMsg);
                    } else {
                        listMsg.clear();
                        msgAdapter.notifyDataSetChanged();
                    }
                } else {
                    //10345134 代表沒有消息記錄
                    if (code != 10345134)
                        showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(code));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // Transport errors are only logged here; unlike the delete flow, no toast is
                // shown.
                closeLoading();
                LogUtil.i("云消息 失败：" + error.getMessage());
            }
        });
    }

    /**
     * Sorts by time in descending order. For times 5 and 3, compare returns -1, so the record with
     * time 5 comes first; equal times return 0 and keep their order, because Collections.sort is
     * stable.
     */
    Comparator<MsgBean> comparator = new Comparator<MsgBean>() {
        public int compare(MsgBean bean1, MsgBean bean2) {
            if (bean1.getTime() > bean2.getTime()) {
                return -1;
            } else if (bean1.getTime() == bean2.getTime()) {
                return 0;
            } else {
                return 1;
            }
        }
    };
}
