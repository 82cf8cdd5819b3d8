/*
 * A second request manager over the same RetrofitManager NetUrl service, mostly driven through
 * three generic helpers: a GET, a GET for lists, and a POST with any body. Each endpoint method
 * builds its URL from UrlManager, builds a request body where one is needed, and hands both to a
 * helper. The helper runs the call on RxJava's io pool and delivers the result to the listener on
 * the Android main thread through a ResultManager subscriber. Countries, app data, binding,
 * messages, thumbnails and equipment type go to their own NetUrl methods through the same chain.
 * One shared instance comes from getInstance and is dropped by onDestroy.
 */
package com.ralrilor.netlib.retrofit_okhttp;

import android.util.Log;

import com.ralrilor.netlib.bean.UpdateTimeZone;
import com.ralrilor.netlib.bean.account.AppData;
import com.ralrilor.netlib.bean.account.Login;
import com.ralrilor.netlib.bean.account.Register;
import com.ralrilor.netlib.bean.account.UpdatePassword;
import com.ralrilor.netlib.bean.equipment.AddEquipment;
import com.ralrilor.netlib.bean.equipment.BindBtain;
import com.ralrilor.netlib.bean.equipment.MsgObject;
import com.ralrilor.netlib.bean.equipment.PostDeviceTms;
import com.ralrilor.netlib.bean.equipment.UploadEquipmentStata;
import com.ralrilor.netlib.bean.token.AndroidTokenPost;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.constant.UrlManager;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.NetUrl;
import com.ralrilor.netlib.utils.Md5;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Describe  请求数据管理类
 */

public class RequestManager3 {
    /**
     * The shared instance. It is null before the first getInstance call and again after onDestroy.
     */
    private static RequestManager3 requestManager;
    private NetUrl netUrl;

    private RequestManager3() {
        netUrl = RetrofitManager.getInstance().getNetUrl();
    }

    /**
     * Double-checked creation, as in RequestManager. The lock taken here is RequestManager.class,
     * so creating either manager waits on the same monitor.
     */
    public static RequestManager3 getInstance() {
        if (requestManager == null) {
            synchronized (RequestManager.class) {
                if (requestManager == null) {
                    requestManager = new RequestManager3();
                }
            }
        }
        return requestManager;
    }

    /**
     *  释放资源
     */
    public void onDestroy() {
        // Nulls the NetUrl and the static instance, then calls RetrofitManager.onDestory, the same
        // step RequestManager.onDestroy takes. An instance kept from before this must not be
        // reused, since its NetUrl is null.
        netUrl = null;
        requestManager = null;
        RetrofitManager.getInstance().onDestory();
    }

    /**
     * 底层Get请求
     *
     */
    public void getRequest(String url, HttpResponseListener listener) {
        // Generic GET. The URL must be complete, including any query, and most getters below reach
        // the server through this method.
        netUrl.getRequest(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 底层ListGet请求
     *
     */
    public void getRequestList(String url, HttpResponseListener listener) {
        // Same chain as getRequest but through NetUrl.getRequestList. equipmentList is the caller
        // here.
        netUrl.getRequestList(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 底层post请求
     *
     */
    public void postRequest(String url, Object object, HttpResponseListener listener) {
        // Generic POST. The object goes to NetUrl.postRequest as the body, so its fields shape
        // what is sent.
        netUrl.postRequest(url, object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 国家
     *
     */
    public void country(HttpResponseListener listener) {
        getRequest(UrlManager.getBaseApi3() + UrlManager.country, listener);
    }

    /**
     * 城市返回底层get
     *
     */
    public void region(HttpResponseListener listener) {
        getRequest(UrlManager.getBaseApi3() + UrlManager.region, listener);
    }

    /**
     * 获取国家列表
     *
     */
    public void getCountries(HttpResponseListener listener) {
        // Logs the full URL at error level before making the request.
        Log.e("UrlManager", UrlManager.getCountries());
        netUrl.countries(UrlManager.getCountries())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }


    /**
     * 上报app数据
     *
     */
    public void postAppData(AppData appData, HttpResponseListener listener) {
        netUrl.PostAppData(UrlManager.postAppItem(), appData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 绑定设备
     *
     */
    public void postAppBind(BindBtain bindBtain, HttpResponseListener listener) {
        netUrl.PostAppBind(UrlManager.postAppBind(), bindBtain)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 解绑
     *
     */
    public void postAppUnBind(BindBtain unBindBtain, HttpResponseListener listener) {

        // Uses the same NetUrl.PostAppBind method and the same postAppBind URL as postAppBind.
        // Bind and unbind therefore differ only in the BindBtain passed in.
        netUrl.PostAppBind(UrlManager.postAppBind(), unBindBtain)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 获取验证码
     *
     */
    public void getVerifyCode(String account, String accountType, HttpResponseListener listener) {
        getRequest(UrlManager.getVeritfyCode(account, accountType), listener);
    }

    /**
     * 校验验登陆验证码
     *
     */
    public void getCheckVerify(String account, String verifyCode, HttpResponseListener listener) {
        getRequest(UrlManager.getCheckVerify(account, verifyCode), listener);
    }

    /**
     * 登录/注册
     *
     */
    public void login(String accountType, String account, String password, HttpResponseListener listener) {
        // Only account type 02 sends the password as given. Any other type has it hashed by
        // Md5.md5 first, and so does a null type, because the constant is the receiver of equals.
        // For example, type 01 with password p sends Md5.md5(p).
        if ("02".equals(accountType)) {
            postRequest(UrlManager.getLogin(), Login.getAccountLogin(account, password, accountType), listener);
        } else {
            postRequest(UrlManager.getLogin(), Login.getAccountLogin(account, Md5.md5(password), accountType), listener);
        }
    }

    /**
     *
     * @param account
     * @param accountType
     * @param password
     * @param listener
     */
    public void register(String account, String accountType, String password, HttpResponseListener listener) {
        // Always hashes the password with Md5.md5, whatever the account type.
        postRequest(UrlManager.register(), new Register(account, accountType, Md5.md5(password)), listener);
    }

    /**
     * 更改密码
     *
     */
    public void updatePassWord(String verifyStr, String account, String oldPassword, String newPassword, HttpResponseListener listener) {
        // The UpdatePassword constructor takes the verify string, old password, account and new
        // password in that order, which differs from this method's parameter order. Neither
        // password is hashed here.
        postRequest(UrlManager.update(), new UpdatePassword(verifyStr, oldPassword, account, newPassword), listener);
    }

    /**
     * 修改设备名称
     *
     */
    public void updateName(String userId, String deviceId, String deviceName, HttpResponseListener listener) {
        getRequest(UrlManager.updateName(userId, deviceId, deviceName), listener);
    }

    /**
     * 获取设备详情信息
     *
     */
    public void equipmentDetailed(String deviceId, HttpResponseListener listener) {
        getRequest(UrlManager.equipmentlist( deviceId), listener);
    }

    /**
     * 获取设备版本信息
     *
     */
    public void equipmentVersion(String deviceId, HttpResponseListener listener) {
        getRequest(UrlManager.equipmentVersion(deviceId), listener);
    }

    /**
     * 获取设备状态
     *
     */
    public void checkEquipment(String deviceId, HttpResponseListener listener) {
        getRequest(UrlManager.checkEquipment(deviceId), listener);
    }

    /**
     * 修改设备名称
     *
     */
    public void updateEquipmentName(String deviceId, String deviceName, HttpResponseListener listener) {
        getRequest(UrlManager.updateEquipmentName(deviceId, deviceName), listener);
    }

    /**
     * 上报设备状态
     *
     */
    public void updateEquipmentState(UploadEquipmentStata equipmentStata, HttpResponseListener listener) {
        postRequest(UrlManager.updateEquipmentState(), equipmentStata, listener);
    }

    /**
     * 修改设备状态
     *
     */
    public void updateSeverState(int state, String deviceId, String userId, HttpResponseListener listener) {
        // PostDeviceTms takes userId, deviceId and state, the reverse of this method's parameter
        // order.
        postRequest(UrlManager.updateSeverState(), new PostDeviceTms(userId, deviceId, state), listener);
    }

    /**
     *  绑定设备
     * @param userId
     * @param deviceId
     * @param deviceName
     * @param success
     * @param listener
     */
    public void bindEquipment(String userId, String deviceId, String deviceName, String success, HttpResponseListener listener) {
        // The four-argument AddEquipment carries the success string. unBindEquipment uses the
        // three-argument form without it.
        postRequest(UrlManager.bindEquipment(), new AddEquipment(userId, deviceId, deviceName,success), listener);
    }

    /**
     * 解绑设备
     *
     */
    public void unBindEquipment(String userId, String deviceId, String deviceName, HttpResponseListener listener) {
        postRequest(UrlManager.unBindEquipment(), new AddEquipment(userId, deviceId, deviceName), listener);
    }

    /**
     * 获取设备List
     *
     */
    public void equipmentList(HttpResponseListener listener) {
        // The only caller of getRequestList, which goes through NetUrl.getRequestList instead of
        // getRequest.
        getRequestList(UrlManager.equipmentList(), listener);
    }

    /**
     * 门铃分享用户
     *
     */
    public void shareEquipment(String deviceId, HttpResponseListener listener) {
        getRequest(UrlManager.shareEquipment(deviceId), listener);
    }

    /**
     * 获取门铃分享用户List
     *
     */
    public void shareEquipmentList(String deviceId, HttpResponseListener listener) {
        getRequest(UrlManager.shareEquipmentList(deviceId), listener);
    }


    /**
     * 上传Token
     *
     */
    public void updatePushToken(String token, String type, HttpResponseListener listener) {
        // The body carries the token, the type and the user id from
        // AccountConfig.getProcessUserID(). Token and type also go into the URL through
        // UrlManager.updatePushToken.
        AndroidTokenPost postToken = new AndroidTokenPost();
        postToken.token = token;
        postToken.type = type;
        postToken.userId = AccountConfig.getProcessUserID();
        postRequest(UrlManager.updatePushToken(token, type), postToken, listener);
    }

    /**
     * 删除Token
     *
     */
    public void removePushToken(String userId, HttpResponseListener listener) {
        getRequest(UrlManager.removePushToken(userId), listener);
    }

    /**
     * 获取消息列表
     *
     */
    public void getObjects(MsgObject msgObject, HttpResponseListener listener) {
        netUrl.getObjects(UrlManager.getApi3()+UrlManager.getStorages(),  msgObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 获取缩略图首帧
     *
     */
    public void getFirst(String key, HttpResponseListener listener) {
        netUrl.getFirst(UrlManager.getFirstImage(key))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 清除消息
     *
     */
    public void deteleMsgAll(MsgObject msgObject, HttpResponseListener listener) {
        netUrl.deteleMsgAll(UrlManager.getApi3()+UrlManager.getStorages()+"/clear",  msgObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }

    /**
     * 清除单个消息
     *
     */
    public void deteleMsg(String key, HttpResponseListener listener) {
        String objectKey = null;
        try {
            // Double encoding, as in RequestManager.deteleMsg: a/b turns into a%252Fb, so decoding
            // the path once leaves a%2Fb.
            objectKey = URLEncoder.encode(key,"utf-8");
            objectKey = URLEncoder.encode(objectKey,"utf-8");
            netUrl.deteleMsg(UrlManager.getApi3()+UrlManager.getStorages()+"/"+objectKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ResultManager.getInstance().createSubscriber(listener));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this is not expected to run. If
            // it did, no request is sent and the listener is never called.
            e.printStackTrace();
        }

    }

    /**
     * A plain GET on UrlManager.getTimezone(), taking no parameters.
     */
    public void getTimezone( HttpResponseListener listener) {
        getRequest(UrlManager.getTimezone(), listener);
    }

    public void updateTimezone( List availableTimezones, String id, int timeOffHour, int timeOffMinute,  HttpResponseListener httpResponseListener) {
        // UpdateTimeZone takes the zone list, hour offset, minute offset and id, so id moves from
        // second parameter to last. The list is raw, and its element type is not checked here.
        postRequest(UrlManager.updateTimeZone(),new UpdateTimeZone(availableTimezones,timeOffHour,timeOffMinute,id),httpResponseListener);
    }

    /**
     * 获取设备类型
     *
     */
    public void getEquipmentType(HttpResponseListener listener) {
        // Logs the URL at error level, then requests it through NetUrl.equipmentType.
        Log.e("UrlManager", UrlManager.getEquipmentType());
        netUrl.equipmentType(UrlManager.getEquipmentType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultManager.getInstance().createSubscriber(listener));
    }
}
