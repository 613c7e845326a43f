package com.dallerio.util;

/**
 * 字符串判断工具
 */
public class StringUtil {

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean notEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * null 或去掉首尾空格后为 "" 为空
     */
    public static boolean empty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * null 转为 ""
     */
    public static String doEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * null 或空白为空
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
