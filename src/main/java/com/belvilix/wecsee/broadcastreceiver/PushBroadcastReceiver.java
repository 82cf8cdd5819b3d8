/*
 * Turns push broadcasts into on-screen actions. For a hand-out broadcast it reads the PushInfo
 * extra and looks up the bound device by its id. Inside the async callback it applies three
 * filters in order: the device serial must contain the id, quiet-hour mode must be off, and the
 * push time must differ from the last one stored. It then records that time and picks an action by
 * the "TYPE" code: a call screen or a call broadcast, or a localized or decoded notification. A
 * separate restart action just starts the push service again.
 */
package com.belvilix.wecsee.broadcastreceiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.PushHelper;
import com.alibaba.fastjson.JSON;
import com.application.bean.PushInfo;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.activities.notify.BellFaceTalkActivity;
import com.belvilix.wecsee.utils.AppUtils;
import com.belvilix.wecsee.utils.db.UserBindEquipmentDBUtils;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.constant.AppConfig;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PushBroadcastReceiver extends BroadcastReceiver {

    /**
     * Stored on the instance because the async callback reads it later; it is not passed in as a
     * parameter.
     */
    private String pushType;

    @SuppressLint("CheckResult")
    @Override
    public void onReceive(final Context context, Intent intent) {
        // The first branch matches any action that contains the hand-out string, while the restart
        // branch below needs an exact match.
        String action = intent.getAction();

        //获取广播
        if (!TextUtils.isEmpty(action)&&action.contains("com.belvilix.wecsee.broadcastreceiver.PushBroadcastReceiver.GET_PUSH_HAND_OUT")){
            // The "obj" extra must be a PushInfo; a missing extra makes the getDevId call below
            // throw NullPointerException.
            final PushInfo pushInfo = (PushInfo) intent.getSerializableExtra("obj");
            pushType = intent.getStringExtra("TYPE");
            String debugType = intent.getStringExtra("push_type");
            LogUtil.i("type:"+pushType+"  debugType:"+debugType+ "  pushInfo:"+ JSON.toJSONString(pushInfo));
            String devId = pushInfo.getDevId();
            // Without a device id there is nothing to look up, so the push is dropped.
            if (TextUtils.isEmpty(devId)){
                return;
            }
            UserBindEquipmentDBUtils.queryEquipmentInfo(devId)
             .subscribe(new Consumer<DeviceInfo>() {
                @Override
                public void accept(DeviceInfo info) throws Exception {
                    // A record with no serial number is treated as an unbound device and ignored.
                    if (info.getSn()==null){
                        return ;
                    }
                    // This is a substring test, so a serial such as "AB123X" accepts the device id
                    // "123".
                    if (!TextUtils.isEmpty(info.getSn())&&info.getSn().contains(pushInfo.getDevId())){
                        boolean processQuietHourModel = AccountConfig.getProcessQuietHourModel();
                        if (!processQuietHourModel){
                            if (pushType!=null){
                                LogUtil.i("type:"+pushType+"  Type:"+info.getType()+"  pushInfo:"+info.getSn());
                                // The de-duplication key is the push time alone: a second push
                                // with the same time string is dropped even if its type differs.
                                if (AccountConfig.getPushCurrentTime().equals(pushInfo.getTime())){
                                    // 同样时间的推送
                                    LogUtil.i("同一时间的推送,不能推送两条");
                                }else{
                                    // The time and count are stored before the switch runs, so a
                                    // type code with no case below still becomes the new
                                    // de-duplication key.
                                    AccountConfig.setPushCurrentTime(pushInfo.getTime());
                                    AccountConfig.setPushCount(1);
                                    // The count is read back after being set to 1 and passed to
                                    // every notification as its count argument.
                                    int pushCount = AccountConfig.getPushCount();
                                    switch (pushType) {
                                        case "50":
                                            // Call pushes are skipped while the welcome page is
                                            // starting.
                                            if (!AccountConfig.getIsStartingWelcomePage()) {
                                                // When the static flag is set, the call goes to a
                                                // receiver listening for this action instead of
                                                // opening the call screen. The flag is then cleared,
                                                // so only one push is redirected per setting.
                                                if (AppConfig.IS_CONNECT_DEV) {
                                                    Intent face = new Intent("com.belvilix.wecsee.activities.notify.DeviceRecordActivity");
                                                    pushInfo.setEvent(PushInfo.EVENT_TYPE_CALL);
                                                    face.putExtra("obj", pushInfo);
                                                    context.sendBroadcast(face);
                                                    AppConfig.IS_CONNECT_DEV = false;
                                                } else {
                                                    pushInfo.setEvent(PushInfo.EVENT_TYPE_CALL);
                                                    Intent intent = new Intent(context, BellFaceTalkActivity.class);
                                                    intent.putExtra("pushInfo", pushInfo);
                                                    // NEW_TASK is required because a receiver context is
                                                    // not an Activity. EXCLUDE_FROM_RECENTS keeps the
                                                    // call screen out of the recents list.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                    context.startActivity(intent);
                                                }
                                            }
                                            break;

                                        case "57":
                                            pushInfo.setEvent(PushInfo.EVENT_TYPE_IR);
                                            // Any locale whose language string contains "zh" gets
                                            // the Chinese resource; every other locale gets the
                                            // English one.
                                            if (AppUtils.getAppLocaleLanguage().contains("zh")) {
                                                AppUtils.showNotification(context, pushCount, context.getString(R.string.notification_video_cn), pushInfo, 57);
                                            } else {
                                                AppUtils.showNotification(context, pushCount, context.getString(R.string.notification_video_en), pushInfo, 57);
                                            }
                                            break;
                                        case "58":
                                            pushInfo.setEvent(PushInfo.EVENT_TYPE_THEFT);
                                            if (AppUtils.getAppLocaleLanguage().contains("zh")) {
                                                AppUtils.showNotification(context, pushCount, context.getString(R.string.notification_video_theft_cn), pushInfo, 58);
                                            } else {
                                                AppUtils.showNotification(context, pushCount, context.getString(R.string.notification_video_theft_en), pushInfo, 58);
                                            }
                                            break;

                                        case "61"://其他消息类型
                                            LogUtil.i("--->>其他消息类型");
                                            String describe = pushInfo.getDescribe();
                                            // Null and empty descriptions produce no notification
                                            // at all.
                                            if (describe != null && !describe.equals("")) {
                                                try {
                                                    // The description arrives percent-encoded and is
                                                    // decoded as GB2312. If that charset is unsupported,
                                                    // the trace is printed and no notification is shown.
                                                    String decode = URLDecoder.decode(describe, "gb2312");
                                                    pushInfo.setEvent(PushInfo.EVENT_TYPE_DESCRIBE);
                                                    AppUtils.showNotification(context, pushCount, decode, pushInfo, 61);
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case "51":
                                            pushInfo.setEvent(PushInfo.EVENT_TYPE_OPEN);
                                            // The key type selects the message. A code that
                                            // get51Msg does not map shows a notification with
                                            // empty text.
                                            AppUtils.showNotification(context, pushCount, get51Msg(context, pushInfo.getKeyType()), pushInfo, 51);
                                            break;
                                        case "52":
                                            pushInfo.setEvent(PushInfo.EVENT_TYPE_OPEN_ERROR);
                                            // Unlike case 51, this case reads the message field,
                                            // not the key type.
                                            AppUtils.showNotification(context, pushCount, get52Msg(context, pushInfo.getMessage()), pushInfo, 52);
                                            break;

                                        case "60":
                                            LogUtil.i("--->>successful");
                                            // Unlike case 50, this case has no device-connected
                                            // branch and sets only NEW_TASK.
                                            if (!AccountConfig.getIsStartingWelcomePage()) {
                                                pushInfo.setEvent(PushInfo.EVENT_TYPE_CALL);
                                                Intent intent = new Intent(context, BellFaceTalkActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("pushInfo", pushInfo);
                                                context.startActivity(intent);
                                            }
                                            break;
                                    }

                                }

                            }
                        }else{
                            LogUtil.i("处于勿扰模式");
                        }

                    }

                }
            });
        }else  if (!TextUtils.isEmpty(action)&&action.equals("com.belvilix.wecsee.broadcastreceiver.PushBroadcastReceiver.STAT_PUSH_ANGIN")){
            // Restarts the push service unconditionally, without the logout check that
            // BootedReceiver applies.
            LogUtil.i("重新运行推送");
            PushHelper.startPushService(context);
        }
    }


    /**
     * Maps a two-digit key-type code to a localized unlock description. A null argument or an
     * unlisted code such as "04" returns an empty string.
     */
    private static String get51Msg(Context context, String keyType) {
        if (context == null || keyType == null) return "";
        if (keyType.equals("01")) {//密码开锁
            return context.getString(R.string.lock_password_unlock);
        } else if (keyType.equals("02")) {//指纹开锁
            return context.getString(R.string.lock_fingerprint_unlock);
        } else if (keyType.equals("03")) {//卡开锁
            return context.getString(R.string.lock_card_unlock);
        } else if (keyType.equals("05")) {//防劫持密码开锁
            return context.getString(R.string.lock_anti_hijack_password_unlock);
        } else if (keyType.equals("06")) {//防劫持指纹开锁
            return context.getString(R.string.lock_anti_hijack_fingerprint_unlock);
        } else if (keyType.equals("08")) {//APP远程开锁
            return context.getString(R.string.lock_remote_unlock);
        } else if (keyType.equals("10")) {//机械钥匙开锁
            return context.getString(R.string.lock_mechanical_unlock);
        }
        return "";
    }

    /**
     * Maps a two-digit alarm code to a localized alarm description. A null argument or any code
     * other than "01" and "02" returns an empty string.
     */
    private static String get52Msg(Context context, String msg) {
        if (context == null || msg == null) return "";
        if (msg.equals("01")) {//非法闯入报警
            return context.getString(R.string.illegally_unlock);
        } else if (msg.equals("02")) {//暴力破坏报警
            return context.getString(R.string.violent_destruct);
        }
        return "";
    }

}
