/*
 * Turns each server call into an RxJava request on the shared NetUrl service that RetrofitManager
 * hands out. Each request runs on the io scheduler, and its result reaches the caller's
 * HttpResponseListener on the Android main thread. Callers reach one shared instance through
 * getInstance. Most methods take the full URL from the caller; the login, bucket, message storage,
 * thumbnail, sync and SMS calls build theirs from UrlManager or AccountConfig. Every request
 * method returns once the chain is subscribed, so the outcome arrives later through the listener.
 * onDestroy drops the shared instance and calls RetrofitManager.onDestory, after which getInstance
 * builds a new one.
 */
package com.ralrilor.netlib.retrofit_okhttp;

import android.content.Intent;

import com.ralrilor.netlib.NetLibApplication;
import com.ralrilor.netlib.bean.account.CheckVerify;
import com.ralrilor.netlib.bean.account.ForgetPassword;
import com.ralrilor.netlib.bean.account.Login;
import com.ralrilor.netlib.bean.account.PostCode;
import com.ralrilor.netlib.bean.account.UpdatePassword;
import com.ralrilor.netlib.bean.country.GetTmsIP;
import com.ralrilor.netlib.bean.equipment.AddEquipment;
import com.ralrilor.netlib.bean.equipment.AdminModifyName;
import com.ralrilor.netlib.bean.equipment.AdminQueryPartners;
import com.ralrilor.netlib.bean.equipment.AdminoPerationPartner;
import com.ralrilor.netlib.bean.equipment.AlibabaMsg;
import com.ralrilor.netlib.bean.equipment.EquipmentBattery;
import com.ralrilor.netlib.bean.equipment.EquipmentCheck;
import com.ralrilor.netlib.bean.equipment.EquipmentQuery;
import com.ralrilor.netlib.bean.equipment.EquipmentVersion;
import com.ralrilor.netlib.bean.equipment.MsgObject;
import com.ralrilor.netlib.bean.equipment.PostDeviceTms;
import com.ralrilor.netlib.bean.equipment.RequestShared;
import com.ralrilor.netlib.bean.equipment.SetLock;
import com.ralrilor.netlib.bean.equipment.UploadEquipmentStata;
import com.ralrilor.netlib.bean.token.AndroidDelByToken;
import com.ralrilor.netlib.bean.token.AndroidTokenPost;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.constant.UrlManager;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.NetUrl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Describe  请求数据管理类
 */

public class RequestManager {
    /**
     * The single shared instance. It stays null until the first getInstance call and is set back
     * to null by onDestroy.
     */
    private static RequestManager requestManager;
    /**
     * The Retrofit service interface that every request method calls through. It is fetched once
     * per instance and set to null by onDestroy, so an instance kept from before onDestroy must
     * not be used to send requests.
     */
    private NetUrl netUrl;

    /**
     * Private, so instances come only from getInstance. Each new instance takes its NetUrl from
     * RetrofitManager at this point.
     */
    private RequestManager() {
        netUrl = RetrofitManager.getInstance().getNetUrl();
    }

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists. The
     * inner test, made under the class lock, stops two threads that both saw null from each
     * building an instance. After onDestroy the field is null again, so the next call creates a
     * fresh instance with a newly fetched NetUrl.
     */
    public static RequestManager getInstance() {
        if (requestManager == null) {
            synchronized (RequestManager.class) {
                if (requestManager == null) {
                    requestManager = new RequestManager();
                }
            }
        }
        return requestManager;
    }

    /**
     *      更新设备TMS
     * @param url
     * @param postDeviceTms
     * @param listener
     */
    public void postPostDeviceTms(String url, PostDeviceTms postDeviceTms, final HttpResponseListener listener) {
        // subscribeOn puts the HTTP call on RxJava's io pool, and observeOn moves delivery to the
        // Android main thread, so the listener runs there and may touch views. The request methods
        // below use the same chain.
        netUrl.UpdateDeviceTms(url, postDeviceTms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 获取Tms服务器IP
     *
     */
    public void getTmsIP(String url, GetTmsIP getTmsIP, final HttpResponseListener listener) {
        netUrl.GetTmsIP(url, getTmsIP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 登陆接口
     *
     */
    public void loginVerifyCode(Login login, HttpResponseListener listener) {
        // The URL is fixed here rather than passed in: the base from UrlManager.getBaseApi2() with
        // user/signin2 appended.
        netUrl.Login(UrlManager.getBaseApi2()+"user/signin2", login)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 忘记密码
     *
     * @param url
     * @param forgetPassword
     * @param listener
     */
    public void forgetPassword(String url, ForgetPassword forgetPassword, HttpResponseListener listener) {
        netUrl.ForgetPassword(url, forgetPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 修改密码
     * @param updatePassword
     * @param listener
     */
    public void updatePassword(String url, UpdatePassword updatePassword, HttpResponseListener listener) {
        netUrl.UpdatePassword(url, updatePassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * Code值
     *
     */
    public void postCode(String url, PostCode postCode, HttpResponseListener listener) {
        netUrl.PostCode(url, postCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 注册时的获取验证码
     *
     */
    public void signUpCode(String url, PostCode postCode, HttpResponseListener listener) {
        // Unlike the other calls, this one takes its subscriber from ResultManager.baseObtain
        // instead of createSubscriber, so results reach the listener by that path. Keep that
        // choice if this chain is copied.
        netUrl.SignUpCode(url, postCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().baseObtain(listener));
    }

    /**
     * 校验账号是否存在
     *
     */
    public void CheckVerify(String url, CheckVerify checkVerify, HttpResponseListener listener) {
        netUrl.CheckVerify(url, checkVerify)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 获取设备数据
     *
     */
    public void equipmentQuery(String url, EquipmentQuery equipmentQuery, HttpResponseListener listener) {
        netUrl.EquipmentQuery(url, equipmentQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 添加设备，成功后广播注册推送
     *
     */
    public void addEquipment(String url, AddEquipment addEquipment, HttpResponseListener listener) {
        // Wraps the caller's listener so that a successful add can trigger push registration
        // before the caller hears of it. Errors pass straight through unchanged.
        HttpResponseListener hpListener = new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int code, Object obj) {
                // Only a code of 200 sends the broadcast. Any other code is still forwarded below,
                // just without it.
                if (code == 200) {
                    Intent intent = new Intent();
                    intent.setAction("com.belvilix.wecsee.MainActivity.REGISTER_PUSH");
                    // The broadcast goes out through the library application's context, so no
                    // Activity is needed. It is sent on the main thread, before the caller's
                    // listener runs.
                    NetLibApplication.getInstance().getAppContext().sendBroadcast(intent);
                }

                // Forwarded for every code, so the caller gets the result whether or not the
                // broadcast was sent.
                listener.onResponseSuccess(code, obj);
            }

            @Override
            public void onResponseError(Throwable error) {
                listener.onResponseError(error);
            }
        };
        // The wrapper, not the caller's listener, is what the subscriber receives. That is how the
        // broadcast step sits in front of the caller.
        netUrl.AddEquipment(url, addEquipment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(hpListener));
    }

    /**
     * 删除设备
     *
     */
    public void delEquipment(String url, AdminoPerationPartner adminoPerationPartner, HttpResponseListener listener) {
        netUrl.DelEquipment(url, adminoPerationPartner)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 分享请求
     *
     */
    public void requestShared(String url, RequestShared requestShared, HttpResponseListener listener) {
        netUrl.RequestShared(url, requestShared)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 添加分享用户
     *
     */
    public void adminAddPartner(String url, AdminoPerationPartner adminoPerationPartner, HttpResponseListener listener) {
        netUrl.AdminAddPartner(url, adminoPerationPartner)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 删除分享用户
     *
     */
    public void adminDelPartners(String url, AdminoPerationPartner adminoPerationPartner, HttpResponseListener listener) {
        netUrl.AdminDelPartners(url, adminoPerationPartner)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 获取分享用户
     *
     */
    public void adminQueryPartners(String url, AdminQueryPartners adminQueryPartners, HttpResponseListener listener) {
        netUrl.AdminQueryPartners(url, adminQueryPartners)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 修改设备名称
     *
     */
    public void adminModifyName(String url, AdminModifyName adminModifyName, HttpResponseListener listener) {
        netUrl.AdminModifyName(url, adminModifyName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 获取设备版本号
     *
     */
    public void equipmentVersion(String url, EquipmentVersion equipmentVersion, HttpResponseListener listener) {
        netUrl.EquipmentVersion(url, equipmentVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 上报设备状态
     *
     */
    public void uploadEquipmentState(String url, UploadEquipmentStata uploadEquipmentStata, HttpResponseListener listener) {
        netUrl.uploadEquipmentState(url, uploadEquipmentStata)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 门铃在线检测
     *
     */
    public void equipmentCheck(String url, EquipmentCheck equipmentCheck, HttpResponseListener listener) {
        netUrl.EquipmentCheck(url,  equipmentCheck)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 查询设备电量
     *
     */
    public void equipmentBattery(String url, EquipmentBattery equipmentBattery, HttpResponseListener listener) {
        netUrl.EquipmentBattery(url,  equipmentBattery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 提交/修改设备token值
     *
     */
    public void androidTokenPost(String url, AndroidTokenPost androidTokenPost, HttpResponseListener listener) {
        netUrl.AndroidTokenPost(url,  androidTokenPost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 删除设备token值
     *
     */
    public void androidDelByToken(String url, AndroidDelByToken androidDelByToken, HttpResponseListener listener) {
        netUrl.AndroidDelByToken(url, androidDelByToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 服务端消息查询
     *
     */
    public void getBuckets(HttpResponseListener listener) {
        // The base is the user's chosen address with every occurrence of UrlManager.api2 removed,
        // because String.replace replaces all matches. amazon/s3/buckets is then appended, and the
        // request carries no body.
        netUrl.getBuckets(AccountConfig.getUserSelectAddress().replace(UrlManager.api2, "")+"amazon/s3/buckets")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 获取消息列表
     *
     */
    public void getObjects(MsgObject msgObject, HttpResponseListener listener) {
        // The storage endpoint is UrlManager.getApi3() followed by getStorages(). deteleMsgAll and
        // deteleMsg build their URLs on this same prefix.
        netUrl.getObjects(UrlManager.getApi3()+UrlManager.getStorages(),  msgObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 清除全部消息
     *
     */
    public void deteleMsgAll(MsgObject msgObject, HttpResponseListener listener) {
        // The same storage path with /clear appended, with the MsgObject sent as the request data.
        netUrl.deteleMsgAll(UrlManager.getApi3()+UrlManager.getStorages()+"/clear",  msgObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 清除选择消息
     *
     */
    public void deteleMsg(String key, HttpResponseListener listener) {
        String objectKey = null;
        try {
            // The key is encoded twice. For example, a/b becomes a%2Fb after the first pass and
            // a%252Fb after the second, because the % from the first pass is itself encoded.
            // Decoding the path once therefore gives back the once-encoded key.
            objectKey = URLEncoder.encode(key,"utf-8");
            objectKey = URLEncoder.encode(objectKey,"utf-8");
            // The doubly encoded key becomes the last path segment after the storage prefix.
            netUrl.deteleMsg(UrlManager.getApi3()+UrlManager.getStorages()+"/"+objectKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ResultManager.getInstance().createSubscriber(listener));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run. If it
            // did, no request would be sent and the listener would never be called.
            e.printStackTrace();
        }

    }

    /**
     * 获取缩略图
     *
     */
    public void getFirst(String listUrl, HttpResponseListener listener) {
        // The whole thumbnail URL comes from UrlManager.getFirstImage, built from the caller's
        // listUrl.
        netUrl.getFirst(UrlManager.getFirstImage(listUrl))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * sync时间
     *
     */
    public void getSync(MsgObject msgObject, HttpResponseListener listener) {
        // The URL is getApi3() plus the UrlManager.sync path, and the MsgObject is the request
        // data.
        netUrl.getSync(UrlManager.getApi3()+UrlManager.sync,  msgObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 阿里短信
     *
     */
    public void getAlibabaMessage(AlibabaMsg alibabaMsg, HttpResponseListener listener) {
        // The URL is getApi3() plus the UrlManager.message path, and the AlibabaMsg is the request
        // data.
        netUrl.getAlibabaMes(UrlManager.getApi3()+UrlManager.message,  alibabaMsg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 设置指令
     *
     */
    public void setLockPwd(String url, String pwdOld, String pwdNew,  HttpResponseListener listener) {
        // The old and new passwords are wrapped into a SetLock here, in that order, so callers
        // pass plain strings.
        netUrl.setLockPwd(url,  new SetLock(pwdOld, pwdNew))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }


    /**
     *  释放资源
     */
    public void onDestroy() {
        // Clears the NetUrl first, then the static instance, then tears down RetrofitManager. A
        // later getInstance builds a new RequestManager, which fetches its NetUrl from
        // RetrofitManager again.
        netUrl = null;
        requestManager = null;
        RetrofitManager.getInstance().onDestory();
    }


}
