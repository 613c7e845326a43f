package com.dallerio.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取 classpath 下的 config.properties 配置（只加载一次）
 */
public class PropertiesUtil {

    private static final String FILE_NAME = "config.properties";

    private static Properties properties;

    private static synchronized Properties getProperties() {
        if (properties == null) {
            Properties p = new Properties();
            InputStream in = null;
            try {
                in = PropertiesUtil.class.getClassLoader().getResourceAsStream(FILE_NAME);
                if (in != null) {
                    p.load(new InputStreamReader(in, "UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
            properties = p;
        }
        return properties;
    }

    /**
     * 取字符串配置，没有时返回 null
     */
    public static String getProperty(String key) {
        return getProperties().getProperty(key);
    }

    /**
     * 取整数配置，没有或格式错误时返回默认值
     */
    public static int getIntegerProperty(String key, int defaultValue) {
        String value = getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
