package com.dallerio.util;

import java.security.MessageDigest;

/**
 * 加密工具
 */
public class EncryptUtils {

    /**
     * MD5，32 位小写十六进制
     */
    public static String EncodingMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((str == null ? "" : str).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
