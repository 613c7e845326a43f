package com.dallerio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号校验：18 位（17 位数字 + 校验码）或 15 位数字，出生日期有效且不晚于今天，18 位校验码正确
 */
public class VerifyIdCard {

    /** 前 17 位加权因子 */
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** 校验码：加权和模 11 的余数 0..10 对应 */
    private static final char[] CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean verify(String idCard) {
        if (idCard == null) {
            return false;
        }
        idCard = idCard.trim();
        if (idCard.length() == 15) {
            return idCard.matches("\\d{15}") && getBirthDate(idCard) != null;
        }
        if (idCard.length() != 18 || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        if (getBirthDate(idCard) == null) {
            return false;
        }
        return Character.toUpperCase(idCard.charAt(17)) == getCheckCode(idCard);
    }

    /**
     * 18 位号码的校验码（按前 17 位计算）
     */
    static char getCheckCode(String idCard) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHT[i];
        }
        return CHECK_CODE[sum % 11];
    }

    /**
     * 出生日期 yyyy-MM-dd，号码无效时返回 ""
     */
    public static String getBirthDateFromCard(String idCard) {
        Date date = getBirthDate(idCard);
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 周岁年龄，号码无效时返回 0
     */
    public static int getAgeFromCard(String idCard) {
        Date date = getBirthDate(idCard);
        if (date == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 号码中的出生日期（18 位取第 7-14 位，15 位取第 7-12 位并补 19），无效或晚于今天返回 null
     */
    static Date getBirthDate(String idCard) {
        if (idCard == null) {
            return null;
        }
        idCard = idCard.trim();
        String birth;
        if (idCard.length() == 18) {
            birth = idCard.substring(6, 14);
        } else if (idCard.length() == 15) {
            birth = "19" + idCard.substring(6, 12);
        } else {
            return null;
        }
        if (!birth.matches("\\d{8}")) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
                return null;
            }
            return date;
        } catch (ParseException e) {
            return null;
        }
    }
}
