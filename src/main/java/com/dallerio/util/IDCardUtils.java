package com.dallerio.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 身份证号校验：省级行政区划码 + 出生日期 + 校验码（见 VerifyIdCard）
 */
public class IDCardUtils {

    /** 省级行政区划码（号码前两位） */
    private static final Set<String> PROVINCE_CODES = new HashSet<String>(Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65",
            "71", "81", "82", "91"));

    public static boolean isIDCardValidate(String idCard) {
        if (!VerifyIdCard.verify(idCard)) {
            return false;
        }
        return PROVINCE_CODES.contains(idCard.trim().substring(0, 2));
    }
}
