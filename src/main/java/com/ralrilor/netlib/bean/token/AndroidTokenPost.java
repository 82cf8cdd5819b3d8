/*
 * Builds the body of a push-token registration request, describing the device that sends it. The
 * four-argument constructor stores the caller's token, type, user id and time, then fills udid
 * from PhoneSingnNumber and brand from Build fields and the app's version name. getInstance hands
 * out one shared object made by the no-argument constructor, so its derived fields stay unset.
 * Both udid and the version name need NetLibApplication's context to be ready.
 */
package com.ralrilor.netlib.bean.token;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralrilor.netlib.NetLibApplication;
import com.ralrilor.netlib.bean.base.BasePostBean;
import com.ralrilor.netlib.utils.PhoneSingnNumber;

public class AndroidTokenPost extends BasePostBean {
    private static AndroidTokenPost  mInstance;
    public  String token;//	token	string	设备令牌Token
    public  String type;//	type	string	token类型:apple、google、…
    public  int userId ;//	userId	int	用户id
    private  String time;//	time		当前时间
    private  String udid ;//	udid		生成的ID
    private  String brand;//手机品牌


    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static AndroidTokenPost getInstance(){
        if ( mInstance == null ){
            mInstance = new AndroidTokenPost();
        }

        return  mInstance;
    }

    public AndroidTokenPost(){

    }

    public AndroidTokenPost(String token, String type, int userId,String time ){
        this.token = token;
        this.type  = type;
        this.userId = userId;
        this.time   = time;
        // brand, set just below, joins the producer (which holds two spaces of its own), model,
        // release, SDK int and version name with single spaces; a null version name appears as the
        // text "null".
        this.udid  = getUDID();
        this.time  = time;
        //机型 手机品牌  操作系统（版本）  SDK 应用版本
        this.brand = getPhoneProducer() +" "+getPhoneModel()+" "+ getSystemVersion()+" "+ getSDKVersion()+" " + getVersionName();


    }

    /**
     * Returns the producer text with every space removed, so BRAND "Xiaomi" and MANUFACTURER
     * "Xiaomi" give "XiaomiXiaomi"; it does not read the brand field.
     */
    public String getBrand() {
        String phoneProducer = getPhoneProducer();
        StringBuilder sb = new StringBuilder(phoneProducer);
        return sb.toString().replace(" ","");
    }

    /**
     * 获取手机厂家  如Xiaomi
     */
    public String getPhoneProducer() {
        // Two spaces separate BRAND from MANUFACTURER here, and getBrand strips them both.
        StringBuilder sb = new StringBuilder();
        sb.append(Build.BRAND);
        sb.append("  ");
        sb.append(Build.MANUFACTURER);
        return sb.toString();
    }

    /**
     * 获取手机机器码
     */
    public String getUDID()
    {
        Context context = NetLibApplication.getInstance().getAppContext();
        return PhoneSingnNumber.getPhoneSign(context);
    }

    /**
     * 获取手机型号  如 MI 3W
     */
    public String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机系统版本号
     */
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机SDK版本号
     */
    public int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取应用版本名
     */
    public String getVersionName() {
        Context context = NetLibApplication.getInstance().getAppContext();
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 ask for the basic package info; if the app's own package is not found, the
            // trace is printed and null is returned instead of a version name.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return packageInfo.versionName;
    }
}
