/*
 * Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean), which is not served:
 * the share platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SINA
}
