/*
 * Gathers app-wide settings. The HTTP timeouts in milliseconds and the page size are fixed. Server
 * addresses and share keys are read once through PropertiesUtil when the class loads. Web-service
 * URLs and namespaces are looked up by key. Each lookup builds a fresh small map on every call and
 * holds only the "basic" key, so any other key returns null.
 */
package com.dallerio.common;

import com.dallerio.util.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础静态变量
 *
 */
public class Constant {

    // http连接超时时间
    public static final int httpConnectedTimeOut = 3000;

    // http读取数据超时时间
    public static final int httpReadTimeOut = 20000;

    // 每页显示个数
    public static final int PAGE_SIZE = 10;

    public static final String ARE_APP_FILE = PropertiesUtil.getProperty("ARE_APP_FILE");

    public static final String AREA_API_INTERFACE_ADDRESS = PropertiesUtil.getProperty("AREA_API_INTERFACE_ADDRESS");
    // 接口地址
    public static final String AREA_API_SERVER_ROOT = PropertiesUtil.getProperty("AREA_API_SERVER_ROOT");

    // 底层根地址
    public static final String BASE_SERVER_ROOT = PropertiesUtil.getProperty("BASE_SERVER_ROOT");

    public static final String BASE_INTERFACE_ADDRESS = PropertiesUtil.getProperty("BASE_INTERFACE_ADDRESS");

    public static final String DEVICE_TYPE = "android";

    /**
     * Passes 0 as the fallback value for the HTTPS_SSL_WAY property.
     */
    public static final int HTTPS_SSL_WAY = PropertiesUtil.getIntegerProperty("HTTPS_SSL_WAY", 0);

    public static final String WECHAT_SHARE_APPID = PropertiesUtil.getProperty("WECHAT_SHARE_APPID");

    public static final String WECHAT_SHARE_APP_SECRET = PropertiesUtil.getProperty("WECHAT_SHARE_APP_SECRET");

    public static final String QQ_SHARE_APPID = PropertiesUtil.getProperty("QQ_SHARE_APPID");

    public static final String QQ_SHARE_APP_SECRET = PropertiesUtil.getProperty("QQ_SHARE_APP_SECRET");

    public static final String WEIBO_SHARE_APPID = PropertiesUtil.getProperty("WEIBO_SHARE_APPID");

    public static final String WEIBO_SHARE_APP_SECRET = PropertiesUtil.getProperty("WEIBO_SHARE_APP_SECRET");

    public static final String SERVER_URL = PropertiesUtil.getProperty("SERVER_URL");

    /**
     * Static fields initialize in declaration order, so SERVER_URL is already set when the
     * SERVICE_URL property is appended here.
     */
    public static final String SERVER_WEBSERVICE_URL_PREFIX = SERVER_URL + PropertiesUtil.getProperty("SERVICE_URL");

    /**
     * Returns null for any key other than "basic".
     */
    public static String getServerWsUrl(String key) {
        return Constant.putServerWsUrl().get(key);
    }

    private static Map<String, String> putServerWsUrl() {
        Map<String, String> map = new HashMap<String, String>();
        // The "basic" URL joins three pieces: SERVER_URL, then the SERVICE_URL property, then the
        // SERVER_WS_URL property.
        map.put("basic", SERVER_WEBSERVICE_URL_PREFIX + PropertiesUtil.getProperty("SERVER_WS_URL"));
        return map;
    }

    /**
     * Like getServerWsUrl, this resolves only "basic" and returns null for any other key.
     */
    public static String getServerNs(String key) {
        return Constant.putServerNameSpace().get(key);
    }

    private static Map<String, String> putServerNameSpace() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("basic", "http://ws.phone.example/");
        return map;
    }
}
