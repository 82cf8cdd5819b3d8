/*
 * Converts between the current time, compact strings such as yyyyMMdd/HHmmss and display formats,
 * and reports the default time zone's offset. Every formatter is built per call with the default
 * locale and time zone, so no formatter is shared between calls. Most parsing helpers swallow
 * ParseException and return 0 or an empty string. IsToday and IsYesterday instead throw it to the
 * caller.
 */
package com.ralrilor.netlib.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Parses yyyyMMdd/HHmmss in the default time zone and returns epoch milliseconds, or 0 when
     * the text cannot be parsed.
     */
    public static long getYMDDDayate(String yymmdd) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd/HHmmss", Locale.getDefault());
        Date date = null;
        try {
            date = simpleDateFormat.parse(yymmdd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            return date.getTime();
        }
        return 0;
    }

    /**
     * Only the time of day is parsed, so the date part defaults to the epoch day in the default
     * time zone; the result is that day's local midnight plus the time, so 013000 gives midnight
     * plus 5,400,000 ms.
     */
    public static long getHHMMSSDay(String hhmmss) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmss", Locale.getDefault());
        Date date = null;
        try {
            date = simpleDateFormat.parse(hhmmss);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            return date.getTime();
        }
        return 0;
    }


    /**
     * The pattern ends in a space, so the result carries a trailing space, as does getDateStr.
     */
    public static String getMonthDayDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd ", Locale.getDefault());
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    public static String getDateStr() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault());
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));

    }

    /**
     * Reformats yyyyMMdd/HHmmss to HH:mm:ss, dropping the date; unparseable input yields an empty
     * string.
     */
    public static String converTime(String time) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd/HHmmss", Locale.getDefault());
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String dateString = "";
        try {
            dateString = formatter.format(simpleDateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateString;
    }

    /**
     * Removes the slash by reparsing, so yyyyMMdd/HHmmss comes back as yyyyMMddHHmmss; empty
     * string on failure.
     */
    public static String converIncomingRecordTime(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd/HHmmss", Locale.getDefault());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String dateString = "";
        try {
            dateString = formatter.format(simpleDateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * For example 093015 becomes 09:30:15; input that does not parse gives an empty string.
     */
    public static String converSdcardTime(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmss", Locale.getDefault());
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String dateString = "";
        try {
            dateString = formatter.format(simpleDateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }


    public static String getDate2String(long timeStamp, String format) {
        Date d = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(d);
    }

    //获取时区
    public static String getLocalTimeZoneValue() {
        TimeZone tz = TimeZone.getDefault();
        // getRawOffset excludes daylight saving, and integer division drops partial hours: an
        // offset of +5:30 is 19,800,000 ms, which becomes 5.
        int offset = tz.getRawOffset();
        offset = offset / (3600 * 1000);
        Log.i("getTimeZone", "offset: " + offset);
        return offset + "";
    }

    //判断日期是否为今天
    public static boolean IsToday(String dateString) throws ParseException {
        // The date counts as today only when year and day of year both match now; a string that
        // does not parse throws ParseException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date(System.currentTimeMillis()));
        Calendar paramCalendar = Calendar.getInstance();
        Date date = simpleDateFormat.parse(dateString);
        paramCalendar.setTime(date);
        if (paramCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
            int day = paramCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR);
            if (day == 0) {
                return true;
            }
        }
        return false;
    }

    //判断日期是否为昨天
    public static boolean IsYesterday(String dateString) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date(System.currentTimeMillis()));
        Calendar paramCalendar = Calendar.getInstance();
        Date date = simpleDateFormat.parse(dateString);
        paramCalendar.setTime(date);
        if (paramCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
            // The year check comes first, so a date in the previous calendar year never reaches
            // this -1 comparison.
            int day = paramCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR);
            if (day == -1) {
                return true;
            }
        }
        return false;
    }

    public static String getYMDHMDate() {
        //获取当前时间

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());

        return formatter.format(new Date(System.currentTimeMillis()));
    }


    /**
     * Current time as yyyyMMddHHmmss, delegating to the overload below that accepts any
     * SimpleDateFormat pattern.
     */
    public static String getYMDHMSDate() {
        return getYMDHMSDate("yyyyMMddHHmmss");
    }


    public static String getYMDHMSDate(String yyyyMMddHHmmss) {
        //获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat(yyyyMMddHHmmss, Locale.getDefault());
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    public static String toLongDateString(String string) {
        // Inputs longer than 6 characters must hold at least 14, since the substrings reach index
        // 14, and lengths 7 to 13 throw StringIndexOutOfBoundsException. For example
        // yyyyMMddHHmmss becomes yyyy-MM-dd HH:mm:ss, and characters past 14 are ignored. Six or
        // fewer characters give an empty string.
        if (string.length() > 6) {
            return string.substring(0, 4) + "-" + string.substring(4, 6) + "-"
                    + string.substring(6, 8) + " " + string.substring(8, 10) + ":"
                    + string.substring(10, 12) + ":"
                    + string.substring(12, 14);
        } else {
            return "";
        }
    }

    /**
     * 获取UTC时区
     *
     * @return 时区偏移，失败时返回"8"
     */
    public static String getUtc() {
        try {
            // 获取当前时区
            TimeZone tz = TimeZone.getDefault();
            int rawOffset = tz.getRawOffset();
            int hours = rawOffset / 3600000;
            // Minutes come from the absolute offset so the sign stays on the hours. +5:30 gives 5
            // and 30, so the output is 5:30. -3:30 is -12,600,000 ms, giving hours -3 by
            // truncation and minutes abs(-210) % 60 = 30, so the output is -3:30. Minutes are not
            // zero-padded.
            int minutes = Math.abs(rawOffset / 60000) % 60;
            return minutes == 0 ? String.valueOf(hours) : hours + ":" + minutes;
        } catch (Exception e) {
            return "8";
        }

    }
}
