/*
 * Presents a device's cloud message records to a MsgInfoView. getImageList fetches the records for
 * a serial number and hands them to the view sorted newest first. deteleItem and deteleAll ask for
 * confirmation, then delete one record or every record of a device. Each network call shows a
 * loading progress first and closes it in its callbacks, and results go back through view methods
 * such as setList, setListFailed and deteleSuccessful. The comparator field is the only state the
 * methods share.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.activities.equipment.MsgInfoActivity;
import com.belvilix.wecsee.model.IncomingRecord;
import com.belvilix.wecsee.mvp.View.MsgInfoView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.utils.NetworkUtil;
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

public class MsgInfoPresenter extends BaseMvpPresenter<MsgInfoView> {
    /**
     * The activity argument is not stored; the view and activity are reached later through the
     * base presenter's getMvpView and getActivity.
     */
    public MsgInfoPresenter(MsgInfoActivity context) {

    }

    /**
     * Requests the records for device sn, with url as the single entry of the URL list; without a
     * network connection only a toast is shown and no request is sent.
     */
    public void getImageList(String url, String sn) {
        // The view is captured once, so both callbacks report to the same view reference.
        final MsgInfoView mvpView = getMvpView();
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.http_network_failed));
            return;
        }
        showLoadingProgress(getString(R.string.loading));
        ArrayList<String> msgUrl = new ArrayList<>();
        msgUrl.add(url);
        MsgObject getMsgUrl = new MsgObject(sn, msgUrl, "00");
        RequestManager3.getInstance().getObjects(getMsgUrl, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int statusCode, Object object) {
                closeLoadDialog();
                // Only a 200 status updates the list. Any other status shows a tip dialog with the
                // text HttpCode gives for that status, except 10345134, which shows nothing.
                // setListFailed is not called in either case.
                if (statusCode == 200) {
                    BaseObtainObjBean baseObtain = ((BaseObtainObjBean) object);
                    if (baseObtain != null && baseObtain.getData() != null) {
                        // The data object is serialized back to JSON and parsed again as a MsgBean
                        // list, so any shape fastjson can map onto MsgBean is accepted.
                        List<MsgBean> data = JSON.parseArray(JSON.toJSONString(baseObtain.getData()), MsgBean.class);
                        if (data != null && data.size() > 0)
                            Collections.sort(data, comparator); //对记录的时间进行排序，最新的记录排在最前
                        // An empty list is still passed to the view; when getData is null the view
                        // is not touched at all.
                        mvpView.setList(data);
                    }
                } else if (10345134 != statusCode)
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(statusCode));
            }

            @Override
            public void onResponseError(Throwable e) {
                // Only transport errors reach setListFailed.
                mvpView.setListFailed();
                closeLoadDialog();
                LogUtil.i("云消息 失败：" + e.getMessage());
            }
        });
    }


    /**
     * Orders records by descending getTime. For times 9 and 5, compare(9, 5) returns -1, so the
     * record at 9 comes first. Equal times return 0 and keep their order, because Collections.sort
     * is stable.
     */
    Comparator<MsgBean> comparator = new Comparator<MsgBean>() {
        @Override
        public int compare(MsgBean bean1, MsgBean bean2) {
            if (bean1.getTime() > bean2.getTime())
                return -1;
            else if (bean1.getTime() == bean2.getTime())
                return 0;
            return 1;
        }
    };

    /**
     * 删除一条消息记录
     *
     * @param msgBean
     * @param position
     */
    public void deteleItem(final MsgBean msgBean, int position) {
        // The delete request only starts after the user presses the positive button of the
        // confirmation dialog.
        showTipDialogCancelAndPositive(getString(R.string.delete_this_record_tip), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingProgress(getString(R.string.loading));
                final MsgInfoView mvpView = getMvpView();
                RequestManager3.getInstance().deteleMsg(msgBean.getUrl(), new HttpResponseListener() {
                    @Override
                    public void onResponseSuccess(int statusCode, Object object) {
                        closeLoadDialog();
                        if (statusCode == 200) {
                            // The position passed in is echoed back so the view can drop that row.
                            // The local IncomingRecord data is then pruned by serial number and
                            // time string so it matches the server.
                            mvpView.deteleSuccessful(position);
                            //更新IncomingRecord数据
                            IncomingRecord.getInstance().deleteIncoming(msgBean.getSn(), msgBean.getTimeStr());
                        } else
                            showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(statusCode));
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        showToast(e.getMessage());
                        closeLoadDialog();
                    }
                });
                // The confirmation dialog is dismissed right after the request is sent, before any
                // response arrives.
                dismissDialog();
            }
        });
    }

    /**
     * Deletes every message of device sn; the MsgObject carries a one-element list holding sn.
     */
    public void deteleAll(final String sn) {
        showTipDialogCancelAndPositive(getString(R.string.delete_all_tip), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                showLoadingProgress(getString(R.string.loading));
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(sn);

                MsgObject getMsgUrl = new MsgObject(arrayList);
                RequestManager3.getInstance().deteleMsgAll(getMsgUrl, new HttpResponseListener() {
                    @Override
                    public void onResponseSuccess(int statusCode, Object object) {
                        closeLoadDialog();
                        if (statusCode == 200) {
                            // deteleSuccessful is reused with position 0 to report that the whole
                            // deletion succeeded.
                            getMvpView().deteleSuccessful(0);
                            showToast(getString(R.string.delete_all) + getString(R.string.success));
                        } else {
                            showToast(getString(R.string.delete) + getString(R.string.fail));
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        LogUtil.i(e.getMessage());
                        // On a transport error the view is left as it was and a failure is shown,
                        // the same as a non-200 answer.
                        showToast(getString(R.string.delete) + getString(R.string.fail));
                        closeLoadDialog();
                    }
                });
            }
        });
    }
}
