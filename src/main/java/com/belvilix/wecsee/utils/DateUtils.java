package com.belvilix.wecsee.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The network library's DateUtils plus the few forms only the app uses.
 */
public class DateUtils extends com.ralrilor.netlib.utils.DateUtils {

    /**
     * Formats date with format; a null date means now.
     */
    public static String getDateStr(Date date, String format) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. An invalid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date == null ? new Date() : date);
    }

    /**
     * A record time of the device's SD card ends in HHmmss, for example "083000" or
     * "20240101083000"; it is shown as "08:30:00". Shorter text is shown as it is.
     */
    public static String converNew300SdcardTime(String time) {
        if (time == null || time.length() < 6) {
            return time;
        }
        // Only the last six characters are converted. An empty result falls back to the original
        // text.
        String converted = converSdcardTime(time.substring(time.length() - 6));
        return converted.isEmpty() ? time : converted;
    }

    /**
     * The id of the phone's time zone, for example "Asia/Shanghai".
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
