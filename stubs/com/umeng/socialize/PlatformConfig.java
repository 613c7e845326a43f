/*
 * Stand-in for Umeng share's PlatformConfig (com.umeng.socialize), which is not served.
 * There is no share platform to register with, so the app keys are not used.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
