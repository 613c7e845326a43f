package com.dallerio.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 日期加减月数
     */
    public static Date addMonths(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /**
     * 时间串（毫秒数、yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd）转为 yyyy-MM-dd，解析不了原样返回
     */
    public static String stringDate1(String date) {
        long time = TimeUtils.parseTime(date);
        if (time == 0) {
            return date;
        }
        return TimeUtils.formatymd(time);
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
