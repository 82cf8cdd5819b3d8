/*
 * Builds hex command strings for a lock device and sends each one to a session through
 * NativeCommands, returning the device reply as an Observable. Each public method assembles a
 * payload, pads names, dates and weekdays to fixed widths, wraps it with Code.getCommand or
 * Code.getCommandQiXin, and passes it to the private sendCommand. The challenge methods send a
 * random string from Code.getRandom8 and turn a reply that passes the check into a key string.
 * getAlgorithm derives that key as a CRC32 of an HMAC-SHA256; the "07" variant instead interleaves
 * the two randoms. Callers share one instance obtained through instance().
 */
package com.application.commands;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.application.utils.LogUtil;
import com.application.utils.SHA256;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.zip.CRC32;

public class LockHelper {
    private static LockHelper devHelper = null;

    /**
     * Double-checked creation: the second null test inside the class lock keeps two threads that
     * both passed the first test from each building an instance.
     */
    public static LockHelper instance() {
        if (devHelper == null) {
            synchronized (LockHelper.class) {
                if (devHelper == null) {
                    devHelper = new LockHelper();
                }
            }
        }

        return devHelper;
    }

    /**
     * Hex-encodes the name with JavaHex.toChineseHex, then right-pads it with '0' to at least 18
     * characters, so a 10-character result gains 8 zeros. A result of 18 or more characters is
     * returned unchanged.
     */
    private String getUserName(String userName) {
        userName = JavaHex.toChineseHex(userName);
        int length = userName.length();
        if (length < 18) {
            // The loop bound uses length, which is read once before the loop, so the growing
            // userName does not change how many zeros are added.
            for (int i = 0; i < 18-length; i++) {
                userName +="0";
            }
        }
        return userName;
    }


    private Observable<String> sendCommand(String command, int session) {
        command = command.replace(" ", "");
        command.toUpperCase();
        return NativeCommands.instance().sendCommand('\u0010', command, session);
    }

    /**
     * 获取随机数
     * @return
     */
    @SuppressLint("CheckResult")
    public Observable<String> getRandomDigit(final int session, final String initKey) {
        // Emits exactly one string and then completes: the derived key when Code.praseCommand
        // accepts the reply, otherwise "". A send failure is passed on through onError. The inner
        // send is subscribed only when the outer Observable is subscribed.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                // random8 is final so that the reply callback can combine the same value that was
                // sent in the challenge with the device's answer.
                final String random8 = Code.getRandom8();
                String command = Code.getCommand(Code.GET_CHALLENGE, Code.getReultArray(random8));
                sendCommand(command, session).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        LogUtil.i("随机数设备回调：" + s);
                        if (Code.praseCommand(s)) {
                            String algorithm = getAlgorithm(random8, s, initKey);
                            emitter.onNext(algorithm);
                        } else {
                            emitter.onNext("");
                        }
                        emitter.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        emitter.onError(throwable);
                    }
                });
            }
        }).compose(RxSchedulerHelper.<String>ioToMain());
    }

    /**
     * 获取随机数 --> 开锁
     * @return
     */
    public Observable<String> getRandomDigit(final int session, final String initKey, final String keyidff) {
        // Runs one challenge exchange and derives two keys from the same pair of randoms, one with
        // initKey and one with keyidff. It emits them joined by "_", for example
        // "1a2b3c4d_5e6f7a8b". A rejected reply gives "". Hex output never contains "_", so
        // splitting the value on it is unambiguous.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @SuppressLint("CheckResult")
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                final String random8 = Code.getRandom8();
                String command = Code.getCommand(Code.GET_CHALLENGE, Code.getReultArray(random8));
                sendCommand(command, session).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        LogUtil.i("随机数设备回调：" + s);
                        if (Code.praseCommand(s)) {
                            String algorithm = getAlgorithm(random8, s, initKey);
                            String userKey = getAlgorithm(random8, s, keyidff);

                            String key = algorithm + "_" + userKey;
                            emitter.onNext(key);
                        } else {
                            emitter.onNext("");
                        }
                        emitter.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        emitter.onError(throwable);
                    }
                });
            }
        }).compose(RxSchedulerHelper.<String>ioToMain());
    }



    /**
     * 获取随机数
     * @return
     */
    public Observable<String> getRandomDigitQiXin(final int session, final String initKey) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @SuppressLint("CheckResult")
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                final String random8 = Code.getRandom8();
                // Variant for key type "07": the challenge goes out with Code.getCommandQiXin code
                // GET_CHALLENGE_QIXIN and is checked with praseCommandQiXin.
                String command = Code.getCommandQiXin(Code.GET_CHALLENGE_QIXIN, true,  Code.getReultArray(random8));
                sendCommand(command, session).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        LogUtil.i("随机数设备回调：" + s);
                        if (Code.praseCommandQiXin(s)) {
                            try {
                                // Removes every occurrence of the fixed hex marker, then drops the
                                // first 6 and the last 2 characters of what remains, leaving the
                                // device's random part.
                                String substring = s.replace("f500000c", "");
                                substring = substring.substring(6, substring.length() -2);
                                LogUtil.i("");
                                String randomStr = "";
                                // Interleaves 2-character pairs, one from the local random and
                                // then one from the device random, 8 of each, giving 32
                                // characters. For example, "0011…" and "8899…" start the result as
                                // "00881199". Both strings need at least 16 characters.
                                for (int i = 0, j = 0; i < 8; i++, j+=2) {
                                    randomStr += (random8.substring(j, j+2) + substring.substring(j, j+2));
                                }
                                LogUtil.i("random8:" + random8 + "   substring:" + substring + "   randomStr:" + randomStr);
                                emitter.onNext(randomStr);
                            } catch (Exception e) {
                                emitter.onNext("");
                            }
                        } else {
                            emitter.onNext("");
                        }
                        emitter.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        emitter.onError(throwable);
                    }
                });
            }
        }).compose(RxSchedulerHelper.<String>ioToMain());
    }

    /**
     * Drops the first 10 characters of the device reply and appends the rest to random8. It
     * computes HMAC-SHA256 keyed with key, turns the first 64 hex characters into 32 bytes, and
     * returns the CRC32 of those bytes as lowercase hex. Long.toHexString does not pad, so a CRC
     * of 0x0a1b2c3d comes back as "a1b2c3d" (7 characters).
     */
    String getAlgorithm(String random8, String random, String key) {
        String subString = random.substring(10);
        String epString = random8 + subString;

        String sha256_HMAC = SHA256.sha256_HMAC(key, epString);
        byte[] bytes = new byte[32];
        // Expects the HMAC hex string to hold at least 64 characters; a shorter string makes
        // substring throw.
        for (int i = 0, i1 = 0; i < bytes.length; i++, i1 += 2) {
            String byteStr = sha256_HMAC.substring(i1, i1 + 2);
            byte b = JavaHex.hexToByte(byteStr);
            bytes[i] = b;
        }

        //CRC32校验值
        CRC32 crc32 = new CRC32();
        crc32.update(bytes);
        String toHexString = Long.toHexString(crc32.getValue());

        LogUtil.i("本地生成:" + random8 + "   设备返回随机数:" + subString + "     拼接字符：" + epString + "   length:" + epString.length() + "   sha256Hmac:" + sha256_HMAC + "   crc32:" + toHexString);
        return toHexString;
    }

    /**
     * @param session 时间同步
     * @return
     */
    public Observable<String> timeSynchronization(int session) {
        // The payload is 12 digits of yyMMddHHmmss in the default time zone, followed by a 2-digit
        // weekday.
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String sf = formatter.format(curDate);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so after subtracting 1 Sunday maps to "07" and
        // Monday to "01". For example, Wednesday gives 4 - 1 = 3, which is "03".
        String[] weekDays = {"07", "01", "02", "03", "04", "05", "06"};
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。

        sf += weekDays[w];

        String command = Code.getCommand(Code.TIME_SYNCHRONIZATION, true, Code.getReultArray(sf));

        return sendCommand(command, session);
    }

    /**
     * 获取锁的配置信息
     * @param session
     * @return
     */
    public Observable<String> getLockConfiginfor(int session) {
        // The configuration query carries only the command code and no payload.
        String command = Code.getCommand(Code.LOCK_CONFIG);
        return sendCommand(command, session);
    }

    /**
     * 开锁
     * @param session
     * @return
     */
    public Observable<String> toUserLock(int session, String command, String keyCodeType) {
        // Key type "07" uses the QiXin framing with Code.LOCK_QIXIN; every other type uses Code.LOCK.
        if (keyCodeType.equals("07")) {
            command = Code.getCommandQiXin(Code.LOCK_QIXIN, true, Code.getReultArray(command));
        } else {
            command = Code.getCommand(Code.LOCK, Code.getReultArray(command));
        }

        LogUtil.i("command:" + command);
        return sendCommand(command, session);
    }

    /**
     * 增加用户
     * @param userName 用户名称
     * @param Initkey 初始化key
     * @param ukeyChange 新key
     * @param startStrEnds 开始时间-结束时间
     * @param startEndYyMMdd 时间，不足6位前面补0
     * @param week 周几
     * @param session
     * @return
     */
    public Observable<String> addUserLock(String userName, String Initkey, String ukeyChange, String startStrEnds, String startEndYyMMdd, String week, String keyCodeType, int session) {
        // A non-empty ukeyChange selects REMOTE_KEY_DISTRIBUTION in place of REMOTE_LOCK. The
        // payload is the keys, type, padded name, start and end times, date and weekday, in that
        // order.
        int type = Code.REMOTE_LOCK;
        if (!TextUtils.isEmpty(ukeyChange)) {
            type = Code.REMOTE_KEY_DISTRIBUTION;
        }

        // A 4-character week that starts with "00" is cut to its last two characters, so "0015"
        // becomes "15". Any other week value is sent as given.
        if (week.length() == 4 && week.startsWith("00")) {
            week = week.substring(2);
        }

        // Left-pads the date with zeros to 6 characters, so "1231" becomes "001231". A value
        // longer than 6 gets no zeros because the loop count is negative.
        if (startEndYyMMdd.length() != 6) {
            String pwd = "";
            for (int i = 0; i < 6-startEndYyMMdd.length(); i++) {
                pwd += "0";
            }

            startEndYyMMdd = pwd + startEndYyMMdd;
        }

        userName = getUserName(userName);

        // startStrEnds must contain '-', as in "0800-1800"; without it split[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] split = startStrEnds.split("-");
        String startTimes = split[0];
        String endTimes = split[1];

        String command = Initkey + ukeyChange + keyCodeType + userName + startTimes + endTimes + startEndYyMMdd + week;
        // Null arguments concatenate as the text "null". This removes that text, so a null
        // ukeyChange adds nothing to the payload.
        command = command.replaceAll("null", "");

        String command1 = Code.getCommand(type, true, Code.getReultArray(command));

        LogUtil.i("userKeyCode:" + Initkey + "  UserKeyCode:" + ukeyChange + "  type:" + keyCodeType + "  userName:" + userName + "   startTime:" + startTimes + "  endTime:" + endTimes + "  time:" + startEndYyMMdd + "   week:" + week +
                "\n  " +command + "   command:" + command1);

        return sendCommand(command1, session);
    }

    /**
     * Parses pwdOld as a decimal int, converts it with JavaHex.hexInt and left-pads the result
     * with zeros to 8 characters. Empty or null input gives "", and non-numeric text makes
     * parseInt throw NumberFormatException.
     */
    private String getLockPwd(String pwdOld) {
        String pwd = "";
        if (!TextUtils.isEmpty(pwdOld)) {
            pwd = JavaHex.hexInt(Integer.parseInt(pwdOld));
            if (pwd.length() != 8) {
                int count = 8 - pwd.length();
                for (int i = 0; i < count; i++) {
                    pwd = "0" + pwd;
                }
            }
        }
        return pwd;
    }

    /**
     * 用户列表
     * @param keyCode
     * @param session
     * @return
     */
    public Observable<String> getLockUserList(String keyCode, int session) {
        String command = Code.getCommand(Code.GET_USERLIST, Code.getReultArray(keyCode));
        return sendCommand(command, session);
    }

    /**
     * 删除用户
     * @param session
     * @param keycode
     * @param nameSource
     * @return
     */
    public Observable<String> deteleUserInfornation(int session, String keycode, String nameSource) {
        // The payload is the key code followed by the name padded by getUserName.
        String name = getUserName(nameSource);

        String command = Code.getCommand(Code.GET_LOCK_DETELE, true, Code.getReultArray(keycode + name));
        return sendCommand(command, session);
    }

    /**
     * 更新用户
     * @param name
     * @param keycode
     * @param startStrEnds
     * @param startEndYyMMdd
     * @param week
     * @param session
     * @return
     */
    public Observable<String> updateUserLock(String name, String keycode, String startStrEnds, String startEndYyMMdd, String week, int session) {
        // Applies the same week, date and time-range handling as addUserLock, but always uses
        // UPDATE_LOCK_USER and does not remove "null". The payload is keycode, name, times, date
        // and weekday.
        if (week.length() == 4 && week.startsWith("00")) {
            week = week.substring(2);
        }

        if (startEndYyMMdd.length() != 6) {
            String pwd = "";
            for (int i = 0; i < 6-startEndYyMMdd.length(); i++) {
                pwd += "0";
            }

            startEndYyMMdd = pwd + startEndYyMMdd;
        }

        name = getUserName(name);

        String[] split = startStrEnds.split("-");
        String startTimes = split[0];
        String endTimes = split[1];

        String command = keycode + name + startTimes+endTimes + startEndYyMMdd + week;

        String command1 = Code.getCommand(Code.UPDATE_LOCK_USER, true, Code.getReultArray(command));

        LogUtil.i("pwd:" + keycode + "  userName:" + name + "   startTime:" + startTimes + "  endTime:" + endTimes + "  time:" + startEndYyMMdd + "   week:" + week +
                "\n  " +command + "   command:" + command1);

        return sendCommand(command1, session);
    }

    /**
     * Pads both names through getUserName, then sends the key code, the old name and the new name
     * in that order.
     */
    public Observable<String> updateUserName(String nameOld, String nameNew, String keyCode, int session) {
        nameOld = getUserName(nameOld);
        nameNew = getUserName(nameNew);
        String command1 = Code.getCommand(Code.LOCK_UPDATE_USERNAME, true, Code.getReultArray(keyCode + nameOld + nameNew));
        return sendCommand(command1, session);
    }

    /**
     * 记录
     * @param keyCode
     * @param session
     * @return
     */
    public Observable<String> getLockRecordList(String keyCode, int session) {
        String command = Code.getCommand(Code.OPEN_LOCK_RECORD, Code.getReultArray(keyCode));
        LogUtil.i("command:" + command);
        return sendCommand(command, session);
    }

    /**
     * 获取锁的各种配置的当前信息
     * @param session
     * @return
     */
    public Observable<String> getLockSettingInfo(int session) {
        String command = Code.getCommand(Code.GET_LOCK_SETINFO);
        LogUtil.i("command:" + command);
        return sendCommand(command, session);
    }

    public Observable<String> updateLockSetting(int session, String value) {
        // value goes through Code.getReultArray unchanged, so the caller must supply the payload
        // already in the lock's setting format.
        String command = Code.getCommand(Code.SET_LOCK_SETINFO, Code.getReultArray(value));
        LogUtil.i("command:" + command);
        return sendCommand(command, session);
    }
}
