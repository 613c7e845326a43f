package com.dallerio.util;

import java.util.UUID;

/**
 * 32 位十六进制 UUID
 */
public class UUIDHexGenerator {

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
