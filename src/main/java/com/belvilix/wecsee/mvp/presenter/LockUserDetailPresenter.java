/*
 * Deletes, updates and renames lock users. Each action shows loading, fetches a random value from
 * the lock for the given id, and sends the actual command with that value only when it is
 * non-empty. The view is captured at the start, and the loading dialog is closed when a result
 * arrives. Replies accepted by Code.praseCommand and Code.judge count as success.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.text.TextUtils;

import com.application.commands.Code;
import com.application.commands.LockHelper;
import com.application.utils.LogUtil;
import com.belvilix.wecsee.bean.LockUserBean;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.contract.LockUserDetailContract;

import io.reactivex.functions.Consumer;

public class LockUserDetailPresenter extends BaseMvpPresenter<LockUserDetailContract.LockUserDetailView> implements LockUserDetailContract.LockUserDetailBasePresenter{
    /**
     * Deletes the user named in lockUserBean.userName, sending the random value fetched for id
     * along with the delete command. The loading dialog closes on the reply before the result is
     * reported.
     */
    @Override
    public void toDeteleUser(final LockUserBean lockUserBean ,final int session,String id) {
        showLoadingProgress("");
        final LockUserDetailContract.LockUserDetailView mvpView = getMvpView();
        addSubscription(LockHelper.instance().getRandomDigit(session,id).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if(!TextUtils.isEmpty(s)){
                addSubscription(LockHelper.instance().deteleUserInfornation(session,s,lockUserBean.userName).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        LogUtil.i("删除该用户:"+s);
                        closeLoadDialog();
                        if(Code.praseCommand(s) && Code.judge(s)){
                            mvpView.deteleSuccessful();
                        }else{
                            mvpView.deteleFaile();
                        }

                    }
                }));
                }else{
                    // When the random value is empty, the loading dialog opened above is
                    // closed.
                    closeLoadDialog();
                    mvpView.deteleFaile();
                }
            }
        }));
    }

    /**
     * Updates a user's validity window and weekdays. The random value for id is fetched first and
     * passed with the other fields to updateUserLock.
     */
    @Override
    public void toUpedateUser(final String name , final String id , final String starData , final String endData, final String weekdays, final int session) {
        showLoadingProgress("");
        final LockUserDetailContract.LockUserDetailView mvpView = getMvpView();
        addSubscription(LockHelper.instance().getRandomDigit(session,id).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if(!TextUtils.isEmpty(s)){
                    LogUtil.i("randomStr:"+s);
                    addSubscription(LockHelper.instance().updateUserLock(name,s,starData,endData,weekdays,session).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            LogUtil.i("更新用户信息:"+s);
                            closeLoadDialog();
                            if(Code.praseCommand(s)&& Code.judge(s) ){
                                mvpView.updateUserSuccessful();
                            }else{
                                mvpView.updateUserFaile();
                            }
                        }
                    }));
                }else{
                    // An empty random value ends the flow: loading closes and the view gets the
                    // failure callback, with no update sent.
                    LogUtil.i("随机数失败");
                    closeLoadDialog();
                    mvpView.updateUserFaile();
                }
            }
        }));
    }

    /**
     * Renames a user from oldName to name using the same random-value step. The result goes to the
     * view's rename callbacks, and an empty random value fails without sending.
     */
    @Override
    public void toUpedateUserName(final String oldName, final String name, final String id, final int session) {
        showLoadingProgress("");
        final LockUserDetailContract.LockUserDetailView mvpView = getMvpView();
        addSubscription(LockHelper.instance().getRandomDigit(session,id).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if(!TextUtils.isEmpty(s)){
                    LogUtil.i("randomStr:"+s);
                    addSubscription(LockHelper.instance().updateUserName(oldName,name,s,session).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            LogUtil.i("修改用户昵称:"+s);
                            closeLoadDialog();
                            if(Code.praseCommand(s)&& Code.judge(s) ){
                                mvpView.updateUserNameSuccessful();
                            }else{
                                mvpView.updateUserNameFaile();
                            }
                        }
                    }));
                }else{
                    LogUtil.i("随机数失败");
                    closeLoadDialog();
                    mvpView.updateUserNameFaile();
                }
            }
        }));

    }
}
