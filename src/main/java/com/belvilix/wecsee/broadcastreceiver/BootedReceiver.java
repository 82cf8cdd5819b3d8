/*
 * Receives system broadcasts and uses them to restart the push service. Boot, reboot, shutdown,
 * package and media actions are only logged. After that, for every broadcast, including a null
 * intent or an unlisted action, it checks whether the push service is running and starts it unless
 * the account is logged out.
 */
package com.belvilix.wecsee.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.PushHelper;
import com.application.utils.LogUtil;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.constant.UrlManager;

public class BootedReceiver extends BroadcastReceiver {

    private static final String TAG = "BootedReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is only logged; execution still falls through to the service check below.
        if (intent!=null){
            String action = intent.getAction();
            LogUtil.i("检查开机广播:"+"  !=null  "+action+ "   "+getClass().getSimpleName()+"   "+UrlManager.SIMPLE_NAME);

            if (!TextUtils.isEmpty(action)){
                if (action.equals(Intent.ACTION_BOOT_COMPLETED)){//开机
                    LogUtil.i("开机");
                }else if (action.equals(Intent.ACTION_REBOOT)){//重启
                    LogUtil.i("重启");
                }else if (action.equals(Intent.ACTION_SHUTDOWN)){//关机
                    LogUtil.i("关机");
                }else if (action.equals(Intent.ACTION_PACKAGE_ADDED)){//应用安装了
                    LogUtil.i("应用安装了");
                }else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)){//应用卸载了
                    LogUtil.i("应用卸载了");
                }else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)){//应用被覆盖了
                    LogUtil.i("应用被覆盖了");
                }else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)){//监听SD卡的挂载
                    LogUtil.i("监听SD卡的挂载   ");
                }
            }
        }else{
            LogUtil.i("检查开机广播: intent==null ");
        }


        // The service is looked up by its fully qualified class name, so renaming or moving that
        // class means changing this string too.
        boolean serviceRunning = ServiceUtils.isServiceRunning(context, "com.belvilix.wecsee.services.PushService");

        LogUtil.i("推送服务是否在运行："+serviceRunning);
        //      1.用户没有注销账号 2.服务没有开启
        if (!serviceRunning&&!AccountConfig.getLogout()){
            //开启推送服务
            PushHelper.startPushService(context);
        }else{
            LogUtil.i("没有唤醒推送");
        }
    }



}
