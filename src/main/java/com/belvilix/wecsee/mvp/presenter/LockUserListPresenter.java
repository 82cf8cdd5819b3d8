/*
 * Reads the lock's user list one record at a time. getListData resets the shared counter
 * positionInt to 1 and requests the first record. Each reply handler parses the fixed-width hex
 * reply into a LockUserBean, hands it to the view, then requests the next position. The chain
 * stops once the counter passes the total count carried in the reply, or when the screen is gone.
 */
package com.belvilix.wecsee.mvp.presenter;

import com.application.commands.Code;
import com.application.commands.JavaHex;
import com.application.commands.LockHelper;
import com.application.utils.LogUtil;
import com.belvilix.wecsee.bean.LockUserBean;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.contract.LockUserListContract;

import io.reactivex.functions.Consumer;

public class LockUserListPresenter extends BaseMvpPresenter<LockUserListContract.LockUserView> implements LockUserListContract.LockUserViewPresenter {

    /**
     * Index of the next record to request. It is shared by the whole chain of replies, so only one
     * chain should run at a time.
     */
    int positionInt = 1;

    /**
     * 获取门锁用户列表
     */
    @Override
    public void getListData(int session) {
        showLoadingProgress("");
        LockUserListContract.LockUserView mvpView = getMvpView();
        // Resetting here makes a reload start again from the first record instead of where the
        // last chain stopped.
        positionInt = 1 ;
        String positionStr = JavaHex.hexInt(positionInt);
        getItem(session,mvpView,positionStr);
    }

    /**
     * 逐条读取用户，直到读完门锁返回的总数
     */
    private void getItem(final int session, final LockUserListContract.LockUserView mvpView, final String positionStr){
        addSubscription(LockHelper.instance().getLockUserList(positionStr, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // Only the reply for position string "0001" closes the loading dialog, so
                        // later replies in the chain leave the dialog state alone.
                        if (positionStr.equals("0001")){
                            closeLoadDialog();
                        }
                        // If either check fails, the reply is logged and no further request is
                        // made, so the chain ends here.
                        if (Code.praseCommand(result) && Code.judge2(result)) {
                            LockUserBean lockUserBean = new LockUserBean();
                            try {
                                // Fields are taken by character offset: 12-16 running number,
                                // 16-20 total, 20-24 id, 24-40 name, 42-52 begin, 52-62 end, 62-68
                                // day, and the rest week. A reply shorter than 68 characters
                                // throws and lands in the catch, which also ends the chain.
                                String runningNumber = result.substring(12, 16);
                                String totalNumber = result.substring(16, 20);
                                String userId = result.substring(20, 24);
                                // Every "00" pair is removed, so the padded name "41420000"
                                // becomes "4142".
                                String userName = result.substring(24, 40).replace("00", "");
                                String beginTime = result.substring(42, 52);
                                String endTime = result.substring(52, 62);
                                String dayTime = result.substring(62, 68);
                                String weekTime = result.substring(68);

                                lockUserBean.runningNumber = JavaHex.hexStr2Str(runningNumber);
                                lockUserBean.totalNumber = JavaHex.hexStr2Str(totalNumber);
                                lockUserBean.userId = JavaHex.hexStr2Str(userId);
                                lockUserBean.userName = JavaHex.hexStringToString(userName);
                                lockUserBean.setStartTime(beginTime);
                                lockUserBean.setEndTime(endTime);
                                lockUserBean.dayTime = dayTime;
                                lockUserBean.weekTime = weekTime;

                                mvpView.setList(lockUserBean);
                            }catch(Exception e){
                                LogUtil.i("解析失败:"+result);
                                return;
                            }

                            // Example: if totalNumber parses to 3, positions 2 and 3 are
                            // requested. After the third reply the counter is 4, which is greater
                            // than 3, so the chain stops.
                            positionInt++;
                            if (positionInt <= Integer.parseInt(lockUserBean.totalNumber) && getActivity() != null && getMvpView() != null){
                                getItem(session,mvpView,JavaHex.hexInt(positionInt));
                            }
                        }else{
                            LogUtil.i("解析失败:"+result);
                        }
                    }
                }));
    }
}
