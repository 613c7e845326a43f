package com.dallerio.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 解析时间：纯数字按毫秒数，否则按 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd；解析不了返回 0
     */
    public static long parseTime(String time) {
        if (StringUtil.isBlank(time)) {
            return 0;
        }
        time = time.trim();
        if (time.matches("\\d+")) {
            return Long.parseLong(time);
        }
        Long value = parseTime(time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA));
        if (value == 0) {
            value = parseTime(time, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return value;
    }

    /**
     * 按格式解析时间，解析不了返回 0
     */
    public static Long parseTime(String time, SimpleDateFormat format) {
        if (StringUtil.isBlank(time)) {
            return 0L;
        }
        try {
            synchronized (format) {
                return format.parse(time.trim()).getTime();
            }
        } catch (Exception e) {
            return 0L;
        }
    }

    public static String formatTime(long time, SimpleDateFormat format) {
        synchronized (format) {
            return format.format(new Date(time));
        }
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime(long time) {
        return formatTime(time, DEFAULT_DATE_FORMAT);
    }

    /**
     * 带秒：yyyy-MM-dd HH:mm:ss
     */
    public static String formatTimeSound(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 不带秒：yyyy-MM-dd HH:mm
     */
    public static String formatTimeNoSound(Long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatymd(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * 月日不补 0：yyyy-M-d
     */
    public static String formatymdN0(long time) {
        return format(time, "yyyy-M-d");
    }

    /**
     * 24 小时制：HH:mm
     */
    public static String format24ClockTime(long time) {
        return format(time, "HH:mm");
    }

    /**
     * 12 小时制带月日：MM-dd hh:mm
     */
    public static String format12ClockTimeMmDd(Long time) {
        return format(time, "MM-dd hh:mm");
    }

    private static String format(Long time, String pattern) {
        if (time == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
