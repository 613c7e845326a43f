package com.dallerio.util;

/**
 * 空值判断：null、空白串、"null" 都算空
 */
public class NaNN {

    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }
}
