/*
 * Date helpers built on Calendar and SimpleDateFormat in the device's default time zone,
 * formatting with Locale.CHINA. They cover month bounds, a relative published label, countdown
 * text, current-time strings, pattern conversion, and an age lookup that delegates to IdcardUtils.
 */
package com.ralbedor.healthservicedoctor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 本月第一天 00:00:00
     */
    public static Date getStartDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 本月最后一天 23:59:59
     */
    public static Date getLastDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // getActualMaximum gives the real length of the month, so February yields 28 or 29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Milliseconds are set to 999 so the returned instant covers the whole last second of the
        // month.
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /**
     * 发布时间的显示：刚刚、x分钟前、x小时前、昨天 HH:mm、MM-dd HH:mm，跨年为 yyyy-MM-dd HH:mm
     */
    public static String getPublishedStringLong(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        // The diff >= 0 checks send future times past all the relative labels, down to the date
        // formats at the end.
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Date startOfToday = getStartOfDay(today);
        // Reached only when at least an hour has passed and the time is today; whole hours are
        // shown, so 90 minutes gives 5400000 / 3600000 = 1.
        if (diff >= 0 && !then.getTime().before(startOfToday)) {
            return diff / HOUR + "小时前";
        }
        // Covers times from the start of yesterday up to the start of today, so a post 3 hours old
        // made before midnight lands here rather than in the hours branch.
        if (!then.getTime().before(new Date(startOfToday.getTime() - DAY)) && then.getTime().before(startOfToday)) {
            return "昨天 " + DateToStrFormat(then.getTime(), "HH:mm");
        }
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return DateToStrFormat(then.getTime(), "MM-dd HH:mm");
        }
        return DateToStrFormat(then.getTime(), "yyyy-MM-dd HH:mm");
    }

    /**
     * 倒计时显示，例如 1天02小时03分04秒、02小时03分04秒、03分04秒
     */
    public static String formatDateTime(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        // 93784000 ms is 1 day with 7384000 left, which gives 2 hours, then 3 minutes and 4
        // seconds, so 1天02小时03分04秒. Negative input was clamped above and reads 00分00秒.
        long days = millis / DAY;
        long hours = millis % DAY / HOUR;
        long minutes = millis % HOUR / MINUTE;
        long seconds = millis % MINUTE / 1000;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        // Hours are kept once days are shown, even when zero, so one day and five minutes reads
        // 1天00小时05分00秒.
        if (days > 0 || hours > 0) {
            sb.append(String.format(Locale.CHINA, "%02d小时", hours));
        }
        sb.append(String.format(Locale.CHINA, "%02d分%02d秒", minutes, seconds));
        return sb.toString();
    }

    public static String getNowStrDate(String pattern) {
        return DateToStrFormat(new Date(), pattern);
    }

    public static String getNowDateYYYYMMDDString() {
        return getNowStrDate("yyyy-MM-dd");
    }

    /**
     * 精确到秒的当前时间，用作文件名
     */
    public static String getNowDateHHmmssString() {
        return getNowStrDate("yyyyMMddHHmmss");
    }

    public static String DateToStrFormat(Date date, String pattern) {
        // Creates a new SimpleDateFormat on each call, because instances keep mutable state and
        // cannot be shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 解析失败时返回 null
     */
    public static Date stringToDate(String str, String pattern) {
        if (str == null) {
            return null;
        }
        try {
            // This parser is lenient by default, so out-of-range fields roll over instead of
            // failing, unlike the strict parsers in IdcardUtils.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 日期字符串换格式，解析失败时原样返回
     */
    public static String StrToStrFormat(String str, String fromPattern, String toPattern) {
        Date date = stringToDate(str, fromPattern);
        return date == null ? str : DateToStrFormat(date, toPattern);
    }

    /**
     * 由出生日期计算周岁，无法计算时返回 -1
     */
    public static int getCurrentAgeByBirthDay(String birthDay) {
        // Accepts the forms IdcardUtils.getAgeByBirthDay parses: yyyy-MM-dd (slashes allowed) or
        // eight digits.
        return IdcardUtils.getAgeByBirthDay(birthDay);
    }

    private static Date getStartOfDay(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
