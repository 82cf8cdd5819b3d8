/*
 * Adds a lock user in one of two ways, chosen by whether a user key code was given. Each way asks
 * LockHelper's getRandomDigit for a value, feeds it into addUserLock, then maps the lock's reply
 * onto the view. Each step is a nested subscription passed to addSubscription, so addUserLock only
 * starts once getRandomDigit emits. A reply counts as success only when Code.praseCommand and then
 * Code.judge2 both return true; any other outcome calls a fail method on the view.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.text.TextUtils;

import com.application.commands.Code;
import com.application.commands.LockHelper;
import com.application.utils.LogUtil;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.contract.AddLockUserContract;

import io.reactivex.functions.Consumer;

public class AddLockPresenter extends BaseMvpPresenter<AddLockUserContract.AddLockView> implements AddLockUserContract.AddLockViewPresenter
{
    @Override
    public void addUser(String nameStr, String remotePassword, String userKeyCode, String dateStr, String timeStr, String count_week, String type, int throuthe_dooe)
    {
        // The view is fetched once here and captured by all nested consumers, so later callbacks
        // use this same reference.
        AddLockUserContract.AddLockView mvpView = getMvpView();
        LogUtil.i("UserKeyCode set:" + !TextUtils.isEmpty(userKeyCode));
        // Without a key code, the random value is passed as addUserLock's second argument and an
        // empty string as the third; outcomes go to addUserSuccessful or addUserFail.
        if (TextUtils.isEmpty(userKeyCode))
        {
            addSubscription(LockHelper.instance()
                    .getRandomDigit(throuthe_dooe, remotePassword).subscribe(new Consumer<String>()
                    {
                        @Override
                        public void accept(String aDouble) throws Exception
                        {
                            LogUtil.i("随机数回调:" + aDouble);
                            // An empty emission means no random value was obtained, so addUserLock
                            // is never called and the view gets addUserFail.
                            if (!TextUtils.isEmpty(aDouble))
                                addSubscription(LockHelper.instance()
                                        .addUserLock(nameStr, aDouble, "",
                                                dateStr, timeStr, count_week, type, throuthe_dooe).subscribe(new Consumer<String>()
                                            {
                                                @Override
                                                public void accept(String aDouble) throws Exception
                                                {
                                                    LogUtil.i("result:" + aDouble);
                                                    // judge2 is only consulted after praseCommand
                                                    // accepts the reply; either check failing ends in
                                                    // addUserFail.
                                                    if (Code.praseCommand(aDouble))
                                                    {
                                                        if (Code.judge2(aDouble))
                                                            mvpView.addUserSuccessful();
                                                        else
                                                            mvpView.addUserFail();
                                                    } else
                                                    {
                                                        mvpView.addUserFail();
                                                    }
                                                }
                                            })
                                );
                            else
                            {
                                LogUtil.i("随机数失败");
                                mvpView.addUserFail();
                            }
                        }
                    })
            );
        } else
        {
            // With a key code the same two-step flow runs, but getRandomDigit also receives the
            // key and the final result is reported through the IssuedPwd callbacks instead.
            addSubscription(LockHelper.instance()
                    .getRandomDigit(throuthe_dooe, remotePassword, userKeyCode).subscribe(new Consumer<String>()
                    {
                        @Override
                        public void accept(String aDouble) throws Exception
                        {
                            LogUtil.i("设备回调：" + aDouble);
                            if (!TextUtils.isEmpty(aDouble) && !TextUtils.isEmpty(aDouble))
                            {
                                // The emitted value is split on underscores and the first two
                                // parts become addUserLock's second and third arguments, so
                                // "123_456" yields "123" and "456".
                                String[] datas = aDouble.split("_");
                                addSubscription(LockHelper.instance().addUserLock(nameStr,
                                        datas[0], datas[1], dateStr, timeStr, count_week, type, throuthe_dooe).subscribe(new Consumer<String>()
                                        {
                                            @Override
                                            public void accept(String s) throws Exception
                                            {
                                                LogUtil.i("result:" + s);
                                                boolean Mark = Code.praseCommand(s);
                                                // An empty reply goes to IssuedPwdFail, even though
                                                // praseCommand was already evaluated on it above.
                                                if (!TextUtils.isEmpty(s))
                                                    if (Mark)
                                                    {
                                                        if (Code.judge2(s))// 下发成功
                                                            mvpView.IssuedPwdSuccessful();
                                                        else
                                                            mvpView.IssuedPwdFail();

                                                    } else
                                                    {
                                                        mvpView.IssuedPwdFail();

                                                    }
                                                else // the lock sent no answer
                                                    mvpView.IssuedPwdFail();

                                            }
                                        }));
                            } else
                            {
                                // A failed first step in this branch still reports addUserFail,
                                // not IssuedPwdFail.
                                mvpView.addUserFail();
                            }

                        }
                    }));
        }

    }
}
