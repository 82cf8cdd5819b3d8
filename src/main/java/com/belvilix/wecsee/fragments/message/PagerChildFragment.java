/*
 * Lists one device's messages on a pager page and lets the device owner delete items, working like
 * PagerAllFragment with a few differences. EventBus registration spans onCreate to onDestroyView
 * instead of the started state. Deletion reads the item by position when the user confirms,
 * removes it by that index, and posts a sticky RefreshAllEvent tagged "other". The RefreshEvent
 * handler logs events not typed "all" and leaves listMsg untouched. Taps open
 * ImageViewpagerActivity with the item's content path, and a successful delete also drops the
 * matching IncomingRecord entry.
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

public class PagerChildFragment extends BaseFragmentDialog {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private MsgNewAdapter msgAdapter;
    private Unbinder unbinder;
    /**
     * Passed to the adapter at construction; deletions edit this list in place and then notify the
     * adapter, and click handlers index into it by adapter position.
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


    public static PagerChildFragment newInstance(DeviceInfo e) {
        Bundle args = new Bundle();
        args.putSerializable(device, e);
        PagerChildFragment fragment = new PagerChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstCreat = true;
        // Registered before any view exists, which works because ListEvent touches no view; sticky
        // delivery on the main thread can run ListEvent during this call.
        EventBus.getDefault().register(this);
        // getArguments() is non-null only for a fragment built through newInstance; initView and
        // the long-press check both read deviceInfo.
        deviceInfo = (DeviceInfo) getArguments().getSerializable(device);
        LogUtil.i("listMsg:" + listMsg.size() + "msgTYPE:" + msgType);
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
                // Only getOwn() == 1 may delete; others get a dismiss-only dialog, and returning
                // true consumes the long press.
                if (deviceInfo.getOwn() != 1) {
                    showTipDialog(getString(R.string.delete_this_record_not_own), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    });
                    return true;
                }

                showTipDialogCancelAndPositive(getString(R.string.delete_this_record_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        if (!NetworkUtil.isNetworkConnected(getActivity())) {
                            showToast(getString(R.string.http_network_failed));
                            return;
                        }
                        showBigLoadingProgress(getString(R.string.loading));
                        // Read when the user confirms rather than at the long press, so position
                        // indexes the list as it stands at that moment.
                        final MsgBean msgBean = listMsg.get(position);
                        // The server delete is keyed by getUrl(), while the viewer above opens
                        // getContent().
                        RequestManager3.getInstance().deteleMsg(msgBean.getUrl(), new HttpResponseListener() {
                            @Override
                            public void onResponseSuccess(int flag, Object response) {
                                closeLoading();
                                switch (flag) {
                                    case 200:
                                        // Removes by index, using the same position that picked
                                        // msgBean above.
                                        listMsg.remove(position);
                                        msgAdapter.notifyDataSetChanged();

                                        // Sticky RefreshAllEvent carrying the deleted item, tagged
                                        // "other" where PagerAllFragment uses "all".
                                        EventBus.getDefault().postSticky(new RefreshAllEvent(msgBean, "other"));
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
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with the register in onCreate, so the subscription lasts from creation until the
        // view is torn down.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListEvent(RefreshEvent e) {
        // Only events not typed "all" that carry a non-null list reach the log; this handler
        // changes neither listMsg nor the adapter.
        if (!"all".equals(e.type) && e.mMsgBeanList != null) {
            LogUtil.i("EVENT:" + e.type + e.mMsgBeanList.size());
        }

    }
}
